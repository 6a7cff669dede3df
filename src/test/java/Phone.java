import java.lang.reflect.Field;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts AuditionMidlet once per JVM in MicroEmulator's headless host and presses the
 * default phone's keys, waiting until the host has handled each one.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static AuditionMidlet midlet;

	/** Starts the MIDlet, unless it runs already, and waits for the splash to hand over to the menu. */
	static synchronized AuditionMidlet start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"--impl", "SmsNetworkStub", "AuditionMidlet"});
			waitFor(MenuCanvas.class);
			midlet = SplashCanvas.midlet;
		}
		return midlet;
	}

	/** Shows a new main menu, as the game's own Back keys do, and returns it. */
	static MenuCanvas menu() throws Exception {
		start().sunnetMenu();
		waitFor(midlet.sunnetCanvas);
		return midlet.sunnetCanvas;
	}

	/** From a new menu, New Game with the first music, dance style and character. */
	static AuditionCanvas newGame() throws Exception {
		menu();
		keys(FIRE, FIRE, FIRE, FIRE);
		return waitFor(AuditionCanvas.class);
	}

	/** Starts a game and stops its timers, so that the test sets the tick count itself. */
	static AuditionCanvas stoppedGame() throws Exception {
		AuditionCanvas game = newGame();
		((Timer) get(game, "frameTimer")).cancel();
		sync();
		return game;
	}

	/** Ends a game with the given score, as its once-a-second handler does when the music runs out. */
	static void endGame(AuditionCanvas game, int score) throws Exception {
		set(game, "playerScore", Integer.valueOf(score));
		set(game, "musicSecondsLeft", Integer.valueOf(1));
		set(game, "frameDiv", Integer.valueOf(5));
		game.onSecond();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Object current() {
		return display().getCurrent();
	}

	/** Presses and releases a key, then waits until the host's event thread has handled it. */
	static void key(int code) throws InterruptedException {
		display().keyPressed(code);
		display().keyReleased(code);
		sync();
	}

	static void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			key(code);
		}
	}

	/**
	 * Waits for every event queued so far to be handled, and then for those that they queued in
	 * turn, such as the screen change that a key's handler asks for.
	 */
	static void sync() throws InterruptedException {
		for (int round = 0; round < 2; round++) {
			final boolean[] ran = new boolean[1];
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					synchronized (ran) {
						ran[0] = true;
						ran.notifyAll();
					}
				}
			});
			synchronized (ran) {
				for (long end = System.currentTimeMillis() + 10000; !ran[0] && System.currentTimeMillis() < end;) {
					ran.wait(100);
				}
			}
		}
	}

	/** Waits up to 20 s for a screen of the given class to be shown, and returns it. */
	static <T> T waitFor(Class<T> type) throws InterruptedException {
		return type.cast(await(type, null));
	}

	/** Waits up to 20 s for the given screen to be shown. */
	static void waitFor(Object screen) throws InterruptedException {
		await(screen.getClass(), screen);
	}

	private static Object await(final Class<?> type, final Object screen) throws InterruptedException {
		final Object[] shown = new Object[1];
		if (eventually(() -> {
			shown[0] = MIDletBridge.getMIDletAccess() == null ? null : current();
			return screen == null ? type.isInstance(shown[0]) : shown[0] == screen;
		})) {
			return shown[0];
		}
		throw new AssertionError("no " + (screen == null ? type.getName() : screen) + " shown; showing " + current());
	}

	/** Checks the condition every 50 ms for up to 20 s, and tells whether it came true. */
	static boolean eventually(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	static Object get(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static int getInt(Object target, String name) throws Exception {
		return ((Integer) get(target, name)).intValue();
	}

	static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
