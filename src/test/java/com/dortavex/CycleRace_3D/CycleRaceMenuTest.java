/*
 * Drives the CycleRace menu in a headless emulator on a 240x320 screen, with record stores kept in
 * memory. Each entry is opened by key or tap, the text its screen draws is checked, and the test
 * returns to the menu before the next entry. The last entry is expected to end the MIDlet.
 */
package com.dortavex.CycleRace_3D;

import java.util.Arrays;

import org.junit.Test;

import testsupport.Emulator;
import unnamed.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CycleRaceMenuTest {

    @Test
    public void menuOpensEachEntryAndReturns() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);

        phone.key(-2);
        phone.key(-5);
        phone.waitForText(GameInfo.developerNote);
        phone.key(-7);
        // The test treats an empty text, meaning no strings were drawn, as being back on the menu.
        assertEquals("", phone.shown());

        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        phone.waitForText(GameInfo.controlHint);
        // This taps the bottom-right corner of the 240x320 screen.
        phone.tap(235, 315);
        assertEquals("", phone.shown());

        // The scores are added low first, but the table is expected high to low, with "***" and 0
        // filling it to five rows.
        Emulator.addScore(50, "Bo");
        Emulator.addScore(300, "Al");
        phone.tap(120, 142);
        phone.waitForText("Al");
        assertEquals(Arrays.asList("Name", "Score", "Al", "300", "Bo", "50", "***", "0", "***", "0", "***", "0"),
                phone.screenText());
        phone.key(-7);

        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        phone.waitForText(AppInfo.appName);
        assertTrue(phone.shown().contains("Version 1.0.0 Developed By Dortavex"));
        phone.key(-1);
        phone.key(-5);
        // A URL is recorded only when the emulator reports a platformRequest, so the test polls
        // for up to 5 seconds.
        Emulator.waitUntil(() -> !Emulator.requestedUrls.isEmpty(), 5);
        assertEquals(Arrays.asList(GameInfo.privacyPolicyUrl), Emulator.requestedUrls);
        phone.key(-7);

        phone.key(-2);
        phone.key(-5);
        Emulator.waitUntil(phone::ended, 10);
    }
}
