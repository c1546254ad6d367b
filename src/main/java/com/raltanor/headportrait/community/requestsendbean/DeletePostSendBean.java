/*
 * Plain data holder for the fields sent to delete a post.
 */
package com.raltanor.headportrait.community.requestsendbean;

/**
 * 删除帖子的请求
 */
public class DeletePostSendBean {

    public String loginUserUID;
    public String postuid;
    public float themeversion;

}
