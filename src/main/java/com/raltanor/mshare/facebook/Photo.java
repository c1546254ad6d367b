/*
 * Builds a photo record from a JSON object by copying its id, source and picture string fields
 * through Utils.getString, and exposes getters for source and picture.
 */
package com.raltanor.mshare.facebook;

import org.json.JSONObject;

public class Photo {
    private String id;
    private String source;
    private String picture;

    private Photo(JSONObject jsonObject){
        this.id = Utils.getString(jsonObject, "id");
        this.source = Utils.getString(jsonObject, "source");
        this.picture = Utils.getString(jsonObject,"picture");

    }

    /**
     * Only the three extracted strings are kept, with no reference to the JSON object.
     */
    public static Photo fromJson(JSONObject jsonObject){
        return new Photo(jsonObject);
    }

    public String getSource() {
        return source;
    }

    public String getPicture() {
        return picture;
    }
}
