/*
 * Runs the first screens from a cold start: title, settings, village, house, help and data
 * recovery. Every test builds its game through Player.start or Player.village, presets the save
 * where needed, and then checks the top screen, the drawn texts, Global and the saved preferences.
 * The data recovery test assembles a code from today's date and writes its digits as letters with
 * letters().
 */
package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SeekBar;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.Test;

/** Title, settings, village, house, help and data recovery, each run from the start. */
public class FirstScreensTest extends GameTest {

	@Test
	public void startLoadsTheSaveAndOpensTheVillageOrSettings() {
		// A preset money of 123 shows up in the village, so start must load the save. The title
		// screen is destroyed, not kept under the village.
		Player.prefs().edit().putInt("money", 123).commit();
		Player p = Player.start();
		android.app.Activity title = p.activity();
		p.tap(790, 230);
		assertTrue(p.activity() instanceof Village);
		assertTrue(title.isDestroyed());
		assertTrue(p.drawn().contains("123\n"));

		// A second game from the title checks the settings entry.
		p = Player.start();
		p.tap(789, 331);
		assertTrue(p.activity() instanceof Setting);
	}

	@Test
	public void settingsSaveTheVolumesAndResetPutsThemBack() {
		Player p = Player.start();
		p.tap(789, 331);
		SeekBar touch = (SeekBar) p.activity().findViewById(R.id.seekBar3);
		touch.setProgress(9);
		p.click(R.id.button1);
		// Button 1 puts the touch slider back to 5 from 9.
		assertEquals(5, touch.getProgress());

		touch.setProgress(8);
		((SeekBar) p.activity().findViewById(R.id.seekBar5)).setProgress(2);
		p.click(R.id.button2);
		assertTrue(p.activity() instanceof Great_onesActivity);
		// Sliders are saved as progress / 10: 8 gives 0.8 and 2 gives 0.2, while the untouched
		// upvolume keeps 0.5.
		assertEquals(0.8f, Player.prefs().getFloat("touchvolume", 0), 1e-6);
		assertEquals(0.2f, Player.prefs().getFloat("battlebgm", 0), 1e-6);
		assertEquals(0.5f, Player.prefs().getFloat("upvolume", 0), 1e-6);
	}

	@Test
	public void villagePlacesOpenTheirScreens() {
		float[][] places = {{760, 480}, {477, 450}, {235, 529}, {307, 345}, {589, 241}, {816, 204}};
		Class<?>[] screens = {House.class, Shop.class, Reader.class, Farm.class, Selectrank.class, Church.class};
		for (int i = 0; i < places.length; i++) {
			Player p = Player.village();
			p.tap(places[i][0], places[i][1]);
			assertEquals(screens[i], p.activity().getClass());
		}
		// The village draws the default money 10 and skill points 5. Its exit tap finishes the
		// last screen, so the stack is empty and activity() returns null.
		Player p = Player.village();
		assertTrue(p.drawn().contains("10\n5\n"));
		p.tap(829, 60);
		assertEquals(null, p.activity());
	}

	@Test
	public void houseEntries() {
		float[][] places = {{829, 60}, {942, 199}, {120, 305}, {557, 331}, {850, 420}};
		Class<?>[] screens = {Village.class, Help.class, Book.class, Equip.class, SpecialShop.class};
		for (int i = 0; i < places.length; i++) {
			Player p = Player.village();
			p.tap(760, 480);
			p.tap(places[i][0], places[i][1]);
			assertEquals(screens[i], p.activity().getClass());
		}
		// The Help entry of the house leaves selecthelp at 0.
		assertEquals(0, Global.selecthelp);
	}

	@Test
	public void helpShowsATopicTextAndGoesBack() {
		Player p = houseHelp();
		assertTrue(p.drawn().contains("家について\n図鑑\n装備\n特別店\nデータ復旧\n"));
		p.tap(768, 200);
		assertEquals("倒した魔物を図鑑で見られます。ランクをクリアすると次のランクが開きます。", p.dialogText());
		p.press(R.id.button1);
		p.tap(540, 60);
		assertTrue(p.activity() instanceof House);
	}

	@Test
	public void dataRecoveryAddsTodaysCodeOnce() {
		Player p = houseHelp();
		p.tap(256, 520);
		assertTrue(p.activity() instanceof Data_recovery);
		// The code embeds today's date in Tokyo time, with its year, month and day spread between
		// the value fields.
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Tokyo"));
		String date = String.format("%04d%02d%02d", now.getYear(), now.getMonthValue(), now.getDayOfMonth());
		// money 0120, date yyyy, skill points 0030, mm, farm levels 3 2 4 1, dd, tickets 05
		String code = letters("0120" + date.substring(0, 4) + "0030" + date.substring(4, 6) + "3241" + date.substring(6) + "05");
		// Without its first letter the code is refused, and money stays at 10.
		enter(p, code.substring(1));
		assertEquals(10, Global.money);
		// The full code adds 120 money (10 to 130) and 30 skill points (5 to 35), and sets 5
		// tickets. Farm levels 3 2 4 1 are saved as 1423, with the first farm in the ones digit.
		enter(p, code);
		assertEquals(130, Global.money);
		assertEquals(35, Global.skillpoint);
		assertEquals(5, Global.chicket);
		assertEquals(1423, Player.prefs().getInt("level", 0));
		assertEquals(130, Player.prefs().getInt("money", 0));
		// Entering the same code again adds nothing.
		enter(p, code);
		assertEquals(130, Global.money);
	}

	private static Player houseHelp() {
		Player p = Player.village();
		p.tap(760, 480);
		p.tap(942, 199);
		assertTrue(p.activity() instanceof Help);
		return p;
	}

	private static void enter(Player p, String code) {
		((EditText) p.activity().findViewById(R.id.editText1)).setText(code);
		p.click(R.id.button1);
	}

	// a save code writes each digit as 'a' to 'j'
	private static String letters(String digits) {
		// Maps '0' to 'a' through '9' to 'j', so "0120" becomes "abca".
		StringBuilder s = new StringBuilder();
		for (char c : digits.toCharArray()) s.append((char) ('a' + c - '0'));
		return s.toString();
	}
}
