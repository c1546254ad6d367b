/*
 * Plain data holder pairing a tag type with the owning theme's id.
 */
package com.raltanor.headportrait.classification.bean;

/**
 * 定义关于主题分类下的标签属性数据
 */
public class ClTagBean {
    public static final int VALUE_FALSE=0;
    public static final int VALUE_TRUE=1;

    public long themeId;   //属于哪个主题的标签
    public int tag;        //标签类型
}
