/*
 * Checks that two settings classes share the record store "loveSMS_11", kept in files. Each key is
 * kept as one record, so a second setValue replaces the first. A value set through either class is
 * read back through the other after the MIDlet restarts.
 */
package com.dortavex;

import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.dortavex.CycleRace_3D.SettingsStore;
import com.dortavex.runonlne.ScoreStore2;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;

public class SettingsStoresTest {

    @Test
    public void valuesAreKeptAsKeyedRecordsAcrossRestarts() throws Exception {
        // A new temporary user.home gives "file" mode an empty folder, so the first read returns
        // "".
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Emulator.start("RunOnLine.jad", "file");
        assertEquals("", ScoreStore2.getValue("levelun"));
        ScoreStore2.setValue("levelun", "2");
        ScoreStore2.setValue("levelun", "3");
        SettingsStore.putValue("sound", "off");

        Emulator.start("RunOnLine.jad", "file");
        assertEquals("3", ScoreStore2.getValue("levelun"));
        assertEquals("3", SettingsStore.getValue("levelun"));
        assertEquals("off", ScoreStore2.getValue("sound"));
        RecordStore store = RecordStore.openRecordStore("loveSMS_11", false);
        // Two records remain, one for "levelun" and one for "sound", even though "levelun" was set
        // twice.
        assertEquals(2, store.getNumRecords());
        // The record holds the key and then the value, each after a '#'.
        assertEquals("#levelun#3", new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
