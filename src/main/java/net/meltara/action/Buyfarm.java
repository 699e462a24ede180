/*
 * Makes BuyfarmView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//畑育成画面アクティビティ
public class Buyfarm extends ViewActivity {
	@Override
	protected View createView() {
		return new BuyfarmView(this);
	}
}
