package net.meltara.action;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs a test in Robolectric and closes the game it started afterwards. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	@After
	public void quit() {
		// This runs after failed tests too, so no open screen carries over into the next test.
		Player.quitAll();
	}
}
