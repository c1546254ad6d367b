// Stand-in for Facebook in-app notifications (com.facebook.notifications), which no registry serves. No
// notification card ever arrives here, so there is none to present.
package com.facebook.notifications;

import android.app.Activity;

public class NotificationsManager {
    public static boolean presentCardFromNotification(Activity activity) { return false; }
}
