/*
 * Reward details for a system message, extending the notification cache base: an id code, a name,
 * two image paths, a type, the topic name and id, the record id, an amount, whether it was
 * awarded, and a rank.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;

import java.io.Serializable;

public class RewardExtend extends CommunityNotificationJSONCacheBean implements Serializable{
	private static final long serialVersionUID = -7505577923427707404L;

	public String IDCode;
	public String RewardName;
	public String RewardImagePath;
	public String RewardType;
	public String TopicName;
	public String TopicUID;
	public String RewardRecordUID;
	public String RewardSmallImagePath;
	/**
	 * Amount and HasAward are boxed, so each is null when the data leaves it out.
	 */
	public Integer RewardAmount ;
	public Boolean  HasAward ;
	public String   AwardRank;
}
