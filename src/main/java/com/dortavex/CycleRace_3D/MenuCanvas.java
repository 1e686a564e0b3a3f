/*
 * Draws and drives the menu screens: the button list with an animated rider, disclaimer, help,
 * credits with a privacy link, the score table, and a full-screen helper screen (state 5). A Timer
 * runs RedrawTask every 2 ms, but RedrawTask only calls tick and repaints while redrawFlag is 1,
 * which the select key sets. tick slides the rider across the selected button; once it has
 * crossed, tick starts the game, exits, or switches to state 5 with pendingState holding the
 * target screen. When the helper's paintFullScreen returns false, showScreen moves to that pending
 * screen. Pointer presses are turned into the -5 and -7 key codes and sent through keyPressed.
 */
package com.dortavex.CycleRace_3D;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import smapps.ScreenHelper;
import smapps.ScreenListener;

import unnamed.AppInfo;
import unnamed.GameCanvas;
import unnamed.GameUtil;

/**
 * Main menu view and interaction logic for CycleRace_3D.
 * Responsible for rendering menu, splash, credits and score screens and
 * handling keyboard/pointer input.
 */
public final class MenuCanvas extends Canvas implements CommandListener, ScreenListener {

    // Menu assets
    private String[] menuImagePaths = new String[]{
        "/res/menu/start.png",
        "/res/menu/Disclamer.png",
        "/res/menu/score.png",
        "/res/menu/help.png",
        "/res/menu/About.png",
        "/res/menu/Exit.png"
    };
    /**
     * One label per menu entry, indexed the same as menuImagePaths and selectedIndex; each is
     * scaled to 55% of screen width and 6% of height.
     */
    private Image[] menuImages;

    // Screen dimensions
    private int screenWidth, screenHeight;

    // Images used in UI
    private Image splashImage;
    /**
     * Its size sets the whole layout: button spacing, pointer hit boxes, and the distance the
     * rider scrolls before an entry runs.
     */
    private Image selectedButton;
    private Image unselectedButton;
    /**
     * Back button drawn bottom-right on every sub screen; a pointer press inside its box acts like
     * key -7.
     */
    private Image footerImage;
    /**
     * Drawn on the credits screen; privacySelImage replaces it when linkIndex is 1.
     */
    private Image privacyImage;
    private Image privacySelImage;

    // Player preview sprite (animated in menu)
    private Sprite playerSprite;
    /**
     * A strip of six frames side by side, cut into frames by playerSprite.
     */
    private Image playerImage;

    // Fonts used for text rendering
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Used to wrap the disclaimer and help text and to step their lines, so layout depends on its
     * height.
     */
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // State / layout
    private int selectedIndex;
    /**
     * Rider animation frame, cycling 0 to 5.
     */
    private int frameIndex;
    /**
     * Top of the first button, chosen so the button block is centred vertically.
     */
    private int startY;
    /**
     * 3% of screen height, used between buttons and between score rows.
     */
    private int spacing;
    private int menuCount = 6;
    /**
     * Focus on the credits screen, from 0 to 2; 1 highlights the privacy link, 0 and 2 pass focus
     * to the helper.
     */
    private int linkIndex;
    /**
     * Screen opened by showScreen after the full-screen helper ends: 1 disclaimer, 2 help, 3
     * credits, 4 scores.
     */
    private int pendingState;

    private int centerX; // horizontal centre of the menu buttons

    /**
     * Developer note wrapped to the screen width minus 20.
     */
    private String[] disclaimerLines;
    private String[] helpLines;

    /**
     * Top of the disclaimer block, centred on font height times line count.
     */
    private int disclaimerY;
    private int helpY;
    /**
     * 1% of screen height, added between text lines.
     */
    private int lineGap;

    /**
     * Button height as a percent of screen height; menuCount is already 6 here, so 100 / 12 gives
     * 8 by integer division.
     */
    private int buttonPad = 100 / (2 * menuCount);

    /**
     * 1 while the select animation runs; RedrawTask polls it and tick sets it back to 0 when the
     * rider reaches the button end.
     */
    public int redrawFlag;

    /**
     * Rider offset across the selected button, growing by 2 each tick.
     */
    private int scrollX;

    private int state = 0; // 0=menu,1=disclaimer,2=help,3=credits,4=score,5=full-screen helper

