/*
 * Makes BookanView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//ニンジン図鑑画面アクティビティ
public class Bookan extends ViewActivity {
	@Override
	protected View createView() {
		return new BookanView(this);
	}
}
