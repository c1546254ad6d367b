package com.raltanor.headportrait.ecommerce.enties.remote;

//地址字段均为taggle标签模式：  CountryCode:国际代码    ProvinceName:省名，   CityName:城市名,  AreaName 地区名
public class Regions {
    /**
     * "CountryCode":"BR", "ProvinceName":"Acre","CityName":"Rio Branco",
     * "AreaName":"Rio Branco",
     * "CountryCode":"BR", "ProvinceName":"acre","CityName":"rio branc",
     * "AreaName":"r - rio branc",
     * "CountryCode":"BR", "ProvinceName":"alagoas","CityName":"macei",
     * "AreaName":"macei - macei",
     */
}
