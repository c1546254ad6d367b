/*
 * A plain data holder for one material: its version, resource ID, parent index, colours, icon and
 * image paths, key frame index and hot-point flag. Every field is public and has no validation.
 */
package com.raltanor.datas.entities;

import com.raltanor.datas.BaseClientProvider;

public class MaterialBean {

    //版本
    public int version;
    //资源名称
    public String resID;
    //父索引号
    public int parID;
    //语言
    public String language;
    //背景颜色
    public String backgroundColor;
    //线条颜色
    public String lineColor;
    //图标路径
    public String iconPath;
    //黑白路径
    public String materialBlackPath;
    //彩色路径
    public String materialColorPath;
    //关键帧图片位置
    public int keyFrameIndex;
    //图标ＲＧＢ值
    public String iconRGBValue;
    //标示是否有热点
    public boolean hasHotPoint;

    public MaterialBean() {
    }

    /**
     * The language is copied from the provider. A null provider throws NullPointerException, and
     * the no-argument constructor leaves language null.
     */
    public MaterialBean(BaseClientProvider clientProvider) {
        this.language = clientProvider.getLanguage();
    }

}
