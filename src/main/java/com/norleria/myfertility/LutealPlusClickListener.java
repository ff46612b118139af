package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class LutealPlusClickListener
        implements android.view.View.OnClickListener
{

    final SettingsFragment fragment;


    LutealPlusClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    /**
     * The luteal phase is capped at 25 days. At the cap a tap does nothing.
     */
    public void onClick(View view)
    {
        int i = fragment.app.getLutealPhase();
        if(i < 25)
        {
            OBApp obapp = fragment.app;
            int j = i + 1;
            obapp.setLutealPhase(j);
            fragment.getActivity().setResult(Activity.RESULT_FIRST_USER);
            fragment.refreshSettings();
        }
    }
}
