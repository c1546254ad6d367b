/*
 * Carries one banner's settings and texts: index flag, title, images, id, order, status, show
 * times, content, icon, link, result code and related post and topic ids. Each field is public and
 * most also have a plain getter and setter that read or write that same field with no checks and
 * no copies. The title and images are nested wrapper objects. Order is a Float and the show times
 * are raw strings. TopicList holds an instance of this class in its BannerJson field.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerJson implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so it reads false when never set; it is exposed through isIsIndexBanner rather
	 * than a get-prefixed name.
	 */
	public boolean IsIndexBanner;//是否为首页banner开关
	public BannerTitle BannerTitle;//标题
	public BannerImageList BannerImageList;//图片
	public String BannerUID; //唯一值 
	public Float Sequence; //顺序
	public Integer Status; // 启用状态
	public String ShowStartTime; //开始时间
	public String ShowEndTime; //结束时间
	public BannerContent BannerContent; //内容 （长文）
	public String IcoPath; //图标（活动广告）
	public String LinkURL; //链接
	public Integer StatusCode; // 状态码
	public String Description; // 错误信息
	/**
	 * Both UID lists start null, unlike the empty lists inside the nested wrappers, so code that
	 * iterates them needs a null check until one is assigned.
	 */
	public ArrayList<String> postUIDS;
	public ArrayList<String> topicUIDS;
	/**
	 * Has no accessor, so it is reached only through the public field; as a primitive it reads
	 * false when unset.
	 */
	public boolean BannerStats;

	public boolean isIsIndexBanner() {
		return IsIndexBanner;
	}

	public void setIsIndexBanner(boolean isIndexBanner) {
		IsIndexBanner = isIndexBanner;
	}

	public BannerTitle getBannerTitle() {
		return BannerTitle;
	}

	public void setBannerTitle(BannerTitle bannerTitle) {
		// The field has the same name as its type; on the left of this assignment the bare name
		// resolves to the field, so the setter stores into it.
		BannerTitle = bannerTitle;
	}


	public BannerImageList getBannerImageList() {
		return BannerImageList;
	}

	public void setBannerImageList(BannerImageList bannerImageList) {
		BannerImageList = bannerImageList;
	}

	public String getBannerUID() {
		return BannerUID;
	}

	public void setBannerUID(String bannerUID) {
		BannerUID = bannerUID;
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
	 * Takes a boxed Integer, so passing null clears the stored code.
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

	/**
	 * Returns the stored list itself, so anything a caller adds or removes shows up in this bean.
	 */
	public ArrayList<String> getPostUIDS() {
		return postUIDS;
	}

	public void setPostUIDS(ArrayList<String> postUIDS) {
		this.postUIDS = postUIDS;
	}

	public ArrayList<String> getTopicUIDS() {
		return topicUIDS;
	}

	public void setTopicUIDS(ArrayList<String> topicUIDS) {
		this.topicUIDS = topicUIDS;
	}

	/**
	 * Static, and returns only the serialization constant, so it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
