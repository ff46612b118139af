/*
 * On a cache miss, loads one month of day records from the database. The key gives the year and
 * month, and a MonthDayRecord is sized to that month's number of days. Three queries over the same
 * date range then fill intercourse counts, mood symptoms and mucus appearance for each day that
 * has rows. Any exception yields null, and LruCache stores nothing for a null create, so the month
 * is loaded again on the next get.
 */
package com.norleria.myfertility;

import android.database.Cursor;
import android.support.v4.util.LruCache;

import com.norleria.myfertility.model.DayDetail;
import com.norleria.myfertility.model.DayEntryArray;

import java.util.Calendar;
import java.util.List;

/**
 * LRU cache of loaded months keyed by year * 100 + month; each month counts as one entry, so
 * maxMonths is a month count.
 */
class MonthCache extends LruCache<Integer, DayEntryArray> {
    final OBApp app;

    MonthCache(OBApp app, int maxMonths) {
        super(maxMonths);
        this.app = app;
    }

    protected int computeSize(Integer key, DayEntryArray value) {
        return 1;
    }

    // The key encodes year * 100 + month (1-based)
    protected DayEntryArray loadMonth(Integer key) {
        try {
            // For example, a key ending in 03 gives Calendar month index 2.
            int year = key.intValue() / 100;
            int month = key.intValue() % 100 - 1;
            // A month part of 00 or above 12 is rejected with null.
            if (month < 0 || month > 11) {
                return null;
            }
            Calendar c = Calendar.getInstance();
            c.set(year, month, 1);
            // Sized from the month's actual length, for example 29 for a leap-year February.
            DayEntryArray record = new MonthDayRecord(this, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            Calendar startDate = DateUtils.normalize(c);
            Calendar endDate = (Calendar) startDate.clone();
            // The upper bound is exclusive, so the clause covers exactly one month.
            endDate.add(Calendar.MONTH, 1);
            // Both bounds are epoch milliseconds, compared against the stored data column.
            String clause = "data >= " + startDate.getTimeInMillis() + " AND data < " + endDate.getTimeInMillis();
            Cursor cursor = this.app.database.rawQuery("SELECT * FROM Rapporti WHERE " + clause, null);
            while (cursor.moveToNext()) {
                // Each Rapporti row sets that day's detail, passing the unprotected count first
                // and the protected count second.
                record.getEntry(OBApp.readCalendarByName(cursor, "data").get(Calendar.DAY_OF_MONTH)).setDetail(new DayDetail(cursor.getInt(cursor.getColumnIndex("rapporti_nonprotetti")), cursor.getInt(cursor.getColumnIndex("rapporti_protetti"))));
            }
            cursor.close();
            Cursor moodCursor = this.app.database.rawQuery("SELECT * FROM Umori WHERE " + clause, null);
            while (moodCursor.moveToNext()) {
                int day = OBApp.readCalendarByName(moodCursor, "data").get(Calendar.DAY_OF_MONTH);
                // The stored text is split into symptom keys, and each key is resolved through
                // SymptomCatalog.
                String[] values = DateUtils.splitValues(moodCursor.getString(moodCursor.getColumnIndex("umori")));
                List moods = record.getEntry(day).getSymptoms();
                // Clearing first means a later row for the same day replaces an earlier one
                // instead of adding to it.
                moods.clear();
                for (String k : values) {
                    moods.add(SymptomCatalog.findSymptom(k));
                }
            }
            moodCursor.close();
            Cursor mucusCursor = this.app.database.rawQuery("SELECT * FROM MucoOvulatorio WHERE " + clause, null);
            while (mucusCursor.moveToNext()) {
                int day = OBApp.readCalendarByName(mucusCursor, "data").get(Calendar.DAY_OF_MONTH);
                // If a day has several rows, the last one wins.
                record.getEntry(day).setMucusAppearance(mucusCursor.getInt(mucusCursor.getColumnIndex("aspetto")));
            }
            mucusCursor.close();
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected DayEntryArray create(Integer key) {
        // LruCache calls create on a miss. A null result leaves the key uncached.
        return loadMonth(key);
    }

    @Override
    protected int sizeOf(Integer key, DayEntryArray value) {
        // Delegates to computeSize, so every month weighs 1 against the limit.
        return computeSize(key, value);
    }
}
