/*
 * Holds one product record as plain public fields with no behavior, keeping its price as a float
 * and its creation time as a string.
 */
package com.raltanor.headportrait.studio.request.bean;

/**
 * 说明：商品数据
 */

public class ProductInfo {

    public int Id;

    public String Name;

    public String Description;

    public String CreateTime;

    public String UserName;

    public String UserIcon;

    public int UserId;

    public int ShopId;

    public boolean IsDeleted;

    public int ProductType;

    public float Price;

    public String Poster;

    public int Favorites;

    public boolean IsFavorited;

    public int ProductId;

    public String CartoonCode;
}
