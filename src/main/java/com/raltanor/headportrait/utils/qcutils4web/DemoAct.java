/*
 * Runs a demo hybrid page. A WebView loads a bundled HTML asset and gives its script the
 * WebInterface object, through which the page starts a payment or asks for image file info.
 * Replies go back by loading a javascript: URL that calls a page function, named by the caller,
 * with one single-quoted string argument. evaluateResult sends a JSON AndroidResult, and
 * evaluateString sends escaped raw text. Both post to the UI thread because bridge methods are
 * called on a WebView background thread, and the WebView may only be driven from the UI thread.
 */
package com.raltanor.headportrait.utils.qcutils4web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.qcutils4web.utils.FileUtil;
import com.raltanor.networks.ServerErrorTypes;

/**
 * Hybird页面统一Demo
 */
public class DemoAct extends Activity {

    WebView webView;
    Button testButton;
    String intentData;
    /**
     * Set true just before a payment request is sent, and reset to false by either payment
     * callback; a rejected channel leaves it unchanged.
     */
    boolean paying = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        webView = (WebView)findViewById(R.id.webview);
        testButton = (Button)findViewById(R.id.btntest);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings= webView.getSettings();
        // The shared setup runs first, so the two settings applied after it override whatever it
        // set for them.
        Util.initWebSettings(webSettings);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // May be null, in which case evaluateString sends the four-letter text null through
        // String.valueOf.
        intentData = getIntent().getStringExtra("data");
        // Registered before loadUrl so the object exists when the page's script runs, under the
        // global name WebInterface (for example WebInterface.payOrder(...)).
        webView.addJavascriptInterface(new WebInterface(), "WebInterface");
        webView.loadUrl("file:///android_asset/testpay.html");

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the intent data to the page's getOrderInfo function.
                evaluateString("getOrderInfo", intentData);
            }
        });
    }

    /**
     * 支付成功时，回调JS页面
     * @param methodName
     */
    void callbackSuccess(String methodName) {
        // Status codes sent to the page are 1 for success, -2 for a failed payment and -1 for an
        // unsupported channel.
        evaluateResult(methodName, new AndroidResult(1));
        paying = false;
    }

    /**
     * 支付失败时，回调JS页面
     * @param methodName
     */
    void callbackFailed(String methodName) {
        evaluateResult(methodName, new AndroidResult(-2));
        paying = false;
    }

    void evaluateResult(final String methodName, final AndroidResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument is fastjson's text of the result; with data left null, fastjson's
                // default output is {"statusCode":1}.
                String target = "javascript:" + methodName + "('" + JSON.toJSONString(result) + "')";
                webView.loadUrl(target);
            }
        });
    }

    void evaluateString(final String methodName, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Escaping keeps the text from closing the single-quoted literal, and keeps % and
                // # from being read as URL syntax of the javascript: URL.
                String target = "javascript:" + methodName + "('" + escapeJs(String.valueOf(data)) + "')";
                webView.loadUrl(target);
            }
        });
    }

    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '\\' || c == '%' || c == '#' || c < ' ' || c == '\u2028' || c == '\u2029')
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 提供给JS页面调用的接口
     */
    public class WebInterface {
        /**
         * 调起支付界面
         */
        @JavascriptInterface
        public void payOrder(String currency, int amount, String thirdPartyOut, int channelId, final String methodName) {
            OrderInfoPrePay orderInfoPrePay = new OrderInfoPrePay();
            orderInfoPrePay.amount = amount;
            orderInfoPrePay.currencyCode = currency;
            // Channel 1 maps to WeChat Pay and 2 to Alipay; any other value is answered at once
            // with -1 and no request is made.
            if (channelId == 1)
                orderInfoPrePay.payPlat = PaymentPlat.WeiXinPay;
            else if (channelId == 2)
                orderInfoPrePay.payPlat = PaymentPlat.Alipay;
            else {
                evaluateResult(methodName, new AndroidResult(-1));
                return;
            }

            paying = true;
            // The callbacks report back to the page function named by methodName, so the page
            // picks its own result handler.
            RemoteDataManager.getInstance().requestPayment(DemoAct.this, orderInfoPrePay, thirdPartyOut, new OnChoosePaymentCallback() {
                @Override
                public void success(ServerBaseBean obj) {
                    callbackSuccess(methodName);
                }

                @Override
                public void failed(ServerErrorTypes msg) {
                    callbackFailed(methodName);
                }
            });
        }

        /**
         * 查询本地图片的信息
         * @param filePath 未使用，固定查询测试图片
         * @return FileInfo的信息，JSON格式
         */
        @JavascriptInterface
        public String getFileInfo(String filePath) {
            filePath = "/storage/emulated/0/dcim/TelreVan/20170208_080143.jpg";

            String json = FileUtil.getFileInfoJson(filePath);
            return json;
        }
    }

    /**
     * Payload serialized by evaluateResult; the constructor always leaves data null, so only
     * statusCode carries information.
     */
    class AndroidResult<T> {
        public int statusCode;
        public T data;

        public AndroidResult(int statusCode) {
            this.statusCode = statusCode;
            this.data = null;
        }
    }
}
