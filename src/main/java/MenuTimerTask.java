/*
 * On each timer tick, only while the menu canvas is shown, advances its slide and phase counters
 * and repaints the whole canvas.
 */
import java.util.TimerTask;

final class MenuTimerTask extends TimerTask {
    private final MenuCanvas canvas;

    MenuTimerTask(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (canvas.isShown()) {
            // Each counter steps 0, 1, … 10 and then back to 0, a cycle of 11 ticks.
            if (canvas.slide < 10) {
                canvas.slide++;
            } else {
                canvas.slide = 0;
            }
            if (canvas.phase < 10) {
                canvas.phase++;
            } else {
                canvas.phase = 0;
            }

            canvas.repaint(0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }
}
