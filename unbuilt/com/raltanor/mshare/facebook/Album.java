/*
 * Builds an album record from a JSON object. It reads id, name and type as strings, reads count as
 * an int, and takes the cover photo's id from the nested cover_photo object.
 */
package com.raltanor.mshare.facebook;

import org.json.JSONObject;

public class Album {
    private String id;
    private String name;
    private int count;
    private String type;
    private String coverPhotoId;

    private Album(JSONObject jsonObject){
        this.id = Utils.getString(jsonObject, "id");
        this.name = Utils.getString(jsonObject, "name");
        this.type = Utils.getString(jsonObject,"type");
        this.count = Utils.getInt(jsonObject,"count");
        // Only the id of the nested object is kept, and the rest of cover_photo is discarded.
        JSONObject coverPhotoObj = Utils.getJSONObject(jsonObject,"cover_photo");
        this.coverPhotoId = Utils.getString(coverPhotoObj,"id");
    }

    public static Album fromJson(JSONObject jsonObject){
        return new Album(jsonObject);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
    public String getType() {
        return type;
    }
    public int getCount() {
        return count;
    }
}
