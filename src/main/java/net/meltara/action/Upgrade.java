/*
 * Makes UpgradeView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//強化画面アクティビティ
public class Upgrade extends ViewActivity {
	@Override
	protected View createView() {
		return new UpgradeView(this);
	}
}
