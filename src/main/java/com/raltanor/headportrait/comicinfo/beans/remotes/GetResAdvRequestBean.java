package com.raltanor.headportrait.comicinfo.beans.remotes;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

/**
 * request  获取看图界面广告的bean
 */
public class GetResAdvRequestBean {

    //资源唯一标示
    public String resName;
    //语言
    public String language = LanguageManager.getLanguage();
    //版本
    public int appversion = Util.getVersionCode();
    //平台
    public String fromtype = "Android";

}
