/*
 * Opens the wallet rules page as a web view. It sets the HtmlActivity fields and builds the URL
 * from the stored "WalletRulesURL", adding the app's version code, version name and current
 * language as query parameters. All of these fields are assigned before super.onCreate runs.
 */
package com.raltanor.headportrait.ecommerce.mywallet;

import android.content.Context;
import android.os.Bundle;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.HtmlActivity;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

/**
 * 问题提问
 */
public class MyWalletQuestionActivity extends HtmlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ifGetIntent = false;
		isLoading = false;
		strComeFrom = "comfrom";
		htmlActivityType_ordinal = HtmlUtils.HtmlActivityType.MYWALLET_QUESTION_ACTIVITY.ordinal();
		ifHasTitle = true;
		int ver = Util.getVersionCode((Context) this);
		String curLang = LanguageManager.getLanguage();
		// With version code 12, version name "1.2" and language "en", the suffix is
		// "?ver=12&versionName=1.2&lang=en".
		String url_add = "?ver=" + ver + "&" + "versionName=" + Util.getVersionName((Context) context) + "&lang=" + curLang;
		url = SharedPreferencesManager.getInstance().getString2("WalletRulesURL") + url_add;
		super.onCreate(savedInstanceState);
	}
}
