package com.raltanor.headportrait.ecommerce.enties.remote;

public class Region {
    public int Id;
    public String CountryCode;
    public String Name;
    /**
     * Holds another Region's Id, so regions link upward through their parents.
     */
    public int ParentId;

    /**
     * Id	区域编码
     * CountryCode 国际代码：CN,US.....
     * Name	区域名称
     * ParentId	上级编码
     */
}
