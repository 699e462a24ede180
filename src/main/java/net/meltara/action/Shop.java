/*
 * Makes ShopView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//店画面アクティビティ
public class Shop extends ViewActivity {
	@Override
	protected View createView() {
		return new ShopView(this);
	}
}
