/*
 * Fertility tools screen with two buttons: one opens the menstruation history, the other starts
 * adding a menstruation on the selected date. onCreate fetches the font manager before
 * onCreateView styles and wires the buttons. Its setDate override also enables or dims the add
 * button depending on whether the date lies after today.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

public class FertilityFragment extends OBBaseFragment {
    private TextView addButton;
    private TextView historyButton;
    /**
     * Shared with AddMenstruationListener, which uses it to show the selected date in the
     * confirmation message.
     */
    DateFormat dateFormat = DateUtils.getDateFormat("dd MMMM yyyy");
    private FontManager fontManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fertilita, container, false);
        historyButton = (TextView) view.findViewById(R.id.fertilita_storico);
        addButton = (TextView) view.findViewById(R.id.fertilita_add);
        // fontManager is assigned in onCreate(Bundle), which runs before the view is built.
        fontManager.applyTypeface(historyButton, 2);
        fontManager.applyTypeface(addButton, 2);
        historyButton.setOnClickListener(new FertilityHistoryClickListener(this));
        addButton.setOnClickListener(new AddMenstruationListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontManager = ((OBApp) getActivity().getApplication()).getFontManager();
    }

    @Override
    public void setDate(Calendar date) {
        super.setDate(date);
        Calendar now = DateUtils.today();
        // Before the view exists addButton is null, so only the date is stored.
        if (getView() != null) {
            // a menstruation cannot be added for a future day
            boolean isFuture = date.after(now);
            // Both setEnabled and the alpha or visibility change are applied, so the button both
            // looks and acts disabled.
            addButton.setEnabled(!isFuture);
            if (isFuture) {
                disable(addButton);
            } else {
                enable(addButton);
            }
        }
    }
}
