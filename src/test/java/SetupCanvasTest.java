/*
 * Walks the setup pages after New Game, checks that the choices reach the MIDlet, and checks that
 * LEFT_SOFT steps back one page and finally to the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SetupCanvasTest {
	@Test
	public void choicesReachMidletAndOpenGame() throws Exception {
		AuditionMidlet midlet = Phone.start();
		Phone.menu();
		Phone.key(Phone.FIRE);
		SetupCanvas setup = Phone.waitFor(SetupCanvas.class);
		Phone.keys(Phone.DOWN, Phone.FIRE);
		assertEquals(1, Phone.getInt(setup, "stage"));
		Phone.key(Phone.LEFT_SOFT);
		assertEquals(0, Phone.getInt(setup, "stage"));
		// Picking the second music and then moving right once on each later page gives music 2,
		// Speed 70, musicTime 242, kindofGame 2 and Sex 1.
		Phone.keys(Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
		AuditionCanvas game = Phone.waitFor(AuditionCanvas.class);
		assertSame(midlet.auditioncanvas, game);
		assertEquals(2, midlet.music);
		assertEquals(70, midlet.Speed);
		assertEquals(242, midlet.musicTime);
		assertEquals(2, midlet.kindofGame);
		assertEquals(1, midlet.Sex);
		Phone.key(Phone.LEFT_SOFT);
	}

	@Test
	public void backFromFirstPageReturnsToMenu() throws Exception {
		Phone.menu();
		Phone.key(Phone.FIRE);
		SetupCanvas setup = Phone.waitFor(SetupCanvas.class);
		// Two FIREs move past stage 1, and LEFT_SOFT steps back to it.
		Phone.keys(Phone.FIRE, Phone.FIRE, Phone.LEFT_SOFT);
		assertEquals(1, Phone.getInt(setup, "stage"));
		Phone.keys(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
		Phone.waitFor(MenuCanvas.class);
	}
}
