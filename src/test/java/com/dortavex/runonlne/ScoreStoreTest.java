package com.dortavex.runonlne;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;

public class ScoreStoreTest {

    private static int count() throws Exception {
        RecordStore scores = RecordStore.openRecordStore("Nokia1", true);
        int count = scores.getNumRecords();
        scores.closeRecordStore();
        return count;
    }

    @Test
    public void onceFiveAreKeptOnlyAScoreThatBeatsOneIsAdded() throws Exception {
        Emulator.start("RunOnLine.jad", "memory");
        for (int i = 1; i <= 5; i++) {
            Emulator.addScore(100 * i, "P" + i);
        }
        new ScoreStore(MenuCanvas.instance).addScore(100, "Low", "Low");
        assertEquals(5, count());
        new ScoreStore(MenuCanvas.instance).addScore(150, "Mid", "Mid");
        assertEquals(6, count());

        new ScoreStore(MenuCanvas.instance).loadScores();
        assertEquals("P5", MenuCanvas.instance.names[0]);
        assertEquals("Mid", MenuCanvas.instance.names[4]);
        assertEquals(150, MenuCanvas.instance.scores[4]);
    }
}
