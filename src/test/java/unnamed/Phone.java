package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once per run, as the phone does, with no window, and presses the phone's keys.
 */
final class Phone {

	/**
	 * The emulator's codes for the arrows, fire and soft keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/**
	 * The character codes of '*' and '#'.
	 */
	static final int STAR = 42, HASH = 35;

	interface Condition {
		boolean holds();
	}

	private static boolean started;

	/**
	 * Both test classes call this, and the flag and the lock keep the game from starting twice in
	 * one run.
	 */
	static synchronized void start() {
		if (!started) {
			started = true;
			// The memory store starts empty on every run. The system class loader lets the tests
			// share the game's static fields.
			Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Kernel.Midlet"});
		}
	}

	static void waitUntil(String what, Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			// The deadline is checked only while the condition is false, so a condition that
			// already holds never fails.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Displayable screen() {
		return Display.getDisplay(GameMidlet.instance.midlet).getCurrent();
	}

	/** Waits until the shown screen is of the given class and returns it. */
	static Displayable shows(final Class type) {
		waitUntil(type.getName(), new Condition() {
			public boolean holds() {
				return type.isInstance(screen());
			}
		}, 15000);
		// This pause gives the new screen time to settle before keys are sent.
		sleep(200);
		return screen();
	}

	static void press(int key) {
		MIDletBridge.getMIDletAccess(GameMidlet.instance.midlet).getDisplayAccess().keyPressed(key);
	}

	static void release(int key) {
		MIDletBridge.getMIDletAccess(GameMidlet.instance.midlet).getDisplayAccess().keyReleased(key);
	}

	static void key(int key) {
		press(key);
		release(key);
		sleep(200);
	}

	/** One step of the snowman: the key is let go at once, and he stops at the next cell. */
	static void step(int key) {
		press(key);
		release(key);
		sleep(100);
		final Event snowman = GameMidlet.spawn;
		waitUntil("the snowman to stop on a cell", new Condition() {
			public boolean holds() {
				// A walking snowman is on a cell for one tick only, so he must also stand still.
				int x = snowman.pixelX, y = snowman.pixelY;
				// A position read 100 ms apart must match and sit on a tile boundary.
				sleep(100);
				return x == snowman.pixelX && y == snowman.pixelY
						&& x == snowman.column * GameMidlet.tileSize && y == snowman.row * GameMidlet.tileSize;
			}
		}, 3000);
	}

	/** Fires button n (from 1) of the main menu. */
	static void menuButton(int n) {
		shows(ScrollMenu.class);
		// Six UP presses, one for each main menu item, start the count at the first button.
		for (int i = 0; i < 6; i++) {
			key(UP);
		}
		for (int i = 1; i < n; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	static byte[] record(String store) throws Exception {
		// Only record 1 is read; the store must already exist, since it is not created here.
		return RecordStore.openRecordStore(store, false).getRecord(1);
	}
}
