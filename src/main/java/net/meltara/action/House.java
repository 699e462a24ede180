/*
 * Makes HouseView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//家画面アクティビティ
public class House extends ViewActivity {
	@Override
	protected View createView() {
		return new HouseView(this);
	}
}
