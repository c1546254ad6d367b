/*
 * Request body for a resource fetch: the field initializers fill language, app version and fixed
 * values first, and the constructor then sets test and, in test mode, localtime.
 */
package com.raltanor.headportrait.data.entities.request;

import android.content.Context;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetResourceReqBean {

    public int themeid;
    public int dataversion = 0;
    public String language = LanguageManager.getCurrentLanguageCode();
    public String fromtype = "Android";
    public int appversion = Util.getVersionCode();
    public int coreid = 5;
    public boolean getall = false;
    public String localtime;//时间对比，测试阶段用
    public String test;//是否是测试包

    /**
     * localtime is filled only when Util.isTestMode is true and stays null otherwise. test is "1" in one
     * branch and "0" in the other.
     */
    public GetResourceReqBean(Context context){
        if(Util.isTestMode == true){
            localtime = getSystemDataATime();
            test = "1";
        }else{
            test = "0";
        }
    }

    /**
     * mobile时间
     */
    public static String getSystemDataATime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return sdf.format(date);
    }

}
