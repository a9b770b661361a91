/*
 * Posts and cancels status bar notifications whose tap launches a given intent through a
 * TaskStackBuilder back stack. The notification id is used three ways: as the id passed to notify,
 * as the PendingIntent request code, and as an extra under NOTIFICATION_ID. The launched screen
 * can read that extra and pass it to removeNotification to cancel the same notification.
 */
package com.jaltato.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class NotificationUtils {
	public static final String NOTIFICATION_ID = "notificationId";
	
    public static final int START_CALL_NOTIFICATION_ID = 1;

    /**
     * Convenience overload that passes needVibro as true.
     */
    public static void dispatchNotification(Activity activity, int notificationId, int iconResId, String title, String message, Intent resultIntent) {
	    	dispatchNotification(activity, notificationId, iconResId, title, message, resultIntent, true);
	    }
    
    public static void dispatchNotification(Activity activity, int notificationId, int iconResId, String title, String message, Intent resultIntent, boolean needVibro) {
        // Mutates the caller's intent by adding the id, so the opened screen can find out which
        // notification launched it.
        resultIntent.putExtra(NOTIFICATION_ID, notificationId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
        stackBuilder.addNextIntent(resultIntent);
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT gives a reposted one the newest intent's extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setSmallIcon(iconResId);
        mBuilder.setAutoCancel(true);
        
        mBuilder.setOngoing(true);        
        
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
    
    public static void removeNotification(Activity activity, int notificationId) {
    	// An id of 0 is ignored; START_CALL_NOTIFICATION_ID is 1, so it passes this check.
    	if (notificationId != 0) {
    		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    		nm.cancel(notificationId);
    	}
    }
}
