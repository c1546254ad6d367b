/*
 * Holds one notification row as received, with a type code and a flat set of optional fields;
 * which fields carry data depends on the type. AdapterListBean.getListBean reads it once per row,
 * switches on type to pick the fields it shows, and copies the link, topic and cache fields across
 * unchanged.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterBean {

    /**
     * Action-type codes that type holds. Codes 1–15 and 36–59 have the same values as the
     * actionType_ constants in GetUserMessageRequestSendMessageBean, while 33–35 exist only here.
     * No constant uses 7, 16–32 or 51.
     */
    public static final int actionTypeLogistics = 1;
    public static final int actionTypeWinning = 2;
    public static final int actionTypeChat = 3;
    public static final int actionTypePraised = 4;
    public static final int actionTypeComment = 5;
    public static final int actionTypeFans = 6;
    public static final int actionTypePreferential = 8;
    public static final int actionTypecommunity = 9;
    public static final int actionTypeGag = 10;
    public static final int actionTypeCancelGag = 11;
    public static final int actionTypeDyn = 12;
    public static final int actionTypeCustomer = 13;
    public static final int actionTypeBlacklist = 14;
    public static final int actionTypeCancelBlacklist = 15;
    public static final int actionTypeWorksStartSell = 33;
    public static final int actionTypeGoodsSold = 34;
    public static final int actionTypeFundsRecorded = 35;
    public static final int actionTypeUpdateVersion = 36;
    public static final int actionTypeWorksAuditNotPass = 37;
    public static final int actionTypeWorksAuditPass = 38;
    public static final int actionTypeWorksPraise = 39;
    public static final int actionTypeWorksRemove = 40;
    public static final int actionTypeWorksJoinHot = 41;
    public static final int actionTypeWorksRemoveFromHot = 42;
    public static final int actionTypeWorksJoinShop = 43;
    public static final int actionTypeWorksRemoveFromShop = 44;
    public static final int actionTypeWorksJoinComic = 45;
    public static final int actionTypeWorksRemoveFromComic = 46;
    public static final int actionTypeMegagameEncourage = 47;
    public static final int actionTypeMegagameEnd = 48;
    public static final int actionTypeMegagameAwards = 49;
    public static final int actionTypeWithdraw = 50;
    public static final int actionTypeWorksDelete = 52;
    public static final int actionTypeUserAuthentication = 53;
    public static final int actionTypeUserVipAuthentication = 54;
    public static final int actionTypeUserArtist = 55;
    public static final int actionTypeUserArtistApplyNotPass = 56;
    public static final int actionTypeWithdrawFailed = 57;
    public static final int actionTypeWorksDeleteServer = 58;
    public static final int actionTypeLinkJump = 59;

    /**
     * Compared against the codes above by getListBean; a value that matches none of its cases
     * falls to its default branch, which shows PushContent.
     */
    public int type;
    public String Content; //评论  热点添加内容
    public String UserAvatar; //用户头像
    public String NickName;//用户昵称

    /**
     * Starts as an empty list. getListBean hands this same list object to the row, not a copy, so
     * a later change to it shows up in both beans.
     */
    public ArrayList<String> PostImage = new ArrayList<>();//该楼中图片
    public String Comment;//评论内容 文字
    public ArrayList<String> CommentImage = new ArrayList<>();// 评论图片
    public String PostContent;//原评内容
    public String PostUid;//跳到楼层
    public String Language;//自带语言 区分海外
    public String TopicUid ; //跳到帖子 点赞帖子 加入热点
    public String ActivityUid; // 参加活动
    public String ActivityName; // 活动名称
    /**
     * Becomes AdapterListBean.lastTime, the key NotificationListSort uses to order rows newest
     * first.
     */
    public BigDecimal EventTimeUtc ; //时间

    public String RecordUid ; // 奖品记录 uid

    public String PrizeName; // 奖品名称

    public String PushContent; // 消息内容

    public String ActivityMessageType; // 消息类型
    public String LinkUrl;
    public String LinkProductId;
    public String UserStatus;

    //客服消息
    public int unreadNum;
    public int sender; //0 客服消息，1 用户消息

    public BigDecimal lastMessageTime; //当前最后一条消息的时间
    /**
     * Read only for customer-service rows, where it becomes the row text instead of Content or
     * PushContent.
     */
    public String lastMessageContent;
    public int lastMessageContentType; //发送消息类型 0:文字
    public String UserId; //HX id

    /**
     * Passed to the row by reference.
     */
    public CommunityNotificationJSONCacheBean cacheBean;

}
