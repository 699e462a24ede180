/*
 * Makes EquipView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//装備画面アクティビティ
public class Equip extends ViewActivity {
	@Override
	protected View createView() {
		return new EquipView(this);
	}
}
