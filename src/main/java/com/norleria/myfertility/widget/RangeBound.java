/*
 * Holds one numeric range read from a JSON object: its min and max, both defaulting to 0.0, and
 * the descriptions for values above, inside and below it.
 */
package com.norleria.myfertility.widget;

import org.json.JSONObject;

class RangeBound {
	
	final MultiRangeWidget owner;
	
	private String insideDescription; 
	private String overDescription; 
	private String belowDescription; 

	private double min;
	private double max;
	
	RangeBound(final MultiRangeWidget owner, JSONObject range) {
		this.owner = owner;
		this.min = range.optDouble("min", 0.0);
		this.max = range.optDouble("max", 0.0);
		this.overDescription = range.optString("overDescription", "");
		this.insideDescription = range.optString("insideRangeDescription", "");
		this.belowDescription = range.optString("belowDescription", "");
		// A bound equal to -1234567890 becomes -Double.MAX_VALUE or Double.MAX_VALUE, which leaves
		// that side of the range effectively open.
		if (this.min == -1234567890) {
			this.min = -Double.MAX_VALUE;
		}
		if (this.max == -1234567890) {
			this.max = Double.MAX_VALUE;
		}
	}
	
	public String getInsideDescription() {
		return insideDescription;
	}

	public String getOverDescription() {
		return overDescription;
	}

	public String getBelowDescription() {
		return belowDescription;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	
}
