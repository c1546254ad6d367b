/*
 * Carries the banner shown on the index, held in CommunityTopicBean's IndexBannerJson field. Its
 * fields largely match BannerJson. It adds a single image entry, a single TopicUID, and a topic
 * UID list typed as List that starts empty. It has no BannerStats flag. As in BannerJson, each
 * accessor just reads or writes its field with no checks or copies.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexBannerJson implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so an unset value reads false; exposed through isIsIndexBanner.
	 */
	public boolean IsIndexBanner;//是否为首页banner开关
	public BannerTitle BannerTitle;//标题
	public BannerImageList BannerImageList;//图片
	public String BannerUID; //唯一值
	public Float Sequence; //顺序
	public Integer Status; // 启用状态
	public String ShowStartTime; //开始时间
	public String ShowEndTime; //结束时间
	/**
	 * A single entry of the basebean image type, kept alongside the BannerImageList wrapper, which
	 * holds a list of that same type.
	 */
	public com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist imagelist;
	public BannerContent BannerContent; //内容 （长文）
	public String IcoPath; //图标（活动广告）
	public String LinkURL; //链接
	public Integer StatusCode; // 状态码
	public String Description; // 错误信息
	/**
	 * One topic id, stored apart from the topicUIDS list below; nothing here derives either from
	 * the other.
	 */
	public String TopicUID;
	/**
	 * Starts empty, so a new instance can be iterated without a null check, whereas postUIDS below
	 * starts null.
	 */
	public List<String> topicUIDS = new ArrayList<String>();
	public ArrayList<String> postUIDS;

	public boolean isIsIndexBanner() {
		return IsIndexBanner;
	}

	public void setIsIndexBanner(boolean isIndexBanner) {
		IsIndexBanner = isIndexBanner;
	}

	public BannerImageList getBannerImageList() {
		return BannerImageList;
	}

	public void setBannerImageList(BannerImageList bannerImageList) {
		BannerImageList = bannerImageList;
	}

	public List<String> getTopicUIDS() {
		return topicUIDS;
	}

	/**
	 * Stores the given reference, so passing null replaces the empty default with null.
	 */
	public void setTopicUIDS(List<String> topicUIDS) {
		this.topicUIDS = topicUIDS;
	}

	public String getBannerUID() {
		return BannerUID;
	}

	public void setBannerUID(String bannerUID) {
		BannerUID = bannerUID;
	}

	/**
	 * Returns the stored list itself; a caller that adds to it changes this bean.
	 */
	public ArrayList<String> getPostUIDS() {
		return postUIDS;
	}

	public void setPostUIDS(ArrayList<String> postUIDS) {
		this.postUIDS = postUIDS;
	}

	public String getTopicUID() {
		return TopicUID;
	}

	public void setTopicUID(String topicUID) {
		TopicUID = topicUID;
	}

	public Float getSequence() {
		return Sequence;
	}

	public void setSequence(Float sequence) {
		Sequence = sequence;
	}

	public Integer getStatus() {
		return Status;
	}

	public void setStatus(Integer status) {
		Status = status;
	}

	public String getShowStartTime() {
		return ShowStartTime;
	}

	public void setShowStartTime(String showStartTime) {
		ShowStartTime = showStartTime;
	}

	public String getShowEndTime() {
		return ShowEndTime;
	}

	public void setShowEndTime(String showEndTime) {
		ShowEndTime = showEndTime;
	}

	public com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist getImagelist() {
		return imagelist;
	}

	public void setImagelist(com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist imagelist) {
		this.imagelist = imagelist;
	}

	public BannerTitle getBannerTitle() {
		return BannerTitle;
	}

	public void setBannerTitle(BannerTitle bannerTitle) {
		BannerTitle = bannerTitle;
	}

	public BannerContent getBannerContent() {
		return BannerContent;
	}

	public void setBannerContent(BannerContent bannerContent) {
		BannerContent = bannerContent;
	}

	public String getIcoPath() {
		return IcoPath;
	}

	public void setIcoPath(String icoPath) {
		IcoPath = icoPath;
	}

	public String getLinkURL() {
		return LinkURL;
	}

	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}

	public Integer getStatusCode() {
		return StatusCode;
	}

	/**
	 * Accepts a boxed Integer, so null is stored as is.
	 */
	public void setStatusCode(Integer integer) {
		StatusCode = integer;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}


}
