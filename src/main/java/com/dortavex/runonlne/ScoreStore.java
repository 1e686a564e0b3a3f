/*
 * Keeps a high-score list in an RMS record store, where each record holds a long score followed by
 * two UTF strings. The class is also the comparator that orders records by score, highest first.
 * The constructor opens the store, and addScore and loadScores each close it when they finish, so
 * one instance serves a single one of those calls. addScore writes a record only when isTopScore
 * agrees; loadScores copies up to five records, best first, into the MenuCanvas arrays.
 */
package com.dortavex.runonlne;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore implements RecordComparator, RecordFilter {

    private RecordStore recordStore = null;
    private String storeName = "Nokia1";
    private MenuCanvas scoreBoard;
    private static String cachedText = null;

    public final boolean matches(byte[] score) {

        return false;
    }

    /**
     * Reads the leading long of each record and orders them descending: scores 30 and 20 give -1
     * (PRECEDES), so the 30 record comes first. A failed read leaves that side at 0.
     */
    public final int compare(byte[] pos1, byte[] pos2) {
        ByteArrayInputStream bais1 = new ByteArrayInputStream(pos1);
        DataInputStream dis1 = new DataInputStream(bais1);
        ByteArrayInputStream bais2 = new ByteArrayInputStream(pos2);
        DataInputStream dis2 = new DataInputStream(bais2);
        long one = 0;
        long two = 0;
        try {
            one = dis1.readLong();
            two = dis2.readLong();
        } catch (EOFException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        if (one > two) {
            return -1;
        }
        if (one < two) {
            return 1;
        }
        return 0;
    }

    public ScoreStore(MenuCanvas e) {
        scoreBoard = e;

        try {
            // The true argument creates the store if it is absent; on failure recordStore stays
            // null.
            recordStore = RecordStore.openRecordStore(storeName, true);


        } catch (RecordStoreException e1) {
            System.out.println(e1);
            e1.printStackTrace();
        }

    }

    public final void addScore(long score, String name, String text) {
        System.out.println("addScore" + score);
        // A score that does not qualify is dropped, but the store is still closed.
        if (!isTopScore(score)) {
            closeStore();
            return;
        }

        /*--------------score add--------------*/

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // The field order must match the reads in loadScores and qualifiesForTop.
            dos.writeLong(score);
            dos.writeUTF(name);
            dos.writeUTF(text);
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        byte[] record = baos.toByteArray();

        try {
            // Records are only ever added, so the store keeps every qualifying score; ordering and
            // the five-entry cut happen when reading.
            recordStore.addRecord(record, 0, record.length);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        closeStore();




    }

    public final void loadScores() {
        RecordEnumeration re = null;
        try {
            // Passing this as the comparator yields records from the highest score down.
            re = recordStore.enumerateRecords(null, this, true);
            int i = 0;

            try {
                // The bound i <= 4 fills at most five slots, indices 0 to 4, of each MenuCanvas
                // array.
                while (re.hasNextElement() && i <= 4) {
                    int recordId = re.nextRecordId();
                    ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
                    DataInputStream dis = new DataInputStream(bais);
                    // A record that ends early throws EOFException and is skipped without
                    // advancing i, so the next record takes its slot.
                    try {
                        long score = dis.readLong();
                        String name = dis.readUTF();
                        String message = dis.readUTF();

                        scoreBoard.names[i] = name;
                        scoreBoard.labels[i] = message;
                        scoreBoard.scores[i] = score;

                        i++;
                    } catch (EOFException e) {
                        System.out.println("Rms Problem line no 194" + e);
                        e.printStackTrace();
                    }
                }
            } catch (RecordStoreException e) {
                System.out.println(e);
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }
        } catch (RecordStoreException e) {
            System.out.println("Problem In printscore" + e);
            e.printStackTrace();
        }
        closeStore();
    }

    /**
     * With fewer than five records any score qualifies; otherwise it must be strictly greater than
     * at least one stored score. Example: with stored scores 50, 40, 30, 20, 10, a score of 15
     * qualifies by beating 10, while 10 does not, since ties fail.
     */
    private boolean qualifiesForTop(RecordEnumeration re, long score) {
        boolean beatsOne = false;
        try {
            if (recordStore.getNumRecords() < 5) {

                return true;
            }
            while (re.hasNextElement()) {

                int recordId = re.nextRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
                DataInputStream dis = new DataInputStream(bais);
                try {
                    long storedScore = dis.readLong();
                    dis.readUTF();
                    dis.readUTF();

                    if (score > storedScore) {
                        beatsOne = true;
                    }
                } catch (EOFException e) {
                    System.out.println("line no 272" + e);
                    e.printStackTrace();
                }
            }
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return beatsOne;
    }

    /**
     * Builds a sorted enumeration for qualifiesForTop and destroys it afterwards; if enumerating
     * fails, the answer is false.
     */
    private boolean isTopScore(long score) {
        boolean qualifies = false;
        try {
            RecordEnumeration re = recordStore.enumerateRecords(null, this, true);
            qualifies = qualifiesForTop(re, score);
            re.destroy();
        } catch (RecordStoreException e3) {
            System.out.println("Problem In printscore" + e3);
            e3.printStackTrace();
        }
        return qualifies;
    }

    /**
     * Closes this instance's handle; nothing reopens it, so later calls on the same instance find
     * the store closed.
     */
    private void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException e4) {
            System.out.println("Exeption hai resetscor me       " + e4);
        }
    }
}
