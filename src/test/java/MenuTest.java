/*
 * Checks the main menu on the one MIDlet started for the class: the hand-over from the splash,
 * wrapping selection, the language and sound items, the high-score screen over an empty in-memory
 * record store, and KeyMapper's codes.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	static AuditionMidlet midlet;
	/**
	 * Read right after Phone.start, before any test changes the screen.
	 */
	static Object firstScreenAfterSplash;

	@BeforeClass
	public static void startPhone() throws Exception {
		midlet = Phone.start();
		firstScreenAfterSplash = Phone.current();
	}

	@Test
	public void splashHandsOverToMenu() throws Exception {
		assertTrue(firstScreenAfterSplash instanceof MenuCanvas);
	}

	@Test
	public void selectionWrapsAtBothEnds() throws Exception {
		MenuCanvas menu = Phone.menu();
		Phone.key(Phone.UP);
		// One UP from item 0 wraps to item 9, and topIndex becomes 5; DOWN then wraps back to item
		// 0 with topIndex 0.
		assertEquals(9, Phone.getInt(menu, "selected"));
		assertEquals(5, Phone.getInt(menu, "topIndex"));
		Phone.key(Phone.DOWN);
		assertEquals(0, Phone.getInt(menu, "selected"));
		assertEquals(0, Phone.getInt(menu, "topIndex"));
	}

	@Test
	public void languageSwitchesLabelsAndReachesNextScreen() throws Exception {
		MenuCanvas menu = Phone.menu();
		// Five DOWNs reach item 5, and FIRE flips the menu's language; here it becomes 0, with
		// English labels.
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("New Game", ((String[]) Phone.get(menu, "items"))[0]);
		assertEquals(0, menu.language);
		// Five UPs return to New Game, which opens SetupCanvas and leaves langID at 0 on the
		// MIDlet.
		Phone.keys(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
		Phone.waitFor(SetupCanvas.class);
		assertEquals(0, midlet.langID);

		menu = Phone.menu();
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("V\u00e1n m\u1edbi", ((String[]) Phone.get(menu, "items"))[0]);
		assertEquals(1, menu.language);
	}

	@Test
	public void soundItemFlipsItemSound() throws Exception {
		MenuCanvas menu = Phone.menu();
		int before = midlet.itemSound;
		// Four UPs from item 0 wrap round to item 6, and each FIRE flips itemSound between 0 and
		// 1, with the menu's soundOn following it.
		Phone.keys(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
		assertEquals(1 - before, midlet.itemSound);
		assertEquals(1 - before, menu.soundOn);
		Phone.key(Phone.FIRE);
		assertEquals(before, midlet.itemSound);
	}

	@Test
	public void highScoresWithoutRecordListDefaultPlayers() throws Exception {
		Phone.menu();
		// Two UPs reach item 8; because the record store lives in memory, the screen shows three
		// default players with no points.
		Phone.keys(Phone.UP, Phone.UP, Phone.FIRE);
		HighScoreCanvas scores = Phone.waitFor(HighScoreCanvas.class);
		assertEquals("Player1", Phone.get(scores, "name1"));
		assertEquals("Player2", Phone.get(scores, "name2"));
		assertEquals("Player3", Phone.get(scores, "name3"));
		assertEquals(0, Phone.getInt(scores, "score1") + Phone.getInt(scores, "score2") + Phone.getInt(scores, "score3"));
		Phone.key(Phone.LEFT_SOFT);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void keyMapperMapsPhoneKeys() throws Exception {
		KeyMapper keys = KeyMapper.getInstance();
		for (int digit = 0; digit <= 9; digit++) {
			// Each digit key maps to 200 plus its digit, so KEY_NUM5 gives 205.
			assertEquals(200 + digit, keys.mapKey(Canvas.KEY_NUM0 + digit));
		}
		assertEquals(211, keys.mapKey(Canvas.KEY_POUND));
		assertEquals(212, keys.mapKey(Canvas.KEY_STAR));
		assertEquals(-201, keys.mapKey(Phone.LEFT_SOFT));
		assertEquals(-202, keys.mapKey(Phone.RIGHT_SOFT));
		assertEquals(221, keys.mapKey(Phone.UP));
		assertEquals(222, keys.mapKey(Phone.DOWN));
		assertEquals(223, keys.mapKey(Phone.LEFT));
		assertEquals(224, keys.mapKey(Phone.RIGHT));
		assertEquals(225, keys.mapKey(Phone.FIRE));
	}
}
