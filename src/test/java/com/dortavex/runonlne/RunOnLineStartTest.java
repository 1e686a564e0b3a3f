package com.dortavex.runonlne;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RunOnLineStartTest {

    /**
     * Keys before the splash shows its hint are ignored; one after it opens the menu. The left
     * soft key does nothing on the menu, so a key sent as the menu opens is harmless.
     */
    static void passSplash(Emulator phone) {
        phone.waitForScreen(SplashCanvas.class, 10);
        phone.key(-6);
        assertTrue(phone.current() instanceof SplashCanvas);
        Emulator.waitUntil(() -> {
            phone.key(-6);
            return phone.current() instanceof MenuCanvas;
        }, 15);
    }

    @Test
    public void iofNoRegistersAndStartsThroughTheStartAd() throws Exception {
        Emulator phone = Emulator.start("RunOnLine.jad", "memory", "IOF: No");
        passSplash(phone);
        assertEquals("Yes", ScoreStore2.getValue("CheckADD"));

        for (int i = 0; i < 5; i++) {
            phone.key(-2);
        }
        phone.key(-5);
        Emulator.waitUntil(phone::ended, 10);
    }

    @Test
    public void refusedStatusStillLeadsToTheMenu() throws Exception {
        Emulator phone = Emulator.start("RunOnLine.jad", "memory", "IOF: Yes");
        passSplash(phone);
        assertEquals("", ScoreStore2.getValue("CheckADD"));
    }
}
