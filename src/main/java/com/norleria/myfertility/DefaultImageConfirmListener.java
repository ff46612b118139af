/*
 * Carries out the confirmed switch to the default image. It deletes the stored photo through the
 * app, refreshes the settings screen, then closes the confirmation dialog.
 */
package com.norleria.myfertility;

import android.view.View;

class DefaultImageConfirmListener
        implements android.view.View.OnClickListener
{

    final DefaultImageClickListener listener;
    private final AlertDialogFragment dialog;


    DefaultImageConfirmListener(DefaultImageClickListener defaultimageclicklistener, AlertDialogFragment alertdialogfragment)
    {
        listener = defaultimageclicklistener;
        dialog = alertdialogfragment;
    }

    public void onClick(View view)
    {
        listener.fragment.app.deletePhoto();
        // The refresh reloads the profile image and the default-image option's visibility, so the
        // screen shows the photo state after deletion.
        listener.fragment.refreshSettings();
        dialog.dismiss();
    }
}
