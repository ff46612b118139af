/*
 * Handles the gallery choice in the photo source dialog. It reaches the settings fragment through
 * the runnable's click listener, launches the image picker, then dismisses the dialog.
 */
package com.norleria.myfertility;

import android.content.DialogInterface;

class GalleryChoiceClickListener
        implements android.content.DialogInterface.OnClickListener
{

    final PhotoChoiceDialogRunnable runnable;


    GalleryChoiceClickListener(PhotoChoiceDialogRunnable photochoicedialogrunnable)
    {
        runnable = photochoicedialogrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        runnable.clickListener.fragment.selectImageFromGallery();
        dialoginterface.dismiss();
    }
}
