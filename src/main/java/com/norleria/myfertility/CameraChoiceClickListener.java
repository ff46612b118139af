/*
 * Handles the camera choice in the photo source dialog. It reaches the settings fragment through
 * the dialog's runnable and that runnable's click listener, then starts image capture.
 */
package com.norleria.myfertility;

import android.content.DialogInterface;

class CameraChoiceClickListener
        implements android.content.DialogInterface.OnClickListener
{

    final PhotoChoiceDialogRunnable runnable;


    CameraChoiceClickListener(PhotoChoiceDialogRunnable photochoicedialogrunnable)
    {
        runnable = photochoicedialogrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        runnable.clickListener.fragment.captureImage();
        // Dismissed only after captureImage returns, so the dialog closes whether or not a camera
        // app was found.
        dialoginterface.dismiss();
    }
}
