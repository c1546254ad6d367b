package com.raltanor.facebookutil;

/**
 * The Facebook account a sign-in gave.
 */
public class FacebookUser {
    public String id;
    public String name;
}
