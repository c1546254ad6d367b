/*
 * Four string fields for a feedback upload: user name, contact, content and type.
 */
package com.raltanor.headportrait.set.entity.local;

/**
 * Feedback
 */
public class UploadFBBean {
    public String UserName;
    public String Contact;
    public String Content;
    public String SType;
}
