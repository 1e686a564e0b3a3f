/*
 * Starts CycleRace with the JAD's IOF line replaced and checks the "CheckADD" setting after the
 * splash. With "IOF: No" both values are expected to be "Yes", and the entry five rows down is
 * expected to end the MIDlet. With "IOF: Yes" the setting stays empty.
 */
package com.dortavex.CycleRace_3D;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;

public class CycleRaceStartTest {

    @Test
    public void iofNoRegistersAndStartsThroughTheHelper() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory", "IOF: No");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        assertEquals("Yes", SettingsStore.getValue("CheckADD"));
        assertEquals("Yes", CycleRace_3D.isRFWP);

        // Five presses of key -2 step from the first entry to the sixth.
        for (int i = 0; i < 5; i++) {
            phone.key(-2);
        }
        phone.key(-5);
        Emulator.waitUntil(phone::ended, 10);
    }

    @Test
    public void refusedLicenceStillLeadsToTheMenu() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory", "IOF: Yes");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        assertEquals("", SettingsStore.getValue("CheckADD"));
    }
}
