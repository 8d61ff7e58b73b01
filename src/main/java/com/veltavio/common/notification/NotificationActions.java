package com.veltavio.common.notification;

/**
 * Intent actions and extra key used by the click and dismiss broadcasts that NotificationHelper
 * builds.
 */
public class NotificationActions {

    /**
     * intent action - will be fired on clicking the notification
     */
    public static final String ACTION_CLICKED = "com.veltavio.zenraren.notify.clicked";

    /**
     * intent action - will be fired on notification swiped out
     */
    public static final String ACTION_CANCELLED = "com.veltavio.zenraren.notify.cancelled";

    /**
     * notification data
     */
    public static final String EXTRA_DATA = "notification_data";
}
