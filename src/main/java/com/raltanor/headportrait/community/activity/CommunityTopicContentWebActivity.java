/*
 * Shows a community topic page in a WebView and gives it its own back stack, title bar and share
 * panel. onCreate reads the page URL and the share data from the intent extras and starts caching
 * the share images. It then builds the views and calls loadWebView, which creates the URL list
 * that the back, close and redirect handling rely on. The WebViewClient pushes links within the
 * site onto urlList and opens mail, phone and other-site links outside. Page scripts call back
 * through three JavaScript bridges to set the title, block back navigation, open the share panel
 * or pick files, and those file results come back through onActivityResult.
 */
package com.raltanor.headportrait.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.filecache.CommunityShareSaveFileCache;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.util.HtmlActivity;
import com.raltanor.headportrait.set.util.MCJSInterface;
import com.raltanor.headportrait.set.util.MCJSWebViewDelegate;
import com.raltanor.headportrait.share.community.CommunityShared;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityTopicContentWebActivity extends HtmlActivity {
    public static final String HTTP_URL_INTENT = "HTTP_URL_INTENT";
    /**
     * Length in milliseconds of the share panel fade-in, and also the delay before the panel is
     * marked visible.
     */
    private static final int anim_duration = 150;
    /**
     * Request code for the single-file chooser, whose result goes to mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Window in milliseconds within which a new in-app navigation counts as a redirect of the
     * previous one and replaces it on urlList instead of being added.
     */
    private static final long REDIRECT_TIME_DURING = 1000;
    /**
     * Pending multi-file callback from onShowFileChooser, answered and cleared in onActivityResult
     * under REQUEST_SELECT_FILE.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Set by the page through cancelBack. While it is true, going back closes the activity instead
     * of returning to the previous URL, and any new in-app navigation resets it to false.
     */
    private boolean isCancel;
    private TextView mTopicTitle = null;
    private WebView mWebView = null;
    private ProgressBar bar = null;
    private TextView messageShakeView = null;
    private ImageView mImgNotification = null;
    private String url = null;
    private View set_close, set_goback;
    private View web_line;
    private TextView web_share_btn;
    private View share_view, share_view_layout;
    private CommunityShared communityShared;
    /**
     * Stack of loaded in-app URLs, oldest first, whose index 0 is the entry URL used to decide
     * which links belong to other sites. It is created inside loadWebView, so any code that
     * touches it must run after that call.
     */
    private List<String> urlList;
    /**
     * Time of the last load started by this class, compared against REDIRECT_TIME_DURING to detect
     * redirects.
     */
    protected long lastLoadTime;
    /**
     * Share data taken from the intent extras; the share button, the title and the page's
     * activityShare call all pass these to popShareDialog.
     */
    private String mShareGoing_url = null;
    private String mShareIconPath = null;
    // 微信分享小图链接地址
    private String mWeChatShareIcoPath = null;
    // Facebook的分享小图路径地址
    private String mFBShareIcoPath = null;
    private String mFBShareText = null;
    // 文字分享内容
    private String mShareText = null;
    // 分享大图
    private String mBannerImgPath = null;
    private String mTopicUID = null;
    private String mTopicType = null;
    private RelativeLayout RelativeLayout01;
    /**
     * Kept so that onActivityResult can return the multi-image selection to the page through
     * callWeb.
     */
    private MCJSInterface mcjsInterfaceTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_topic_content_web);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        // getExtras is expected to be non-null, and the HTTP_URL_INTENT value must be present
        // because loadWebView calls contains on it.
        url = getIntent().getExtras().getString(HTTP_URL_INTENT);
        Bundle bundle = getIntent().getExtras();
        mTopicType = bundle.getString("PARAM_TOPIC_TYPE");
        mTopicUID = bundle.getString("TOPIC_UID");
        mBannerImgPath = bundle.getString("PARAM_BANNER_IMGPATH");
        mShareGoing_url = bundle.getString("PARAM_SHARE_URL_ONGOING");
        mShareIconPath = bundle.getString("PARAM_SHARE_ICONPATH");
        mShareText = bundle.getString("PARAM_SHARE_TEXT");
        mWeChatShareIcoPath = bundle.getString("PARAM_SHARE_WECHAT_ICONPATH");
        mFBShareIcoPath = bundle.getString("PARAM_SHARE_FB_ICONPATH");
        mFBShareText = bundle.getString("PARAM_SHARE_FB_TEXT");
        // Each image is cached under a key that popShareDialog later checks with hasPic; if a file
        // is not in the cache by then, the panel gets null for that image.
        CommunityUtil.downLoadSharePicBig(this, mBannerImgPath, "/pic");
        CommunityUtil.downLoadSharePicSmall(this, mShareIconPath, "/temppic");
        CommunityUtil.downLoadSharePicSmall(this, mFBShareIcoPath, "/fbTemppic");
        CommunityUtil.downLoadSharePicSmall(this, mWeChatShareIcoPath, "/weChatTemppic");
        // initView must run before loadWebView, which configures mWebView, and loadWebView must
        // run before setCloseButtonVisiable, which reads the urlList it creates.
        initView();
        loadWebView(url);
        setCloseButtonVisiable();
    }

    public void initView() {
        set_close = findViewById(R.id.web_close_btn);
        web_line = findViewById(R.id.web_line);
        web_share_btn = (TextView) findViewById(R.id.web_share_btn);
        set_goback = findViewById(R.id.web_back_btn);
        mTopicTitle = (TextView) findViewById(R.id.set_web_title);
        mWebView = (WebView) findViewById(R.id.weblayout);
        bar = (ProgressBar) findViewById(R.id.progressBarWeb);
        bar.setVisibility(View.GONE);
        // Logs the click, then steps back through the page history when more than one URL is
        // stacked and closes the activity otherwise.
        set_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.CommunityContentWebList_Btn_Back);
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("CommunityContentWebList_Btn_Back", "click");
                Util.logEvent(CommunityTopicContentWebActivity.this, "event_webcontent", "CommunityContentWebList_Btn_Back", parameters);
                if (urlList != null && urlList.size() > 1) {
                    doBackWeb();
                } else {
                    finish();
                }
            }
        });
        set_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        web_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareDialog(false, mShareGoing_url, mShareText, mTopicUID, null);
            }
        });
        mImgNotification = (ImageView) findViewById(R.id.community_topic_comment_notification);
        messageShakeView = (TextView) findViewById(R.id.community_topic_message_shake_view);
        // Tapping the title opens the same share panel as the share button.
        mTopicTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareDialog(false, mShareGoing_url, mShareText, mTopicUID, null);
            }
        });
        mImgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the notification list, and everyone else is sent to the
                // quick login screen.
                boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("community_topic_message", "click");
                Util.logEvent(CommunityTopicContentWebActivity.this, "event_community_topic", "community_topic_message", maps);
                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(CommunityTopicContentWebActivity.this,
                            CommunityNotificationActivity.class);
                    startActivity(intent);
                } else {
                    SetUIManager.getinstance().entryQuickLoginActivity(context, null);
                }
            }
        });
        RelativeLayout01 = (RelativeLayout) findViewById(R.id.RelativeLayout01);
    }

    /**
     * Pops the current URL and reloads the one below it, so [A, B, C] becomes [A, B] and B is
     * loaded. Both callers check that the size is above 1 first, so the list never empties here.
     * If the page has set isCancel, the activity finishes instead and the flag is cleared.
     */
    private void doBackWeb() {
        if (isCancel) {
            finish();
            isCancel = false;
            return;
        }
        synchronized (urlList) {
            urlList.remove(urlList.size() - 1);
            String backUrl = urlList.get(urlList.size() - 1);
            // Recording the load time means a redirect fired by the restored page within
            // REDIRECT_TIME_DURING replaces it instead of stacking a new entry.
            lastLoadTime = System.currentTimeMillis();
            mWebView.loadUrl(backUrl);
            setCloseButtonVisiable();
        }
    }

    @Override
    public void onBackPressed() {
        if (urlList != null && urlList.size() > 1) {
            doBackWeb();
        } else {
            finish();
        }
    }

    /**
     * With more than one URL stacked only the back button shows, and at the entry page only close
     * shows; the divider line stays hidden in both cases.
     */
    private void setCloseButtonVisiable() {
        if (urlList.size() > 1) {
            set_close.setVisibility(View.GONE);
            web_line.setVisibility(View.GONE);
            set_goback.setVisibility(View.VISIBLE);
        } else {
            set_close.setVisibility(View.VISIBLE);
            web_line.setVisibility(View.GONE);
            set_goback.setVisibility(View.GONE);
        }
    }

    /**
     * Name of the page function that receives the multi-image result, stored by
     * htmlSelectMoreImage and used under request code 201.
     */
    private String selectMoreImageCallback;

    /**
     * Posts to the UI thread because cancelBack, which the WebView runs off the main thread, calls
     * it. true shows only the close button and false shows only the back button.
     */
    private void setCancelButtonVisiable(final boolean isCancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCancel) {
                    set_goback.setVisibility(View.GONE);
                    web_line.setVisibility(View.GONE);
                    set_close.setVisibility(View.VISIBLE);
                } else {
                    set_goback.setVisibility(View.VISIBLE);
                    web_line.setVisibility(View.GONE);
                    set_close.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void loadWebView(String url) {
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = mWebView.getSettings();
        Util.initWebSettings(settings);
        settings.setUseWideViewPort(true);
        // Pages are always fetched over the network instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.addJavascriptInterface(new CommunityTopicContentJump(),
                "CommunityTopicContentJump");
        mcjsInterfaceTemp = new MCJSInterface(this, mWebView);
        mcjsInterfaceTemp.setMCJSWebViewDelegate(new MCJSWebViewDelegate() {

            @Override
            public void hasClientTitle(final boolean ifHasTitle) {
                MCThreadManager.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!ifHasTitle) {
                            if (RelativeLayout01.getVisibility() == View.VISIBLE)
                                RelativeLayout01.setVisibility(View.GONE);
                        } else {
                            RelativeLayout01.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            @Override
            public void htmlSelectMoreImage(String callbackName) {
                selectMoreImageCallback = callbackName;
            }
        });

        mWebView.addJavascriptInterface(mcjsInterfaceTemp, "jsObj");
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // shouldOverrideUrlLoading pushed the download URL, so it is popped here while the
                // entry URL is always kept. Loading then stops, the URL is handed to whatever app
                // handles ACTION_VIEW, and the buttons are refreshed for the shorter list.
                synchronized (urlList) {
                    if (urlList.size() > 1) {
                        urlList.remove(urlList.size() - 1);
                    }
                }
                mWebView.stopLoading();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                setCloseButtonVisiable();
            }
        });
        mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing mailto or tel:, and links that isOtherSite places apart from
                // the entry URL at index 0, go to openOutside, whose result is returned. Every
                // other link is loaded here and true is returned.
                if (url.contains("mailto") || url.contains("tel:") || isOtherSite(url, urlList.get(0))) {
                    return openOutside(context, url);
                } else {
                    synchronized (urlList) {
                        // a new load shortly after the previous one is treated as a redirect and replaces it
                        if ((System.currentTimeMillis() - lastLoadTime) < REDIRECT_TIME_DURING) {
                            // For example, with lastLoadTime at 10000 and a new URL C arriving at
                            // 10400, 400 is less than 1000, so [A, B] becomes [A, C] instead of
                            // [A, B, C], and back from C reaches A without bouncing through B's
                            // redirect.
                            urlList.remove(urlList.size() - 1);
                        }
                        Print.e("chenxi", "chenxi", "time" + (System.currentTimeMillis() - lastLoadTime));
                        urlList.add(url);
                        // A new page clears any back block that the previous page set through
                        // cancelBack.
                        isCancel = false;
                        setCancelButtonVisiable(false);
                        setCloseButtonVisiable();
                    }
                    view.loadUrl(url);
                    lastLoadTime = System.currentTimeMillis();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the error page that ErrorUtil returns for this
                // error code.
                String errorHtml = ErrorUtil.getErrorPage(errorCode);
                mWebView.loadUrl(errorHtml);
            }
        });
        // The list is created only here, and the first URL added below becomes the entry that
        // isOtherSite compares against.
        urlList = new ArrayList<String>();
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
            @Override
            public void notNetRetry() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GetPhoneInfo.isNetworkConnected()) {
                            mWebView.loadUrl(urlList.get(urlList.size() - 1));
                        }
                    }
                });
            }
        }), "WebViewJsInterface");
        if (url.contains("http://") || url.contains("https://")) {
            urlList.add(url);
            mWebView.loadUrl(url);
        } else {
            urlList.add("http://" + url);
            mWebView.loadUrl("http://" + url);
        }
    }

    /**
     * Hides or shows the progress spinner and routes the page's file inputs to a system chooser.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");
            // The spinner hides once progress reaches 80 out of 100, so it can disappear before
            // loading ends, and it shows again whenever progress is below that.
            if (newProgress >= 80) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Single-file variant: it stores the one-Uri callback in mUploadMessage and opens a system
         * chooser limited to images, whose result arrives under FILECHOOSER_RESULTCODE.
         */
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A still-pending callback is answered with null before it is replaced, so the earlier
            // request is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            // The intent is built from the page's file input settings. If no app can handle it,
            // the callback is dropped, a toast is shown and false tells the WebView that the
            // chooser did not open.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                new SystemBlackToast(CommunityTopicContentWebActivity.this, "Cannot Open File Chooser");
                return false;
            }
            return true;
        }

        /**
         * Same image-only single-file path as the two-argument variant; capture is not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Methods exposed to page scripts as CommunityTopicContentJump. They run on a WebView
     * background thread, so view changes are posted to the UI thread and exceptions are printed
     * and swallowed.
     */
    class CommunityTopicContentJump {
        @JavascriptInterface
        public boolean isFirst() {
            // Returns true the first time it is asked about the url field, the raw intent extra,
            // and stores it; later calls for that same value return false. The preference holds
            // one URL, so opening a different topic and then coming back makes it true again.
            if ((SharedPreferencesManager.getInstance().getStringWithDefault("IS_FIRSTPRODUCT", "")).equals(url)) {
                return false;
            } else {
                SharedPreferencesManager.getInstance().setString("IS_FIRSTPRODUCT", url);
                return true;
            }
        }

        // 进入漫画屋页面
        @JavascriptInterface
        public void jumpComic() {
            // Logs the event and returns to the entry screen through UIManager.
            try {
                MCEventManager.inst.EventLog(EventTypes.CommunityContentWebList_Btn_Customize);
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("CommunityContentWebList_Btn_Customize", "click");
                Util.logEvent(CommunityTopicContentWebActivity.this, "event_webcontent", "CommunityContentWebList_Btn_Customize", parameters);
                UIManager.getInstance().returnToEntry(CommunityTopicContentWebActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 进入活动分享面板
        @JavascriptInterface
        public void activityShare() {
            // Opens the same share panel as the share button, on the UI thread.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popShareDialog(false, mShareGoing_url, mShareText, mTopicUID, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setTitle(final String content) {
            // A null title is ignored, and any other text is posted to the title view.
            if (null != content) {
                try {
                    mTopicTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTopicTitle.setText(content);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @JavascriptInterface
        public void cancelBack(boolean isCancel) {
            try {
                CommunityTopicContentWebActivity.this.isCancel = isCancel;
                setCancelButtonVisiable(isCancel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a callback keyed by this class and starts a message query. A non-empty numberStr
     * shows the badge and restarts its shake animation, updating the text only when count is
     * non-zero; otherwise the badge stops animating and is hidden.
     */
    private void checkMessage() {
        MessageManager.GetInstance()
                .addQueryCallback(getClass(), new MessageManager.OnQueryCallback() {

                    @Override
                    public void queryFinished(final String numberStr, final int count) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (numberStr != null && !numberStr.isEmpty()) {
                                    messageShakeView.setVisibility(View.VISIBLE);
                                    if (count != 0) {
                                        messageShakeView.setText(numberStr);
                                    }
                                    messageShakeView.clearAnimation();
                                    EntryActivity.runNoticeShakeAnim(messageShakeView);
                                } else {
                                    messageShakeView.clearAnimation();
                                    messageShakeView.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                }).startQueryMessage();
    }

    private void popShareDialog(boolean isShowDelete, String shareUrl, String shareContent, String uid, String vid) {
        // Returns without showing anything when the share URL or the text is null or empty.
        if (shareUrl == null || shareUrl.length() <= 0) {
            return;
        }
        if (shareContent == null || shareContent.length() <= 0) {
            return;
        }

        share_view = findViewById(R.id.share_view);
        share_view_layout = findViewById(R.id.share_view_layout);
        share_view_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissShareDialog();
            }
        });
        // A new CommunityShared is built on the share_view container each time the panel opens;
        // uid and vid pass straight through, and every caller here passes false for isShowDelete.
        communityShared = new CommunityShared(this,
                (ViewGroup) share_view, isShowDelete, uid, vid);
        final CommunityShareSaveFileCache chatFile = new CommunityShareSaveFileCache(this);
        // Each image uses the cached file written after onCreate when it exists, and null
        // otherwise.
        if (chatFile.hasPic("/temppic")) {
            communityShared.setShareIconPath(chatFile.getFilePath("/temppic"));
        } else {
            communityShared.setShareIconPath(null);
        }
        if (chatFile.hasPic("/weChatTemppic")) {
            communityShared.setWeChatIconPath(chatFile.getFilePath("/weChatTemppic"));
        } else {
            communityShared.setWeChatIconPath(null);
        }

        if (chatFile.hasPic("/fbTemppic")) {
            communityShared.setFacebookIconPath(chatFile.getFilePath("/fbTemppic"));
        } else {
            communityShared.setFacebookIconPath((String) null);
        }

        if (chatFile.hasPic("/pic")) {
            communityShared.setBannerImagePath(chatFile.getFilePath("/pic"));
        } else {
            communityShared.setBannerImagePath(null);
        }
        communityShared.setShareUrl(shareUrl);
        communityShared.setShareText(shareContent);
        communityShared
                .setCommunitySharedListener(new CommunityShared.CommunitySharedListener() {
                    @Override
                    public void communityDimissDialogClose() {
                        dismissShareDialog();
                    }
                });
        AnimationManager.getInstance().alpha01Anim.setDuration(anim_duration);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha01Anim);
        share_view.startAnimation(AnimationManager.getInstance().showAnim);

        // Visibility is set only after the 150 ms delay, so it matches the length of the fade-in.
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.VISIBLE);
                share_view_layout.setVisibility(View.VISIBLE);
            }
        }, anim_duration);
    }

    /**
     * Fades the panel out over 100 ms and then marks both views invisible. share_view must already
     * have been looked up by popShareDialog.
     */
    public void dismissShareDialog() {
        AnimationManager.getInstance().alpha10Anim.setDuration(100);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha10Anim);
        share_view.startAnimation(AnimationManager.getInstance().hideAnim);
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.INVISIBLE);
                share_view_layout.setVisibility(View.INVISIBLE);
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView together with the activity.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown and the field is then cleared.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    /**
     * Pending single-file callback from the openFileChooser variants, answered under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // REQUEST_SELECT_FILE answers the multi-file callback, FILECHOOSER_RESULTCODE answers the
        // single-file one, and 201 answers the page's multi-image request.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result code and intent into the Uri array for the page,
                // and the callback is cleared afterwards so it is answered only once.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A missing intent or a result other than RESULT_OK sends null to the page, meaning
            // nothing was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                    .getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 201) {
            // result of the multi-image selection requested by the page
            if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel the page function receives an empty string, and the stored callback
                // name is kept.
                if (mcjsInterfaceTemp != null && selectMoreImageCallback != null) {
                    mcjsInterfaceTemp.callWeb(selectMoreImageCallback, "");
                }
                return;
            }
            // On success the image data string from the success_image_data extra goes to the page
            // function, and the name is then cleared.
            mcjsInterfaceTemp.callWeb(selectMoreImageCallback,
                    intent.getStringExtra("success_image_data"));
            selectMoreImageCallback = null;
        }

    }

}
