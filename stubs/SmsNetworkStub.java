/*
 * Stand-in for the phone's SMS network, which this machine lacks; not part of the game.
 * A MicroEmulator extension, loaded with "--impl SmsNetworkStub", that serves sms:// connections.
 * Sending a text message appends one line, "number<TAB>text", to the outbox file (system
 * property sms.outbox, by default outbox.txt in the working folder) and prints it.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsNetworkStub extends ConnectorAdapter implements ImplementationInitialization {

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	public Connection open(String name, int mode, boolean timeouts) {
		return new Outbox(name.substring(name.indexOf("//") + 2));
	}

	private static final class Outbox implements MessageConnection {
		private final String number;

		Outbox(String number) {
			this.number = number;
		}

		public Message newMessage(String type) {
			return TEXT_MESSAGE.equals(type) ? new Text() : null;
		}

		public Message newMessage(String type, String address) {
			return newMessage(type);
		}

		public void send(Message message) throws IOException {
			String line = number + "\t" + ((TextMessage) message).getPayloadText();
			Writer out = new OutputStreamWriter(
					new FileOutputStream(System.getProperty("sms.outbox", "outbox.txt"), true), "UTF-8");
			try {
				out.write(line + "\n");
			} finally {
				out.close();
			}
			System.out.println("SMS sent: " + line);
		}

		public int numberOfSegments(Message message) {
			return 1;
		}

		public Message receive() {
			return null;
		}

		public void setMessageListener(MessageListener listener) {
		}

		public void close() {
		}
	}

	private static final class Text implements TextMessage {
		private String address;
		private String payload;

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String text) {
			payload = text;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}
	}
}
