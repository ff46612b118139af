/*
 * Handles a tap on a mood in the grid. It toggles that mood in the fragment's selection, stores
 * the selection for the fragment's selected date, and then asks the main activity to refresh.
 */
package com.norleria.myfertility;

import android.view.View;
import android.widget.AdapterView;

class UmoriItemClickListener implements AdapterView.OnItemClickListener {
  final UmoriFragment fragment;
  
  UmoriItemClickListener(UmoriFragment frag) {
    fragment = frag;
  }
     
  /**
   * The toggle happens before the save so the stored list already includes the change, and the
   * refresh comes last so the other screens read the saved data.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // on click toggle symptom status
    fragment.adapter.toggleSymptom(fragment.adapter.getSymptomAt(position));
    
    // save light-weight symptoms
    fragment.getApp().setSymptoms(fragment.selectedDate, fragment.adapter.getSelectedSymptoms());
    
    // refresh main screen
    ((MainActivity)fragment.getMainActivity()).refreshAll();
  }
  
} // UmoriItemClickListener
