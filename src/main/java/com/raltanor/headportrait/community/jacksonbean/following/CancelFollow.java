/*
 * Plain response holder with a numeric status code and a description text.
 */
package com.raltanor.headportrait.community.jacksonbean.following;

/**
 取消关注返回值
 */
public class CancelFollow {
    public int StatusCode;
    public String Description;
}
