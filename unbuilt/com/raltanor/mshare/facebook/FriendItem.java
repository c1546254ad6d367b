/*
 * Builds a friend record from a JSON object with id and name, taking the picture URL from the
 * nested picture.data.url path.
 */
package com.raltanor.mshare.facebook;

import org.json.JSONObject;

public class FriendItem {
    private String id;
    private String name;
    private String pictureUrl;

    private FriendItem(JSONObject jsonObject){
        this.id = Utils.getString(jsonObject, "id");
        this.name = Utils.getString(jsonObject, "name");

        // The URL sits two objects deep, so picture and then its data object are looked up in turn
        // before url is read.
        JSONObject pictureObject = Utils.getJSONObject(jsonObject,"picture");
        JSONObject dataObj = Utils.getJSONObject(pictureObject,"data");
        this.pictureUrl = Utils.getString(dataObj,"url");
    }

    public static FriendItem fromJson(JSONObject jsonObject){
        return new FriendItem(jsonObject);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
