/*
 * Opens the shop legalization intro page in the shared HTML activity by setting HtmlActivity's
 * fields and then letting the base class load the page.
 */
package com.raltanor.headportrait.ecommerce.shoplegalize;

import android.os.Bundle;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.HtmlActivity;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.utils.Util;

public class ShopLegalizeIntroActivity extends HtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ifGetIntent = false;
        isLoading = false;
        strComeFrom = "comfrom";
        htmlActivityType_ordinal = HtmlUtils.HtmlActivityType.SHOP_LEGALIZE_INTRO.ordinal();
        ifHasTitle = false;
        int version = Util.getVersionCode(this);
        String language = LanguageManager.getLanguage();
        // The URL carries the app's version code, version name and current language as query
        // parameters and is passed through BaseRequestUtil.serverUrl.
        url = com.raltanor.networks.BaseRequestUtil.serverUrl("http://172.16.1.87:801/Page/Welcome.html?ver=" + version + "&versionName=" + Util.getVersionName(this) + "&lang=" + language);
        // Called last so that every field above is already set when the base class's onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }

}
