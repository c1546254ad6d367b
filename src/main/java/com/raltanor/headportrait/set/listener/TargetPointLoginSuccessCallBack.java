/*
 * VisitorCallBack subtype adding a package-private isLoginState() hook with empty body.
 */
package com.raltanor.headportrait.set.listener;

/**
 * 登录成功之后到达指定节点
 */
public abstract class TargetPointLoginSuccessCallBack extends VisitorCallBack {

    void isLoginState(){
    }
}
