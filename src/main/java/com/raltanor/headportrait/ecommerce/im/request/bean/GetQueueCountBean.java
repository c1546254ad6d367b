/*
 * Holds a response code and the current Waiting count.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 * 获取排队人数
 */
public class GetQueueCountBean {

    public int Code=20;
    public int Waiting;
}
