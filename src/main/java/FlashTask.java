/*
 * Animates the splash screen's fade on each timer tick, first the logo and then the title. While a
 * counter climbs toward 10, its colour is set from the counter before it is incremented; reaching
 * 10 flips the direction, and it then counts down to 0. The title phase starts only after logoFade
 * has reached 0, and nothing changes until the splash sets ready.
 */
import java.util.TimerTask;

final class FlashTask extends TimerTask {

    private final SplashCanvas flash;

    FlashTask(SplashCanvas flash) {
        this.flash = flash;
    }

    public final void run() {
        if(flash.ready) {
            if(flash.logoFade > 0) {
                if(flash.logoFade < 10&&flash.logoDirection>0){
                	// With the fade value f, the red channel and the grey text are both f * 25 +
                	// 30, so f from 0 to 9 gives 30 to 255, and 10 is never used for a colour.
                	flash.foregroundColor = new int[] {flash.logoFade * 25 + 30, 0, 0};
                    flash.textColor = new int[] {flash.logoFade * 25 + 30, flash.logoFade * 25 + 30, flash.logoFade * 25 + 30};
                      flash.logoFade++;
                    if(flash.logoFade==10)flash.logoDirection=-1;
                }else if((flash.logoFade>0)&&(flash.logoDirection<0)){
               	 // The counter is decremented before the colour is set, so the first step down
               	 // from 10 repaints at 255 and the last step, to 0, gives 30.
               	 flash.logoFade--;
                      flash.foregroundColor = new int[] {flash.logoFade * 25 + 30, 0, 0};
                      flash.textColor = new int[] {(flash.logoFade) * 25 + 30, (flash.logoFade) * 25 + 30, (flash.logoFade) * 25 + 30};
                }
               
            }
            else if (flash.titleFade>0){
            	if(flash.titleFade<10&&flash.titleDirection>0){
                	flash.foregroundColor = new int[] {flash.titleFade * 25 + 30, 0, 0};
                    flash.textColor = new int[] {flash.titleFade * 25 + 30, flash.titleFade * 25 + 30, flash.titleFade * 25 + 30};
            		flash.titleFade++;
            		 if(flash.titleFade==10)flash.titleDirection=-1;
            	}
            	else if((flash.titleFade>0)&&(flash.titleDirection<0)){
               	 flash.titleFade--;
                      flash.foregroundColor = new int[] {flash.titleFade * 25 + 30, 0, 0};
                      flash.textColor = new int[] {flash.titleFade * 25 + 30, flash.titleFade * 25 + 30, flash.titleFade * 25 + 30};
                }
             }
            // The full screen is repainted on every tick once ready, even after both fades have
            // finished.
            flash.repaint(0, 0, flash.getWidth(), flash.getHeight());
        }
    }
}
