/*
 * Maps share platforms to icon resources, and platform names to platforms. getShareIcon starts
 * from the platform's normal icon and, only when the item is selected, swaps in a fixed selected
 * drawable for that platform. findPlatformByName scans the enum in declaration order.
 */
package com.raltanor.headportrait.share;

import com.raltanor.headportrait.R;

/**
 * 分享图标管理
 */
public class ShareIconManager {

    /**
     * 获取分享平台图标资源，选中时返回选中态图标
     */
    public static int getShareIcon(SharePlatforms selectedplatform,boolean isSelected) {
        int icon = selectedplatform.getIcon();
        if(isSelected) {
            // Selected drawables come from this switch, not from the enum's getSelectedIcon. A
            // platform without a case, such as LINE, keeps its normal icon even when selected;
            // SQUARE maps to the launcher icon, which is also its normal icon.
            switch (selectedplatform) {
                case WEIXIN_TIMELINE:
                    icon = R.drawable.btn_share_wx_time_e;
                    break;
                case WEIXIN_FRIENDS:
                    icon = R.drawable.btn_share_wx_friends_e;
                    break;
                case SINA:
                    icon = R.drawable.btn_share_sina_e;
                    break;
                case QQ:
                    icon = R.drawable.btn_share_qq_e;
                    break;
                case FACEBOOK:
                    icon = R.drawable.btn_share_facebook_e;
                    break;
                case INSTGRAM:
                    icon = R.drawable.btn_share_instgram_e;
                    break;
                case FB_MESSENGER:
                    icon = R.drawable.btn_share_messenger_e;
                    break;
                case TWITTER:
                    icon = R.drawable.btn_share_twitter_e;
                    break;
                case WHATSAPP:
                    icon = R.drawable.btn_share_whatsapp_e;
                    break;
                case SET_HEAD:
                    icon = R.drawable.btn_share_sethead_e;
                    break;
                case MORE:
                    icon = R.drawable.btn_share_more_e;
                    break;
                case SQUARE:
                    icon = R.drawable.ic_launcher;
                    break;
                default:
                    icon = selectedplatform.getIcon();
                    break;
            }
        }
        return icon;
    }

    /**
     * 根据平台名称查找平台对象
     */
    public static SharePlatforms findPlatformByName(String name) {
        for (SharePlatforms platform : SharePlatforms.values()) {
            // Matching uses getName, not the alias, and ignores case: "WEIXIN" finds
            // WEIXIN_FRIENDS, but its alias "WeChat" does not. A null name makes equalsIgnoreCase
            // false for every platform.
            if (platform.getName().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        // An unknown or null name returns MORE rather than null, so callers can't tell a miss from
        // the name "other".
        return SharePlatforms.MORE;
    }
}
