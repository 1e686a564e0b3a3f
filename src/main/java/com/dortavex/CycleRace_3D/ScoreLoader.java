/*
 * Reads scores from a record store and copies the five highest into MenuCanvas's public arrays.
 * Each record starts with a long score, followed by a name and a detail as UTF strings. The
 * constructor opens the store, loadScores lists its records using this class as the comparator and
 * then closes the store, so a loader serves one load; MenuCanvas makes a new one each time.
 */
package com.dortavex.CycleRace_3D;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Loads score records from the phone record store into the MenuCanvas.
 */
public final class ScoreLoader implements RecordComparator, RecordFilter {

    /**
     * Stays null if the constructor cannot open the store.
     */
    private RecordStore scoreStore = null;
    private String storeName = "Nokia1";
    private MenuCanvas canvas;
    private static String cachedName = null;

    // Every stored record is a score entry.
    public final boolean matches(byte[] candidate) {
        return true;
    }

    /**
     * Compare two score records so we can sort by score (descending).
     */
    public final int compare(byte[] rec1, byte[] rec2) {
        // Only the leading long of each record is read. If a read fails, the values not yet read
        // stay 0, so a short record sorts as a score of 0.
        ByteArrayInputStream bIn1 = new ByteArrayInputStream(rec1);
        DataInputStream inputStream1 = new DataInputStream(bIn1);
        ByteArrayInputStream bIn2 = new ByteArrayInputStream(rec2);
        DataInputStream inputStream2 = new DataInputStream(bIn2);
        long scoreValue1 = 0;
        long scoreValue2 = 0;
        try {
            scoreValue1 = inputStream1.readLong();
            scoreValue2 = inputStream2.readLong();
        } catch (EOFException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        } catch (IOException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }

        // Sort larger scores first by returning -1 when s1 > s2
        if (scoreValue1 > scoreValue2) {
            return -1;
        } else if (scoreValue1 < scoreValue2) {
            return 1;
        } else {
            return 0;
        }
    }

    public ScoreLoader(MenuCanvas canvas) {
        this.canvas = canvas;
        try {
            // true creates the store if it does not exist yet.
            this.scoreStore = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
        }
    }

    /**
     * Loads the top 5 scores from the record store and populates the canvas.
     */
    public final void loadScores() {
        try {
            // With a null filter every record is listed, and this class orders them by score,
            // highest first.
            RecordEnumeration records = scoreStore.enumerateRecords(null, this, true);
            try {
                int index = 0;
                // index stops at 4, which fills five slots.
                while (records.hasNextElement() && index <= 4) { // at most five entries
                    int recordId = records.nextRecordId();
                    ByteArrayInputStream bIn = new ByteArrayInputStream(scoreStore.getRecord(recordId));
                    DataInputStream inputStream = new DataInputStream(bIn);
                    // A record that ends early is skipped; index does not advance, so the next
                    // record fills the same slot.
                    try { // read score, name and detail of this record
                        long score = inputStream.readLong();
                        String scoreName = inputStream.readUTF();
                        String scoreDetail = inputStream.readUTF();
                        canvas.names[index] = scoreName;
                        canvas.details[index] = scoreDetail;
                        canvas.scores[index] = score;
                        index++;
                    } catch (EOFException ex) {
                        System.out.println("Rms Problem line no 194" + ex);
                        ex.printStackTrace();
                    }
                }
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
            } catch (IOException ioe) {
                System.out.println(ioe);
                ioe.printStackTrace();
            }
        } catch (RecordStoreException rse) {
            System.out.println("Problem In printscore" + rse);
            rse.printStackTrace();
        }
        try {
            // The store is closed after every load, so calling loadScores again on this loader
            // would fail.
            scoreStore.closeRecordStore();
        } catch (RecordStoreException rs1) {
            System.out.println("Exeption hai resetscor me       " + rs1);
        }
    }
}
