/*
 * Builds and shows the dialog in which the user picks a photo source. The positive button goes to
 * the camera and the negative one to the gallery. Both button listeners reach the settings
 * fragment through this runnable's clickListener.
 */
package com.norleria.myfertility;

class PhotoChoiceDialogRunnable
        implements Runnable
{

    final PhotoChoiceClickListener clickListener;


    PhotoChoiceDialogRunnable(PhotoChoiceClickListener photochoiceclicklistener)
    {
        clickListener = photochoiceclicklistener;
    }

    public void run()
    {
        // The dialog is tied to the fragment's current activity, so run needs the fragment to be
        // attached.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(clickListener.fragment.getActivity());
        builder.setTitle(R.string.settings_foto_scegli_title);
        builder.setPositiveButton(R.string.settings_foto_scegli_camera, new CameraChoiceClickListener(this));
        builder.setNegativeButton(R.string.settings_foto_scegli_gallery, new GalleryChoiceClickListener(this));
        builder.show();
    }
}
