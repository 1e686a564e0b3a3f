package unnamed;

import java.util.TimerTask;

/**
 * Timer task that refreshes the stacking canvas on each tick; in play each paint advances the
 * game one step.
 */
final class GameTimerTask extends TimerTask {

    private BuildingStackCanvas canvas;

    public GameTimerTask(BuildingStackCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.refresh();
    }
}
