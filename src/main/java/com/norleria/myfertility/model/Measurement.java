/*
 * One dated reading with up to three optional values, where null means not set. isDateMissing
 * checks only the date, so values can be present without one.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;
import java.util.Calendar;

public class Measurement implements Serializable {

	private Calendar date = null;

	private Float value = null, secondValue = null, thirdValue = null;

	public Calendar getDate() {
		return date;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public Float getValue() {
		return value;
	}

	public void setSecondValue(Float secondValue) {
		this.secondValue = secondValue;
	}

	public Float getSecondValue() {
		return secondValue;
	}

	public void setThirdValue(Float thirdValue) {
		this.thirdValue = thirdValue;
	}

	public Float getThirdValue() {
		return thirdValue;
	}

	public boolean isDateMissing() {
		return this.date == null;
	}
}
