/*
 * Holds a resource name along with the current language code, an "Android" tag and the app version
 * code, all set at construction.
 */
package com.raltanor.headportrait.emoticon.entitys.responsebean;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

public class GetResAdvRequestBean {

    public String resName;
    public String language = LanguageManager.getLanguageCode();
    public String fromtype = "Android";
    public int appversion = Util.getAppVersionCode();

}
