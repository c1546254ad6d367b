/*
 * Carries one award record along with status, description, sharing and display text fields. The
 * values are public strings, Boolean or BigDecimal, and the getters and setters read and write
 * them directly with no checks or conversions. Several fields are declared below the accessors
 * that use them, which Java allows because field order does not affect access from methods.
 */
package com.raltanor.headportrait.community.jacksonbean.award;

import java.math.BigDecimal;

public class AwardDetail {

	public String UID;
	/**
	 * Kept as BigDecimal so a large or fractional time value is held exactly rather than rounded
	 * as a double would be.
	 */
	public BigDecimal CreateTime;
	
	public String TopicUID;
	public String UserUID;
	
	public String RewardType;
	public String SenderICO;
	
	
	public String SenderName;
	public String TopicName;
	
	
	public String RewardImagePath;
	/**
	 * Amount and rank are kept as text, so any numeric use needs parsing by the caller, and an
	 * unset value stays null.
	 */
	public String RewardAmount;

	public String AwardRank;
	public String ShowDetailText;
	

	public String getSenderICO() {
		return SenderICO;
	}
	public void setSenderICO(String senderICO) {
		SenderICO = senderICO;
	}
	public String getShowDetailText() {
		return ShowDetailText;
	}
	public void setShowDetailText(String showDetailText) {
		ShowDetailText = showDetailText;
	}
	public String getUserUID() {
		return UserUID;
	}
	public void setUserUID(String userUID) {
		UserUID = userUID;
	}
	public String getRewardImagePath() {
		return RewardImagePath;
	}
	public void setRewardImagePath(String rewardImagePath) {
		RewardImagePath = rewardImagePath;
	}
	public String getRewardAmount() {
		return RewardAmount;
	}
	public void setRewardAmount(String rewardAmount) {
		RewardAmount = rewardAmount;
	}
	public String getAwardRank() {
		return AwardRank;
	}
	public void setAwardRank(String awardRank) {
		AwardRank = awardRank;
	}
	public BigDecimal getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(BigDecimal createTime) {
		CreateTime = createTime;
	}
	
	
	/**
	 * Returns the boxed Boolean as stored, so it is null until set; unboxing it into a boolean
	 * before a value is assigned throws NullPointerException.
	 */
	public Boolean getHasAward() {
		return HasAward;
	}
	public void setHasAward(Boolean hasAward) {
		HasAward = hasAward;
	}
	public Boolean HasAward;
	
	public String RewardLevelUID;
	public String RewardName;
	/**
	 * Sets RewardType; its getter sits further down the class.
	 */
	public void setRewardType(String rewardType) {
		RewardType = rewardType;
	}
	public String getRewardLevelUID() {
		return RewardLevelUID;
	}
	public void setRewardLevelUID(String rewardLevelUID) {
		RewardLevelUID = rewardLevelUID;
	}
	public String getRewardName() {
		return RewardName;
	}
	public void setRewardName(String rewardName) {
		RewardName = rewardName;
	}

	public String getSenderName() {
		return SenderName;
	}
	public void setSenderName(String senderName) {
		SenderName = senderName;
	}
	public String getTopicName() {
		return TopicName;
	}
	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	
	public String getTopicUID() {
		return TopicUID;
	}
	public void setTopicUID(String topicUID) {
		TopicUID = topicUID;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getRewardType() {
		return RewardType;
	}




	/**
	 * Status and description sit in the same record as the award fields, so one object carries
	 * both status text and award data.
	 */
	public String StatusCode;

	public String getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getIDCode() {
		return IDCode;
	}
	public void setIDCode(String iDCode) {
		IDCode = iDCode;
	}
	public String getShareICO() {
		return ShareICO;
	}
	public void setShareICO(String shareICO) {
		ShareICO = shareICO;
	}
	public String getShareText() {
		return ShareText;
	}
	public void setShareText(String shareText) {
		ShareText = shareText;
	}
	public String getShareURL() {
		return ShareURL;
	}
	public void setShareURL(String shareURL) {
		ShareURL = shareURL;
	}
	public String getLinkUsInfo() {
		return LinkUsInfo;
	}
	public void setLinkUsInfo(String linkUsInfo) {
		LinkUsInfo = linkUsInfo;
	}
	public String getShowText1() {
		return ShowText1;
	}
	public void setShowText1(String showText1) {
		ShowText1 = showText1;
	}
	public String getShowText2() {
		return ShowText2;
	}
	public void setShowText2(String showText2) {
		ShowText2 = showText2;
	}

	/**
	 * None of these fields has an initial value, so each reads as null until a setter or direct
	 * assignment fills it.
	 */
	public String IDCode;
	public String Description;
	public String ShareICO;
	public String ShareText;
	public String ShareURL;
	public String LinkUsInfo;
	public String ShowText1;
	public String ShowText2;
	
	/**
	 * Reached through getUserName and setUserName, which are declared above it.
	 */
	public String UserName;
	
}
