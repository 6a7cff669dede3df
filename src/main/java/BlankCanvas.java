/*
 * A full-screen canvas whose paint draws nothing and whose run method is empty, so showing it
 * leaves the display unpainted.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//==============================================================
public final class BlankCanvas extends Canvas implements Runnable
{
    public BlankCanvas()
    {
        setFullScreenMode(true);

        
    }

    public final void run() {}
   
    protected final void paint(Graphics g)
    {
        return;
    }
}
