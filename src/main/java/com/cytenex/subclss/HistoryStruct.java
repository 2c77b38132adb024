/*
 * Holds one history list item: either a date header (date set, not clickable) or a clickable entry
 * carrying its ContentValues record.
 */
package com.cytenex.subclss;

import android.content.ContentValues;

public class HistoryStruct {
	public String date;
	public ContentValues data;
	
	private final boolean clickable;
	
	
	public HistoryStruct(String date_) {
		date = date_;
		clickable = false;
	}
	
	public HistoryStruct(ContentValues data_) {
		data = data_;
		clickable = true;
	}
	
	
	public boolean clickable() {
		return clickable;
	}
	
}
