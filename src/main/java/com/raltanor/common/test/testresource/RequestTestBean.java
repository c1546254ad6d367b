/*
 * Holds a status code, a description and a list of Item entries; the list starts as null.
 */
package com.raltanor.common.test.testresource;

import com.raltanor.headportrait.utils.NotProguard;

import java.util.ArrayList;

@NotProguard
public class RequestTestBean {
    public int StatusCode;
    public String Description;
    public ArrayList<Item> list = null;
}
