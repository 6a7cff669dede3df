/*
 * Steps through the help exercise, which three UPs reach by wrapping the menu selection round to
 * item 7, and checks that LEFT_SOFT leaves it early.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpCanvasTest {
	static HelpCanvas openHelp() throws Exception {
		Phone.menu();
		Phone.keys(Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
		return Phone.waitFor(HelpCanvas.class);
	}

	/** Puts the moving dot at an offset and presses fire. */
	static void fireAt(HelpCanvas help, int offset) throws Exception {
		Phone.set(help, "lightOffset", Integer.valueOf(offset));
		Phone.key(Phone.FIRE);
	}

	@Test
	public void exerciseRunsThroughToMenu() throws Exception {
		HelpCanvas help = openHelp();
		Phone.key(Phone.FIRE);
		assertEquals(1, Phone.getInt(help, "step"));
		Phone.key(Phone.LEFT);
		assertEquals(2, Phone.getInt(help, "step"));
		// A fire with the dot at offset 10 leaves the exercise at step 2, while a fire at offset
		// 75 jumps it to step 4.
		fireAt(help, 10);
		assertEquals(2, Phone.getInt(help, "step"));
		fireAt(help, 75);
		assertEquals(4, Phone.getInt(help, "step"));
		Phone.key(Phone.FIRE);
		assertEquals(5, Phone.getInt(help, "step"));
		// KEY_NUM7 turns centreMode on, and a fire at 75 then moves to step 6; one last FIRE goes
		// back to the menu.
		Phone.key(Canvas.KEY_NUM7);
		assertTrue(((Boolean) Phone.get(help, "centreMode")).booleanValue());
		fireAt(help, 75);
		assertEquals(6, Phone.getInt(help, "step"));
		Phone.key(Phone.FIRE);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void leftSoftKeyLeavesMidExercise() throws Exception {
		HelpCanvas help = openHelp();
		Phone.keys(Phone.FIRE, Phone.LEFT);
		assertEquals(2, Phone.getInt(help, "step"));
		Phone.key(Phone.LEFT_SOFT);
		Phone.waitFor(MenuCanvas.class);
	}
}
