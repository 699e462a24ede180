package net.meltara.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen host for one of the game's drawn screens, in the pattern of Reader and Book; the
 * view does its own navigation and saving.
 */
public abstract class ViewActivity extends Activity {

	// 表示する画面
	protected abstract View createView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//画面フルスクリーン化、タイトルバー非表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(createView());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// 戻るボタン無効化
			case KeyEvent.KEYCODE_BACK:
				// Returning false without super drops back presses on every screen built on this
				// class.
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
