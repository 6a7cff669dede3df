/*
 * Timer task that calls tick on its AuditionCanvas each time the timer fires.
 */
import java.util.TimerTask;

final class CanvasTickTask extends TimerTask {

    private AuditionCanvas canvas;

    CanvasTickTask(AuditionCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.tick();
    }
}
