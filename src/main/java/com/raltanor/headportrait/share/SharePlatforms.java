/*
 * Enumerates the share targets the app offers. Each has three icon resources (normal, disabled,
 * selected), a title string resource, a name and an alias. values() returns the constants in
 * declaration order, which is the order findPlatformByName scans them in. getEventName and
 * getTypeName return the alias and the name again under other names.
 */
package com.raltanor.headportrait.share;

import com.raltanor.headportrait.R;

/**
 * 分享平台枚举
 */
public enum SharePlatforms {
    /**
     * For most entries all three icon slots hold the same drawable. For these, getUnclickableIcon
     * and getSelectedIcon return the normal icon, and ShareIconManager supplies separate selected
     * art for some of them.
     */
    WEIXIN_TIMELINE(R.drawable.btn_share_wx_time,R.drawable.btn_share_wx_time,R.drawable.btn_share_wx_time,
            R.string.shared_weixinquan, "weixinquan", "WeChatMoments") ,

    WEIXIN_FRIENDS(R.drawable.btn_share_wx_friends,R.drawable.btn_share_wx_friends,R.drawable.btn_share_wx_friends,
            R.string.shared_weixin, "weixin", "WeChat") ,
    SINA(R.drawable.btn_share_sina,R.drawable.btn_share_sina,R.drawable.btn_share_sina,R.string.shared_sina,
            "SinaWeibo", "Weibo") ,
    QQ(R.drawable.btn_share_qq,R.drawable.btn_share_qq,R.drawable.btn_share_qq,R.string.ssdk_qq,
            "QQ", "QQ"),
    FB_MESSENGER(R.drawable.btn_share_messenger,R.drawable.btn_share_messenger,R.drawable.btn_share_messenger,
            R.string.shared_fb_messager, "FacebookMessenger", "FacebookMessenger"),
    TWITTER(R.drawable.btn_share_twitter,R.drawable.btn_share_twitter,R.drawable.btn_share_twitter,
            R.string.shared_Twitter, "Twitter", "Twitter"),
    INSTGRAM(R.drawable.btn_share_instgram,R.drawable.btn_share_instgram,R.drawable.btn_share_instgram,
            R.string.shared_Instagram, "Instagram", "Instagram"),
    FACEBOOK(R.drawable.btn_share_facebook,R.drawable.btn_share_facebook,R.drawable.btn_share_facebook,
            R.string.shared_Facebook, "Facebook", "Facebook"),
    MORE(R.drawable.btn_share_more,R.drawable.btn_share_more,R.drawable.btn_share_more,
            R.string.share_other, "other", "Other"),
    WHATSAPP(R.drawable.btn_share_whatsapp,R.drawable.btn_share_whatsapp,R.drawable.btn_share_whatsapp,
            R.string.shared_WhatsApp, "WhatsApp", "WhatsApp"),
    SET_HEAD(R.drawable.btn_share_sethead,R.drawable.btn_share_sethead,R.drawable.btn_share_sethead,
            R.string.set_head, "sethead", "Contacts"),
    SNAPCHAT(R.drawable.btn_share_snapchat,R.drawable.btn_share_snapchat,R.drawable.btn_share_snapchat,
            R.string.share_snapcat, "Snapchat", "Snapchat"),
    VIBER(R.drawable.btn_share_viber,R.drawable.btn_share_viber,R.drawable.btn_share_viber,
            R.string.share_viber, "Viber", "Viber"),
    KAKAO_TALK(R.drawable.btn_share_kakao,R.drawable.btn_share_kakao,R.drawable.btn_share_kakao,
            R.string.share_Kakao_talk, "KakaoTalk", "kakaotalk"),
    FACEBOOK_PROFILE(R.drawable.btn_share_facebook_profile,R.drawable.btn_share_facebook_profile,R.drawable.btn_share_facebook_profile,
            R.string.sharing_platform_fbprofilepic, "FacebookProfile", "FacebookProfile"),
    MP4(R.drawable.btn_share_video,R.drawable.btn_share_video,R.drawable.btn_share_video,
            R.string.emoticons_savemp4, "MP4", "MP4"),
    GIF(R.drawable.btn_share_gif,R.drawable.btn_share_gif,R.drawable.btn_share_gif,
            R.string.emoticons_savegif, "GIF", "GIF"),
    JPG(R.drawable.btn_share_jpg,R.drawable.btn_share_jpg,R.drawable.btn_share_jpg,
            R.string.emoticons_savejpg, "JPG", "JPG"),
    /**
     * TENCENT_WEIBO through QZONE pass 0, the Android null resource id, as their normal icon.
     * getIcon returns 0 for them, and so does getShareIcon, because it falls back to getIcon.
     */
    TENCENT_WEIBO(0,R.drawable.tencent_weibo, R.drawable.tencent_weibo,
            R.string.shared_tencentWeibo, "TencentWeibo", "TencentWeibo"),
    QQ_AVATAR(0,R.drawable.icon_qq_avater_send, R.drawable.icon_qq_avater_send,
            R.string.shared_qqavater, "setqqavater", "QQAvatar"),
    DROPBOX(0,R.drawable.logo_dropbox,R.drawable.logo_dropbox,
            R.string.shared_Dropbox, "Dropbox", "Dropbox"),
    /**
     * GOOGLEPLUS and QZONE have an empty alias, so getAlias and getEventName return "" for them.
     */
    GOOGLEPLUS(0,R.drawable.logo_googleplus, R.drawable.logo_googleplus,
            R.string.ssdk_googleplus, "GooglePlus", ""),
    /**
     * QZONE also has 0 for every icon and for its title, so it carries no drawable or text
     * resource at all.
     */
    QZONE(0,0, 0,
            0, "QZone", ""),
    /**
     * LINE, WHATSAPP_PROFILE, VK_SHARE and both wallpaper entries have their own disabled drawable
     * in the second slot; WHATSAPP_PROFILE also has its own selected drawable in the third.
     */
    LINE(R.drawable.btn_share_line,R.drawable.share2_line_unclickable, R.drawable.btn_share_line,
            R.string.shared_line, "line", "Line"),
    SKYPE(R.drawable.btn_share_skype,R.drawable.btn_share_skype,R.drawable.btn_share_skype,
            R.string.share_skype, "skype", "Skype"),
    WHATSAPP_PROFILE(R.drawable.btn_share_whatsapp_profile,R.drawable.share2_whatsappprofile_unclickable,R.drawable.share2_whatsappprofile,
            R.string.sharing_whatsappprofile, "WhatsAppProfile", "WhatsAppProfile"),
    VK_SHARE(R.drawable.btn_share2_vk, R.drawable.share2_vk_unclickable, R.drawable.btn_share2_vk,
            R.string.sharing_vk, "VK_SHARE", "VK_SHARE"),
    CHANGE_WALLPAGER(R.drawable.btn_share2_wallpager, R.drawable.share2_wallpaper_unclickable, R.drawable.btn_share2_wallpager,
            R.string.comics_sharing_wallpaper,"ChangeWallpager","ChangeWallpager"),
    CHANGE_WALLPAGER_SCREEN(R.drawable.btn_share2_wallpager_lock, R.drawable.share2_wallpaper_lock_unclickable, R.drawable.btn_share2_wallpager_lock,
            R.string.comics_sharing_lockscreen,"ChangeWallpagerScreen","ChangeWallpagerScreen"),
    /**
     * SQUARE reuses the launcher icon and the app name in every resource slot.
     */
    SQUARE(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
            R.string.app_name, "square", "square");

