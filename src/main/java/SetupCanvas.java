/*
 * Runs a three-step setup screen before a game: choose a music track, then one of two dance
 * styles, then one of two characters. stage says which step is shown, and selected indexes that
 * step's options. keyPressed turns raw keys into KeyMapper codes, moves selected, and on fire
 * writes the choice into AuditionMidlet fields before advancing. The left soft key goes back one
 * step, or to the midlet's menu from the first step. After the character choice it closes the
 * AuditionCanvas MIDI player, if one exists, and calls newGame on the midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

//==============================================================
public final class SetupCanvas extends Canvas
{
    /**
     * Reset to 0 on every stage change. In stages 1 and 2 it stays 0 or 1, while stage 0 uses 0 to
     * optionCount-1.
     */
    private int selected = 0;
    /**
     * Must not exceed the length of the four music arrays, because paint and the fire handler
     * index them with selected.
     */
    private int optionCount = 5;
    /**
     * These four arrays run in parallel under the same index; for example, entry 4 gives music id
     * 5, speed 20 and time 258.
     */
    private String[] musicNames = {"Music 1 (110bpm)", "Music 2 (120bpm)", "Music 3 (130bpm)", "Music 4 (150bpm)", "Jingle bell (155bpm)" };
    private int[] musicTimes = {240, 242, 252, 258, 258};    
    private int[] musicIds = {1, 2, 3, 4, 5};
    private int[] musicSpeeds = {90, 70, 50, 30, 20};    
    /**
     * Supplies the sprites and language setting and receives every choice.
     */
    private AuditionMidlet midlet;
    
    private int stage=0; // 0: chọn nhạc, 1: chọn kiểu nhảy, 2: chọn nhân vật
    private Sprite styleSprite1;
    private Sprite styleSprite2;
    private Sprite personalitySprite1;
    private Sprite personalitySprite2;

    //----------------------------------------------------------------------------------
    // CONSTRUCTOR:
    SetupCanvas(final AuditionMidlet midlet)
    { 
        stage=0;
        setFullScreenMode(true);
        this.midlet = midlet;

        // Both style fields refer to the same sprite object. Paint therefore sets frame and
        // position immediately before each paint call, and that order decides which frame lands in
        // which box.
        styleSprite1 = midlet.stylesprite;
        styleSprite2 = midlet.stylesprite;
        
        // auSprite1 is drawn on the left and girlauSprite1 on the right; the fire handler stores
        // the chosen side as Sex.
        personalitySprite1 = midlet.auSprite1;
        personalitySprite2 = midlet.girlauSprite1;
    }
    
    //----------------------------------------------------------------------------------
    // PAINT METHOD:
    protected final void paint(final Graphics g)
    {
        int i;
        
        // Each stage branch first clears the whole screen to black, so stages never overlap.
        if(stage == 0) // Chọn nhạc
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());

            // Chọn nhạc
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            // langID 1 selects the Vietnamese labels; any other value selects English.
            if(midlet.langID == 1)
              g.drawString("CHỌN NHẠC", getWidth()/2, 30 , Graphics.HCENTER |Graphics.BASELINE);
            else
              g.drawString("CHOOSE MUSIC", getWidth()/2, 30 , Graphics.HCENTER |Graphics.BASELINE);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            for(i=0; i<optionCount; i++)
            {
                if(selected == i)
                  g.setColor(0x00ffff);
                else
                  g.setColor(0xffff00);
                
                // Baselines step by 15 pixels from 50, so the five titles sit at 50, 65, 80, 95
                // and 110, centred. The selected one is cyan and the rest are yellow.
                g.drawString(musicNames[i], getWidth()/2, 50+i*15, Graphics.HCENTER |Graphics.BASELINE);
            }
        }
        
        if(stage == 1) // Chọn điệu
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());

            // Kieu nhay
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            if(midlet.langID == 1)
              g.drawString("KIỂU NHẢY", getWidth()/2, 30 , Graphics.HCENTER |Graphics.BASELINE);
            else
              g.drawString("DANCE STYLE", getWidth()/2, 30 , Graphics.HCENTER |Graphics.BASELINE);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

            // Lua chon
            if(selected==0)
            {
                // The white box is filled before the sprite is drawn, so the sprite appears on top
                // of it. The left box spans centre-60 to centre-10 and the right box centre+10 to
                // centre+60.
                g.setColor(0xffffff);
                g.fillRoundRect(getWidth()/2 - 60, 60, 50, 50, 10, 10);
                g.setColor(0xffff00);
                g.drawRoundRect(getWidth()/2 - 60, 60, 50, 50, 10, 10);
            }
            else
            {
                g.setColor(0xffffff);
                g.fillRoundRect(getWidth()/2 + 10, 60, 50, 50, 10, 10);
                g.setColor(0xffff00);
                g.drawRoundRect(getWidth()/2 + 10, 60, 50, 50, 10, 10);
            }

            
            // Frame 0 sits in the left box and frame 1 in the right, matching the kindofGame
            // values 1 and 2 stored on fire.
            styleSprite1.setFrame(0);
            styleSprite1.setPosition(getWidth()/2 - 60, 60);
            styleSprite1.setVisible(true);
            styleSprite1.paint(g);

            styleSprite2.setFrame(1);
            styleSprite2.setPosition(getWidth()/2 + 10, 60);
            styleSprite2.setVisible(true);
            styleSprite2.paint(g);
        }
        
        if(stage == 2) // Chọn nhân vật
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());

            // Nhan vat
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            if(midlet.langID == 1)
              g.drawString("NHÂN VẬT", getWidth()/2, 30 , Graphics.HCENTER |Graphics.BASELINE);
            else
              g.drawString("PERSONALITY", getWidth()/2, 30 , Graphics.HCENTER |Graphics.BASELINE);



            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

            if(selected==0)
            {
                g.setColor(0xffffff);
                // Each box is 60 by 100, with its top at three quarters of the height minus 100;
                // on a 320-pixel screen the top is at 140.
                g.fillRoundRect(getWidth()/2 - 70, getHeight()*3/4-100, 60, 100, 10, 10);
            }
            else
            {
                g.setColor(0xffffff);
                g.fillRoundRect(getWidth()/2 + 20, getHeight()*3/4-100, 60, 100, 10, 10);               
            }

            // Blue outlines go on both boxes after the fill, so the unselected box shows only its
            // outline.
            g.setColor(0x0000ff);
            g.drawRoundRect(getWidth()/2 - 70, getHeight()*3/4-100, 60, 100, 10, 10);
            g.drawRoundRect(getWidth()/2 + 20, getHeight()*3/4-100, 60, 100, 10, 10);
            personalitySprite1.setFrame(0);
            // Each sprite starts 20 pixels left of its box, at centre-90 and at the centre.
            personalitySprite1.setPosition(getWidth()/2 - 90, getHeight()*3/4-100);
            personalitySprite1.setVisible(true);
            personalitySprite1.paint(g);
            
            personalitySprite2.setFrame(0);
            personalitySprite2.setPosition(getWidth()/2 - 0, getHeight()*3/4-100);
            personalitySprite2.setVisible(true);
            personalitySprite2.paint(g);
          
        }
        
        // COMMAND LABEL:
        // Back
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        // The back label is drawn in every stage, 20 pixels from the left and 10 up from the
        // bottom.
        if(midlet.langID == 1)
          g.drawString("Quay lại", 20, getHeight()-10, Graphics.LEFT|Graphics.BOTTOM);
        else
          g.drawString("Back", 20, getHeight()-10, Graphics.LEFT|Graphics.BOTTOM);   
        
        // Requests a garbage collection after every repaint.
        Runtime.getRuntime().gc();
    }
    
    //----------------------------------------------------------------------------------
    // HANDLE PHYSICAL KEYPRESS:
    protected final void keyPressed(int code)
    {
        int keyCode;
        
        // Raw codes go through the shared KeyMapper, so the cases below use its codes: 221 to 225
        // for directions and fire, and -201 for the left soft key.
        keyCode = KeyMapper.getInstance().mapKey(code);
        
        switch(keyCode)
        {
            case 221: // up
            {
                // In stages 1 and 2 every direction flips between the two options. In stage 0, up
                // and left go back one with wrap-around, so 0 becomes (0+5-1)%5 = 4.
                if(stage==2) selected=1-selected;
                if(stage==1) selected=1-selected;                
                if(stage==0) selected = (selected+optionCount-1)%optionCount;

                repaint();                
                break;
            }
            case 222: // down
            {
                if(stage==2) selected=1-selected;
                if(stage==1) selected=1-selected;
                // Down and right step forward and wrap, so 4 becomes (4+1)%5 = 0.
                if(stage==0) selected = (selected+1)%optionCount;

                repaint();                
                break;
            }
            case 223: // left
            {
                if(stage==2) selected=1-selected;
                if(stage==1) selected=1-selected;
                if(stage==0) selected = (selected+optionCount-1)%optionCount;

                repaint();                
                break;
            }
            case 224: // right
            {
                if(stage==2) selected=1-selected;
                if(stage==1) selected=1-selected;
                if(stage==0) selected = (selected+1)%optionCount;

                repaint();           
                break;
            }
            case -201: // left softkey
            {
                if(stage==0)
                {
                    // Leaves setup for the midlet's menu without changing any stored choice.
                    midlet.sunnetMenu();
                    break;
                }
                if(stage==1)
                {
                    // Going back resets selected to 0, so the previous step's highlight starts at
                    // its first option.
                    selected = 0;
                    stage = 0;
                    repaint();           
                    break;
                }
                if(stage==2)
                {
                    selected = 0;
                    stage = 1;
                    repaint();           
                    break;
                }
                break;
            }            
            case 225: // fire
            {
                if(stage==0)
                {
                   // Stores the track's id, speed and time; with selected 0 these are 1, 90 and
                   // 240.
                   midlet.music = musicIds[selected];
                   midlet.Speed = musicSpeeds[selected];
                   midlet.musicTime = musicTimes[selected];
                   
                   selected = 0;
                   stage = 1;
                   repaint();           
                   break;
                }
                
                if(stage==1)
                {
                   // Style 0 or 1 is stored as 1 or 2.
                   midlet.kindofGame = selected+1;   
                   selected = 0;
                   stage = 2;
                   repaint();           
                   break;
                }
                if(stage==2)
                {
                    // 0 means the left character and 1 the right.
                    midlet.Sex = selected;
                    // Both references are checked for null before the previous MIDI player is
                    // closed ahead of newGame.
                    if(midlet.auditioncanvas != null)
                    {
                        if(midlet.auditioncanvas.midiPlayer != null)
                          midlet.auditioncanvas.midiPlayer.close();
                    }
    
                    Runtime.getRuntime().gc();
                    midlet.newGame();
                    break;
                }
            }
        }

    }
}
