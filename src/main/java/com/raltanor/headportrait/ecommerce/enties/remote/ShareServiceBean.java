/*
 * Holds only the status code and description that the share service returns.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

/**
 * 分享服务所对应的实体类
 */
public class ShareServiceBean {

    public Integer StatusCode;
    public String Description;
}
