/*
 * Resets the history screen's month, year and day wheels to today and then closes the date picker.
 */
package com.norleria.myfertility;

import android.view.View;

import java.util.Calendar;

class DatePickerClickListener
        implements android.view.View.OnClickListener
{

    final FertilityHistoryFragment fragment;


    DatePickerClickListener(FertilityHistoryFragment fertilityhistoryfragment)
    {
        fragment = fertilityhistoryfragment;
    }

    // Resets the wheels to the current date and closes the picker
    public void onClick(View view)
    {
        Calendar calendar = DateUtils.today();
        int month = calendar.get(Calendar.MONTH);
        // The month index is zero based and matches both the month names array and the wheel
        // position, so the same value is also the highlighted item.
        fragment.monthWheel.setViewAdapter(new MonthWheelAdapter(fragment, fragment.getActivity(), fragment.getResources().getStringArray(R.array.mesi), month));
        fragment.monthWheel.setCurrentItem(month);
        int year = calendar.get(Calendar.YEAR);
        // The year wheel spans 21 years, from ten before to ten after the current year, so index
        // 10 is the current year, both highlighted and selected.
        fragment.yearWheel.setViewAdapter(new NumberWheelAdapter(fragment, fragment.getActivity(), year - 10, year + 10, 10));
        fragment.yearWheel.setCurrentItem(10);
        // The day wheel is rebuilt for the chosen month and year first, so the day position set
        // below falls inside its range; day 15 becomes index 14.
        fragment.updateDayWheel(fragment.yearWheel, fragment.monthWheel, fragment.dayWheel);
        fragment.dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        fragment.hideDatePicker();
    }
}
