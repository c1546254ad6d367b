/*
 * Holds a bubble resource's bitmap and JSON, and derives its text area from that JSON.
 */
package com.raltanor.headportrait.text;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装qp资源属性
 */
public class QPResourceItem {
    public Bitmap bitmap;
    public JSONObject json;
    public int[] textArea;

    /**
     * Reads the textArea object's four corners into an array ordered x1, y1, x2, y2, x3, y3, x4,
     * y4; with json null the array is left unchanged, and a missing key throws JSONException.
     */
    public void parseTextArea() throws JSONException {

        if (json != null) {

            JSONObject temp = json.getJSONObject("textArea");
            textArea = new int[]{temp.getInt("x1"), temp.getInt("y1"),

                    temp.getInt("x2"), temp.getInt("y2"), temp.getInt("x3"),
                    temp.getInt("y3"),

                    temp.getInt("x4"), temp.getInt("y4")};
        }
    }
}
