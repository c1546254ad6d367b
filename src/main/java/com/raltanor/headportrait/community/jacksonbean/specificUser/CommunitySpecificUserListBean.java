/*
 * Describes one post in CommunitySpecificUser.Post_List, carrying its ids, content, comment and
 * praise data, poster details, timestamps, date-line flags for list display, ad placement and
 * topic data. Most fields are public and also have getters and setters that read or store the
 * field itself, with no copy or check; the date-line flags, year, month, day and WinPost have no
 * accessors and are used directly. Wrapper-typed fields stay null when absent, while int and
 * boolean fields default to 0 and false.
 */
package com.raltanor.headportrait.community.jacksonbean.specificUser;

import java.math.BigDecimal;
import java.util.List;

/**
 * 社区specificUser实体
 */
public class CommunitySpecificUserListBean {
    public String UserUID;
    public String PostUID;
    public String TopicUID;
    /**
     * 置顶
     */
    public Boolean IsTop;
    /**
     * 排序时间戳
     */
    public Float Sequence;

    /**
     * 图片集合信息
     */
    public CommunityImageList PostImageList;
    /**
     * 文字集合信息
     */
    public CommunityPostContent PostContent;
    /**
     * 评论数
     */
    public int CommentCount;
    /**
     * 评论
     */
    public List Comment_List;
    /**
     * 赞的个数
     */
    public int PraiseCount;
    /**
     * 是否点赞
     */
    public Boolean PraisedState;
    /**
     * 点赞列表
     */
    public List Praise_List;

    /**
     * 发帖用户名称
     */
    public String NickName;
    /**
     * 用户头像
     */
    public String UserIcon;

    /**
     * 发帖用户的状态(改变) 关注我:禁言0;拉黑1;
     */
    public int Status;
    /**
     * 点赞或者评论时间
     */
    public BigDecimal TimeStamp;
    /**
     * 状态返回码。分配规则如下：200：返回状态成功 302：返回指定资源没找到
     */
    public int StatusCode;

    /**
     * 帖子文本内容（兼容稿件有文字，也有动图的情况）
     */
    public String Description;

    /**
     * 时间分区显示
     */
    public boolean dayMonthLine;
    /**
     * sameDayLine and yearLine belong with dayMonthLine under the time-partition note above; all
     * three stay false until set.
     */
    public boolean sameDayLine;
    public boolean yearLine;

    /**
     * 年
     */
    public int year;
    /**
     * 月
     */
    public int month;
    /**
     * 日
     */
    public int day;

    /**
     * 时间间隔
     */
    public String TimeSpan;

    /**
     * 使用广告帖子下边的区别
     */
    public Boolean IsAdv;

    /**
     * 广告顺序
     */
    public int AdvShowIndex;

    /**
     * 使用九宫格展示内容下方的用
     */
    public CommunityImageList ThumbnailImageList;
    /**
     * A plain string; this class fixes no set of values for it.
     */
    public String PostType;

    public String getPostUID() {
        return PostUID;
    }

    public void setPostUID(String postUID) {
        PostUID = postUID;
    }

    public String getTopicUID() {
        return TopicUID;
    }

    public void setTopicUID(String topicUID) {
        TopicUID = topicUID;
    }

    public String getUserUID() {
        return UserUID;
    }

    public void setUserUID(String userUID) {
        UserUID = userUID;
    }

    /**
     * Returns the stored Boolean, which may be null; unboxing it, as in if (bean.getIsTop()), then
     * throws NullPointerException. The same holds for getPraisedState, getIsAdv and
     * getTopicClosed.
     */
    public Boolean getIsTop() {
        return IsTop;
    }

    public void setIsTop(Boolean isTop) {
        IsTop = isTop;
    }

    /**
     * Float wrapper, so null when no sort value was set; unboxing null into a float throws.
     */
    public Float getSequence() {
        return Sequence;
    }

    public void setSequence(Float sequence) {
        Sequence = sequence;
    }

    public Boolean getPraisedState() {
        return PraisedState;
    }

    public void setPraisedState(Boolean praisedState) {
        PraisedState = praisedState;
    }

    /**
     * PostImageList and ThumbnailImageList are separate CommunityImageList objects, and either may
     * be null.
     */
    public CommunityImageList getPostImageList() {
        return PostImageList;
    }

    public void setPostImageList(CommunityImageList postImageList) {
        PostImageList = postImageList;
    }

    public CommunityPostContent getPostContent() {
        return PostContent;
    }

    public void setPostContent(CommunityPostContent postContent) {
        PostContent = postContent;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    /**
     * Raw List: this class fixes no element type, so each element must be cast by the caller; the
     * list is returned as stored, so changes to it show in this bean. Praise_List works the same
     * way.
     */
    public List getComment_List() {
        return Comment_List;
    }

    public void setComment_List(List comment_List) {
        Comment_List = comment_List;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        PraiseCount = praiseCount;
    }

    public List getPraise_List() {
        return Praise_List;
    }

    public void setPraise_List(List praise_List) {
        Praise_List = praise_List;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserIcon() {
        return UserIcon;
    }

    public void setUserIcon(String userIcon) {
        UserIcon = userIcon;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * BigDecimal that may be null when no time was set.
     */
    public BigDecimal getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(BigDecimal timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * Plain int, so a missing code reads 0, matching neither 200 nor 302 from the field's note.
     */
    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        TimeSpan = timeSpan;
    }

    public Boolean getIsAdv() {
        return IsAdv;
    }

    public void setIsAdv(Boolean isAdv) {
        IsAdv = isAdv;
    }

    /**
     * Plain int, so it reads 0 both when the index is 0 and when it was never set.
     */
    public int getAdvShowIndex() {
        return AdvShowIndex;
    }

    public void setAdvShowIndex(int advShowIndex) {
        AdvShowIndex = advShowIndex;
    }

    public CommunityImageList getThumbnailImageList() {
        return ThumbnailImageList;
    }

    public void setThumbnailImageList(CommunityImageList thumbnailImageList) {
        ThumbnailImageList = thumbnailImageList;
    }

    public void setPostType(String postType) {
        PostType = postType;
    }

    public String getPostType() {
        return PostType;
    }

    /**
     * Topic fields declared amid the methods: TopicClosed is a Boolean that may be null, and the
     * two counts are ints reading 0 until set.
     */
    public Boolean TopicClosed;
    public String TopicTitle;
    public int FireCommentCount;
    public int HotPraisedCount;

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public Boolean getTopicClosed() {
        return TopicClosed;
    }

    public void setTopicClosed(Boolean topicClosed) {
        TopicClosed = topicClosed;
    }

    public int getFireCommentCount() {
        return FireCommentCount;
    }

    public void setFireCommentCount(int fireCommentCount) {
        FireCommentCount = fireCommentCount;
    }

    public int getHotPraisedCount() {
        return HotPraisedCount;
    }

    public void setHotPraisedCount(int hotPraisedCount) {
        HotPraisedCount = hotPraisedCount;
    }

    /**
     * Plain string with a getter and setter, null until set.
     */
    public String ActiveUID;

    public String getActiveUID() {
        return ActiveUID;
    }

    public void setActiveUID(String activeUID) {
        ActiveUID = activeUID;
    }

    /**
     * 语言
     */
    public String Language;

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    /**
     * Public int with no accessors, 0 unless assigned directly.
     */
    public int WinPost;
}
