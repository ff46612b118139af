package com.norleria.myfertility.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayEntry implements Serializable {

	private int type;

	private DayDetail detail = null;

	private List events = new ArrayList(4);


	DayEntry() {
	}


	public DayDetail getDetail() {
		return detail;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDetail(DayDetail detail) {
		this.detail = detail;
	}

	public void setEvents(List events) {
		this.events = events;
	}


	public List getEvents() {
		return events;
	}


	public int getType() {
		return type;
	}


}
