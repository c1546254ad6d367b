/*
 * Holds the state of one bubble added to the drawing surface as public mutable fields: its text or
 * image, type, attached heads, transform matrix, render data and display flags. No methods copy,
 * check or guard any of these fields.
 */
package com.raltanor.headportrait.acreategifs;

import android.graphics.Matrix;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.SSRenderBean;

import java.util.ArrayList;

/**
 * 添加view时
 *
 */
public class DrawBean {
    //气泡文字
    public String text;
    //气泡图
    public String imagePath;
    //气泡类型
    public int resourceType;
    //头的ID
    public ArrayList<HeadInfoBean> headInfoBeans;
    //每个气泡的matrix矩阵
    public Matrix matrix;
    //渲染信息的bean对象
    public SSRenderBean renderBean;
    //社区信息bean
    public SocialSend_ItemLayoutStructure2 layoutStructure;
    //气泡来源 自定义气泡/表情包
    public String source;
    /**
     * Starts unselected. Booleans below without an initialiser also start false by Java's field
     * default.
     */
    public boolean isSelected = false;
    public boolean isFlip;
    public boolean bold = false;
    public boolean italic = false;
    public String resourceCode;
    public String headGender;
    public boolean hasGif;
    public boolean isHDCartoon;
    // how DrawControl fits the picture: to the width, and shrunk
    public boolean fitWidth;
    public boolean shrink;
}
