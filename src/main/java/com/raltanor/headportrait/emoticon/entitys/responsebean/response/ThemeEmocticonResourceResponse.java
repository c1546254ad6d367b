/*
 * Holds a data list that starts empty, plus a description and a primitive status code that
 * defaults to zero.
 */
package com.raltanor.headportrait.emoticon.entitys.responsebean.response;

import com.raltanor.datas.entities.remote.DataList;

import java.util.ArrayList;
import java.util.List;

public class ThemeEmocticonResourceResponse {
    public List<DataList> DataList = new ArrayList<>();
    public String Description;
    public int StatusCode;
}
