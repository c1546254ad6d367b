/*
 * Request parameters for theme resources, paged by lastthemeid and pagesize.
 */
package com.raltanor.headportrait.emoticon.entitys.requestbean;

public class EmoticonRequestThemeResource {
    public String gettype;
    public int parid;
    public int getrecommend;
    public int lastthemeid;
    public int pagesize;
}
