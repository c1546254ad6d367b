/*
 * Holds one post row of a topic content list: identifiers, text, image lists, counts, timestamps
 * and praise flags, all private behind getters and setters with no other logic. Counts and times
 * are stored as strings exactly as set, and lists are stored by reference. Two boolean praise
 * fields sit side by side, PraisedState and isPraise, each with its own accessor pair, and isTop
 * is a boxed Boolean that starts null.
 */
package com.raltanor.headportrait.community.bean;

import com.raltanor.headportrait.community.BaseBean;

import java.util.ArrayList;

public class TopicContentListViewSpreadBean {
    /**
     * The id is an int defaulting to 0, unlike the string identifiers such as topicUID and
     * userUID.
     */
    private int id;
    private String content;

    private String TopicType;
    private String Status;

    private ArrayList<BaseBean> imageList;
    /**
     * ServerTime and TimeStamp are kept as strings exactly as set; nothing here compares or
     * converts them.
     */
    private String ServerTime;
    private String TimeStamp;
    /**
     * PostCount and the other count fields are Strings, so any numeric use needs parsing by the
     * caller.
     */
    private String PostCount;
    private String Sequence;

    /**
     * The imageUrl field is a single URL string, separate from the imageList and iconUrl lists.
     */
    private String imageUrl;
    private String userIconUrl;
    private String userName;
    private String commentCount;
    private String PraiseCount;
    /**
     * PraisedState is read and written only through isPraisedState and setPraisedState, separate
     * from isPraise below.
     */
    private boolean PraisedState;
    public boolean isPraisedState() {
        return PraisedState;
    }

    public void setPraisedState(boolean praisedState) {
        PraisedState = praisedState;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public String getTopicType() {
        return TopicType;
    }

    public void setTopicType(String topicType) {
        TopicType = topicType;
    }

    public String getPostCount() {
        return PostCount;
    }

    public void setPostCount(String postCount) {
        PostCount = postCount;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String sequence) {
        Sequence = sequence;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPostUID() {
        return postUID;
    }

    // The value is not stored.
    public void setPostUID(String postUID) {
    }

    public String getTimeStamp() {
        return TimeStamp;


    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * This list has two getters, getIconUrl and getListIconUrl, and both return the same list
     * reference.
     */
    private ArrayList<String> iconUrl;
    /**
     * This flag is distinct from PraisedState; setting one leaves the other unchanged.
     */
    private boolean isPraise;//用户是否点赞
    private String createdTime;
private String postUID;

    public ArrayList<BaseBean> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list object rather than copying it, unlike the copying setters of
     * CommunityTopicContentListBean.
     */
    public void setImageList(ArrayList<BaseBean> imageList) {
        this.imageList = imageList;
    }

    private ArrayList<BaseBean> postContent;
    private String topicUID;
    private String userUID;
    /**
     * Because this is a boxed Boolean, getIsTop returns null until setIsTop is called, and
     * unboxing it before then throws NullPointerException.
     */
    private Boolean isTop;

    public ArrayList<BaseBean> getPostContent() {
        return postContent;
    }

    public void setPostContent(ArrayList<BaseBean> postContent) {
        this.postContent = postContent;
    }

    public String getTopicUID() {
        return topicUID;
    }

    public void setTopicUID(String topicUID) {
        this.topicUID = topicUID;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean top) {
        isTop = top;
    }

    public ArrayList<String> getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getListIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(ArrayList<String> iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.PraiseCount = praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


}
