import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//==============================================================
public final class BlankCanvas extends Canvas implements Runnable
{
    public BlankCanvas()
    {
        setFullScreenMode(true);
        int width = this.getWidth();
        int height = this.getHeight();

        
    }

    public final void run() {}
   
    protected final void paint(Graphics g)
    {
        return;
    }
}
