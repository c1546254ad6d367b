/*
 * Holds one row of the local notification cache. Plain getters and setters carry the stored
 * columns, and generatePostConentOptimizationBean derives two extra values from them. That method
 * reads the post content inside MessageContent and sorts its items into separate text and image
 * lists in a new PostConentOptimizationBean. It also turns ServerTime into a formatted timeStamp.
 * It must run after setMessageContent and setServerTime, since it reads both and has no null
 * checks.
 */
package com.raltanor.headportrait.community.db;

import com.raltanor.headportrait.community.bean.PostConentOptimizationBean;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.MessageContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地通知缓存表
 */
public class CommunityNotificationCacheBean {

    public static final int TAG_READ_NOT = 10;     //未读
    public static final int TAG_READ_YES = 11;     //已读
    public static final int TAG_READ_ALL = 12;      //全部

    public static final int TAG_TRUE = 1;
    public static final int TAG_FALSE = 0;

    public static final String type_text = "text";//帖子类型为文字
    public static final String type_image = "image";//帖子类型为图片

    private long row_id;

    private String SenderUID;
    private MessageContent MessageContent;  // 消息内容
    private int ContentType; //  类型
    private int IsSystem;
    private int Level;
    private int IsNotify;
    private String CurrentTime;
    private String ServerTime;
    private String PostUID; //  帖子ID
    private String PostUserUID; // 帖子发布者ID
    private int read_or_not;
    private String UID;
    /**
     * One formatter per bean turns ServerTime into timeStamp. SimpleDateFormat is not thread-safe,
     * so the same bean must not be processed on two threads at once, and its output uses the
     * device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Derived fields: only generatePostConentOptimizationBean fills them, and they stay null until
     * it runs.
     */
    private String timeStamp;
    private PostConentOptimizationBean postcontentBean;

    private void setPostcontentBean(PostConentOptimizationBean postcontentBean) {
        this.postcontentBean = postcontentBean;
    }

    /**
     * Rebuilds postcontentBean on every call, so a repeated call replaces the old lists instead of
     * adding to them. Throws NullPointerException if MessageContent, its PostContent or the
     * content list is null, and NumberFormatException if ServerTime is not a decimal number.
     */
    public void generatePostConentOptimizationBean() {
        this.postcontentBean = new PostConentOptimizationBean();
        Content contentItem = null;
        ArrayList<Content> contents = null;
        contents = this.MessageContent.PostContent.getContent();
        this.postcontentBean.setImagesContent(new ArrayList<Content>());
        this.postcontentBean.setTextContent(new ArrayList<Content>());

        // Keeps source order inside each list. An item is dropped from both lists if its type is
        // null or is any string other than exactly "text" or "image", since the match is
        // case-sensitive.
        for (Content iter : contents) {
            contentItem = iter;
            if (contentItem.getType() != null) {
                if (contentItem.getType().equals(CommunityNotificationCacheBean.type_text)) {
                    this.postcontentBean.getTextContent().add(contentItem);
                } else if (contentItem.getType().equals(CommunityNotificationCacheBean.type_image)) {
                    this.postcontentBean.getImagesContent().add(contentItem);
                }
            }
        }
        setPostcontentBean(this.postcontentBean);
        // ServerTime is read as milliseconds since the epoch: "60000" is one minute past
        // 1970-01-01 00:00:00 UTC, so it prints as 1970-01-01 00:01:00 when the default zone is
        // UTC.
        setTimeStamp((format.format(new Date(Long.parseLong(getServerTime())))));
    }

    public int getContentType() {
        return ContentType;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public int getIsNotify() {
        return IsNotify;
    }

    public int getIsSystem() {
        return IsSystem;
    }

    public int getLevel() {
        return Level;
    }

    public MessageContent getMessageContent() {
        return MessageContent;
    }

    public String getPostUID() {
        return PostUID;
    }

    public String getPostUserUID() {
        return PostUserUID;
    }

    public PostConentOptimizationBean getPostcontentBean() {
        return postcontentBean;
    }

    public int getRead_or_not() {
        return read_or_not;
    }

    public long getRow_id() {
        return row_id;
    }

    public String getSenderUID() {
        return SenderUID;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUID() {
        return UID;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }

    public void setIsNotify(int isNotify) {
        IsNotify = isNotify;
    }

    public void setIsSystem(int isSystem) {
        IsSystem = isSystem;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setMessageContent(MessageContent messageContent) {
        MessageContent = messageContent;
    }

    public void setPostUID(String postUID) {
        PostUID = postUID;
    }

    public void setPostUserUID(String postUserUID) {
        PostUserUID = postUserUID;
    }

    public void setRead_or_not(int read_or_not) {
        this.read_or_not = read_or_not;
    }

    public void setRow_id(long row_id) {
        this.row_id = row_id;
    }

    public void setSenderUID(String senderUID) {
        SenderUID = senderUID;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    @Override
    public String toString() {
        // Lists the columns up to read_or_not only; PostUserUID, UID, timeStamp and
        // postcontentBean do not appear in the output.
        return "CommunityNotificationCacheBean [row_id=" + row_id + ", SenderUID=" + SenderUID + ", MessageContent=" + MessageContent + ", ContentType=" + ContentType + ", IsSystem=" + IsSystem + ", Level=" + Level + ", IsNotify=" + IsNotify + ", CurrentTime=" + CurrentTime + ", ServerTime=" + ServerTime + ", PostUID=" + PostUID + ", read_or_not=" + read_or_not + "]";
    }

}
