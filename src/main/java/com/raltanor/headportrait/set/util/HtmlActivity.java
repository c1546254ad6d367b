/*
 * Shows a web page in a WebView with a title bar, two progress bars, a back control and a close
 * control, keeping its own history in urlList instead of the WebView's. onCreate reads the url,
 * loading flag, source and page type from the intent, passes the type to HtmlUtils.setJSInterface,
 * and loads the url as the first history entry. shouldOverrideUrlLoading pushes each followed link
 * except mail, phone and .apk ones, and Back pops an entry in doBackWeb. urlList is changed inside
 * blocks synchronized on itself.
 */
package com.raltanor.headportrait.set.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.webview.listener.WebViewJsInterface;
import com.raltanor.headportrait.webview.util.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.util.ErrorUtil;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class HtmlActivity extends BaseActivity {
	protected WebView mWebView;//webview控件
	protected String url = "";
	/**
	 * Loaded urls, newest last, with index 0 the start url; its size decides whether Back steps
	 * back or closes, and whether the close control shows.
	 */
	private List<String> urlList;//上一页的集合
	private ProgressBar mPropressBar;
	protected boolean isLoading;//页面进度框是否展示
	protected String strComeFrom;//来源，例如 notification
	//跳转的类型，如果有固定的处理逻辑会写在HtmlUtils
	protected int htmlActivityType_ordinal;
	// Pages that set the fields above themselves (before onCreate) turn off reading them from
	// the intent; ifHasTitle shows the title bar.
	protected boolean ifGetIntent = true;
	protected boolean ifHasTitle = true;

	/**
	 * Points to the most recently created instance; it is reassigned in onCreate and cleared in
	 * onDestroy.
	 */
	public static HtmlActivity instance;
	private ProgressBar bar = null;
	private TextView set_web_title = null;
	/**
	 * Two loads closer together than this many milliseconds count as a redirect, and the second
	 * replaces the first in urlList; lastLoadTime holds when the last load was issued.
	 */
	protected static final long REDIRECT_TIME_DURING = 100;
	protected long lastLoadTime;

	private View set_close;
	private View set_rating_goback;
	private View web_line;

	public class WebViewHandleFactory {
		public void info(String info) {
			UIUtil.getInstance().showDialog(HtmlActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, info, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpr_html);
		mWebView = (WebView) findViewById(R.id.content_web);
		bar = findViewById(R.id.bar);
		set_web_title = (TextView) findViewById(R.id.set_web_title);
		mPropressBar = (ProgressBar) findViewById(R.id.content_webProgress);
		bar.setVisibility(View.GONE);
		mPropressBar.setVisibility(View.GONE);

		instance = this;
		urlList = new ArrayList<>();
		if (ifGetIntent) {
		url = getIntent().getStringExtra(HtmlUtils.HTML_URL);
		isLoading = getIntent().getBooleanExtra(HtmlUtils.HTML_IS_LOADING, HtmlUtils.default_is_loading);
		strComeFrom = getIntent().getStringExtra(HtmlUtils.COME_FROM);

		//未传入跳转类型时，使用默认的跳转类型。
		htmlActivityType_ordinal = getIntent().getIntExtra(HtmlUtils.HTML_ACTIVITY_TYPE_ORDINAL, HtmlUtils.HtmlActivityType.DEFAULT_TYPE.ordinal());
		}
		// A missing extra gives null; it becomes empty so urlList and loadUrl never receive null.
		if (url == null) url = "";
		set_web_title.setVisibility(ifHasTitle ? View.VISIBLE : View.GONE);
		//设置JSInterface
		HtmlUtils.setJSInterface(this, htmlActivityType_ordinal, mWebView, set_web_title, urlList);

		mWebView.setHorizontalScrollBarEnabled(false);//去掉WebView水平滚动条
		mWebView.setVerticalScrollBarEnabled(false);//去掉WebView垂直滚动条
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A download stops the page load, and the entry pushed for the link that led here
				// is dropped so Back returns to the page still shown.
				synchronized (urlList) {
					urlList.remove(urlList.size() - 1);
				}
				mWebView.stopLoading();
			}
		});
		mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error page replaces the view's content but not urlList, so the failed url
				// stays the newest entry and a retry can load it again.
				String errorUrl = ErrorUtil.getErrorPageUrl(errorCode);
				mWebView.loadUrl(errorUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// These are matched anywhere in the url. Their app opens them, and they are not
				// added to urlList.
				if (url.contains("mailto")
						|| (url.contains("tel:"))) {
					return com.raltanor.headportrait.webview.BasicWebViewClientEx.openOutside(context, url);
				} else if (url.contains(".apk")) {
					PhUtils.updatePremium();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				} else {
					//为了处理网页重定向的时候,同时加载了两个链接,所以做了一个防错处理
					synchronized (urlList) {
						long currentTime = System.currentTimeMillis();
						// Example: a page loaded at 1000 ms redirects at 1040 ms; 40 is less than
						// 100, so the page's entry is removed and the redirect target takes its
						// place, leaving the history length unchanged.
						if (currentTime - lastLoadTime < REDIRECT_TIME_DURING) {
							urlList.remove(urlList.size() - 1);
						}

						urlList.add(url);
						setCloseButtonVisiable();
					}
					view.loadUrl(url);
					lastLoadTime = System.currentTimeMillis();
				}
				return true;
			}
		});
		// The start url is pushed before loading so it is entry 0; the close control stays hidden
		// until a second entry arrives.
		urlList.add(url);
		mWebView.loadUrl(url);
		web_line = findViewById(R.id.web_line);
		set_close = findViewById(R.id.set_close);
		set_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		set_rating_goback = findViewById(R.id.set_rating_goback);
		set_rating_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (urlList != null && urlList.size() > 1) {
					doBackWeb();
				} else {
					closeActivity();
				}
			}
		});
		//根据url列表个数判断是否显示关闭
		setCloseButtonVisiable();
	}

	private void closeActivity() {
		if (strComeFrom != null && strComeFrom.equals("notification")) {
			finish();
		} else {
			finish();
		}
	}

	private void doBackWeb() {
		synchronized (urlList) {
			// Pops the current page and loads the one below it; callers check for at least two
			// entries first, so the list never empties here. lastLoadTime is reset so a redirect
			// from the reloaded page within the window replaces it instead of stacking.
			urlList.remove(urlList.size() - 1);
			String url = urlList.get(urlList.size() - 1);
			lastLoadTime = System.currentTimeMillis();
			mWebView.loadUrl(url);
			setCloseButtonVisiable();
		}
	}

	private void setCloseButtonVisiable() {
		if (urlList.size() > 1) {
			set_close.setVisibility(View.VISIBLE);
			web_line.setVisibility(View.VISIBLE);
		} else {
			set_close.setVisibility(View.GONE);
			web_line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (urlList != null && urlList.size() > 1) {
			doBackWeb();
		} else {
			closeActivity();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears instance only if it still points here, so a newer HtmlActivity created before
		// this one is destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			Print.d("Progress", "Progress", newProgress + "");
			// The thin bar shows while progress is below WebViewJsInterface.defaultValue and hides
			// at or above it, regardless of isLoading.
			if (newProgress >= WebViewJsInterface.defaultValue) {
				bar.setVisibility(View.GONE);
			} else {
				bar.setVisibility(View.VISIBLE);
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The second bar is used only when the intent asked for it, and is hidden at 0
					// and 100 so it shows only while a load is under way.
					if (isLoading) {
						if (newProgress == 100||newProgress==0) {
							mPropressBar.setVisibility(View.GONE);
						} else {
							mPropressBar.setVisibility(View.VISIBLE);
						}
						mPropressBar.setProgress(newProgress);
					}
				}
			});
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, final String title) {
			super.onReceivedTitle(view, title);
			// The title is set through post so it is applied on the view's UI thread; a null title
			// leaves the previous text in place.
			if (title != null) {
				try {
					set_web_title.post(new Runnable() {
						@Override
						public void run() {
							set_web_title.setText(title);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
