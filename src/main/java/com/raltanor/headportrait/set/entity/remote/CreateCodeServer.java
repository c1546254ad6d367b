/*
 * Response fields for a created validate code, its account id and a timeout in seconds.
 */
package com.raltanor.headportrait.set.entity.remote;

public class CreateCodeServer {
    public int StatusCode;
    public String Description;
    public String ValidateCode;
    public String AccountUID;
    public int TimeoutSec;
}
