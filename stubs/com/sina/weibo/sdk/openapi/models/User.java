// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// A Weibo user, read from the JSON the users API returns.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String name;
    public String gender;
    public String avatar_large;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("idstr", object.optString("id", null));
            user.name = object.optString("name", null);
            user.gender = object.optString("gender", null);
            user.avatar_large = object.optString("avatar_large", null);
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
