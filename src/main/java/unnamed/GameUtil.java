package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Layout, image and text helpers shared by both games.
 */
public final class GameUtil {

    private static Random random = new Random();

    private GameUtil() {
    }

    /**
     * Returns the given percent of value, rounded down: percentOf(240, 25) is 60.
     */
    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Scales an image to w x h pixels by nearest-neighbour sampling, keeping its alpha.
     */
    public static Image resizeImage(Image source, int w, int h) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int row = (y * sourceHeight / h) * sourceWidth;
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = sourcePixels[row + x * sourceWidth / w];
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Returns a random whole number from min (inclusive) to max (exclusive).
     */
    public static int random(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * Breaks text at spaces into lines that fit width pixels in the given font; a word wider than
     * width stands on a line of its own.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.stringWidth(candidate) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = candidate;
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
