/*
 * Status code and description that the server response beans share.
 */
package com.raltanor.datas.entities.remote;

public class ServerBaseBean {
    public int StatusCode; //状态：int
    public String Description; //描述
}
