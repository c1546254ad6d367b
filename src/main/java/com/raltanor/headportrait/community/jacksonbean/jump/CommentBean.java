/*
 * Flat holder for a comment response: status as text, three tag icon strings, a structured topic
 * title, and topic, activity and start time strings.
 */
package com.raltanor.headportrait.community.jacksonbean.jump;

/**
 * 评论的bean
 * 
 **/
public class CommentBean {
	public String description;
	/**
	 * statusCode is a String, while status below is an int, so the two are read differently.
	 */
	public String statusCode;
	public String tagICO_Fire_ANDROID;
	public String tagICO_Hot_ANDROID;
	public String tagICO_Hot_Praised_ANDROID;
	public TopicTitle topicTitle;
	public String topicUID;
	public int status;
	public String activeUID;
	public String startTime;
}
