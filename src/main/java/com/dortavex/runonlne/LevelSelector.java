/*
 * Draws a picker for ten levels laid out two per row, moves its selection, and starts the chosen
 * level. The unlocked count is read from ScoreStore2 under one key and decides which cells show a
 * number and which can be started. drawGrid paints from gridTop and records the selected cell's y
 * in selectedY. handleKey uses that recorded y to decide when to scroll, so it depends on an
 * earlier draw. selectAt maps a touch to an unlocked cell and reuses the select-key path.
 */
package com.dortavex.runonlne;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BuildingStackCanvas;
import unnamed.GameUtil;

public final class LevelSelector {

    private int screenWidth;
    private int screenHeight;

    private Image background;
    private Image unlockedIcon;   // image for unlocked level
    private Image lockedIcon;
    /**
     * Cells with index below this count are unlocked; it is 1 when the stored text is empty.
     */
    private int unlockedCount = 1;
    private Font labelFont;

    /**
     * Grid unit: both columns sit at x = cellSize and 3 × cellSize, and rows are 1.5 × cellSize
     * apart.
     */
    private int cellSize;
    private int gridTop;
    private int selectedIndex = 0;

    private int levelCount;
    private static String unlockKey = "levelun";
    private int topMargin;
    private int selectedY;
    private String[] levelPaths = {
        "/res/level/level_1.txt",};
    private int levelMap[][];
    private LevelLoader levelLoader;
    private int mapHeight;
    private int mapWidth;

    public LevelSelector(int width, int height, int unused) {
        screenWidth = width;
        screenHeight = height;


        levelCount = 10;

        topMargin = (screenHeight * 15) / 100;
        unlockedCount = loadUnlockedCount();


        labelFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);


      

        try {           
            background = Image.createImage("/res/splash/Splash.png");
            background = GameUtil.resizeImage(background, screenWidth, screenHeight); 

            unlockedIcon = Image.createImage("/res/levelSelection/UnlockLevel.png"); 
            unlockedIcon = GameUtil.resizeImage(unlockedIcon, (screenWidth * 20) / 100, (screenWidth * 20) / 100);

            lockedIcon = Image.createImage("/res/levelSelection/LockedLevel.png");

            lockedIcon = GameUtil.resizeImage(lockedIcon, (screenWidth * 20) / 100, (screenWidth * 20) / 100);          

        } catch (IOException e) {

            e.printStackTrace();
        }

