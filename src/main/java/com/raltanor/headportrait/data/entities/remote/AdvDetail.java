/*
 * An ad shown with a resource: its text, button text, link and icon.
 */
package com.raltanor.headportrait.data.entities.remote;

public class AdvDetail {
    public String AdvContent; //广告内容
    public String BottonContent; //按钮内容
    public String LinkUrl; //跳转链接地址
    public String UserIco; //广告图标，根据之前的接口
}
