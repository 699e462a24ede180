/*
 * Hosts a battle in a fullscreen window. onCreate builds one BattleThread, hands it to both
 * BattleRenderer and BattleSurfaceView, shows the view, publishes this instance in
 * Global.battleactivity and starts the thread. Pausing stops the thread by clearing its start flag
 * and finishes the activity, and the back key is held back. The screen moves on to Stage either
 * directly through end or through the reward dialog built by mydialog.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class battle extends Activity {

	private int width;
	private int height;
	private BattleRenderer renderer;
	private BattleThread thread;
	private BattleSurfaceView surfaceview;
	private Sound touch;
	private Sound up;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and requestWindowFeature are set before setContentView, because a window
		// feature cannot be requested after content is added.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		touch = new Sound(this, R.raw.switch1, Global.battleef);
		up = new Sound(this, R.raw.sharara, Global.battleef);
		thread = new BattleThread();
		renderer = new BattleRenderer(this, thread);
		surfaceview = new BattleSurfaceView(this, thread);

		surfaceview.setRenderer(renderer);

		setContentView(surfaceview);
		Global.battleactivity = this;
		// The thread starts last, after the renderer and the view have both been wired to it.
		thread.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(thread.isAlive()) {
			// Only the start flag is cleared; the thread is not joined here.
			thread.start = false;
		}
		// Dismissing the dialog keeps it from staying attached to the activity that finish closes
		// next.
		if(dialog != null) dialog.dismiss();
		// Any pause ends the battle outright instead of suspending it.
		finish();
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			// The back key's down event is consumed here and never reaches the default handling,
			// so back cannot leave the battle.
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
		}
		return super.dispatchKeyEvent(event);

	}

	public void end() {
			System.gc();
			Intent intent = new Intent(this, Stage.class);
			startActivity(intent);
	    	finish();
	    	overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	public void mydialog() {
		// The dialog cannot be cancelled and is sized to two thirds of the screen, so only its
		// button leaves it.
		dialog = new Dialog(this, R.style.Theme_CustumDialog1);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     dialog.setContentView(R.layout.ng);
	     dialog.setCancelable(false);
	     dialog.getWindow().setLayout(
	    		 width * 2 / 3, height * 2 / 3);
	    	TextView textview = (TextView)dialog.findViewById(R.id.textView1);
	    	textview.setTextSize(20);
	    	// Both reward lines use (Global.selectstage + 1) * 2. For example, stage index 2 gives
	    	// 6.
	    	String text =
	    			"\u7372\u5f97\u5831\u916c\uff1a\n\n" +
	    			String.valueOf((Global.selectstage + 1) * 2) + " \u30b4\u30fc\u30eb\u30c9\u3092\u7372\u5f97\u3057\u305f\n" +
	    			String.valueOf((Global.selectstage + 1) * 2) + " \u7d4c\u9a13\u5024\u3092\u7372\u5f97\u3057\u305f\n";
	    	// When the renderer reports a level-up, an extra line is added and the level-up sound
	    	// plays.
	    	if(renderer.levelup) {
	    		text += "\u30ec\u30d9\u30eb\u304c\u4e0a\u304c\u308a\u307e\u3057\u305f\uff08\uff28\uff30\uff0b\uff18\uff10\uff09";
	    		up.play();
				System.gc();
	    	}
	    	textview.setText(text);
			Button button = (Button)dialog.findViewById(R.id.button1);
			button.setText("OK");
			button.setTextSize(14);
			button.setWidth(height / 2);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					touch.play();
					System.gc();

					// The dialog is dismissed before finish, so it does not outlive the activity.
					dialog.dismiss();
						Intent intent = new Intent(battle.this, Stage.class);
						startActivity(intent);
					finish();
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);

				}

			});
			dialog.show();
	}
}
