/*
 * Stored item with an id, a category, an editable label and a JSON payload.
 */
package com.norleria.myfertility.model;

import org.json.JSONObject;

public class JsonRecord {

	private long id;

	private int category;

	private String label;

	private JSONObject payload;


	public JsonRecord(long id, int category, String label, JSONObject payload) {
		this.id = id;
		this.category = category;
		this.label = label;
		this.payload = payload;
	}


	public long getId()
	{
		return id;
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public int getCategory() {
		return category;
	}


	public String getLabel() {
		return label;
	}


	public JSONObject getPayload() {
		return payload;
	}


	/**
	 * Any id of zero or below, negatives included, counts as not yet stored.
	 */
	public boolean isUnsaved() {
		return id <= 0;
	}


}
