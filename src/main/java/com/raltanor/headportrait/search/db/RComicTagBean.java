package com.raltanor.headportrait.search.db;

/**
 * 漫画专辑和Tag的关系表
 */
public class RComicTagBean {
}
