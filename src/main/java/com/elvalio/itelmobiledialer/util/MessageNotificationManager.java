package com.elvalio.itelmobiledialer.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Clears the status-bar notifications of new messages. The dialer engine posts them; the app
 * posts no other notification, so clearing is cancelling all of the app's notifications.
 */
public final class MessageNotificationManager {
    private final NotificationManager notificationManager;

    private MessageNotificationManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static MessageNotificationManager getInstance(Context context) {
        return new MessageNotificationManager(context);
    }

    public void clearNotifications() {
        notificationManager.cancelAll();
    }
}
