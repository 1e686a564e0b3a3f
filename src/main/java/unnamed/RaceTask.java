package unnamed;

import java.util.TimerTask;

/**
 * Timer task that advances the race one step and repaints it.
 */
final class RaceTask extends TimerTask {

    private GameCanvas canvas;

    public RaceTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.step();
        canvas.repaint();
    }
}
