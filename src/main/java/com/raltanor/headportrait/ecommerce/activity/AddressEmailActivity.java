/*
 * Shows one web page in an in-app WebView. The page address is a base address from shared
 * preferences plus query parameters: language, platform, app version, user token, and the country
 * passed in the intent. Navigation is tracked in the activity's own urlHistory list, not the
 * WebView's history. In-page links are pushed onto it, and downloads and the back button pop from
 * it; back closes the screen once only the start page is left. A JavaScript bridge lets the page
 * reload the start address or close the screen, and a progress bar follows load progress.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AddressEmailActivity extends BaseActivity {
	/**
	 * Full start address. It stays empty until loadIntentData runs, which must happen before
	 * initWebView loads it.
	 */
	private String url = "";
	private WebView webView = null;
	private ProgressBar progressBar = null;
	/**
	 * Time of the last navigation in milliseconds. A link followed less than 100 ms later replaces
	 * the newest history entry instead of adding one.
	 */
	protected long lastNavigateTime;
	/**
	 * Visited addresses, newest last, with the start address first. Every change synchronizes on
	 * the list itself.
	 */
	private List<String> urlHistory = new ArrayList<String>();
	private TextView titleView;
	public static String COUNTRY_ID_KEY = "INTENT_COUNTRY_ID";
	public static String COUNTRY_NAME_KEY = "INTENT_COUNTRY_NAME";
	private String countryId = "";
	private String countryName = "";

	public class WebViewHandleFactory {
	}


	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_all_activity);
		BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);
		// Must come before initWebView, which loads url and makes it the first history entry.
		loadIntentData();
		initWebView();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		titleView = (TextView) findViewById(R.id.set_web_title);

		progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
		progressBar.setVisibility(View.GONE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A link that turns out to be a download was already pushed in
				// shouldOverrideUrlLoading. It is popped here and the load stopped, so the page
				// still shown is again the newest entry.
				synchronized (urlHistory) {
					urlHistory.remove(urlHistory.size() - 1);
				}
				webView.stopLoading();
			}
		});
		WebSettings webSetting = webView.getSettings();
		Util.initWebSettings(webSetting);
		webSetting.setUseWideViewPort(true);//关键点
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new BasicWebViewClientEx(context) {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto and tel links are not loaded in the page
				if (!url.contains("mailto") && !url.contains("tel:")) {
					synchronized (urlHistory) {
						// Two navigations less than 100 ms apart keep only the second, so going
						// back skips the first of them.
						if (System.currentTimeMillis() - lastNavigateTime < 100) {
							urlHistory.remove(urlHistory.size() - 1);
						}
						urlHistory.add(url);
					}
					view.loadUrl(url);
					lastNavigateTime = System.currentTimeMillis();
					return true;
				}
				// mailto and tel links go to openOutside from BasicWebViewClientEx, and its return
				// value tells the WebView whether the link was handled.
				return openOutside(context, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is replaced by a local error page chosen by error code.
				// urlHistory is not changed here.
				String filePath = ErrorUtil.getErrorPage(errorCode);
				webView.loadUrl(filePath);
			}
		});
		TextUtil.adjustTextSize(this, titleView, ScreenConstants.getScreenWidth(), 0);
		synchronized (urlHistory) {
			urlHistory.add(url);
		}
		webView.loadUrl(url);
		webView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
			@Override
			public void notNetRetry() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reloads the start address, not the page that failed. Bridge methods are
						// called off the UI thread, and WebView calls must run on the UI thread,
						// hence runOnUiThread.
						webView.loadUrl(url);
					}
				});
			}

			@Override
			public void finshCurrentPage() {
				super.finshCurrentPage();
				finish();
			}
		}), "WebViewJsInterface");
		webView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
			@Override
			public void notNetRetry() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(url);
					}
				});
			}

			@Override
			public void finshCurrentPage() {
				super.finshCurrentPage();
				finish();
			}
		}), "WebViewJsInterface");
		findViewById(R.id.set_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.Vote_Page_Back);
				goBack();
			}
		});
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Print.d("Progress", "Progress", "" + newProgress);
			// Progress at or above WebViewJsInterface.loadingPercent hides the bar, and anything
			// lower shows it.
			if (newProgress >= WebViewJsInterface.loadingPercent) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

	}

	private void goBack() {
		// With more than one entry, the current page is dropped and the previous one loaded; e.g.
		// [start, a, b] becomes [start, a] and loads a. With only the start entry left, the
		// activity finishes.
		if (null != urlHistory && urlHistory.size() > 1) {
			synchronized (urlHistory) {
				urlHistory.remove(urlHistory.size() - 1);
				String s = urlHistory.get(urlHistory.size() - 1);
				// Stamping the time means a link followed within 100 ms of going back replaces the
				// page just returned to.
				lastNavigateTime = System.currentTimeMillis();

				webView.loadUrl(s);
			}
		} else {
			finish();
		}
	}

	private void loadIntentData() {
		countryId = getIntent().getStringExtra(COUNTRY_ID_KEY);
		countryName = getIntent().getStringExtra(COUNTRY_NAME_KEY);
		url = SharedPreferencesManager.getInstance().getString2("AddressVoteEmail");
		// logged before the parameters are appended so the user token stays out of the log
		Print.i("BaseActivity", "BaseActivity", url);
		// buildUrlParams reads countryId and countryName, so both must be set before this line.
		url += buildUrlParams();
	}

	protected String buildUrlParams() {
		// Only the country id and name are percent-encoded. A missing extra becomes the text
		// "null" through String.valueOf. The language, version and token are inserted as they are.
		String url = "?language=" + LanguageManager.getLanguage() + "&platform=Android&appversion=" + Util.getAppVersion() + "&Token=" + UserInfoManager.instance().getUserToken() + "&CountryId=" + encodeParam(countryId) + "&Country=" + encodeParam(countryName) + "&ProductId=0";
		return url;
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch only falls back
			// to the unencoded value.
			return value;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key uses the same urlHistory stack as the on-screen back button, not
		// WebView.goBack.
		goBack();
	}
}
