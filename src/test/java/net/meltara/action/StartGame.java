package net.meltara.action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the game in Robolectric, waits out the splash until the title
 * shows, and saves a picture of the screen as target/title.png (mvn test -Dtest=StartGame).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		// There is no assertion, so the test fails only if starting or saving throws.
		Player.start().save("target/title.png");
	}
}
