/*
 * Stand-in for the smapps ad library's in-game overlay. It serves no ad: like ScreenHelper its
 * bars are zero high, and its dialog has nothing to show, so it closes at once.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Overlay extends ScreenHelper {

    public static final int EVENT_CLOSED = 1;

    public static Overlay create(MIDlet midlet, int width, int height, Canvas canvas,
            OverlayListener listener, String registered) {
        return new Overlay();
    }

    public void setDialogShown(boolean shown) {
    }

    public boolean paintDialog(Graphics g) {
        return false;
    }
}
