/*
 * Makes HelpView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//ヘルプ画面アクティビティ
public class Help extends ViewActivity {
	@Override
	protected View createView() {
		return new HelpView(this);
	}
}
