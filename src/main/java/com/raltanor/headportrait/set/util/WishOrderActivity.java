/*
 * Opens a web page without a title bar at the address stored under WishlistURL. The app's version
 * code, version name and current language are appended as query parameters before handing over to
 * HtmlActivity.
 */
package com.raltanor.headportrait.set.util;

import android.os.Bundle;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class WishOrderActivity extends HtmlActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ifGetIntent = false;
        isLoading = false;
        strComeFrom = "comfrom";
        htmlActivityType_ordinal = HtmlUtils.HtmlActivityType.WISH_ORDER_ACTIVITY.ordinal();
        ifHasTitle = false;
        int ver = Util.getVersionCode(this);
        String lauguage = LanguageManager.getLanguage();
        // Unlike ShopCerticationActivity, no first-visit flag is added, so the query ends with the
        // lang parameter.
        url = SharedPreferencesManager.getInstance().getString2("WishlistURL") + "?ver=" + ver + "&versionName=" + Util.getVersionName(this) + "&lang=" + lauguage;;
        super.onCreate(savedInstanceState);
    }


}
