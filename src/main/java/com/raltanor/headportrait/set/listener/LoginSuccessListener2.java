/*
 * Same shape as LoginSuccessListener: one no-argument success() method.
 */
package com.raltanor.headportrait.set.listener;

/**
 * 登录成功监听
 */
public interface LoginSuccessListener2 {
    void success();
}
