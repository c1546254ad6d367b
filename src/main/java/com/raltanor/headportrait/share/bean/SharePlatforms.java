/*
 * Lists every share and save target the share feature can show. Each entry holds three drawable
 * ids, a name string id, a key stored in the share table, an event name and an app package name.
 * Adapters read the icons and name. The share table stores getDBName() and maps it back to the
 * constant, so dbName is the field here that is unique per entry.
 */
package com.raltanor.headportrait.share.bean;

import com.raltanor.headportrait.R;

public enum SharePlatforms {
    /**
     * Arguments follow the constructor: icon, unclickable icon, old icon, name string, db name,
     * event name, package name. Several entries share one package name, e.g. WEIXIN_TIMELINE and
     * WEIXIN_FRIENDS, and several pass an empty one, so the package name cannot tell entries
     * apart.
     */
    WEIXIN_TIMELINE(R.drawable.share_weixin_new, R.drawable.share_weixin_new, R.drawable.share_weixin_new, R.string.wxtaskname, "weixinquan", "WeChat Moments", "com.tencent.mm"),
    WEIXIN_FRIENDS(R.drawable.share_weixin_group, R.drawable.share_weixin_group, R.drawable.share_weixin_group, R.string.wxfriendsname, "weixin", "微信", "com.tencent.mm"),
    QQ(R.drawable.share_qq, R.drawable.share_qq, R.drawable.share_qq, R.string.qqtaskname, "QQ", "QQ", "com.tencent.mobileqq"),
    FB_MESSENGER(R.drawable.share_facebook_messenger, R.drawable.share_facebook_messenger, R.drawable.share_facebook_messenger, R.string.fbmessagename, "FacebookMessenger", "Messenger", "com.facebook.orca"),
    TWITTER(R.drawable.share_twitter, R.drawable.share_twitter, R.drawable.share_twitter, R.string.twittername, "Twitter", "Twitter", "com.twitter.android"),
    INSTGRAM(R.drawable.share_instgram, R.drawable.share_instgram, R.drawable.share_instgram, R.string.instgramname, "Instagram", "Instagram", "com.instagram.android"),
    INSTGRAMSTORY(R.drawable.share_instgram_story, R.drawable.share_instgram_story, R.drawable.share_instgram_story, R.string.instgramstoryname, "InstagramStory", "Instagram Stories", "com.instagram.android"),
    FACEBOOK(R.drawable.share_facebook, R.drawable.share_facebook, R.drawable.share_facebook, R.string.facebookname, "Facebook", "Facebook", "com.facebook.katana"),
    FACEBOOKSTORY(R.drawable.share_facebook_story, R.drawable.share_facebook_story, R.drawable.share_facebook_story, R.string.facebookstoryname, "FacebookStory", "Facebook Stories", "com.facebook.katana"),


    /**
     * Entries below that pass 0 as the first argument have no normal icon, so getIconID() returns
     * 0 while their other two icons are set. QZONE passes 0 for every resource id, including its
     * name string.
     */
    MORE(R.drawable.share_more, R.drawable.share_more, R.drawable.share_more, R.string.com_more, "other", "更多", ""),//更多
    QQ_AVATAR(0, R.drawable.share_qq, R.drawable.share_qq, R.string.qqavatar, "setqqavater", "QQAvatar", ""),//QQAvatar
    DROPBOX(0, R.drawable.share_platform_default, R.drawable.share_platform_default, R.string.dropbox, "Dropbox", "Dropbox", "com.dropbox.android"),// 存储
    WHATSAPP(R.drawable.share_whatsapp, R.drawable.share_whatsapp, R.drawable.share_whatsapp, R.string.whatsapp, "WhatsApp", "WhatsApp", "com.whatsapp"),//whatsapp
    GOOGLEPLUS(0, R.drawable.share_platform_default, R.drawable.share_platform_default, R.string.gbxplus, "GooglePlus", "", "GooglePlus"),//google+
    QZONE(0, 0, 0, 0, "QZone", "", "com.qzone"),//QZone
    LINE(R.drawable.share_iphone_line, R.drawable.share_iphone_line, R.drawable.share_iphone_line, R.string.linename, "line", "Line", "jp.naver.line.android"),//line
    SNAPCHAT(R.drawable.share_snapchat, R.drawable.share_snapchat, R.drawable.share_snapchat, R.string.snapchat, "Snapchat", "Snapchat", "com.snapchat.android"),//snapchat
    VIBER(R.drawable.share_viber, R.drawable.share_viber, R.drawable.share_viber, R.string.viber, "Viber", "Viber", "com.viber.voip"),//Viber
    KAKAO_TALK(R.drawable.share_kakaotalk, R.drawable.share_kakaotalk, R.drawable.share_kakaotalk, R.string.kakaotalk, "KakaoTalk", "kakaotalk", "com.kakao.talk"),//KakaoTalk
    SKYPE(R.drawable.share_skype, R.drawable.share_skype, R.drawable.share_skype, R.string.skype, "skype", "Skype", "com.skype.rover"),//Skype
    /**
     * WHATSAPP_PROFILE and FACEBOOK_PROFILE share package names with other entries but keep their
     * own db names, so their stored counts stay separate.
     */
    WHATSAPP_PROFILE(R.drawable.btn_share_whatsapp_profile, R.drawable.btn_share_whatsapp_profile, R.drawable.btn_share_whatsapp_profile, R.string.sharing_whatsappprofile, "WhatsAppProfile", "WhatsApp Profile", "com.whatsapp"),
    FACEBOOK_PROFILE(R.drawable.share_facebook_profile, R.drawable.share_facebook_profile, R.drawable.share_facebook_profile, R.string.facebook_avatar, "FacebookProfile", "Facebook Avatar", "com.facebook.katana"),
    //各种保存
    MP4(R.drawable.share_video, R.drawable.share_video, R.drawable.share_video, R.string.save_mp4, "MP4", "MP4", ""),
    GIF(R.drawable.share_gif, R.drawable.share_gif, R.drawable.share_gif, R.string.save_gif, "GIF", "GIF", ""),
    JPG(R.drawable.share_pic, R.drawable.share_pic, R.drawable.share_pic, R.string.save_jpg, "JPG", "JPG", ""),
    /**
     * SAVE reuses save_jpg as its name string, so it shows the same label as JPG; only the db and
     * event names tell them apart.
     */
    SAVE(R.drawable.share_store, R.drawable.share_store, R.drawable.share_store, R.string.save_jpg, "SAVE", "SAVE", ""),
    VK_SHARE(R.drawable.share_vk_share, R.drawable.share_vk_share, R.drawable.share_vk_share, R.string.vk_share, "VK_SHARE", "VK", "com.vkontakte.android"),//vk分享
    CHANGE_WALLPAGER(R.drawable.share_change_wallpager, R.drawable.share_change_wallpager, R.drawable.share_change_wallpager, R.string.change_wallpager, "ChangeWallpager", "Wallpaper", ""),//改变壁纸
    CHANGE_WALLPAGER_SCREEN(R.drawable.share_wallpaper, R.drawable.share_wallpaper, R.drawable.share_wallpaper, R.string.change_wallpager_screen, "ChangeWallpagerScreen", "Wallpaper", ""),//改变壁纸

