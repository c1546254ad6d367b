/*
 * Holds a subset of ND_OneKeyResponeseBean's fields: FaceUID, the two data URLs, status code and
 * description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class ND_OneKeyResponeseBean4Change {
    public String FaceUID ;
    public String Description ;
    public String FaceColorDataUrl ;
    public String FaceBlackDataUrl ;
    public int StatusCode ;
}
