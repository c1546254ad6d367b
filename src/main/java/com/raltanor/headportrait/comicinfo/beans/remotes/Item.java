package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * @describe 收藏实体
 */
public class Item {


    /**
     * These are string codes, but Type is an int. Compare using String.valueOf(Type).
     */
    public static final String COMIC = "1";
    public static final String EMOTICON = "2";

    public String CoreID;//资源的唯一标识符
    public String FavoriteUID;//收藏的唯一标识
    public String ResNumber;//资源编号
    public String Url;//收藏的地址
    public String ThemeID;//资源主题ID
    public int Type;//当前收藏类型，1：漫画 2：表情

}
