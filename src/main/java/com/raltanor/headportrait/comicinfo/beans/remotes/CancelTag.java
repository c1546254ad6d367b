/*
 * Public-field holder for a response's StatusCode and Description, with no logic.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

public class CancelTag {
    public String Description;//取消标签收藏返回的描述
    public int StatusCode;//取消标签收藏返回的状态码
}
