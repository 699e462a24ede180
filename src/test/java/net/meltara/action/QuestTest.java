/*
 * Walks the quest screens: rank select, area select, the stage list, story and boss runs, and the
 * monster book in the house. Progress is preset as the achievement string, one letter per stage:
 * 'a' means untouched, a story run raises it one letter, and 'd' counts as cleared. Tests reach
 * the stage list through guild() and stage() and read list rows through row(), which waits for the
 * ListView to build them.
 */
package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Rank select, area select, stages, story and boss runs, and the monster book. */
public class QuestTest extends GameTest {

	/**
	 * Pads the given prefix with 'a' to 87 letters, one per stage, leaving the remaining stages
	 * untouched.
	 */
	private static String achievement(String first) {
		StringBuilder s = new StringBuilder(first);
		while (s.length() < 87) s.append('a');
		return s.toString();
	}

	private static Player guild() {
		Player p = Player.village();
		p.tap(589, 241);
		assertTrue(p.activity() instanceof Selectrank);
		return p;
	}

	/**
	 * Opens the rank at (256,350) and the first area at (512,450).
	 */
	private static Player stage() {
		Player p = guild();
		p.tap(256, 350);
		p.tap(512, 450);
		assertTrue(p.activity() instanceof Stage);
		return p;
	}

	/**
	 * ListView builds its rows only after layout and settling, so this waits until row i exists.
	 */
	private static ViewGroup row(Player p, int i) {
		ListView list = (ListView) p.activity().findViewById(R.id.listView1);
		p.waitFor(() -> list.getChildCount() > i, 2000);
		return (ViewGroup) list.getChildAt(i);
	}

