/*
 * Banner data: product type, background and resource IDs, headers and paths, plus the current head
 * selection and local paths.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.Header;

import java.util.LinkedHashMap;
import java.util.List;

public class BannerBean{
    public int productType;
    public String bgId;
    public String resId;
    public List<Header> header;
    public String SourcePath;
    public String IcoPath;
    public String resColorSourcePath;
    public int Version;

    /**
     * LinkedHashMap keeps the keys in insertion order when iterated.
     */
    public LinkedHashMap<String,String> headIDMap=new LinkedHashMap<>();

    /**
     *  对应界面上面的紫色小长方形，前面的数字怎么来的
     */
    public String[] CurrentSelectedHeadStrs;
    /**
     * The three current-selection fields stay null until a head is selected.
     */
    public String CurrentSelectedHeadUID=null;
    public String CurrentSelectedResID = null;
    public String CurrentSelectedHeadStr = null;

    public String localBgPath;


    public String[] localIndex;
}
