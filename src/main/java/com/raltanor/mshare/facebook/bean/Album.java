/*
 * Holds one album's id, name, type, photo count and cover photo id, read once from a JSON object
 * through fromJson; the fields are not changed after construction.
 */
package com.raltanor.mshare.facebook.bean;

import com.raltanor.mshare.facebook.Utils;

import org.json.JSONObject;

public  class Album {

    private String id;
    private String name;
    private String type;
    private int count;
    private String coverPhotoId;

    private Album(JSONObject albumJson) {
        id = Utils.getString(albumJson, "id");
        name = Utils.getString(albumJson, "name");
        type = Utils.getString(albumJson, "type");
        count = Utils.getInt(albumJson, "count");
        // The cover id comes from the nested cover_photo object's id key, not from the top-level
        // id, which is the album's own.
        JSONObject cover = Utils.getJsonObject(albumJson, "cover_photo");
        coverPhotoId = Utils.getString(cover, "id");
    }

    public static Album fromJson(JSONObject json) {
        return new Album(json);
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