    /**
     * smapps helper, painted under the menu; it also receives every key and pointer event and runs
     * the full-screen screen in state 5.
     */
    private ScreenHelper menuHelper;

    private Timer timer;

    private CycleRace_3D midlet;

    // Score data container - filled by ScoreLoader.
    public String[] names = new String[5];
    public String[] details = new String[5];
    public long[] scores = new long[5];
    private ScoreLoader scoreLoader;

    /**
     * tickCounter counts ticks so the frame moves only every 20 ticks.
     */
    private int initialCounter = 0;
    private int initialFlag = 0;
    private int tickCounter;

    /**
     * The timer starts before the images load, but it does nothing until redrawFlag is 1, so no
     * tick runs before selectedButton exists.
     */
    public MenuCanvas(CycleRace_3D midlet) {
        this.scrollX = 0;
        this.redrawFlag = 0;

        if (timer == null) {
            this.timer = new Timer();
            // No initial delay, repeating every 2 ms.
            this.timer.schedule(new RedrawTask(this), 0L, 2L);
        }

        this.midlet = midlet;
        setFullScreenMode(true);

        // Read after full-screen mode is set, so sizes cover the whole display.
        screenWidth = getWidth();
        screenHeight = getHeight();

        menuImages = new Image[menuCount];

        loadImages();

        lineGap = screenHeight / 100;

        disclaimerLines = GameUtil.wrapText(GameInfo.developerNote, smallFont, screenWidth - 20);
        helpLines = GameUtil.wrapText(GameInfo.controlHint, smallFont, screenWidth - 20);

        // Example: height 320, font height 14, 10 lines gives (320 - 140) / 2 = 90; lineGap is not
        // counted, so the block sits a little low.
        disclaimerY = (screenHeight - smallFont.getHeight() * disclaimerLines.length) / 2;
        helpY = (screenHeight - smallFont.getHeight() * helpLines.length) / 2;

        menuHelper = ScreenHelper.create(midlet, screenWidth, screenHeight, this, this, CycleRace_3D.isRFWP);
        menuHelper.setBackground(-16018477);

        // Example: height 320 gives 9.
        spacing = screenHeight * 3 / 100;

        // Example: height 320 gives buttons 25 high (8% of 320, cut to an int), so total is 25 * 6
        // + 9 * 5 = 195 and startY = (320 - 195) / 2 = 62.
        int totalHeight = (selectedButton.getHeight() * menuCount) + spacing * (menuCount - 1);
        startY = (screenHeight - totalHeight) / 2;

        // Fills placeholders so the score screen always has non-null strings, even if no records
        // load.
        resetScores();
    }

    private void resetScores() {
        for (int i = 0; i < 5; i++) {
            names[i] = "***";
            details[i] = "***";
            scores[i] = 0;
        }
    }

