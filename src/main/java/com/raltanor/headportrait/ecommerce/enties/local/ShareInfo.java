/*
 * Share request data added to the base order fields: token, platform, product ids, source type,
 * device id and app version. Its state stays null.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class ShareInfo extends BaseOrderInfo {
    public String Token;
    public String SharePlatform;
    public String ProductId;
    public String MainProductId;
    public String FromType;
    public String DeviceId;
    public String AppVersion;
}
