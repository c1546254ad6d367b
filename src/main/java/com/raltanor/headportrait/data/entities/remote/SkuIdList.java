/*
 * Links a resource to its store product ID on one platform.
 */
package com.raltanor.headportrait.data.entities.remote;

public class SkuIdList {
    public String PlatForm;//平台 Android，iOS
    public String PlatFormID;//平台商品id
    public String ResName;
}
