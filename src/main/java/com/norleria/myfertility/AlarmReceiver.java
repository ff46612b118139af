/*
 * Schedules a roughly daily broadcast back to this receiver. When a broadcast arrives with the
 * "actionCheck" action, it starts NotificationService; any other action is only logged.
 */
package com.norleria.myfertility;

import com.norleria.myfertility.billing.AppLog;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;

	private void startNotificationService(Context context) {
		context.startService(new Intent(context, NotificationService.class));
	}
	
	/**
	 * After the first call on an instance, this does nothing, because alarmManager is set on
	 * entry. An alarm already registered with the same action and request code 0 is detected with
	 * FLAG_NO_CREATE and left alone, so repeated scheduling does not stack alarms.
	 */
	public void scheduleDailyCheck(Context context) {
		if(alarmManager==null) {
			alarmManager = (AlarmManager)(context.getSystemService( Context.ALARM_SERVICE ));
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction("actionCheck");
			boolean alarmUp = (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
			if (!alarmUp) {
				pendingIntent = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// Only the hour changes, so the first trigger keeps today's date and the current
				// minutes. RTC alarms do not wake a sleeping device.
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				alarmManager.setInexactRepeating(AlarmManager.RTC,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
			}
		}
	}
		
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction()!=null && intent.getAction().equals("actionCheck")) {
			startNotificationService(context);
			AppLog.log("NotificationUtils.onReceive(): INTENT CHECK RECEIVED");
		}
		else {
			AppLog.log("NotificationUtils.onReceive(): INTENT NON GESTITO");
		}
		
	}

}
