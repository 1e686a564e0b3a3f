/*
 * Starts RunOnLine with the JAD's IOF line replaced. With "IOF: No", "CheckADD" is expected to
 * become "Yes" and the sixth menu entry to end the MIDlet. With "IOF: Yes" the value stays empty.
 */
package com.dortavex.runonlne;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;

public class RunOnLineStartTest {

    @Test
    public void iofNoRegistersAndStartsThroughTheStartAd() throws Exception {
        Emulator phone = Emulator.start("RunOnLine.jad", "memory", "IOF: No");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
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
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        assertEquals("", ScoreStore2.getValue("CheckADD"));
    }
}
