/*
 * Describes one community topic: id, title and content objects, icons, links, share data, timing,
 * counts, status, an attached BannerJson and tag icon paths. Instances sit in CommunityTopicBean's
 * open and closed topic lists. Data lives in public fields, many mirrored by plain getters and
 * setters that neither copy nor validate. Fields are declared both before and after the methods
 * that use them. The class is Serializable under a fixed version id.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;
import java.math.BigDecimal;

public class TopicList implements Serializable {
	/**
	 * Fixed id: changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6863937720861777889L;
	public String TopicUID;
	/**
	 * The field names repeat their type names; inside the accessors the bare names resolve to the
	 * fields.
	 */
	public TopicTitle TopicTitle;
	public TopicContent TopicContent;
	public String IcoPath; //主题图片
	public String WeChatShareIcoPath;
	public String DetailURL; //主题链接
	public String Description;
	public String H5Type;// 携带H5跳转参数
	public String ActWebURL;// 携带web跳转的“参数”
	public String ActiveUID;// 携带编辑去跳转的“参数”
	public String FBShareIcoPath;

	public String FBShareText;

	/**
	 * The parameter shadows the field, so the setter assigns through this to reach the field.
	 */
	public void setFBShareIcoPath(String FBShareIcoPath) {
		this.FBShareIcoPath = FBShareIcoPath;
	}
	public void setFBShareText(String FBShareText) {
		this.FBShareText = FBShareText;
	}
	public void setWeChatShareIcoPath(String WeChatShareIcoPath) {
		this.WeChatShareIcoPath = WeChatShareIcoPath;
	}
	public String getFBShareIcoPath() {
		return FBShareIcoPath;
	}
	public String getFBShareText() {
		return FBShareText;
	}
	public String getWeChatShareIcoPath() {
		return WeChatShareIcoPath;
	}

	public String getActiveUID() {
		return ActiveUID;
	}

	public void setActiveUID(String activeUID) {
		ActiveUID = activeUID;
	}

	/**
	 * Reads ShareICOPath, which is declared further down; Java lets methods use fields declared
	 * after them.
	 */
	public String getShareICOPath() {
		return ShareICOPath;
	}

	public void setShareICOPath(String shareICOPath) {
		ShareICOPath = shareICOPath;
	}

	public String getShareText() {
		return ShareText;
	}

	public void setShareText(String shareText) {
		ShareText = shareText;
	}

	public String getShareURLOnGoing() {
		return ShareURLOnGoing;
	}

	public void setShareURLOnGoing(String shareURLOnGoing) {
		ShareURLOnGoing = shareURLOnGoing;
	}

	public String getShareURLOnClosed() {
		return ShareURLOnClosed;
	}

	public void setShareURLOnClosed(String shareURLOnClosed) {
		ShareURLOnClosed = shareURLOnClosed;
	}

	public String ShareICOPath;
	public String ShareText;
	public String ShareURLOnGoing;
	public String ShareURLOnClosed;
	/**
	 * Starts false; it is the only instance field here with an explicit initial value.
	 */
	public boolean defaultIsSelect = false;

	public int TopicContentType;
	public String TopicType;// 类型
	/**
	 * A String, while StartTime, EndTime and LaseUpdate are BigDecimal.
	 */
	public String TimeStamp ;    //-- 时间戳
	public String ClosedImagePath;//-- 话题下线后标签图片

	/**
	 * BannerJson implements Serializable, as Java serialization of this class requires of each
	 * non-transient field's type.
	 */
	public BannerJson BannerJson ;

	/**
	 * TopicClosed and CheckLogin have no accessors and are reached only as public fields; as
	 * primitives, both read false when unset.
	 */
	public boolean TopicClosed;
	public boolean CheckLogin;
	public String BannerPath; //话题Banner图
	public BigDecimal EndTime;
	public BigDecimal StartTime;
	public String LaseTime;

	/**
	 * Both counts are ints, so a topic with no count given reads zero rather than null.
	 */
	public int FireCommentCount; //当前话题下fire标签的数量
	public int HotPraisedCount; // 当前话题下hot标签的数量
	/**
	 * These three tag icon paths have no accessors here, unlike the fields of the same names in
	 * CommunityTopicBean.
	 */
	public String tagICO_Hot_ANDROID;
	public String tagICO_Fire_ANDROID;
	public String tagICO_Hot_Praised_ANDROID;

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

	public void setClosedImagePath(String closedImagePath) {
		ClosedImagePath = closedImagePath;
	}

	public String getBannerPath() {
		return BannerPath;
	}

	public void setBannerPath(String bannerPath) {
		BannerPath = bannerPath;
	}

	public String getClosedImagePath() {
		return ClosedImagePath;
	}

	/**
	 * Writes the same field as setClosedImagePath, so whichever setter runs last decides
	 * ClosedImagePath.
	 */
	public void setLosedImagePath(String losedImagePath) {
		ClosedImagePath = losedImagePath;
	}

	public int getTopicContentType() {
		return TopicContentType;
	}

	public void setTopicContentType(int topicContentType) {
		TopicContentType = topicContentType;
	}

	public BigDecimal getEndTime() {
		return EndTime;
	}

	public void setEndTime(BigDecimal endTime) {
		EndTime = endTime;
	}

	public BigDecimal getStartTime() {
		return StartTime;
	}

	public void setStartTime(BigDecimal startTime) {
		StartTime = startTime;
	}

	public String getLaseTime() {
		return LaseTime;
	}

	public void setLaseTime(String laseTime) {
		LaseTime = laseTime;
	}

	public String getTopicUID() {
		return TopicUID;
	}

	public void setTopicUID(String topicUID) {
		TopicUID = topicUID;
	}

	public TopicTitle getTopicTitle() {
		return TopicTitle;
	}

	public void setTopicTitle(TopicTitle topicTitle) {
		TopicTitle = topicTitle;
	}

	public TopicContent getTopicContent() {
		return TopicContent;
	}

	public void setTopicContent(TopicContent topicContent) {
		TopicContent = topicContent;
	}

	public String getTopicType() {
		return TopicType;
	}

	public void setTopicType(String topicType) {
		TopicType = topicType;
	}

	/**
	 * PostCount is a boxed Integer declared below, so this can return null.
	 */
	public Integer getPostCount() {
		return PostCount;
	}

	public void setPostCount(Integer postCount) {
		PostCount = postCount;
	}

	public Float getSequence() {
		return Sequence;
	}

	public void setSequence(Float sequence) {
		Sequence = sequence;
	}

	public String getIcoPath() {
		return IcoPath;
	}

	public void setIcoPath(String icoPath) {
		IcoPath = icoPath;
	}

	public Integer getStatus() {
		return Status;
	}

	public void setStatus(Integer status) {
		Status = status;
	}


	public String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}

	/**
	 * Reads LaseUpdate, a BigDecimal declared after this method.
	 */
	public BigDecimal getLaseUpdate() {
		return LaseUpdate;
	}

	public void setLaseUpdate(BigDecimal laseUpdate) {
		LaseUpdate = laseUpdate;
	}

	public BigDecimal LaseUpdate;  //话题最后一次更新时间
	public Integer PostCount; //帖子数量
	public Float Sequence; //顺序
	public Integer Status; // 启用状态
	public Integer StatusCode;
	/**
	 * Boxed, so null is possible alongside true and false; unboxing null into a boolean throws
	 * NullPointerException.
	 */
	public Boolean ShowBanner; //banner控制字段

	public Boolean getShowBanner() {
		return ShowBanner;
	}

	public void setShowBanner(Boolean showBanner) {
		ShowBanner = showBanner;
	}

	public BannerJson getBannerJson() {
		return BannerJson;
	}

	public void setBannerJson(BannerJson bannerJson) {
		BannerJson = bannerJson;
	}

	public Integer getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(Integer statusCode) {
		StatusCode = statusCode;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

    /**
     * Returns false unless a setter or a direct assignment changed the flag.
     */
    public boolean isDefaultIsSelect() {
        return defaultIsSelect;
    }

    public void setDefaultIsSelect(boolean defaultIsSelect) {
        this.defaultIsSelect = defaultIsSelect;
    }


	public String getActWebURL() {
		return ActWebURL;
	}

	public void setActWebURL(String actWebURL) {
		ActWebURL = actWebURL;
	}

	/**
	 * Returns the stored string as is; no parsing or checking of the value happens here.
	 */
	public String getH5Type() {
		return H5Type;
	}

	public void setH5Type(String h5Type) {
		H5Type = h5Type;
	}


}
