package com.raltanor.headportrait.set.listener;

/**
 * 游客绑定成功接口
 */
public abstract class VisitorBindSuccessCallBack extends VisitorCallBack{

}
