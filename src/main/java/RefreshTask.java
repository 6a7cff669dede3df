/*
 * A timer task that calls onSecond on its AuditionCanvas each time it runs.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    private AuditionCanvas engine;
   
    RefreshTask(AuditionCanvas engine)
    {
       this.engine = engine;
    }
   
    public final void run()
    {
       engine.onSecond();
    }
}
