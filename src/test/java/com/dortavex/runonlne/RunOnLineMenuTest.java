/*
 * Walks the RunOnLine menu on a 240x320 screen. The help screen is opened by key and the score
 * table by tapping a row twice. The about screen is reached by dragging the list, and its privacy
 * link is followed. Then the developer text is shown, and last the entry that ends the MIDlet.
 */
package com.dortavex.runonlne;

import java.util.Arrays;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RunOnLineMenuTest {

    /** Menu rows on a 240x320 screen are 34 pixels apart, the first centred at y 60. */
    static int row(int index) {
        // For example, row(2) is 60 + 68 = 128.
        return 60 + 34 * index;
    }

    @Test
    public void menuOpensEachEntryAndReturns() throws Exception {
        Emulator phone = Emulator.start("RunOnLine.jad", "memory");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);

        phone.key(-2);
        phone.key(-5);
        phone.waitForText(AppTexts.controlHint);
        phone.key(-7);
        assertEquals("", phone.shown());

        Emulator.addScore(50, "Bo");
        Emulator.addScore(300, "Al");
        // The first tap on row 2 leaves the menu showing, and the second opens the score table.
        phone.tap(120, row(2));
        assertEquals("", phone.shown());
        phone.tap(120, row(2));
        phone.waitForText("Al");
        assertEquals(Arrays.asList("Name", "Score", "Al", "300", "Bo", "50", "***", "0", "***", "0", "***", "0"),
                phone.screenText());
        phone.tap(235, 315);

        // A nine-pixel drag down at x 10 moves the menu, so -5 then selects the entry expected to
        // show the about text.
        phone.drag(100, 109, 10);
        phone.key(-5);
        phone.waitForText("Developed By");
        assertTrue(phone.shown().startsWith("RunOnLine Version 1.0.0 Developed By Dortavex"));
        phone.key(-2);
        phone.key(-5);
        // The URL is recorded from the emulator's messages, so the test polls for it.
        Emulator.waitUntil(() -> !Emulator.requestedUrls.isEmpty(), 5);
        assertEquals(Arrays.asList(AppTexts.privacyUrl), Emulator.requestedUrls);
        phone.key(-7);

        phone.key(-1);
        phone.key(-5);
        phone.waitForText(AppTexts.developerText);

        phone.key(-7);
        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        Emulator.waitUntil(phone::ended, 10);
    }
}
