/*
 * Reply base carrying a numeric status code and its description text.
 */
package com.raltanor.headportrait.set.entity.remote;

/**
 * 远程
 */
public class BaseBean {
    public int StatusCode;
    public String Description;
}
