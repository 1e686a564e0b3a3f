/*
 * Seeds five scores from 100 to 500. Adding 100 only ties the lowest, so it is not added; 150
 * beats it and is, giving six records. loadScores then fills names and scores from high to low, so
 * P5 comes first and Mid is fifth at 150.
 */
package com.dortavex.runonlne;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;

public class ScoreStoreTest {

    @Test
    public void onceFiveAreKeptOnlyAScoreThatBeatsOneIsAdded() throws Exception {
        Emulator.start("RunOnLine.jad", "memory");
        for (int i = 1; i <= 5; i++) {
            Emulator.addScore(100 * i, "P" + i);
        }
        new ScoreStore(MenuCanvas.instance).addScore(100, "Low", "Low");
        assertEquals(5, Emulator.scoreRecords());
        new ScoreStore(MenuCanvas.instance).addScore(150, "Mid", "Mid");
        assertEquals(6, Emulator.scoreRecords());

        new ScoreStore(MenuCanvas.instance).loadScores();
        assertEquals("P5", MenuCanvas.instance.names[0]);
        assertEquals("Mid", MenuCanvas.instance.names[4]);
        assertEquals(150, MenuCanvas.instance.scores[4]);
    }
}
