package com.raltanor.headportrait.community.util;

/**
 * A community notification that the app was opened from, waiting for the community screens to
 * open what it points at: the activity whose topic list is shown (ActiveUid), or the topic
 * (ParamsItem), which the screen that handles it clears. Written from its callers.
 */
public class NotificationToCommunityContentHelper {
    public static boolean jumpFromNotification;
    public static String ActiveUid;
    public static FullParamsItem ParamsItem;

    public static class FullParamsItem {
        public String activeuid;
        public String topicuid;
        public String language;
        public boolean isFinished;

        /**
         * params is "activeuid,topicuid,language", or null to set them one by one.
         */
        public FullParamsItem(String params, boolean isFinished) {
            this.isFinished = isFinished;
            if (params != null) {
                String[] parts = params.split(",");
                activeuid = parts[0];
                topicuid = parts.length > 1 ? parts[1] : null;
                language = parts.length > 2 ? parts[2] : null;
            }
        }
    }
}
