package com.raltanor.headportrait.data.entities.remote;

/**
 * A theme's resources as a product (Item.ResourceLst, with its title and price when it has one),
 * in the older form that the emoticon theme screen reads.
 */
public class PayItemDetails {
    public GetProductResourcesBean Item;
}
