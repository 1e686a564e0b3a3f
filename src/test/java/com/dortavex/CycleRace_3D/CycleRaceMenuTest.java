package com.dortavex.CycleRace_3D;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import testsupport.Emulator;
import unnamed.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CycleRaceMenuTest {

    static void addScore(long score, String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(score);
        out.writeUTF(name);
        out.writeUTF(name);
        RecordStore store = RecordStore.openRecordStore("Nokia1", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    static String shown(Emulator phone) {
        return String.join(" ", phone.screenText());
    }

    static void waitForText(Emulator phone, String text) {
        Emulator.waitUntil(() -> shown(phone).contains(text), 10);
    }

    @Test
    public void menuOpensEachEntryAndReturns() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory");
        CycleRaceStartTest.passSplash(phone);

        phone.key(-2);
        phone.key(-5);
        waitForText(phone, GameInfo.developerNote);
        phone.key(-7);
        assertEquals("", shown(phone));

        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        waitForText(phone, GameInfo.controlHint);
        phone.tap(235, 315);
        assertEquals("", shown(phone));

        addScore(50, "Bo");
        addScore(300, "Al");
        phone.tap(120, 142);
        waitForText(phone, "Al");
        assertEquals(Arrays.asList("Name", "Score", "Al", "300", "Bo", "50", "***", "0", "***", "0", "***", "0"),
                phone.screenText());
        phone.key(-7);

        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        waitForText(phone, AppInfo.appName);
        assertTrue(shown(phone).contains("Version 1.0.0 Developed By Dortavex"));
        phone.key(-1);
        phone.key(-5);
        Emulator.waitUntil(() -> !Emulator.requestedUrls.isEmpty(), 5);
        assertEquals(Arrays.asList(GameInfo.privacyPolicyUrl), Emulator.requestedUrls);
        phone.key(-7);

        phone.key(-2);
        phone.key(-5);
        Emulator.waitUntil(phone::ended, 10);
    }
}
