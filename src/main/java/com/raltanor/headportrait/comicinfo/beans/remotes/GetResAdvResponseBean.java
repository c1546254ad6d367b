package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * response  获取看图界面广告的bean
 */
public class GetResAdvResponseBean {
    //状态码 1000 成功
    public int StatusCode;

    //状态码描述
    public String Description;

    //广告名称
    public String AdvContent;

    //广告图片路径
    public String AdvPicPath;

    //广告链接
    public String LinkUrl;

    //底部提示
    public String BottonContent;

}
