/*
 * Plays one loaded sound effect through a SoundPool at a stored volume, used for both channels.
 */
package net.meltara.action;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound{
    private float volume;
    private SoundPool sp;
    private int sound;
    
    public Sound(Context context, int soundId,float vol){
	// The pool allows one stream at a time, so sounds from one instance do not overlap.
	sp=new SoundPool(1,AudioManager.STREAM_MUSIC,0);
	sound=sp.load(context,soundId,1);
	volume=vol;
    }
    public void play(){
	sp.play(sound, volume, volume, 1, 0, 1.0f);
    }
    /**
     * The new volume applies to later play calls.
     */
    public void setVolume(float vol){
	volume=vol;
    }
}
