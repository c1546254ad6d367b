/*
 * Describes one post in a feed. It holds praise and comment counts, hot and fire flags, post,
 * topic and author ids, content, images, comments, praises and display flags. All fields are
 * public and there are no methods. Primitive counts and flags read zero or false when never set.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PostList {
	public int PraiseCount; //点赞数
	public int CommentCount; //评论数
	public boolean Hot; //是否火爆
	public boolean Fire;  //是否热门
	public int FireCommentCount;
	public int HotPraisedCount;
	public String PostUID;
	public boolean TopicClosed;//   true表示该动态的所属的话题已经下线
	public String TopicTitle;
	public String TopicUID;
	public String UserUID;
	public String ActiveUID;
	public int UserID;
	public String TimeSpan;
	public String NickName;
	public String UserIcon;
	public  boolean PraisedState; //点赞状态
	public int Status;
	public int StatusCode;
	public int Sequence;

	/**
	 * Typed as PostContentImage even though the field is named PostContent.
	 */
	public PostContentImage PostContent;
	public ThumbnailImageList ThumbnailImageList;
	public PostImagelist PostImagelist;
	// 评论列表
	public List<Object> CommentList = new ArrayList<Object>();
	// 点赞列表
	public List<Object> PraiseList = new ArrayList<Object>();

	/**
	 * A BigDecimal, kept apart from the String TimeSpan above; nothing here converts one into the
	 * other.
	 */
	public BigDecimal TimeStamp;
	public boolean IsTop;      //是否置顶
	public boolean IsAdv; // 是否为广告 true  false
	public String Language;
	public String Description;
	public String UserType;
}
