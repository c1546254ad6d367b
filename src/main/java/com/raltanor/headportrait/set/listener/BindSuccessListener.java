package com.raltanor.headportrait.set.listener;

/**
 * 绑定成功监听
 */
public abstract class BindSuccessListener extends VisitorCallBack{

}
