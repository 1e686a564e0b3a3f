/*
 * Timer task that asks the SplashCanvas it was built with to repaint on every run.
 */
package com.dortavex.runonlne;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