    /**
     * Scales every image to a share of the screen. Any exception stops the rest quietly and leaves
     * the later fields null.
     */
    private void loadImages() {
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = GameUtil.resizeImage(splashImage, screenWidth, screenHeight);

            selectedButton = Image.createImage("/res/menu/select.png");
            selectedButton = GameUtil.resizeImage(selectedButton, screenWidth * 62 / 100, screenHeight * buttonPad / 100);

            unselectedButton = Image.createImage("/res/menu/unselect.png");
            unselectedButton = GameUtil.resizeImage(unselectedButton, screenWidth * 62 / 100, screenHeight * buttonPad / 100);

            footerImage = Image.createImage("/res/game/back.png");

            footerImage = GameUtil.resizeImage(footerImage, GameUtil.percentOf(screenWidth, 25), GameUtil.percentOf(screenHeight, 10));

            playerImage = Image.createImage("/res/game/player0.png");
            int spriteWidth = screenWidth * 30 / 100;
            int spriteHeight = screenHeight * 18 / 100;
            // Six frames side by side, each 30% of screen width and 18% of height.
            playerImage = GameUtil.resizeImage(playerImage, spriteWidth * 6, spriteHeight);
            playerSprite = new Sprite(playerImage, playerImage.getWidth() / 6, playerImage.getHeight());

            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImage = GameUtil.resizeImage(privacyImage, screenWidth * 62 / 100, screenHeight * 9 / 100);

            privacySelImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            privacySelImage = GameUtil.resizeImage(privacySelImage, screenWidth * 62 / 100, screenHeight * 9 / 100);

            for (int i = 0; i < menuCount; i++) {
                menuImages[i] = Image.createImage(menuImagePaths[i]);
                menuImages[i] = GameUtil.resizeImage(menuImages[i], GameUtil.percentOf(screenWidth, 55), GameUtil.percentOf(screenHeight, 6));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Paint the menu according to the current UI `state`.
     */
    protected final void paint(Graphics g) {
        System.out.println("-----------------------------");
        // Marks the menu as owner of the display, so showScreen applies helper results to the menu
        // and not the game.
        CycleRace_3D.midlet.activeScreen = 1;

        g.setColor(0x808080);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);

        // The helper is drawn first as the background on every screen except its own full-screen
        // state.
        if (state != 5) {
            menuHelper.paint(g, 0, 0);
            menuHelper.setFullScreen(false);
        }

        g.setFont(smallFont);
        g.setColor(0xFFFFFF);

        // The splash covers the earlier background, so the helper is painted again above it.
        if (state == 0) {
            // Paint main menu with animated sprite preview
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            menuHelper.paint(g, 0, 0);
            menuHelper.setFullScreen(false);

            int y = startY;
            centerX = screenWidth / 2;
            int x = screenWidth / 2;
            g.setFont(font);

            // Each row steps by button height plus spacing, the same step pointerPressed uses for
            // hit tests.
            for (int i = 0; i < menuCount; i++) {
                if (selectedIndex == i) {
                    g.drawImage(selectedButton, x, y, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xCC0033);
                    // Label sits one sixth of the button height below the button top.
                    g.drawImage(menuImages[i], x, y + selectedButton.getHeight() / 6, Graphics.TOP | Graphics.HCENTER);

                    playerSprite.setFrame(frameIndex);
                    // The rider starts two thirds of a frame left of the button's left edge (a
                    // sixth of the six-frame strip width) and a quarter of its height above, then
                    // moves right by scrollX.
                    playerSprite.setRefPixelPosition(
                            x - selectedButton.getWidth() / 2 - playerImage.getWidth() / 9 + scrollX,
                            y - playerImage.getHeight() / 4
                    );
                    playerSprite.paint(g);

                    y += spacing + selectedButton.getHeight();
                } else {
                    g.drawImage(unselectedButton, x, y, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0x3399FF);
                    g.drawImage(menuImages[i], x, y + selectedButton.getHeight() / 6, Graphics.TOP | Graphics.HCENTER);
                    y += spacing + selectedButton.getHeight();
                }
            }

        } else if (state == 1) {
            // Paint developer disclaimer/legal lines
            int y = disclaimerY;
            // Each line is drawn lineGap below its slot, and slots step by font height plus
            // lineGap.
            for (byte i = 0; i < disclaimerLines.length; i++) {
                g.drawString(disclaimerLines[i], screenWidth / 2, y + lineGap, Graphics.TOP | Graphics.HCENTER);
                y += smallFont.getHeight() + lineGap;
            }
        } else if (state == 2) {
            // Paint control help information
            int y = helpY;
            for (byte i = 0; i < helpLines.length; i++) {
                g.drawString(helpLines[i], screenWidth / 2, y + lineGap, Graphics.TOP | Graphics.HCENTER);
                y += smallFont.getHeight() + lineGap;
            }
        } else if (state == 3) {
            // Paint credits / privacy link screen
            // The credits block starts two font heights above centre; rows below step by font
            // height plus 5.
            int startY = ((screenHeight / 2) - (smallFont.getHeight() << 1));
            g.drawString(AppInfo.appName, screenWidth / 2, startY, Graphics.TOP | Graphics.HCENTER);
            g.drawString(AppInfo.appVersion, screenWidth / 2, startY + smallFont.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Developed By", screenWidth / 2, startY + 2 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            g.drawString(AppInfo.vendor, screenWidth / 2, startY + 3 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);

            // linkIndex 1 means the privacy link has key focus.
            if (linkIndex == 1) {
                g.drawImage(privacySelImage, screenWidth / 2, startY + 4 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(privacyImage, screenWidth / 2, startY + 4 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            }
        } else if (state == 4) {
            // Paint score table
            int startY = menuHelper.getHeaderHeight() + 10;
            g.setFont(smallFont);
            g.setColor(0xffffff);
            g.drawString("Name", 5, startY, 0);
            g.drawString("Score", screenWidth - 5, startY, Graphics.TOP | Graphics.RIGHT);
            startY += smallFont.getHeight() + 10;
            // Rows step by font height plus spacing, below a header placed just under the helper
            // header.
            for (int i = 0; i < 5; i++) {
                String name = names[i];
                String details = this.details[i];
                // Names of 15 or more characters are cut to 12 plus "...", so a 16-character name
                // shows as 15 characters.
                if (name.length() >= 15) {
                    name = names[i].substring(0, 12).concat("...");
                }
                if (details.length() >= 15) {
                    details = this.details[i].substring(0, 12).concat("...");
                }
                g.drawString(name, 5, startY, 0);
                g.drawString("" + scores[i], screenWidth - 5, startY, Graphics.TOP | Graphics.RIGHT);
                startY += smallFont.getHeight() + spacing;
            }

        } else if (state == 5) {
            // full-screen helper screen; leaves this state once it is done
            g.drawImage(splashImage, 0, 0, 0);
            menuHelper.setFullScreen(true);
            // false means the helper screen is done; its last result goes to showScreen, which
            // opens pendingState.
            boolean result = menuHelper.paintFullScreen(g);
            if (!result) {
                this.showScreen(ScreenHelper.lastResult);
            }
        }
        // Every sub screen gets the back button; the menu and the helper screen do not.
        if (state != 0 && state != 5) {
            g.drawImage(footerImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Timer tick: moves the rider across the selected button and runs the
     * selected entry once it reaches the end.
     */
    public final void tick() {
        // frameIndex advances every 20 ticks and wraps from 5 back to 0.
        tickCounter++;
        if (tickCounter == 20) {
            tickCounter = 0;
            if (frameIndex < 5) {
                frameIndex++;
            } else {
                frameIndex = 0;
            }
        }
        // Example: width 240 makes buttons 148 wide (62%), so an entry runs after 74 ticks.
        scrollX += 2;
        if (scrollX >= selectedButton.getWidth()) {
            // Clearing redrawFlag stops RedrawTask from calling tick again until the next select.
            redrawFlag = 0;
            scrollX = 0;
            // Index follows menuImagePaths order: 0 starts the race, 1 disclaimer, 2 scores, 3
            // help, 4 credits, 5 exit. Entries 1 to 4 first go through the helper screen.
            if (selectedIndex == 0) {
                System.out.println("call logo");
                if (this.timer != null) {
                    // Stopped before the game starts, so no more menu ticks run while the race
                    // owns the display.
                    this.timer.cancel();
                    this.timer = null;
                }
                midlet.callGameCanvas();
            } else if (selectedIndex == 1) {
                state = 5;
                pendingState = 1;
            } else if (selectedIndex == 3) {
                state = 5;
                pendingState = 2;
            } else if (selectedIndex == 2) {
                state = 5;
                pendingState = 4;
            } else if (selectedIndex == 4) {
                state = 5;
                pendingState = 3;
            } else if (selectedIndex == 5) {
                midlet.midpStop();
            }
        }
    }

    public final void keyPressed(int keyCode) {
        // Raw key codes: -1 up, -2 down, -5 select, -7 right soft key (back).
        if (keyCode == -2) {
            // selectedIndex runs 0 to menuCount; the extra value 6 means focus is on the helper.
            // Down from 5 gives 6, and down from 6 wraps to 0.
            if (state == 0) {
                if (selectedIndex == menuCount) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
                if (selectedIndex == menuCount) {
                    menuHelper.setFocus(false, true);
                } else {
                    menuHelper.setFocus(false, false);
                }
            } else if (state == 3) {
                // On credits, down lowers linkIndex and stops at 0, where focus passes to the
                // helper.
                if (linkIndex > 0) {
                    linkIndex--;
                    if (linkIndex == 0) {
                        menuHelper.setFocus(false, true);
                    } else {
                        menuHelper.setFocus(false, false);
                    }
                }
            } else {
                menuHelper.setFocus(false, true);
            }
        } else if (keyCode == -1) {
            // Up from 0 wraps to 6, the helper slot, and focus is passed with the opposite flags
            // to the down key.
            if (state == 0) {
                if (selectedIndex == 0) {
                    selectedIndex = menuCount;
                } else {
                    selectedIndex--;
                }
                if (selectedIndex == menuCount) {
                    menuHelper.setFocus(true, false);
                } else {
                    menuHelper.setFocus(false, false);
                }
            } else if (state == 3) {
                // On credits, up raises linkIndex and stops at 2.
                if (linkIndex < 2) {
                    linkIndex++;
                    if (linkIndex == 2) {
                        menuHelper.setFocus(true, false);
                    } else {
                        menuHelper.setFocus(false, false);
                    }
                }
            } else {
                menuHelper.setFocus(true, false);
            }
        } else if (keyCode == -5) {
            // Select only starts the rider animation here; the chosen entry runs later from tick
            // when the rider reaches the button end.
            if (state == 0) {
                redrawFlag = 1;
            }
            if (state == 3 && linkIndex == 1) {
                CycleRace_3D.midlet.iOpenUrl(GameInfo.privacyPolicyUrl);
            }
        } else if (keyCode == -7) {
            // Back returns to the menu from any sub screen; it is ignored on the menu and on the
            // helper screen.
            if ((state == 1 || state == 2 || state == 4 || state == 3)) {
                state = 0;
            }
        }
        // The helper gets every key as well, after the menu has handled it.
        menuHelper.keyPressed(keyCode);
        repaint();
    }

    /**
     * Pointer handling: determine if an actual menu item or close button was
     * hit.
     */
    protected final void pointerPressed(int x, int y) {
        // On sub screens only the bottom-right back box is tested; a hit leaves before the credits
        // and helper checks.
        if (state != 0) {
            if (x > screenWidth - footerImage.getWidth() && y > screenHeight - footerImage.getHeight()) {
                keyPressed(-7);
                return;
            }
        } else {
            if (state == 0) {
                int startY = this.startY;
                for (int i = 0; i < menuCount; i++) {
                    // Same layout as paint: centred button width and rows stepped by height plus
                    // spacing; a hit selects that row and sends select.
                    if (x > centerX - this.selectedButton.getWidth() / 2 && x < centerX + this.selectedButton.getWidth() / 2 && y > startY && y < startY + this.selectedButton.getHeight()) {
                        selectedIndex = i;
                        keyPressed(-5);
                    }
                    startY = startY + spacing + this.selectedButton.getHeight();
                }
            }
        }

        if (state == 3) {
            // The privacy hit box repeats the credits layout from paint: the fifth row, at four
            // steps of font height plus 5 below the block top.
            if (x > (screenWidth / 2) - (privacyImage.getWidth() / 2) && x < (screenWidth / 2) + (privacyImage.getWidth() / 2)
                    && y > ((screenHeight / 2) - (smallFont.getHeight() << 1)) + 4 * (smallFont.getHeight() + 5) && y < ((screenHeight / 2) - (smallFont.getHeight() << 1)) + 4 * (smallFont.getHeight() + 5) + privacyImage.getHeight()) {
                CycleRace_3D.midlet.iOpenUrl(GameInfo.privacyPolicyUrl);
            }
        }
        // The helper sees every press that was not a back-button hit.
        menuHelper.pointerPressed(x, y);
    }

    /**
     * Called when the full-screen helper screen is done: hands over to the game
     * while it is active, otherwise opens the screen picked in the menu.
     */
    public final void showScreen(int type) {
        // activeScreen 2 means the game owns the display, so the result goes to GameCanvas instead
        // of the menu.
        if (CycleRace_3D.midlet.activeScreen == 2) {
            GameCanvas.instance.showScreen(type);
        } else {
            // Switch UI state and load needed resources
            if (pendingState == 1) {
                state = 1;
            } else if (pendingState == 2) {
                state = 2;
            } else if (pendingState == 3) {
                state = 3;
            } else if (pendingState == 4) {
                // Scores are read into the arrays before the table shows; if loading fails, the
                // placeholders stay.
                try {
                    scoreLoader = new ScoreLoader(this);
                    scoreLoader.loadScores();
                } catch (Exception e) {
                }
                state = 4;
            }
            repaint();
        }


    }

    /**
     * Only schedules a repaint; paint then draws whatever state is current.
     */
    public final void requestRedraw() {
        repaint();
    }

    public final void commandAction(Command c, Displayable d) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
