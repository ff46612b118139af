package com.norleria.myfertility;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers. A stored date is a Calendar in UTC at 00:00:00.000 of the user's local day, so a
 * day keeps its fields and compares with equals whatever the time zone.
 */
public class DateUtils {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Moves the calendar's own day, read in its own time zone, to the stored form, and returns it.
	 */
	public static Calendar normalize(Calendar date) {
		// The fields are read before the zone change. At 00:30 in UTC+2, reading them afterwards
		// would give the previous day.
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		date.setTimeZone(UTC);
		date.clear();
		date.set(year, month, day);
		return date;
	}

	public static Calendar today() {
		return normalize(Calendar.getInstance());
	}

	/**
	 * Whole days from a to b, negative when b comes first.
	 */
	public static int daysBetween(Calendar a, Calendar b) {
		// Rounding keeps a 23- or 25-hour span across a clock change at one day.
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
	}

	/**
	 * Formats stored dates as the days they stand for.
	 */
	public static DateFormat getDateFormat(String pattern) {
		DateFormat format = new SimpleDateFormat(pattern);
		// In UTC a stored midnight prints as its own day, whatever the device zone.
		format.setTimeZone(UTC);
		return format;
	}

	public static String join(String[] values) {
		return TextUtils.join(",", values);
	}

	public static String[] splitValues(String value) {
		return value.split(",");
	}

	@SuppressWarnings("deprecation")
	public static void applyTitleTransition(View view, Drawable background) {
		view.setBackgroundDrawable(background);
	}

	/**
	 * The day for a pregnancy test: seven days after the next menstruation expected from a
	 * 28-day cycle, as in the pregnancy-test reminder.
	 */
	public static Calendar computeCheckDate(Calendar cycleStart) {
		Calendar date = normalize((Calendar) cycleStart.clone());
		// A start on day 0 gives day 35: a 28-day cycle plus seven days.
		date.add(Calendar.DATE, 28 + 7);
		return date;
	}
}
