/*
 * Keeps ordered share-platform lists as public static arrays, one per feature (caricatures,
 * emoticon, invite friends, keyboard) and locale, and flattens them into ShareBean records keyed
 * by a share-type string. getShareBeans walks the arrays in a fixed order. It first merges the ten
 * emoticon arrays into one duplicate-free list with addUniquePlatforms, then appends one bean per
 * platform into a single list, through addBeansForArray or addBeansForPlatforms, and that list
 * becomes the returned array. The arrays are the only shared data, and any code that can see them
 * can replace them or edit their elements.
 */
package com.raltanor.headportrait.share.util;

import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.db.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and there is no instance state. The position of a platform within its
 * array sets its position among that type's beans, so reordering an array reorders that share
 * type's entries.
 */
public class SetSharePlatformsUtils {

    /**
     *  卡通画
     */
    public static SharePlatforms[] caricatures = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FACEBOOKSTORY, SharePlatforms.INSTGRAMSTORY,
            SharePlatforms.INSTGRAM,
            SharePlatforms.FACEBOOK, SharePlatforms.FACEBOOK_PROFILE,SharePlatforms.FB_MESSENGER,
            SharePlatforms.KAKAO_TALK, SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.WEIXIN_TIMELINE,
            SharePlatforms.CHANGE_WALLPAGER,
            SharePlatforms.VIBER, SharePlatforms.MORE


    };

    /**基本
     * 表情
     */

    public static SharePlatforms[] emoticonBase = new SharePlatforms[]{
            SharePlatforms.WEIXIN_TIMELINE,SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.QQ,
            SharePlatforms.MORE,SharePlatforms.FB_MESSENGER, SharePlatforms.WHATSAPP,
            SharePlatforms.FACEBOOK, SharePlatforms.FACEBOOKSTORY,SharePlatforms.INSTGRAM
    };

    /**英语
     * 表情
     */
    public static SharePlatforms[] emoticonEn = new SharePlatforms[]{
            SharePlatforms.FB_MESSENGER, SharePlatforms.WHATSAPP,SharePlatforms.FACEBOOK,
            SharePlatforms.INSTGRAM,SharePlatforms.FACEBOOK_PROFILE,SharePlatforms.MORE,
            SharePlatforms.VIBER, SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.SNAPCHAT
    };

    /**
     * 中文
     */
    public static SharePlatforms[] emoticonZhTw = new SharePlatforms[]{

            SharePlatforms.FB_MESSENGER,SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.LINE,
            SharePlatforms.WHATSAPP, SharePlatforms.FACEBOOK,  SharePlatforms.MORE,
            SharePlatforms.WEIXIN_TIMELINE,SharePlatforms.TWITTER,SharePlatforms.FACEBOOK_PROFILE
    };

    /**
     * 日文
     */
    public static SharePlatforms[] emoticonJa = new SharePlatforms[]{

            SharePlatforms.LINE,SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.FB_MESSENGER,
            SharePlatforms.FACEBOOK,SharePlatforms.FACEBOOK_PROFILE,SharePlatforms.MORE,
            SharePlatforms.INSTGRAM,SharePlatforms.WHATSAPP
    };

    /**
     * 韩文
     */
    public static SharePlatforms[] emoticonKo = new SharePlatforms[]{
            SharePlatforms.KAKAO_TALK,SharePlatforms.FB_MESSENGER,SharePlatforms.FACEBOOK,
            SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.WHATSAPP,SharePlatforms.MORE,
            SharePlatforms.FACEBOOK_PROFILE, SharePlatforms.LINE
    };

    /**
     * 西班牙文
     */
    public static SharePlatforms[] emoticonEs = new SharePlatforms[]{
            SharePlatforms.FB_MESSENGER,SharePlatforms.WHATSAPP,SharePlatforms.FACEBOOK,
            SharePlatforms.INSTGRAM,SharePlatforms.MORE,SharePlatforms.FACEBOOK_PROFILE,
            SharePlatforms.SKYPE, SharePlatforms.SNAPCHAT,SharePlatforms.WEIXIN_FRIENDS
    };

    /**
     * 葡萄牙文
     */
    public static SharePlatforms[] emoticonPr = new SharePlatforms[]{
            SharePlatforms.FB_MESSENGER,SharePlatforms.WHATSAPP,SharePlatforms.FACEBOOK,
            SharePlatforms.INSTGRAM,SharePlatforms.FACEBOOK_PROFILE,SharePlatforms.MORE,
            SharePlatforms.WEIXIN_FRIENDS
    };

    /**
     * 法文
     */
    public static SharePlatforms[] emoticonFr={
            SharePlatforms.FB_MESSENGER,SharePlatforms.WHATSAPP,SharePlatforms.FACEBOOK,
            SharePlatforms.SNAPCHAT,SharePlatforms.VIBER,SharePlatforms.FACEBOOK_PROFILE,
            SharePlatforms.INSTGRAM,SharePlatforms.MORE,SharePlatforms.WEIXIN_FRIENDS
    };

    /**
     * 阿拉伯文
     */
    public static SharePlatforms[] emoticonAr={
            SharePlatforms.FB_MESSENGER, SharePlatforms.WHATSAPP,SharePlatforms.FACEBOOK,
            SharePlatforms.VIBER,SharePlatforms.MORE,SharePlatforms.FACEBOOK_PROFILE,
            SharePlatforms.WEIXIN_FRIENDS
    };

    /**
     * 俄文
     */
    public static SharePlatforms[] emoticonRu={
            SharePlatforms.VIBER,SharePlatforms.VK_SHARE,SharePlatforms.FACEBOOK,
            SharePlatforms.FB_MESSENGER,SharePlatforms.MORE,SharePlatforms.FACEBOOK_PROFILE,
            SharePlatforms.WHATSAPP
    };


    /**
     * 邀请好友
     */
    public static SharePlatforms[] inviteFriend = new SharePlatforms[]{
            SharePlatforms.WEIXIN_TIMELINE,SharePlatforms.WEIXIN_FRIENDS,SharePlatforms.QQ
    };
    /**
     * 邀请好友--台湾版
     */
    public static SharePlatforms[] inviteFriendZhTw = new SharePlatforms[]{
            SharePlatforms.FACEBOOK, SharePlatforms.WHATSAPP, SharePlatforms.TWITTER, SharePlatforms.SKYPE, SharePlatforms.WEIXIN_FRIENDS
    };
    /**
     * 邀请好友--英文版
     */
    public static SharePlatforms[] inviteFriendEn = new SharePlatforms[]{
            SharePlatforms.FACEBOOK,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER,SharePlatforms.SKYPE, SharePlatforms.WEIXIN_FRIENDS
    };
    /**
     * 邀请好友--日文版
     */
    public static SharePlatforms[] inviteFriendJa = new SharePlatforms[]{
            SharePlatforms.FACEBOOK, SharePlatforms.LINE, SharePlatforms.SKYPE, SharePlatforms.WHATSAPP, SharePlatforms.TWITTER
    };
    /**
     * 邀请好友--韩文版
     */
    public static SharePlatforms[] inviteFriendKo = new SharePlatforms[]{
            SharePlatforms.FACEBOOK,SharePlatforms.KAKAO_TALK,SharePlatforms.SKYPE,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER
    };
    /**
     * 邀请好友--西班牙文版
     */
    public static SharePlatforms[] inviteFriendEs = new SharePlatforms[]{
            SharePlatforms.FACEBOOK,SharePlatforms.SKYPE,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER
    };
    /**
     * 邀请好友--葡萄牙文版
     */
    public static SharePlatforms[] inviteFriendPr = new SharePlatforms[]{
            SharePlatforms.FACEBOOK,SharePlatforms.SKYPE,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER
    };
    /**
     * 邀请好友--法文版
     */
    public static SharePlatforms[] inviteFriendFr = new SharePlatforms[]{
            SharePlatforms.FACEBOOK,SharePlatforms.SKYPE,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER
    };
    /**
     * 邀请好友--阿拉伯文版
     */
    public static SharePlatforms[] inviteFriendAr = new SharePlatforms[]{
            SharePlatforms.FACEBOOK,SharePlatforms.SKYPE,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER
    };
    /**
     * 邀请好友--俄文版
     */
    public static SharePlatforms[] inviteFriendRu = new SharePlatforms[]{
            SharePlatforms.VK_SHARE,SharePlatforms.FACEBOOK,SharePlatforms.SKYPE,SharePlatforms.WHATSAPP,SharePlatforms.TWITTER
    };



    /**
     *  使用键盘
     */
    public static SharePlatforms[] useKeyboard = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO



    };
    /**
     *  使用键盘--台湾版
     */
    public static SharePlatforms[] useKeyboardZhTw = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--英文版
     */
    public static SharePlatforms[] useKeyboardEn = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--日文版
     */
    public static SharePlatforms[] useKeyboardJa = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--韩文版
     */
    public static SharePlatforms[] useKeyboardKo = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--西班牙文版
     */
    public static SharePlatforms[] useKeyboardEs = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--葡萄牙文版
     */
    public static SharePlatforms[] useKeyboardPr = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--法文版
     */
    public static SharePlatforms[] useKeyboardFr = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--阿拉伯文版
     */
    public static SharePlatforms[] useKeyboardAr = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };
    /**
     *  使用键盘--俄文版
     */
    public static SharePlatforms[] useKeyboardRu = new SharePlatforms[]{
            SharePlatforms.WHATSAPP, SharePlatforms.FB_MESSENGER,SharePlatforms.VIBER,
            SharePlatforms.LINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.TELEGRAM, SharePlatforms.KAKAO_TALK,
            SharePlatforms.IMO, SharePlatforms.ZALO,SharePlatforms.SKYPE,
            SharePlatforms.BBM, SharePlatforms.CHATON, SharePlatforms.QQ, SharePlatforms.KIK, SharePlatforms.TANGO, SharePlatforms.NIMBUZZ,
            SharePlatforms.HIKE, SharePlatforms.PATH, SharePlatforms.SNAPCHAT, SharePlatforms.HANGOUTS, SharePlatforms.ALLO
    };


    /**
     *将列表中还没有的平台追加到列表末尾
     */
    static void addUniquePlatforms(List<SharePlatforms> targetPlatforms, SharePlatforms[] platforms) {
        targetPlatforms = targetPlatforms == null? new ArrayList<SharePlatforms>():targetPlatforms;
        List<SharePlatforms> newSharePlatforms = new ArrayList<>();
        // The outer loop keeps the order of the argument array. Each platform added becomes part
        // of targetPlatforms for the later scans, so a platform repeated inside the argument is
        // added only once.
        for (SharePlatforms platform : platforms) {
            // The flag is reset for each candidate, so a match for one platform does not carry
            // over to the next.
            boolean isSame = false;
            // A linear scan of the target for each candidate makes a call cost target size times
            // array length; with the arrays here that is at most 17 by 9 comparisons.
            for(SharePlatforms edOne :targetPlatforms){
                // For constants of one enum, equal ordinals mean the same constant, so this is the
                // same as an identity test; a null element in either list throws
                // NullPointerException once it reaches this comparison.
                if (platform.ordinal() == edOne.ordinal()) {
                    isSame = true;
                    // One match is enough to skip the candidate, so the rest of the target is not
                    // scanned.
                    break;
                }
            }
            if (!isSame) {
                // Example: with the nine emoticonBase platforms already in the target,
                // emoticonEn's FB_MESSENGER matches and is skipped, while FACEBOOK_PROFILE finds
                // no match and becomes the tenth entry.
                targetPlatforms.add(platform);
            }
        }
    }

    /**
     * Appends one ShareBean per list element, in list order, all with the same type string;
     * duplicates in the list give duplicate beans, and an empty list adds nothing.
     */
    private static List<ShareBean> addBeansForPlatforms (List<ShareBean> beans,
                                                         List<SharePlatforms> platforms , String shareTYPE){
        // A null list throws NullPointerException here, before any bean is added.
        for (SharePlatforms platform :platforms){
            ShareBean shareBean = new ShareBean(platform, shareTYPE);
            beans.add(shareBean);
        }
        // Returns the same list it was given, already modified; getShareBeans ignores the return
        // value and relies on the change made in place.
        return beans;
    }
    /**
     * Does the same as addBeansForPlatforms but takes an array, so the static arrays can be passed
     * as they are; a null array throws NullPointerException at the loop.
     */
    private static List<ShareBean> addBeansForArray (List<ShareBean> beans,
                                                         SharePlatforms[] platforms , String shareTYPE){
        for (SharePlatforms platform :platforms){
            ShareBean shareBean = new ShareBean(platform, shareTYPE);
            beans.add(shareBean);
        }
        return beans;
    }

    /**
     * Builds every (platform, share type) pair, grouped by type in this order: caricatures, two comic groups, the
     * merged emoticon group, nine locale emoticon groups, ten invite groups and ten keyboard
     * groups. With the arrays as declared this gives 14 + 28 + 17 + 73 + 44 + 210 = 386 beans. The
     * public static arrays are read on each call, so changes to them appear in the next result.
     */
    public static ShareBean[] getShareBeans() {
        // A new list and new beans are built on every call, so nothing is cached between calls and
        // callers do not share bean objects.
        List<ShareBean> beans = new ArrayList<>();
        // Collects the union of the ten emoticon arrays for the base emoticon type; it starts
        // empty, so the first call copies emoticonBase in full.
        List<SharePlatforms> platforms = new ArrayList<>();
        // The call order fixes the merged order: the nine emoticonBase platforms come first, then
        // the unseen ones from later arrays, namely FACEBOOK_PROFILE, VIBER and SNAPCHAT from
        // emoticonEn, LINE and TWITTER from emoticonZhTw, KAKAO_TALK from emoticonKo, SKYPE from
        // emoticonEs and VK_SHARE from emoticonRu; emoticonJa, emoticonPr, emoticonFr and
        // emoticonAr add nothing.
        addUniquePlatforms(platforms,emoticonBase);
        addUniquePlatforms(platforms,emoticonEn);
        addUniquePlatforms(platforms,emoticonZhTw);
        addUniquePlatforms(platforms,emoticonJa);
        addUniquePlatforms(platforms,emoticonKo);
        addUniquePlatforms(platforms,emoticonEs);
        addUniquePlatforms(platforms,emoticonPr);
        addUniquePlatforms(platforms,emoticonFr);
        addUniquePlatforms(platforms,emoticonAr);
        addUniquePlatforms(platforms,emoticonRu);

        // All three caricature-based groups read the same array, so editing caricatures changes
        // the caricatures type and both comic types together.
        addBeansForArray(beans, caricatures, CommunityContentShareTable.shareTYPE.caricatures.toString());
        // The comic save panels read the comic grid under shareTYPE.comic with the locale suffix (none in
        // Chinese, "_en" the fallback): it lists the caricature platforms.
        addBeansForArray(beans, caricatures, CommunityContentShareTable.shareTYPE.comic.toString());
        // String concatenation uses the constant's toString, so this key is the comic key followed
        // by _en, built at run time rather than taken from a separate constant.
        addBeansForArray(beans, caricatures, CommunityContentShareTable.shareTYPE.comic + "_en");

        // The base emoticon type gets the merged 17-entry list rather than emoticonBase, so every
        // platform from any locale's emoticon array appears under it.
        addBeansForPlatforms(beans,platforms, CommunityContentShareTable.shareTYPE.emoticon.toString());
        // Each locale type gets its own array exactly as declared, order and any duplicates
        // included, with no merging.
        addBeansForArray(beans, emoticonEn, CommunityContentShareTable.shareTYPE.emoticon_en.toString());
        addBeansForArray(beans, emoticonZhTw, CommunityContentShareTable.shareTYPE.emoticon_zh_tw.toString());
        addBeansForArray(beans, emoticonJa, CommunityContentShareTable.shareTYPE.emoticon_ja.toString());
        addBeansForArray(beans, emoticonKo, CommunityContentShareTable.shareTYPE.emoticon_KO.toString());
        addBeansForArray(beans, emoticonEs, CommunityContentShareTable.shareTYPE.emoticon_es.toString());
        addBeansForArray(beans, emoticonPr, CommunityContentShareTable.shareTYPE.emoticon_pr.toString());
        addBeansForArray(beans, emoticonFr, CommunityContentShareTable.shareTYPE.emoticon_fr.toString());
        addBeansForArray(beans, emoticonAr, CommunityContentShareTable.shareTYPE.emoticon_ar.toString());
        addBeansForArray(beans, emoticonRu, CommunityContentShareTable.shareTYPE.emoticon_ru.toString());

        // Unlike the emoticon group, the base invite type uses only its own three-entry array and
        // is not merged with the locale invite arrays.
        addBeansForArray(beans, inviteFriend, CommunityContentShareTable.shareTYPE.invitefrient.toString());
        addBeansForArray(beans, inviteFriendZhTw, CommunityContentShareTable.shareTYPE.invitefrient_zh_tw.toString());
        addBeansForArray(beans, inviteFriendEn, CommunityContentShareTable.shareTYPE.invitefrient_en.toString());
        addBeansForArray(beans, inviteFriendJa, CommunityContentShareTable.shareTYPE.invitefrient_ja.toString());
        addBeansForArray(beans, inviteFriendKo, CommunityContentShareTable.shareTYPE.invitefrient_KO.toString());
        // The es, pr, fr and ar invite arrays hold the same four platforms in the same order, as
        // do zh_tw and en with five, yet each keeps its own type so one can change alone.
        addBeansForArray(beans, inviteFriendEs, CommunityContentShareTable.shareTYPE.invitefrient_es.toString());
        addBeansForArray(beans, inviteFriendPr, CommunityContentShareTable.shareTYPE.invitefrient_pr.toString());
        addBeansForArray(beans, inviteFriendFr, CommunityContentShareTable.shareTYPE.invitefrient_fr.toString());
        addBeansForArray(beans, inviteFriendAr, CommunityContentShareTable.shareTYPE.invitefrient_ar.toString());
        addBeansForArray(beans, inviteFriendRu, CommunityContentShareTable.shareTYPE.invitefrient_ru.toString());

        // The ten keyboard arrays hold the same 21 platforms in the same order; each keeps its own
        // type, so one locale can be changed without touching the others.
        addBeansForArray(beans, useKeyboard, CommunityContentShareTable.shareTYPE.usekeyboard.toString());
        addBeansForArray(beans, useKeyboardZhTw, CommunityContentShareTable.shareTYPE.usekeyboard_zh_tw.toString());
        addBeansForArray(beans, useKeyboardEn, CommunityContentShareTable.shareTYPE.usekeyboard_en.toString());
        addBeansForArray(beans, useKeyboardJa, CommunityContentShareTable.shareTYPE.usekeyboard_ja.toString());
        addBeansForArray(beans, useKeyboardKo, CommunityContentShareTable.shareTYPE.usekeyboard_KO.toString());
        addBeansForArray(beans, useKeyboardEs, CommunityContentShareTable.shareTYPE.usekeyboard_es.toString());
        addBeansForArray(beans, useKeyboardPr, CommunityContentShareTable.shareTYPE.usekeyboard_pr.toString());
        addBeansForArray(beans, useKeyboardFr, CommunityContentShareTable.shareTYPE.usekeyboard_fr.toString());
        addBeansForArray(beans, useKeyboardAr, CommunityContentShareTable.shareTYPE.usekeyboard_ar.toString());
        // The keyboard group is added last, so its beans end the returned array, and any group
        // appended after this line would follow them.
        addBeansForArray(beans, useKeyboardRu, CommunityContentShareTable.shareTYPE.usekeyboard_ru.toString());

        // Passing a zero-length array lets toArray allocate a ShareBean array of exactly the
        // list's size.
        ShareBean[] shareBeen = beans.toArray(new ShareBean[0]);
        return shareBeen;
    }

}
