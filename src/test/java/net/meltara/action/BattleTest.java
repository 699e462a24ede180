package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Random;

import org.junit.Test;

/** Battles from a Stage boss row, won and lost. */
public class BattleTest extends GameTest {

	// from the village to the boss row of the first open stage of the given rank and area position
	private static BattleThread boss(Player p, float rankx, float ranky, float areax) {
		p.tap(589, 241);
		p.tap(rankx, ranky);
		p.tap(areax, 450);
		ListView list = (ListView) p.activity().findViewById(R.id.listView1);
		// The rows only exist after layout, so they are waited for before the first button is
		// pressed.
		p.waitFor(() -> list.getChildCount() > 0, 2000);
		((ViewGroup) list.getChildAt(0)).findViewById(R.id.button1).performClick();
		p.settle();
		assertTrue(p.activity() instanceof battle);
		return Player.field(p.activity(), "thread");
	}

	@Test
	public void wonBattlePaysSavesAndOpensTheNextStage() {
		// in-order play: rank 1 cleared, class 1 at LV 5, at the boss of stage 16 (HP 100, guard 500)
		StringBuilder a = new StringBuilder();
		for (int i = 0; i < 16; i++) a.append('d');
		// Sixteen 'd' then 'c' puts stage 16 at its boss run, with exp 40 close to the next level.
		Player.prefs().edit().putString("achievement", a + "c").putInt("heroLV", 5).putInt("exp", 40).commit();
		Player p = Player.village();
		BattleThread thread = boss(p, 256, 450, 512);
		assertEquals(16, Global.selectstage);
		// Scene 1 comes before 2, and both are waited out before any panel is tapped.
		p.waitFor(() -> thread.scene == 1, 5000);
		p.waitFor(() -> thread.scene == 2, 5000);
		Random rand = new Random();
		long end = System.currentTimeMillis() + 200000;
		// Random panels are tapped until the battle leaves scenes 2 and 5; the deadline fails a
		// battle that never ends.
		while (thread.scene == 2 || thread.scene == 5) {
			// a panel: column from 2/5 of the width, row counted from the bottom
			p.tap(409.6f + 153.6f * rand.nextInt(4) + 76, 525 - 150 * rand.nextInt(4));
			// A condition that is always true just settles the screens once.
			p.waitFor(() -> true, 0);
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
			assertTrue(System.currentTimeMillis() < end);
		}
		p.waitFor(() -> p.activity() instanceof battle && p.dialog() != null && p.dialog().isShowing(), 10000);
		assertTrue(thread.winning);
		assertTrue(p.dialogText().contains("34 ゴールドを獲得した"));
		assertTrue(p.dialogText().contains("レベルが上がりました"));
		assertEquals(3, StageData.achievement[4][0]);
		// The 10 starting gold plus the 34 won.
		assertEquals(44, Player.prefs().getInt("money", 0));
		assertEquals(6, Player.prefs().getInt("heroLV", 0));
		assertEquals(4, Player.prefs().getInt("exp", 0));
		// Stage 16 moves from 'c' to 'd' and the next stage opens at 'a'.
		assertTrue(Player.prefs().getString("achievement", "").startsWith(a + "da"));
		p.press(R.id.button1);
		assertTrue(p.activity() instanceof Stage);
		ListView list = (ListView) p.activity().findViewById(R.id.listView1);
		p.waitFor(() -> list.getChildCount() == 2, 2000);
	}

	@Test
	public void lostBattlePaysNothingAndReturnsToStage() {
		// every stage before the last area cleared, the last area's first stage at its boss run
		StringBuilder a = new StringBuilder();
		for (int i = 0; i < 85; i++) a.append('d');
		// Eighty-five 'd' then "ca" fill all 87 stages, with stage 85 at its boss run.
		Player.prefs().edit().putString("achievement", a + "ca").putInt("skillpoint", 10).commit();
		Player p = Player.village();
		BattleThread thread = boss(p, 768, 550, 960);
		assertEquals(85, Global.selectstage);
		p.waitFor(() -> {
			// The wait fails at once if wp[0] ever goes negative.
			assertTrue(thread.wp[0] >= 0);
			return thread.scene == 4;
		}, 90000);
		assertTrue(!thread.winning);
		p.waitFor(() -> p.activity() instanceof Stage, 4000);
		// Losing leaves the 10 starting gold unchanged.
		assertEquals(10, Global.money);
		assertEquals(2, StageData.achievement[23][0]);
		assertEquals(10, Player.prefs().getInt("money", 0));
	}
}
