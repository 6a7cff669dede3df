/*
 * Opens the list behind the third menu item, sends its second row through the SMS stub, and checks
 * that LEFT_SOFT returns to the same menu.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ListCanvasTest {
	@Test
	public void otherGameSendsRowBySmsAndBackReturnsToMenu() throws Exception {
		File outbox = File.createTempFile("outbox", ".txt");
		// The file is deleted so that, once it exists again, it shows the stub has written to it.
		outbox.delete();
		System.setProperty("sms.outbox", outbox.getPath());
		MenuCanvas menu = Phone.menu();
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(ListCanvas.class);
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.eventually(() -> outbox.exists() && outbox.length() > 0);
		assertEquals("8733\tBM5 Pikachu\n", new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8));
		Phone.keys(Phone.LEFT_SOFT, Phone.DOWN);
		Phone.waitFor(menu);
		assertEquals(3, Phone.getInt(menu, "selected"));
	}
}
