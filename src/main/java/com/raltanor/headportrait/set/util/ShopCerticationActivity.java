/*
 * Opens a titled web page at the address stored under ShopCerticationURL and reuses the
 * WISH_ORDER_ACTIVITY type. The app's version code, version name, current language and a
 * first-visit flag are appended as query parameters before handing over to HtmlActivity.
 */
package com.raltanor.headportrait.set.util;

import android.os.Bundle;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class ShopCerticationActivity extends HtmlActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ifGetIntent = false;
        isLoading = false;
        strComeFrom = "comfrom";
        htmlActivityType_ordinal = HtmlUtils.HtmlActivityType.WISH_ORDER_ACTIVITY.ordinal();
        ifHasTitle = true;
        int ver = Util.getVersionCode(this);
        String lauguage = LanguageManager.getLanguage();
        // Parameters are joined to the stored base with '?', giving for example
        // base?ver=12&versionName=1.2&lang=en.
        url = SharedPreferencesManager.getInstance().getString2("ShopCerticationURL") + "?ver=" + ver + "&versionName=" + Util.getVersionName(this) + "&lang=" + lauguage;;
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // The preference defaults to true when never stored, so the first opening appends
        // first=true and stores false, and every later opening appends first=false.
        boolean isFirst = manager.getBooleanWithDefault("IS_FIRST_ENTRY_SHOPCERTICATION", true);
        if (isFirst){
            url = url + "&first=true";
            manager.putBoolean("IS_FIRST_ENTRY_SHOPCERTICATION", false);
        }else {
            url = url + "&first=false";
        }
        super.onCreate(savedInstanceState);
    }


}
