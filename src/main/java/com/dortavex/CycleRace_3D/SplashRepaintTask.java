/*
 * Timer task that makes its SplashCanvas repaint on each run; SplashCanvas schedules it every 1000
 * ms.
 */
package com.dortavex.CycleRace_3D;

import java.util.TimerTask;

final class SplashRepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public SplashRepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
