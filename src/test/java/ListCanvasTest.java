import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ListCanvasTest {
	@Test
	public void otherGameSendsRowBySmsAndBackReturnsToMenu() throws Exception {
		File outbox = File.createTempFile("outbox", ".txt");
		outbox.delete();
		System.setProperty("sms.outbox", outbox.getPath());
		MenuCanvas menu = Phone.menu();
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(ListCanvas.class);
		Phone.keys(Phone.DOWN, Phone.FIRE);
		String sent = "";
		for (long end = System.currentTimeMillis() + 10000; !sent.endsWith("\n") && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			sent = outbox.exists() ? new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8) : "";
		}
		assertEquals("8733\tBM5 Pikachu\n", sent);
		Phone.keys(Phone.LEFT_SOFT, Phone.DOWN);
		Phone.waitFor(menu);
		assertEquals(3, Phone.getInt(menu, "selected"));
	}
}
