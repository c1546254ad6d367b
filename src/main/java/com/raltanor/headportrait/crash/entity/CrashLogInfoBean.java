/*
 * Crash record pairing a system key with its CrashLogBean details for JSON serialization.
 */
package com.raltanor.headportrait.crash.entity;

public class CrashLogInfoBean {
    public String systemKey;
    public CrashLogBean extend;
}
