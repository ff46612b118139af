/*
 * Holds a start and end date and a day count, computed once as daysBetween plus one so both ends
 * are counted. The getters return clones, so changes to them do not reach the stored dates.
 */
package com.norleria.myfertility;

import java.io.Serializable;
import java.util.Calendar;

public class DateRange implements Serializable {
    private int dayCount;
    private Calendar endDate;
    private Calendar startDate;

    public DateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.dayCount = DateUtils.daysBetween(startDate, endDate) + 1;
    }

    public Calendar getStartDate() {
        return (Calendar) this.startDate.clone();
    }

    public Calendar getEndDate() {
        return (Calendar) this.endDate.clone();
    }

    public int getDayCount() {
        return this.dayCount;
    }
}
