package com.raltanor.headportrait.data.entities.remote;

/**
 * A class's resources in the older form that the emoticon theme screen reads (Item.ResourceLst).
 */
public class DetailsInfoModel {
    public GetResourcesBean Item;
}
