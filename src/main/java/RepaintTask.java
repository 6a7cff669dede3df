/*
 * Timer task that, only while its ListCanvas is on screen, steps sliderStep and markerOffset
 * through 0 to 10 and then repaints the whole canvas.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask{
	    private final ListCanvas canvas;

	    RepaintTask(ListCanvas canvas) {
	        this.canvas = canvas;
	    }

	    public final void run() {
	        if (canvas.isShown()) {
	        	if (canvas.sliderStep<10) canvas.sliderStep++;
	        	else canvas.sliderStep=0;
	        	if (canvas.markerOffset<10) canvas.markerOffset++;
	        	else canvas.markerOffset=0;
	            canvas.repaint(0,0,canvas.getWidth(),canvas.getHeight());
	        }
	    }
}
