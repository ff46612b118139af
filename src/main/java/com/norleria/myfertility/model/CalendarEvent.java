/*
 * Calendar entry with a date, numeric type, priority and text. The type selects its label string
 * and icon, and events sort by date and then by priority.
 */
package com.norleria.myfertility.model;

import android.content.Context;

import com.norleria.myfertility.R;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarEvent implements Serializable, Comparable {

	private Calendar date;

	private int type;

	private int priority;

	private String text;


	public CalendarEvent(Calendar date, int type, String text, int priority) {
		this.date = date;
		this.type = type;
		this.priority = priority;
		this.text = text;
	}


	/**
	 * Packs the date and type into one number: for year Y, month index 3 (Calendar months start at
	 * 0), day 7 and type 20, this gives Y*1000000 + 30000 + 700 + 20. Ids stay distinct only while
	 * the type is below 100.
	 */
	public int getId() {
		return date.get(Calendar.YEAR) * 1000000 + date.get(Calendar.MONTH) * 10000 + date.get(Calendar.DATE) * 100 + type;
	}

	/**
	 * Calendar.compareTo compares instants, so events on the same day at different times do not
	 * tie; equal instants fall back to priority, lower first.
	 */
	public int compareEvents(CalendarEvent event) {
		int result = getDate().compareTo(event.getDate());

		if (result == 0) {
			if (priority < event.priority) {
				result = -1;
			} else if (priority == event.priority) {
				result = 0;
			} else {
				result = 1;
			}
		}

		return result;
	}

	public String getLabel(Context context) {

		String label = null;

		// Types 40 to 45 share one warning label, and unknown types get an empty string.
		switch (type) {
			case 20:
				label = context.getString(R.string.tools_info_mestruazione);
				break;
			case 30:
			case 31:
				label = context.getString(R.string.tools_info_ovulazione);
				break;
			case 10:
				label = context.getString(R.string.tools_info);
				break;
			case 40:
			case 41:
			case 42:
			case 43:
			case 45:
			case 44:
				label = context.getString(R.string.tools_attenzione);
				break;
			default:
				label = "";
				break;
		}

		return label;
	}

	public int getTitleColor(Context context) {
		return context.getResources().getColor(R.color.bianco);
	}


	public int getType() {
		return type;
	}


	@Override
	public int compareTo(Object o) {
		return compareEvents((CalendarEvent) o);
	}

	public int getIconRes() {
		int icon = 0;

		// Same grouping as getLabel; unknown types return 0, meaning no icon resource.
		switch (type) {
			case 20:
				icon = R.drawable.companium_ico_mestruo;
				break;
			case 30:
			case 31:
				icon = R.drawable.companium_ico_ovula;
				break;
			case 10:
				icon = R.drawable.companium_ico_info;
				break;
			case 40:
			case 41:
			case 42:
			case 43:
			case 45:
			case 44:
				icon = R.drawable.companium_ico_alert;
				break;
			default:
				break;
		}

		return icon;
	}

	public Calendar getDate() {
		return date;
	}

	public String getText() {
		return text;
	}


}
