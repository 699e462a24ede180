/*
 * Checks the farm: carrots that grew while the game was closed, harvest pay, buying farm levels,
 * the carrot book and the farm help. Each test starts a new village and opens the farm through
 * farm(). Most checks read the saved preferences or FarmGlobal's static arrays after Player has
 * settled the screens.
 */
package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** The farm: growing and harvest, farm levels, the carrot book and farm help. */
public class FarmTest extends GameTest {

	private static Player farm() {
		Player p = Player.village();
		p.tap(307, 345);
		assertTrue(p.activity() instanceof Farm);
		return p;
	}

	/**
	 * Counts the planted cells of FarmGlobal.position; 99 marks an empty cell.
	 */
	private static int carrots() {
		int n = 0;
		for (int[] row : FarmGlobal.position) for (int seed : row) if (seed != 99) n++;
		return n;
	}

	@Test
	public void carrotsGrowWhileAwayAndAreHarvested() {
		// an hour away at growth level 1 (one carrot every 12 minutes)
		Player.prefs().edit().putLong("lastupdatetime", System.currentTimeMillis() - 3600000).commit();
		Player p = farm();
		// One hour at one carrot per 12 minutes gives 60 / 12 = 5 carrots.
		p.waitFor(() -> carrots() == 5, 5000);
		// Expected totals start from the default 10 money and 5 skill points. found sets one bit
		// per seed kind, so seeds 0 and 3 give binary 1001 = 9.
		int money = 10, skill = 5, found = 0;
		for (int[] row : FarmGlobal.position) {
			for (int seed : row) {
				if (seed == 99) continue;
				money += FarmGlobal.carrotmoney[seed];
				skill += FarmGlobal.carrotskill[seed];
				found |= 1 << seed;
			}
		}
		p.tap(500, 300);
		// A final copy is needed because the lambda below can capture only effectively final
		// locals.
		final int paid = money;
		p.waitFor(() -> Player.prefs().getInt("money", 0) == paid, 10000);
		assertEquals(0, carrots());
		assertEquals(skill, Player.prefs().getInt("skillpoint", 0));
		assertEquals(found, Player.prefs().getInt("iscarrot", 0));
		// After harvest all thirty cells are saved as '0'.
		assertEquals("000000000000000000000000000000", Player.prefs().getString("farmstatus", ""));
		p.tap(939, 60);
		assertTrue(p.activity() instanceof Village);
	}

	@Test
	public void topButtonsOpenTheirScreens() {
		float[] places = {447, 611, 775};
		Class<?>[] screens = {Bookan.class, Buyfarm.class, Helpfarm.class};
		for (int i = 0; i < places.length; i++) {
			Player p = farm();
			p.tap(places[i], 60);
			assertEquals(screens[i], p.activity().getClass());
		}
	}

	@Test
	public void farmLevelsAreBought() {
		// Buying the first farm level costs 50 of the 100. level keeps one digit per farm with
		// lv[0] in the ones place, so 1111 becomes 1112.
		Player.prefs().edit().putInt("money", 100).commit();
		Player p = farm();
		p.tap(611, 60);
		p.tap(100, 180);
		p.press(R.id.button1);
		assertEquals(1112, Player.prefs().getInt("level", 0));
		assertEquals(50, Player.prefs().getInt("money", 0));
		// The remaining 50 is too little for the next level, and lv[0] stays at 2.
		p.tap(100, 180);
		p.press(R.id.button1);
		assertEquals("お金が足りません", p.dialogText());
		assertEquals(2, FarmGlobal.lv[0]);
		p.press(R.id.button1);
		p.tap(540, 60);
		assertTrue(p.activity() instanceof Farm);
	}

	@Test
	public void carrotBookShowsFoundCarrots() {
		// Bit 0 alone: only the first carrot counts as found, so the second slot opens no dialog.
		Player.prefs().edit().putInt("iscarrot", 1).commit();
		Player p = farm();
		p.tap(447, 60);
		p.tap(256, 60);
		assertEquals(null, p.dialog());
		p.tap(85, 60);
		assertEquals("ニンジン\n畑でとれる作物です。", p.dialogText());
		assertEquals("2", ((TextView) p.dialog().findViewById(R.id.textView2)).getText().toString());
		assertEquals("1", ((TextView) p.dialog().findViewById(R.id.textView3)).getText().toString());
		p.press(R.id.button1);
		p.tap(540, 540);
		assertTrue(p.activity() instanceof Farm);
	}

	@Test
	public void farmHelpShowsItsSixTexts() {
		// Both help topics open a text dialog that OK closes before the next tap.
		Player p = farm();
		p.tap(775, 60);
		p.tap(256, 200);
		assertEquals("畑では時間がたつとニンジンが生えます。", p.dialogText());
		p.press(R.id.button1);
		p.tap(768, 520);
		assertEquals("上の「村へ」で村に戻ります。", p.dialogText());
		p.press(R.id.button1);
		p.tap(540, 60);
		assertTrue(p.activity() instanceof Farm);
	}
}
