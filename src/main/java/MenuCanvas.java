/*
 * Draws a full-screen start menu: a two-colour gradient frame with moving markers, and a five-row
 * scrolling window over ten labels in English or Vietnamese. The constructor starts a Timer that
 * runs a MenuTimerTask every 100 ms, and paint places the markers from the fields slide and phase.
 * keyPressed passes raw key codes through KeyMapper, moves selected and topIndex, and calls
 * activateItem. activateItem copies the language and sound settings onto SplashCanvas.midlet
 * before handing the display to another screen, and it cancels the timer when leaving for the
 * game, help, high score or exit.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

public final class MenuCanvas extends Canvas {
    private Timer timer;
    private TimerTask menuTask;
    /**
     * Initialised true and read by both paint and activateItem, so menu drawing and item actions
     * happen only while it stays true.
     */
    private boolean menuShown=true;
    /**
     * Index of the highlighted label; key handling keeps it within topIndex to topIndex + 4 so the
     * highlight is always on a visible row.
     */
    private int selected;
    /**
     * language 0 picks the English labels and any other value the Vietnamese ones; soundOn flips
     * between 0 and 1, and 1 makes row 6 read as the "off" label.
     */
    public int language,soundOn;
    /**
     * First of the five visible rows, ranging from 0 to items.length - 5 (5 for ten labels).
     */
    private int topIndex;
    /**
     * Shifts the top and bottom markers in sixteenths of the screen width.
     */
    int slide;
    private boolean ready;
    /**
     * lineFont only sets frame geometry and row spacing; itemFont is the font the labels are drawn
     * with.
     */
    private Font lineFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Shifts the side markers in half line heights.
     */
    int phase;
    // 0: the gradient runs down the bar, otherwise across it
    private static int orientation = 1;
    private String[] items;
    /**
     * Index order must match the switch in activateItem: 0 new game, 1 continue, 5 language, 6
     * sound, 7 help, 8 high score, 9 exit.
     */
    private String[] vietnameseLabels = new String[] {"Ván mới","Tiếp tục","Tải Game khác","Tải Theme","Nhạc chuông","English","Bật âm thanh","Hướng dẫn","Điểm cao","Thoát" };
    private String[] englishLabels =new String[] {"New Game","Continue","Other Game","Download Theme","Ringtone","Tiếng Việt","Sound On","Help","Hight Score","Exit" };
    /**
     * Each names array pairs index by index with its codes array, and both go to ListCanvas
     * together.
     */
    private String[] themeNames = {"1. Cute","2. Love","e. Sexy","4. Sport","5. Film","6. Thiên Nhiên","7. Tết Ngày lễ","8. Người đẹp","9. Phim hoạt hình","10. Vũ khí","11. Bigbang","12. YouAreHandSome","13. BOF","14. Logo","15. Kinh dị","16. Game","17. Cỏ 4 lá","18. MU","19. Chelsea","20. Barca","21. Baby","22. Bikini","23. Super Junior","24. Doremon","25. Pink"};
    private String[] themeCodes = {"Cute","Love","Sexy","Sport","Film","Nature","TET","Woman","Cartoon","Weapon","Bigbang","YouAreHandSome","BOF","Logo","Kinhdi","Game","Co4la","MU","Chelsea","Barca","Baby","Bikini","suju", "Doremon","Pink"};
    private String[] ringtoneNames = {"1. Nhạc chế 5","2. Nhạc chế 1","3. Nhạc chế 2 ","4. Nhạc chế 3","5. Nhạc chế 4","6. Top 1","7. Top 2","8. Top 3","9. Top 4","10. Top 5","11. Quảng cáo 1","12. Quảng cáo 2","13. Quảng cáo 3","14. Quảng cáo 4","15. Quảng cáo 5"};
    private String[] ringtoneCodes = {"nhacdoc5","nhacdoc1","nhacdoc2","nhacdoc3","Nhacdoc4","top1","top2","top3","top4","top5","quangcao1","quangcao2","quangcao3","quangcao4","quangcao5"};
    private String[] gameNames ={"1. Audition", "2. Pikachu", "3. Kim Cương","4. Contra","5. Fifa","6. Mario","7. Pacman","8. Dò mìn","9. Cờ vua","10. Cờ tướng","12. Harry","13. Xếp hình","14. Xếp bài","15. Sudoku","16. Đào vàng","17. Line 98","18. Không chiến","19. Gấu trúc","20. Nông trại","21. Trồng hoa","22. Nuôi thú","23. Giải cứu","24. Ninja","25. Tẩu thoát", "26. Doremon","27. Gunbound","28. Hugo","29. Boom","30. RobinHood","31. Khi con", "32. Alibaba","33. Cướp biển", "34. Xây thành", "35. Tank","36. Bắn trái cây","37. Titanic","38. Cờ vây","39. Cá ngựa","40. Phòng thủ","41. Cưa bom","42. Xếp thuốc","43. Boxing","44. Bi sắt","45. UFO","46. Hứng trứng", "47. Seven Seas","48. Tom And Jerry","49. Sắc màu","50. Pacman"};
    private String[] gameCodes = {"Audition", "Pikachu", "KimCuong","Contra","Fifa","Mario","Pacman","Domin","Covua","Cotuong","Harry","Xephinh","Xepbai","Sudoku","Daovang","Line9","Khongchien","Gautruc","Nongtrai","Tronghoa","Nuoithu","Giaicuu","Ninja","Tauthoat", "Doremon","Gunbound","Hugo","Boom","Robinhood","Khicon", "Alibaba","Cuopbien", "Xaythanh", "Tank","bantraicay","Titanic","Covay","Cangua","phongthu","cuabom","Xepthuoc","Boxing","Bisat","UFO","SaveEgg", "7Seas","TomJerry","Sacmau","Pacman"};
    public MenuCanvas(){
    	selected=0;
    	topIndex=0;
    	setFullScreenMode(true);
    	timer = new Timer();
    	menuTask = new MenuTimerTask(this);
    	// Zero delay, so the first run happens at once and then every 100 ms.
    	timer.schedule(menuTask, 0, 100);
    	}
    protected final void paint(Graphics graphic) {
		graphic.setColor(0x0);
		graphic.fillRect(0,0 ,getWidth(), getHeight() );
		
		if (menuShown) {
			int x = getWidth() / 2;
			// Centres five rows vertically, for example H = 320 and line height 16 give (320 - 80)
			// / 2 = 120.
			int y = (getHeight() - lineFont.getHeight() * 5) / 2;
			orientation=1;
			
		    int frontColor=packColor(0, 250, 240, 0);
		    int backColor=packColor(0, 255, 100, 0);
		    int borderColor=packColor(0, 255, 255, 255);
			// The top and bottom edges are each two halves starting at W/8 and W/2, with colours
			// swapped, so the back colour meets in the middle; with W = 240 the halves start at 30
			// and 120 and are 91 wide.
			drawGradientBar(graphic, frontColor, backColor, getWidth()/8, (getHeight() - 7 * lineFont.getHeight() ) /2, getWidth()*3/8+1, 2,0);
			drawGradientBar(graphic, backColor, frontColor, getWidth()*2*2/8, (getHeight() - 7 * lineFont.getHeight() ) /2, getWidth()*3/8+1, 2,0);

			drawGradientBar(graphic, frontColor, backColor, getWidth() / 8,(getHeight() + 7 * lineFont.getHeight())  / 2, getWidth()*3/8+1, 2,0);
			drawGradientBar(graphic, backColor, frontColor, getWidth()*2*2/8, (getHeight() +7 * lineFont.getHeight()) /2, getWidth()*3/8+2, 2,0);
			
			// An 8-pixel marker that moves right along the top edge, for example W = 240 and slide
			// = 3 give x = 30 + 45 = 75; the bottom marker mirrors it leftward from 7W/8 - 8.
			drawGradientBar(graphic, borderColor, backColor, getWidth()/8 + slide * getWidth() / 16, (getHeight() - 7 * lineFont.getHeight()) / 2 , 8, 2, 0);
			drawGradientBar(graphic, borderColor, backColor, getWidth()*7/8 - slide * getWidth() / 16 -8,(getHeight() +7 * lineFont.getHeight()) / 2 , 8, 2, 0);
			
			// The following bars grade from top to bottom, forming the left and right edges, each
			// split at H/2.
			orientation=0;

			drawGradientBar(graphic, frontColor, backColor, getWidth()/8 ,(getHeight() - 7 * lineFont.getHeight()) / 2 , 2, 7 * lineFont.getHeight() / 2 +1, 0);
			drawGradientBar(graphic, backColor, frontColor, getWidth()/8 ,(getHeight() ) / 2 , 2, 7 * lineFont.getHeight() / 2+1, 0);

			drawGradientBar(graphic, frontColor, backColor, getWidth()*7/8 ,(getHeight() - 7 * lineFont.getHeight()) / 2 , 2, 7 * lineFont.getHeight() / 2+1, 0);
			drawGradientBar(graphic, backColor, frontColor, getWidth()*7/8 ,(getHeight() ) / 2 , 2, 7 * lineFont.getHeight() / 2 +1, 0);
			
			drawGradientBar(graphic, backColor, frontColor, getWidth()*7/8 ,(getHeight() ) / 2 , 2, 7 * lineFont.getHeight() / 2 +1, 0);

			// With H = 320 and line height 16, phase 0 puts the left marker at y 210 and the right
			// one at 104, and phase 7 puts them at 154 and 160, so they move toward each other.
			drawGradientBar(graphic, borderColor, backColor, getWidth()/8 ,(getHeight() -12 + (7 - phase) * lineFont.getHeight()) / 2 , 2,6, 0);
			drawGradientBar(graphic, borderColor, backColor, getWidth()*7/8 ,(getHeight()  + ((phase-7) * lineFont.getHeight()))  / 2 , 2, 6, 0);
			
			drawItems(graphic, x, y, lineFont.getHeight());
		} else {
			graphic.setColor(255, 255, 255);
			graphic.drawString("Game here",getWidth()/29,getHeight()/2, 0);
		}
		
		System.gc();
	}
	/**
	 * Draws a one-pixel line for each step of the gradient, blending from startColor to endColor;
	 * it needs a length of at least two along the gradient because s - 1 is a divisor.
	 */
	private static void drawGradientBar(Graphics graphic, int startColor, int endColor, int x, int y, int w, int h, int barSize) {
        int c1, c2, c3;
        final int s = (0 == orientation) ? h : w;
        

        for (int i = 0; i < s; i++) {
            // Weight of startColor: with s = 4, i = 0 gives 4 (pure start), i = 1 gives 8/3 = 2
            // (even mix) and i = 3 gives 0 (pure end).
            int w2 = (s * (s - 1 - i) / (s - 1));
            c1 = ((startColor >> 16) & 0xff) * w2 + ((endColor >> 16) & 0xff) * (s - w2);
            c2 = ((startColor >> 8) & 0xff) * w2 + ((endColor >> 8) & 0xff) * (s - w2);
            c3 = (((startColor) & 0xff) * w2 + ((endColor) & 0xff) * (s - w2));
            
            // Dividing each weighted sum by s brings the channel back into the 0 to 255 range
            // before it is repacked as 0xRRGGBB.
            graphic.setColor((c1 / s<<16 ) | ((c2 / s << 8)  | (c3 / s)));

            if (0 == orientation) {
                graphic.drawLine(x, y + i, x + w - 1, y + i);
            } else {
                graphic.drawLine(x + i, y, x + i, y + h - 1);
            }
        }
    }
	 /**
	  * Packs the channels as 0xRRGGBB, for example (0, 255, 100, 0) gives 0xFF6400.
	  */
	 private static int packColor(int alpha, int r, int g, int b) {
	        return 0 | r << 16 | g << 8 | b;
	    }
	//Vẽ menu
	private void drawItems(Graphics graphic,
			   int x,int y, 
			   int lineHeight) {
    	

    	// Chosen again on every paint, so a language change shows on the next repaint.
    	if (language==0) items=englishLabels;
    		else items=vietnameseLabels;
    	graphic.setFont(itemFont);
    	// Draws the five rows from topIndex, each horizontally centred on x using the width of its
    	// label in items.
    	for (int item = topIndex; item < (topIndex +5); ++item) { //se in lan luot 5 dong cua danh sach
    		if (selected == item) {
    			graphic.setColor(255, 240, 0);
    		} else {
    			// MIDP setColor uses only the low 24 bits, so this gives white.
    			graphic.setColor(0xffffffff);
    		}
    		// Row 6 shows the "off" wording while sound is on, so the label names the action a
    		// press will take.
    		if ((item == 6)&&(soundOn==1)){
    			// The row step is lineHeight * 57 / 56 in integer maths, so 16 and 28 stay 16 and
    			// 28, and the extra pixel only appears once lineHeight reaches 56.
    			if (language==0) graphic.drawString("Sound Off", x - itemFont.stringWidth(items[item])/2, y+(item - topIndex)*(lineHeight * 57 / 56), 0);
    			else graphic.drawString("Tắt âm thanh", x - itemFont.stringWidth(items[item])/2, y+(item - topIndex)*(lineHeight * 57 / 56), 0);
    		} else graphic.drawString(items[item], x - itemFont.stringWidth(items[item])/2, y+(item - topIndex)*(lineHeight * 57 / 56), 0);
    	}
    }
	
	/**
	 * Dispatches on the value KeyMapper returns: -203 and 225 activate the selection, 221 and 222
	 * move it, and the remaining codes only repaint.
	 */
	protected final void keyPressed(int keyCode) {
        switch (KeyMapper.getInstance().mapKey(keyCode)) {
	    case -203:
	    	activateItem();
	    	repaint();
	    	break;
	    	
	    case -202:
	    	System.out.println("*******");
	    	repaint();
	    	break;
	    
	    case -201:
	    	System.out.println("*******");
	    	repaint();
	    	break;
	    
	    case 221: // move selection up, wrapping to the last item
		    if (selected>0){
		    	if (topIndex==selected) topIndex--;
		    	selected--;
		    } else {
		    	// Wrapping from the first item shows the last full page, for example ten labels
		    	// give selected 9 and topIndex 5.
		    	selected=items.length-1;
		    	topIndex=items.length-5;
		    }
		    System.out.println("*******");
		    repaint();
		    break;
		    
		case 222: // move selection down, wrapping to the first item
		    if (selected<items.length-1){
		    	// Scrolls the window down once the highlight leaves its bottom row.
		    	if (selected==(topIndex +4)) topIndex++;
		    	selected++;
		    } else {
		    	selected=0;
		    	topIndex=0;
		    }
		    repaint();
		    break;
		    
		case 223:
			repaint();
			break;
		case 224:
			repaint();
			break;
		case 225:
			activateItem();
		    System.out.println("*******");
		    repaint();
		    break;
	}   
  }
	/**
	 * Does nothing unless the menu is shown; each case matches a label index in the label arrays.
	 */
	private void activateItem() {
		if (menuShown) switch (selected) {
		case 5:
			// Sets items straight away so key handling uses the new array before the next paint.
			if (language==1) {language = 0; items=englishLabels;}
			else {language = 1;items=vietnameseLabels;}
			break;
		case 6:
			// 1 - soundOn turns 0 into 1 and 1 into 0, and the result is copied to the midlet at
			// once.
			soundOn=1-soundOn;
			SplashCanvas.midlet.itemSound=soundOn;
			break;
		case 9:
			SplashCanvas.midlet.langID=language;
	    	SplashCanvas.midlet.itemSound=soundOn;
			// A cancelled java.util.Timer accepts no further tasks, so the menu animation is not
			// restarted once this runs.
			timer.cancel();
	    	SplashCanvas.midlet.doExit();
			break;
		case 0:
			SplashCanvas.midlet.langID=language;
	    	SplashCanvas.midlet.itemSound=soundOn;
	    	SplashCanvas.midlet.gameSetting();
	    	timer.cancel();
	    	System.gc();
			break;
		// Resumes the existing game canvas if there is one; otherwise, or when its gameState is 1,
		// a new game is set up as in case 0.
		case 1:
			SplashCanvas.midlet.langID=language;
	    	SplashCanvas.midlet.itemSound=soundOn;
				if (SplashCanvas.midlet.auditioncanvas==null) {
					SplashCanvas.midlet.gameSetting();
					timer.cancel();
				}
				else {
					if (SplashCanvas.midlet.auditioncanvas.gameState==1) {
						SplashCanvas.midlet.gameSetting();
						timer.cancel();
					} else {
						SplashCanvas.midlet.auditioncanvas.stopped=false;
						timer.cancel();
						SplashCanvas.midlet.auditioncanvas.startGame();
						SplashCanvas.midlet.auditioncanvas.prepareRound();
						SplashCanvas.midlet.display.setCurrent(SplashCanvas.midlet.auditioncanvas);
						try {
							// The VolumeControl is fetched once and cached on the game canvas for
							// later resumes.
							if (SplashCanvas.midlet.auditioncanvas.volumeControl==null)
								{
								SplashCanvas.midlet.auditioncanvas.volumeControl = (VolumeControl)SplashCanvas.midlet.auditioncanvas.midiPlayer.getControl("VolumeControl");
								}
							if (soundOn==0) {
								SplashCanvas.midlet.auditioncanvas.volumeControl.setMute(true);
							}
							else 	{
								SplashCanvas.midlet.auditioncanvas.volumeControl.setMute(false);
							}
							SplashCanvas.midlet.auditioncanvas.midiPlayer.start();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
				}
			break;
		case 8:
			SplashCanvas.midlet.langID=language;
	    	SplashCanvas.midlet.itemSound=soundOn;
			SplashCanvas.midlet.highScore();
	    	timer.cancel();
			break;	
		case 7:
			SplashCanvas.midlet.langID=language;
	    	SplashCanvas.midlet.display.setCurrent(new HelpCanvas(SplashCanvas.midlet));
	    	timer.cancel();
			break;	
		// The timer is not cancelled for the list screens, so this canvas keeps its schedule while
		// a list is shown.
		case 2://gameStore
			Display.getDisplay(SplashCanvas.midlet).setCurrent( new ListCanvas("BM5","8733",gameNames,gameCodes,this,SplashCanvas.midlet));
			break;
		case 3://Themes
			Display.getDisplay(SplashCanvas.midlet).setCurrent( new ListCanvas("TH1","8733",themeNames,themeCodes,this,SplashCanvas.midlet));
			break;
		case 4://Ringtone
			Display.getDisplay(SplashCanvas.midlet).setCurrent( new ListCanvas("HT1","8733",ringtoneNames,ringtoneCodes,this,SplashCanvas.midlet));
			break;
		}   
	  }
}
