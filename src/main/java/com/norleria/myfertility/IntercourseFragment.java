/*
 * Shows the protected and unprotected counts for the selected date, each with minus and plus
 * buttons. Each button has its own listener, which changes intercourseRecord, writes it back
 * through the app and refreshes the main activity. onCreate loads the record and the font manager
 * before onCreateView uses the font manager. setDate reloads the record and the value labels only
 * once a view exists.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleria.myfertility.model.DayDetail;
import com.norleria.myfertility.widget.MyImageButton;

import java.util.Calendar;

public class IntercourseFragment extends OBBaseFragment {
    /**
     * Record for selectedDate, shared with the four button listeners, which change it in place and
     * then save it.
     */
    DayDetail intercourseRecord;
    FontManager fontManager;
    MyImageButton protectedMinusButton;
    TextView protectedLabel;
    TextView protectedValue;
    MyImageButton unprotectedPlusButton;
    MyImageButton protectedPlusButton;
    TextView unprotectedLabel;
    TextView unprotectedValue;
    MyImageButton unprotectedMinusButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rapporti, container, false);
        this.protectedLabel = (TextView) v.findViewById(R.id.rapporti_protetto_label);
        this.unprotectedLabel = (TextView) v.findViewById(R.id.rapporti_non_protetto_label);
        this.protectedValue = (TextView) v.findViewById(R.id.rapporti_protetto_val);
        this.unprotectedValue = (TextView) v.findViewById(R.id.rapporti_non_protetto_val);
        this.protectedMinusButton = (MyImageButton) v.findViewById(R.id.rapporti_protetto_meno);
        this.protectedPlusButton = (MyImageButton) v.findViewById(R.id.rapporti_protetto_piu);
        this.unprotectedMinusButton = (MyImageButton) v.findViewById(R.id.rapporti_non_protetto_meno);
        this.unprotectedPlusButton = (MyImageButton) v.findViewById(R.id.rapporti_non_protetto_piu);
        this.fontManager.applyTypeface(this.protectedLabel, 2);
        this.fontManager.applyTypeface(this.unprotectedLabel, 2);
        this.fontManager.applyTypeface(this.protectedValue, 3);
        this.fontManager.applyTypeface(this.unprotectedValue, 3);
        // Each of the four buttons gets its own listener holding this fragment, so all of them act
        // on the same record.
        this.protectedMinusButton.setOnClickListener(new ProtectedDecrementListener(this));
        this.protectedPlusButton.setOnClickListener(new ProtectedIncrementListener(this));
        this.unprotectedMinusButton.setOnClickListener(new UnprotectedDecrementListener(this));
        this.unprotectedPlusButton.setOnClickListener(new UnprotectedIncrementListener(this));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, because onCreateView applies typefaces through it.
        this.fontManager = ((OBApp) getActivity().getApplication()).getFontManager();
        // Loads the record for the date held when the fragment is created.
        this.intercourseRecord = getApp().getIntercourse(this.selectedDate);
    }

    @Override
    public void setDate(Calendar dt) {
        super.setDate(dt);
        // Without a view the value labels do not exist yet, so neither the record nor the labels
        // are refreshed here.
        if (getView() != null) {
            this.intercourseRecord = getApp().getIntercourse(dt);
            // Concatenating with an empty string turns the integer count into text.
            this.protectedValue.setText("" + this.intercourseRecord.getProtectedCount());
            this.unprotectedValue.setText("" + this.intercourseRecord.getUnprotectedCount());
        }
    }
}
