/*
 * Feedback upload reply; StatusCode is a String here rather than an int.
 */
package com.raltanor.headportrait.set.entity.remote;

/**
 * 上传Feedback的回调key
 */
public class UploadFbResponseBean {
    public String StatusCode;
    public String Description;
}
