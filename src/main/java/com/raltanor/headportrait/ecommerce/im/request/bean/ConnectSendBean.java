/*
 * Carries a sender and a command string as plain public fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

public class ConnectSendBean {
    /**
     * 发送者
     */
    public String sender;
    /**
     * 命令
     */
    public String command;
}
