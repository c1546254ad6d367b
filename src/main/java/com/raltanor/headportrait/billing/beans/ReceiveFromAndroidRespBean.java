/*
 * Carries the status code and description that the pay-back post returns.
 */
package com.raltanor.headportrait.billing.beans;

public class ReceiveFromAndroidRespBean {

    public int StatusCode;
    public String Description;
}
