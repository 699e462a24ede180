/*
 * Drives the church from a fresh village with Player taps and dialog presses, then checks which
 * screen is on top and what Global and the saved preferences hold. Every test opens its own game
 * through church(), which fails at once unless the Church screen came up, and GameTest closes all
 * screens afterwards. The minigame test reads the running GameThread's fields by reflection and
 * waits in real time for its end dialog.
 */
package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The church: its entries, class change and the training minigame. */
public class ChurchTest extends GameTest {

	/**
	 * Each call starts a new game, so a test that leaves the church can call it again for a clean
	 * start.
	 */
	private static Player church() {
		Player p = Player.village();
		p.tap(816, 204);
		assertTrue(p.activity() instanceof Church);
		return p;
	}

	@Test
	public void churchEntries() {
		// Each place is tapped in a new church and must open the screen class at the same index.
		float[][] places = {{829, 60}, {942, 199}, {720, 230}};
		Class<?>[] screens = {Village.class, Help.class, ClassUp.class};
		for (int i = 0; i < places.length; i++) {
			Player p = church();
			p.tap(places[i][0], places[i][1]);
			assertEquals(screens[i], p.activity().getClass());
		}
		// The Help entry, opened in the second round, leaves selecthelp at 5.
		assertEquals(5, Global.selecthelp);
		// With no skill points the training entry and its OK button must refuse and take nothing.
		Player.prefs().edit().putInt("skillpoint", 0).commit();
		Player p = church();
		p.tap(250, 500);
		p.press(R.id.button1);
		assertEquals("スキルポイントが足りません", p.dialogText());
		assertEquals(0, Global.skillpoint);
	}

	@Test
	public void classChangeOpensByLevel() {
		// At LV 5 the class at (510,300) reports unlock LV 10, so confirming keeps selectclass at
		// 1. The class at (390,300) is selectable, and confirming saves 2.
		Player.prefs().edit().putInt("heroLV", 5).commit();
		Player p = church();
		p.tap(720, 230);
		// the top edge above the grid selects nothing
		p.tap(400, 0);
		assertTrue(p.drawn().contains("クラスを選択して\n"));
		p.tap(510, 300);
		assertTrue(p.drawn().contains("解放ＬＶ：10\nＬＶが足りません\n"));
		p.tap(860, 545);
		assertEquals(1, Global.selectclass);
		p.tap(390, 300);
		assertTrue(p.drawn().contains("選択クラス\n戦士\n"));
		p.tap(860, 545);
		assertEquals(2, Player.prefs().getInt("selectclass", 0));
		p.tap(540, 60);
		assertTrue(p.activity() instanceof Church);
	}

	@Test
	public void minigamePaysDoubleRewards() {
		// Entering training costs one skill point: the starting 5, as the village draws it,
		// becomes 4.
		Player p = church();
		p.tap(250, 500);
		p.press(R.id.button1);
		assertTrue(p.activity() instanceof Minigame);
		assertEquals(4, Global.skillpoint);
		GameThread game = Player.field(p.activity(), "gamethread");
		p.waitFor(() -> game.opening, 10000);
		float from = game.location;
		p.hold(950, 560, 300);
		assertTrue(game.location > from);
		// a second finger on the other button presses it too
		p.twoFingers(100, 560, 680, 560);
		assertEquals(1, game.right);
		assertEquals(1, game.left);
		p.waitFor(() -> p.dialog() != null && p.dialog().isShowing(), 60000);
		// the ended game has let its music go
		p.waitFor(() -> !game.isAlive(), 2000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) Player.field(Player.field(game, "bgm"), "mp")).getState());
		assertTrue(game.life <= 0 || game.time <= 0);
		// Rewards are doubled on top of the starting 10 money. For example, game.money 7 gives 10
		// + 14 = 24, both in Global and in the save.
		assertEquals(10 + game.money * 2, Global.money);
		assertEquals(10 + game.money * 2, Player.prefs().getInt("money", 0));
		assertEquals(4, Player.prefs().getInt("skillpoint", 0));
		assertTrue(p.dialogText().contains(game.exp * 2 + " 経験値を獲得した"));
		p.press(R.id.button1);
		assertTrue(p.activity() instanceof Church);
	}
}
