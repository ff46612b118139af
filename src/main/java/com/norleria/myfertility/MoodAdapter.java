/*
 * List adapter for the moods grid. Its rows come from the fragment's entries list, and it reads
 * the selection from the fragment's selectedSymptoms field on every call. Because of that, when
 * the fragment swaps in a new list for another date, the adapter picks it up on the next redraw.
 * toggleSymptom changes that shared list, and getView highlights the moods that are in it.
 */
package com.norleria.myfertility;

import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleria.myfertility.model.Emotion;

import java.util.List;

class MoodAdapter extends BaseAdapter {
  final UmoriFragment fragment;
  
  MoodAdapter(UmoriFragment frag) {
    fragment = frag;
  }
  
  public Emotion getSymptomAt(int index) {
    return (Emotion)fragment.entries.get(index);
  }
  
  public List getSelectedSymptoms() {
    return fragment.selectedSymptoms;
  }
  
  public void toggleSymptom(Emotion sym) {
    if(fragment.selectedSymptoms.contains(sym)) {
      // contains and indexOf both match by equals, so this removes the first equal entry.
      // notifyDataSetChanged in either branch redraws the grid so the highlight follows the
      // change.
      fragment.selectedSymptoms.remove(fragment.selectedSymptoms.indexOf(sym));
      notifyDataSetChanged();
    }else {
      fragment.selectedSymptoms.add(sym);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return fragment.entries.size();
  }

  @Override
  public Object getItem(int position) {
    return getSymptomAt(position);
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  /*
   * Rendering of list item view.
   */
  @Override
  public View getView(int index, View view, ViewGroup container) {
    LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
    // A new row view is inflated on every call and the recycled view passed in is ignored, so no
    // old highlight carries over between positions.
    view = inflater.inflate(R.layout.listitem_umore,container,false);
    
    // get values to display
    Emotion entry = getSymptomAt(index);
    
    // get views
    ImageView icon = (ImageView)view.findViewById(R.id.listitem_image);
    TextView title = (TextView)view.findViewById(R.id.listitem_titolo);
    
    
    // format view
    fragment.styler.applyTypeface(title, 2);
    
    // customize view messages and icons, highlighting selected ones
    icon.setImageResource(entry.getIconRes(fragment.getActivity()));
    // LightingColorFilter multiplies the red, green and blue channels by zero and then adds the
    // highlight color. A selected icon is therefore drawn flat in that color with its alpha kept,
    // and a null filter restores the normal icon.
    icon.setColorFilter(fragment.selectedSymptoms.contains(entry)?new LightingColorFilter(0xFF000000,fragment.getResources().getColor(R.color.text_light_blue)):null);
    title.setText(entry.getDisplayName(fragment.getActivity()));
    
    return view;
  }
}
