/*
 * Both fields are public, unguarded and stay null until a caller assigns them.
 */
package com.raltanor.headportrait.set.entity;

import com.raltanor.headportrait.beanmall.entity.CommitTaskJson;

/**
 * 用来收集 LoginInfoBean 和 CommitTaskJson 的容器
 */
public class LoginAndLoginTask {
    public CommitTaskJson commitTaskJson;
    public LoginInfoBean loginInfoBean;
}
