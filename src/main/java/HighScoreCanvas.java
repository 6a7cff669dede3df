/*
 * Shows the three stored high scores with their names and a Back label, in English when langID is
 * 0 and in Vietnamese otherwise. The constructor reads the record once and parses it into names
 * and scores with the same bar-separator format writeScore uses, so the screen shows the table as
 * it was when the canvas was built. Pressing the key mapped to -201 returns to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighScoreCanvas extends Canvas {
    private AuditionMidlet midlet;
    private int score1;
    private int score2;
    private int score3;
    private String name1;
    private String name2;
    private String name3;
    private String scoreText;
    public HighScoreCanvas(AuditionMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        scoreText = "0";
        // Without a store, scoreText stays "0", which has no five-bar separator and so falls back
        // to the default table below.
        if(this.midlet.scoreStore != null)
        	scoreText = this.midlet.scoreStore.readRecord();
        System.out.println("Score: "+ scoreText);
        if(scoreText == null){
			scoreText = "Player1|0||Player2|||0||||Player3|||||0";
		}else{
			if(scoreText.indexOf("|||||") < 0)
			{
				scoreText = "Player1|0||Player2|||0||||Player3|||||0";
			}
		}
        // The separators grow from one to five bars, so the first match of each marks the end of
        // the field before it, for example "Player1" ends at the first bar.
        name1 = scoreText.substring(0, scoreText.indexOf("|")); 
		name2 = scoreText.substring(scoreText.indexOf("||")+2, scoreText.indexOf("|||"));
		name3 = scoreText.substring(scoreText.indexOf("||||")+4, scoreText.indexOf("|||||"));
		
		//GET SCORE
		score1 = Integer.parseInt(scoreText.substring(scoreText.indexOf("|")+1, scoreText.indexOf("||")));
		score2 = Integer.parseInt(scoreText.substring(scoreText.indexOf("|||")+3, scoreText.indexOf("||||")));
		// The third score runs from the five-bar separator to the end of the string.
		score3 = Integer.parseInt(scoreText.substring(scoreText.indexOf("|||||")+5, scoreText.length()));
		
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        //Title
        
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        if(midlet.langID == 0){
        	g.drawString("HIGH SCORE", getWidth()/2, 20,  Graphics.BASELINE | Graphics.HCENTER);
        }
        else{
        	g.drawString("\u0110I\u1ec2M CAO", getWidth()/2, 20,  Graphics.BASELINE | Graphics.HCENTER);
        }
        
        //Display Score
        
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x00FFFFFF);
        // The rows sit at fixed y values of 50, 70 and 90, with the rank on the left, the name at
        // x 20 and the score right-aligned 5 pixels from the right edge.
        g.drawString("1. ", 5, 50,  Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00FF0000);
        g.drawString(name1, 20,  50, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00FFFF00);
        g.drawString(""+score1, getWidth()-5, 50, Graphics.TOP | Graphics.RIGHT);
        
        g.setColor(0x00FFFFFF);
        g.drawString("2. ", 5, 70,  Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00FF0000);
        g.drawString(name2, 20, 70 , Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00FFFF00);
        g.drawString(""+score2, getWidth()-5, 70 , Graphics.TOP | Graphics.RIGHT);
        
        
        g.setColor(0x00FFFFFF);
        g.drawString("3. ", 5, 90,  Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00FF0000);
        g.drawString(name3, 20, 90,  Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00FFFF00);
        g.drawString(""+score3, getWidth()-5, 90 , Graphics.TOP | Graphics.RIGHT);
        
        
        g.setColor(0x00FFFFFF);
        if(midlet.langID == 0){
        	g.drawString("Back", 10, getHeight()-5 , Graphics.LEFT | Graphics.BOTTOM);
        }else{
        	g.drawString("Quay l\u1ea1i", 10, getHeight()-5 , Graphics.LEFT | Graphics.BOTTOM);
        }
        Runtime.getRuntime().gc();
    }

    protected final void keyPressed(int keyID) {
    	System.out.println(keyID);
    	Runtime.getRuntime().gc();
        // Any other mapped key is ignored.
        switch(KeyMapper.getInstance().mapKey(keyID)){
            default:
                break;

            // back to the menu
            case -201:
            	midlet.sunnetMenu();
              break;

        }
    }
}
