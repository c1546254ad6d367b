/*
 * Response with the same shape as HotResourceResultModel: a status code, a description and a list
 * of ResourceLst entries.
 */
package com.raltanor.headportrait.activities.interestbean;

import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.List;

public class LikeResourceRspModel {
    public String Description;
    public List<ResourceLst> ResourceLst;
    public int StatusCode;
}
