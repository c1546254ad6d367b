/*
 * Reads request addresses once, through the shared SharedPreferencesManager singleton's
 * getString2, into static constants when the class is initialized, so later changes to the stored
 * entries are not seen.
 */
package com.raltanor.headportrait.ecommerce.im.request;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class RequestAddressUtil {
        /**
         * Static initializers run in textual order, so this field must stay above the constants;
         * declared below them, it would still be null when they are read and each lookup would
         * throw.
         */
        private static SharedPreferencesManager sharedPreferences = SharedPreferencesManager
                .getInstance();
        /**
         * Each constant holds the String that getString2 returns for the quoted entry name, not
         * the name itself.
         */
        public static final String ipAddressKey = sharedPreferences
                .getString2("IMgetIpAddress");
        public static final String ipUserAddressKey = sharedPreferences
                .getString2("IMgetIpUserAddress");
        public static final String messageKey = sharedPreferences
                .getString2("IMgetMessage");
        public static final String sessionIdKey = sharedPreferences
                .getString2("IMgetSessionId");

        /**
         * Entries used for the customer-service session flow.
         */
        public static final String isWorkingKey = sharedPreferences
                .getString2("IMisWorking");
        public static final String commitSessionKey = sharedPreferences
                .getString2("IMcommitSession");

        public static final String enterQueueKey = sharedPreferences
                .getString2("IMEnterQueue");
        public static final String sendMessageKey = sharedPreferences
                .getString2("IMsendMessage");

        public static final String customerInformationKey = sharedPreferences
                .getString2("IMgetCustomerInformation");
        public static final String sessionLastMessageKey = sharedPreferences
                .getString2("IMgetSessionLastMessage");

        public static final String currentSessionHistoryKey = sharedPreferences
                .getString2("IMgetCurrentSessionHistory");

        /**
         * Both this constant and queueCountAltKey read the same "IMgetQueueCount" entry, so they
         * always hold the same value.
         */
        public static final String queueCountKey = sharedPreferences
                .getString2("IMgetQueueCount");
        public static final String queueCountAltKey = sharedPreferences
                .getString2("IMgetQueueCount");

        /**
         * Entries used for user-to-user chat.
         */
        public static final String chatSendMessageKey = sharedPreferences
                .getString2("ChatSendMessage");
        public static final String chatLastMessageKey = sharedPreferences
                .getString2("ChatGetMessageLast");
        public static final String chatCountKey = sharedPreferences
                .getString2("ChatGetCount");
        public static final String chatUnreadMessageKey = sharedPreferences
                .getString2("ChatGetMessageUnReadByReceiver");

        public static final String chatHistoryKey = sharedPreferences
                .getString2("ChatGetHistory");
        public static final String chatUserInfoKey = sharedPreferences
                .getString2("ChatGetUserInfo");


}
