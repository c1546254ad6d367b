/*
 * Holds one post with its author, content, image lists, counters, flags and status. It also
 * carries the reply's status code, description and server time, and the post's comments and
 * praises.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailBean {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_END = 3;

    public String tagICO_Hot_ANDROID;
    public String tagICO_Fire_ANDROID;
    public String tagICO_Hot_Praised_ANDROID;
    public String NickName;
    /**
     * These Integer, Boolean and Double fields are boxed, so they read null when unset, while int
     * fields such as UserID and RelationType read 0.
     */
    public Integer AdvShowIndex;
    public Boolean IsAdv;
    public Double Sequence;
    public String PostUID;
    public String UserUID;
    public int UserID;
    public String UserType;
    public String UserIcon;
    public PostContent PostContent;
    public PostImageList PostImageList;
    public ThumbnailImageList ThumbnailImageList;

    public Integer CommentCount;
    public Integer PraiseCount;
    public Integer Status;
    public BigDecimal TimeStamp;
    public String TimeSpan;//时间差
    public Boolean IsTop;
    public Boolean TopicClosed;
    public Boolean PraisedState;

    public int RelationType;
    public String Language;

    public String Description;
    public BigDecimal CurrentServerTime;
    public String StatusCode;

    /**
     * Both lists start empty, so a post with no comments or praises gives an empty list rather
     * than null unless null is assigned.
     */
    public List<CommentList> Comment_List = new ArrayList<CommentList>();
    public ArrayList<PraiseList> Praise_List = new ArrayList<PraiseList>();

    public boolean replay = false;

    public int HotPraisedCount;
    public int FireCommentCount;

}
