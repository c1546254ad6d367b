package com.raltanor.headportrait.community.jacksonbean.sendmessage;

/**
 * The answer to a new post: its status (-100 signed out, -9 banned) and the post's id.
 */
public class sendMessage {
    public int StatusCode;
    public String Description;
    public String PostUID;
}
