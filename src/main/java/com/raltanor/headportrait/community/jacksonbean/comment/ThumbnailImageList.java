/*
 * Parses a JSON object string whose imagelist key holds an array into a list of Imagelist entries.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailImageList {

    public List<Imagelist> imagelist=new ArrayList<Imagelist>();

    /**
     * A missing imagelist leaves an empty list. An element that is malformed or lacks a required
     * key makes Imagelist.readValue throw JSONException, so no partial list is returned.
     */
    public static ThumbnailImageList readValue(String value) throws JSONException{
        ThumbnailImageList postImageList=new ThumbnailImageList();
        JSONObject jsonobj=new JSONObject(value);
        if(jsonobj.opt("imagelist")!=null){
            JSONArray array=new JSONArray(jsonobj.getString("imagelist"));

            for(int i=0;i<array.length();i++){
                Imagelist imagelist=Imagelist.readValue(array.getString(i));
                postImageList.imagelist.add(imagelist);
            }
        }
        return postImageList;

    }


}
