package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 添加标签返回的结果
 */
public class AddTag {
    public String Description;
    public int StatusCode;
    public String TagUID;
}
