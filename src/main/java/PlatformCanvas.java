/*
 * A canvas whose paint draws nothing and whose constructor ignores the KeyMapper it receives.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//==============================================================
final class PlatformCanvas extends Canvas
{
    PlatformCanvas(final KeyMapper mapper) {}
    
    protected final void paint(final Graphics g) {}
}
