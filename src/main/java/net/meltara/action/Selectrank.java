/*
 * Makes RankselectView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//ランク選択画面アクティビティ
public class Selectrank extends ViewActivity {
	@Override
	protected View createView() {
		return new RankselectView(this);
	}
}
