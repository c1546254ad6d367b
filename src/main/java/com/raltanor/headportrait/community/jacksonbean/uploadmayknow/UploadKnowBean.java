/*
 * Status code and description; StatusSuccess is static, shared by all instances and starts at 0.
 */
package com.raltanor.headportrait.community.jacksonbean.uploadmayknow;

public class UploadKnowBean {
    public static int StatusSuccess;
    public int StatusCode;
    public String Description;
}
