package com.raltanor.headportrait.share.listener;

/**
 * 分享回调接口
 */
public interface ShareResultListener {
    //失败回调
    public void fail();
    //完成回调
    public void finish();
}
