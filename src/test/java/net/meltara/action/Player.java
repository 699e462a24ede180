package net.meltara.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game as a user would, on the 1024x600 screen robolectric.properties sets, so design
 * coordinates are pixels: it starts Great_onesActivity, taps, presses dialog buttons, and keeps
 * the activity stack as a device keeps it (a started screen comes on top, a finished one goes).
 */
class Player {
	/**
	 * Static, so quitAll can reach every game the test started; it is cleared after each test.
	 */
	private static final java.util.List<Player> players = new java.util.ArrayList<>();
	/**
	 * The head is the screen the user sees.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/** The saved data: the game's one preference file. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
	}

	/** Starts the game and waits out the splash until the title shows. */
	static Player start() {
		// Each media file reports a 1000 ms length, so Robolectric's media player can load sources
		// it has no other info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// the device's clock reads the real time (Robolectric's starts in 1970)
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Player p = new Player();
		players.add(p);
		p.stack.push(Robolectric.buildActivity(Great_onesActivity.class).setup());
		// The splash views are gone once the title shows.
		p.waitFor(() -> content(p.activity()).getChildCount() == 0, 5000);
		return p;
	}

	/** Starts the game and taps Start: the village. */
	static Player village() {
		Player p = start();
		p.tap(790, 230);
		assertTrue(p.activity() instanceof Village);
		return p;
	}

	private static ViewGroup content(Activity a) {
		// The view the activity set as its content.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Leaves every screen still open, so no game thread outlives its test. */
	static void quitAll() {
		for (Player p : players) {
			while (!p.stack.isEmpty()) {
				ActivityController<? extends Activity> c = p.stack.pop();
				// A screen that is already destroyed is only removed from the stack.
				if (!c.get().isDestroyed()) c.pause().stop().destroy();
			}
		}
		players.clear();
	}

	Activity activity() {
		// Null once the game has left every screen, as the village's quit test expects.
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Draws the screen, as the user sees it before a touch, then touches and lifts at (x, y). */
	void tap(float x, float y) {
		// Drawing first runs the screen's onDraw, as a device does before any touch arrives.
		screen();
		long t = SystemClock.uptimeMillis();
		activity().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Touches (x, y), keeps the finger down for ms, then lifts it. */
	void hold(float x, float y, long ms) {
		long t = SystemClock.uptimeMillis();
		activity().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		long end = System.currentTimeMillis() + ms;
		// While the finger is down, waiting keeps the main looper and its clock running.
		waitFor(() -> System.currentTimeMillis() >= end, ms + 1000);
		activity().dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Rests a finger on (x0, y0), then puts a second one down on (x1, y1); both stay down. */
	void twoFingers(float x0, float y0, float x1, float y1) {
		screen();
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		activity().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Pointer index 1 in the action's index bits marks the second finger as the one going
		// down.
		int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Two pointers: the first stays where it went down, the second is new.
		activity().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		settle();
	}

	Dialog dialog() {
		// This can be a dialog that was already dismissed, so callers check isShowing.
		return ShadowDialog.getLatestDialog();
	}

	String dialogText() {
		return ((TextView) dialog().findViewById(R.id.textView1)).getText().toString();
	}

	/** Presses a button of the open dialog. */
	void press(int id) {
		dialog().findViewById(id).performClick();
		settle();
	}

	/** Presses a view of the current screen. */
	void click(int id) {
		activity().findViewById(id).performClick();
		settle();
	}

	Bitmap screen() {
		Bitmap b = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
		draw(new Canvas(b));
		return b;
	}

	private Canvas draw(Canvas c) {
		activity().getWindow().getDecorView().draw(c);
		return c;
	}

	/** The texts the current screen draws, one per line. */
	String drawn() {
		// A new canvas records only the text drawn by this pass.
		ShadowCanvas c = Shadow.extract(draw(new Canvas(Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888))));
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < c.getTextHistoryCount(); i++) s.append(c.getDrawnTextEvent(i).text).append('\n');
		return s.toString();
	}

	void save(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs what the screens posted, then follows the screens they started or finished. */
	void settle() {
		// Posted work runs first, so any startActivity or finish it calls is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.peek();
			Activity a = top.get();
			// Each started intent is returned only once, so none is followed twice.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				top.pause();
				// A screen that finished as it started the next one is destroyed; otherwise it
				// stays stopped below.
				if (a.isFinishing()) {
					top.stop().destroy();
					stack.pop();
				} else {
					top.stop();
				}
				stack.push(Robolectric.buildActivity(activityClass(next), next).setup());
			} else if (a.isFinishing()) {
				top.pause().stop().destroy();
				stack.pop();
				// The screen below comes back, as it does when the user returns to it on a device.
				if (!stack.isEmpty()) stack.peek().restart().resume();
			} else {
				break;
			}
			// The new top screen's posted work may start or finish more screens.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// a screen below the top that finished goes too
		stack.removeIf(c -> c != stack.peek() && c.get().isFinishing() && c.stop().destroy() != null);
	}

	/** A screen's own field, to watch a game thread's state. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// This only finds fields declared on the object's own class, not those it inherits.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The class named by the intent's explicit component.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets real time pass, with the screens' clock, until the condition holds. */
	void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Screens started during the wait are followed on every round.
			settle();
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so a wait of 0 ms still settles once.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// The looper's clock moves by the same 20 ms that were slept, so delayed posts keep
			// real pace.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
