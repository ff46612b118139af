/*
 * Holds one day's intercourse counts as a mutable Serializable value; the tests store it through
 * OBApp.setIntercourse and read it back with getIntercourse.
 */
package com.norleria.myfertility.model;

import java.io.Serializable;

public class DayDetail implements Serializable {

	private int unprotectedCount, protectedCount;

	/**
	 * Unprotected comes first, so new DayDetail(0, 1) is one protected intercourse.
	 */
	public DayDetail(int unprotectedCount, int protectedCount) {
		this.unprotectedCount = unprotectedCount;
		this.protectedCount = protectedCount;
	}

	public int getUnprotectedCount() {
		return unprotectedCount;
	}

	public void setUnprotectedCount(int unprotectedCount) {
		this.unprotectedCount = unprotectedCount;
	}

	public int getProtectedCount() {
		return protectedCount;
	}

	public void setProtectedCount(int protectedCount) {
		this.protectedCount = protectedCount;
	}

}
