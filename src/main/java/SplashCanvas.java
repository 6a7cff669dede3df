/*
 * Draws an animated text logo and then a title screen, then hands control to the midlet's menu.
 * The constructor starts a Timer that runs a FlashTask for this canvas every 150 ms. Paint only
 * reads the colour arrays, logoFade, titleDirection and titleFade and never writes them. While
 * logoFade is above 0, paint draws the logo; otherwise it draws the title. Once titleFade reaches
 * 0, paint cancels the timer and calls sunnetMenu.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//==============================================================
public final class SplashCanvas extends Canvas implements Runnable
{
    //----------------------------------------------------------
    private Timer timer;
    /**
     * Kept alongside the timer, which paint cancels once titleFade reaches 0.
     */
    private TimerTask task;
    
    private Font smallFont;
    private Font largeFont;

    
    /**
     * The four pieces are drawn alternately in the large and small fonts, and their widths
     * position each piece.
     */
    private String logoPart1 = "S";
    private String logoPart2 = "UN";
    private String logoPart3 = "N";
    private String logoPart4 = "ET";
    /**
     * Width of all four pieces measured in the large font, used to centre the logo.
     */
    private int logoWidth;

    /**
     * A positive value makes paint draw the logo; 0 or less selects the title screen.
     */
    int logoFade = 1;
    int logoDirection = 1;
    int titleDirection = 1;
    
    /**
     * RGB triples passed straight to setColor, so each element must stay within 0 to 255; all
     * start black.
     */
    private int[] backgroundColor;
    int[] foregroundColor;
    int[] textColor;


    /**
     * When 0, paint shows the second title for a second and then switches to the menu.
     */
    int titleFade = 1;
    
    //----------------------------------------------------------
    // MIDLET REFERENCE:
    public static AuditionMidlet midlet;
    public boolean ready = true;
    
    //----------------------------------------------------------
    // CONSTRUCTOR:
    public SplashCanvas(final AuditionMidlet midlet)
    {
        timer = new Timer();

        // Fonts:
        smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
        largeFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
        
        logoWidth = largeFont.stringWidth(logoPart1+logoPart2+logoPart3+logoPart4);

        setFullScreenMode(true);

        backgroundColor = new int[]{0 , 0, 0};
        foregroundColor = new int[]{0 , 0, 0};
        textColor = new int[]{0, 0, 0};

        // The field is static, so the last SplashCanvas built sets the midlet that every instance
        // uses.
        SplashCanvas.midlet = midlet;

        // START CONSTANT FLASHING:
        task = new FlashTask(this);
        // Runs once at once and then every 150 ms on the timer's own thread.
        timer.schedule(task, 0, 150);
    }
    
    //----------------------------------------------------------
    public final void run() {}
    
    //----------------------------------------------------------
    protected final void paint(Graphics g)
    {
        // sx, sy is the top-left of the 34-pixel disc; the logo is laid out from it, about 20
        // pixels left of and 30 above the screen centre.
        int sx = getWidth()/2-20;
        int sy = getHeight()/2-30;

        //===============================
        if(logoFade > 0)
        {
            // one set of colours for the whole frame, though the flash timer replaces the arrays
            int[] bg_color = this.backgroundColor;
            int[] fg_color = this.foregroundColor;
            int[] head_color = this.textColor;

            g.setColor(bg_color[0], bg_color[1], bg_color[2]);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            {
                g.setColor(fg_color[0], fg_color[1], fg_color[2]);
                // Seven 16-degree wedges cut from 30-pixel circles form the rays around the disc.
                g.fillArc(sx - 28, sy + 6, 30, 30, -8, 16);
                g.fillArc(sx + 35, sy + 6, 30, 30, -188, 16);
                g.fillArc(sx - 26, sy - 10, 30, 30, -38, 16);
                g.fillArc(sx + 33, sy - 10, 30, 30, -155, 16);
                g.fillArc(sx - 16, sy - 24, 30, 30, -68, 16);
                g.fillArc(sx + 21, sy - 24, 30, 30, -128, 16);
                g.fillArc(sx + 3, sy - 30, 30, 30, -98, 16);

                // A background disc clears the rays' inner ends, and a foreground disc inset by 3
                // pixels draws the body.
                g.setColor(bg_color[0], bg_color[1], bg_color[2]);
                g.fillArc(sx, sy, 34, 34, 0, 360);
                g.setColor(fg_color[0], fg_color[1], fg_color[2]);
                g.fillArc(sx + 3, sy + 3, 29, 29, 0, 360);

                g.setColor(bg_color[0], bg_color[1], bg_color[2]);
                // Filling everything from sy+24 down leaves only the upper part of the disc and
                // rays, and clears the area for the text.
                g.fillRect(0, sy + 24, this.getWidth(), this.getHeight());

                g.setColor(head_color[0], head_color[1], head_color[2]);

                g.setFont(this.largeFont);
                // Each piece starts where the previous ones end, centred on the 40 pixels from sx.
                // With logoWidth 60 the S starts at sx-10, and UN at sx-10 plus the width of S.
                // Widths are doubled before the shared halving.
                g.drawString("S",
                              sx + (40 - this.logoWidth) / 2,
                              sy + 26,
                              0);

                g.setFont(this.smallFont);
                // Small-font pieces shift down by five sixths of the height difference between the
                // fonts; with heights 20 and 14 that is 5 pixels.
                g.drawString(
                    "UN",
                    sx + (40 - this.logoWidth + 2 *
                           this.largeFont.stringWidth(this.logoPart1)) / 2,
                    sy + 26 +
                    (this.largeFont.getHeight() - this.smallFont.getHeight()) * 5 / 6,
                    0);

                g.setFont(this.largeFont);
                g.drawString(
                    "N",
                    sx + (40 - this.logoWidth + 2 *
                           this.largeFont.stringWidth(this.logoPart1) + 2 *
                           this.smallFont.stringWidth(this.logoPart2)) / 2,
                    sy + 26,
                    0);

                g.setFont(this.smallFont);
                g.drawString(
                    "ET",
                    sx + (40 - this.logoWidth + 2 *
                           this.largeFont.stringWidth(this.logoPart1 +
                        this.logoPart3) + 2 * this.smallFont.stringWidth(this.logoPart2)) / 2,
                    sy + 26 +
                    (this.largeFont.getHeight() - this.smallFont.getHeight()) * 5 / 6,
                    0);

                // The address string is centred on the disc's 34-pixel width, one large-font line
                // below the logo text.
                g.drawString("www.studio.example",
                              sx + (34 - this.smallFont.stringWidth("www.studio.example")) /
                              2,
                              sy + 26 + this.largeFont.getHeight(),
                              0); 
                
                // Three one-pixel background lines, at a third, a half and two thirds of the large
                // font height, cut across the lettering.
                g.setColor(bg_color[0], bg_color[1], bg_color[2]);
                g.fillRect(0, sy + 26 + this.largeFont.getHeight() / 3, this.getWidth(),
                            1);
                g.fillRect(0, sy + 26 + this.largeFont.getHeight() / 2, this.getWidth(), 1);
                g.fillRect(0, sy + 26 + (this.largeFont.getHeight() << 1) / 3,
                            this.getWidth(), 1);
            }
        }
        else
        {
            // On the title screen, the first title is centred at a third of the height in every
            // frame.
            g.setColor(this.backgroundColor[0], this.backgroundColor[1],
                        this.backgroundColor[2]);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setFont(this.largeFont);
            g.setColor(this.textColor[0], this.textColor[1],
                        this.textColor[2]);
            {
                g.drawString("Giới thiệu",
                              (this.getWidth() -
                               this.largeFont.stringWidth("Giới thiệu")) / 2,
                              this.getHeight() / 3,
                              0);

                // The second title appears only while titleDirection is negative.
                if (this.titleDirection < 0) {
                    if (titleFade == 0) {
                        // On the final frame the screen is cleared first, so only the second title
                        // remains.
                        g.setColor(this.backgroundColor[0],
                                    this.backgroundColor[1],
                                    this.backgroundColor[2]);
                        g.fillRect(0, 0, this.getWidth(),
                                    this.getHeight());
                    }
                    g.setFont(this.largeFont);
                    // Red is 255 minus the foreground red, while green and blue follow the
                    // foreground.
                    g.setColor(255 - this.foregroundColor[0],
                                this.foregroundColor[1],
                                this.foregroundColor[2]);
                    {
                        g.drawString("Yoyo Dance",
                                      (this.getWidth() -
                                       this.largeFont.stringWidth("Yoyo Dance")) / 2,
                                      this.getHeight() / 2,
                                      0);

                        if (titleFade == 0) {
                            // Show the text for 1 secs.
                            try {
                                // Blocks the painting thread for one second, keeping the final
                                // title visible before the menu replaces it.
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Runs after either branch, so the hand-over happens on the first paint that sees
        // titleFade 0; cancelling first stops further FlashTask runs.
        if (this.titleFade == 0)
        {
                      // Stop the flashing timer.
                      timer.cancel();
                      // Show the main menu:
                      midlet.sunnetMenu();
        }

      // Requests a garbage collection after every frame.
      Runtime.getRuntime().gc();
    }

}
