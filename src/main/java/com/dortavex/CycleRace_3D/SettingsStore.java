/*
 * Keeps string settings as records of the form "#key#value" in one record store, opening and
 * closing it on each call. getValue scans every record for the key header; putValue overwrites
 * matching records, or appends a new one through addValue if none match. Failures come back as a
 * null value or as an exception message, not as thrown errors.
 */
package com.dortavex.CycleRace_3D;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Simple RMS-backed key/value store used to persist settings like license state.
 */
public final class SettingsStore {

    private static String storeName = "loveSMS_11";
    /**
     * Shared by all three methods and reopened by each.
     */
    private static RecordStore store;

    private SettingsStore() {
    }

    /**
     * Retrieve a value for `key` from the record store. Returns empty string if not found
     * and null if the store cannot be read.
     */
    public static String getValue(String key) {
        // Stays "" when no record holds the key. Record ids are read from 1 to the record count,
        // and if several records match, the last one wins.
        String value = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            int count = store.getNumRecords();

            for (int i = 1; i <= count; i++) {
                String header = new StringBuffer().append("#").append(key).append("#").toString();
                byte[] b = store.getRecord(i);
                String s = new String(b);

                // Example: the record "#CheckADD#Yes" with key CheckADD has header "#CheckADD#",
                // so the value is "Yes", everything after the header.
                if (s.indexOf(header) >= 0) {
                    value = s.substring(s.indexOf(header) + header.length());
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            return null;
        }
        return value;
    }

    /**
     * Put a value into the record store; if record not found, a new record is added.
     */
    public static String putValue(String key, String value) {
        // Set only when a record matches, so it shows whether an update happened.
        String lastValue = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            int count = store.getNumRecords();

            for (int i = 1; i <= count; i++) {
                String header = new StringBuffer().append("#").append(key).append("#").toString();
                byte[] b = store.getRecord(i);
                String s = new String(b);

                if (s.indexOf(header) >= 0) {
                    // Every matching record is replaced in full with the new "#key#value".
                    lastValue = new StringBuffer().append("#").append(key).append("#").append(value).toString();
                    store.setRecord(i, lastValue.getBytes(), 0, lastValue.getBytes().length);
                }
            }
            store.closeRecordStore();

            // lastValue is still the same "" literal object unless a match replaced it, so this
            // identity test means no record held the key.
            if (lastValue == "") {
                // Runs after the store is closed, because addValue opens it again.
                addValue(key, value);
            }
        } catch (RecordStoreException e) {
            return e.getMessage();
        }
        return "";
    }

    /**
     * Appends one record with no check for duplicates; putValue only calls it after finding no
     * match.
     */
    private static String addValue(String key, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String data = new StringBuffer().append("#").append(key).append("#").append(value).toString();
            store.addRecord(data.getBytes(), 0, data.getBytes().length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            return e.getMessage();
        }
        return "";
    }
}
