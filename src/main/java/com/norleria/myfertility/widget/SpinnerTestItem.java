package com.norleria.myfertility.widget;

import android.view.LayoutInflater;
import android.widget.Spinner;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Test item to show a spinner with values, of which only one can be chosen.
 *
 */
public class SpinnerTestItem extends TestItemView {
    /** The selection that the user can make. */
    Spinner spinner;
    /** The items that are set up again whenever the selection changes. */
    private List items;

    /**
     * Creates a new view for the given test question.
     *
     * @param parent the activity that will contain this view.
     * @param test the record containing all details that must be represented by this view.
     */
    public SpinnerTestItem(AppActivity parent, JsonRecord test) {
        super(parent, test);
    }

    /**
     * Calls setup on all registered items.
     */
    final void setup() {
        // items is null while the superclass constructor runs bindContent, and the selection
        // listener can call this before any item has been added.
        if(items == null)
            return;
        for(Object entry : items) {
            MultiRangeWidget item = (MultiRangeWidget)entry;
            item.setup();
        }
    }

    /**
     * Registers an item to be set up again when the selection changes.
     *
     * @param item the item to be added to the list.
     */
    public void addItem(MultiRangeWidget item) {
        // Field initialisers run after the superclass constructor, so the list is created lazily
        // here instead.
        if(items == null)
            items = new ArrayList();
        items.add(item);
    }

    @Override
    protected void bindContent() {
        spinner = (Spinner) LayoutInflater.from(getContext()).inflate(R.layout.listitem_esami_spinner, getContainer())
                .findViewById(R.id.esami_item_spinner);
        List list = new ArrayList();
        JSONArray values = getTest().getPayload().optJSONArray("values");
        if(values != null) {
            for(int i = 0; i < values.length(); i++) {
                list.add(values.optString(i, ""));
            }
        }
        spinner.setAdapter(new SpinnerAdapter(this, getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, list));
        int defaultIndex = 0;
        try {
            // The record label holds the selected index as text; a label that is not an integer
            // falls back to index 0.
            defaultIndex = Integer.parseInt(getTest().getLabel());
        } catch(Exception e) {
            // no integer default
        }
        // Set before the listener is attached, so selecting the default does not itself rewrite
        // the label.
        spinner.setSelection(defaultIndex);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }

    /**
     * Sets the currently selected value.
     *
     * @param value the index of the desired value.
     */
    public void setValue(int value) {
        spinner.setSelection(value);
    }
}