    TELEGRAM(R.drawable.share_telegram_2, R.drawable.share_telegram_2, R.drawable.share_telegram_2, R.string.telegram, "Telegram", "Telegram", "org.telegram.messenger"),//Telegram
    IMO(R.drawable.share_imo, R.drawable.share_imo, R.drawable.share_imo, R.string.imo, "IMO", "IMO", "com.imo.android.imoim"),//imo
    ZALO(R.drawable.share_zalo, R.drawable.share_zalo, R.drawable.share_zalo, R.string.zalo, "Zalo", "Zalo", "com.zing.zalo"),//zalo
    BBM(R.drawable.share_bbm, R.drawable.share_bbm, R.drawable.share_bbm, R.string.bbm, "BBM", "BBM", "com.bbm"),//BBM
    CHATON(R.drawable.share_chaton, R.drawable.share_chaton, R.drawable.share_chaton, R.string.chaton, "ChatOn", "ChatOn", "com.sec.chaton"),//ChatOn
    KIK(R.drawable.share_kik, R.drawable.share_kik, R.drawable.share_kik, R.string.kik, "Kik", "Kik", "kik.android"),//Kik
    TANGO(R.drawable.share_tango, R.drawable.share_tango, R.drawable.share_tango, R.string.tango, "Tango", "Tango", "com.sgiggle.production"),//Tango
    NIMBUZZ(R.drawable.share_nimbuzz, R.drawable.share_nimbuzz, R.drawable.share_nimbuzz, R.string.nimbuzz, "Nimbuzz", "Nimbuzz", "com.nimbuzz"),//Nimbuzz
    HIKE(R.drawable.share_hike, R.drawable.share_hike, R.drawable.share_hike, R.string.hike, "Hike", "Hike", "com.bsb.hike"),//Hike
    PATH(R.drawable.share_path, R.drawable.share_path, R.drawable.share_path, R.string.path, "Path", "Path", "com.path"),//Path
    HANGOUTS(R.drawable.albumshare_hangouts, R.drawable.albumshare_hangouts, R.drawable.albumshare_hangouts, R.string.hangouts, "Hangouts", "Hangouts", "com.google.android.talk"),
    ALLO(R.drawable.albumshare_allo, R.drawable.albumshare_allo, R.drawable.albumshare_allo, R.string.google_allo, "Allo", "Allo", "com.google.android.apps.fireball");

    /**
     * In every entry the unclickable and old icons are equal, and the normal icon equals them
     * unless it is 0. Switching a row to getUnClickIcon() therefore changes its picture only for
     * entries whose icon is 0.
     */
    private int iconID;//icon id
    private int unClickIcon;//不可以点击的icon
    private int oldIcon;//旧版的icon
    private int nameRid;// name res id
    /**
     * Written to the share table's ShareName column and matched in its update WHERE clause, so
     * changing a value leaves rows stored under the old value unmatched.
     */
    private String dbName;//db name
    /**
     * Not unique: both wallpaper entries use Wallpaper, and two entries pass an empty string.
     */
    private String eventName;//event name
    private String packageName;//package name

    /**
     * Enum constructors are implicitly private. Values are stored as given with no checks, so 0
     * resource ids and empty strings reach the getters unchanged.
     */
    private SharePlatforms(int mRid, int unClickRid, int oldIcon, int nameRid, String dbName, String eventName, String packageName) {
        this.iconID = mRid;
        this.unClickIcon = unClickRid;
        this.oldIcon = oldIcon;
        this.nameRid = nameRid;
        this.dbName = dbName;
        this.eventName = eventName;
        this.packageName = packageName;
    }

    /**
     * The key under which share counts are persisted; see the share table's insert and update.
     */
    public String getDBName() {
        return dbName;
    }

    public String getEventName() {
        return eventName;
    }

    public int getIconID() {
        return iconID;
    }

    public int getNameRid() {
        return nameRid;
    }

    public int getOldIcon() {
        return oldIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUnClickIcon() {
        return unClickIcon;
    }
}
