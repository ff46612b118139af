package com.norleria.myfertility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norleria.myfertility.model.Emotion;
import com.norleria.myfertility.widget.CalendarCellView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * 
 * This extension of the caldroid grid adapter handles the cell rendering in the calendar screen.
 * 
 *
 */
public class CalendarCellAdapter extends com.roomorama.caldroid.CaldroidGridAdapter {
  // Application model
  private OBApp app;
  private Context context;
  
  
  public CalendarCellAdapter(Activity activity, int month, int year, Map caldroidData, Map extraData) {
    super(activity, month, year, caldroidData, extraData);
    
    this.context = activity;
    this.app = (OBApp) activity.getApplication();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CalendarCellView cellView = null;

    // default view inflation
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(
          R.layout.calendar_cell, null);
    }

    // get view reference
    cellView = (CalendarCellView) convertView.findViewById(R.id.cell);

    // Uses the base adapter's list of days and its current month. Days outside that month get a
    // disabled style and no status or emoticons.
    DateTime dateTime = this.datetimeList.get(position);
    cellView.setText(""+dateTime.getDay());
    
    if (dateTime.getMonth() != month) {
      // days of other months
      cellView.setBackgroundResource(R.drawable.calendar_cell_selector_othermonth);
      cellView.setTextColor(context.getResources().getColor(R.color.calendario_cella_dis_fg));
      
    }else{
      // Get day type
      Calendar date = DateUtils.normalize(new GregorianCalendar(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay()));
      int fertilityDayType = app.getCycleDayType(date);
      
      // set cell background
      if(date.equals(DateUtils.today())) {
        cellView.setBackgroundResource(R.drawable.calendar_cell_selector_giorno_corrente);
      }else {
        switch(fertilityDayType) {
          case 2:
            cellView.setBackgroundResource(R.drawable.calendar_cell_selector_fase_follicolare);
            break;
          case 4:
            cellView.setBackgroundResource(R.drawable.calendar_cell_selector_giorno_maggiore_fertilita);
            break;
          // Types 20 and 36 both use the ovulation background; any unlisted type falls back to the
          // default.
          case 20:
          case 36:
            cellView.setBackgroundResource(R.drawable.calendar_cell_selector_ovulazione);
            break;
          case 1:
            cellView.setBackgroundResource(R.drawable.calendar_cell_selector_mestruazione);
            break;
          default:
            cellView.setBackgroundResource(R.drawable.calendar_cell_selector_default);
        }
      }
      
      // text color
      cellView.setSelected( ( (super.selectedDates != null) && (super.selectedDatesMap.containsKey(dateTime)) ) );
      cellView.setTextColor(context.getResources().getColor(R.color.calendario_cella_fg));
      
      // set status
      if(app.getIntercourse(date).getUnprotectedCount() > 0) {
        cellView.setStatusImageResource(R.drawable.calendario_rapporto_non_protetto);
      }else if(app.getIntercourse(date).getProtectedCount() > 0) {
        cellView.setStatusImageResource(R.drawable.calendario_rapporto_protetto);
      
      }else {
        // no status
        cellView.setStatusImageResource(0);
      }
      
      // set emoticons
      List notes = app.getSymptoms(date);
      // At most two emoticons are shown, taken from the first two notes; missing slots are cleared
      // with 0 so recycled cells show no stale icon.
      if(notes.size() > 0) {
        cellView.setEmoticon1ImageResource(((Emotion)notes.get(0)).getIconRes(context));
      }else {
        cellView.setEmoticon1ImageResource(0);
      }
      if(notes.size() > 1) {
        cellView.setEmoticon2ImageResource(((Emotion)notes.get(1)).getIconRes(context));
      }else {
        cellView.setEmoticon2ImageResource(0);
      }
    }

    // Hands the cell to the base adapter's setCustomResources, which is called for every cell, in
    // this month or another.
    setCustomResources(dateTime, convertView, cellView);
    return convertView;
  }

  
}
