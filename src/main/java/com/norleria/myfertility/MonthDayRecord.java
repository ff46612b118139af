/*
 * A DayEntryArray sized by the day count passed in, holding the MonthCache that built it.
 */
package com.norleria.myfertility;

import com.norleria.myfertility.model.DayEntryArray;

class MonthDayRecord extends DayEntryArray {
    final MonthCache loader;

    MonthDayRecord(MonthCache loader, int days) {
        super(days);
        this.loader = loader;
    }
}
