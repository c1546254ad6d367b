/*
 * Holds the cmd and senderName pair that RequestSendMessageBean carries as its extend field. The
 * getters and setters read and write the same public fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 发送消息时，extendinfo的内容
 */
public class ExtendInfo {
    public String cmd;
    public String senderName;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
