package com.raltanor.headportrait.share.listener;

/**
 * 路径获取回调接口
 */
public interface GetPathResultListener {
    //失败回调
    public void fail();
    //成功回调
    public void onPathReady(String path);
}
