/*
 * Runs the farm screen. onCreate restores saved farm state into FarmGlobal, then stacks a
 * full-size CharaView over a FarmView drawn by a FarmRenderer. The FarmView and FarmRenderer share
 * one FarmThread, which onCreate starts and onPause stops.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class Farm extends Activity {
	private FarmRenderer farmrenderer;
	private FarmView farmview;
	private CharaView charaview;
	private FarmThread farmthread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so FarmGlobal holds the stored values before any view or the thread is
		// created.
		pickdate();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		farmthread = new FarmThread(this);
		farmview = new FarmView(this, farmthread);
		farmrenderer = new FarmRenderer(this, farmthread);
		farmview.setRenderer(farmrenderer);
		setContentView(farmview);
		charaview = new CharaView(this);
		addContentView(charaview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		farmthread.start();
		// Lets other code reach this activity, for example to call end().
		FarmGlobal.farm = this;
	}

	@Override
	protected void onPause() {
		// The thread is only started in onCreate; onResume does not restart it.
		farmthread.threadstop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-key presses never reach the Activity's default handling, so the back key does not
		// close this screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void end() {
		finish();
	}

	private void pickdate() {
		SharedPreferences pref = getSharedPreferences("net.meltara.action.date",
				MODE_PRIVATE);
		int i = 0;
		int sum = pref.getInt("iscarrot", 0);
		// Unpacks 26 flags from one int, lowest bit first, e.g. 5 sets flags 0 and 2 and clears
		// the rest.
		while (i < 26) {
			FarmGlobal.iscarrot[i] = sum % 2;
			sum = sum / 2;
			i++;
		}
		FarmGlobal.carrotlastupdatetime = pref.getLong("lastupdatetime", 0);
		char[] data = new char[30];
		String status = pref.getString("farmstatus",
				"000000000000000000000000000000");
		if (status == null) {
			for (i = 0; i < 30; i++) {
				data[i] = '0';
			}
		} else {
			data = status.toCharArray();
		}
		// Fills a 3×10 grid row by row from the 30 characters, e.g. character 23 goes to
		// position[2][3]; the stored string must hold at least 30 characters.
		for (i = 0; i < 30; i++) {
			FarmGlobal.position[i / 10][i % 10] = Global.change2710(String
					.valueOf(data[i]));
		}
	}
}
