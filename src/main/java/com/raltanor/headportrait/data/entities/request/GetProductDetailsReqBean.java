/*
 * Request body for product details: language and appversion are read once when the object is
 * built, while localtime and test stay null unless a caller sets them.
 */
package com.raltanor.headportrait.data.entities.request;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

public class GetProductDetailsReqBean {
    public int themeid;
    public int dataversion = 1;//商品的dataversion，目前就是1
    public String language = LanguageManager.getCurrentLanguageCode();
    public String fromtype = "Android";
    public int appversion = Util.getVersionCode();
    public int coreid = 5;
    public boolean getall = true;//是否获取所有资源
    public String localtime;//时间对比，测试阶段用
    public String test;//是否是测试包

}
