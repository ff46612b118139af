package com.norleria.myfertility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by AlarmReceiver: posts the pending notifications on a NotificationChecker thread, which
 * stops this service when done.
 */
public class NotificationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new NotificationChecker(this).start();
		// START_NOT_STICKY: if the process is killed, the service is not restarted until it is
		// started again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
