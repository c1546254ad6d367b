/*
 * Opens the cash question web page by setting the fields its HtmlActivity parent uses and then
 * letting the parent create the page.
 */
package com.raltanor.headportrait.ecommerce.cash;

import android.os.Bundle;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.HtmlActivity;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class CashQuestionActivity extends HtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ifGetIntent = false;
        isLoading = false;
        strComeFrom = "comfrom";
        htmlActivityType_ordinal = HtmlUtils.HtmlActivityType.CASH_QUESTION_ACTIVITY.ordinal();
        ifHasTitle = true;
        int verCode = Util.getVersionCode(this);
        String lang = LanguageManager.getLanguage();
        // Appends the version code, version name and current language as query parameters after a
        // "?" that is always added to the stored CashUserAgreementURL value.
        url = SharedPreferencesManager.getInstance().getString2("CashUserAgreementURL") + "?ver=" + verCode + "&versionName=" + Util.getVersionName(context) +"&lang=" + lang;
        // The fields are set before super.onCreate so they are already in place when the parent's
        // creation runs.
        super.onCreate(savedInstanceState);
    }
}
