package com.raltanor.headportrait.community.requestsendbean;

/**
 * Unset fields keep Java defaults: strings are null, size and gethot are 0, IsClosedTopic is
 * false.
 */
public class RequestCommunityTopicContentSendBean {
	public String loginuseruid;//当前登录用户的UID(没有登录不填写)

	public String topicuid;//话题UID

	public String activeUID;//可为空

	public boolean IsClosedTopic;

	public String gettype;//查询类型,分为Old(从Sequence往历史查),New(从Sequence往新查)

	public String getrange;//指定查询范围 例如 0,-1 

	public String LastOldPostUID;//最早一条关于话题的帖子uid

	public int size;//每页条数

	public String fromtype;// 请求来源

	public String appversion;//版本号

	public String themeversion;//皮肤版本号

	public int gethot;
}
