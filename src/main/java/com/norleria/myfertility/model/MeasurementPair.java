/*
 * Holds two CountedMeasurements created up front, so neither getter returns null.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;

public class MeasurementPair implements Serializable {

	private CountedMeasurement first;

	private CountedMeasurement second;

	public MeasurementPair() {
		this.first = new CountedMeasurement();
		this.second = new CountedMeasurement();
	}

	public CountedMeasurement getFirst() {
		return this.first;
	}

	public CountedMeasurement getSecond() {
		return this.second;
	}

	/**
	 * Only the dates are checked, so a pair with values but no dates still counts as empty.
	 */
	public boolean isBothEmpty() {
		return this.first.isDateMissing() && this.second.isDateMissing();
	}
}