	private static String text(ViewGroup v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void rankSelectOpensOnlyOpenRanks() {
		// With nothing cleared, the rank at (256,450) stays shut. After 16 cleared stages it opens
		// Areaselect with selectrank 1.
		Player p = guild();
		p.tap(256, 450);
		assertTrue(p.activity() instanceof Selectrank);
		p.tap(942, 199);
		assertTrue(p.activity() instanceof Help);
		assertEquals(3, Global.selecthelp);
		p.tap(540, 60);
		p.tap(829, 60);
		assertTrue(p.activity() instanceof Village);

		Player.prefs().edit().putString("achievement", achievement("dddddddddddddddd")).commit();
		p = guild();
		p.tap(256, 450);
		assertTrue(p.activity() instanceof Areaselect);
		assertEquals(1, StageData.selectrank);
	}

	@Test
	public void areaSelectListsTheRanksOpenAreas() {
		// Three 'd' letters after two untouched stages open a second area, so the list holds two
		// entries.
		Player.prefs().edit().putString("achievement", achievement("aaddd")).commit();
		Player p = guild();
		p.tap(256, 350);
		// The list is the second child of the content frame, as the screen adds it.
		ViewGroup list = (ViewGroup) ((ViewGroup) p.activity().findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(2, ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildCount());
		p.tap(942, 199);
		assertEquals(2, Global.selecthelp);
		p.tap(540, 60);
		p.tap(700, 450);
		assertTrue(p.activity() instanceof Stage);
		assertEquals(1, Global.selectarea);
		p.click(R.id.button1);
		p.tap(829, 60);
		assertTrue(p.activity() instanceof Selectrank);
	}

	@Test
	public void stageListsItsOpenStages() {
		// One cleared stage lists exactly two rows, the second still at 0/3.
		Player.prefs().edit().putString("achievement", achievement("d")).commit();
		Player p = stage();
		assertEquals("はじまりの草原", ((TextView) p.activity().findViewById(R.id.textView1)).getText().toString());
		assertEquals("はじまりの草原を探索します。", ((TextView) p.activity().findViewById(R.id.textView2)).getText().toString());
		ViewGroup second = row(p, 1);
		assertEquals("はじまりの草原・小道", text(second, R.id.textView1));
		assertEquals("はじまりの草原の小道を進みます。", text(second, R.id.textView2));
		assertEquals("達成度　0/3", text(second, R.id.textView3));
		assertEquals("1を消費します", text(second, R.id.textView4));
		assertEquals(2, ((ListView) p.activity().findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void storyRunPaysRaisesAchievementAndLevelsUp() {
		// The run costs one point (5 to 4) and pays 2 exp. 8 + 2 = 10 reaches LV 2 with 0 exp
		// left, and the first letter goes from 'a' to 'b'.
		Player.prefs().edit().putInt("exp", 8).commit();
		Player p = stage();
		row(p, 0).findViewById(R.id.button1).performClick();
		p.settle();
		assertTrue(p.activity() instanceof Story);
		assertEquals("はじまりの草原の入口に着いた。魔物の気配がする。", ((TextView) p.activity().findViewById(R.id.textView1)).getText().toString());
		p.click(R.id.button1);
		assertTrue(p.dialogText().contains("2 経験値を獲得した"));
		p.press(R.id.button1);
		assertTrue(p.activity() instanceof Stage);
		assertEquals("達成度　1/3", text(row(p, 0), R.id.textView3));
		assertEquals(2, Player.prefs().getInt("heroLV", 0));
		assertEquals(0, Player.prefs().getInt("exp", -1));
		assertEquals(4, Player.prefs().getInt("skillpoint", 0));
		assertTrue(Player.prefs().getString("achievement", "").startsWith("ba"));
	}

	@Test
	public void tooFewSkillPointsPayNothing() {
		// Without points the run is refused and nothing is taken.
		Player.prefs().edit().putInt("skillpoint", 0).commit();
		Player p = stage();
		row(p, 0).findViewById(R.id.button1).performClick();
		p.settle();
		assertEquals("行動力が足りません", p.dialogText());
		assertTrue(p.activity() instanceof Stage);
		assertEquals(0, Global.skillpoint);
	}

	@Test
	public void bossRunPaysSavesAndStartsTheBattle() {
		// The fourth stage, at 'c', is a boss run. It costs one point (3 to 2) and records
		// selectstage 3, the zero-based index of that letter. selectarea is static and survives
		// earlier tests, so it is reset here.
		Player.prefs().edit().putString("achievement", achievement("dddc")).commit();
		Player.prefs().edit().putInt("skillpoint", 3).commit();
		Global.selectarea = 0;
		Player p = guild();
		p.tap(256, 350);
		p.tap(700, 450);
		row(p, 0).findViewById(R.id.button1).performClick();
		p.settle();
		assertTrue(p.activity() instanceof battle);
		assertEquals(3, Global.selectstage);
		assertEquals(2, Player.prefs().getInt("skillpoint", 0));
	}

	@Test
	public void monsterBookShowsClearedRanksEnemies() {
		// With the first rank cleared, the first tab lists 16 monsters, the second lists none, and
		// the third sets no adapter at all.
		Player.prefs().edit().putString("achievement", achievement("dddddddddddddddd")).commit();
		Player p = Player.village();
		p.tap(760, 480);
		p.tap(120, 305);
		GridView grid = (GridView) ((ViewGroup) ((ViewGroup) p.activity().findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0);
		p.tap(200, 320);
		assertNull(grid.getAdapter());
		p.tap(200, 160);
		assertEquals(16, grid.getAdapter().getCount());
		// GridView builds its children only after layout, so this waits for the second cell.
		p.waitFor(() -> grid.getChildCount() > 1, 2000);
		grid.getChildAt(1).performClick();
		assertEquals("赤いゴブリン\nはじまりの草原の小道にすむ魔物。", p.dialogText());
		p.press(R.id.button1);
		p.tap(200, 240);
		assertEquals(0, grid.getAdapter().getCount());
		p.tap(540, 60);
		assertTrue(p.activity() instanceof House);
	}
}
