/*
 * Callback whose success receives a single string URL argument.
 */
package com.raltanor.headportrait.set.listener;

/**
 * 更新头像
 */
public interface UpdateHeadListener {
    void success(String url);
}
