package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sparkle left on a finished level cell; its type, 0 to 3, picks the image.
 */
public final class Sparkle {

    public int x;
    public int y;
    public Image image;
    public Sprite sprite;

    public Sparkle(int x, int y, int type) {
        this.x = x;
        this.y = y;
        int size = GameUtil.percentOf(BuildingStackCanvas.ScreenWidth, 7);
        image = Block.loadImage("/res/game/sparkle" + type + ".png", size, size);
        sprite = new Sprite(image);
    }
}
