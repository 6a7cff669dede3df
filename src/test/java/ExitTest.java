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
		for (long end = System.currentTimeMillis() + 10000; MIDletBridge.getMIDletContext(midlet) != null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertNull("the host still runs the MIDlet", MIDletBridge.getMIDletContext(midlet));
	}
}
