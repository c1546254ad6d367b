/*
 * Status code and description around a Profile from this package.
 */
package com.raltanor.headportrait.set.entity.remote;

public class GetProfile {
    public int StatusCode;
    public String Description;
    public Profile Profile;
}
