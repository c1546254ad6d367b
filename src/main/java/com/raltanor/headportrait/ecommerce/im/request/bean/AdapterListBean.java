/*
 * Turns an AdapterBean into the fields a notification list row shows, and orders such rows by
 * time. getListBean copies the time and type, lets the type decide which source fields fill the
 * name, picture and text slots, then copies the shared link and identifier fields and runs name
 * and text through BaseBeanUtil.UnicodeToUtf. NotificationListSort compares rows by lastTime,
 * newest first.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

public class AdapterListBean {
    public String userHeadIcon; //用户头像
    public String userName;//用户昵称

    public ArrayList<String> contentPicUrl;//该楼中图片
    public String postContent;//该楼中内容 文字
    public ArrayList<String> commentPicUrl;// 评论图片
    public String urlContentText;//原评内容

    public int unreadNum;
    public String unReadNum;

    public String id; // 活动id 跳转到活动详情
    public int type;

    public String PostUid;//跳到楼层
    public String Language;//自带语言 区分海外
    public String TopicUid ; //跳到帖子 点赞帖子 加入热点

    public String ActivityMessageType;
    public BigDecimal lastTime ; //时间

    public String LinkUrl;
    public String LinkProductId;
    public String ActivityUid;
    //奖品设置
    public String AwardUid;
    //UserId
    public String userID;

    public CommunityNotificationJSONCacheBean cacheBean;

    /**
     * Builds a new row on each call and does not modify the source bean. List and cache fields are
     * shared references, so editing them on the row also edits the source.
     */
    public static AdapterListBean getListBean(AdapterBean bean) {
        AdapterListBean listBean = new AdapterListBean();
        listBean.lastTime = bean.EventTimeUtc;
        listBean.type = bean.type;
        switch (bean.type) {
            // These types fill no type-specific fields, so the row gets only the time, the type
            // and the shared fields copied after the switch.
            case AdapterBean.actionTypeLogistics:
            case AdapterBean.actionTypeChat:
            case AdapterBean.actionTypeDyn:
                break;
            // Prize rows reuse the title and text slots: the activity name goes into userName, the
            // prize name into postContent, and RecordUid is kept as AwardUid.
            case AdapterBean.actionTypeWinning:
                listBean.id = bean.ActivityUid;
                listBean.userName = bean.ActivityName;
                listBean.postContent = bean.PrizeName;
                listBean.AwardUid = bean.RecordUid;
                break;
            case AdapterBean.actionTypePraised:
            case AdapterBean.actionTypeWorksPraise:
                listBean.userName = UnicodeUtil.UnicodeToUtf(bean.NickName);
                listBean.userHeadIcon = bean.UserAvatar;
                listBean.postContent = bean.PostContent;
                listBean.contentPicUrl = bean.PostImage;
                break;
            case AdapterBean.actionTypeLinkJump:
                listBean.postContent = bean.Content;
                listBean.userHeadIcon = bean.UserAvatar;
                listBean.userName = UnicodeUtil.UnicodeToUtf(bean.NickName);
                break;
            case AdapterBean.actionTypeComment:
                listBean.userName = UnicodeUtil.UnicodeToUtf(bean.NickName);
                listBean.userHeadIcon = bean.UserAvatar;
                listBean.postContent = UnicodeUtil.UnicodeToUtf(bean.Comment);
                listBean.contentPicUrl = bean.PostImage;
                listBean.commentPicUrl = bean.CommentImage;
                listBean.urlContentText = bean.PostContent;
                break;
            case AdapterBean.actionTypeFans:
                listBean.userName = UnicodeUtil.UnicodeToUtf(bean.NickName);
                listBean.userHeadIcon = bean.UserAvatar;
                break;
            case AdapterBean.actionTypePreferential:
                listBean.postContent = bean.Content;
                break;
            case AdapterBean.actionTypecommunity:
                listBean.postContent = bean.PushContent;
                break;
            // Customer-service rows always show the same fixed name literal, take their text from
            // lastMessageContent and keep the unread count.
            case AdapterBean.actionTypeCustomer:
                listBean.userName = "小魔仆";
                listBean.postContent = BaseBeanUtil.UnicodeToUtf(bean.lastMessageContent);
                listBean.unreadNum = bean.unreadNum;
                break;
            // Ban and unban rows put UserStatus in the name slot.
            case AdapterBean.actionTypeGag:
            case AdapterBean.actionTypeCancelGag:
                listBean.userName = bean.UserStatus;
                listBean.postContent = bean.PushContent;
                break;
            // Every code not listed above, such as the blacklist and works-audit types, shows only
            // PushContent.
            default:
                listBean.postContent = BaseBeanUtil.UnicodeToUtf(bean.PushContent);
                break;


        }
        listBean.PostUid = bean.PostUid;
        listBean.Language = bean.Language;
        listBean.TopicUid = bean.TopicUid;
        listBean.ActivityUid=bean.ActivityUid;
        listBean.ActivityMessageType = bean.ActivityMessageType;
        listBean.LinkUrl = bean.LinkUrl;
        listBean.LinkProductId = bean.LinkProductId;
        listBean.userID = bean.UserId;
        // Runs after every branch, so names and texts already passed through
        // UnicodeUtil.UnicodeToUtf in a case above go through a second conversion here.
        listBean.userName = BaseBeanUtil.UnicodeToUtf(listBean.userName);
        listBean.postContent =BaseBeanUtil.UnicodeToUtf(listBean.postContent);
        // Only the comment case sets urlContentText, so every other type skips this conversion.
        if (listBean.urlContentText != null){
            listBean.urlContentText = BaseBeanUtil.UnicodeToUtf(listBean.urlContentText);
        }
        listBean.cacheBean = bean.cacheBean;
        return listBean;
    }



    /**
     * Orders rows newest first by lastTime. Two rows that both lack a bean or a time compare
     * equal, so a stable sort keeps their input order.
     */
    public static class NotificationListSort implements Comparator<AdapterListBean> {

        public NotificationListSort() {
            super();
        }


        @Override
        public int compare(AdapterListBean bean, AdapterListBean bean1) {
            // A null bean or null lastTime sorts after every row that has a lastTime.
            if (bean == null || bean.lastTime == null) {
                return (bean1 == null || bean1.lastTime == null) ? 0 : 1;
            }
            if (bean1 == null || bean1.lastTime == null) {
                return -1;
            }
            // Negating compareTo gives newest-first order. With lastTime 200 and 100, compareTo
            // returns 1 and the result is -1, so the 200 row comes first. BigDecimal.compareTo
            // ignores scale, so 2.0 and 2.00 tie.
            int result = -(bean.lastTime.compareTo(bean1.lastTime));
            return result;
        }
    }
}
