package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * @describe 标签收藏需要的类
 */
public class TagItem {

    public String TagUID;//标签的唯一uid
    public String Text;//标签的标题
    /**
     * LanguageType qualifies Text, so a tag's title depends on it.
     */
    public String LanguageType;//语言的标示

}
