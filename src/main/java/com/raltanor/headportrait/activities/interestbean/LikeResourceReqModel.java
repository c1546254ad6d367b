/*
 * Request fields for fetching a page of resources; every field is a string except pagesize, which
 * has no default here.
 */
package com.raltanor.headportrait.activities.interestbean;

public class LikeResourceReqModel {
    public String appversion;
    public String fromtype;
    public String gettype;
    public String language;
    public String token;
    public String lastresname;
    public int pagesize;
}
