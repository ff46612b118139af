/*
 * Serializable dated item with a kind, a title and a note, identified by a numeric id.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;
import java.util.Calendar;

public class DatedRecord implements Serializable {

	private long id;

	private Calendar date;

	private int kind;

	private String title;

	private String note;


	public DatedRecord(long id, Calendar date, int kind, String title, String note) {
		this.id = id;
		this.date = date;
		this.kind = kind;
		this.title = title;
		this.note = note;
	}


	public long getId()
	{
		return id;
	}


	public void setDate(Calendar date) {
		this.date = date;
	}


	public Calendar getDate() {
		return date;
	}


	public int getKind() {
		return kind;
	}


	public String getTitle() {
		return title;
	}


	/**
	 * Any id of zero or below, negatives included, counts as not yet stored.
	 */
	public boolean isUnsaved() {
		return id <= 0;
	}


}
