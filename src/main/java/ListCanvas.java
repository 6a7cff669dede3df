/*
 * Shows five rows at a time from one of two string arrays, drawing the selected row in red. When a
 * send action arrives, it sends smsPrefix joined to the selected entry by SMS. Unless smsPrefix
 * starts with "MM", paint also draws a red-to-white gradient frame with yellow markers placed from
 * sliderStep and markerOffset. The constructor starts a Timer running a RepaintTask every 100 ms.
 * keyPressed maps keys through KeyMapper and dispatches to moveUp, moveDown, sendSms or
 * returnToParent; returnToParent cancels the timer and shows the MenuCanvas passed in.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list of items; the selected item is sent by SMS.<br>
 *
 */
public final class ListCanvas extends Canvas {

    private Timer timer;
    private TimerTask refreshTask;
    private boolean menuMode = true;
    private int selectedIndex = 0; // the number of selected item
    private int listMode = 1; // 0 shows the alternate items, otherwise the default ones
    /**
     * moveUp and moveDown keep scrollTop ≤ selectedIndex ≤ scrollTop + 4, so the highlight always
     * stays inside the five drawn rows.
     */
    private int scrollTop = 0; // the first item to draw
    /**
     * Package-visible and never changed in this class. paint only reads them: sliderStep places
     * the horizontal yellow markers and markerOffset the vertical ones.
     */
    int sliderStep = 0;
    int markerOffset = 0;
    /**
     * Assigned by paint from listMode, so it is null until the first paint. moveUp and moveDown
     * read its length.
     */
    private String[] visibleItems; // array for use
    private String[] defaultItems;
    private String[] alternateItems;
// the font objects
    private Font rowFont;
    private Font itemFont;
    private String smsPrefix; // prefix of sms content
    private String phoneNumber;
    private MenuCanvas parentScreen; // screen to return
    private AuditionMidlet midlet;
    /**
     * Static, and read by drawGradient instead of its direction argument. paint sets it before
     * each group of calls, and the value carries over between paints and across instances.
     */
    private static int drawDirection = 1;

    public ListCanvas(String prefix, String number,
            String[] defaultItems, String[] alternateItems,
            MenuCanvas parent, AuditionMidlet midlet) {
        rowFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        itemFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        smsPrefix = prefix;
        phoneNumber = number;
        this.defaultItems = defaultItems;
        this.alternateItems = alternateItems;
        parentScreen = parent;
        this.midlet = midlet;
        this.setFullScreenMode(true);
        timer = new Timer();
        refreshTask = new RepaintTask(this);
        timer.schedule(refreshTask, 0, 100);
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0); // black
        g.fillRect(0, 0, getWidth(), getHeight()); // screen general black

