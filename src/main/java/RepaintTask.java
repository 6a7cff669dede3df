import java.util.TimerTask;

final class RepaintTask extends TimerTask{
	    private final ListCanvas canvas;

	    RepaintTask(ListCanvas canvas) {
	        this.canvas = canvas;
	    }

	    public final void run() {
	        if (canvas.isShown()) {
	        	if (canvas.iconFrame<10) canvas.iconFrame++;
	        	else canvas.iconFrame=0;
	        	if (canvas.textFrame<10) canvas.textFrame++;
	        	else canvas.textFrame=0;
	            canvas.repaint(0,0,canvas.getWidth(),canvas.getHeight());
	        }
	    }
}
