package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Implementation of main controller related to the moods screen.
 *
 */
public class UmoriFragment extends OBBaseFragment {
  // Widgets
  private GridView       grid;
  /**
   * Package-visible so that UmoriItemClickListener can reach it.
   */
  MoodAdapter adapter;
    
  // Model and services
  FontManager styler;
  List          entries;
  /**
   * Starts out empty so the adapter can use it before onCreate replaces it with the day's notes.
   */
  List selectedSymptoms = new LinkedList();

  final void adjustGridHeight() {
    // Skips the resize until the grid has at least one laid-out child, because the cell height is
    // measured from the first child.
    if ( (adapter == null) || (adapter.getCount() < 1) || (grid == null) || (grid.getChildAt(0) == null) ){
      return;
    }else{
      // resize cells
      ViewGroup.LayoutParams params = grid.getLayoutParams();
      int padding = getResources().getDimensionPixelSize(R.dimen.padding_standard);
  
      // the grid has 3 columns
      params.height = padding + (grid.getChildAt(0).getHeight() + padding) * (grid.getCount() / 3);
      
      // resize grid
      grid.setLayoutParams(params);
    }
  }
  
  /* Inflates layout and wire it */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false for attachToRoot returns the inflated layout; the fragment manager adds it to
    // container itself.
    final View root = inflater.inflate(R.layout.fragment_umori, container, false);
    
    // wire widgets
    grid = (GridView) root.findViewById(R.id.umori_grid);
    adapter = new MoodAdapter(this);
    grid.setAdapter(adapter);
    
    // post resize job to run after layout rendering
    grid.post(new GridHeightRunnable(this));
    
    // handle selection
    grid.setOnItemClickListener(new UmoriItemClickListener(this));
    
    return root;
  }
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // init styler
    styler = ((OBApp) getActivity().getApplication()).getFontManager();
    
    // init model: loading of all symptoms
    entries = getApp().listSymptoms();
    
    // load symptoms
    selectedSymptoms = getApp().getSymptoms(selectedDate);
  }

  
  /**
   * Reloads the day's selection only when the view exists; before that, onCreate loads the
   * selection for selectedDate.
   */
  @Override
  public void setDate(Calendar date) {
    super.setDate(date);

    if(getView()!=null) {
      // set selected symptoms
      selectedSymptoms = getApp().getSymptoms(date);
      adapter.notifyDataSetChanged();
    }
  }


}
