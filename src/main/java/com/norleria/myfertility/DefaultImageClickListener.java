/*
 * Asks for confirmation before reverting the profile picture to the default. It shows an alert
 * through the main activity, and the alert's OK action is a DefaultImageConfirmListener.
 */
package com.norleria.myfertility;

import android.view.View;

class DefaultImageClickListener
        implements android.view.View.OnClickListener
{

    final SettingsFragment fragment;


    DefaultImageClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public void onClick(View view)
    {
        AlertDialogFragment alertdialogfragment = AlertDialogFragment.newInstance(fragment.getString(R.string.settings_immagine_standard), fragment.getString(R.string.settings_immagine_personale_alert_message), 2);
        // The confirm listener receives the dialog itself so it can dismiss it after deleting the
        // photo.
        alertdialogfragment.setOkListener(new DefaultImageConfirmListener(this, alertdialogfragment));
        fragment.getMainActivity().showDialog(alertdialogfragment);
    }
}
