/*
 * Callback pair for a user cancel and a failure carrying a message.
 */
package com.raltanor.mshare.facebook.listeners;

/**
 * 基础接口，有取消和失败两个消息回调
 */
public interface OnBaseListener {


    /**
     * 用户取消
     */
    void onCancel();

    public void onError(String errMsg);
}
