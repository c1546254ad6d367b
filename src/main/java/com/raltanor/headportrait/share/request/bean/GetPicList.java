/*
 * Wraps a list of picture entries that starts empty when constructed.
 */
package com.raltanor.headportrait.share.request.bean;

import java.util.ArrayList;

public class GetPicList {
    public ArrayList<GetPicBeans> picList;
    public GetPicList(){
        picList = new ArrayList<GetPicBeans>();
    }
}
