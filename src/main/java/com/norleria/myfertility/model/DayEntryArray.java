/*
 * Fixed-size set of day entries, each created up front, looked up by 1-based day number.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;

public abstract class DayEntryArray implements Serializable {

	private DayEntry[] entries;

	public DayEntryArray(int size) {
		entries = new DayEntry[size];
		for (int i = 0; i < size; i++)
			entries[i] = new DayEntry();
	}

	/**
	 * With size 28, day 1 maps to slot 0 and day 28 to slot 27, while 0 or 29 give null.
	 */
	public DayEntry getEntry(int day) {
		return day > 0 && day <= entries.length ? entries[day - 1] : null;
	}

}
