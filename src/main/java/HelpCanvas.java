/*
 * Walks the player through a timing tutorial: keyPressed advances an integer step, and paint draws
 * the stage, a centred sprite and a prompt banner for that step. In steps 1, 2 and 5, paint
 * animates a dot along a 100-pixel bar. Each frame sleeps 20 ms, advances lightOffset and calls
 * repaint again, so the loop runs until a key moves step elsewhere. Action 225 while lightOffset
 * is between 70 and 90 counts as a hit and leads to praise steps 4 and 6. Images, sprites, size
 * and langID come from the AuditionMidlet, and control returns to it through sunnetMenu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HelpCanvas extends Canvas {

    private AuditionMidlet midlet;
    /**
     * Tutorial stage, moved by keyPressed from 0 to 1, 2, 4, 5 and 6. Any other value makes paint
     * draw only the stage and sprite.
     */
    private int step = 0;
    private Image stageImage, lightImage;
    private Sprite auditionSprite;
    private Sprite arrowSprite0, arrowSprite1;
    /**
     * Dot position in pixels from the bar's left edge, kept in 0 to 99 by the wrap in paint. It is
     * set to 1 on entering steps 1 and 5, and carried over unchanged from step 1 into step 2.
     */
    private int lightOffset;
    /**
     * Set once the step's direction key has been pressed. It selects arrowSprite1 over
     * arrowSprite0 and, in step 5, switches the banner to the timing prompt.
     */
    private boolean centreMode = false;

    public HelpCanvas(AuditionMidlet auditionMidlet) {
        this.setFullScreenMode(true);
        midlet = auditionMidlet;
        // These fields hold references to the midlet's own objects, so paint sets frame,
        // visibility and position on every call rather than relying on earlier state.
        stageImage = midlet.stageImage;
        lightImage = midlet.lightImage;
        auditionSprite = midlet.auSprite1;
        arrowSprite0 = midlet.arrow0Sprite;
        arrowSprite1 = midlet.arrow1Sprite;
    }

    protected final void paint(Graphics g) {
        // clear screen
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(stageImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        auditionSprite.setFrame(0);
        auditionSprite.setVisible(true);
        auditionSprite.setPosition(this.getWidth() / 2 - 50,
                this.getHeight() * 3 / 4 - 120);
        auditionSprite.paint(g);
        if (0 == step) {
            // Step 0 shows only an intro banner: a white strip 50 pixels tall along the bottom,
            // with two black lines whose baselines sit 25 and 10 pixels above the bottom edge.
            g.fillRect(0,
                    this.getHeight() - 50,
                    this.getWidth(),
                    50);
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN,
                    Font.SIZE_SMALL));
            if (0 == midlet.langID) {
                g.drawString("Do these followings",
                        this.getWidth() / 2,
                        this.getHeight() - 25,
                        Graphics.BASELINE | Graphics.HCENTER);
                g.drawString("Press centre to continue",
                        this.getWidth() / 2,
                        this.getHeight() - 10,
                        Graphics.BASELINE | Graphics.HCENTER);
            } else {
                g.drawString("Hãy làm theo hướng dẫn",
                        this.getWidth() / 2,
                        this.getHeight() - 25,
                        Graphics.BASELINE | Graphics.HCENTER);
                g.drawString("Nhấn phím giữa để tiếp tục",
                        this.getWidth() / 2,
                        this.getHeight() - 10,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
        }
        if (1 == step || 2 == step || 5 == step) {
            //paint the scroll
            //draw horizontal bar
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN,
                    Font.SIZE_SMALL));
            g.setColor(0x494f6b);
            // The track sits h/2 + h/8 from the top, is size + 2 tall and is inset 5 pixels on
            // each side. For h = 320 it starts at y = 200, and the arrow sprite is placed one
            // pixel lower at 201.
            g.fillRoundRect(5,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16 + this.getHeight() / 16,
                    this.getWidth() - 10,
                    midlet.size + 2,
                    10,
                    10);
            g.setColor(0xffffff);
            g.drawRoundRect(5,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16 + this.getHeight() / 16,
                    this.getWidth() - 10,
                    midlet.size + 2, 10, 10);
            g.setColor(0x5e7bf9);
            // The bar is 100 pixels wide, centred, starts at h/2 + h/16 (y = 180 for h = 320) and
            // is size/2 tall. Its width matches the 0 to 99 range of lightOffset, so the dot's
            // left edge crosses the bar once per cycle.
            g.fillRoundRect(this.getWidth() / 2 - 50,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16,
                    100,
                    midlet.size / 2,
                    10,
                    10);
            // draw white border
            g.setColor(0xffffff);
            g.drawRoundRect(this.getWidth() / 2 - 50,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16,
                    100,
                    midlet.size / 2, 10, 10);
            //draw light
            g.setColor(0xb2c0fc);
            // The target band starts 70 pixels into the bar and is 20 wide, covering offsets 70 to
            // 89; keyPressed accepts 70 to 90. For w = 240 the bar starts at x = 70 and the band
            // spans x = 140 to 159, which is where the dot is drawn while lightOffset is 70 to 89.
            g.fillRect(this.getWidth() / 2 + 50 - 20 - 10,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16,
                    20,
                    midlet.size / 2);
            // draw inner light
            g.setColor(0xdae0f9);
            // The lighter bands nest inside the target band: this one covers offsets 74 to 86, and
            // the white centre below covers 77 to 82.
            g.fillRect(this.getWidth() / 2 + 50 - 20 - 6,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16,
                    13,
                    midlet.size / 2);
            // draw white centre of the light
            g.setColor(0xffffff);
            g.fillRect(this.getWidth() / 2 + 50 - 20 - 3,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16,
                    6,
                    midlet.size / 2);
            // draw the moving dot
            g.drawImage(lightImage,
                    this.getWidth() / 2 - 50 + lightOffset,
                    this.getHeight() * 2 / 4 + this.getHeight() / 16 - 1,
                    Graphics.LEFT | Graphics.TOP);
            // the second arrow sprite is shown once the requested key was pressed
            if (!centreMode) {
                // Frame 0 is used in steps 1 and 2 and frame 4 in step 5, so the two exercises
                // show different arrows. Both sprites are placed at the same spot.
                if (5 != step) {
                    arrowSprite0.setFrame(0);
                } else {
                    arrowSprite0.setFrame(4);
                }
                arrowSprite0.setVisible(true);
                arrowSprite0.setPosition(this.getWidth() / 2 - midlet.size / 3,
                        this.getHeight() * 2 / 4 + this.getHeight() / 16 + this.getHeight() / 16 + 1);
                arrowSprite0.paint(g);
            } else {
                if (5 != step) {
                    arrowSprite1.setFrame(0);
                } else {
                    arrowSprite1.setFrame(4);
                }
                arrowSprite1.setVisible(true);
                arrowSprite1.setPosition(this.getWidth() / 2 - midlet.size / 3,
                        this.getHeight() * 2 / 4 + this.getHeight() / 16 + this.getHeight() / 16 + 1);
                arrowSprite1.paint(g);
            }
            try {
                // Because paint requests its own next frame, this sleep paces the animation at no
                // less than 20 ms per one-pixel step. A full 100-pixel sweep therefore takes at
                // least 2 s. It blocks the thread that called paint for that time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Step 2 always shows the timing prompt. Step 5 shows it only after action 207 has set
            // centreMode; before that it falls through to the key-7 prompt in the last branch.
            if (2 == step || (5 == step && centreMode)) {
                g.setColor(0xffffff);
                g.fillRect(0,
                        this.getHeight() - 50,
                        this.getWidth(),
                        50);
                g.setColor(0x000000);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL));
                if (0 == midlet.langID) {
                    g.drawString("Press the centre key when the white dot",
                            this.getWidth() / 2,
                            this.getHeight() - 25,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("arrives the linearity track luminescent spot",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    g.drawString("Nhấn phím giữa khi",
                            this.getWidth() / 2,
                            this.getHeight() - 25,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("Con chạy tới dải sáng",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                }
            } else if (1 == step) {
                g.setColor(0xffffff);
                g.fillRect(0,
                        this.getHeight() - 50,
                        this.getWidth(),
                        50);
                g.setColor(0x000000);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL));
                if (0 == midlet.langID) {
                    g.drawString("Press the left key",
                            this.getWidth() / 2,
                            this.getHeight() - 25,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString(" or key 4",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    g.drawString("Nhấn phím mũi tên",
                            this.getWidth() / 2,
                            this.getHeight() - 25,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("sang trái hoặc phím 4",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                }
            } else {
                g.setColor(0xffffff);
                g.fillRect(0,
                        this.getHeight() - 50,
                        this.getWidth(),
                        50);
                g.setColor(0x000000);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL));
                if (0 == midlet.langID) {
                    g.drawString("Press key 7 based on",
                            this.getWidth() / 2,
                            this.getHeight() - 25,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("arrow",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    g.drawString("Nhấn phím 7",
                            this.getWidth() / 2,
                            this.getHeight() - 25,
                            Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("theo hướng mũi tên",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                }
            }
            // Moves the dot one pixel per frame and wraps 99 back to 0. The repaint that follows
            // keeps the loop alive; once keyPressed moves step to 4 or 6, this block is skipped
            // and the animation stops.
            lightOffset = (lightOffset + 1) % 100;
            this.repaint();
        }

        // Praise banners after a hit. Step 4 waits for action 225 to start the second exercise,
        // and step 6 closes the tutorial.
        if (4 == step || 6 == step) {
            g.setColor(0xffffff);
            g.fillRect(0,
                    this.getHeight() - 50,
                    this.getWidth(),
                    50);
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN,
                    Font.SIZE_SMALL));
            if (0 == midlet.langID) {
                g.drawString("Very Good !!!",
                        this.getWidth() / 2,
                        this.getHeight() - 25,
                        Graphics.BASELINE | Graphics.HCENTER);
            } else {
                g.drawString("Rất tốt !!!",
                        this.getWidth() / 2,
                        this.getHeight() - 25,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
            if (4 == step) {
                if (0 == midlet.langID) {
                    g.drawString("Press center key to continue !",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    g.drawString("Nhấn phím giữa để tiếp tục !",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                }
            } else {
                // This test checks langID 1 for Vietnamese, while the other banners check 0 for
                // English. For langID 0 and 1 both tests pick the same language.
                if (1 == midlet.langID) {
                    g.drawString("Hoàn thành bài tập !",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    g.drawString("Finish practising !",
                            this.getWidth() / 2,
                            this.getHeight() - 10,
                            Graphics.BASELINE | Graphics.HCENTER);
                }
            }
        }
        Runtime.getRuntime().gc();
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = KeyMapper.getInstance().mapKey(keyCode);

        // Action 225 drives most transitions, and each handled case repaints and returns so later
        // tests are skipped. In steps 2 and 5, a press outside the 70 to 90 window does nothing.
        if (gameAction == 225) {
            if (0 == step) {
                step = 1;
                lightOffset = 1;
                this.repaint();
                return;
            } else if (2 == step && lightOffset >= 70 && lightOffset <= 90) {
                step = 4;
                this.repaint();
                return;
            } else if (5 == step && lightOffset >= 70 && lightOffset <= 90) {
                step = 6;
                this.repaint();
                return;
            } else if (4 == step) {
                // Clearing centreMode makes step 5 begin with arrowSprite0 and the key-7 prompt,
                // which stay until action 207 arrives.
                centreMode = false;
                step = 5;
                lightOffset = 1;
                this.repaint();
                return;
            } else if (6 == step) {
                // From step 6, action 225 hands control to the midlet. There is no return here,
                // but none of the remaining tests can match 225.
                midlet.sunnetMenu();
                Runtime.getRuntime().gc();
            }
        }
        // In step 1 either 223 or 204 is accepted. lightOffset is not reset, so the dot carries on
        // from its current position.
        if ((223 == gameAction || 204 == gameAction)
                && 1 == step) {
            centreMode = true;
            step = 2;
            this.repaint();
            return;
        }

        // Action 207 in step 5 only swaps the arrow sprite and the prompt. step stays 5, the dot
        // keeps moving, and further presses change nothing.
        if (207 == gameAction && 5 == step) {
            centreMode = true;
            this.repaint();
            return;
        }

        // Action -201 leaves the tutorial from any step, including in the middle of an animation.
        if (gameAction == -201) {
            midlet.sunnetMenu();
            Runtime.getRuntime().gc();
        }
    }
}
