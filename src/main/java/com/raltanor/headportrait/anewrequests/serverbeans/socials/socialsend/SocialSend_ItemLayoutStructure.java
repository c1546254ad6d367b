package com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend;

/**
 * 描述：分享新接口中的装饰物的结构
 */

public class SocialSend_ItemLayoutStructure {

    /**
     * rotate : -24.3
     * pointY : 904
     * pointX : 522
     * height : 220
     * layer : 6
     * width : 250
     * newHeight : 220
     * newWidth : 250
     * oldWidth : 231
     * oldHeight : 198
     */
    /**
     * width
     * height
     */
    public int width;
    public int height;

    /**
     * pointX
     * pointY
     */
    public int pointX;
    public int pointY;

    /**
     * 旋转
     */
    public float rotate;

    /**
     * layer
     * 装饰物层级
     */
    public int layer;

    /**
     * Sample values: old 231 by 198 becomes new 250 by 220, the same as width and height.
     */
    public int newWidth;
    public int newHeight;

    /**
     * 原始数据
     */
    public int oldWidth;
    public int oldHeight;
}
