/*
 * Carries one timeline item's user, post, comment and activity fields as public members. The two
 * image lists start empty, while every other reference starts null.
 */
package com.raltanor.headportrait.community.bean;

import java.util.ArrayList;
import java.util.List;

public class TimeLineContentBean {
    /**
     * FollowedUserId and PostOwner are ints, while the other ids such as PostUid are strings.
     */
    public int FollowedUserId;
    public String UserWords;
    public int PostOwner;
    public List<CommentImage> CommentImages = new ArrayList();
    public String UserAvatar;
    public String PostOwnerNickName;
    public String Language;
    public String Comment;
    public List<PostImage> PostImages = new ArrayList();
    public String PostContent;
    public String ActivityUid;
    public String TopicUid;
    public String PostUid;
    public String NickName;
    public String ActivityName;
    public String PrizeName;

}
