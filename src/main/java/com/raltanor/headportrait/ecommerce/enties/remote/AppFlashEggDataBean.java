/*
 * Describes one page entry: id, version, start and expiry timestamps kept as strings, type, image
 * URL, parameter, cooldown, description, detail and data type.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class AppFlashEggDataBean {
    public int ID;
    public int Version;
    public String PageStartAt;
    public String PageExpireAt;
    public String PageType;
    public String PageImageUrl;
    public String PageParam;
    public int PageCooldown;
    public String PageDescription;
    public String PageDetail;
    public int DataType;
}
