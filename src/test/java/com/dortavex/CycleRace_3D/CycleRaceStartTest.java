package com.dortavex.CycleRace_3D;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CycleRaceStartTest {

    /**
     * Keys before the splash shows its prompt are ignored; one after it opens the menu. The left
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
    public void iofNoRegistersAndStartsThroughTheHelper() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory", "IOF: No");
        passSplash(phone);
        assertEquals("Yes", SettingsStore.getValue("CheckADD"));
        assertEquals("Yes", CycleRace_3D.isRFWP);

        for (int i = 0; i < 5; i++) {
            phone.key(-2);
        }
        phone.key(-5);
        Emulator.waitUntil(phone::ended, 10);
    }

    @Test
    public void refusedLicenceStillLeadsToTheMenu() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory", "IOF: Yes");
        passSplash(phone);
        assertEquals("", SettingsStore.getValue("CheckADD"));
    }
}
