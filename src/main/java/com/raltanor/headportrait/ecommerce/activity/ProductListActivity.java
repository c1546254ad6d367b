/*
 * Hosts a product list page in the WebView inherited from PublicHtmlActivity and lets the page
 * open the product customisation screen. The URL comes from an intent extra or, failing that, is
 * built from a stored homepage address plus country and client parameters; if neither exists
 * nothing is loaded. The page calls ProductListActivityJump to close the screen, hide the loading
 * dialog or enter CustomProductActivity. Entering first passes a storage-permission check, with
 * the chosen id kept in the static recommendId across the permission round trip. When
 * CustomProductActivity returns RESULT_OK, the list relaunches itself with its original extras.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.activity.StoragePermissionActivity;
import com.raltanor.headportrait.set.util.PublicHtmlActivity;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

public class ProductListActivity extends PublicHtmlActivity {
    public static boolean fromCustomProduct = false;
    private WebView webView = null;
    private RelativeLayout containerLayout = null;
    private View overlayView = null;
    private LinearLayout bottomLayout = null;
    private String productListUrl = null;
    private String productListType = null;
    private String currentUrl = null;

    /**
     * Static because it must survive from the bridge call until the permission result arrives and
     * the customisation screen is opened.
     */
    public static String recommendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset each time a list screen is created.
        CustomProductActivity.isHeadBackgroundReady = false;

        productListUrl = this.getIntent().getStringExtra("productlisturl_intent");
        productListType = this.getIntent().getStringExtra("productlisturl_intent_type");
        webView = mWebView;
        ScreenConstants.getStatusBarHeight(context);

        String url = productListUrl;
        if (url != null) {
            loadUrl(url);
        }else {
            // Fallback when no URL was passed in: with stored base H and country C the result is
            // "H/C?CtryCode=C&platform=android&versionName=N&ver=V&lang=L&transparent=false"; if
            // nothing is stored the page stays blank.
            String url2 = SharedPreferencesManager.getInstance().getStringWithDefault("custom_productlist_homepage", null);
            int ver = Util.getVersionCode();
            if (url2!=null && url2.length()>0) {
                String lang = LanguageManager.getLanguageCode();
                String CtryCode = CountryEcomerceManager.getCountryCode();
                String params = "?CtryCode="+CtryCode+"&platform=android" + "&versionName=" + Util.getVersionName(this) + "&ver=" + ver + "&lang=" + lang +"&transparent=false";
                String newUrl = url2+"/"+CtryCode+params;
                loadUrl(newUrl);
            }
        }
    }

    public void loadUrl(String productListUrl){

        // 显示提示框
        UIUtil.GetInstance().showLoadingWithText(this,getResources().getString(R.string.loading_load),null);

        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView.addJavascriptInterface(new ProductListActivityJump(), "ProductListActivityJump");
        if (!productListUrl.contains("http://") && !productListUrl.contains("https://")) {
            productListUrl = "http://" + productListUrl;
        }
        currentUrl = productListUrl;
        webView.loadUrl(productListUrl);
    }

    private void openCustomProductActivity() {
        Intent intent = new Intent(ProductListActivity.this, CustomProductActivity.class);
        intent.putExtra("intent_recommendid",recommendId);
        intent.putExtra("intent_entryType", "IntentFromHomePage");
        // Request code 1000 is the one onActivityResult checks for.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Print.e("devlog","devlog","entryCustomProductActivity");
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK this screen is replaced by a fresh instance with the same extras, which
        // reloads the list; if the list came from the fallback path the extra is null and the new
        // instance builds the fallback URL again. Other results for 1000 are ignored.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                this.finish();
                Intent intent = new Intent(ProductListActivity.this,ProductListActivity.class);
                intent.putExtra("productlisturl_intent", productListUrl);
                intent.putExtra("productlisturl_intent_type", productListType);
                startActivity(intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NotProguard
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial sends the user to StoragePermissionActivity with the stored recommendId; a grant
        // opens the customisation screen.
        if (requestCode == 10003) {
            PermissionHelper.getInstance().handlePermissionResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                    Intent intent = new Intent(ProductListActivity.this, StoragePermissionActivity.class);
                    intent.putExtra("jump_type", 1);
                    intent.putExtra("intent_recommendid", recommendId);
                    startActivity(intent);
                }

                @Override
                public void onGranted() {
                    openCustomProductActivity();
                }
            });
        }
    }

    public class ProductListActivityJump{

        @JavascriptInterface
        public void finish(){
            MCEventManager.inst.EventLog(EventTypes.ecommerce_list_Btn_Back);
            ProductListActivity.this.finish();
        }


        @JavascriptInterface
        public void entryCustomProductActivity(String recommendId){
            // Stored before branching so every path below, including the later permission result,
            // can read it.
            ProductListActivity.recommendId = recommendId;
            // Three outcomes: permission held or not required opens the screen directly; a missing
            // permission that should be explained goes to StoragePermissionActivity; otherwise the
            // system request is made and the answer arrives in onRequestPermissionsResult.
            if (PermissionHelper.getInstance().isRuntimePermissionRequired() && PermissionHelper.lacksPermission(ProductListActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ProductListActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(ProductListActivity.this, StoragePermissionActivity.class);
                    intent.putExtra("jump_type", 1);
                    intent.putExtra("intent_recommendid", recommendId);
                    startActivity(intent);
                } else {
                    PermissionHelper.getInstance().requestStoragePermission(ProductListActivity.this);
                }
            } else {
                openCustomProductActivity();
            }
        }

        @JavascriptInterface
        public void finishloading(){
            // Bridge calls run off the UI thread, so hiding the dialog shown by loadUrl is posted
            // to the WebView.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.GetInstance().hideLoading();
                }
            });
        }
    }
}
