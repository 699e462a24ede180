/*
 * Makes ClassView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//クラスチェンジ画面アクティビティ
public class ClassUp extends ViewActivity {
	@Override
	protected View createView() {
		return new ClassView(this);
	}
}
