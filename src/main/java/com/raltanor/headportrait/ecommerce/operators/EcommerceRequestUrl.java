/*
 * Resolves the e-commerce endpoint URLs once, in a static initializer that runs the first time the
 * class is used. When Util.isTestServer is set, it assigns fixed test server URLs. Otherwise it
 * reads each URL from SharedPreferencesManager under its own key.
 */
package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class EcommerceRequestUrl {
    public static String uploadUrl = "";
    public static String productListUrl = "";
    public static String productDetailUrl = "";
    public static String addCommentUrl = "";
    public static String recommendUrl = "";
    public static String createTraceUrl = "";


    static {
        if (Util.isTestServer) {
            uploadUrl = "http://203.0.113.10:8081/api/Upload/PostData";
            productListUrl = "http://203.0.113.10:55000/product/GetOnsellProductlist.ashx";
            productDetailUrl = "http://203.0.113.10:55000/product/GetProductDetail.ashx";
            addCommentUrl = "http://203.0.113.11:59000/productcomment/addproductcomment.ashx";
            recommendUrl = "http://203.0.113.10:55000/api/Recommend/GetRecommendProduct";
            // This URL ends with a question mark, so callers append query parameters straight
            // after it.
            createTraceUrl = "http://203.0.113.12:8080/imMobile/itemTraceController/createTrace.do?";
        } else {
            // Only the preference values present at class load are used. A preference written
            // later is not picked up unless a field is reassigned.
            uploadUrl = SharedPreferencesManager.getInstance().getString2("Upload_PostData");
            productListUrl = SharedPreferencesManager.getInstance().getString2("GetOnsellProductlist");
            productDetailUrl = SharedPreferencesManager.getInstance().getString2("GetProductDetail");
            addCommentUrl = SharedPreferencesManager.getInstance().getString2("addproductcomment");
            recommendUrl = SharedPreferencesManager.getInstance().getString2("GetRecommendProduct");
            createTraceUrl = SharedPreferencesManager.getInstance().getString2("add_item_trace");
        }
    }


}
