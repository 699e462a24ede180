/*
 * Makes VillageView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//村画面アクティビティ
public class Village extends ViewActivity {
	@Override
	protected View createView() {
		return new VillageView(this);
	}
}
