/*
 * Holds a response code and the Waiting count returned after joining the queue.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 进入排队的结果实体类
 */
public class GetEnterQueueBean {
    /**响应代码*/
    public int  Code = 20;
    public int Waiting;
}
