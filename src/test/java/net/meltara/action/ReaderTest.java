/*
 * Exercises the fortune teller: its entries, buying skills in the skill shop and a horoscope
 * reading. Each test opens the reader from a new village through reader(), presets money or
 * counters in the save, and checks Global, the save and the dialogs that Player presses.
 */
package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The fortune teller: its entries, the skill shop and the horoscope. */
public class ReaderTest extends GameTest {

	private static Player reader() {
		Player p = Player.village();
		p.tap(235, 529);
		assertTrue(p.activity() instanceof Reader);
		return p;
	}

	@Test
	public void fortuneTellerEntries() {
		// Each place is tapped in a new reader and must open the screen class at the same index.
		// The Help round leaves selecthelp at 1.
		float[][] places = {{829, 60}, {942, 199}, {320, 400}, {680, 400}};
		Class<?>[] screens = {Village.class, Help.class, Upgrade.class, Skill.class};
		for (int i = 0; i < places.length; i++) {
			Player p = reader();
			p.tap(places[i][0], places[i][1]);
			assertEquals(screens[i], p.activity().getClass());
		}
		assertEquals(1, Global.selecthelp);
		Player.prefs().edit().putInt("money", 0).commit();
		Player p = reader();
		// a second finger on the reading, the first resting on no button
		p.twoFingers(100, 300, 500, 460);
		p.press(R.id.button1);
		assertEquals("お金が足りません", p.dialogText());
		assertTrue(p.activity() instanceof Reader);
	}

	@Test
	public void skillShopSellsTheNextLevel() {
		// The first skill costs 100: 150 leaves 50, skill[0] becomes 1 and the saved skill value
		// becomes 1.
		Player.prefs().edit().putInt("money", 150).commit();
		Player p = reader();
		p.tap(680, 400);
		assertTrue(p.drawn().contains("剛力\n100\nLV1\n攻撃力：2\n"));
		p.tap(500, 180);
		p.press(R.id.button1);
		assertEquals(1, Global.skill[0]);
		assertEquals(1L, Player.prefs().getLong("skill", 0));
		assertEquals(50, Player.prefs().getInt("money", 0));
		p.tap(850, 540);
		assertTrue(p.drawn().contains("2/5 PAGE"));
		// The same spot on page 2 is skill[3], which 50 money cannot buy.
		p.tap(500, 180);
		p.press(R.id.button1);
		assertEquals("お金が足りません", p.dialogText());
		assertEquals(0, Global.skill[3]);
		p.press(R.id.button1);
		p.tap(540, 60);
		assertTrue(p.activity() instanceof Reader);
	}

	@Test
	public void horoscopeSpinsToAResultAndRaisesTheLevel() {
		// The reading costs 1 money (10 to 9). A horocount of 2 before it leads to a level rise
		// once the result is closed.
		Player.prefs().edit().putInt("horocount", 2).commit();
		Player p = reader();
		p.tap(500, 460);
		p.press(R.id.button1);
		assertTrue(p.activity() instanceof Horoscope);
		assertEquals(9, Global.money);
		p.tap(500, 300);
		p.tap(500, 300);
		p.waitFor(() -> p.dialog() != null && p.dialog().isShowing(), 60000);
		// Back does not close it: only OK saves and leaves
		p.dialog().onBackPressed();
		assertTrue(p.dialog().isShowing());
		int r = Global.hororesult;
		assertEquals(p.activity().getResources().getStringArray(R.array.hororesult)[r], p.dialogText());
		// Default stats in result order. The result r must have added horoscore[r] to its stat;
		// for example, r = 0 means attack 17 + horoscore[0].
		int[] base = {17, 4, 70, 30, 78, 0, 30, 0, 0, 0, 0, 0};
		int[] stat = {Global.attackpower[0], Global.deffence, Global.movespeed, Global.avoid, Global.pausetime[0], Global.critical[0],
				Global.attackrenge[0], Global.eldeffence[0], Global.eldeffence[1], Global.eldeffence[2], Global.eldeffence[3], Global.eldeffence[4]};
		assertEquals(base[r] + Ability.horoscore[r], stat[r]);
		p.press(R.id.button1);
		// Closing the result raises the horoscope level to 2, resets horocount to 0 and saves the
		// result index.
		assertEquals("占いレベルが2に上がりました", p.dialogText());
		p.press(R.id.button1);
		assertTrue(p.activity() instanceof Reader);
		assertEquals(2, Player.prefs().getInt("horolevel", 0));
		assertEquals(0, Player.prefs().getInt("horocount", -1));
		assertEquals(r, Player.prefs().getInt("hororesult", -1));
		assertEquals(9, Player.prefs().getInt("money", 0));
	}
}
