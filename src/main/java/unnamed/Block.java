package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One house block of the stack. All blocks share one image, scaled to the screen once.
 */
public final class Block {

    /** Width of the block image in pixels. */
    public static int width;
    private static Image blockImage;

    public int x;
    public int y;
    public Image image;
    public Sprite sprite;

    public Block(int x, int y, int index) {
        this.x = x;
        this.y = y;
        if (blockImage == null) {
            blockImage = loadImage("/res/game/block.png", GameUtil.percentOf(BuildingStackCanvas.ScreenWidth, 25),
                    GameUtil.percentOf(BuildingStackCanvas.ScreenHeight, 9));
            width = blockImage.getWidth();
        }
        image = blockImage;
        sprite = new Sprite(image);
    }

    /**
     * Loads an image resource scaled to w x h; a missing resource stops the caller.
     */
    static Image loadImage(String path, int w, int h) {
        try {
            return GameUtil.resizeImage(Image.createImage(path), w, h);
        } catch (IOException e) {
            throw new IllegalStateException(path);
        }
    }
}
