/*
 * Opens the photo source dialog for the profile image. It defers the dialog through the billing
 * manager's runAfterSetup, passing a PhotoChoiceDialogRunnable.
 */
package com.norleria.myfertility;

import android.view.View;

class PhotoChoiceClickListener
        implements android.view.View.OnClickListener
{

    final SettingsFragment fragment;


    PhotoChoiceClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    /**
     * Requires the host activity to be a SecondaryActivity; this one listener serves both the
     * profile image and its label.
     */
    public void onClick(View view)
    {
        ((SecondaryActivity)fragment.getActivity()).getBillingManager().runAfterSetup(new PhotoChoiceDialogRunnable(this), true);
    }
}
