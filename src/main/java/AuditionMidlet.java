/*
 * Runs the game's MIDlet: on first start it opens the score store, derives a unit size from the
 * screen height, loads and scales every sprite sheet, and shows the splash screen. The menu,
 * setup, game and high-score screens are swapped in by setting the Display's current screen, and
 * they read the public fields here (language, sound, sprites, Score) as shared state. Saving a
 * score goes saveScore, then commandAction on Submit, then writeScore, which merges the player
 * into a three-entry table kept as one delimited string and then shows the high-score screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class AuditionMidlet extends MIDlet implements CommandListener {
	public AuditionCanvas auditioncanvas;
	public Display display;
	public Image image;
	public Sprite arrow0Sprite, arrow1Sprite, arrow2Sprite, scoreSprite,
			numSprite, stylesprite;
	public BlankCanvas screen;
	/**
	 * One sixteenth of the screen height, the unit all scaled sprites are sized from; set once in
	 * startApp before loadImage runs.
	 */
	public int size;
	public Image stageImage;
	public Image lightImage;
	/**
	 * langID 0 selects the English strings and any other value the Vietnamese ones; startApp
	 * starts it at 1.
	 */
	public int langID, itemSound, Speed;
	public int music, musicTime;
	public MenuCanvas sunnetCanvas;
	public SplashCanvas sunnetflash;
	
	public int kindofGame;
	public ScoreStore scoreStore;
	public HighScoreCanvas highscore;
	/**
	 * The finished game's score, which writeScore compares against the stored table.
	 */
	public int Score;
	private Form scoreForm;
	private Command submitCommand;
	private TextField nameField;
	public String yourname;
	public int Sex;
	public Sprite girlauSprite1;
	public Sprite girlauSprite2;
	public Sprite auSprite1;
	public Sprite auSprite2;
	public Sprite girlauSprite3;
	public Sprite girlauSprite4;
	public Sprite auSprite3;
	public Sprite auSprite4;
	public Sprite scoreSprite2;
	public Image auImage1;
	public Image auImage2;
	public Image girlImage1;
	public Image girlImage2;
	public Image auImage3;
	public Image auImage4;
	public Image girlImage3;
	public Image girlImage4;
	public Image light;
	public Sprite lightSprite;
	
	public void startApp() {
		// a resume after pauseApp keeps the running screens and settings
		if (display != null) return;
		scoreStore = new ScoreStore();
		this.display = Display.getDisplay(this);
		screen = new BlankCanvas();
		// For example a 320-pixel-high screen gives size 20.
		this.size = this.screen.getHeight() / 16;
		langID = 1;
		itemSound = 1;
		// If an image fails to load, the error is only printed and the splash screen is still
		// shown, so sprites loaded after the failing one stay null.
		try {
			this.loadImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		/** Load Splash */
		sunnetflash = new SplashCanvas(this);
		display.setCurrent(sunnetflash);
		Sex = 0;
	}
	public void saveScore ()
	{
		if (langID == 0) {
			scoreForm = new Form("Save Score");
		}
		else {
			scoreForm = new Form("L\u01b0u \u0111i\u1ec3m");
		}
		// create a submit command
		if (langID == 0) {
			submitCommand = new Command("Submit", Command.SCREEN, 1);
			// create a TextField and insert it into the form
			nameField = new TextField("Your Name:", "", 30, TextField.ANY);
		}
		else {
			submitCommand = new Command("L\u01b0u", Command.SCREEN, 1);
			// create a TextField and insert it into the form
			nameField = new TextField("T\u00ean:", "", 30, TextField.ANY);
		}
		
		scoreForm.append(nameField);
		scoreForm.addCommand(submitCommand);
		scoreForm.setCommandListener(this);
		// The form replaces the current screen, and its Submit command is handled by commandAction
		// in this class.
		display.setCurrent(scoreForm);
	}
	/**
	 * Reads the stored table, inserts yourname and Score at their rank, writes the table back and
	 * always ends on the high-score screen, even when the write fails.
	 */
	public void writeScore () throws RecordStoreException
	{
		// Record format: name1|score1||name2|||score2||||name3|||||score3
		String s = "";
		if((s = scoreStore.readRecord()) == null){
			// A missing record, or one without the five-bar separator, is replaced by a default
			// table with three zero scores.
			s = "Player1|0||Player2|||0||||Player3|||||0";
		}
		else{
			if(s.indexOf("|||||") < 0)
			{
				s = "Player1|0||Player2|||0||||Player3|||||0";
			}
		}
		//GET NAME
		String name1 = s.substring(0, s.indexOf("|")); 
		String name2 = s.substring(s.indexOf("||")+2, s.indexOf("|||"));
		String name3 = s.substring(s.indexOf("||||")+4, s.indexOf("|||||"));
		
		//GET SCORE
		int score1 = Integer.parseInt(s.substring(s.indexOf("|")+1, s.indexOf("||")));
		int score2 = Integer.parseInt(s.substring(s.indexOf("|||")+3, s.indexOf("||||")));
		int score3 = Integer.parseInt(s.substring(s.indexOf("|||||")+5, s.length()));
		
		//CHECK SCORE
		try{
			// Comparisons are strict, so a score equal to an entry ranks below it; a score not
			// above score3 leaves the table unchanged, though it is still written back.
			if(this.Score > score1){
				name3 = name2;
				score3 = score2;
				name2 = name1;
				score2 = score1;
				name1 = this.yourname;
				score1 = this.Score; 
			}else if(this.Score > score2){
				name3 = name2;
				score3 = score2;
				name2 = this.yourname;
				score2 = this.Score; 
			}else if(this.Score > score3){
				name3 = this.yourname;
				score3 = this.Score; 
			}

			// Names cannot break this format, because commandAction turns any bar in them into a
			// space.
			scoreStore.writeRecord(""+name1+"|"+score1+"||"+name2+"|||"+score2+"||||"+name3+"|||||"+score3);
	   	} catch (RecordStoreNotOpenException e) {
		   			e.printStackTrace();
		   		} catch (InvalidRecordIDException e) {
		   			e.printStackTrace();
		   		} catch (RecordStoreException e) {
		   			e.printStackTrace();
		   		}
		   
		   		display.setCurrent(new HighScoreCanvas(this));
	}
	/** Load images */
	public void loadImage()  throws IOException{
		this.lightImage = Image.createImage(this.getClass().getResourceAsStream(
				"/light.png"));
		// Every scaled copy replaces the source image in the field, so only the resized version is
		// kept.
		this.lightImage = transparentResizeImage(this.lightImage, this.size / 2
				+ 2, this.size / 2 + 2);
		this.stageImage = Image.createImage(this.getClass().getResourceAsStream(
				"/sankhau2.png"));
		this.stageImage = transparentResizeImage(this.stageImage, this.screen
				.getWidth(), this.screen.getHeight());
		this.image = Image.createImage(this.getClass().getResourceAsStream(
				"/arrow0.png"));
		// The arrow sheets hold eight frames in a row, so with size 20 the image is 160 by 20 and
		// each frame is 20 by 20.
		this.image = transparentResizeImage(this.image, this.size << 3, this.size);
		this.arrow0Sprite = new Sprite(this.image, this.image.getWidth() / 8,
				this.image.getHeight());
		this.image = Image.createImage(this.getClass().getResourceAsStream(
		"/style.png"));
		// The style sheet is not scaled, so its frames stay at a fixed 50 by 50 pixels whatever
		// the screen size.
		this.stylesprite = new Sprite(this.image, 50,50);
		this.image = Image.createImage(this.getClass().getResourceAsStream(
				"/score.png"));
		// With size 20, (40 / 3) gives 13 by integer division, so the sheet is 1040 by 65 and each
		// of its eight frames is 130 wide.
		this.image = transparentResizeImage(this.image,
				(size << 1) / 3 * (10 * 8), (size << 1) / 3 * 5);
		this.scoreSprite = new Sprite(this.image, this.image.getWidth() / 8,
				this.image.getHeight());
		this.image = Image.createImage(this.getClass().getResourceAsStream(
				"/score2.png"));
		this.scoreSprite2 = new Sprite(this.image, this.image.getWidth() / 8,
		this.image.getHeight());
		this.image = Image.createImage(this.getClass().getResourceAsStream(
				"/auNumber.png"));
		// The number sheet holds eleven equal frames, each size by size after scaling.
		this.image = transparentResizeImage(this.image, this.size*11, this.size);
		this.numSprite = new Sprite(this.image, this.image.getWidth() / 11,
				this.image.getHeight());
		this.image = Image.createImage(this.getClass().getResourceAsStream(
				"/arrow1.png"));
		this.image = transparentResizeImage(this.image, this.size << 3, this.size);
		this.arrow1Sprite = new Sprite(this.image, this.image.getWidth() / 8,
				this.image.getHeight());
		this.image = Image.createImage(this.getClass().getResourceAsStream(
				"/arrow2.png"));
		this.image = transparentResizeImage(this.image, this.size << 3, this.size);
		this.arrow2Sprite = new Sprite(this.image, this.image.getWidth() / 8,
				this.image.getHeight());
		this.auImage1 = Image.createImage(this.getClass().getResourceAsStream(
		"/ausprite1.png"));
		// The character sheets are used unscaled, with fixed 100 by 100 frames.
		this.auSprite1 = new Sprite(auImage1,100,100);
		this.auImage2 = Image.createImage(this.getClass().getResourceAsStream(
		"/ausprite2.png"));
		this.auSprite2 = new Sprite(auImage2,100,100);
		this.girlImage1 = Image.createImage(this.getClass().getResourceAsStream(
				"/girlausprite1.png"));
		this.girlauSprite1 = new Sprite(girlImage1,100,100);
		this.girlImage2 = Image.createImage(this.getClass().getResourceAsStream(
		"/girlausprite2.png"));
		this.girlauSprite2 = new Sprite(girlImage2,100,100);
		this.auImage3 = Image.createImage(this.getClass().getResourceAsStream(
		"/ausprite3.png"));
		this.auSprite3 = new Sprite(auImage3,100,100);
		this.auImage4 = Image.createImage(this.getClass().getResourceAsStream(
		"/ausprite4.png"));
		this.auSprite4 = new Sprite(auImage4,100,100);
		this.girlImage3 = Image.createImage(this.getClass().getResourceAsStream(
		"/girlausprite3.png"));
		this.girlauSprite3 = new Sprite(girlImage3,100,100);
		this.girlImage4 = Image.createImage(this.getClass().getResourceAsStream(
		"/girlausprite4.png"));
		this.girlauSprite4 = new Sprite(girlImage4,100,100);
		this.light = Image.createImage(this.getClass().getResourceAsStream(
		"/den.png"));
		// Splits the light image into three equal frames side by side.
		this.lightSprite = new Sprite(light,light.getWidth()/3,light.getHeight());
	}

	public void gameSetting() {
		Display.getDisplay(this).setCurrent(new SetupCanvas(this));
	}

	public void sunnetMenu() {
		if (sunnetCanvas != null) {
			sunnetCanvas = null;
		}
		// A fresh menu is built on each visit and given the current sound and language settings
		// before it is shown.
		sunnetCanvas = new MenuCanvas();
		sunnetCanvas.soundOn = itemSound;
		sunnetCanvas.language = langID;
		display.setCurrent(sunnetCanvas);
	}

	public void newGame() {
		if (this.auditioncanvas != null) {
			auditioncanvas = null;
		}
		// Each new game gets a new canvas, which is started before it is made current; the garbage
		// collection between them releases the previous canvas.
		auditioncanvas = new AuditionCanvas(this);
		auditioncanvas.startGame();
		Runtime.getRuntime().gc();
		Display.getDisplay(this).setCurrent(auditioncanvas);
	}

	public void highScore() {
		Display.getDisplay(this).setCurrent(new HighScoreCanvas(this));
	}

	/**
	 * Scales by nearest neighbour and keeps per-pixel alpha, since the result is built with
	 * transparency processing on.
	 */
	public Image transparentResizeImage(Image srcImg, int dstWidth, int dstHeight) {
		int[] srcData = new int[srcImg.getWidth() * srcImg.getHeight()];
		srcImg.getRGB(srcData, 0, srcImg.getWidth(), 0, 0, srcImg.getWidth(),
				srcImg.getHeight());
		int srcWidth = srcImg.getWidth();
		int srcHeight = srcImg.getHeight();
		int[] dstData = new int[dstWidth * dstHeight];

		// Nearest-neighbour scaling
		int y = 0;
		while (y < dstHeight) {
			int x = 0;
			// Each destination row maps back to a source row by integer division, for example 40
			// source rows into 20 gives srcY = 2 * y.
			int srcY = y * srcHeight / dstHeight;
			while (x < dstWidth) {
				// For a 40-wide source scaled to 20, x = 5 picks srcX = 10; when enlarging,
				// neighbouring destination pixels repeat the same source pixel.
				int srcX = x * srcWidth / dstWidth;
				dstData[y * dstWidth + x] = srcData[srcY * srcWidth + srcX];
				x++;
			}
			y++;
		}
		return Image.createRGBImage(dstData, dstWidth, dstHeight, true);
	}

	public void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// Drops the references to the game and menu canvases and asks for garbage collection; no
		// store or timer is closed here.
		if (auditioncanvas != null)
			auditioncanvas = null;
		if (sunnetCanvas != null)
			sunnetCanvas = null;
		
		Runtime.getRuntime().gc();
	}
	public void doExit ()
	{
		try {
			// Called with unconditional true, so the MIDlet is reported destroyed right after
			// cleanup.
			destroyApp(true);
			this.notifyDestroyed();
		} catch (MIDletStateChangeException e) {
		};
	}
	@Override
	public void commandAction(Command command, Displayable displayable) {
		if(command == this.submitCommand){
			yourname = nameField.getString().replace('|', ' '); // '|' separates the record's fields
	        // An empty name writes nothing and leaves the form on screen.
	        if (yourname.length() > 0) {
	        	try {
					writeScore();
					
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (InvalidRecordIDException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
	        }
		}
		
	}
}
