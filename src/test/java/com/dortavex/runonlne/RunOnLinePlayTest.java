/*
 * Plays RunOnLine from the menu to a saved score. One timed drop lands a block for 100 or 200
 * points, three drops made at once use up the three lives, and the name typed into the form is
 * expected at the top of the score table with that score. The second test checks that on a 240x340
 * screen a tap on a level cell starts play.
 */
package com.dortavex.runonlne;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import testsupport.Emulator;
import unnamed.BuildingStackCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RunOnLinePlayTest {

    @Test
    public void playFromTheMenuToASavedScore() throws Exception {
        Emulator phone = Emulator.start("RunOnLine.jad", "memory");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        phone.key(-5);
        phone.waitForScreen(BuildingStackCanvas.class, 5);

        String description = phone.shown();
        assertEquals(AppTexts.gameDescription, description);
        phone.key(-2);
        // Key -2 turns the description to another page, and -1 turns it back.
        assertFalse(phone.shown().equals(description));
        phone.key(-1);
        assertEquals(description, phone.shown());

        phone.key(-7);
        assertEquals("1", phone.shown());
        phone.key(-5);
        phone.key(-5);
        phone.waitForText("Life 3");

        // The swinging block stays over the base from half a second on.
        Thread.sleep(1000);
        phone.key(-5);
        phone.waitForText("00");
        String landed = phone.shown();
        assertTrue(landed, landed.contains("Score 100") || landed.contains("Score 200"));
        // For a text such as "Life 3 Score 200 ...", the words after "Score " up to the next space
        // give "200".
        String score = landed.substring(landed.indexOf("Score ") + 6).split(" ")[0];

        // A block dropped as it appears misses the stack.
        for (int lives = 2; lives >= 0; lives--) {
            phone.key(-5);
            phone.waitForText("Life " + lives);
        }
        phone.key(-5);
        phone.waitForText("Submit Score");
        // On the "Submit Score" screen, the left soft key is expected to open the name form.
        phone.key(-6);
        Form form = phone.waitForScreen(Form.class, 5);
        ((TextField) form.get(0)).setString("Ann");
        phone.command("Ok");
        phone.waitForScreen(MenuCanvas.class, 5);

        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        phone.waitForText("Ann");
        // Ann's is the only record in memory, so the table is expected to start with her name and
        // score and then "***".
        assertTrue(phone.shown().startsWith("Name Score Ann " + score + " ***"));
    }

    @Test
    public void onAScreen340PixelsHighATappedLevelCellStartsPlay() throws Exception {
        Emulator phone = Emulator.start("RunOnLine.jad", "memory", 340);
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        phone.key(-5);
        phone.waitForScreen(BuildingStackCanvas.class, 5);
        phone.key(-7);
        phone.key(-5);
        phone.tap(30, 45);
        phone.waitForText("Life 3");
    }
}
