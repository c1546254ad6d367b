/*
 * Pairs an array of ProductInfo records with status, paging and sort fields, kept as plain public
 * fields with no logic.
 */
package com.raltanor.headportrait.studio.request.bean;

/**
 * 说明：商品列表数据返回信息
 */

public class ProductInfosResultBean {

    public ProductInfo[] Data;

    public String Description;

    public int StatusCode;

    public boolean HasMore;

    public int SortType;

    public int PageSize;

    public int Dicrection;

    public boolean IsMySelfShop;
}
