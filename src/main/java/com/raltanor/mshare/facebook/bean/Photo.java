/*
 * Reads a photo's id, source and picture strings once from a JSON object through fromJson; only
 * source and picture have getters, and no field changes afterwards.
 */
package com.raltanor.mshare.facebook.bean;

import com.raltanor.mshare.facebook.Utils;

import org.json.JSONObject;

public  class Photo {

    private String id;
    private String source;
    private String picture;

    private Photo(JSONObject json) {
        id = Utils.getString(json, "id");
        source = Utils.getString(json, "source");
        picture = Utils.getString(json, "picture");
    }

    public static Photo fromJson(JSONObject json) {
        return new Photo(json);
    }


    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

}
