/*
 * Forwards a click on the settings screen's back control to the main activity's back handling,
 * which it reaches through the fragment it holds.
 */
package com.norleria.myfertility;

import android.view.View;

class BackClickListener
        implements android.view.View.OnClickListener
{

    final SettingsFragment fragment;


    BackClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public void onClick(View view)
    {
        fragment.getMainActivity().onBackPressed();
    }
}
