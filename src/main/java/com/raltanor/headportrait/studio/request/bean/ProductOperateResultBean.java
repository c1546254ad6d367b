/*
 * Carries a status code, a description and a string payload as plain public fields.
 */
package com.raltanor.headportrait.studio.request.bean;

/**
 * 说明：店铺商品操作返回
 */

public class ProductOperateResultBean {

    public String Data;

    public int StatusCode;

    public String Description;
}
