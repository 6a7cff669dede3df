/*
 * Runs one rhythm-game screen on a full-screen canvas. On each beat the player enters a random
 * arrow pattern and then presses a beat key inside a timing window, while a computer opponent's
 * grade for that beat is rolled at random. startTimers puts two repeating tasks on a Timer, one
 * every speed milliseconds and one every 200 ms, each given this canvas. tick advances the beat
 * clock, and at each beat's end it moves phase and stage and calls prepareRound; onSecond advances
 * the song clock and switches gameState to the results screen. keyPressed turns keys into
 * pressedKind for judgeHit, and paint draws from all of this shared state.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class AuditionCanvas extends Canvas implements Runnable {
	
	/**
	 * Set true when a beat-key press lands inside the window and false on a miss. Nothing else
	 * resets it, so it keeps its value across beats; paint reads it with midlet.Sex to choose idle
	 * or dance frames.
	 */
	private boolean hitOk;
	private int badCount;
	private int coolCount;
	private int greatCount;
	private int perfectCount;
	private int missCount;
	private int maxCombo;
	/**
	 * -1 means no perfect streak. The first perfect makes it 0, so a value of 2 means three
	 * perfects in a row. maxCombo keeps the peak.
	 */
	private int combo;
	private int autoBadCount;
	private int autoCoolCount;
	private int autoGreatCount;
	private int autoPerfectCount;
	private int autoMissCount;
	private int maxAutoCombo;
	private int autoCombo;
	/**
	 * Number of arrows in the current pattern, 1 to 10. It is also one more than the index into
	 * every score table. It starts at 0, and prepareRound raises it to 1 before the first beat.
	 */
	private int stage;
	private Thread thread;
	public int gameState;
	private Timer frameTimer;
	private Timer beatTimer;
	/**
	 * Counts down by one per tick call, from beatTicks to 0. The centre of the timing window is at
	 * 20.
	 */
	private int ticksLeft;
	private int tickDummy;
	private Sprite[] arrowSprites;
	private Sprite boyPoseSprite1;
	private Sprite boyPoseSprite2;
	private Sprite girlPoseSprite1;
	private Sprite girlPoseSprite2;
	private Sprite boyPoseSprite3;
	private Sprite boyPoseSprite4;
	private Sprite girlPoseSprite3;
	private Sprite girlPoseSprite4;
	private Random random;
	/**
	 * Holds values 0 to 3 when gameKind is 1 and 0 to 7 otherwise, with -1 right after the last
	 * arrow. The 11 slots cover ten arrows at stage 10 plus that end marker. No key produces -1,
	 * so pressing past the last arrow resets matchIndex.
	 */
	private int[] beatPattern;
	/**
	 * Count of arrows entered correctly so far this round. It never exceeds stage because the -1
	 * marker cannot match.
	 */
	private int matchIndex;
	private int pressedKind;
	/**
	 * Width in ticks of the beat window used by judgeHit and drawn by paint. It starts at 10 and
	 * climbs to 20, and after that it swings between 14 and 20.
	 */
	private int perfectWindow;
	private boolean windowGrowing;
	private AuditionMidlet midlet;
	private boolean roundDone;
	private boolean autoPlayed;
	/**
	 * The player's grade this beat: 0 none, 1 bad, 2 cool, 3 great, 4 perfect. paint uses it
	 * directly as a scoreSprite frame; autoJudgement works the same way for the opponent.
	 */
	private int judgement;
	private int autoJudgement;
	/**
	 * 0 marks a playing beat; for any other value judgeHit ignores input and paint hides the
	 * arrows. Stages 6 to 9 alternate between 0 and 1, stage 10 counts down from 6, and onSecond
	 * sets 10 near the song's end.
	 */
	private int phase;
	/**
	 * For stages 6 to 9, the position in that stage's repeat cycle. stage only advances when it
	 * wraps back to 0.
	 */
	private int patternStep;
	/**
	 * Index of the arrow whose keys are mirrored, 0 to 8, at stage 10. At lower stages it is 10, a
	 * value matchIndex cannot reach there, so no arrow is mirrored.
	 */
	private int specialIndex;
	private int musicSecondsLeft;
	/**
	 * Each table is indexed by stage - 1. The last three give the perfect bonus for the 2nd and
	 * 3rd consecutive perfect, and from the 4th on scoreComboD times (1 + combo / 2).
	 */
	private int[] scoreBad;
	private int[] scoreCool;
	private int[] scoreGreat;
	private int[] scorePerfectBase;
	private int[] scoreComboB;
	private int[] scoreComboC;
	private int[] scoreComboD;
	private int playerScore;
	private int autoScore;
	public Player midiPlayer;
	private int	boyFrame;
	private Sprite scoreSprite;
	private Sprite numSprite;
	private int speed;
	private int gameKind;
	public VolumeControl volumeControl;
	private Image lightImage;
	public boolean stopped;
	private boolean canSaveScore;
	private String highScore;
	/**
	 * Ticks per beat. tick resets ticksLeft to this value, and judgeHit measures elapsed ticks
	 * against it.
	 */
	private static int beatTicks = 100;
	/**
	 * Set by judgeHit when the player scores at stage 10 and cleared when stage reaches 10. paint
	 * uses it (and autoFinalHit for the opponent) to play the long final dance, whose last frame
	 * returns stage to 6.
	 */
	private boolean finalHit;
	private boolean autoHitOk;
	private int girlFrame;
	private boolean autoFinalHit;
	private Sprite scoreSprite2;
	private Sprite lightSprite;
	/**
	 * Cycles 0 to 5 in onSecond, so the song clock drops once per six calls.
	 */
	private int frameDiv;

	/**
	 * Copies shared sprites and images from the midlet and starts the song before reading
	 * gameKind, speed and musicTime. speed must be set before prepareRound, because prepareRound's
	 * startTimers uses it as the tick period.
	 */
	public AuditionCanvas(AuditionMidlet midlet) {
		this.scoreBad = new int[] {	420, 525, 630, 735, 840, 2835, 3360, 3885, 4410, 32940 };
		this.scoreCool = new int[] { 600, 750, 900, 1050, 1200, 2700, 3200,	3700, 4200, 34200 };
		this.scoreGreat = new int[] { 900, 1125, 1350, 1575, 1800, 4050, 4800, 5550, 6300, 36300 };
		this.scorePerfectBase = new int[] { 1200, 1500, 1800, 2100, 2400, 5400, 6400, 7400, 8400, 38400 };
		this.scoreComboB = new int[] { 1850, 2250, 2700, 3150, 3600, 8100, 9600, 11100, 12600, 42600 };
		this.scoreComboC = new int[] { 2750, 3000, 3600, 4200, 4800, 10800, 12800, 14800, 16800, 46800 };
		this.scoreComboD = new int[] { 1500, 1800, 2100, 2400, 5400, 6400, 7400, 8400, 8400, 8400 };
		this.canSaveScore = false;
		this.setFullScreenMode(true);
		this.midlet = midlet;
		this.arrowSprites = new Sprite[3];
		this.arrowSprites[0] = midlet.arrow0Sprite;
		this.arrowSprites[1] = midlet.arrow1Sprite;
		this.arrowSprites[2] = midlet.arrow2Sprite;
		this.boyPoseSprite1 = midlet.auSprite1;
		this.boyPoseSprite2 = midlet.auSprite2;
		this.girlPoseSprite1 = midlet.girlauSprite1;
		this.girlPoseSprite2 = midlet.girlauSprite2;
		this.boyPoseSprite3 = midlet.auSprite3;
		this.boyPoseSprite4 = midlet.auSprite4;
		this.girlPoseSprite3 = midlet.girlauSprite3;
		this.girlPoseSprite4 = midlet.girlauSprite4;
		this.scoreSprite = midlet.scoreSprite;
		this.scoreSprite2 = midlet.scoreSprite2;
		this.numSprite = midlet.numSprite;
		this.lightImage = midlet.lightImage;
		this.lightSprite = midlet.lightSprite;
		this.lightSprite.setFrame(0);
		this.beatPattern = new int[11];
		this.random = new Random();

		// gameState still has its default of 0 here, so loadMusic's results-screen early return
		// does not apply.
		this.loadMusic("/" + this.midlet.music + ".mid");

		this.gameKind = this.midlet.kindofGame;
		this.speed = this.midlet.Speed;
		this.musicSecondsLeft = this.midlet.musicTime;
		this.hitOk = false;
		this.autoHitOk = false;
		this.boyFrame = 0;
		this.girlFrame = 0;
		this.playerScore = 0;
		this.autoScore = 0;
		this.badCount = 0;
		this.coolCount = 0;
		this.greatCount = 0;
		this.perfectCount = 0;
		this.missCount = 0;
		this.maxCombo = 0;
		this.autoBadCount = 0;
		this.autoCoolCount = 0;
		this.autoGreatCount = 0;
		this.autoPerfectCount = 0;
		this.autoMissCount = 0;
		this.maxAutoCombo = 0;
		this.phase = 0;
		this.combo = -1;
		this.autoCombo = -1;
		this.windowGrowing = true;
		this.perfectWindow = 10;
		this.ticksLeft = beatTicks;
		this.stage = 0;
		// With stage 0 and phase 0 this builds the first one-arrow pattern and starts both timers.
		this.prepareRound();
		this.gameState = 0;
		// Both timers already exist after prepareRound, so the null checks make this call do
		// nothing.
		this.startTimers();
		if (this.midlet.scoreStore != null) {
			this.highScore = this.midlet.scoreStore.readRecord();
		}
		// The high score is the text after the first "|||||" in the stored record; for example,
		// "x|||||1200" gives "1200". If there is no record or no marker, it becomes "0".
		if (this.highScore != null && this.highScore.indexOf("|||||") >= 0) {
			this.highScore = this.highScore.substring(this.highScore.indexOf("|||||") + 5, this.highScore.length());
		} else {
			this.highScore = "0";
		}
		this.frameDiv = 0;
	}

	/**
	 * run returns at once while gameState is 0 or 1, so this thread only keeps running for other
	 * values.
	 */
	public final void startGame() {
		this.stopped = false;
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Resets per-beat state and, on beats with phase 0 or 2, picks the next stage and draws a new
	 * pattern. Phases 1 and 3 to 6 keep the previous pattern and stage.
	 */
	void prepareRound() {
		this.matchIndex = 0;
		this.roundDone = false;
        this.autoPlayed = false;
        this.autoJudgement = 0;
        this.judgement = 0;
        this.startTimers();
        // Below stage 6 every call adds one arrow. Stage 6 repeats 3 patterns, stages 7 and 8
        // repeat 4, and stage 9 repeats 2; stage only rises when patternStep wraps to 0. For
        // example, at stage 9 patternStep goes 0 to 1, then 1 to 0, and stage becomes 10.
        if (this.phase == 0 || this.phase == 2) {
            if (this.stage == 10) {
                this.patternStep = 0;
            }
            if (this.stage < 6) {
                this.patternStep = 0;
            }
            if (this.stage == 6) {
                if (this.patternStep == 2) {
					this.patternStep = 0;
				} else {
					this.patternStep++;
				}
            }
            if (this.stage == 7) {
                if (this.patternStep == 3) {
					this.patternStep = 0;
				} else {
					this.patternStep++;
				}
            }
            if (this.stage == 8) {
                if (this.patternStep == 3) {
					this.patternStep = 0;
				} else {
					this.patternStep++;
				}
            }
            if (this.stage == 9) {
                if (this.patternStep == 1) {
					this.patternStep = 0;
				} else {
					this.patternStep++;
				}
            }
            if (this.patternStep == 0) {
                // Reaching this call again at stage 10 drops back to stage 6 with phase 1, so the
                // next beat is a rest beat.
                if (this.stage == 10) {
					this.stage = 6;
					this.phase = 1;
				} else {
                    this.stage++;
                    if (this.stage == 10) {
                        this.finalHit = false;
						this.autoFinalHit = false;
                    }
				}
            }
            for (int i = 0; i < this.stage; i++) {
            	if (this.gameKind == 1) {
            		this.beatPattern[i] = this.random.nextInt(4);
            	} else {
					this.beatPattern[i] = this.random.nextInt(8);
				}
            }
            // The -1 end marker lets judgeHit compare one slot past the last arrow without leaving
            // the array.
            this.beatPattern[this.stage] = -1;
        }
        // specialIndex is re-rolled on every call at stage 10, including rest phases.
        if (this.stage == 10) {
        	this.specialIndex = this.random.nextInt(9);
		} else {
			this.specialIndex = 10;
		}
	}

	protected final void paint(Graphics graphics) {
		if (this.gameState == 1) {
			// While the results screen shows, each repaint holds ticksLeft at 50.
			this.ticksLeft = 50;
			graphics.setColor(0);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			graphics.setColor(0xff0000);
			// A tie counts as a win.
			if (this.playerScore >= this.autoScore) {
				if (this.midlet.langID == 1) graphics.drawString("BẠN THẮNG", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
				else graphics.drawString("YOU WIN", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
			} else if (this.midlet.langID == 1) {
				graphics.drawString("BẠN THUA", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
			} else {
				graphics.drawString("YOU LOSE", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
			}
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.setColor(0xffffff);
			graphics.drawRoundRect(30, 30, this.getWidth() - 60, 120, 10, 10);
			graphics.setColor(0xffff00);
			graphics.drawString("BAD: ", 40, 40, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.badCount, this.getWidth() - 70, 40, Graphics.RIGHT | Graphics.TOP);
			graphics.drawString("COOL: ", 40, 55, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.coolCount, this.getWidth() - 70, 55, Graphics.RIGHT | Graphics.TOP);
			graphics.drawString("GREAT: ", 40, 70, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.greatCount, this.getWidth() - 70, 70, Graphics.RIGHT | Graphics.TOP);
			graphics.drawString("PERFECT: ", 40, 85, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.perfectCount, this.getWidth() - 70, 85, Graphics.RIGHT | Graphics.TOP);
			graphics.drawString("MISS: ", 40, 100, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.missCount, this.getWidth() - 70, 100, Graphics.RIGHT | Graphics.TOP);
			graphics.drawString("COMBO: ", 40, 115, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.maxCombo, this.getWidth() - 70, 115, Graphics.RIGHT | Graphics.TOP);
			graphics.drawString("SCORE: ", 40, 130, Graphics.LEFT | Graphics.TOP);
			graphics.drawString("" + this.playerScore, this.getWidth() - 70, 130, Graphics.RIGHT | Graphics.TOP);
			graphics.setColor(0xffffff);
			graphics.drawString("Menu", 10, this.getHeight() - 10, Graphics.LEFT
					| Graphics.BOTTOM);
			// Save is offered only when the score beats the stored one; canSaveScore then lets the
			// -202 key call saveScore.
			if (this.playerScore > Integer.parseInt(this.highScore)) {
				if (this.midlet.langID == 1) graphics.drawString("Lưu điểm", this.getWidth() - 10, this.getHeight() - 10, Graphics.RIGHT | Graphics.BOTTOM);
				else graphics.drawString("Save Score", this.getWidth() - 10, this.getHeight() - 10, Graphics.RIGHT | Graphics.BOTTOM);
				this.canSaveScore = true;
			}
			return;
		}
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setColor(0);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		graphics.drawImage(this.midlet.stageImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		this.lightSprite.setPosition(-20, this.getHeight() * 3 / 4 - 120);
		this.lightSprite.setVisible(true);
		this.lightSprite.paint(graphics);
		this.lightSprite.setPosition(this.getWidth() - 100, this.getHeight() * 3 / 4 - 120);
		this.lightSprite.setVisible(true);
		this.lightSprite.paint(graphics);
		// Animation steps only on repaints where ticksLeft is a multiple of i. Faster tick periods
		// use a smaller divisor; for example, speed 55 gives 4, so frames change at ticksLeft 100,
		// 96, 92 and so on.
		int i = 7;
		if (this.speed > 60) i = 3;
		else if (this.speed > 50) i = 4;
		else if (this.speed > 40) i = 5;
		if (this.ticksLeft % i == 0) {
			// With Sex 0 the boy follows the player's hitOk; with Sex 1 he follows the opponent's.
			// He idles on frames 0 to 1 after a miss and once the song clock hits 0.
			if ((!this.hitOk && this.midlet.Sex == 0) || (!this.autoHitOk && this.midlet.Sex == 1) || this.musicSecondsLeft < 1) {
				this.boyFrame = (this.boyFrame + 1) % 2;
			} else if (this.stage == 10 && ((this.hitOk && this.finalHit && this.midlet.Sex == 0) || (this.autoHitOk && this.autoFinalHit && this.midlet.Sex == 1))) {
				this.boyFrame = (this.boyFrame + 1) % 35;
				if (this.boyFrame == 34) {
					System.out.println( "Frame: " + this.boyFrame + " " + this.stage);
					this.stage = 6;
					this.boyFrame = 0;
					this.phase = 1;
				}
			} else {
				// The normal dance loops over frames 2 to 49 and skips the two idle frames.
				this.boyFrame = (this.boyFrame + 1) % 50;
				if (this.boyFrame < 2) this.boyFrame = 2;
			}
			// The girl mirrors the boy's roles: she idles on 0 to 2, the final dance ends at 38,
			// and the normal loop covers 3 to 16.
			if ((!this.autoHitOk && this.midlet.Sex == 0) || (!this.hitOk && this.midlet.Sex == 1) || this.musicSecondsLeft < 1) {
				this.girlFrame = (this.girlFrame + 1) % 3;
			} else if (this.stage == 10 && ((this.autoHitOk && this.midlet.Sex == 0) || (this.hitOk && this.midlet.Sex == 1 && this.autoFinalHit))) {
				this.girlFrame = (this.girlFrame + 1) % 39;
				if (this.girlFrame == 38) {
					this.stage = 6;
					this.girlFrame = 0;
					this.phase = 1;
				}
			} else {
				this.girlFrame = (this.girlFrame + 1) % 17;
				if (this.girlFrame < 3) this.girlFrame = 3;
			}
		}
		// During the final dance, frames 0 to 7 map to boyPoseSprite4 frames 5 to 12, frames 8 to
		// 31 flicker between 11 and 12, and frames 32 and 33 step back to 12 and 11.
		if (this.stage == 10 && ((this.hitOk && this.finalHit && this.midlet.Sex == 0) || (this.autoHitOk && this.autoFinalHit && this.midlet.Sex == 1))) {
			System.out.println("Frame boy: " + this.boyFrame);
			if (this.boyFrame < 8) {
				this.boyPoseSprite4.setFrame(this.boyFrame + 19 - 14);
			} else if (this.boyFrame < 32) {
				if (this.boyFrame % 2 == 0) {
					this.boyPoseSprite4.setFrame(11);
				} else {
					this.boyPoseSprite4.setFrame(12);
				}
			} else {
				this.boyPoseSprite4.setFrame(25 - this.boyFrame + 19);
			}
			this.boyPoseSprite4.setVisible(true);
			this.boyPoseSprite4.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 100);
			this.boyPoseSprite4.paint(graphics);
		} else if (this.boyFrame >= 29) {
			if (this.boyFrame % 29 < 14) {
				this.boyPoseSprite2.setFrame(this.boyFrame % 29);
				this.boyPoseSprite2.setVisible(true);
				this.boyPoseSprite2.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 100);
				this.boyPoseSprite2.paint(graphics);
			} else {
				this.boyPoseSprite4.setFrame(this.boyFrame % 29 - 14);
				this.boyPoseSprite4.setVisible(true);
				this.boyPoseSprite4.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 100);
				this.boyPoseSprite4.paint(graphics);
			}
		} else if (this.boyFrame < 15) {
			this.boyPoseSprite1.setFrame(this.boyFrame);
			this.boyPoseSprite1.setVisible(true);
			this.boyPoseSprite1.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 100);
			this.boyPoseSprite1.paint(graphics);
		} else {
			this.boyPoseSprite3.setFrame(this.boyFrame - 15);
			this.boyPoseSprite3.setVisible(true);
			this.boyPoseSprite3.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 100);
			this.boyPoseSprite3.paint(graphics);
		}
		// The girl's final dance chains three sheets: girlPoseSprite3 for 0 to 11 (offset +2),
		// girlPoseSprite2 for 12 to 25, and girlPoseSprite4 for 26 and up.
		if (this.stage == 10 && ((this.autoHitOk && this.autoFinalHit && this.midlet.Sex == 0) || (this.hitOk && this.finalHit && this.midlet.Sex == 1))) {
			if (this.girlFrame < 12) {
				this.girlPoseSprite3.setFrame(this.girlFrame + 2);
				this.girlPoseSprite3.setVisible(true);
				this.girlPoseSprite3.setPosition(this.getWidth() / 2, this.getHeight() * 3 / 4 - 100);
				this.girlPoseSprite3.paint(graphics);
			} else if (this.girlFrame - 12 < 14) {
				this.girlPoseSprite2.setFrame(this.girlFrame - 12);
				this.girlPoseSprite2.setVisible(true);
				this.girlPoseSprite2.setPosition(this.getWidth() / 2, this.getHeight() * 3 / 4 - 100);
				this.girlPoseSprite2.paint(graphics);
			} else {
				this.girlPoseSprite4.setFrame(this.girlFrame - 12 - 14);
				this.girlPoseSprite4.setVisible(true);
				this.girlPoseSprite4.setPosition(this.getWidth() / 2, this.getHeight() * 3 / 4 - 100);
				this.girlPoseSprite4.paint(graphics);
			}
		} else if (this.girlFrame < 15) {
			this.girlPoseSprite1.setFrame(this.girlFrame);
			this.girlPoseSprite1.setVisible(true);
			this.girlPoseSprite1.setPosition(this.getWidth() / 2, this.getHeight() * 3 / 4 - 100);
			this.girlPoseSprite1.paint(graphics);
		} else {
			this.girlPoseSprite3.setFrame(this.girlFrame - 15);
			this.girlPoseSprite3.setVisible(true);
			this.girlPoseSprite3.setPosition(this.getWidth() / 2, this.getHeight() * 3 / 4 - 100);
			this.girlPoseSprite3.paint(graphics);
		}
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setColor(0x00ffff);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		graphics.setColor(0xffff00);
		graphics.drawString("" + this.playerScore, this.getWidth() - 1, 10, Graphics.RIGHT | Graphics.TOP);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		graphics.setColor(0xfffff0);
		graphics.drawString("" + this.autoScore, this.getWidth() - 1, 30, Graphics.RIGHT | Graphics.TOP);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setColor(0x494f6b);
		graphics.fillRoundRect(5, this.getHeight() * 3 / 4 + this.getHeight() / 16 + this.getHeight() / 16, this.getWidth() - 10, this.midlet.size + 2, 10, 10);
		graphics.setColor(0xffffff);
		graphics.drawRoundRect(5, this.getHeight() * 3 / 4 + this.getHeight() / 16 + this.getHeight() / 16, this.getWidth() - 10, this.midlet.size + 2, 10, 10);
		// Matched arrows use arrowSprites[1], pending ones arrowSprites[0], and the mirrored arrow
		// at stage 10 arrowSprites[2]. Only i below 9 is drawn, so stage 10 shows nine arrows.
		if (!this.roundDone && this.phase == 0) {
			for (i = 0; i < this.matchIndex; i++) {
				this.arrowSprites[1].setFrame(this.beatPattern[i]);
				this.arrowSprites[1].setVisible(true);
				// The x position centres stage arrows on the screen. For example, with width 240,
				// size 20 and stage 4, they start at 80, 100, 120 and 140.
				this.arrowSprites[1].setPosition(this.getWidth() / 2 - this.stage * this.midlet.size / 2 + i * this.midlet.size, this.getHeight() * 3 / 4 + this.getHeight() / 16 + this.getHeight() / 16 + 1);
				this.arrowSprites[1].paint(graphics);
			}
			for (i = this.matchIndex; i < this.stage; i++) {
				if (i < 9) {
					int spriteIndex = 0;
					if (this.stage == 10 && this.specialIndex == i) {
						spriteIndex = 2;
					}
					this.arrowSprites[spriteIndex].setFrame(this.beatPattern[i]);
					this.arrowSprites[spriteIndex].setVisible(true);
					this.arrowSprites[spriteIndex].setPosition(this.getWidth() / 2 - this.stage * this.midlet.size / 2 + i * this.midlet.size, this.getHeight() * 3 / 4 + this.getHeight() / 16 + this.getHeight() / 16 + 1);
					this.arrowSprites[spriteIndex].paint(graphics);
				}
			}
		}
		graphics.setColor(0xffffff);
		// Stage 10 shows a single banner frame at the top. Other stages show a label plus the
		// stage number as a numSprite frame.
		if (this.stage == 10) {
			this.scoreSprite.setFrame(5);
			this.scoreSprite.setVisible(true);
			this.scoreSprite.setPosition(this.getWidth() / 2 - (this.midlet.size << 1) / 3 * 5, 10);
			this.scoreSprite.paint(graphics);
		} else if (this.phase >= 0) {
			this.scoreSprite.setFrame(7);
			this.scoreSprite.setVisible(true);
			this.scoreSprite.setPosition(20, this.getHeight() / 4 * 3);
			this.scoreSprite.paint(graphics);
			this.numSprite.setFrame(this.stage);
			this.numSprite.setVisible(true);
			this.numSprite.setPosition(20 + (this.midlet.size << 1), this.getHeight() / 4 * 3);
			this.numSprite.paint(graphics);
		}
		graphics.setColor(0x5e7bf9);
		graphics.fillRoundRect(this.getWidth() / 2 - 50,
				this.getHeight() * 3 / 4 + this.getHeight() / 16, 100,
				this.midlet.size / 2, 10, 10);
		graphics.setColor(0xffffff);
		graphics.drawRoundRect(this.getWidth() / 2 - 50,
				this.getHeight() * 3 / 4 + this.getHeight() / 16, 100,
				this.midlet.size / 2, 10, 10);
		graphics.setColor(0xb2c0fc);
		// Three nested bars centred at width/2 + 30 are pw, 4pw/6 and 2pw/6 pixels wide. For
		// example, pw 18 gives 18, 12 and 6.
		graphics.fillRect(
				this.getWidth() / 2 + 50 - 20 - this.perfectWindow * 3 / 6,
				this.getHeight() * 3 / 4 + this.getHeight() / 16,
				this.perfectWindow * 6 / 6, this.midlet.size / 2);
		graphics.setColor(0xdae0f9);
		graphics.fillRect(
				this.getWidth() / 2 + 50 - 20 - (this.perfectWindow << 1) / 6,
				this.getHeight() * 3 / 4 + this.getHeight() / 16,
				(this.perfectWindow << 2) / 6, this.midlet.size / 2);
		graphics.setColor(0xffffff);
		graphics.fillRect(this.getWidth() / 2 + 50 - 20
				- this.perfectWindow / 6, this.getHeight() * 3 / 4
				+ this.getHeight() / 16, (this.perfectWindow << 1) / 6,
				this.midlet.size / 2);
		// The marker moves one pixel right per tick. At ticksLeft 20, the tick judgeHit treats as
		// the centre, its left edge sits size/4 + 1 pixels left of the bars' centre, and the outer
		// bar spans the same ±pw/2 ticks judgeHit accepts.
		graphics.drawImage(this.lightImage, this.getWidth() / 2 - 50 + 100
				- this.ticksLeft - this.midlet.size / 4 - 1,
				this.getHeight() * 3 / 4 + this.getHeight() / 16 - 1, Graphics.TOP | Graphics.LEFT);
		if (this.judgement > 0) {
			this.scoreSprite.setFrame(this.judgement);
			this.scoreSprite.setVisible(true);
			this.scoreSprite.setPosition(this.getWidth() / 2 - (this.midlet.size << 1) / 3 * 5, (this.getHeight() << 1) / 3);
			this.scoreSprite.paint(graphics);
			if (this.combo > 0) {
				this.scoreSprite.setFrame(6);
				this.scoreSprite.setVisible(true);
				this.scoreSprite.setPosition(this.getWidth() / 2 + this.midlet.size * 3 - 15, this.getHeight() * 3 / 4 - this.midlet.size * 3 / 2);
				this.scoreSprite.paint(graphics);
				this.numSprite.setFrame(this.combo);
				this.numSprite.setVisible(true);
				this.numSprite.setPosition(this.getWidth() / 2 + this.midlet.size * 3 + 10, this.getHeight() * 3 / 4 - this.midlet.size * 3 / 5);
				this.numSprite.paint(graphics);
			}
		} else if (this.roundDone || (this.phase == 0 && this.ticksLeft < 20 - this.perfectWindow / 2)) {
			this.scoreSprite.setFrame(this.judgement);
			this.scoreSprite.setVisible(true);
			this.scoreSprite.setPosition(this.getWidth() / 2 - (this.midlet.size << 1) / 3 * 5, (this.getHeight() << 1) / 3);
			this.scoreSprite.paint(graphics);
		}
		// The opponent's grade is drawn at x width/2 - 90 when Sex is 1 and at width/2 + 10
		// otherwise. Frame 0 appears after a rolled miss.
		if (this.autoJudgement > 0) {
			this.scoreSprite2.setFrame(this.autoJudgement);
			this.scoreSprite2.setVisible(true);
			if (this.midlet.Sex == 1) {
				this.scoreSprite2.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 80);
			} else {
				this.scoreSprite2.setPosition(this.getWidth() / 2 + 10, this.getHeight() * 3 / 4 - 80);
			}
			this.scoreSprite2.paint(graphics);
		} else if (this.autoPlayed && !this.autoHitOk) {
			this.scoreSprite2.setFrame(0);
			this.scoreSprite2.setVisible(true);
			if (this.midlet.Sex == 1) {
				this.scoreSprite2.setPosition(this.getWidth() / 2 - 90, this.getHeight() * 3 / 4 - 80);
			} else {
				this.scoreSprite2.setPosition(this.getWidth() / 2 + 10, this.getHeight() * 3 / 4 - 80);
			}
			this.scoreSprite2.paint(graphics);
		}
		graphics.setColor(0xfffff0);
		if (this.midlet.langID == 0) {
			// Minutes and seconds are not zero-padded; for example, 65 shows as "1 : 5".
			graphics.drawString("Music: " + this.musicSecondsLeft / 60 + " : " + this.musicSecondsLeft % 60, 10, 10, Graphics.LEFT | Graphics.TOP);
		} else {
			graphics.drawString("Nhạc: " + this.musicSecondsLeft / 60 + " : " + this.musicSecondsLeft % 60, 10, 10, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Exits as soon as gameState is 0 or 1; for any other value it loops without sleeping until
	 * stopped is set.
	 */
	public final void run() {
		while (!this.stopped) {
			switch (this.gameState) {
			case 0:
				return;
			case 1:
				return;
			default:
				continue;
			}
		}
	}

	/**
	 * Replaces any current player, then creates one from a jar resource, mutes it when itemSound
	 * is 0 and the control exists, and starts it. Errors are only printed and leave the song
	 * silent.
	 */
	private void loadMusic(String song) {
        if (this.gameState == 1) {
			return;
		}
        if (this.midiPlayer != null) {
        	this.midiPlayer.close();
        }

        try {
            this.midiPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(song), "audio/midi");
            this.midiPlayer.realize();
            if (this.midlet.itemSound == 0) {
            	this.volumeControl = (VolumeControl)this.midiPlayer.getControl("VolumeControl");
                if (this.volumeControl != null) {
					this.volumeControl.setMute(true);
				}
            }
            // Under the Mobile Media API, a loop count of 2 plays the song twice in total.
            this.midiPlayer.setLoopCount(2);
            this.midiPlayer.prefetch();
            this.midiPlayer.start();
        } catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
    }

	/**
	 * For the beat key (9), grades the round and marks it done. Any other value advances
	 * matchIndex on a match and resets it to 0 otherwise. Input is ignored unless phase is 0.
	 */
	private void judgeHit() {
		if (this.phase != 0) {
			return;
		}
		if (this.pressedKind == 9) {
			// the whole pattern must be entered and the beat key pressed inside the window
			if ((this.stage != this.matchIndex && this.matchIndex != 9) || AuditionCanvas.beatTicks - this.ticksLeft < 80 - this.perfectWindow / 2 || AuditionCanvas.beatTicks - this.ticksLeft > 80 + this.perfectWindow / 2) {
				this.hitOk = false;
				this.missCount++;
				this.matchIndex = 0;
				this.combo = -1;
				this.repaint();
			} else { // correct
				int difference;
				// difference is the distance in ticks from the centre at ticksLeft 20.
				if (this.ticksLeft >= 20) {
					difference = this.ticksLeft - 20;
				} else {
					difference = 20 - this.ticksLeft;
				}
				// Thresholds scale with the window. With perfectWindow 14: a difference of 0 is
				// perfect, 1 to 4 is great, and 5 to 10 is cool. For example, ticksLeft 23 gives
				// difference 3, which is great.
				if (difference < this.perfectWindow / 10) {
					this.judgement = 4;
				} else if (difference < (this.perfectWindow << 2) / 10) {
					this.judgement = 3;
				} else if (difference < (this.perfectWindow << 3) / 10) {
					this.judgement = 2;
				} else {
					this.judgement = 1;
				}
				// Any grade below perfect breaks the streak, so only consecutive perfects earn the
				// combo tables.
				if (this.judgement != 4) {
					this.combo = -1;
				} else {
					this.combo++;
				}
				this.hitOk = true;
				if (this.hitOk) {
					switch (this.judgement) {
					case 1:
						this.badCount++;
						this.playerScore += this.scoreBad[this.stage - 1];
						break;
					case 2:
						this.coolCount++;
						this.playerScore += this.scoreCool[this.stage - 1];
						break;
					case 3:
						this.greatCount++;
						this.playerScore += this.scoreGreat[this.stage - 1];
						break;
					case 4:
						this.perfectCount++;
						if (this.combo == 0) {
							this.playerScore += this.scorePerfectBase[this.stage - 1];
						}
						if (this.combo == 1) {
							this.playerScore += this.scoreComboB[this.stage - 1];
						}
						if (this.combo == 2) {
							this.playerScore += this.scoreComboC[this.stage - 1];
						}
						// From the fourth straight perfect, the bonus grows every two perfects.
						// For example, stage 3 with combo 4 adds 2100 × 3 = 6300.
						if (this.combo > 2) {
							this.playerScore += this.scoreComboD[this.stage - 1] * (1 + this.combo / 2);
							if (this.stage == 10) {
								this.playerScore += 30000;
							}
						}
						if (this.combo > this.maxCombo) {
							this.maxCombo = this.combo;
						}
						break;
					default:
						break;
					}
					// Restarting both frame counters lets paint begin the final dance from its
					// first frame.
					if (this.stage == 10) {
						this.boyFrame = 0;
						this.girlFrame = 0;
						this.finalHit = true;
					}
				}
				System.out.println(
						"Pass Stage 2: " + this.autoHitOk);
				this.repaint();
			}
			// There is no return here, so the beat key then reaches the arrow comparison; 9 never
			// matches a pattern value, so matchIndex also goes back to 0.
			this.roundDone = true;
		}
		// At matchIndex == stage the slot holds -1, so an extra arrow key restarts the pattern
		// from the beginning.
		if (this.pressedKind == this.beatPattern[this.matchIndex]) {
			this.matchIndex++;
			this.repaint();
			return;
		}
		this.matchIndex = 0;
		this.repaint();
	}

	/**
	 * Translates the raw code through KeyMapper. -202 saves on the results screen and -201 tears
	 * down the game. Direction codes set pressedKind and call judgeHit.
	 */
	protected final synchronized void keyPressed(int keyCode) {
		final int key = KeyMapper.getInstance().mapKey(keyCode);
		if (key == -202) {
			if (this.gameState == 1 && this.canSaveScore) {
				this.midlet.saveScore();
			}
		}
		// Stops the song and cancels frameTimer, which carries both scheduled tasks. The player is
		// closed only on the results screen; after a mid-game exit it is only stopped.
		if (key == -201) {
			this.thread = null;
			this.stopped = true;
			if (this.midiPlayer != null) {
				try {
					this.midiPlayer.stop();
				} catch (MediaException e2) {
					e2.printStackTrace();
				}
				if (this.gameState == 1) {
					this.midiPlayer.close();
					this.midiPlayer = null;
				}
			}
			if (this.frameTimer != null) {
				this.frameTimer.cancel();
				this.frameTimer = null;
			}
			if (this.beatTimer != null) {
				this.beatTimer.cancel();
				this.beatTimer = null;
			}
			this.midlet.sunnetMenu();
		}
		// When gameKind is 1, each direction has two codes and only values 0 to 3 can be entered,
		// matching the 0 to 3 patterns.
		if (this.gameKind == 1) {
			switch (key) {
			case 202:
			case 221:
				// On the arrow at specialIndex, each key enters the other value of its pair (2 and
				// 1, 0 and 3, 5 and 6, 4 and 7), so the flagged arrow needs the mirrored key.
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 1;
				} else {
					this.pressedKind = 2;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 204:
			case 223:
				System.out.println("Key Left");
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 3;
				} else {
					this.pressedKind = 0;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 205:
			case 225:
				// The beat key has no mirrored form.
				this.pressedKind = 9;
				this.judgeHit();
				this.repaint();
				return;
			case 224:
			case 206:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 0;
				} else {
					this.pressedKind = 3;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 222:
			case 208:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 2;
				} else {
					this.pressedKind = 1;
				}
				this.judgeHit();
				this.repaint();
				return;
			}
		} else {
			// Other game kinds add four more codes for values 4 to 7, matching patterns drawn from
			// 0 to 7.
			switch (key) {
			case 201:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 6;
				} else {
					this.pressedKind = 5;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 203:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 4;
				} else {
					this.pressedKind = 7;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 207:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 7;
				} else {
					this.pressedKind = 4;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 209:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 5;
				} else {
					this.pressedKind = 6;
				}
				this.judgeHit();
				this.repaint();
				return;

			case 202:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 1;
				} else {
					this.pressedKind = 2;
				}
				this.judgeHit();
				this.repaint();
				return;

			case 204:
				System.out.println("Key Left");
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 3;
				} else {
					this.pressedKind = 0;
				}
				this.judgeHit();
				this.repaint();
				return;

			case 225:
			case 205:
				this.pressedKind = 9;
				this.judgeHit();
				this.repaint();
				return;

			case 206:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 0;
				} else {
					this.pressedKind = 3;
				}
				this.judgeHit();
				this.repaint();
				return;
			case 208:
				if (this.matchIndex == this.specialIndex) {
					this.pressedKind = 2;
				} else {
					this.pressedKind = 1;
				}
				this.judgeHit();
				this.repaint();
				return;
			}
		}
	}
	
	/**
	 * Moves the beat clock by one tick, rolls the opponent at the window centre, and at 0 settles
	 * misses, moves phase and stage, and starts the next beat.
	 */
	public final synchronized void tick() {
		this.tickDummy--;
		this.ticksLeft--;
		// The window changes every other tick and reverses at its bounds. From 10 it grows to 20,
		// shrinks back to 14, and then swings between 14 and 20.
		if (this.ticksLeft % 2 == 0) {
			if (this.perfectWindow == 14) this.windowGrowing = true;
			if (this.perfectWindow == 20) this.windowGrowing = false;
			if (this.windowGrowing) this.perfectWindow++;
			else this.perfectWindow--;
		}
		// autoJudgement is reset by prepareRound and set here, so the opponent rolls at most once
		// per playing beat.
		if (this.ticksLeft == 20) {
			System.out.println(
					"Level: " + this.phase + " " + this.stage + " " + this.autoJudgement);
			// the opponent's result for this beat is rolled at random
			if (this.autoJudgement == 0 && this.phase == 0) {
				// The opponent misses 1 time in 10; otherwise it gets a grade from 1 to 4 with
				// equal odds and is scored with the same tables as the player.
				if (this.random.nextInt(10) == 0) {
					System.out.println("Score 0");
					this.autoHitOk = false;
					this.autoMissCount++;
					this.autoCombo = -1;
				} else {
					this.autoHitOk = true;
					if (this.autoHitOk) {
						this.autoJudgement = 1 + this.random.nextInt(4);
						switch (this.autoJudgement) {
						case 1:
							this.autoBadCount++;
							this.autoScore += this.scoreBad[this.stage - 1];
							this.autoCombo = -1;
							break;
						case 2:
							this.autoCoolCount++;
							this.autoScore += this.scoreCool[this.stage - 1];
							this.autoCombo = -1;
							break;
						case 3:
							this.autoGreatCount++;
							this.autoScore += this.scoreGreat[this.stage - 1];
							this.autoCombo = -1;
							break;
						case 4:
							this.autoPerfectCount++;
							this.autoCombo++;
							if (this.autoCombo == 0) {
								this.autoScore += this.scorePerfectBase[this.stage - 1];
							}
							if (this.autoCombo == 1) {
								this.autoScore += this.scoreComboB[this.stage - 1];
							}
							if (this.autoCombo == 2) {
								this.autoScore += this.scoreComboC[this.stage - 1];
							}
							if (this.autoCombo > 2) {
								this.autoScore += this.scoreComboD[this.stage - 1] * (1 + this.autoCombo / 2);
								if (this.stage == 10) {
									this.autoScore += 30000;
								}
							}
							if (this.autoCombo > this.maxAutoCombo) {
								this.maxAutoCombo = this.autoCombo;
							}
							break;
						default:
							break;
						}
						if (this.stage == 10) {
							this.girlFrame = 0;
							this.boyFrame = 0;
							this.random.nextInt(2);
							this.autoFinalHit = true;
						}
					}
				}
				this.autoPlayed = true;
			}
		}
		// Below stage 6 every beat plays. Stages 6 to 9 alternate play and rest beats. Stage 10
		// decrements phase, and the code below sets it to 6, so later beats count down to 2, where
		// prepareRound returns to stage 6.
		if (this.ticksLeft == 0) {
			if (this.stage > 5) {
				if (this.stage >= 10) {
					this.phase--;
					if (this.phase < -4) {
						this.stage = 6;
						this.phase = 1;
					}
				} else if (this.phase != 1) {
					this.phase = 1;
				} else {
					this.phase = 0;
				}
			} else {
				this.phase = 0;
			}
			// A miss is counted only for a playing beat that just ended with no grade. For
			// example, at stage 7 a silent phase-0 beat becomes phase 1 and counts, but the
			// following rest beat does not.
			if (this.judgement == 0) {
				if (this.phase == 1 || (this.phase <= 0 && (this.stage == 10 || this.stage < 6))) {
					if (this.stage == 10) {
						this.phase = 6;
					}
					this.hitOk = false;
					this.missCount++;
					this.combo = -1;
				}
			} else if (this.stage == 10) {
				this.phase = 6;
			}

			// prepareRound runs before ticksLeft is reset, so each new beat starts with fresh
			// state at 100.
			this.prepareRound();
			this.ticksLeft = AuditionCanvas.beatTicks;
		}
		this.repaint();
	}

	/**
	 * Animates the lights on every call and counts the song down once per six calls. In its last
	 * seconds it stops play, and at 0 it opens the results screen and hands the score to the
	 * midlet.
	 */
	public final synchronized void onSecond() {
		this.lightSprite.nextFrame();
		if (this.frameDiv == 5) this.frameDiv = 0;
		else this.frameDiv++;
		if (this.frameDiv != 0) return;
		this.musicSecondsLeft--;
		// Below 3 seconds, each countdown step clears the grade and sets phase to 10, so input is
		// ignored until tick assigns a playing phase again.
		if (this.musicSecondsLeft < 3) {
			this.judgement = 0;
			this.phase = 10;
		}
		this.repaint();
		if (this.musicSecondsLeft == 0) {
			this.gameState = 1;
			this.midlet.Score = this.playerScore;
		}
		// This check only runs on calls that changed the counter, so a collection is requested
		// every third counted second.
		if (this.musicSecondsLeft % 3 == 0) Runtime.getRuntime().gc();
	}

	/**
	 * Each timer is created once; later calls, including the one prepareRound makes every beat,
	 * find them non-null and do nothing.
	 */
	public final void startTimers() {
		if (this.frameTimer == null) {
			final CanvasTickTask gameTimerTask = new CanvasTickTask(this);
			this.frameTimer = new Timer();
			this.frameTimer.schedule(gameTimerTask, this.speed, this.speed);
		}
		if (this.beatTimer == null) {
			RefreshTask refreshTask = new RefreshTask(this);
			this.beatTimer = new Timer();
			// The refresh task is scheduled on frameTimer, so both tasks share its thread and stop
			// when it is cancelled.
			this.frameTimer.schedule(refreshTask, 200L, 200L);
		}
	}
}
