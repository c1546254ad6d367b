/*
 * Single-method callback: success() takes no arguments and returns nothing.
 */
package com.raltanor.headportrait.set.listener;

/**
 * 登录成功监听
 */
public interface LoginSuccessListener {
   void success();
}
