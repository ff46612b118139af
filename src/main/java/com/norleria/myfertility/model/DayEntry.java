/*
 * Per-day record of mucus appearance, an optional DayDetail and a raw symptom list.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayEntry implements Serializable {

	private int mucusAppearance;

	private DayDetail detail = null;

	/**
	 * Starts as an empty list rather than null; setSymptoms may replace it with any list.
	 */
	private List symptoms = new ArrayList(4);


	/**
	 * Package-private, so entries are created inside the model package, as DayEntryArray does for
	 * every slot.
	 */
	DayEntry() {
	}


	public DayDetail getDetail() {
		return detail;
	}

	public void setMucusAppearance(int mucusAppearance) {
		this.mucusAppearance = mucusAppearance;
	}

	public void setDetail(DayDetail detail) {
		this.detail = detail;
	}

	public void setSymptoms(List symptoms) {
		this.symptoms = symptoms;
	}


	public List getSymptoms() {
		return symptoms;
	}


	public int getMucusAppearance() {
		return mucusAppearance;
	}


}
