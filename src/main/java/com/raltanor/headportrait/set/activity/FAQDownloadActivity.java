/*
 * Shows a help page in a WebView and keeps its own back stack of visited URLs in urlList, so the
 * back key steps through pages before it closes the activity. onCreate builds the page URL from
 * the app's version code, version name and language, then wires the chrome client, the download
 * listener, the page client and two JavaScript bridges, and loads the first page. Every path that
 * changes urlList locks on the list, and the code that pops entries keeps at least one URL in it.
 * lastLoadTime is shared between page loads and back navigation so that quick redirects replace
 * the last entry instead of adding one.
 */
package com.raltanor.headportrait.set.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.headportrait.webview.listener.WebViewJsInterface;
import com.raltanor.headportrait.webview.util.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.util.ErrorUtil;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class FAQDownloadActivity extends BaseActivity {

	/**
	 * Set to the instance most recently created in onCreate.
	 */
	public static FAQDownloadActivity insatnce;

	private WebView mWebView;
	/**
	 * Back stack of page URLs, with the current page last; it is created before the first load
	 * because the listeners read it.
	 */
	private List<String> urlList;
	private String url = "";
	private ProgressBar bar = null;
	private CustomToolbar set_web_title = null;
	private String strComeFrom;
	/**
	 * Time in milliseconds when the activity itself last started a load; a new load within
	 * REDIRECT_TIME_DURING (100 ms) of it counts as a redirect.
	 */
	protected long lastLoadTime = 0l;
	protected static final long REDIRECT_TIME_DURING = 100;


	@SuppressLint({"SetJavaScriptEnabled",
		"AddJavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_download_web);

		mWebView = (WebView) findViewById(R.id.download_web);
		bar = (ProgressBar) findViewById(R.id.web_progress_bar);
		set_web_title = (CustomToolbar) findViewById(R.id.set_web_title);
		bar.setVisibility(View.GONE);


		insatnce = this;
		url = "http://www.photoapp.example/faq.html";
		int ver = Util.getVersionCode(this);
		String lang = LanguageManager.getLanguage();
		// Adds the version code, version name and language as query parameters, so the server can
		// tailor the page.
		url += "?ver=" + ver + "&versionName=" + Util.getVersionName(context) + "&lang=" + lang;
		// Read under the key "comfrom"; closeActivity compares it with "notification".
		strComeFrom = getIntent().getStringExtra("comfrom");
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSeting = mWebView.getSettings();
		webSeting.setUseWideViewPort(true);
		// LOAD_NO_CACHE makes every visit fetch the page from the network.
		webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSeting.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setDownloadListener(new DownloadListener() {
			/**
			 * Notify the host application that a file should be downloaded
			 * @param url          The full url to the content that should be downloaded
			 * @param userAgent        the user agent to be used for the download.
			 * @param contentDisposition  Content-disposition http header, if
			 *           present.
			 * @param mimetype       The mimetype of the content reported by the server
			 * @param contentLength    The file size reported by the server
			 */
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A link that turns out to be a download was already pushed by
				// shouldOverrideUrlLoading, so it is popped again while at least one page remains,
				// and the stalled load is stopped.
				synchronized (getUrlList(FAQDownloadActivity.this)) {
					if (getUrlList(FAQDownloadActivity.this).size() > 1) {
						getUrlList(FAQDownloadActivity.this).remove(getUrlList(FAQDownloadActivity.this).size() - 1);
					}
				}
				getWebView(FAQDownloadActivity.this).stopLoading();
			}
		});
		mWebView.setWebViewClient(new BasicWebViewClientEx(this.context) {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error page is loaded directly and so is not pushed, which leaves the failing
				// URL last in urlList for notNetRetry to reload.
				String errorPage = ErrorUtil.getErrorPageUrl(errorCode);
				getWebView(FAQDownloadActivity.this).loadUrl(errorPage);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Mail and phone links are passed to openOutside, and its result is returned.
				if (url.contains("mailto") || url.contains("tel:")) {
					return com.raltanor.headportrait.webview.BasicWebViewClientEx.openOutside(context, url);
				}
				// APK links go to the system through ACTION_VIEW, not into this view.
				if (url.contains(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				} else {
					synchronized (getUrlList(FAQDownloadActivity.this)) {
						long redirectTime = System.currentTimeMillis();
						// a load that follows the previous one this quickly is a redirect: replace the last entry
						if (redirectTime - lastLoadTime < REDIRECT_TIME_DURING) {
							getUrlList(FAQDownloadActivity.this).remove(getUrlList(FAQDownloadActivity.this).size() - 1);
						}
						getUrlList(FAQDownloadActivity.this).add(url);
					}
					// Returning true means the WebView does not load the URL itself, so it is
					// loaded here and the time is recorded afterwards.
					view.loadUrl(url);
					lastLoadTime = System.currentTimeMillis();
				}
				return true;
			}
		});
		mWebView.addJavascriptInterface(new FAQJsJumpInterface(), "FAQJumpInterface");

		mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
			@Override
			public void notNetRetry() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// JavaScript bridge calls do not run on the UI thread, so the retry is
						// posted there, and it reloads the last recorded URL.
						getWebView(FAQDownloadActivity.this).loadUrl((String) getUrlList(FAQDownloadActivity.this).get(getUrlList(FAQDownloadActivity.this).size() - 1));
					}
				});
			}
		}), "WebViewJsInterface");
		urlList = new ArrayList<>();
		urlList.add(url);
		mWebView.loadUrl(url);

		set_web_title.setTitleListener(new CustomToolbar.TitleOnClickListener() {
			@Override
			public void setLeftViewListener() {
				finishActivity(FAQDownloadActivity.this);
			}
			@Override
			public void setRightViewShareListener() {
			}

			@Override
			public void setRightViewListener() {
			}

		});
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Print.d("Progress", "Progress", "" + newProgress);
			// The bar stays visible until progress reaches WebViewJsInterface.defaultValue.
			if (newProgress >= WebViewJsInterface.defaultValue) {
				getBar(FAQDownloadActivity.this).setVisibility(View.GONE);
			} else {
				getBar(FAQDownloadActivity.this).setVisibility(View.VISIBLE);
			}
		}
	}

	static ProgressBar getBar(FAQDownloadActivity act) {
		return act.bar;
	}

	static WebView getWebView(FAQDownloadActivity act) {
		return act.mWebView;
	}

	static CustomToolbar getWebTitle(FAQDownloadActivity act) {
		return act.set_web_title;
	}

	/**
	 * Static accessors like this one give the inner and anonymous classes access to the activity's
	 * private fields.
	 */
	static List getUrlList(FAQDownloadActivity faq) {
		return faq.urlList;
	}

	static void finishActivity(FAQDownloadActivity faq) {
		faq.closeActivity();
	}



	private void closeActivity() {
		if (null != strComeFrom && strComeFrom.equals("notification")) {
			finish();
		} else {
			finish();
		}

	}

	/**
	 * Precondition: urlList holds at least two entries, which onBackPressed checks. Example: [A,
	 * B, C] drops C and loads B. Setting lastLoadTime makes a quick redirect from B replace B.
	 */
	private void doBackWeb() {
		synchronized (urlList) {
			urlList.remove(urlList.size() - 1);
			String url = urlList.get(urlList.size() - 1);
			lastLoadTime = System.currentTimeMillis();
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (null != urlList && urlList.size() > 1) {
			doBackWeb();
		} else {
			closeActivity();
		}
	}

	/**
	 * Shows the given text in a one-line notification dialog over this activity.
	 */
	public class WebViewHandleFactory {
		public void info(String info) {
			UIUtil.getInstance().showDialog(FAQDownloadActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, info, null
			);
		}
	}

	class FAQJsJumpInterface {
		@JavascriptInterface
		public void setTitle(String title) {
			if (title != null) {
				try {
					// Called from JavaScript on a background thread, so the title change is posted
					// to the toolbar's UI thread, and a null title leaves it unchanged.
					getWebTitle(FAQDownloadActivity.this).post(new Runnable() {
						@Override
						public void run() {
							getWebTitle(FAQDownloadActivity.this).setTitle(title);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
