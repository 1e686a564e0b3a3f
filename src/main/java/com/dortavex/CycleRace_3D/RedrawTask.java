package com.dortavex.CycleRace_3D;

import java.util.TimerTask;

/**
 * Timer task used for force repaint on the menu screen when redrawFlag is set.
 */
final class RedrawTask extends TimerTask {

    private MenuCanvas canvas;

    public RedrawTask(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // The task runs every 2 ms but only advances the animation while a selection is in
        // progress.
        if (canvas.redrawFlag == 1) {
            canvas.tick();
            canvas.repaint();
        }
    }
}
