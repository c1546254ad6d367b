/*
 * Parses a JSON object string into a type string and a list of At entries.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

import com.raltanor.headportrait.community.jacksonbean.basebean.At;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCommentedUID {
    public String type="at";
    public List<At> at=new ArrayList<At>();

    /**
     * Throws JSONException when "type" is missing. When "at" is absent the list stays empty;
     * otherwise its text is parsed again as a JSON array, and each element's string is passed to
     * At.readValue in array order.
     */
    public static CCommentedUID readValue(String value) throws JSONException{
        CCommentedUID innerpic=new CCommentedUID();
        JSONObject json=new JSONObject(value);
        innerpic.type=json.getString("type");
        if(json.opt("at")!=null) {
            JSONArray array = new JSONArray(json.getString("at"));
            for (int i = 0; i < array.length(); i++) {
                At at = At.readValue(array.getString(i));
                innerpic.at.add(at);
            }
        }
        return innerpic;
    }
}
