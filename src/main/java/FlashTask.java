import java.util.TimerTask;

final class FlashTask extends TimerTask {

    private final SplashCanvas flash;

    FlashTask(SplashCanvas flash) {
        this.flash = flash;
    }

    public final void run() {
        if(flash.ready) {
            if(flash.phase > 0) {
                if(flash.phase < 10&&flash.unusedFlag>0){
                	flash.foregroundColor = new int[] {flash.phase * 25 + 30, 0, 0};
                    flash.textColor = new int[] {flash.phase * 25 + 30, flash.phase * 25 + 30, flash.phase * 25 + 30};
                      flash.phase++;
                    if(flash.phase==10)flash.unusedFlag=-1;
                }else if((flash.phase>0)&&(flash.unusedFlag<0)){
               	 flash.phase--;
                      flash.foregroundColor = new int[] {flash.phase * 25 + 30, 0, 0};
                      flash.textColor = new int[] {(flash.phase) * 25 + 30, (flash.phase) * 25 + 30, (flash.phase) * 25 + 30};
                }
               
            }
            else if (flash.doneFlag>0){
            	if(flash.doneFlag<10&&flash.state>0){
                	flash.foregroundColor = new int[] {flash.doneFlag * 25 + 30, 0, 0};
                    flash.textColor = new int[] {flash.doneFlag * 25 + 30, flash.doneFlag * 25 + 30, flash.doneFlag * 25 + 30};
            		flash.doneFlag++;
            		 if(flash.doneFlag==10)flash.state=-1;
            	}
            	else if((flash.doneFlag>0)&&(flash.state<0)){
               	 flash.doneFlag--;
                      flash.foregroundColor = new int[] {flash.doneFlag * 25 + 30, 0, 0};
                      flash.textColor = new int[] {flash.doneFlag * 25 + 30, flash.doneFlag * 25 + 30, flash.doneFlag * 25 + 30};
                }
             }
            flash.repaint(0, 0, flash.getWidth(), flash.getHeight());
        }
    }
}
