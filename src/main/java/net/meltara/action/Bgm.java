package net.meltara.action;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class Bgm{

	private MediaPlayer mp;

	public Bgm(Context context, int resID, Boolean loop, float vol) {
		mp = MediaPlayer.create(context, resID);
		mp.setLooping(loop);
		mp.setVolume(vol, vol);
	}

	public void play() {
		if (!mp.isPlaying()) {
			mp.seekTo(0);
			mp.start();
		}
	}

	public void stop() {
		if (mp.isPlaying()) {
			mp.stop();
			// After stop() the player must be prepared again before play() can start it, so it is
			// re-prepared here, before stop() returns.
			try {
				mp.prepare();
			} catch (IOException e) {
			}
		}
	}

	// Frees the player once its music is done with; no method may be called after this.
	public void release() {
		mp.release();
	}
	
	public void pause() {
		if (mp.isPlaying()) {
			mp.pause();
		} else {
			// Pause toggles: a second call resumes playback from the paused position instead of
			// restarting.
			mp.start();
		}
	}
}