    private int iconResId;
    private int unclickableIconResId;
    private int selectedIconResId;
    private String platformName;
    private String platformAlias;
    private int titleResId;

    /**
     * Arguments run normal icon, disabled icon, selected icon, title, name, alias. The first four
     * are all ints, so swapping two of them still compiles and only shows up as the wrong picture
     * or text.
     */
    SharePlatforms(int iconResId, int unclickableIconResId, int selectedIconResId, int titleResId, String platformName, String platformAlias) {
        this.iconResId = iconResId;
        this.unclickableIconResId = unclickableIconResId;
        this.selectedIconResId = selectedIconResId;
        this.titleResId = titleResId;
        this.platformName = platformName;
        this.platformAlias = platformAlias;
    }

    public int getIcon() {
        return iconResId;
    }
    public int getUnclickableIcon() { return unclickableIconResId; }
    public int getSelectedIcon() {
        return selectedIconResId;
    }
    public int getTitleResId() {
        return titleResId;
    }
    /**
     * The name is what findPlatformByName matches and what getTypeName returns. It often differs
     * from the alias: WEIXIN_FRIENDS is "weixin" by name and "WeChat" by alias.
     */
    public String getName() {
        return platformName;
    }
    public String getAlias(){
        return platformAlias;
    }
    /** The platform as the analytics events name it. */
    public String getEventName() {
        // Returns the same value as getAlias, so editing an alias also changes the analytics event
        // name.
        return platformAlias;
    }
    /** The platform as the share statistics give its type. */
    public String getTypeName() {
        // Returns the same value as getName, so renaming a platform changes both lookup by name
        // and the statistics type.
        return platformName;
    }
}
