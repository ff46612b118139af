/*
 * When the media scanner finishes a file, its URI goes to the settings fragment's cropImage; if no
 * activity can handle that request, handleUncroppedImage takes the URI instead.
 */
package com.norleria.myfertility;

import android.content.ActivityNotFoundException;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final SettingsFragment owner;
	MediaScanListener(SettingsFragment owner) { this.owner = owner; }
	
    @Override
    public void onScanCompleted(String path, Uri uri) {
    	try {
    		owner.cropImage(uri);
    	}
        catch(ActivityNotFoundException e) {
        	owner.handleUncroppedImage(uri);
        }
    }
}
