package net.meltara.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules under the jobs: the save characters and the battle board. */
public class RulesTest extends GameTest {

	@Test
	public void saveCharactersStandForTheirValues() {
		assertEquals(0, Global.change2710("a"));
		assertEquals(25, Global.change2710("z"));
		// 99 is written as "0", outside the 0 to 25 letter range, so it is checked apart from the
		// round trip below.
		assertEquals(99, Global.change2710("0"));
		for (int n = 0; n < 26; n++) assertEquals(n, Global.change2710(Global.change1027(n)));
		assertEquals("0", Global.change1027(99));
	}

	// a board with no line of three, where no turn can make one: (2i + j) % 5
	private static BattleThread board() {
		// Every media source reports 1000 ms and no preparation delay, because Robolectric's
		// player rejects sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		BattleThread t = new BattleThread();
		t.setContext(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 8; i++) for (int j = 0; j < 8; j++) t.block[i][j] = (2 * i + j) % 5;
		for (int[] row : t.panel) java.util.Arrays.fill(row, 0);
		return t;
	}

	private static void turn(BattleThread t, int panel) throws InterruptedException {
		t.touchpanel(panel);
		// The turn plays out on the running thread, and the asserts assume 400 ms is enough for
		// it.
		Thread.sleep(400);
	}

	@Test
	public void aPanelTurnsItsFourBlocksClockwise() throws Exception {
		BattleThread t = board();
		// turning panels 8 and 12 once each could now line up three blocks
		t.block[6][0] = 3;
		// Touches act only in scene 2; the last test shows that a turn before it changes nothing.
		t.scene = 2;
		t.start();
		try {
			turn(t, 0);
			// bottom-left goes up, top-left right, top-right down, bottom-right left
			assertArrayEquals(new int[] {1, 3, 2, 3, 4, 0, 1, 2}, t.block[0]);
			assertArrayEquals(new int[] {0, 2, 4, 0, 1, 2, 3, 4}, t.block[1]);
			assertEquals(0, t.wp[1]);
			assertEquals(0f, t.blockrotatew[1][0], 0);
		} finally {
			// This is in finally so that the flag is cleared even when an assert fails.
			t.start = false;
		}
	}

	@Test
	public void aBoardThatNoTurnCanLineUpIsDealtAnew() throws Exception {
		BattleThread t = board();
		t.scene = 2;
		t.start();
		try {
			turn(t, 0);
			int same = 0;
			for (int i = 0; i < 8; i++) for (int j = 0; j < 8; j++) if (t.block[i][j] == (2 * i + j) % 5) same++;
			// turned and kept, 60 blocks would stand where they were
			assertTrue(same < 60);
			assertEquals(0, t.wp[1] + t.wp[2] + t.wp[3] + t.wp[4]);
		} finally {
			t.start = false;
		}
	}

	@Test
	public void aLineOfThreeClearsIntoItsPanelsGaugeAndRefills() throws Exception {
		BattleThread t = board();
		// turning panel 0 brings 3, 3 beside the 3 at row 1, column 2, which lies in panel 1
		t.block[0][0] = 3;
		t.block[1][0] = 3;
		t.block[1][1] = 1;
		t.block[1][2] = 3;
		t.panel[0][1] = 1;
		// gauges too long to fire, whatever the refill chains
		Global.pausetime[0] = Global.pausetime[1] = 1000;
		t.scene = 2;
		t.start();
		try {
			turn(t, 0);
			assertTrue(t.wp[1] >= 20);
			assertTrue(t.wp[2] >= 10);
			assertEquals(0, t.wp[3]);
			assertTrue(t.combo);
			for (int[] row : t.block) for (int b : row) assertTrue(b >= 0 && b < 5);
		} finally {
			t.start = false;
		}
	}

	@Test
	public void touchesOutsideTheBoardOrPlayDoNothing() throws Exception {
		BattleThread t = board();
		t.start();
		try {
			turn(t, 0);
			assertEquals(0, t.block[0][0]);
			t.scene = 2;
			turn(t, 17);
			assertArrayEquals(new int[] {0, 1, 2, 3, 4, 0, 1, 2}, t.block[0]);
		} finally {
			t.start = false;
		}
	}
}