        // Example: a 240×320 screen gives cellSize 48, topMargin 48 and a starting gridTop of 48 +
        // 24 = 72.
        cellSize = (screenWidth * 20) / 100;
        gridTop = topMargin + (screenWidth * 10) / 100;
        levelLoader = new LevelLoader();
        levelMap = levelLoader.loadLevel(levelPaths[0], mapWidth, mapHeight);
    }

    /**
     * Stores levelNum as text under the unlock key, then reads it back so drawing and selection
     * use the new count at once.
     */
    public final void unlockLevel(int levelNum) {
        ScoreStore2.setValue(unlockKey, "" + levelNum);
        unlockedCount = loadUnlockedCount();
    }

    /**
     * Empty stored text gives 1; any other text must parse as an integer, or parseInt throws
     * NumberFormatException.
     */
    private static int loadUnlockedCount() {
        String v = ScoreStore2.getValue(unlockKey);
        if (v.length() > 0) {
            return Integer.parseInt(v);
        }
        return 1;
    }

    public final void drawGrid(Graphics g) {
        g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
       if (MenuCanvas.overlayImage != null) {
        g.drawImage(MenuCanvas.overlayImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
       }
        int y = gridTop;
        int x = cellSize;
        for (int i = 0; i < levelCount; i++) {
            if (selectedIndex == i) {
                g.setColor(0x00ff33);
                g.fillRect(x, y, (screenWidth * 20) / 100, (screenWidth * 20) / 100);
               selectedY=y;
            }
            int lvl = i + 1;
            if (i < unlockedCount) {
                g.drawImage(unlockedIcon, x, y, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffffff);
                g.drawString(lvl + "", x + unlockedIcon.getWidth() / 2, y + unlockedIcon.getHeight() / 2 - labelFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(lockedIcon, x, y, Graphics.TOP | Graphics.LEFT);

                g.setColor(0xffffff);
            }


            // Cell i lands in column i % 2 and row i / 2. With cellSize 48, level 5 (i = 4) sits
            // at x 48, y gridTop + 144.
            x += cellSize * 2;
            if (i % 2 != 0) {
                x = cellSize;
                y += (cellSize) + (cellSize / 2);
            }
        }
    }

    // raw device key codes: -3/-4 move by one level, -1/-2 move by a row, -5 selects
    public final void handleKey(int keyCode) {
        // Left from the first level wraps to the last and scrolls so the last row sits near the
        // bottom: with icon height h, gridTop = screenHeight − (h + cellSize/2) × 5.
        if (keyCode == -3) {
            if (selectedIndex <= 0) {
                selectedIndex = levelCount - 1;
                gridTop = screenHeight - (unlockedIcon.getHeight() + (cellSize / 2)) * (levelCount / 2);
                return;
            }
            selectedIndex--;            
            // Shifts the grid down one row step when the last drawn selection lay in the top band
            // of height h + cellSize/2.
            if (selectedY <= unlockedIcon.getHeight() + (cellSize / 2)) {
                gridTop += (cellSize) + (cellSize / 2);
                return;
            }
        } else if (keyCode == -4) {
            if (selectedIndex >= levelCount -1 ) {
                selectedIndex = 0;
                gridTop = topMargin + (screenWidth * 10) / 100  ;
                return;
            }
            selectedIndex++;           
            // Shifts the grid up one row step when the last drawn selection lay within two such
            // bands of the bottom.
            if (selectedY >= screenHeight - ((unlockedIcon.getHeight() + (cellSize / 2)) << 1)) {
                gridTop -= cellSize + (cellSize / 2);
                return;
            }
        } else if (keyCode == -1) {
            // Up from the first row (index 0 or 1) always goes to index 8, the left cell of the
            // last row.
            if (selectedIndex <= 1) {
                selectedIndex = levelCount - 2;
                gridTop = screenHeight - (unlockedIcon.getHeight() + (cellSize / 2)) * (levelCount / 2);
                return;
            }
            selectedIndex -= 2;          
            if (selectedY <= unlockedIcon.getHeight() + (cellSize / 2)) {
                gridTop += (cellSize) + (cellSize / 2);
                return;
            }
        } else if (keyCode == -2) {
            // Down from the last row (index 8 or 9) returns to index 0 and to the starting
            // gridTop.
            if (selectedIndex >= levelCount -2 ) {
                selectedIndex = 0;
                gridTop = topMargin + (screenWidth * 10) / 100;
                return;
            }
            selectedIndex+=2;           
            if (selectedY >= screenHeight - ((unlockedIcon.getHeight() + (cellSize / 2)) << 1)) {
                gridTop -= cellSize + (cellSize / 2);
                return;
            }
        } else if (keyCode == -5) {
            // Only a selection below unlockedCount starts; the map is reloaded from the single
            // listed path, and the level number passed on is selectedIndex + 1.
            for (int i = 0; i < unlockedCount; i++) {
                if (selectedIndex == i) {
                    levelMap = levelLoader.loadLevel(levelPaths[0], mapWidth, mapHeight);
                    BuildingStackCanvas.instance.startLevel(selectedIndex + 1);               
                }
            }
        }
    }

    /**
     * Hit-tests only unlocked cells with the same layout as drawGrid. The bounds are strict, so a
     * tap exactly on an icon edge misses. A hit selects that cell and starts it through
     * handleKey(-5).
     */
    public final void selectAt(int x, int y) {      
        int rowY = gridTop;
        int colX = cellSize;
        for (int i = 0; i < unlockedCount; i++) {
            if (y > rowY && y < (rowY + unlockedIcon.getHeight()) && x > colX && x < (colX + unlockedIcon.getWidth())) {
                selectedIndex = i;
                handleKey(-5);
            }
            colX += cellSize * 2;
            if (i % 2 != 0) {
                colX = cellSize;
                rowY += (cellSize) + (cellSize / 2);
            }
        }

    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
