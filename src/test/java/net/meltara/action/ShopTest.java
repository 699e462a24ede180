/*
 * Drives the village shops, ticket store, equipment and upgrade screens through Player taps and
 * button presses, then checks the results in three places: the Global fields, the saved
 * preferences from Player.prefs(), and the item tables read through DatabaseHelper.readDB. Any
 * preference a test needs is committed before Player.village() opens the screen, so that the
 * screen loads it.
 */
package net.meltara.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Shop, special shop and ticket purchase, equipment, and upgrade. */
public class ShopTest extends GameTest {
	// a weapon of level 2 with upgrade value 1: attack +15
	private static final String sword = "acbaaaaa";

	/**
	 * A new helper on each call; it reads what earlier calls wrote.
	 */
	private static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	@Test
	public void shopSellsAPartThatIsKept() {
		Player p = Player.village();
		p.tap(477, 450);
		p.tap(100, 500);
		p.press(R.id.button1);
		// The starting 10 money cannot pay for the first part, so nothing is charged.
		assertEquals("お金が足りません", p.dialogText());
		assertEquals(10, Global.money);
		p.press(R.id.button1);
		p.tap(942, 199);
		assertEquals(4, Global.selecthelp);
		p.tap(540, 60);
		p.tap(829, 60);
		assertTrue(p.activity() instanceof Village);

		// Commit 100 money before reopening the village, so the new screen starts with it.
		Player.prefs().edit().putInt("money", 100).commit();
		p = Player.village();
		p.tap(477, 450);
		p.tap(300, 500);
		p.press(R.id.button1);
		// 100 falls to 70, so this part costs 30.
		assertEquals(70, Player.prefs().getInt("money", 0));
		// The bought armour may come at level 0 or 1, so either ending passes.
		assertTrue(p.dialogText().endsWith("鎧 LV0 強化値0") || p.dialogText().endsWith("鎧 LV1 強化値0"));
		p.press(R.id.button1);
		String[] kept = db().readDB(1);
		assertEquals(1, kept.length);
		assertTrue(kept[0].startsWith("b"));
	}

	@Test
	public void specialShopTradesTickets() {
		// Three tickets pay for three trades, so the money trade tried afterwards is refused and
		// money stays 210.
		Player.prefs().edit().putInt("chicket", 3).commit();
		Player p = Player.village();
		p.tap(760, 480);
		p.tap(850, 420);
		p.tap(680, 300);
		p.tap(500, 540);
		assertEquals(210, Global.money);
		p.tap(810, 300);
		p.tap(500, 540);
		assertEquals(35, Player.prefs().getInt("skillpoint", 0));
		assertEquals(1, Player.prefs().getInt("chicket", 0));
		p.tap(940, 300);
		p.tap(500, 540);
		assertEquals(0, Global.chicket);
		// an exchanged item has an effect and an extra one: yellow, or red with an added one too
		TextView name = (TextView) p.dialog().findViewById(R.id.textView1);
		// An item name of 17 characters shows yellow and one of 20 shows red.
		assertTrue(name.length() == 17 || name.length() == 20);
		assertEquals(name.length() == 17 ? Color.YELLOW : Color.RED, name.getCurrentTextColor());
		p.press(R.id.button1);
		// The exchanged item is the only row across item tables 0 to 4.
		assertEquals(1, db().readDB(0).length + db().readDB(1).length + db().readDB(2).length + db().readDB(3).length + db().readDB(4).length);
		p.tap(680, 300);
		p.tap(500, 540);
		assertEquals("チケットが足りません", p.dialogText());
		assertEquals(210, Global.money);
		p.press(R.id.button1);
		p.tap(829, 60);
		assertTrue(p.activity() instanceof House);
	}

