package com.dortavex.runonlne;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtil;

/**
 * A text box that shows a text wrapped to its width, clipped to its rectangle, from the line that
 * scrolling has reached.
 */
public final class ScrollPanel {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int x;
    private int y;
    private int width;
    private int height;
    private String[] lines = new String[0];
    private int firstLine;

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Wraps the text to the panel's width, so setSize comes first, and scrolls back to its top.
     */
    public void setText(String text) {
        lines = GameUtil.wrapText(text, font, width);
        firstLine = 0;
    }

    /**
     * Draws in the current colour and leaves the clip set to the panel; callers reset it.
     */
    public void paint(Graphics g) {
        g.setFont(font);
        g.setClip(x, y, width, height);
        int lineY = y;
        for (int i = firstLine; i < lines.length && lineY < y + height; i++) {
            g.drawString(lines[i], x, lineY, Graphics.TOP | Graphics.LEFT);
            lineY += font.getHeight();
        }
    }

    public void scrollUp() {
        if (firstLine > 0) {
            firstLine--;
        }
    }

    public void scrollDown() {
        if (firstLine < lines.length - 1) {
            firstLine++;
        }
    }
}
