/*
 * Reads a level resource as text and turns it into a rows-by-columns grid of integer tile codes.
 * loadLevel reads the whole resource into one string and hands it to parseLevel, and any exception
 * on the way makes it return null instead of a grid.
 */
package com.dortavex.runonlne;

import java.io.InputStream;

/**
 * This Class for loading level setting
 *
 */

public final class LevelLoader {

    public final int[][] loadLevel(String levelPath, int colSize, int rowSize) {

        try {
        	System.out.println(" loadLevel "+levelPath);
            InputStream inputstream = this.getClass()
                    .getResourceAsStream(levelPath);

            // The buffer is sized from available() and filled by a single read, and the bytes are
            // then decoded with the platform default charset.
            byte fileData[] = new byte[inputstream.available()];
            inputstream.read(fileData);
            inputstream.close();
            String data = new String(fileData);
            return parseLevel(data, colSize, rowSize);
        } catch (Exception exe) {
        }
        return null;
    }

    /**
     * Builds the grid from the text: a run of digits followed by a space becomes one tile, '-'
     * becomes a 0 tile, and every other character, newlines included, is skipped. Example with
     * columns 3: "1 12 - " gives row 0 = {1, 12, 0}, and the extra spaces are ignored because the
     * buffer is empty.
     */
    private static int[][] parseLevel(String levelData, int columns, int rows) {
        int level[][] = new int[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                level[i][j] = 0;
            }
        }
        int colCount = 0;
        int rowCount = 0;

        StringBuffer strData = new StringBuffer();

        for (int j = 0; j < levelData.length(); j++) {
            char ch = levelData.charAt(j);
            if ((levelData.charAt(j) >= '0' && levelData.charAt(j) <= '9')
                    || ch == ' ') {
                // A space only closes a number when digits are buffered, so a final digit run with
                // no space after it is never stored.
                if (ch == ' ') {
                    try {

                        if (strData.length() > 0) {
                            int tile = Integer
                                    .parseInt(strData.toString());

                            level[rowCount][colCount] = tile;

                            strData.delete(0, strData.length());
                            if (tile == 11)
                                System.out.println("[" + rowCount + "]" + "["
                                        + colCount + "] = " + tile);
                            colCount++;
                        }
                    } catch (Exception exe) {
                    }
                } else {

                    // Subtracting '0' yields an int, so the digit's value is appended as decimal
                    // text, which is the same character.
                    strData.append(levelData.charAt(j) - '0');
                }
            } else {
                if (levelData.charAt(j) == '-') {
                    level[rowCount][colCount] = 0;
                    colCount++;
                }
            }

            // After columns cells the row advances, and the loop stops once all rows are filled,
            // so any later text is ignored; cells never reached stay 0.
            if (colCount == columns) {
                rowCount++;
                if (rowCount == rows) {
                    break;
                }
                colCount = 0;
            }
        }
        return level;
    }
}
