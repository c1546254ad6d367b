/*
 * Request fields for fetching a page of resources, with the page size defaulting to 50 entries.
 */
package com.raltanor.headportrait.activities.interestbean;

public class HotResourceRequestModel {
    public String GetType;
    public String LastResName;
    public int pagesize = 50;
    /**
     * 类别
     */
    public int ResType;
}
