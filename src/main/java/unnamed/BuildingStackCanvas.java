/*
 * Runs a block-stacking game on a full-screen MIDP canvas. It covers every screen from the
 * description text through level choice, play, messages, dialogs and score entry. The static
 * gameState picks both what paint draws and how keys and taps are read: 7 description, 8 the
 * LevelSelector grid, 9 the local level grid, 0 play, 4 a timed message, 5 the overlay dialog, 3
 * game over and 6 win. During play each paint call also advances the game one step: it moves the
 * swinging hook and the block it carries, lets a dropped block fall, scores landings, scrolls the
 * stack and moves vehicles. Input handlers mostly change state fields and call repaint.
 * handleEvent and commandAction take the result of the overlay dialog or the name form and move
 * the game to its next state.
 */
package unnamed;

import com.dortavex.runonlne.AppTexts;
import com.dortavex.runonlne.LevelSelector;
import com.dortavex.runonlne.MenuCanvas;
import com.dortavex.runonlne.RunOnLineMidlet;
import com.dortavex.runonlne.ScoreStore;
import com.dortavex.runonlne.ScrollPanel;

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

import smapps.Overlay;
import smapps.OverlayListener;

/**
 * Implements CommandListener for the optional BACK command and the name-entry form, and
 * OverlayListener so the overlay can report its dialog closing through handleEvent.
 */
public final class BuildingStackCanvas extends Canvas implements CommandListener, OverlayListener {

    /**
     * Timer that drives GameTimerTask, created once in the constructor with tickDelay as its
     * period.
     */
    private Timer timer;
    /**
     * Last constructed canvas; the constructor assigns it before scheduling the timer and passes
     * it to Overlay.create.
     */
    public static BuildingStackCanvas instance;
    private Image levelCompleteImage;
    private Image gameOverImage;
    private Image submitImage;
    private Image backImage;
    private Image mainMenuImage;
    /** Store the background images to be paint on the screen. */
    private Image backgroundImage;
    private Image lifeLostImage;
    private Image pausedImage;
    private Image resumeImage;
    private Image winImage;
    private Image skipImage;
    private Image magnetImage;
    private Image baseImage;
    /**
     * Screen size captured once in the constructor after switching to full screen, then used for
     * all layout and hit tests.
     */
    public static int ScreenWidth;
    public static int ScreenHeight;
    private Overlay overlay;
    /**
     * Screen selector shared by all instances: 0 play, 3 game over, 4 timed message, 5 overlay
     * dialog, 6 win, 7 description, 8 LevelSelector grid, 9 local level grid.
     */
    private static int gameState;
    public static int level = 1; // current level of the game
    private int menuRequested;  // set to 1 when the back key asks for the menu
    private int lives = 3;      // remaining lives

    private int score = 0;
    private ScrollPanel descriptionPanel;
    /**
     * Draws and handles the level grid shown in state 8, and is told which level to unlock after
     * each completed level.
     */
    private LevelSelector levelSelector;
    /**
     * Hook position. Each spawned block resets hookX to 0 and moves hookY up by four pixels per
     * level; paint then swings both every frame.
     */
    private int hookX, hookY;
    /**
     * Start and current positions per block slot; paint writes the same values into Block.x and
     * Block.y so both stay in step while a block swings or falls.
     */
    private int[] blockYs;
    private int[] blockXs;
    /**
     * 0 while the hook moves right, 1 while it moves left; paint flips it at a quarter and at
     * three quarters of the screen width.
     */
    private int swingDirection = 0;
    private int dropState; // 1 while the current block is falling
    /**
     * Size of the blocks array and of the loops that scan its slots.
     */
    private int maxBlocks = 10;
    private int currentBlock;
    private Block[] blocks = new Block[maxBlocks];
    private Sprite baseSprite;  // sprite for the base platform
    private Sprite movingSprite;  // sprite for the currently moving block
    /**
     * Sprite a falling block must land on. It starts as the base sprite and after each landing
     * becomes the block that just landed.
     */
    private Sprite topSprite;   // sprite for the top block in the stack
    private boolean scrolling;  // true while the stacked blocks are shifted
    private boolean settling;   // true while the stacked blocks sway around the last block
    /**
     * Only one score popup exists at a time, so a new popup is dropped while the previous one is
     * still rising.
     */
    private int maxPopups = 1;
    private ScorePopup[] popups = new ScorePopup[maxPopups];
    /**
     * Block.x of the last landed block, the centre that the stack sways around in the settling
     * step.
     */
    private int lastBlockX;
    private boolean levelComplete;
    private boolean lifeLost;
    /**
     * Set to true during normal play and false while the resume prompt shows: the left soft key
     * clears it and handleEvent sets it again.
     */
    public boolean running;
    private int topMargin;
    private Font font;
    /**
     * Period in milliseconds passed to the timer when it is scheduled; spawnBlock lowers it by the
     * level number each time.
     */
    private int tickDelay;

    private Vehicle[] vehicles;     // array of cars which come on a stacked block

    private Image skyImage;
    /**
     * Level cells 0 to 14 laid out as 5 rows by 3 columns. advanceLevel writes -1 into a finished
     * cell, and the selection code only starts a game for values of 0 or more.
     */
    private int levelGrid[][];
    private Sparkle[] sparkles;
    private int selectorWidth;   // width of each level box
    private int selectorHeight;  // height of each level box
    private int spacing;
    private Image cellImage;
    private Command backCommand;

    private int shiftTicks;
    /** for scrolling of the background */
    private int backgroundX;
    /**
     * Offsets for the three background copies drawn in play; the Y pair scrolls up in building
     * mode and the X pair scrolls right in parking mode.
     */
    private int backgroundY;
    private int backgroundY2;
    private int backgroundX2;
    /**
     * Frames counted since the last reset; the mode caption is shown while it is below 100.
     */
    private int introTicks;
    private boolean showIntro;
    /**
     * Frames spent on the life-lost message; the first frame removes one from blockCount, and play
     * resets it to 0 so the next loss does the same.
     */
    private int lifeLostTicks;
    /**
     * How many vehicle slots paint moves each frame; set to 2 after a perfect landing and 1
     * otherwise.
     */
    private int vehicleCount;
    private int vehicleX;
    private int vehicleY;
    private int blockCount;
    /**
     * Shared sway direction for every stacked block during settling: 0 moves right, 1 moves left.
     */
    private int settleDirection;
    private int scrollTicks;
    /**
     * Counts landed blocks to switch on scrolling.
     */
    private int stackCounter;
    /**
     * Frame timer of state 4: it counts to 200 there and is reset to 0 in play and on leaving.
     */
    private int messageTicks;
    /**
     * Blocks landed in the current level. It is compared against the level target before it is
     * incremented, and reset to 0 when the level completes.
     */
    private int levelProgress;
    /**
     * Sprite x of the last landed block; vehicles are removed once they pass half a Block.width
     * beyond it.
     */
    private int lastX;
    private int perfectCount;
    private boolean perfectDrop;
    private int cellWidth;
    private int cellHeight;
    private int padding;
    private int cursorX;   // current x-position of the cursor
    private int cursorY;
    /**
     * Row and column of the keyboard cursor in levelGrid, kept in step with the pixel position in
     * cursorX and cursorY.
     */
    private int cursorRow;
    private int cursorCol;
    private boolean showSparkle;
    /**
     * Value of the chosen level cell. Its parity selects the mode: even builds a vertical stack,
     * odd builds a horizontal parking queue.
     */
    public static int cellValue;
    /**
     * Cell last chosen, by a tap or by fire. advanceLevel marks this cell instead of the cursor
     * cell when MenuCanvas.introDone is set.
     */
    private int selectedRow;
    private int selectedCol;
    private Form frmEnterName;
    private Command cmdOK;
    private Command cmdCancel;
    private TextField txtName;
    /**
     * Score saved when the name form opens, because resetGame zeroes score before the player
     * confirms.
     */
    private int pendingScore;

