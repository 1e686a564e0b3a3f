package com.dortavex.runonlne;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore2 {
	
	
	/**
	 * Every record is a string "#key#value" in this single store.
	 */
	private static String storeName="loveSMS_11";
	private static RecordStore store;
	
	private ScoreStore2() {
		
	}
	/**
	 * Returns the value stored under the key, or null on a store error.
	 */
	public static String getValue(String key) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			String value = "";
			// Record ids start at 1; when the key appears in several records the last one wins.
			for (int i = 1; i <= store.getNumRecords(); i++) {
				String k = "#"+ key + "#";
				byte b[] = store.getRecord(i);
				String data = new String(b);
				if (data.indexOf(k) >= 0) {
					// Value is everything after the marker, so a key that is a substring inside
					// another record's value can also match.
					value = data.substring(data.indexOf(k) + k.length());
				}
			}

			store.closeRecordStore();
			return value;
		} catch (RecordStoreException e) {
			return null;
		}
	}

	/**
	 * set value with key on RMS
	 * 
	 * @param key
	 * @param value
	 */
	public static String setValue(String key, String value) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			String temp = "";
			for (int i = 1; i <= store.getNumRecords(); i++) {
				String k = "#"+ key + "#";
				byte b[] = store.getRecord(i);
				String data = new String(b);
				if (data.indexOf(k) >= 0) {
					temp = "#"+ key + "#" + value;
					store.setRecord(i, temp.getBytes() , 0,temp.getBytes().length);
				}
			}
			store.closeRecordStore();

			// No record held the key, so a new record is appended and its result returned.
			if (temp.equals("")) {
				return addValue(key,value);
			}
		} catch (RecordStoreException e) {
			
			return e.getMessage();
		}
		return "";
	}
	private static String addValue(String key, String value) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			
			String temp = "#"+key+"#"+value;
			
			store.addRecord(temp.getBytes(),0, temp.getBytes().length);
			
			store.closeRecordStore();

		} catch (RecordStoreException e) {
			
			return e.getMessage();
		}
		return "";
	}

}
