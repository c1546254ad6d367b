/*
 * Holds one entry for the post lists in CommunityTopicContentBean: author fields (UserID, UserUID,
 * NickName, UserIcon, UserType), post fields (PostUID, TopicUID, PostContent, two image wrappers,
 * counts, comment and praise lists, status and time values) and ad fields (IsAdv, AdvShowIndex, a
 * NativeAd and six Ad* strings). Every field is public, and each getter or setter reads or assigns
 * its field directly, with no checks, copies or derived values. Nothing in the class links these
 * groups, so the caller decides which fields an instance carries.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean;

import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PostList {
    public int UserID;

    /**
     * These are static String constants, while UserType is a plain String, so no value, these two
     * included, is enforced on it.
     */
    public static final String OFFICIAL = "OFFICIAL";
    public static final String MANAGER = "MANAGER";

    public String UserType;

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        this.Language = language;
    }

    /**
     * Under bean naming the getter for the primitive boolean IsAdv takes the is prefix, which
     * gives isIsAdv, while the Boolean fields IsTop and PraisedState use get.
     */
    public boolean isIsAdv() {
        return IsAdv;
    }

    public void setIsAdv(boolean isAdv) {
        this.IsAdv = isAdv;
    }

    public ThumbnailImageList getThumbnailImageList() {
        return ThumbnailImageList;
    }

    public void setThumbnailImageList(ThumbnailImageList ThumbnailImageList) {
        this.ThumbnailImageList = ThumbnailImageList;
    }

    /**
     * ThumbnailImageList and PostImageList are separate wrapper types with the same shape; both
     * stay null here until set, unlike the list fields, which start empty.
     */
    public ThumbnailImageList ThumbnailImageList;

    public String NickName;

    public String UserIcon;

    public String PostUID;

    public String TopicUID;

    public String UserUID;

    /**
     * This is a boxed Boolean with no initializer, so getIsTop returns null until set, and
     * unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean IsTop;

    public String Language;
    public boolean IsAdv;
    public String getNickName() {
        return this.NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getUserIcon() {
        return this.UserIcon;
    }

    public void setUserIcon(String UserIcon) {
        this.UserIcon = UserIcon;
    }

    public String getPostUID() {
        return this.PostUID;
    }

    public void setPostUID(String PostUID) {
        this.PostUID = PostUID;
    }

    public String getTopicUID() {
        return this.TopicUID;
    }

    public PostImageList getPostImageList() {
        return PostImageList;
    }

    public void setPostImageList(PostImageList postImageList) {
        PostImageList = postImageList;
    }

    public PostImageList PostImageList;
    public void setTopicUID(String TopicUID) {
        this.TopicUID = TopicUID;
    }

    public String getUserUID() {
        return this.UserUID;
    }

    public void setUserUID(String UserUID) {
        this.UserUID = UserUID;
    }

    public Boolean getIsTop() {
        return this.IsTop;
    }

    public void setIsTop(Boolean IsTop) {
        this.IsTop = IsTop;
    }

    /**
     * Sequence is a Float, so it is null rather than 0 when never set.
     */
    public Float Sequence;

    public Float getSequence() {
        return this.Sequence;
    }

    public void setSequence(Float Sequence) {
        this.Sequence = Sequence;
    }

    /**
     * It starts as false rather than null, so a new object reports not praised, though
     * setPraisedState(null) can still make it null.
     */
    public Boolean PraisedState = false;

    public PostContent PostContent;

    public int CommentCount;

    /**
     * Comment_List and Praise_List hold untyped Object elements and start empty; their setters
     * store the given list reference itself.
     */
    public List<Object> Comment_List = new ArrayList<>();

    public int getAdvShowIndex() {
        return AdvShowIndex;
    }

    public void setAdvShowIndex(int advShowIndex) {
        AdvShowIndex = advShowIndex;
    }

    /**
     * AdvShowIndex is a primitive int, so it reads 0 until set.
     */
    public int AdvShowIndex;
    public Boolean getPraisedState() {
        return this.PraisedState;
    }

    public void setPraisedState(Boolean PraisedState) {
        this.PraisedState = PraisedState;
    }

    public PostContent getPostContent() {
        return this.PostContent;
    }

    public void setPostContent(PostContent PostContent) {
        this.PostContent = PostContent;
    }

    public int getCommentCount() {
        return this.CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public List<Object> getComment_List() {
        return this.Comment_List;
    }

    public void setComment_List(List<Object> Comment_List) {
        this.Comment_List = Comment_List;
    }

    public int PraiseCount;

    public List<Object> Praise_List = new ArrayList<>();

    public int Status;

    /**
     * TimeStamp is a BigDecimal, which keeps every digit of its value exactly, while TimeSpan is a
     * separate String; this class does not convert between them.
     */
    public BigDecimal TimeStamp;

    public String TimeSpan;

    /**
     * StatusCode here is a primitive int that defaults to 0, unlike the Integer StatusCode in
     * CommunityTopicContentBean.
     */
    public int StatusCode;

    public String Description;

    public int getPraiseCount() {
        return this.PraiseCount;
    }

    public void setPraiseCount(int PraiseCount) {
        this.PraiseCount = PraiseCount;
    }

    public List<Object> getPraise_List() {
        return this.Praise_List;
    }

    public void setPraise_List(List<Object> Praise_List) {
        this.Praise_List = Praise_List;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public BigDecimal getTimeStamp() {
        return this.TimeStamp;
    }

    public void setTimeStamp(BigDecimal TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getTimeSpan() {
        return this.TimeSpan;
    }

    public void setTimeSpan(String TimeSpan) {
        this.TimeSpan = TimeSpan;
    }

    public int getStatusCode() {
        return this.StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * This holds a NativeAd object from the Facebook Audience Network SDK; the Ad* strings below
     * are independent fields, and this class does not fill them from it.
     */
    public NativeAd nativeAd;

    public String getAdSocialContext() {
        return AdSocialContext;
    }

    public void setAdSocialContext(String adSocialContext) {
        AdSocialContext = adSocialContext;
    }

    public String getAdCallToAction() {
        return AdCallToAction;
    }

    public void setAdCallToAction(String adCallToAction) {
        AdCallToAction = adCallToAction;
    }

    public String getAdTitle() {
        return AdTitle;
    }

    public void setAdTitle(String adTitle) {
        AdTitle = adTitle;
    }

    public String getAdBody() {
        return AdBody;
    }

    public void setAdBody(String adBody) {
        AdBody = adBody;
    }

    public String getAdIcon() {
        return AdIcon;
    }

    public void setAdIcon(String adIcon) {
        AdIcon = adIcon;
    }

    public String getAdCoverImage() {
        return AdCoverImage;
    }

    public void setAdCoverImage(String adCoverImage) {
        AdCoverImage = adCoverImage;
    }

    public String AdSocialContext;
    public String AdCallToAction;
    public String AdTitle;
    public String AdBody;
    public String AdIcon;
    public String AdCoverImage;

    /**
     * UserID is an int kept apart from the String UserUID, and nothing here links the two.
     */
    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
