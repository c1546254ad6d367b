/*
 * Plain data holder pairing an integer status code and a description with a ResourceLst list that
 * starts empty.
 */
package com.raltanor.datas.entities.local.resources;

import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.ArrayList;
import java.util.List;

public class ResourceDataBean {
    public static final int STATUS_CODE_SUCCESS = 80005;
    public int StatusCode;
    public String Description;
    public List<ResourceLst> ResourceLst=new ArrayList<ResourceLst>();
}
