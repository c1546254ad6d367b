/*
 * Response holding a status code, a description text and a list of ResourceLst entries.
 */
package com.raltanor.headportrait.activities.interestbean;

import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.List;

public class HotResourceResultModel {
    public String Description;
    public List<ResourceLst> ResourceLst;
    public int StatusCode;
}
