/*
 * Response listing all favorites as Item entries, with status and description.
 */
package com.raltanor.headportrait.emoticon.entitys.response;

import java.util.List;

public class GetAllFavorites {
    public int StatusCode;
    public String Description;
    public List<Item> Items;
}