    /**
     * Sets up layout, images, sprites, the first block and the timer, then creates the overlay and
     * sizes the description panel between its bars. Image or layout failures inside the try are
     * printed and the rest of the try is skipped, but the overlay is still created.
     */
    public BuildingStackCanvas() {
        // Starts in the normal-play value so the resume prompt is hidden until the left soft key
        // is pressed in play.
        running = true;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        tickDelay = 20;
        // Initial cell values 0 to 14; each is non-negative, so every cell can be chosen until
        // advanceLevel marks it -1.
        levelGrid = new int[][]{
                {0, 1, 2},
                {3, 4, 5},
                {6, 7, 8},
                {9, 10, 11},
                {12, 13, 14}
        };

        // Places the second vertical background copy just below the screen and the horizontal copy
        // just to its left, ready to scroll into view. Full screen comes first: a size read
        // before it is kept by the canvas until it is shown.
        setFullScreenMode(true);
        backgroundY2 = getHeight();
        backgroundX2 = -getWidth();
        try{
            // Switched to full screen before reading the size, so ScreenWidth and ScreenHeight
            // cover the whole display.
            setFullScreenMode(true);
            instance = this;
            ScreenWidth = getWidth();
            ScreenHeight = getHeight();

            // cell sizes
            selectorWidth = GameUtil.percentOf(ScreenWidth, 25);
            // Taller screens get taller cells; screens under 350 pixels use the second set of
            // sizes.
            if (ScreenHeight >= 350) {
                selectorHeight = GameUtil.percentOf(ScreenHeight, 13);
                spacing = GameUtil.percentOf(ScreenWidth, 12);
            }
            if (ScreenHeight < 350) {
                selectorHeight = GameUtil.percentOf(ScreenHeight, 11);
                spacing = GameUtil.percentOf(ScreenWidth, 11);
            }
            // The drawing and hit-test code reads cellWidth, cellHeight and padding, which copy
            // the selector sizes; cursorY starts one padding down, at the first row.
            cellWidth = selectorWidth;  // same as selectorWidth
            cellHeight = selectorHeight;
            padding = spacing;
            cursorY = padding;
            hookX = 0;
            // The game opens on the description screen.
            gameState = 7;
            // The hook starts a sixth of the screen down; spawnBlock then moves it by the level.
            hookY = ScreenHeight / 6;
            blockXs = new int[maxBlocks];// block start positions X
            blockYs = new int[maxBlocks];// block start positions Y
            sparkles = new Sparkle[15];  // 15 sparkles
            vehicles = new Vehicle[2];// cars array (max 2 cars)

            descriptionPanel = new ScrollPanel();
            // The last argument appears to set how many level cells the selector shows; its
            // meaning depends on LevelSelector.
            levelSelector = new LevelSelector(ScreenWidth, ScreenHeight, 10);

            cellImage = Image.createImage("/res/game/blank.png");
            // Every level cell is drawn with this one resized image; paint and pointerPressed
            // assume this size when they lay out and hit-test the grid.
            cellImage = GameUtil.resizeImage(cellImage, GameUtil.percentOf(getWidth(), 25), GameUtil.percentOf(getHeight(), 11));
            // Create level complete image
            levelCompleteImage = Image.createImage("/res/game/level-complete.png");
            levelCompleteImage = GameUtil.resizeImage(levelCompleteImage, GameUtil.percentOf(ScreenWidth, 70), GameUtil.percentOf(ScreenHeight, 20));

            // Create game over image
            gameOverImage = Image.createImage("/res/game/game-over.png");
            gameOverImage = GameUtil.resizeImage(gameOverImage, GameUtil.percentOf(ScreenWidth, 60), GameUtil.percentOf(ScreenHeight, 17));

            int buttonWidth = GameUtil.percentOf(ScreenWidth, 25);
            int buttonHeight = GameUtil.percentOf(ScreenHeight, 7);

            submitImage = Image.createImage("/res/game/unsub.png");
            submitImage = GameUtil.resizeImage(submitImage, buttonWidth, buttonHeight);
            backImage = Image.createImage("/res/game/back.png");
            backImage = GameUtil.resizeImage(backImage, buttonWidth, buttonHeight);
            mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
            mainMenuImage = GameUtil.resizeImage(mainMenuImage, GameUtil.percentOf(ScreenWidth, 25), GameUtil.percentOf(ScreenHeight, 10));

            // create left life lost image
            lifeLostImage = Image.createImage("/res/game/OpplifeDown.png");
            lifeLostImage = GameUtil.resizeImage(lifeLostImage, GameUtil.percentOf(ScreenWidth, 83), GameUtil.percentOf(ScreenHeight, 18));
            pausedImage = Image.createImage("/res/game/paused.png");
            pausedImage = GameUtil.resizeImage(pausedImage, buttonWidth, buttonHeight);
            resumeImage = Image.createImage("/res/game/resume.png");
            resumeImage = GameUtil.resizeImage(resumeImage, buttonWidth, buttonHeight);
            winImage = Image.createImage("/res/game/win.png");
            winImage = GameUtil.resizeImage(winImage, buttonWidth, buttonHeight);
            skipImage = Image.createImage("/res/game/skip.png");
            skipImage = GameUtil.resizeImage(skipImage, buttonWidth, buttonHeight);
            magnetImage = Image.createImage("/res/game/magnet.png");

            baseImage = Image.createImage("/res/game/Base.png");
            baseImage = GameUtil.resizeImage(baseImage, GameUtil.percentOf(ScreenWidth, 50), GameUtil.percentOf(ScreenHeight, 5));
            // The base platform is the first landing target; both references point to the same
            // sprite until a block lands.
            baseSprite = new Sprite(baseImage);
            topSprite = baseSprite;
            skyImage = Image.createImage("/res/game/bg.png");
            skyImage = GameUtil.resizeImage(skyImage, getWidth(), getHeight());
            backgroundImage = Image.createImage("/res/game/background.png");
            backgroundImage = GameUtil.resizeImage(backgroundImage, ScreenWidth, ScreenHeight);
            // Only on this device the canvas gets a BACK command, and it is routed to
            // commandAction.
            if (RunOnLineMidlet.isNokiaAsha501()) {
                backCommand = new Command("BACK", Command.BACK, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }
            // A block is created before the first game, so paint always has blocks[currentBlock]
            // to move when play starts.
            spawnBlock();

            // timer is always null here because this is a new instance. It is scheduled once
            // with no initial delay and tickDelay as its period.
            if(timer == null){
                timer = new Timer();
                timer.schedule(new GameTimerTask(this), 0, tickDelay);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        // Created after the try so it exists even if an image failed to load; paint and the input
        // handlers call it in every state.
        overlay = Overlay.create(RunOnLineMidlet.midlet, ScreenWidth, ScreenHeight, instance, this, RunOnLineMidlet.isRFWP);
        topMargin = overlay.getTopHeight();
        int bottomHeight = overlay.getBottomHeight();
        // The description panel takes the height between the overlay's top and bottom bars and
        // starts 6 pixels below the top bar.
        int height = ScreenHeight - (topMargin + bottomHeight) ;
        descriptionPanel.setSize(GameUtil.percentOf(ScreenWidth, 96), height);
        descriptionPanel.setPosition(GameUtil.percentOf(ScreenWidth, 2), topMargin + 6);
        descriptionPanel.setText(AppTexts.gameDescription);
    }

    /**
     * Returns to the description screen; static so other screens can call it without a canvas
     * reference.
     */
    public static void showMenu() {
        gameState = 7;
    }
    /**
     * Sets the level and opens the local level grid (state 9); the player then picks a cell there
     * to start play.
     */
    public final void startLevel(int selectedLevel) {
        try {
            gameState = 9;
            level = selectedLevel;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
    /**
     * Draws the current state. In play it also runs one game step, so the game moves forward only
     * as fast as repaints arrive.
     */
    protected final void paint(Graphics g) {
        // Marks this canvas as the active screen; handleEvent and commandAction check this field to
        // decide whether events belong here or to MenuCanvas.
        RunOnLineMidlet.activeScreen = 2;
        g.setColor(0x33CC33);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);

        // Local level grid: sky, 5 by 3 cells, a filled rectangle for the cursor, any sparkles,
        // then the overlay.
        if (gameState == 9) {
            g.drawImage(skyImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // draw the level boxes
            int x = 0;
            int y = this.padding;
            // Cells start at x 0 and y padding and step by cell size plus padding. For example,
            // with cellWidth 60 and padding 26 the columns begin at x 0, 86 and 172.
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    g.drawImage(cellImage, x, y, 0);
                    x += this.cellWidth + this.padding;
                }
                x = 0;
                y += this.cellHeight + this.padding;
            }
            g.setColor(0xFF00FF);
            // The cursor is a solid rectangle drawn over the cell at cursorX and cursorY, using
            // the selector size, which equals the cell size.
            g.fillRect(cursorX, cursorY, selectorWidth, selectorHeight);
            for (int s = 0; s < 15; s++) {
                if (sparkles[s] != null) {
                    Sparkle sparkle = sparkles[s];
                    sparkle.sprite.setFrame(0);
                    sparkle.sprite.setRefPixelPosition(sparkle.x - sparkle.image.getWidth() / 9, sparkle.y);
                    sparkle.sprite.paint(g);
                }
            }
            overlay.setDialogShown(false);
            overlay.paint(g, 0, 0);
            return;
        }
        // LevelSelector grid screen; LevelSelector draws the grid itself.
        if(gameState==8){
            levelSelector.drawGrid(g);
            overlay.setDialogShown(false);
            overlay.paint(g, 0, 0);
            return;
        }
        // Description screen: background, the scrolling text panel, and a skip button in the
        // bottom-right corner. The clip is reset after the panel is drawn so the overlay and
        // button draw over the full screen.
        if(gameState==7){
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(0);
            descriptionPanel.paint(g);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
            overlay.setDialogShown(false);
            overlay.paint(g, 0, 0);
            g.drawImage(skipImage, ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            return;
        }
        // Play step. The order is: draw the scene, move the hook, move vehicles, handle a falling
        // block, then scroll and sway the stack, and finally draw the status line.
        if (gameState == 0) {
            // Zeroed on every play frame, so the next life-lost message again takes one block off
            // blockCount on its first frame, and the next message again lasts 200 frames.
            lifeLostTicks = 0;
            messageTicks = 0;
            // Three background copies are drawn. When a scrolling copy passes its limit, both
            // offsets of that pair jump back, which keeps the background tiled.
            g.drawImage(backgroundImage, backgroundX, backgroundY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backgroundImage, 0, backgroundY2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backgroundImage, backgroundX2, 0, Graphics.TOP | Graphics.LEFT);
            if (backgroundY2 < 0) {
                backgroundY = 0;
                backgroundY2 = getHeight();
            }
            if (backgroundX2 > 0) {
                backgroundX2 = -getWidth();
                backgroundX = 0;

            }
            /*instructions shown for the first 100 frames*/
            introTicks++;
            // The caption shows for the first 99 play frames after a reset.
            if (introTicks < 100) {
                showIntro = true;
            } else {
                showIntro = false;
            }

            // Even cell values mean the building mode and odd values the parking-queue mode. The
            // same parity test picks the landing rules and the scroll direction below.
            if (cellValue % 2 == 0) {
                if (showIntro) {
                    g.setColor(0xffff00);
                    g.drawString("Make a Building", 0, getHeight() / 2, 0);
                }
            } else {
                if (showIntro) {
                    g.setColor(0xffff00);
                    g.drawString("Make a Parking Queue", 0, getHeight() / 2, 0);
                }
            }
            g.setColor(0);

            // The cable runs from the top centre of the screen to the top of the magnet, which
            // hangs just above hookY.
            g.drawLine(getWidth() / 2, 0, hookX, hookY - magnetImage.getHeight());
            g.drawImage(magnetImage, hookX - magnetImage.getWidth() / 2, hookY - magnetImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            if (baseSprite != null) {

                // The base sits a quarter of the width across and rests on the overlay's bottom
                // bar.
                baseSprite.setRefPixelPosition(ScreenWidth / 4, ScreenHeight - overlay.getBottomHeight() - baseImage.getHeight());
                baseSprite.paint(g);
            }
            // Each block is drawn with its reference pixel set half its image width left of
            // Block.x.
            for (int i = 0; i < maxBlocks; i++) {
                if (blocks[i] != null) {
                    Block block = blocks[i];
                    block.sprite.setRefPixelPosition(block.x - block.image.getWidth() / 2, block.y);
                    block.sprite.paint(g);
                }
            }
            // Each popup is dropped once its y rises above a sixth of the screen height, which
            // frees the single popup slot.
            for (int i = 0; i < maxPopups; i++) {
                if (popups[i] != null) {
                    popups[i].paint(g);
                    if (popups[i].y < ScreenHeight / 6) {
                        popups[i] = null;
                    }
                }
            }
            overlay.setDialogShown(false);
            overlay.paint(g, 0, 0);
            g.setColor(0);
            // Button images are used when MenuCanvas.introDone is set; otherwise plain text labels
            // are drawn in the same corners.
            if (MenuCanvas.introDone) {
                g.drawImage(pausedImage, 0, ScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawString("Pause", 0, ScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (MenuCanvas.introDone) {
                if (!RunOnLineMidlet.isNokiaAsha501()) {
                    g.drawImage(backImage, ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            } else {

                if (!RunOnLineMidlet.isNokiaAsha501()) {
                    g.drawString("Back", ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
            // Play hands over to the dialog once lives go below zero; handleEvent then moves to
            // game over.
            if (lives < 0) {
                gameState = 5;
            }
            // The swing runs along two slopes. With ScreenWidth 240 and the hook moving right, it
            // goes from x 0 to 120 while dropping 60 pixels, then from 120 to 180 while rising 30.
            // It then turns back, dropping 30 to x 120 and rising 30 to x 60. The block moves by
            // the same steps only while it is not falling.
            if (swingDirection == 0) {
                if (hookX < ScreenWidth / 2) {
                    hookX += 2;
                    hookY += 1;
                    if (dropState == 0) {
                        // Updates the start array and Block.x in one expression so both keep the
                        // same x.
                        blocks[currentBlock].x = blockXs[currentBlock] += 2;
                        blocks[currentBlock].y = ++blockYs[currentBlock];
                    }
                } else if (hookX < ScreenWidth / 2 + ScreenWidth / 4) {
                    hookX += 2;
                    hookY -= 1;
                    if (dropState == 0) {
                        blocks[currentBlock].x = blockXs[currentBlock] += 2;
                        blocks[currentBlock].y = --blockYs[currentBlock];
                    }
                } else {

                    // The turning frame moves nothing; the hook starts back on the next frame.
                    swingDirection = 1;
                }
            }
            if (swingDirection == 1) {
                if (hookX > ScreenWidth / 2) {
                    hookX -= 2;
                    hookY += 1;
                    if (dropState == 0) {
                        blocks[currentBlock].x = blockXs[currentBlock] -= 2;
                        blocks[currentBlock].y = ++blockYs[currentBlock];
                    }
                } else if (hookX > ScreenWidth / 4) {
                    hookX -= 2;
                    hookY -= 1;
                    if (dropState == 0) {
                        blocks[currentBlock].x = blockXs[currentBlock] -= 2;
                        blocks[currentBlock].y = --blockYs[currentBlock];
                    }
                } else {

                    swingDirection = 0;
                }
            }
            // Vehicles move 5 pixels per frame toward their side and step through frames 0 to 8,
            // changing frame every fifth tick.
            for (int i = 0; i < this.vehicleCount; i++) {
                if (this.vehicles[i] != null) {
                    Vehicle vehicle = this.vehicles[i];
                    if (vehicle.direction == 0) {
                        vehicle.x += 5;
                    } else {
                        vehicle.x -= 5;
                    }
                    vehicle.sprite.setFrame(vehicle.frame);
                    vehicle.frameTicks++;
                    if (vehicle.frameTicks == 5) {
                        vehicle.frameTicks = 0;
                        if (vehicle.frame < 8) {
                            vehicle.frame++;
                        } else {
                            vehicle.frame = 0;
                        }
                    }
                    vehicle.sprite.setRefPixelPosition(vehicle.x - vehicle.image.getWidth() / 9, vehicle.y);
                    vehicle.sprite.paint(g);
                    // A vehicle is removed once it passes half a Block.width beyond lastX, in its
                    // direction of travel.
                    if (this.movingSprite != null) {
                        if (this.vehicles[i].direction == 0) {
                            if (this.vehicles[i].x > this.lastX + Block.width / 2) {
                                this.vehicles[i] = null;
                            }
                        } else {
                            if (this.vehicles[i].x < this.lastX + Block.width / 2) {
                                this.vehicles[i] = null;
                            }
                        }
                    }
                }
            }
            // Handles a falling block; the parity of cellValue chooses between the stacking rules
            // and the queue rules.
            if (dropState == 1) {
                if (cellValue % 2 == 0) {
                    if (topSprite != null && movingSprite != null) {
                        // Pixel-level collision with the top of the stack. On a hit, the
                        // horizontal window below decides between a landing and a slide-off that
                        // keeps falling.
                        if (topSprite.collidesWith(movingSprite, true)) {
                            // The block lands if its left edge is more than three quarters of its
                            // width left of the target and less than the target width minus a
                            // quarter of its own width to the right. For example, with 40-pixel
                            // sprites and the target at x 100, landing needs x from 71 to 129.
                            if (movingSprite.getX() > topSprite.getX() - movingSprite.getWidth() / 2 - movingSprite.getWidth() / 4 && movingSprite.getX() < topSprite.getX() + topSprite.getWidth() - movingSprite.getWidth() / 4) {
                                // Only an exact left-edge match counts as perfect: 200 points
                                // instead of 100.
                                if (movingSprite.getX() == topSprite.getX()) {
                                    score += 200;
                                    perfectDrop = true;
                                    perfectCount++;
                                    addScorePopup(blocks[currentBlock].x, blocks[currentBlock].y, "200", 255);
                                } else {
                                    perfectDrop = false;
                                    score += 100;
                                    addScorePopup(blocks[currentBlock].x, blocks[currentBlock].y, "100", 255);
                                }
                                // A perfect landing sends two vehicles and any other landing sends
                                // one; spawnVehicles only fills empty slots.
                                if (perfectDrop) {
                                    spawnVehicles(2);
                                    vehicleCount = 2;
                                } else {
                                    vehicleCount = 1;
                                    spawnVehicles(1);
                                }
                                // Records where the block landed for vehicle removal and for
                                // settling, then stops the fall.
                                lastX = movingSprite.getX();
                                lastBlockX = blocks[currentBlock].x;
                                dropState = 0;
                                // If the block has sunk into the target by less than its own
                                // height, it is lifted to rest on top. Only Block.y changes, and
                                // the sprite follows on the next draw.
                                if (movingSprite.getY() - topSprite.getY() < movingSprite.getHeight()) {
                                    blocks[currentBlock].y = topSprite.getY() - movingSprite.getHeight();
                                }
                                // The landed block becomes the new target before the next block is
                                // spawned, so the next drop is tested against it.
                                topSprite = movingSprite;
                                spawnBlock();
                                // The level target is 5 × level + 5 landed blocks, checked before
                                // levelProgress is incremented. For example, level 1 completes on
                                // the landing after levelProgress reaches 10.
                                if (levelProgress == 10 && level == 1 || levelProgress == 15 && level == 2 || levelProgress == 20 && level == 3 || levelProgress == 25 && level == 4 || levelProgress == 30 && level == 5 || levelProgress == 35 && level == 6 || levelProgress == 40 && level == 7 || levelProgress == 45 && level == 8 || levelProgress == 50 && level == 9 || levelProgress == 55 && level == 10) {
                                    // Finishing level 10 goes straight to the win screen; other
                                    // levels show the level-complete message (state 4) and
                                    // handleEvent then advances the level.
                                    if (level == 10) {
                                        gameState = 6;
                                    } else {
                                        levelProgress = 0;
                                        levelComplete = true;
                                        gameState = 4;
                                    }
                                }
                                // Incremented even after a reset to 0 just above, so a completed
                                // level leaves levelProgress at 1 until handleEvent clears it.
                                levelProgress++;
                                stackCounter++;
                                // From the second landing on, each landing starts a scroll and the
                                // sway, and the base platform is dropped.
                                if (stackCounter >= 2) {
                                    scrolling = true;
                                    settling = true;
                                    if (baseSprite != null) {
                                        baseSprite = null;
                                    }
                                }
                            } else {
                                // A block that hit the stack but missed the landing window keeps
                                // falling 5 pixels per frame until it reaches the overlay's bottom
                                // bar. It is then removed, a life is marked lost, and a new block
                                // is spawned.
                                if (blocks[currentBlock].y < ScreenHeight - overlay.getBottomHeight()) {
                                    blocks[currentBlock].y = blockYs[currentBlock] += 5;
                                } else {
                                    blocks[currentBlock] = null;
                                    dropState = 0;
                                    lifeLost = true;
                                    gameState = 4;
                                    spawnBlock();
                                }
                            }
                        } else {
                            // A block that touches nothing falls the same way, with the same
                            // outcome when it reaches the bottom bar.
                            if (blocks[currentBlock].y < ScreenHeight - overlay.getBottomHeight()) {
                                blocks[currentBlock].y = blockYs[currentBlock] += 5;

                            } else {
                                blocks[currentBlock] = null;
                                dropState = 0;
                                lifeLost = true;
                                gameState = 4;
                                spawnBlock();
                            }
                        }
                    }
                } else {
                    // Queue mode. Here touching the previous block is a failure, except for the
                    // block in slot 0, which takes over as the target.
                    if (topSprite != null && movingSprite != null) {
                        if (topSprite.collidesWith(movingSprite, true)) {
                            lastX = movingSprite.getX();
                            lastBlockX = blocks[currentBlock].x;
                            dropState = 0;
                            // The failed block is removed from its slot before a new block is
                            // spawned; the life-lost message then lowers blockCount.
                            if (currentBlock != 0) {
                                lifeLost = true;
                                gameState = 4;
                                blocks[currentBlock].y = blockYs[currentBlock] += 5;
                                blocks[currentBlock] = null;
                                spawnBlock();
                            } else {
                                topSprite = movingSprite;
                                spawnBlock();
                            }
                        } else {
                            // In queue mode a block falls until it drops below the target's y and
                            // is scored from there without any collision check.
                            if (blocks[currentBlock].y <= topSprite.getY()) {
                                blocks[currentBlock].y = blockYs[currentBlock] += 5;
                            } else {
                                // Scoring compares the gap between the target's left edge and this
                                // block's right edge: a value under 5 earns 200 points, anything
                                // else 100.
                                if (topSprite.getX() - movingSprite.getX() - movingSprite.getWidth() < 5) {
                                    score += 200;
                                    perfectCount++;
                                    addScorePopup(blocks[currentBlock].x, blocks[currentBlock].y, "200", 255);
                                } else {
                                    score += 100;
                                    addScorePopup(blocks[currentBlock].x, blocks[currentBlock].y, "100", 255);
                                }
                                dropState = 0;
                                topSprite = movingSprite;
                                spawnBlock();
                                // Same 5 × level + 5 target as building mode, but level 10 is
                                // excluded, so this mode never reaches the win screen.
                                if (((levelProgress == 10 && level == 1) || (levelProgress == 15 && level == 2) || (levelProgress == 20 && level == 3) || (levelProgress == 25 && level == 4) || (levelProgress == 30 && level == 5) || (levelProgress == 35 && level == 6) || (levelProgress == 40 && level == 7) || (levelProgress == 45 && level == 8) || (levelProgress == 50 && level == 9) || (levelProgress == 55 && level == 10)) && level != 10) {
                                    levelProgress = 0;
                                    levelComplete = true;
                                    gameState = 4;
                                }
                                levelProgress++;
                                stackCounter++;
                                // Any landing in this mode starts the scroll and sway, and removes
                                // the base.
                                if (stackCounter > 0) {
                                    scrolling = true;
                                    settling = true;
                                    if (baseSprite != null) {
                                        baseSprite = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Scrolling moves every block except the falling one by about one block size, so the
            // stack end stays in view. scrollTicks counts frames and ends the scroll once it
            // reaches the size limit.
            if (scrolling) {
                // Queue mode pushes blocks 2 pixels right per frame and scrolls the background
                // right. With a 28-pixel sprite height the scroll lasts until scrollTicks reaches
                // 28 + 4 = 32.
                if (cellValue % 2 != 0) {
                    scrollTicks++;
                    shiftTicks++;
                    backgroundX++;
                    backgroundX2++;
                    for (int i = 0; i < maxBlocks; i++) {
                        if (blocks[i] != null) {
                            if (i != currentBlock) {
                                if (scrolling && scrollTicks < blocks[i].sprite.getHeight() + blocks[i].sprite.getHeight() / 7) {
                                    if (cellValue % 2 != 0) {
                                        blocks[i].x = blocks[i].x + 2;
                                    }
                                } else {
                                    scrollTicks = 0;
                                    scrolling = false;
                                }
                                // Blocks pushed more than their own width past the right edge are
                                // freed.
                                if (blocks[i].x > this.getWidth() + blocks[i].sprite.getWidth()) {
                                    blocks[i] = null;
                                }
                            }
                        }
                    }
                } else {
                    // Building mode lowers the blocks 1 pixel per frame and scrolls the background
                    // up, for as many frames as a block sprite is tall.
                    scrollTicks++;
                    shiftTicks++;
                    backgroundY--;
                    backgroundY2--;
                    for (int i = 0; i < maxBlocks; i++) {
                        if (blocks[i] != null) {
                            if (i != currentBlock) {
                                if (scrolling && scrollTicks < blocks[i].sprite.getHeight()) {
                                    blocks[i].y = blocks[i].y + 1;
                                } else {
                                    scrollTicks = 0;
                                    scrolling = false;
                                }
                                // Blocks pushed below the overlay's bottom bar are freed, which
                                // keeps free slots for spawnBlock.
                                if (blocks[i].y > ScreenHeight - overlay.getBottomHeight()) {
                                    blocks[i] = null;
                                }
                            }
                        }
                    }

                }
            }
            // From level 4 on the stack sways between lastBlockX minus and plus a sixth of a block
            // width, 1 pixel per frame, once scrolling has started.
            if (settling) {
                if (level >= 4) {
                    for (int i = 0; i < maxBlocks; i++) {
                        if (blocks[i] != null) {
                            if (i != currentBlock) {
                                // All blocks share settleDirection, so the first block to reach a
                                // limit turns the whole stack.
                                if (settleDirection == 0) {
                                    if (blocks[i].x < lastBlockX + blocks[i].sprite.getWidth() / 6) {
                                        blocks[i].x = blocks[i].x + 1;
                                    } else {
                                        settleDirection = 1;
                                    }
                                }
                                if (settleDirection == 1) {
                                    if (blocks[i].x > lastBlockX - blocks[i].sprite.getWidth() / 6) {
                                        blocks[i].x = blocks[i].x - 1;
                                    } else {
                                        settleDirection = 0;
                                    }
                                }
                            }

                        }
                    }
                }
            }

            g.setColor(0);
            // At exactly 320 pixels wide only the level is shown; other widths also show lives and
            // score.
            if (ScreenWidth == 320) {
                g.drawString("L " + level, ScreenWidth / 2, topMargin + 10, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("Life " + lives, 1, topMargin + 10, 0);
                g.drawString("L " + level, ScreenWidth / 2, topMargin + 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Score " + score, ScreenWidth - 1, topMargin + 10, Graphics.TOP | Graphics.RIGHT);
            }
        } else if (gameState == 5) {
            // The overlay draws the dialog; once it reports that the dialog is no longer shown,
            // the close is handled as if the overlay had sent it.
            overlay.setDialogShown(true);
            boolean showing = overlay.paintDialog(g);
            if (!showing) {
                handleEvent(Overlay.EVENT_CLOSED);
            }
        } else if (gameState == 4) {
            // The message shows for 200 frames, then the dialog opens. Which image appears depends
            // on levelComplete, lifeLost and running.
            if (messageTicks < 200) {
                if (levelComplete) {
                    g.drawImage(levelCompleteImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (lifeLost) {
                    lifeLostTicks++;
                    // Takes the lost block out of the count once per message, because this branch
                    // runs every frame.
                    if (lifeLostTicks == 1) {
                        --blockCount;
                    }
                    g.drawImage(lifeLostImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                // The resume prompt; a fire press or a tap on it while the prompt shows opens the
                // dialog, which then restores play.
                if (!running) {

                    g.drawImage(resumeImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                // Hands over to the dialog and clears the counter that was used as the frame
                // timer.
                gameState = 5;
                messageTicks = 0;
            }
            messageTicks++;
        } else if (gameState == 3) {

            try {
                // Game-over screen: optional backdrop from MenuCanvas, the overlay, the game-over
                // image, then a submit control bottom left and a main-menu control bottom right.
                if (MenuCanvas.overlayImage != null) {
                    g.drawImage(MenuCanvas.overlayImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                overlay.setDialogShown(false);
                overlay.paint(g, 0, 0);
                g.drawImage(gameOverImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                if (MenuCanvas.introDone) {
                    g.drawImage(submitImage, 0, ScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    g.setColor(0xffffff);
                    g.setFont(this.font);
                    g.drawString("Submit Score", 0, ScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                }
                if (!MenuCanvas.introDone) {
                    g.drawString("Main Menu", ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else {
                    g.drawImage(mainMenuImage, ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }

            } catch (Exception e) {
            }
        } else if (gameState == 6) {

            // Win screen, with the same bottom controls as game over, so the left soft key opens
            // score entry here too.
            if (MenuCanvas.overlayImage != null) {
                g.drawImage(MenuCanvas.overlayImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            overlay.paint(g, 0, 0);
            overlay.setDialogShown(false);

            // The win image is anchored by its bottom edge at the screen centre, so it sits above
            // the middle.
            g.drawImage(winImage, ScreenWidth / 2, ScreenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
            if (MenuCanvas.introDone) {
                g.drawImage(submitImage, 0, ScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(0xffffff);
                g.setFont(this.font);
                g.drawString("Submit Score", 0, ScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (MenuCanvas.introDone) {
                g.drawImage(mainMenuImage, ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            } else {
                g.drawString("Main Menu", ScreenWidth, ScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }


    }

    /**
     * Creates up to count vehicles at mid-height, each starting from the left or right edge at
     * random. Slots still holding a vehicle are kept, so a vehicle already moving is not replaced.
     */
    private void spawnVehicles(int count) {
        for (int i = 0; i < count; i++) {
            // Picks 0 or 1 as the side; the same value is passed to Vehicle, and paint reads
            // direction 0 as moving right.
            int side = GameUtil.random(0, 2);
            if (side == 0) {
                vehicleX = 0;
                vehicleY = getHeight() / 2;
            } else {
                vehicleX = getWidth();
                vehicleY = getHeight() / 2;
            }
            // Only empty slots get a new vehicle; vehicleX and vehicleY are fields but serve only
            // as scratch values here.
            if (vehicles[i] == null) {
                this.vehicles[i] = new Vehicle(vehicleX, vehicleY, side, i);
            }
        }
    }

    /**
     * Puts a new block in the first free slot, at the hook's start position, and makes it the
     * moving block. If all 10 slots are full, nothing changes and the previous block stays
     * current.
     */
    private void spawnBlock() {
        for (int i = 0; i < maxBlocks; i++) {
            if (blocks[i] == null) {
                currentBlock = i;
                System.out.println("value of currentnom block"+blockCount);
                // Lowers the timer period field by the level each time a block is spawned.
                tickDelay -= level;
                blockCount++; // counting the blocks in the stack

                // The hook starts 4 pixels higher per level: on level 3, 12 pixels above a sixth
                // of the screen height.
                hookY = ScreenHeight / 6 - (level << 2); // the hook starts higher on later levels

                blockYs[currentBlock] = hookY;  // setting initial Y position for the new block
                // Resets the hook to the left edge together with the block, so the swing in paint
                // starts over from x 0.
                this.blockXs[currentBlock] = hookX = 0;
                // The last argument is the block's position in the count, starting at 0;
                // blockCount has already been incremented above.
                blocks[i] = new Block(this.blockXs[currentBlock], blockYs[currentBlock], blockCount - 1);
                movingSprite = blocks[currentBlock].sprite;// currently moving block

                break;
            }
        }
    }

    /**
     * add score popup on screen
     * @param x position of x-axis of the popup
     * @param y position of y-axis of the popup
     * @param text
     * @param alpha not used; popups always start at 255
     */
    private void addScorePopup(int x, int y, String text, int alpha) {
        // Fills the first free popup slot and ignores the alpha argument; with one slot, a popup
        // is dropped while another is still showing.
        for (int i = 0; i < maxPopups; i++) {
            if (this.popups[i] == null) {
                popups[i] = new ScorePopup(x, y, text, 255);
                break;
            }
        }

    }

    /**
     * Empties every block slot and restarts the count; it does not touch currentBlock or
     * topSprite, so callers spawn a block or reset the target afterwards.
     */
    private void clearBlocks() {
        blockCount = 0;
        for (int i = 0; i < maxBlocks; ++i) {
            if (blocks[i] != null) {

                blocks[i] = null;
            }
        }
    }

    /**
     * Restores lives, score and every play counter. It rebuilds the base as the landing target and
     * spawns the first block, so play can start at once.
     */
    private void resetGame() {
        clearBlocks();
        lives = 3;
        score = 0;
        dropState = 0;
        scrolling = false;
        settling = false;
        introTicks = 0;
        showIntro = false;
        perfectCount = 0;
        stackCounter = 0;
        shiftTicks = 0;
        levelProgress = 0; // level progress ticks
        swingDirection = 0;
        scrollTicks = 0;
        // A fresh base sprite is needed because the scroll step sets baseSprite to null.
        baseSprite = new Sprite(this.baseImage);
        topSprite = baseSprite;
        spawnBlock();
        overlay.setFocus(false, false);
    }


    // called when a level is completed
    private void advanceLevel() {
        // Runs only after a completed level: it advances the level, sparkles the cursor cell,
        // marks the finished cell -1 so it cannot be chosen again, unlocks the level in the
        // selector, and opens the local grid.
        if (levelComplete) {
            levelComplete = false;
            level++; // moving to the next level
            perfectCount = 0;
            showSparkle = true;
            addSparkle();
            // With MenuCanvas.introDone set, the last tapped cell is marked; otherwise the
            // keyboard cursor cell is marked.
            if (MenuCanvas.introDone) {
                levelGrid[selectedRow][selectedCol] = -1;
            } else {
                levelGrid[cursorRow][cursorCol] = -1;
                System.out.println("========================" + levelGrid[cursorRow][cursorCol]);
            }
            levelSelector.unlockLevel(level);
            startLevel(level);
        }
    }

    // places a sparkle on the level cursor
    private void addSparkle() {

        // Adds one sparkle of a random type at the cursor's top-left corner into the first free of
        // the 15 slots; when all are full it adds nothing.
        if (showSparkle) {

            int effectCenterX = cursorX, effectCenterY = cursorY;
            int sparkleType = GameUtil.random(0, 4);

            for (int i = 0; i < 15; ++i) {
                if (sparkles[i] == null) {
                    sparkles[i] = new Sparkle(effectCenterX, effectCenterY, sparkleType);
                    break;
                }
            }


        }
    }

    /**
     * In the local grid, keys move the cursor or choose a cell and nothing else. In other states
     * the soft keys and fire change gameState, the up and down keys move overlay focus and scroll
     * the panel, and every key is then passed to the selector and the overlay.
     */
    protected final void keyPressed(int keyCode) {
        if (gameState == 9) {
            switch (keyCode) {
                // Moves the cursor one row up unless it is already on the first row, where cursorY
                // equals padding.
                case -1:
                    if (cursorY <= padding) {
                        break;
                    }
                    if (cursorRow >= 0) {
                        cursorY = cursorY - (padding + cellHeight);
                        cursorRow--;

                    }
                    break;
                case -2:
                    // Moves down one row unless the next cell would run past the bottom of the
                    // screen or the cursor is already on row 4.
                    if (cursorY >= ScreenHeight - padding - cellHeight) {
                        break;
                    }
                    if (cursorRow < 4) {
                        cursorY = cursorY + (padding + cellHeight);
                        cursorRow++;
                    }
                    break;
                case -3:
                    if (cursorX <= 0) {
                        break;
                    }
                    if (cursorCol >= 0) {
                        cursorX = cursorX - (cellWidth + padding);
                        cursorCol--;
                    }
                    break;
                case -4:
                    // Moves right unless the cursor is near the right edge or already in column 2;
                    // the left move stops at x 0.
                    if (cursorX >= getWidth() - cellWidth) {
                        break;
                    }
                    if (cursorCol < 2) {
                        cursorX = cursorX + (cellWidth + padding);
                        cursorCol++;
                    }
                    break;
                case -5: // allows to select a level
                    // Cells holding -1 are finished levels and are ignored. Any other value
                    // becomes cellValue, which sets the mode, and play starts with a fresh block.
                    cellValue = levelGrid[cursorRow][cursorCol];
                    selectedRow = cursorRow;
                    selectedCol = cursorCol;
                    if (cellValue >= 0) {
                        clearBlocks();
                        spawnBlock();
                        gameState = 0; // Start the game
                    }
                    break;
            }
            return;
        }
        switch (keyCode) {
            // On the description screen the right soft key goes to the level selector. Everywhere
            // else it opens the dialog and sets menuRequested, so closing the dialog returns to
            // the menu.
            case -7:  // when user presses right soft key
                switch (gameState) {
                    case 7:
                        gameState = 8;
                        break;
                    default:
                        gameState = 5; // show the dialog, then go to the menu
                        menuRequested = 1;
                        break;

                }
                break;
            case -6: // when user press left soft key

                switch (gameState) {
                    // In play the left soft key shows the resume prompt.
                    case 0:
                        running = false;
                        gameState = 4;
                        repaint();


                        break;
                    case 3:
                    case 6:
                        // The score is saved before resetGame below zeroes it, so the name form
                        // still submits the final score.
                        pendingScore = score;
                        System.out.println("come in Enter Name" );
                        this.frmEnterName = new Form("");
                        this.txtName = new TextField("Enter Name", "", 12, TextField.ANY);
                        this.cmdOK = new Command("Ok", Command.OK, 2);
                        this.cmdCancel = new Command("Cancel", Command.CANCEL, 2);
                        this.frmEnterName.append(this.txtName);
                        this.frmEnterName.addCommand(this.cmdOK);
                        this.frmEnterName.addCommand(this.cmdCancel);
                        this.frmEnterName.setCommandListener(this);
                        // The name form replaces the canvas at once. The game is reset behind it,
                        // and commandAction later sends the player to the main canvas.
                        RunOnLineMidlet.display.setCurrent(this.frmEnterName);

                        resetGame();
                        gameState = 0;
                        break;
                }
                break;
            case -5:         // when user presses fire key
                // Starts a drop only in play and only while the stack is not scrolling, which
                // keeps the falling block off moving targets.
                if (gameState == 0) {
                    if (!scrolling) {
                        dropState = 1;
                    }
                    break;
                }
                // Fire on the resume prompt opens the dialog, and closing it restores play.
                if (gameState == 4 && !running) {
                    gameState = 5;
                    repaint();
                }
                break;
            case -4:
                overlay.setFocus(false, false);
                break;
            case -3:
                overlay.setFocus(false, false);
                break;
            case -2:
                if (gameState != 8) {
                    overlay.setFocus(false, true);
                } else {
                    // In the selector, the down key moves focus to the overlay's bottom bar only
                    // once the selection index is past 8, and the up key moves focus to the top
                    // bar only at index 0 or below.
                    int count = levelSelector.getSelectedIndex();
                    if (count > 8) {
                        overlay.setFocus(false, true);
                    } else {
                        overlay.setFocus(false, false);
                    }
                }
                if (descriptionPanel != null) {
                    descriptionPanel.scrollDown();
                }
                break;
            case -1:
                if (gameState != 8) {
                    overlay.setFocus(true, false);
                } else {
                    int count = levelSelector.getSelectedIndex();
                    if (count <= 0) {
                        overlay.setFocus(true, false);
                    } else {
                        overlay.setFocus(false, false);
                    }
                }
                if (descriptionPanel != null) {
                    descriptionPanel.scrollUp();
                }
                break;
        }
        // The selector gets every key after the switch, including a soft key that has just
        // switched to it.
        if (gameState == 8) {
            if (levelSelector != null) {
                levelSelector.handleKey(keyCode);
            }
        }
        // The overlay sees every key outside the local grid, after the state handling above.
        overlay.keyPressed(keyCode);
        repaint();
    }


    /**
     * Taps are turned into the same key codes keyPressed uses, checked in a fixed order: local
     * grid cells, the bottom-right corner, the two bottom buttons, the resume prompt, then the
     * selector or the play area.
     */
    protected final void pointerPressed(int x, int y) {
        if (gameState == 9) {
            int cx = 0;
            int cy = padding;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    // Uses the same cell layout as paint. The bounds are strict, so taps on a
                    // cell's edge or in the padding miss.
                    if (x > cx && x < cx + cellWidth && y > cy && y < cy + cellHeight) {
                        cellValue = levelGrid[row][col];
                        selectedRow = row;
                        selectedCol = col;
                        if (cellValue >= 0) {
                            clearBlocks();
                            spawnBlock();
                            gameState = 0;           // Start the game
                        }
                        // The cursor jumps to the tapped cell even when that level is finished and
                        // does not start.
                        cursorX = cx;
                        cursorY = cy;
                        cursorRow = row;
                        cursorCol = col;
                    }
                    cx += this.cellWidth + this.padding;
                }
                cx = 0;
                cy += this.cellHeight + this.padding;
            }
            return;
        }
        // A tap in the bottom-right corner, the size of the skip image, acts as the right soft key
        // in every state other than the local grid.
        if (x > ScreenWidth - skipImage.getWidth() && y > ScreenHeight - skipImage.getHeight()) {


            keyPressed(-7);


            return;
        }
        // Bottom-left taps act as the left soft key and bottom-right taps as the right one, on
        // game over, win and play screens.
        if (gameState == 3 || gameState == 0 || gameState == 6) {

            if (x > 0 && x < submitImage.getWidth() && y > ScreenHeight - submitImage.getHeight()) {

                keyPressed(-6);


                return;
            } else if (x > ScreenWidth - mainMenuImage.getWidth() && x < ScreenWidth && y > ScreenHeight - mainMenuImage.getHeight()) {

                keyPressed(-7);

                return;
            }
        }

        // While the resume prompt shows, a tap inside the centred resume image acts as fire.
        if (!running) {
            if (x > ScreenWidth / 2 - resumeImage.getWidth() / 2 && x < ScreenWidth / 2 + resumeImage.getWidth() / 2 && y > ScreenHeight / 2 - resumeImage.getHeight() / 2 && y < ScreenHeight / 2 + resumeImage.getHeight() / 2) {
                keyPressed(-5);
            }
        }

        if (gameState == 8) {
            levelSelector.selectAt(x, y);

        } else if (gameState == 0 && x < ScreenWidth) {
            // In play, a tap between the overlay bars drops the block.
            if (y > overlay.getTopHeight() && y < ScreenHeight - overlay.getBottomHeight()) {
                keyPressed(-5);
            }
        }
        // The overlay receives every tap that reaches this point, after any state change above.
        overlay.pointerPressed(x, y);


        repaint();
    }

    /**
     * Handles an event sent by the overlay.
     *
     * @param eventId an integer that identifies the event.
     */
    public final void handleEvent(int eventId) {

        // While activeScreen marks the menu as active, events go to MenuCanvas instead; paint sets
        // it back to 2 for this canvas.
        if (RunOnLineMidlet.activeScreen == 1) {
            MenuCanvas.instance.onEvent(eventId);
            return;
        }

        // Runs when the dialog closes. Each pending outcome is applied in order: level complete,
        // life lost, resume, game over, then a menu request. A later outcome can overwrite the
        // state set by an earlier one.
        if (gameState == 5) {
            // Resets the board like resetGame but keeps the score. advanceLevel then moves on to
            // the next level and the local grid.
            if (levelComplete) {
                clearBlocks();
                lives = 3;
                dropState = 0;
                scrolling = false;
                settling = false;
                perfectCount = 0;
                stackCounter = 0;
                shiftTicks = 0;
                levelProgress = 0; // level progress ticks
                swingDirection = 0;
                introTicks = 0;
                showIntro = false;
                scrollTicks = 0;

                baseSprite = new Sprite(baseImage);
                topSprite = baseSprite;
                perfectCount = 0;
                spawnBlock();
                overlay.setFocus(false, false);
                advanceLevel();
            }

            // A lost life costs one life and returns to play; the stack and the new block are
            // already in place.
            if (lifeLost) {  // if player loses a life (did not stack blocks)
                lives--;   // reduce life by 1
                lifeLost = false;
                gameState = 0;
            }

            // Leaving the resume prompt restores the normal-play value and returns to play.
            if (!running) {

                running = true;
                gameState = 0;

            }

            // When lives drop below zero the game-over screen is shown and lives are restored to 3
            // for the next game.
            if (lives < 0) {
                lives = 3;
                gameState = 3;
            }



            // A right-soft-key request resets the game and hands the display to the main canvas,
            // then clears the request.
            if (menuRequested == 1) {   // if player requests to go to menu
                gameState = 8;    // menu state
                resetGame();
                RunOnLineMidlet.midlet.callMainCanvas();
                menuRequested = 0;

            }
        }
        repaint();

    }

    /**
     * Handles the command events triggered by the user.
     *
     * @param c the instance object - Command - that represents the command triggered by the user.
     * @param d the instance object - Displayable - that represents the item which receives the event.
     */
    public final void commandAction(Command c, Displayable d) {
        // The device BACK command acts like the right soft key, but only while this canvas is the
        // active screen.
        if (c == backCommand) {
            if (RunOnLineMidlet.activeScreen == 2) {
                keyPressed(-7);
            }
        }
        // An empty name is saved as "No Name". The same text is passed as both name arguments, and
        // the score saved when the form opened is stored.
        if (c == this.cmdOK) {
            String name = this.txtName.getString();
            if (name.length() == 0) {
                name = "No Name";
            }
            // The store is built on the main canvas, and the display moves there after saving.
            ScoreStore store = new ScoreStore(RunOnLineMidlet.midlet.mainCanvas);
            store.addScore(pendingScore, name, name);
            gameState = 8;
            RunOnLineMidlet.midlet.callMainCanvas();
        } else if (c == this.cmdCancel) {
            gameState = 8;
            RunOnLineMidlet.midlet.callMainCanvas();
        }
        // The form references are cleared after any command; the next game over or win builds a
        // new form.
        this.txtName = null;
        this.frmEnterName = null;

    }

    /**
     * Refreshes/repaints the game screen.
     */
    public final void refresh() {
        // Lets other code, such as the timer task, request a redraw, and with it the next game
        // step in play.
        repaint();
    }
}
