/*
 * Picks the last menu item, reached by one UP that wraps, and expects the host to drop the
 * MIDlet's context within 20 s.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitItemEndsMidlet() throws Exception {
		AuditionMidlet midlet = Phone.start();
		Phone.menu();
		Phone.key(Phone.UP);
		Phone.display().keyPressed(Phone.FIRE);
		assertTrue("the host still runs the MIDlet", Phone.eventually(() -> MIDletBridge.getMIDletContext(midlet) == null));
	}
}
