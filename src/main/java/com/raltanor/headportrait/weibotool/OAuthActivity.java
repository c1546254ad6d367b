/*
 * Hosts a WebView that loads an authorization page, taking the URL and provider name from the
 * intent extras "webViewUrl" and "weibo_name". Only the name "tencent" gets an AuthWebViewClient;
 * for any other name no client is set and no page is loaded. onCreate builds the progress dialog,
 * Timer and AuthHelper, then the web view, and only then publishes the static instance. onDestroy
 * undoes all of this and clears the instance only if it still points here. setBindCall stores a
 * static IbindCall, shared by every instance.
 */
package com.raltanor.headportrait.weibotool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.AuthHelper;
import com.raltanor.headportrait.utils.LogUtils;
import com.weibo.net.IbindCall;
import com.weibo.net.OwnerInfo;

import java.util.Timer;

/**
 * Oauth授权Activity
 *
 */
public class OAuthActivity extends Activity {
	private String webViewUrl;
	WebView webView;
	ProgressDialog progressDialog;
	private WebViewClient webViewClient = null;
	private boolean isLoading = false;
	OwnerInfo ownerInfo = null;
	Timer timer = null;
	AuthHelper authHelper;

	/** 微博名 */
	private String weiboName;

	/** 通知回调 **/
	static IbindCall bindCall = null;

	public static void setBindCall(IbindCall bindCall) {
		OAuthActivity.bindCall = bindCall;
	}

	public static OAuthActivity instance = null;

	/**
	 * Created during field initialization, bound to this activity. onDestroy sets it to null.
	 */
	Handler handler = new AuthHandler(OAuthActivity.this);

	private void initWebView(String webViewUrl) {
		webView = (WebView) findViewById(R.id.oauthwebView);
		ownerInfo = new OwnerInfo();
		LogUtils.log("", "------OAuthActivity----initWebView->", R.id.oauthwebView + "");
		// The cache is cleared before any page loads, and JavaScript is enabled for the
		// authorization page.
		this.webView.clearCache(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setBuiltInZoomControls(true);
		if ("sina".equals(weiboName)) {

		} else if ("tencent".equals(weiboName)) {
			webViewClient = new AuthWebViewClient(OAuthActivity.this);
		}
		// Still null for any provider except "tencent", which leaves the WebView blank.
		if (webViewClient != null) {
			this.webView.setWebViewClient(this.webViewClient);
			LogUtils.log("", "------OAuthActivity----initWebView->", webView + "urlNo.1:" + webViewUrl);
			this.webView.loadUrl(webViewUrl);
		}
	}

	/** 定时器 */
	private void scheduleTimer(Timer timer) {
		// PollTimerTask first runs after 1000 ms and then every 600 ms. A java.util.Timer that has
		// been cancelled throws IllegalStateException on schedule, so this needs the live timer
		// created in onCreate.
		timer.schedule(new PollTimerTask(OAuthActivity.this), 1000, 600);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauth);
		progressDialog = new ProgressDialog(this);
		timer = new Timer();
		progressDialog.setTitle(getResources().getString(R.string.waitting));
		progressDialog.setMessage(getResources().getString(R.string.authorizating));
		authHelper = new AuthHelper(this);
		// getExtras() is dereferenced directly, so the activity must be started with extras.
		webViewUrl = getIntent().getExtras().getString("webViewUrl");
		weiboName = getIntent().getExtras().getString("weibo_name");
		LogUtils.log("", "------OAuthActivity----->", "url:" + webViewUrl);
		LogUtils.log("", "------OAuthActivity----->", "weibo_name:" + weiboName);
		initWebView(webViewUrl);
		// Assigned last, so the static handle only points to an instance whose web view setup has
		// run.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checks identity so that destroying an older instance does not clear the field for a
		// newer one.
		if (instance == this) {
			instance = null;
		}
		if (authHelper != null) {
			authHelper.release();
		}
		authHelper = null;
		webViewClient = null;
		// The web view is stopped, emptied and hidden before destroy(). It must not be used after
		// destroy(), which is why the field is nulled next.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		webView = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (handler != null) {
			handler = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns true, so the default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// While the dialog is showing, the first back press only dismisses it and stops the
			// page load. A second press then cancels the timer and finishes the activity.
			if (progressDialog != null && progressDialog.isShowing()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (webView != null) {
					webView.stopLoading();
				}
			} else {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
