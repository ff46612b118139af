/*
 * One dated reading with a count and up to two values. Boxed fields stay null until set, and a
 * null date is what isDateMissing and MeasurementPair.isBothEmpty test.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;
import java.util.Calendar;

public class CountedMeasurement implements Serializable {

	private Integer count = null;

	private Float value = null, secondValue = null;

	private Calendar date = null;


	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getCount() {
		return count;
	}

	public void setSecondValue(Float secondValue) {
		this.secondValue = secondValue;
	}

	public Float getValue() {
		return value;
	}

	public Float getSecondValue() {
		return secondValue;
	}

	public boolean isDateMissing() {
		return this.date == null;
	}

}
