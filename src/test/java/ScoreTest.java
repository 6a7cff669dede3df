/*
 * Checks the high-score record: a score that beats the third entry leads to a name Form and then
 * to HighScoreCanvas, and writeScore puts each new score at its rank among three.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ScoreTest {
	/**
	 * Three entries, best first, joined by runs of one to five '|' in turn.
	 */
	static final String BASE = "A|300||B|||200||||C|||||100";

	@Test
	public void beatingThirdScoreSavesNameAndShowsHighScores() throws Exception {
		AuditionMidlet midlet = Phone.start();
		midlet.scoreStore.writeRecord(BASE);
		Phone.endGame(Phone.stoppedGame(), 5000);
		Phone.display().repaint();
		Phone.sync();
		Phone.key(Phone.RIGHT_SOFT);
		Form form = Phone.waitFor(Form.class);
		Command submit = (Command) Phone.get(midlet, "submitCommand");

		// Submitting while the name field is still empty keeps the Form on screen and leaves the
		// record unchanged.
		Phone.display().commandAction(submit, form);
		Phone.sync();
		assertSame(form, Phone.current());
		assertEquals(BASE, midlet.scoreStore.readRecord());

		((TextField) form.get(0)).setString("Ann");
		Phone.display().commandAction(submit, form);
		HighScoreCanvas scores = Phone.waitFor(HighScoreCanvas.class);
		// 5000 takes first place, A and B each move down one place, and C at 100 drops out.
		assertEquals("Ann|5000||A|||300||||B|||||200", midlet.scoreStore.readRecord());
		assertEquals("Ann", Phone.get(scores, "name1"));
		assertEquals(5000, Phone.getInt(scores, "score1"));
		assertEquals("B", Phone.get(scores, "name3"));
		Phone.key(Phone.LEFT_SOFT);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void newScoreTakesItsRank() throws Exception {
		assertEquals("D|400||A|||300||||B|||||200", rank(400, "D"));
		assertEquals("A|300||E|||250||||B|||||200", rank(250, "E"));
		assertEquals("A|300||B|||200||||F|||||150", rank(150, "F"));
		// 50 is below all three scores, so the record stays the same.
		assertEquals(BASE, rank(50, "G"));
	}

	private static String rank(int score, String name) throws Exception {
		AuditionMidlet midlet = Phone.start();
		midlet.scoreStore.writeRecord(BASE);
		midlet.Score = score;
		midlet.yourname = name;
		midlet.writeScore();
		return midlet.scoreStore.readRecord();
	}
}
