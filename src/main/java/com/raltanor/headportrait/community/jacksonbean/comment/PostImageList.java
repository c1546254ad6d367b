/*
 * Builds a list of Imagelist entries from a JSON object string whose imagelist key holds an array.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostImageList {
    public  List<Imagelist> imagelist=new ArrayList<Imagelist>();

    /**
     * When imagelist is absent, the list stays empty. Otherwise each element's text goes to
     * Imagelist.readValue, and any JSONException thrown there ends the parse with nothing
     * returned.
     */
    public static PostImageList readValue(String value) throws JSONException{
        PostImageList postImageList=new PostImageList();
        JSONObject jsonobj=new JSONObject(value);
        if(jsonobj.opt("imagelist")!=null){
            String imagelistvalue = jsonobj.getString("imagelist");
            JSONArray array=new JSONArray(imagelistvalue);

            for(int i=0;i<array.length();i++){
                Imagelist imagelist=Imagelist.readValue(array.getString(i));
                postImageList.imagelist.add(imagelist);
            }
        }
        return postImageList;

    }
}
