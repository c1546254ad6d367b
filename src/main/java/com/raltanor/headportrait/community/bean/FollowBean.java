/*
 * Declares two private int fields and two private lists, of FollowBeanImage and FollowCommentBean,
 * with no accessors or logic.
 */
package com.raltanor.headportrait.community.bean;

import java.util.List;

public class FollowBean {
    private  int Favorite;
    private int ReCreate;
    private List<FollowBeanImage> imageList;
    private List<FollowCommentBean> followCommentBeans;
}
