/*
 * Answers three per-platform questions: whether a platform supports sharing, whether it takes
 * images, and which file format to send. The first switches on named constants, and the other two
 * switch on ordinal positions.
 */
package com.raltanor.headportrait.share.util;

import com.raltanor.headportrait.share.bean.SharePlatforms;

public class ShareSupportType {

    public static boolean isShareSupported(SharePlatforms name) {
        // Switching on a null enum throws NullPointerException; any constant not listed returns
        // false.
        switch (name) {
            case WEIXIN_FRIENDS:
            case QQ:
            case FB_MESSENGER:
            case TWITTER:
            case FACEBOOK:
            case MORE:
            case WHATSAPP:
            case LINE:
            case SNAPCHAT:
            case VIBER:
            case KAKAO_TALK:
            case SKYPE:
            case VK_SHARE:
                return true;
            default:
                return false;
        }
    }

    // Decided by the ordinal of the platform in SharePlatforms
    public static boolean isImageSupported(SharePlatforms name) {
        // Reordering or inserting constants in SharePlatforms shifts the ordinals and changes
        // these results without any compile error, unlike the name-based switch above.
        switch (name.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 12:
            case 16:
            case 17:
            case 19:
            case 25:
                return true;
            default:
                return false;
        }
    }

    // Decided by the ordinal of the platform in SharePlatforms
    public static FormatType getFormatType(SharePlatforms platform) {
        switch (platform.ordinal()) {
            case 5:
            case 7:
            case 8:
            case 21:
                return FormatType.mov;
            case 0:
            case 20:
            case 23:
                return FormatType.jpg;
            default:
                // Any ordinal not listed maps to gif; notFormat is never returned here.
                return FormatType.gif;
        }
    }

    public enum FormatType {
        gif,
        mov,
        jpg,
        notFormat
    }
}
