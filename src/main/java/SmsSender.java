/*
 * Sends one text message over the Wireless Messaging API: run opens an sms connection to address,
 * builds a text message holding text and sends it. Both fields must be set before run starts, and
 * every failure is discarded silently.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable, CommandListener {
    private MessageConnection connection = null;
    private TextMessage message = null;
    String address = "";
    String text = "";

    public final void run() {
        try {
            connection = (MessageConnection) Connector.open("sms://"+ address);
            message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        } catch (Exception e) {
        } finally {
            try {
                // If opening the connection fails, connection is still null here, and the
                // NullPointerException from close is caught by the inner catch.
                connection.close();
            } catch (Exception f) {
            }
        }
    }

    public final void commandAction(Command cmd, Displayable displayable) {
    }
}
