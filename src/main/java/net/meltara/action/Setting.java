/*
 * Lets the player set five volumes on one screen: the device music stream and four game volumes
 * kept in Global, each shown on a slider. The sliders start from the current values. Reset puts
 * the sliders back to those starting values. OK writes the music volume to AudioManager, turns the
 * other sliders into Global floats, saves those four floats to shared preferences, plays the
 * button sound at its new level and closes the screen.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Changes take effect only when OK is pressed, because the slider callbacks below have empty
 * bodies; moving a slider on its own changes no volume.
 */
public class Setting extends Activity implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekbar1,seekbar2,seekbar3,seekbar4,seekbar5;
	private AudioManager am;
	private Sound touch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		int width = dis.getWidth();
		// touch is built with the button volume in force when the screen opens; OK passes the new
		// volume to it before the closing click.
		touch = new Sound(this,R.raw.switch1,Global.touchvolume);
		setContentView(R.layout.setting);
		
		TextView textview1 = (TextView)findViewById(R.id.textView1);
		TextView textview2 = (TextView)findViewById(R.id.textView2);
		TextView textview3 = (TextView)findViewById(R.id.textView3);
		TextView textview4 = (TextView)findViewById(R.id.textView4);
		TextView textview5 = (TextView)findViewById(R.id.textView5);
		TextView textview6 = (TextView)findViewById(R.id.textView6);
		TextView textview7 = (TextView)findViewById(R.id.textView7);
		TextView textview8 = (TextView)findViewById(R.id.textView8);
		textview1.setTextColor(Color.BLACK);
		textview2.setTextColor(Color.BLACK);
		textview3.setTextColor(Color.BLACK);
		textview4.setTextColor(Color.BLACK);
		textview5.setTextColor(Color.BLACK);
		textview6.setTextColor(Color.BLACK);
		textview7.setTextColor(Color.BLACK);
		textview8.setTextColor(Color.BLACK);
		textview1.setTextSize(16);
		textview2.setTextSize(16);
		textview3.setTextSize(16);
		textview4.setTextSize(16);
		textview5.setTextSize(16);
		textview6.setTextSize(16);
		textview7.setTextSize(16);
		textview8.setTextSize(16);
		textview1.setText("端末設定");
		textview2.setText("メディアボリューム");
		textview3.setText("通常時");
		textview4.setText("効果音");
		textview5.setText("ボタン音");
		textview6.setText("戦闘時");
		textview7.setText("効果音");
		textview8.setText("ＢＧＭ"); 
		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The music slider works in the stream's own steps, from 0 to this device maximum, while
		// the other four sliders use 0 to 10 as tenths of a float volume.
		final int mmv = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// mv is captured once here, so Reset restores the volume the stream had when the screen
		// opened, not any later value.
		final int mv = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekbar1=(SeekBar)findViewById(R.id.seekBar1);
		seekbar2=(SeekBar)findViewById(R.id.seekBar2);
		seekbar3=(SeekBar)findViewById(R.id.seekBar3);
		seekbar4=(SeekBar)findViewById(R.id.seekBar4);
		seekbar5=(SeekBar)findViewById(R.id.seekBar5);
		seekbar1.setMax(mmv);
		seekbar2.setMax(10);
		seekbar3.setMax(10);
		seekbar4.setMax(10);
		seekbar5.setMax(10);
		seekbar1.setProgress(mv);
		// Float to slider: 0.5 becomes progress 5, and the int cast drops any fraction below a
		// tenth.
		seekbar2.setProgress((int)(Global.upvolume * 10));
		seekbar3.setProgress((int)(Global.touchvolume * 10));
		seekbar4.setProgress((int)(Global.battleef * 10));
		seekbar5.setProgress((int)(Global.battlebgm * 10));
		seekbar1.setOnSeekBarChangeListener(this);
		seekbar2.setOnSeekBarChangeListener(this);
		seekbar3.setOnSeekBarChangeListener(this);
		seekbar4.setOnSeekBarChangeListener(this);
		seekbar5.setOnSeekBarChangeListener(this);
		Button button1 = (Button)findViewById(R.id.button1);
		Button button2 = (Button)findViewById(R.id.button2);
		button1.setTextSize(20);
		button2.setTextSize(20);
		// Each button is a quarter of the display width in pixels.
		button1.setWidth(width/4);
		button2.setWidth(width/4);
		button1.setText("リセット");
		button2.setText("ＯＫ");
		button1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				// Global is not changed until OK, so these reads still return the values the
				// screen opened with.
				seekbar1.setProgress(mv);
				seekbar2.setProgress((int)(Global.upvolume * 10));
				seekbar3.setProgress((int)(Global.touchvolume * 10));
				seekbar4.setProgress((int)(Global.battleef * 10));
				seekbar5.setProgress((int)(Global.battlebgm * 10));
				
			}
			
		});
		button2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Written before the Global fields; FLAG_REMOVE_SOUND_AND_VIBRATE clears any
				// queued volume-change sound or vibration.
				am.setStreamVolume(AudioManager.STREAM_MUSIC,seekbar1.getProgress(),AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				// Slider to float: progress 7 becomes 7/10.0f, about 0.7. The float divisor keeps
				// integer division from flooring every value below 10 to 0.
				Global.upvolume = seekbar2.getProgress()/10.0f;
				Global.touchvolume = seekbar3.getProgress()/10.0f;
				Global.battleef = seekbar4.getProgress()/10.0f;
				Global.battlebgm = seekbar5.getProgress()/10.0f;
				
				// The loop body runs exactly once, so save is called a single time, after all four
				// Global fields hold their new values.
				for(Boolean end=true;end;end=false){
					save();
				}
				touch.setVolume(Global.touchvolume);
				touch.play();
				System.gc();
				finish();
				// Placed after finish so that the fade animations replace the default transition
				// for closing this activity.
				overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				
			}
			
		});
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Only the down event of Back is stopped here, and it is not handed to super; every other
		// key and every other action goes on to normal dispatch.
		if (event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void save(){
		// ShopView's save writes money into this same file; the four keys here are separate from
		// that key. commit writes synchronously before OK finishes the activity.
		SharedPreferences pref = getSharedPreferences("net.meltara.action.date",MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();

    	editor.putFloat("touchvolume",Global.touchvolume);
    	editor.putFloat("upvolume",Global.upvolume);
    	editor.putFloat("battleef",Global.battleef);
    	editor.putFloat("battlebgm",Global.battlebgm);
        editor.commit();
	}

}
