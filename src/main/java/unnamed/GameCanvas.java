package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import smapps.ScreenHelper;
import smapps.ScreenListener;

import com.dortavex.CycleRace_3D.CycleRace_3D;
import com.dortavex.CycleRace_3D.MenuCanvas;

/**
 * CycleRace's race. The rider keeps a fixed place on the screen while the ground and its
 * obstacles come towards it at the rider's speed. The speed falls off unless the rider
 * accelerates, each obstacle must be jumped, and riding into one ends the race. The score is the
 * distance covered; at the end a form asks for a name and saves the score to "Nokia1".
 */
public final class GameCanvas extends Canvas implements CommandListener, ScreenListener {

    public static GameCanvas instance;

    static final int MAX_SPEED = 12;
    static final int ACCELERATION = 3;
    /** The speed falls by one every this many steps. */
    static final int FRICTION_STEPS = 4;
    static final int JUMP_SPEED = 12;

    private int screenWidth;
    private int screenHeight;
    private int groundY;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private ScreenHelper helper;
    private Timer timer;
    private Sprite riderSprite;
    private Image backImage;

    int riderX;
    int riderWidth;
    int riderHeight;
    int obstacleWidth;
    int obstacleHeight;

    int speed;
    int steps;
    long distance;
    /** Height of the rider above the ground, and its upward speed while it jumps. */
    int jumpHeight;
    int jumpSpeed;
    /** Screen x of each obstacle's left edge. */
    int[] obstacleX = new int[2];
    boolean crashed;

    private Form nameForm;
    private TextField nameField;
    private Command okCommand;
    private Command cancelCommand;

    private GameCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        groundY = GameUtil.percentOf(screenHeight, 80);
        riderX = screenWidth / 5;
        riderWidth = GameUtil.percentOf(screenWidth, 15);
        riderHeight = GameUtil.percentOf(screenHeight, 10);
        obstacleWidth = GameUtil.percentOf(screenWidth, 6);
        obstacleHeight = GameUtil.percentOf(screenHeight, 6);
        try {
            Image riderImage = GameUtil.resizeImage(Image.createImage("/res/game/player0.png"), riderWidth * 6, riderHeight);
            riderSprite = new Sprite(riderImage, riderWidth, riderHeight);
            backImage = GameUtil.resizeImage(Image.createImage("/res/game/back.png"),
                    GameUtil.percentOf(screenWidth, 25), GameUtil.percentOf(screenHeight, 10));
        } catch (IOException e) {
            e.printStackTrace();
        }
        helper = ScreenHelper.create(CycleRace_3D.midlet, screenWidth, screenHeight, this, this, CycleRace_3D.isRFWP);
    }

    /**
     * Creates the race once, starts it afresh and shows it.
     */
    public static void start() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        instance.reset();
        CycleRace_3D.display.setCurrent(instance);
    }

    private void reset() {
        speed = 0;
        steps = 0;
        distance = 0;
        jumpHeight = 0;
        jumpSpeed = 0;
        crashed = false;
        obstacleX[0] = screenWidth;
        obstacleX[1] = screenWidth + screenWidth * 3 / 4;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RaceTask(this), 0, 40);
        }
    }

    /**
     * One race step: the jump rises or falls, the obstacles come nearer by the speed, the speed
     * falls off, and an obstacle that meets the rider low enough ends the race.
     */
    final void step() {
        if (crashed) {
            return;
        }
        steps++;
        if (jumpHeight > 0 || jumpSpeed > 0) {
            jumpHeight += jumpSpeed;
            jumpSpeed--;
            if (jumpHeight <= 0) {
                jumpHeight = 0;
                jumpSpeed = 0;
            }
        }
        distance += speed;
        for (int i = 0; i < obstacleX.length; i++) {
            obstacleX[i] -= speed;
            if (obstacleX[i] + obstacleWidth < 0) {
                int last = obstacleX[(i + 1) % obstacleX.length];
                obstacleX[i] = Math.max(screenWidth, last) + GameUtil.random(screenWidth / 2, screenWidth);
            }
            if (obstacleX[i] < riderX + riderWidth && obstacleX[i] + obstacleWidth > riderX
                    && jumpHeight < obstacleHeight) {
                crashed = true;
            }
        }
        if (speed > 0 && steps % FRICTION_STEPS == 0) {
            speed--;
        }
        if (speed > 0 && steps % 3 == 0) {
            riderSprite.nextFrame();
        }
    }

    protected void paint(Graphics g) {
        CycleRace_3D.midlet.activeScreen = 2;
        g.setColor(0x87CEEB);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (crashed) {
            helper.setFullScreen(true);
            if (!helper.paintFullScreen(g)) {
                showScreen(ScreenHelper.lastResult);
            }
            return;
        }
        helper.paint(g, 0, 0);
        helper.setFullScreen(false);
        g.setColor(0x228B22);
        g.fillRect(0, groundY, screenWidth, screenHeight - groundY);
        g.setColor(0x8B4513);
        for (int i = 0; i < obstacleX.length; i++) {
            g.fillRect(obstacleX[i], groundY - obstacleHeight, obstacleWidth, obstacleHeight);
        }
        riderSprite.setPosition(riderX, groundY - riderHeight - jumpHeight);
        riderSprite.paint(g);
        g.setColor(0);
        g.setFont(font);
        g.drawString("Score " + distance, screenWidth - 5, helper.getHeaderHeight() + 5, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -7) {
            returnToMenu();
            return;
        }
        if (keyCode == -4) {
            speed = Math.min(speed + ACCELERATION, MAX_SPEED);
        } else if ((keyCode == -1 || keyCode == -5) && jumpHeight == 0) {
            jumpSpeed = JUMP_SPEED;
        }
        helper.keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
            keyPressed(-7);
            return;
        }
        keyPressed(y > screenHeight / 2 ? -4 : -1);
        helper.pointerPressed(x, y);
    }

    /**
     * Called when the helper's step after the race is done: asks for the name to save the score
     * under. A form already open is kept.
     */
    public void showScreen(int type) {
        if (nameForm != null) {
            return;
        }
        stopTimer();
        nameForm = new Form("");
        nameField = new TextField("Enter Name", "", 12, TextField.ANY);
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        nameForm.append(nameField);
        nameForm.addCommand(okCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);
        CycleRace_3D.display.setCurrent(nameForm);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            String name = nameField.getString();
            if (name.length() == 0) {
                name = "No Name";
            }
            saveScore(distance, name, name);
        }
        nameForm = null;
        nameField = null;
        returnToMenu();
    }

    /**
     * Adds a record as ScoreLoader reads it: the score, then the name and a detail text.
     */
    private static void saveScore(long score, String name, String detail) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(score);
            out.writeUTF(name);
            out.writeUTF(detail);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("Nokia1", true);
            store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu stopped its own timer when the race started, so a new menu is shown.
     */
    private void returnToMenu() {
        stopTimer();
        CycleRace_3D midlet = CycleRace_3D.midlet;
        midlet.mainCanvas = new MenuCanvas(midlet);
        midlet.callMainCanvas();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
