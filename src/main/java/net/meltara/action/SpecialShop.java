/*
 * Makes SpecialShopView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//特別店画面アクティビティ
public class SpecialShop extends ViewActivity {
	@Override
	protected View createView() {
		return new SpecialShopView(this);
	}
}
