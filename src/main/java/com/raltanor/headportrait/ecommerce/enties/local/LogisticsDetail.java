/*
 * One tracking step: an id, the operator, the destination and the acceptance time.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class LogisticsDetail {
    public int id;
    public String operator;//操作人
    public String sendDesc;//寄送到哪里
    public String acceptTime;//收件时间
}
