/*
 * Response to adding a favorite: its new id, status, description and URL.
 */
package com.raltanor.headportrait.emoticon.entitys.response;

public class AddFavorite {
    public String FavoriteUID;
    public int StatusCode;
    public String Description;
    public String Url;
}
