/*
 * Holds a resource list, which starts empty rather than null, together with a description and a
 * status code, all as public fields.
 */
package com.raltanor.headportrait.emoticon.entitys.responsebean.response;

import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.ArrayList;
import java.util.List;

public class LastedEmoticonResponse {
    public List<ResourceLst> ResourceLst = new ArrayList<>();
    public String Description;
    /**
     * Boxed, so it can be null when unset.
     */
    public Integer StatusCode;
}
