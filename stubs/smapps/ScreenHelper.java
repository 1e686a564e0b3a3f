/*
 * Stand-in for the smapps ad library's screen helper, which would draw ad bars above and below a
 * canvas and full-screen ads between screens. It serves no ad: its bars are zero high and draw
 * nothing, and its full-screen step has nothing to show. It keeps only which bar holds focus.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ScreenHelper {

    public static int lastResult = 0;
    public static int defaultEvent = 0;

    private int focusIndex = -1;

    protected ScreenHelper() {
    }

    public static ScreenHelper create(MIDlet midlet, int width, int height, Canvas canvas,
            ScreenListener listener, String registered) {
        return new ScreenHelper();
    }

    public static ScreenHelper getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            ScreenListener listener, String registered) {
        return new ScreenHelper();
    }

    public void setBackground(int color) {
    }

    public void setColor(int color) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setActive(boolean active) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    public int getHeaderHeight() {
        return 0;
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public boolean paintScreen(Graphics g) {
        return false;
    }

    /**
     * Gives focus to the top bar (0), the bottom bar (1), or neither (-1).
     */
    public void setFocus(boolean top, boolean bottom) {
        focusIndex = top ? 0 : bottom ? 1 : -1;
    }

    public void setEdgeFocus(boolean top, boolean bottom) {
        setFocus(top, bottom);
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