        if (menuMode) {
            int centreX = getWidth() / 2;
            // Top of a block five rowFont heights tall, centred vertically. For h = 320 and a
            // 16-pixel font it comes to 120.
            int centreY = (getHeight() - (rowFont.getHeight() * 5)) / 2;
            // color
            int redColor;
            int yellowColor;
            int whiteColor;
            redColor = makeColor(0, 0xff, 0, 0);
            whiteColor = makeColor(0, 0xff, 0xff, 0xff);
            yellowColor = makeColor(0, 0xff, 0xff, 0);
            System.out.println(smsPrefix);
            if (!smsPrefix.startsWith("MM")) {
                //top horizontal, left half
                drawDirection = 1; // from left to right
                // The frame spans x from w/8 to 7w/8 and y from (h − 7·fh)/2 to (h + 7·fh)/2. Each
                // edge is drawn as two halves fading between red and white; for w = 240 the top
                // halves start at x = 30 and 120, each 91 wide. The top yellow marker moves right
                // by w/16 per sliderStep from the left corner, and the bottom one mirrors it from
                // the right corner.
                drawGradient(g,
                        redColor,
                        whiteColor,
                        this.getWidth() / 8,
                        (this.getHeight() - (7 * rowFont.getHeight())) / 2,
                        this.getWidth() * 3 / 8 + 1,
                        2,
                        0);
                //top horizontal, right half
                drawGradient(g,
                        whiteColor,
                        redColor,
                        (this.getWidth() << 2) / 8,
                        (this.getHeight() - (7 * rowFont.getHeight())) / 2,
                        this.getWidth() * 3 / 8 + 1,
                        2,
                        0);
                // bottom horizontal, left half
                drawGradient(g,
                        redColor,
                        whiteColor,
                        this.getWidth() / 8,
                        (this.getHeight() + (7 * rowFont.getHeight())) / 2,
                        this.getWidth() * 3 / 8 + 1,
                        2,
                        0);
                //bottom horizontal, right half
                drawGradient(g,
                        whiteColor,
                        redColor,
                        (this.getWidth() << 2) / 8,
                        (this.getHeight() + (7 * rowFont.getHeight())) / 2,
                        this.getWidth() * 3 / 8 + 2,
                        2,
                        0);
                //top running yellow
                drawGradient(g,
                        yellowColor,
                        whiteColor,
                        this.getWidth() / 8 + (sliderStep * this.getWidth()) / 16,
                        (this.getHeight() - (7 * rowFont.getHeight())) / 2,
                        8,
                        2,
                        0);
                //bottom running yellow
                drawGradient(g,
                        yellowColor,
                        whiteColor,
                        this.getWidth() * 7 / 8 - (sliderStep * this.getWidth()) / 16 - 8,
                        (this.getHeight() + (7 * rowFont.getHeight())) / 2,
                        8,
                        2,
                        0);
                // left vertical, upper half
                drawDirection = 0; // from top to bottom
                // With drawDirection at 0, the following calls draw horizontal lines stepping
                // down, so the colour changes along the height. The left marker starts 6 pixels
                // above the bottom edge and rises fh/2 per markerOffset step, while the right one
                // starts at the top edge and descends. For example, with h = 320 and fh = 16, the
                // left marker sits at y = 210 (bottom edge 216) and the right at 104.
                drawGradient(g,
                        redColor,
                        whiteColor,
                        this.getWidth() / 8,
                        (this.getHeight() - (7 * rowFont.getHeight())) / 2,
                        2,
                        (7 * rowFont.getHeight()) / 2 + 1,
                        0);
                // left vertical, lower half
                drawGradient(g,
                        whiteColor,
                        redColor,
                        this.getWidth() / 8,
                        this.getHeight() / 2,
                        2,
                        (7 * rowFont.getHeight()) / 2 + 1,
                        0);
                //right vertical, upper half
                drawGradient(g,
                        redColor,
                        whiteColor,
                        this.getWidth() * 7 / 8,
                        (this.getHeight() - (7 * rowFont.getHeight())) / 2,
                        2,
                        (7 * rowFont.getHeight()) / 2 + 1,
                        0);
                // right vertical, lower half
                drawGradient(g,
                        whiteColor,
                        redColor,
                        this.getWidth() * 7 / 8,
                        this.getHeight() / 2,
                        2,
                        (7 * rowFont.getHeight()) / 2 + 1,
                        0);
                // right vertical, lower half (drawn twice)
                drawGradient(g,
                        whiteColor,
                        redColor,
                        this.getWidth() * 7 / 8,
                        this.getHeight() / 2,
                        2,
                        (7 * rowFont.getHeight()) / 2 + 1,
                        0);

                // running left
                drawGradient(g,
                        yellowColor,
                        whiteColor,
                        this.getWidth() / 8,
                        (this.getHeight() - 12 + ((7 - markerOffset) * rowFont.getHeight())) / 2,
                        2,
                        6,
                        0);
                // running right
                drawGradient(g,
                        yellowColor,
                        whiteColor,
                        this.getWidth() * 7 / 8,
                        (this.getHeight() + ((markerOffset - 7) * rowFont.getHeight())) / 2,
                        2,
                        6,
                        0);
            }
            // display the item
            if (listMode == 0) {
                visibleItems = alternateItems;
            } else {
                visibleItems = defaultItems;
            }

            g.setFont(itemFont);
            // Always draws rows scrollTop to scrollTop + 4, so the array must hold at least five
            // entries and scrollTop must stay at or below length − 5.
            for (int i = scrollTop; i < scrollTop + 5; ++i) {
                if (selectedIndex == i) {
                    g.setColor(0xFF0000);
                } else {
                    g.setColor(0xFFFFFF);
                }
                // Anchor 0 positions the text by its top-left corner, so x is centreX minus half
                // the string width. The row pitch is fh·57/56 in integer arithmetic: fh = 16 gives
                // 16, and fh = 56 gives 57.
                g.drawString(visibleItems[i],
                        centreX - itemFont.stringWidth(visibleItems[i]) / 2,
                        centreY + (i - scrollTop) * ((rowFont.getHeight() * 57) / 56),
                        0);
            }
        } else {
            g.setColor(0xffffff);
            g.drawString("Game here",
                    getWidth() / 29,
                    getHeight() / 2,
                    0);
        }

    }

    // builds an RGB color; alpha and red are ignored, red is always full
    private static int makeColor(int a, int r, int g, int b) {
        return 0xff << 16
                | g << 8
                | b;
    }

    // the orientation comes from drawDirection, not from the direction parameter
    private static void drawGradient(Graphics g, int startColor, int endColor,
            int startX, int startY, int width, int height, int direction) {
        int diff;

        if (0 == drawDirection) {
            diff = height;
        } else {
            diff = width;
        }
        for (int i = 0; i < diff; i++) {
            // share of the start color, falling from diff to 0
            int weight = diff * (diff - 1 - i) / (diff - 1);
            // Each channel is (start·weight + end·(diff − weight))/diff. For diff = 3 the weights
            // are 3, 1 and 0, so fading red 0xff0000 to white gives green values of 0, 170 and
            // 255.
            int r = (((startColor >> 16 & 0xff) * weight) + ((endColor >> 16 & 0xff) * (diff - weight))) / diff;
            int g_ = (((startColor >> 8 & 0xff) * weight) + ((endColor >> 8 & 0xff) * (diff - weight))) / diff;
            int b = (((startColor & 0xff) * weight) + ((endColor & 0xff) * (diff - weight))) / diff;

            int newColor = (r << 16) | (g_ << 8) | b;
            g.setColor(newColor);
            // With drawDirection 0, each i draws a full-width line at row startY + i; otherwise it
            // draws a full-height line at column startX + i.
            if (0 == drawDirection) {
                g.drawLine(startX, startY + i, startX + width - 1, startY + i);
            } else {
                g.drawLine(startX + i, startY, startX + i, startY + height - 1);
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        System.out.println(keyCode);
        int gameAction = KeyMapper.getInstance().mapKey(keyCode);
        System.out.println(gameAction);
        System.out.println(-201);
        // Several actions share a handler: -203, 205 and 225 send; -202 and -201 return; 202 and
        // 221 move up; 208 and 222 move down. Any other action is ignored.
        switch (gameAction) {
            case -203:
                sendSms();
                return;
            case -202:
                returnToParent();
                break;
            case -201:
                returnToParent();
                return;
            case 202:
                moveUp();
                return;
            case 205:
                sendSms();
                return;
            case 208:
                moveDown();
                return;
            case 221:
                moveUp();
                return;
            case 222:
                moveDown();
                return;
            case 225:
                sendSms();
                return;
            default:
                break;
        }
    }

    private void moveUp() {
        // move up
        if (selectedIndex > 0) {
            // Scrolls first when the highlight is on the top visible row. From index 0 it wraps to
            // the last item with the last five rows shown; for 8 items this gives selectedIndex 7
            // and scrollTop 3.
            if (scrollTop == selectedIndex) {
                --scrollTop;
            }
            --selectedIndex;
        } else {
            selectedIndex = visibleItems.length - 1;
            scrollTop = visibleItems.length - 5;
        }
    }

    private void moveDown() {
        // move down
        if (selectedIndex < visibleItems.length - 1) {
            // On the fifth visible row the window slides down by one, and from the last item it
            // wraps to the top. Neither method repaints, so the change shows on the next paint.
            if (selectedIndex == scrollTop + 4) {
                ++scrollTop;
            }
            ++selectedIndex;
        } else {
            selectedIndex = 0;
            scrollTop = 0;
        }
    }

    private void sendSms() {
        // send message
        if (menuMode) {
            // The text always comes from alternateItems at selectedIndex, whichever array is on
            // screen.
            String fullSMS = smsPrefix + " " + alternateItems[selectedIndex];
            SmsSender smsSender = new SmsSender();
            smsSender.address = phoneNumber;
            smsSender.text = fullSMS;
            System.out.println("fullSMS: " + smsSender.text);
            // Each send runs on a new thread with its own SmsSender, so keyPressed returns at once
            // and a second press does not overwrite the message of the first.
            new Thread(smsSender).start();
        }
    }

    private void returnToParent() {
        // A cancelled java.util.Timer cannot schedule again, so this canvas's periodic task stops
        // for good.
        this.timer.cancel();
        Display.getDisplay(midlet).setCurrent(parentScreen);

    }
}
