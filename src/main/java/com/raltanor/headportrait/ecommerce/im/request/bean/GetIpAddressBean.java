/*
 * Holds a response code and message, plus a server id, an address string and an integer port.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 获取ip实体类
 */
public class GetIpAddressBean {

    /**编码*/
    public int Code=20 ;

    /**消息*/
    public String Message;

    /*IP地址*/
    public String ipAddress;

    public String serverId;

    /**
     * IP端口号
     */
    public int port;
}
