/*
 * Makes SkillView the only content of this full-screen activity.
 */
package net.meltara.action;

import android.view.View;

//スキル画面アクティビティ
public class Skill extends ViewActivity {
	@Override
	protected View createView() {
		return new SkillView(this);
	}
}
