/*
 * Response to cancelling a favorite, carrying only a status code and a description.
 */
package com.raltanor.headportrait.emoticon.entitys.responsebean;

public class CancelFavorite {
    public int StatusCode;
    public String Description;
}
