package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A car that drives across the screen after a landing; its image is a strip of 9 frames.
 */
public final class Vehicle {

    private static Image stripImage;

    public int x;
    public int y;
    /** 0 drives right, 1 drives left. */
    public int direction;
    public int frame;
    public int frameTicks;
    public Image image;
    public Sprite sprite;

    public Vehicle(int x, int y, int direction, int index) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        if (stripImage == null) {
            int frameWidth = GameUtil.percentOf(BuildingStackCanvas.ScreenWidth, 15);
            stripImage = Block.loadImage("/res/game/vehicle.png", frameWidth * 9,
                    GameUtil.percentOf(BuildingStackCanvas.ScreenHeight, 6));
        }
        image = stripImage;
        sprite = new Sprite(image, image.getWidth() / 9, image.getHeight());
    }
}
