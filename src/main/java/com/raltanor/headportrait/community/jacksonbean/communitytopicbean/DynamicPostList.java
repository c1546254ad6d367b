/*
 * Describes one post in a recommended feed: author, topic and post ids, content, thumbnails and a
 * BigDecimal timestamp. Its content field reuses the PostContentImage wrapper.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.math.BigDecimal;

public class DynamicPostList {
	public int Sequence;
	public int UserID;
	public String NickName;
	public String UserIcon;
	public String ActiveUID;
	public String TopicUID;
	public String TopicTitle;
	public String PostUID;
	public PostContentImage PostContent;
	public ThumbnailImageList ThumbnailImageList;
	public BigDecimal TimeStamp;
}
