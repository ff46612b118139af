/*
 * Raises the stored luteal phase length by one day per click, up to a maximum of 25.
 */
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

    public void onClick(View view)
    {
        int length = fragment.app.getLutealPhase();
        // A click at 24 raises the value to 25, and every later click does nothing.
        if(length < 25)
        {
            fragment.app.setLutealPhase(length + 1);
            // The starting activity receives RESULT_FIRST_USER as a sign that a setting changed;
            // refreshSettings then redraws the label.
            fragment.getActivity().setResult(Activity.RESULT_FIRST_USER);
            fragment.refreshSettings();
        }
    }
}
