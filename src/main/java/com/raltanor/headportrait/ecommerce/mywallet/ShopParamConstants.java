/*
 * Holds shop enums; SetPasswordType tells NEW apart from RESET.
 */
package com.raltanor.headportrait.ecommerce.mywallet;

/**
 * 商城中使用的数据中使用的枚举等
 */
public class ShopParamConstants {

    public static enum SetPasswordType{
        NEW, RESET
    }

}
