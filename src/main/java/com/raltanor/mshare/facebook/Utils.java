/*
 * Null-tolerant readers for org.json objects. Each returns the value stored under a key, or a
 * fallback (null, or 0 for getInt) when the object is null, the key is absent or the value cannot
 * be converted, since JSONException is caught silently.
 */
package com.raltanor.mshare.facebook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static String getString(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Because 0 is also the fallback, a missing key, an unconvertible value and a stored 0 all
     * look the same to callers.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
        }
        return 0;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getJSONObject(key);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * If any array element is not an object, the caught exception discards the partial list and
     * null is returned. An empty array yields an empty list, not null.
     */
    public static List<JSONObject> getJsonObjectList(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                if (jsonArray != null) {
                    List<JSONObject> list = new ArrayList<JSONObject>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getJSONObject(i));
                    }

                    return list;
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }
}
