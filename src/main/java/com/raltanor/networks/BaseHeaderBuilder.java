package com.raltanor.networks;

import java.util.Map;

import okhttp3.Request;

/**
 * Header 自动构造体
 */
public abstract class BaseHeaderBuilder {
    /**
     * 构造请求头
     */
    public abstract void BuildBaseHeader(Request.Builder builder);

    /**
     * 构造请求参数
     */
    public abstract Map<String,String> GetBaseParams();
}
