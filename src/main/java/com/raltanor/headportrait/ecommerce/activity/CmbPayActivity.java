/*
 * Runs a card payment page in a WebView and polls the server until the order shows as paid.
 * setupWebView reads the "pay_data", "pay_api_address" and "order_id" extras and configures the
 * WebView. postPayRequest clears cookies, POSTs the JSON as the form field jsonRequestData, and
 * starts queryPayStatus. That method reissues itself while the status Value is 0 or the request
 * fails, until onDestroy clears polling. The static paymentCallback, set through
 * setPaymentCallback, gets onSuccess when Value reaches 1, or onCancel if the user leaves first.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cmb.pb.util.CMBKeyboardFunc;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.billing.beans.GetOrderPayStatusRespBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.payments.OnPaymentCallback;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class CmbPayActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView goBackImage;
	
	private WebView webView;
	
	private String postData;
	private String payApiAddress;
	private String orderId;
	
	/**
	 * Starts at creation time, so taps on the back icon in the first 1.5 s are ignored as well.
	 */
	private long lastClickTime=System.currentTimeMillis();
	/**
	 * Set once the status poll sees Value 1; it decides whether leaving reports a cancel.
	 */
	private boolean payCompleted=false;
	/**
	 * Cleared in onDestroy so the self-repeating status requests stop after the screen is gone.
	 */
	private boolean polling=true;
	
	/**
	 * Static, so it is shared by every instance and outlives the activity until it is replaced.
	 */
	private static OnPaymentCallback paymentCallback;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmb_pay_activity);
		initViews();
		setupWebView();
	}
	
	private void initViews(){
		goBackImage = (ImageView)findViewById(R.id.pay_activity_goback);
		webView = (WebView)findViewById(R.id.cmb_pay_webview);
		goBackImage.setOnClickListener(this);
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView(){
		String jsonParam = getIntent().getStringExtra("pay_data");
		String apiAddr = getIntent().getStringExtra("pay_api_address");
		orderId = getIntent().getStringExtra("order_id");
		
		payApiAddress = apiAddr;
		// For pay_data {"a":1} the body is jsonRequestData={"a":1}; the JSON is not URL-encoded
		// and is sent as UTF-8 bytes by postPayRequest.
		postData = "jsonRequestData="+jsonParam;
		
		WebSettings webviewSettings = webView.getSettings();
		Util.initWebSettings(webviewSettings);
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setSaveFormData(false); // 不保存密码和帐号
		webviewSettings.setSavePassword(false);// 不保存密码和帐号
		webviewSettings.setSupportZoom(false);
		
		postPayRequest();
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Print.d("CmbPayActivity", "CmbPayActivity","网页地址："+url);
				// Every URL the page tries to load is offered to CMBKeyboardFunc first; when it
				// reports the URL handled, the WebView does not load it.
				CMBKeyboardFunc mbFunc = new CMBKeyboardFunc(context);
				if (mbFunc.HandleUrlCall(webView, url)){
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	private void postPayRequest() {
		try {
			// All WebView cookies are cleared before the payment page loads; any exception here is
			// swallowed so the POST still goes out.
			android.webkit.CookieSyncManager.createInstance(context.getApplicationContext());
			android.webkit.CookieManager.getInstance().removeAllCookie();
			android.webkit.CookieSyncManager.getInstance().sync();
		}catch (Exception e){

		}

		webView.postUrl(payApiAddress, EncodingUtils.getBytes(postData, "UTF-8"));

		queryPayStatus();
	}

	@Override
	public void onClick(View v) {
		// Taps within 1.5 s of the previous accepted tap are dropped.
		if (System.currentTimeMillis() - lastClickTime < 1500 ) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		if (v.getId() == R.id.pay_activity_goback){
			exitPay();
		}
	}
	
	private void exitPay(){
		// onCancel is reported only when no poll has seen the order as paid.
		if (!payCompleted){
			paymentCallback.onCancel();
		}
		finish();
	}
	
	/**
	 * 查询支付状态直到支付完成
	 */
	private void queryPayStatus(){
		if (!polling) return;
		Map<String, String> paraMap = new HashMap<String, String>();
		// Without a login the request carries the fixed anonymous token next to the order id.
		if (!UserInfoManager.isLogin())paraMap.put("Token", "anonymous_token");
		paraMap.put("OrderId", orderId);
		
		MCRequestClient.newBuilder()
				.setUrl(NIConstants.GetOrderPayStatus).addParasMap(paraMap)
				.listener(new BaseReqListener<GetOrderPayStatusRespBean>() {

					@Override
					public void onSuccess(GetOrderPayStatusRespBean result) {
						handleStatus((GetOrderPayStatusRespBean)result);
					}

					@Override
					public void onFail(ServerErrorTypes errorType) {
						queryPayStatus();
					}
					
					public void handleStatus(GetOrderPayStatusRespBean bean){
						// A non-zero StatusCode ends polling without calling the callback; Value 0
						// asks again at once, Value 1 marks the order paid, and any other value
						// stops polling silently.
						if (bean.StatusCode!=0)return;
						if (bean.Value==0){
							queryPayStatus();
						}else if(bean.Value==1){
							payCompleted=true;
							if (paymentCallback!=null){
								paymentCallback.onSuccess();
							}
						}
					}
				})
				.build()
				.startRequest();
	}
	
	/**
	 * Finishes every open CmbPayActivity found in the app-wide activity list, so other screens can
	 * close the payment page.
	 */
	public static void finishAllInstances(){
		for (Activity act : CrashApplicationLike.activityList) {
			if (act instanceof CmbPayActivity){
				act.finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		exitPay();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		polling = false;
	}

	public static void setPaymentCallback(OnPaymentCallback onPaymentCallback){
		paymentCallback = onPaymentCallback;
	}
}
