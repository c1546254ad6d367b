package com.raltanor.headportrait.community.requestsendbean;

/**
 * 类作用描述
 * 获取话题下拉上拉的局部刷新
 */
public class RequestCommunityTopicSendBean {
	/**
	 * Unset fields stay null, and sequence and size stay 0.
	 */
	public String lastoldtopicuid;//当前页面集合中最先一条话题的uid

	public String splittime;//刷新后的时间 以此时间来区分原来和后来发的话题

	public String gettype;//更新方式  up:标识:往Sequence查以前的Topic;down:往Sequence查最新的Topic

	public int sequence;//往sequence之前找/或者之后找

	public int size;//每页数据

	public String fromtype;// 请求来源

	public String appversion;//版本号

	public String themeversion;//皮肤版本号
}
