/*
 * One property value of a SKU, with its code and ID for the server.
 */
package com.raltanor.datas.entities.remote;

/**
 * 项目中的标签
 */
public class SkuProp{
    public String PropCode;  //自定义属性编号,以便跟服务器通信
    public String PropValue; //自定义属性值的名称
    public int PropValueId; //自定义属性值的Id,用来跟服务器通信
}
