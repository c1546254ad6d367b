package com.raltanor.headportrait.search.db;

/**
 * 专辑与动画的关系类
 */
public class RComicThemeBean {
}
