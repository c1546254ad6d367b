package com.raltanor.headportrait.share.request.bean;

/**
 * 本地分享
 * path 图片路径
 * type 图片格式
 * MD5Code 文件校验码
 * Folder  存储的目录
 * Length 图片的大小
 */

public class SendBeans {
    public String MD5Code;
    public String path;
    public String type;
    public String bucket;
    public String Folder;

    public String picnumber;
    /**
     * Length and appversion default to 0, and every string stays null until set.
     */
    public int Length;
    public String fromtype;

    public int appversion;
}
