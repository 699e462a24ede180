/*
 * Makes HelpfarmView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//畑ヘルプ画面アクティビティ
public class Helpfarm extends ViewActivity {
	@Override
	protected View createView() {
		return new HelpfarmView(this);
	}
}
