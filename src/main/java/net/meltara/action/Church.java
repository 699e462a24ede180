/*
 * Makes ChurchView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//教会画面アクティビティ
public class Church extends ViewActivity {
	@Override
	protected View createView() {
		return new ChurchView(this);
	}
}
