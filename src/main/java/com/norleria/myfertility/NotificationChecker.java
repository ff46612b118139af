/*
 * Runs on its own thread for NotificationService. If notifications are enabled, it posts one
 * system notification per listed event, each opening SplashScreenActivity. It stops the service
 * whether or not any were posted.
 */
package com.norleria.myfertility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norleria.myfertility.billing.AppLog;
import com.norleria.myfertility.model.CalendarEvent;

import java.util.List;

class NotificationChecker extends Thread {
    final NotificationService service;

    NotificationChecker(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        OBApp app = (OBApp) this.service.getApplication();
        if (app.isNotificationsEnabled()) {
            // Ids start at 0 and rise by one per event, so a later run replaces the earlier
            // notification with the same index.
            int id = 0;
            for (CalendarEvent note : (List<CalendarEvent>) app.listNotifications()) {
                Intent notificationIntent = new Intent(this.service.getApplicationContext(), SplashScreenActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every notification uses the same request code and intent, so they share one
                // PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(this.service.getApplicationContext(), 0, notificationIntent, 0);
                AppLog.log("NotificationUtils.checkNotification(): messaggio ok");
                android.support.v4.app.NotificationCompat.Builder nb = new android.support.v4.app.NotificationCompat.Builder(this.service.getApplication());
                nb.setDefaults(Notification.DEFAULT_SOUND);
                nb.setContentTitle(this.service.getApplication().getString(R.string.app_name));
                nb.setSmallIcon(R.drawable.ic_launcher);
                // When hiding is on, a fixed generic text replaces the event text.
                nb.setContentText(app.isHideTestNotification() ? this.service.getString(R.string.companion_notifica_my_fertility) : note.getText());
                nb.setContentIntent(contentIntent);
                nb.setAutoCancel(true);
                Notification notification = nb.build();
                ((NotificationManager) this.service.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                id++;
            }
        }
        // Stopping here ends the service after every run, including when notifications are
        // disabled.
        this.service.stopSelf();
    }
}
