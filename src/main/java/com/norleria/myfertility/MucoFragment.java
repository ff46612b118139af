/*
 * Three buttons pick the mucus appearance for the selected date, using codes 0, 1 and 2.
 * MucoOptionClickListener stores the chosen code. updateSelection marks the button that matches
 * the stored code for selectedDate. The marks are redrawn when the view is built and whenever
 * setDate runs while a view exists.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Calendar;

public class MucoFragment extends OBBaseFragment {
    private Button absentButton;
    private Button creamyButton;
    private FontManager fontManager;
    private Button gelatinousButton;

    /**
     * All three are cleared first so at most one stays selected. Any code other than 0, 1 or 2
     * leaves none selected.
     */
    private void updateSelection() {
        int selectedCode = getApp().getMucusAppearance(selectedDate);
        this.absentButton.setSelected(false);
        this.creamyButton.setSelected(false);
        this.gelatinousButton.setSelected(false);
        switch (selectedCode) {
            case 0:
                this.absentButton.setSelected(true);
                return;
            case 1:
                this.creamyButton.setSelected(true);
                return;
            case 2:
                this.gelatinousButton.setSelected(true);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_muco, container, false);
        this.absentButton = (Button) v.findViewById(R.id.muco_assente);
        this.creamyButton = (Button) v.findViewById(R.id.muco_cremoso);
        this.gelatinousButton = (Button) v.findViewById(R.id.muco_gelatinoso);
        // Each listener carries the code its button stands for.
        this.absentButton.setOnClickListener(new MucoOptionClickListener(this, 0));
        this.creamyButton.setOnClickListener(new MucoOptionClickListener(this, 1));
        this.gelatinousButton.setOnClickListener(new MucoOptionClickListener(this, 2));
        // Marks the stored value before the view is shown.
        updateSelection();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFontManager() returns the FontManager in this app.
        this.fontManager = ((OBApp) getActivity().getApplication()).getFontManager();
    }

    @Override
    public void setDate(Calendar dt) {
        super.setDate(dt);
        // The buttons only exist after onCreateView has run.
        if (getView() != null) {
            updateSelection();
        }
    }
}
