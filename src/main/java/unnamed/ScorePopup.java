package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Points shown where a block landed; the text rises a little each frame.
 */
public final class ScorePopup {

    private int x;
    public int y;
    private String text;

    public ScorePopup(int x, int y, String text, int alpha) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public void paint(Graphics g) {
        g.setColor(0xffff00);
        g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
        y -= 2;
    }
}
