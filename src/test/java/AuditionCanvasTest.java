/*
 * Drives a running AuditionCanvas on the shared MIDlet and checks scoring, the end of a game, and
 * pausing and resuming. Most tests take a game from Phone.stoppedGame, whose frame timer is
 * cancelled, so they set ticksLeft by hand and check judgement, combo and score through private
 * fields read by reflection.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AuditionCanvasTest {
	/** The arrow keys that enter pattern kinds 0 to 3 in the arrows-only dance style. */
	static final int[] ARROWS = {Phone.LEFT, Phone.DOWN, Phone.UP, Phone.RIGHT};

	@Test
	public void patternThenBeatInWindowScoresAndBeatAloneMisses() throws Exception {
		AuditionCanvas game = Phone.stoppedGame();
		assertEquals(1, Phone.getInt(game, "stage"));
		int[] pattern = (int[]) Phone.get(game, "beatPattern");
		// Entering the first pattern kind advances matchIndex to 1, and only after that does the
		// beat on fire count.
		Phone.key(ARROWS[pattern[0]]);
		assertEquals(1, Phone.getInt(game, "matchIndex"));
		// With ticksLeft at 23, the test expects the beat to score 900 points.
		Phone.set(game, "ticksLeft", Integer.valueOf(23));
		Phone.key(Phone.FIRE);
		assertEquals(3, Phone.getInt(game, "judgement"));
		assertEquals(900, Phone.getInt(game, "playerScore"));
		assertEquals(1, Phone.getInt(game, "greatCount"));

		// With no pattern entered, fire is a miss: combo drops to -1 whatever it held, and the
		// score stays at 900.
		Phone.set(game, "combo", Integer.valueOf(2));
		Phone.key(Phone.FIRE);
		assertEquals(1, Phone.getInt(game, "missCount"));
		assertEquals(-1, Phone.getInt(game, "combo"));
		assertEquals(900, Phone.getInt(game, "playerScore"));
	}

	@Test
	public void perfectBeatsBuildComboScores() throws Exception {
		AuditionCanvas game = Phone.stoppedGame();
		int[] pattern = (int[]) Phone.get(game, "beatPattern");
		for (int hit = 0; hit < 2; hit++) {
			Phone.key(ARROWS[pattern[0]]);
			Phone.set(game, "ticksLeft", Integer.valueOf(20));
			Phone.key(Phone.FIRE);
		}
		assertEquals(4, Phone.getInt(game, "judgement"));
		assertEquals(1, Phone.getInt(game, "combo"));
		// Two hits at ticksLeft 20 give 1200 and then 1850, and leave combo at 1 after the second
		// hit.
		assertEquals(1200 + 1850, Phone.getInt(game, "playerScore"));

		// a fourth perfect in a row on the final stage
		Phone.set(game, "stage", Integer.valueOf(10));
		// With stage 10, matchIndex 10 and combo 2 set by hand, one more beat raises combo to 3
		// and adds 8400 * 2 + 30000 = 46800, for 49850 in all.
		Phone.set(game, "matchIndex", Integer.valueOf(10));
		Phone.set(game, "combo", Integer.valueOf(2));
		Phone.set(game, "ticksLeft", Integer.valueOf(20));
		Phone.key(Phone.FIRE);
		assertEquals(3, Phone.getInt(game, "combo"));
		assertEquals(1200 + 1850 + 8400 * 2 + 30000, Phone.getInt(game, "playerScore"));
	}

	@Test
	public void resumeAfterPhonePauseKeepsGameAndSettings() throws Exception {
		AuditionMidlet midlet = Phone.start();
		AuditionCanvas game = Phone.newGame();
		midlet.langID = 0;
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		Phone.sync();
		assertSame(game, Phone.current());
		assertEquals(0, midlet.langID);
		// Puts langID back to 1, since every test class shares the one MIDlet that Phone starts
		// once per JVM.
		midlet.langID = 1;
	}

	@Test
	public void musicRunningOutEndsGameWithScore() throws Exception {
		AuditionMidlet midlet = Phone.start();
		AuditionCanvas game = Phone.stoppedGame();
		Phone.endGame(game, 700);
		assertEquals(1, game.gameState);
		assertEquals(700, midlet.Score);
	}

	@Test
	public void pauseStopsTimersAndContinueResumesSameGame() throws Exception {
		AuditionMidlet midlet = Phone.start();
		AuditionCanvas game = Phone.newGame();
		Phone.set(game, "playerScore", Integer.valueOf(1234));
		Phone.key(Phone.LEFT_SOFT);
		Phone.waitFor(MenuCanvas.class);
		assertTrue(game.stopped);
		assertNull(Phone.get(game, "frameTimer"));
		int ticks = Phone.getInt(game, "ticksLeft");
		// If ticksLeft is unchanged after a 400 ms wait, the paused game's timers have stopped;
		// after Continue, the same wait must change it.
		Thread.sleep(400);
		assertEquals(ticks, Phone.getInt(game, "ticksLeft"));

		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(game);
		assertSame(game, midlet.auditioncanvas);
		assertFalse(game.stopped);
		assertEquals(1234, Phone.getInt(game, "playerScore"));
		Thread.sleep(400);
		assertNotEquals(ticks, Phone.getInt(game, "ticksLeft"));
	}
}
