/*
 * Starts the PIN code flow from the settings screen. The billing manager's runAfterSetup receives
 * a PinCodeStarter that wraps this listener.
 */
package com.norleria.myfertility;

import android.view.View;

class CodeLockClickListener
        implements android.view.View.OnClickListener
{

    final SettingsFragment fragment;


    CodeLockClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    /**
     * The cast requires the fragment's host activity to be a SecondaryActivity; any other host
     * throws ClassCastException here.
     */
    public void onClick(View view)
    {
        ((SecondaryActivity)fragment.getActivity()).getBillingManager().runAfterSetup(new PinCodeStarter(this), true);
    }
}
