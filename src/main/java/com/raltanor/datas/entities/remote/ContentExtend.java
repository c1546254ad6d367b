/*
 * Extra layout data for one resource: its layer, picture keywords, placement and text styling,
 * calendar fields and the headers it shows.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class ContentExtend {
    public int GSequence;
    public String CalendarPicPath;
    public LayerInfo LayerInfo;
    /**
     * Starts as an empty list, so it can be iterated before any keywords are added.
     */
    public List<String> PicKeyWords = new ArrayList<>();
    public int HDPic;
    public boolean IsTurn;//镜像
    public String PicLocation;//坐标
    public int FontSize;//字体大小
    public String FontColor;//字体颜色
    public int Angle;//旋转角度
    public String Alpha;//Alpha
    public int GroutTag;//居中
    public String DLocation;//动态文本框地址
    public boolean CalendarPic;//日历
    public String CalDay;//日历-天
    public String CalMonth;//日历-月
    public String CalYear;//日历-年
    public String Color;//颜色

    /**
     * Also starts empty rather than null.
     */
    public List<Header> Header = new ArrayList<>();//表情单头像
}
