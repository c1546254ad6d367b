/*
 * Plain holder of a status code, a description and an Item list that starts as null.
 */
package com.raltanor.headportrait.testresource;

import com.raltanor.headportrait.utils.NotProguard;

import java.util.ArrayList;

@NotProguard
public class RequestTestBean {
    public int StatusCode;

    public String Description;
    public ArrayList<Item> list = null;
}
