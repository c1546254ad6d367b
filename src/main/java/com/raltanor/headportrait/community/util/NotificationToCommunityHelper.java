package com.raltanor.headportrait.community.util;

/**
 * A community notification that the app was opened from, waiting for the home screen to open the
 * community; the topic it points at travels in the intent under jumpTopicContentFromNotification.
 * Written from its callers.
 */
public class NotificationToCommunityHelper {
    public static boolean jumpFromNotification;
    public static final String jumpTopicContentFromNotification = "jumpTopicContentFromNotification";
}
