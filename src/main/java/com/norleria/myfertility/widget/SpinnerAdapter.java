package com.norleria.myfertility.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norleria.myfertility.R;

import java.util.List;

/**
 * Shows all values in the drop-down list and the selected value on the spinner.
 *
 */
class SpinnerAdapter extends ArrayAdapter {
    /** The test-question that holds the spinner widget. */
    final SpinnerTestItem owner;

    /**
     * Creates a new adapter.
     *
     * @param owner the spinner item with parent activity and values to show.
     * @param context the context of the current action.
     * @param resource the layout resource for the drop-down views.
     * @param textViewResourceId the id of the text view within the layout.
     * @param objects the values to show.
     */
    public SpinnerAdapter(SpinnerTestItem owner, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.owner = owner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse the inflated text1 view with the typeface and size applied.
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        owner.styler.applyTypeface(v, 3);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.esami_text_big));
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is created for every call without reusing convertView; the black text
        // marks the selected value on the spinner.
        TextView v = new TextView(getContext());
        owner.styler.applyTypeface(v, 3);
        v.setTextColor(Color.BLACK);
        v.setText((CharSequence) getItem(position));
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.esami_text_big));
        return v;
    }
}
