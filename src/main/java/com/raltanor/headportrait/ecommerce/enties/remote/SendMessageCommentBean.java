/*
 * Holds one posted message or review: the topic, post, user, product and order it links to, its
 * PostContent text, four star ratings, image lists, praise and comment lists, and a reply's
 * StatusCode and Description. All of these are public fields with no accessors.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostImageList;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.ThumbnailImageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言发表
 */
public class SendMessageCommentBean {

    public String AppVersion;
    public String TopicUID;
    public String PostUID;
    public String FromType;
    public Boolean IsTop;
    public Boolean CheckMd5;
    /**
     * Boxed types let counts, flags and ratings stay null when a value is absent, which int or
     * boolean could not.
     */
    public Integer Status;
    public Integer PraiseCount;
    public Integer CommentCount;
    public Integer Sequence;
    public String UserUID;
    public String ActiveUID;
    public String ProductId;
    public String OrderId;
    public Integer StatusCode;
    public String Description;

    public PostContent PostContent;
    public Integer QualityStars;
    public Integer LogisticsStars;
    public Integer ServiceStars;
    public Integer PackageStars;
    public ThumbnailImageList ThumbnailImageList;
    /**
     * Both lists start empty rather than null.
     */
    public List<Object> PraiseList = new ArrayList<>();
    public List<Object> CommentList = new ArrayList<>();
    public PostImageList PostImageList;

}