	@Test
	public void ticketPurchaseStaysUnpaidUnlessTheStoreSaysPaid() {
		Player p = Player.village();
		p.tap(760, 480);
		p.tap(850, 420);
		p.tap(550, 300);
		p.tap(500, 540);
		assertTrue(p.activity() instanceof Dungeons);
		((Spinner) p.activity().findViewById(R.id.item_choices)).setSelection(1);
		p.click(R.id.buy_button);
		assertEquals(0, Global.chicket);
		assertTrue(p.dialogText().contains("支払いは行われていません"));
		p.press(R.id.button1);
		BillingService.setPaid(true);
		try {
			p.click(R.id.buy_button);
		} finally {
			BillingService.setPaid(false);
		}
		// One paid purchase adds 3 tickets.
		assertEquals(3, Player.prefs().getInt("chicket", 0));
		assertTrue(p.activity() instanceof SpecialShop);
	}

	@Test
	public void equipmentSlotsItemsAndSkills() {
		db().writeDB(sword);
		db().writeDB("aaaaaaaa");
		Player.prefs().edit().putLong("skill", 100).putInt("hororesult", 0).commit();
		Player p = Player.village();
		p.tap(760, 480);
		p.tap(557, 331);
		assertTrue(p.drawn().contains("クラス見習い  LV:1  HP:1000  EXP:0/10\n"));
		// Unequipped attack is 20; equipping the sword adds its 15 to reach 35.
		assertEquals(20, Global.attackpower[0]);
		p.tap(340, 490);
		assertEquals("攻撃力 +3", p.dialogText());
		p.press(R.id.button1);
		p.tap(700, 200);
		p.tap(200, 140);
		p.press(R.id.button1);
		assertEquals(sword, Player.prefs().getString("equip0", ""));
		assertEquals(35, Global.attackpower[0]);
		// Once the sword is equipped, table 0 holds only the plain item.
		assertEquals(1, db().readDB(0).length);
		p.tap(700, 200);
		// the sword has an effect, so its name is blue
		assertEquals(Color.BLUE, ((TextView) p.dialog().findViewById(R.id.textView1)).getCurrentTextColor());
		p.press(R.id.button1);
		p.tap(200, 140);
		p.press(R.id.button3);
		assertEquals(0, db().readDB(0).length);
		p.tap(200, 540);
		// A default of "x" shows the key now holds an empty string.
		assertEquals("", Player.prefs().getString("equip0", "x"));
		assertEquals(sword, db().readDB(0)[0]);
		p.tap(700, 500);
		p.tap(100, 150);
		p.press(R.id.button1);
		// The chosen skill is saved as "c0" and sets the move speed to 69.
		assertEquals("c0", Player.prefs().getString("selectskill", ""));
		assertEquals(69, Global.movespeed);
		// change, then the clear label under the skill grid, empties the slot
		p.tap(700, 500);
		p.press(R.id.button1);
		p.tap(512, 562);
		assertEquals("00", Player.prefs().getString("selectskill", ""));
		p.tap(540, 60);
		assertTrue(p.activity() instanceof House);
	}

	@Test
	public void upgradeRaisesAnEquippedItem() {
		// The sword is committed into slot 0 before the village opens.
		Player.prefs().edit().putString("equip0", sword).putInt("money", 100).commit();
		Player p = Player.village();
		p.tap(235, 529);
		p.tap(320, 400);
		assertTrue(p.activity() instanceof Upgrade);
		p.tap(50, 230);
		// an empty slot chosen after a full one gets nothing, and nothing is paid
		p.tap(150, 230);
		p.tap(260, 530);
		assertEquals("", Player.prefs().getString("equip1", ""));
		assertEquals(100, Global.money);
		p.tap(50, 230);
		p.tap(260, 530);
		// The third character goes from b to c, and the price of 90 takes the money from 100 to
		// 10.
		assertEquals("accaaaaa", Player.prefs().getString("equip0", ""));
		assertEquals(10, Player.prefs().getInt("money", 0));
		// Stats are recomputed from the new equipment, and attack still comes to 35.
		Ability.setStatus();
		assertEquals(35, Global.attackpower[0]);
		p.tap(540, 60);
		assertTrue(p.activity() instanceof Reader);
	}
}
