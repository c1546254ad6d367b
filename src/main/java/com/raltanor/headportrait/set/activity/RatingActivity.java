/*
 * Hosts a web rating page in a WebView and links it to native screens, sharing and an exit prompt.
 * onCreate builds the page address from stored preferences and session fields, loads it through
 * loadWebView, and offers a login dialog when the stored login flag is false; that dialog reloads
 * the page afterwards. The activity keeps its own page history in urlList:
 * shouldOverrideUrlLoading appends to it (or replaces the newest entry for quick redirects), while
 * the back button and doBackWeb pop from it, and setCloseButtonVisiable picks the close or back
 * button from its size. Page scripts call RateJumpMomanJsInterface to open comic or emoticon
 * screens, or to make back close the page. Closing shows a share prompt unless dialogCancel is
 * true, and sharing uses Weixin or Facebook depending on the language type.
 */
package com.raltanor.headportrait.set.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.OnEnterFunctionListener;
import com.raltanor.headportrait.activities.SplashActivity;
import com.raltanor.headportrait.activities.buycomicutil.UserBuyComicUtils;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.emoticon.util.EntryToEmoticonHelper;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.db.ComicPackageBean;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;
import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnShareListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 评分界面
 */
public class RatingActivity extends BaseActivity {
    /**
     * Static handle to the running instance, set in onCreate. onDestroy clears it only while it
     * still points to this object, so an older instance being destroyed never clears a newer one.
     */
    public static RatingActivity insatnce;
    public static final String RATING_SHARE_PIC = "rating_share_pic";
    /**
     * Window in milliseconds: a navigation that starts less than 100 ms after the previous load
     * counts as a redirect and replaces the newest history entry instead of adding one.
     */
    private static final long REDIRECT_TIME_DURING = 100;
    private ProgressBar bar = null;
    private WebView mWebView;
    private ImageView mSetShare;
    private ProgressBar mBarShare;
    /**
     * When true, closing finishes at once instead of asking to share. It is a boxed Boolean that
     * closeActivity unboxes, so it must hold true or false, never null.
     */
    private Boolean dialogCancel = false;
    /**
     * Set by the page through cancelBack. While it is true, back closes the activity instead of
     * stepping back through urlList. Each overridden navigation resets it to false.
     */
    private boolean isCancel;
    /**
     * True when the intent extra "comfrom" equals "notification". In that case the "come back
     * later" choice may start the splash screen before finishing.
     */
    private boolean isLaunchedFromNotification = false;
    /**
     * Read once in onCreate before the stored flag is cleared, so it is true only on the first
     * visit ever. It is sent as the "first" parameter on every address built here, including
     * reloads after login.
     */
    private boolean is_first_entry_rate;
    /**
     * Time of the most recent load started here, compared against REDIRECT_TIME_DURING to detect
     * redirects.
     */
    protected long lastLoadTime;
    /**
     * Page history whose last element is the current page. It is created in loadWebView, so it is
     * null until the first load; the back button and onBackPressed check for that. Changes made by
     * the web clients and doBackWeb are synchronized on it.
     */
    private List<String> urlList;
    private View set_rating_close;
    private View set_rating_goback;
    private View web_line;
    /**
     * setShare按钮响应的锁
     */
    boolean mBarShareClickAble;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so other code can reach this activity while the page is still being set
        // up.
        insatnce = this;
        setContentView(R.layout.web_active_activity);
        BaseActivityUtils.applyShadow(findViewById(R.id.shadow_view), 2);

        // Must run before loadWebView, which uses mWebView, bar and the buttons found here.
        initView();
        String str = getIntent().getStringExtra("comfrom");
        if (str != null && str.equals("notification")) {
            isLaunchedFromNotification = true;
        }
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        boolean isLogin = manager.getBoolean2("isLogin");
        // The flag is read before it is overwritten with false on the next lines. This launch
        // therefore still sends first=true, and every later launch sends false.
        is_first_entry_rate = manager.getBooleanWithDefault("IS_FIRST_ENTRY_RATE", true);
        loadWebView(getUrl("", is_first_entry_rate));
        manager.putBoolean("IS_FIRST_ENTRY_RATE", false);
        // This checks the stored preference flag. AskForLogin then checks
        // UserInfoManager.isLogin() again and either shows the dialog or just reloads the page.
        if (!isLogin) {
            AskForLogin();
        }
        mBarShareClickAble = true;
        // With a single history entry this shows the close button and hides the back button.
        setCloseButtonVisiable();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (insatnce == this) {
            insatnce = null;
        }
        super.onDestroy();
    }

    /**
     * Appends a query string to the stored "Rating_Url". When that value is null or empty it is
     * returned as it is, with no parameters. Example, logged out, base B, version 12, share "",
     * first true:
     * B?imei=<imei>&platform=android&ver=12&lang=<lang>&shared=&versionName=<name>&first=true.
     */
    public String getUrl(String share, boolean is_first) {
        String url = SharedPreferencesManager.getInstance().getString2("Rating_Url");
        int version = Util.getVersionCode(this);
        if (url != null && url.length() > 0) {
            String language = LanguageManager.getLanguage();

            // The stored "isLogin" flag, not UserInfoManager.isLogin(), decides whether the
            // account id, string user id and token are added.
            if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
                String accountId = UserInfoManager.instance().getUserAccountId();
                String userId = UserInfoManager.instance().getUserStringId();
                String token = UserInfoManager.instance().getUserToken();
                url += "?imei=" + GetPhoneInfo.getImei() + "&platform=android&ver=" + version + "&lang=" + language + "&Uid=" + accountId + "&UserId=" + userId + "&Token=" + token
                        + "&shared=" + share + "&versionName=" + Util.getVersionName(context)
                        + "&first=" + is_first;
            } else {
                url += "?imei=" + GetPhoneInfo.getImei() + "&platform=android&ver=" + version + "&lang=" + language
                        + "&shared=" + share + "&versionName=" + Util.getVersionName(context)
                        + "&first=" + is_first;
            }
        }
        // the user token must not end up in the log
        Print.i("BaseActivity", "BaseActivity", url == null ? null : url.replaceAll("Token=[^&]*", "Token=***"));
        return url;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void loadWebView(String url) {
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = mWebView.getSettings();

        Util.initWebSettings(settings);
        // With LOAD_NO_CACHE, every load, including going back, fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // A followed link has already been pushed onto urlList by the override below. When that
        // link turns out to be a download, the newest entry is dropped without ever emptying the
        // list, and loading stops so the current page stays shown.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                //处理下载请求
                synchronized (urlList) {
                    if (urlList.size() > 1) {
                        urlList.remove(urlList.size() - 1);
                    }
                }
                mWebView.stopLoading();
            }
        });
        // The override always returns true, so the WebView never navigates on its own. Every
        // in-page navigation goes through urlList and the button updates, on the UI thread.
        mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // mailto and tel links are handed to openOutside and its result is returned; they
                // never enter the history.
                if (url.contains("mailto") || url.contains("tel:")) {
                    return openOutside(context, url);
                }
                synchronized (urlList) {
                    // a load right after the previous one is a redirect: replace it in the history
                    if (System.currentTimeMillis() - lastLoadTime < REDIRECT_TIME_DURING) {
                        urlList.remove(urlList.size() - 1);
                    }
                    // Example: the history is ["A"], the last load was at 500 ms and B is tapped
                    // at 1000 ms. The gap is 500 ≥ 100, so B is appended and the size becomes 2. A
                    // redirect to C at 1050 ms (gap 50) removes B and adds C, giving ["A","C"].
                    urlList.add(url);
                    // A new page clears any cancel state set by the previous page. The cancel call
                    // shows the back button, then setCloseButtonVisiable recomputes the buttons
                    // from the history size; both run immediately because this callback runs on
                    // the UI thread.
                    isCancel = false;
                    setCancelButtonVisiable(false);
                    setCloseButtonVisiable();
                }
                view.loadUrl(url);
                // Stamped after the load starts, which opens the redirect window for the next
                // navigation.
                lastLoadTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is loaded directly and is not recorded in urlList. notNetRetry
                // can therefore reload the last recorded address, which is the page that failed.
                String mperrorPage = ErrorUtil.getErrorPage(errorCode);
                mWebView.loadUrl(mperrorPage);
            }
        });

        // The history is reset after the clients are installed. Their callbacks read the field
        // when they run, so they see this new list.
        urlList = new ArrayList<String>();
        urlList.add(url);
        // Page scripts reach this object as "RateJumpInterface". Only its methods annotated with
        // @JavascriptInterface can be called from the page.
        mWebView.addJavascriptInterface(new RateJumpMomanJsInterface(), "RateJumpInterface");
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
            @Override
            @JavascriptInterface
            public void notNetRetry() {
                // Bridge calls arrive off the UI thread, so the reload of the newest history entry
                // is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(urlList.get(urlList.size()-1));
                    }
                });
            }


        }), "WebViewJsInterface");
        mWebView.loadUrl(url);
    }

    /**
     * Fetches resource info for the given IDs, refills the shared static buffers with one package
     * described by packageName and a comic for each result, and opens the entry screen at the
     * matching comic. Example: IDs [a,b,c] with currentItem b gives selectedIndex 1. With no match
     * it stays 0, and with duplicate names the last match wins.
     */
    private void sendUpdateMsg(final String packageName, String[] reseouceIDs, final String currentItem) {
        List<String> listName = Arrays.asList(reseouceIDs);
        UserBuyComicUtils.getInstance().getResourceInfos2(context, listName, new UserBuyComicUtils.OnGetResourceInfosListenerBuy() {
            @Override
            public void OnSuccess(List<ResourceLst> comicResourceInfoNews) {
                int selectedIndex = 0;
                // The buffers are cleared before the null check, so a null result leaves one
                // package with no comics and shows the network-busy message.
                GetComicPackageService.packageBuffer.clear();
                GetComicPackageService.packageBuffer.add(new ComicPackageBean());
                GetComicPackageService.packageBuffer.get(0).setDescription(packageName);
                GetComicPackageService.comicBuffer.clear();
                List<ComicBean> comics = new ArrayList<>();
                if (comicResourceInfoNews != null) {
                    for (int i = 0; i < comicResourceInfoNews.size(); i++) {
                        ResourceLst resourceJson = comicResourceInfoNews.get(i);
                        ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                        comicBean.resID = resourceJson.Name;
                        comicBean.version = resourceJson.Version;
                        // Icon and material paths are stored as resolved by
                        // DataManager.realDataPath, not as the raw server paths.
                        comicBean.iconPath = DataManager.Inst(context).realDataPath(resourceJson.ICOPath);
                        comicBean.materialBlackPath = DataManager.Inst(context).realDataPath(resourceJson.BlackSourcePath);
                        comicBean.materialColorPath = DataManager.Inst(context).realDataPath(resourceJson.ColorSourcePath);
                        comicBean.resItem = resourceJson;
                        comics.add(comicBean);
                        if (currentItem.equals(resourceJson.Name)) {
                            selectedIndex = i;
                        }
                    }
                    GetComicPackageService.comicBuffer.addAll(comics);
                    MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.NOT_REFRESH;
                    if (MyActivityGroup.instance != null) {
                        MyActivityGroup.needRefreshComic = true;
                    }
                    NewChangeBodyFragment.currentItemIndex = selectedIndex;
                    // beforeEnter finishes this activity, which also runs the finish override
                    // below.
                    EntryActivity.enterWithResources(RatingActivity.this, false, false, new OnEnterFunctionListener() {
                        @Override
                        public void beforeEnter() {
                            finish();
                        }
                    });
                } else {
                    UIUtil.showNetworkBusy();
                }
            }

            @Override
            public void OnFaild(ServerErrorTypes type) {
                UIUtil.ShowNetworkError(type);
            }
        });
    }


    /**
     * Keeps the top progress bar visible until load progress reaches
     * WebViewJsInterface.loadingPercent. For example, with a threshold of 80, progress 50 shows
     * the bar and 80 hides it.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");

            if (newProgress >= WebViewJsInterface.loadingPercent) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class WebViewHandleFactory {
        /**
         * Shows the given text in a one-line notification dialog over this activity.
         */
        public void info(final String info) {
            UIUtil.GetInstance().showNotificationDialog(RatingActivity.this,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    info, null);
        }
    }

    /**
     * Debounce flag shared by jumpComic and jumpEmoticon. An accepted call sets it and
     * restoreClickableState clears it 500 ms later, so a second jump within that time is ignored.
     */
    private boolean clicked = false;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void restoreClickableState() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 500);
    }

    /**
     * Methods called by page scripts. They run off the UI thread, and each catches every exception
     * so a failure never propagates back into the page.
     */
    class RateJumpMomanJsInterface {
        @JavascriptInterface
        public void jumpComic(String[] reseouceIDs, String currentItem) {
            try {
                // A comic jump needs a non-empty ID list and a non-empty current item. The
                // emoticon jump below checks only the current item.
                if (reseouceIDs == null || reseouceIDs.length <= 0) {
                    return;
                }
                if (currentItem == null || currentItem.isEmpty()) {
                    return;
                }
                if (clicked) {
                    return;
                }
                clicked = true;
                restoreClickableState();
                MCEventManager.inst.EventLog(EventTypes.Rating_Btn_Comic, currentItem);
                // The package description comes from the rating_name string resource.
                sendUpdateMsg(getResources().getString(R.string.rating_name), reseouceIDs, currentItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void jumpEmoticon(String[] reseouceIDs, String currentItem) {
            try {
                if (currentItem == null || currentItem.isEmpty()) {
                    return;
                }
                if (clicked) {
                    return;
                }
                clicked = true;
                restoreClickableState();
                MCEventManager.inst.EventLog(EventTypes.Rating_Btn_Emotation, currentItem);
                // The emoticon screen is opened on tab 1, and this activity finishes just before
                // it is entered.
                EntryToEmoticonHelper.getInstance().selectedTab = 1;
                EntryToEmoticonHelper.getInstance().jumpToEmoticon(currentItem
                        , EntryToEmoticonHelper.JumpToEmoticon.FromRating, RatingActivity.this, new OnEnterFunctionListener() {
                            @Override
                            public void beforeEnter() {
                                finish();
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void cancelBack(boolean isCanceled) {
            Print.i("BaseActivity", "BaseActivity", "cancelBack");
            try {
                isCancel = isCanceled;
                setCancelButtonVisiable(isCancel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void logOut() {
            try {
                LogOutManager.getInstance().logOut(RatingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    public void initView() {
        mWebView = (WebView) this.findViewById(R.id.webView);
        bar = (ProgressBar) findViewById(R.id.progressBarWeb);
        mSetShare = (ImageView) findViewById(R.id.set_share);
        mBarShare = (ProgressBar) findViewById(R.id.progressBarShare);
        // Hidden until MyWebChromeClient reports progress below the threshold.
        bar.setVisibility(View.GONE);
        web_line = findViewById(R.id.web_line);
        set_rating_close = findViewById(R.id.web_close_btn);
        set_rating_goback = findViewById(R.id.web_back_btn);
        // Same rule as onBackPressed: with more than one history entry it steps back, otherwise it
        // goes through the close prompt.
        set_rating_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Rating_Btn_Back);
                if (urlList != null && urlList.size() > 1) {
                    doBackWeb();
                } else {
                    closeActivity();
                }
            }
        });
        set_rating_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Rating_Btn_Close);
                closeActivity();
            }
        });


        mSetShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged even when share returns early because its lock is held.
                share();
                HashMap<String, String> map = new HashMap<>();
                map.put("event_rating_activity", "click");
                Util.logEvent(RatingActivity.this, "event_rating_activity", "moman_rating_share", map);
            }

        });
    }

    /**
     * Either finishes at once or shows the share prompt, whose buttons decide whether and how the
     * activity finishes.
     */
    private void closeActivity() {
        if (dialogCancel) {
            finish();
        } else {
            AskForShare();
        }
    }

    @Override
    public void finish() {
        // Every finish, including those from the beforeEnter callbacks, first calls markTipsInfo
        // with 8 and true.
        removeHotPointView(8, true);
        super.finish();
    }

    private void removeHotPointView(int i, boolean b) {
        DataManager.Inst(this).markTipsInfo(i, b);
    }

    /**
     * Precondition: urlList holds at least two entries, as both callers check. Example: [A,B,C]
     * drops C and loads B. Pressing again leaves [A], loads A and switches to the close button.
     * lastLoadTime is set so a navigation reported within 100 ms replaces the restored entry
     * instead of stacking on it.
     */
    private void doBackWeb() {
        if (isCancel) {
            // A page in cancel mode closes instead of stepping back. The flag is cleared
            // afterwards so a later back press steps back normally if the activity stays open.
            closeActivity();
            isCancel = false;
        } else {
            synchronized (urlList) {
                urlList.remove(urlList.size() - 1);
                String lastUrl = urlList.get(urlList.size() - 1);
                lastLoadTime = System.currentTimeMillis();
                mWebView.loadUrl(lastUrl);
                setCloseButtonVisiable();
            }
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

    /**
     * Locks the button and shows the spinner, then shares according to the language type: 0 uses
     * Weixin, 1 uses Facebook, and any other value shares nothing. When a helper returns false it
     * has already restored the button and released the lock, so the delayed release is skipped.
     */
    public void share() {
        if (!mBarShareClickAble) {
            return;
        }
        mBarShareClickAble = false;
        // Records that a share was attempted; the exit dialog's share choice writes the same flag
        // before calling here.
        SharedPreferencesManager.getInstance().putBoolean("score_share_dialog", true);
        mBarShare.setVisibility(View.VISIBLE);
        mSetShare.setVisibility(View.GONE);
        switch (LanguageManager.getLanguageType()) {
            case 0:
                if (!weixinShare()) {
                    return;
                }
                break;
            case 1:
                if (!facebookShare()) {
                    return;
                }
                break;
            default:
                break;
        }
        // The lock is released 500 ms later on the share view's queue, whether or not the share
        // itself has finished.
        mBarShare.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBarShareClickAble = true;
            }
        }, 500);
    }

    /**
     * @return false if the share was aborted and the share button is already unlocked
     */
    private boolean weixinShare() {
        // With no network, it restores the share button and unlocks it itself, and returns false
        // so share returns early.
        MCEventManager.inst.EventLog(EventTypes.Rating_Btn_Share, "weixin");
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            mBarShare.setVisibility(View.GONE);
            mSetShare.setVisibility(View.VISIBLE);
            mBarShareClickAble = true;
            return false;
        }
        StringBuffer url = new StringBuffer(SharedPreferencesManager.getInstance().getString2("https_MomanScoreShare"));
        // Parameters are appended straight after the stored prefix with no separator added, so
        // lang= directly follows whatever that prefix ends with.
        url.append("lang=").append(LanguageManager.getLanguage());
        url.append("&ver=").append(Util.getVersionCode(this));
        url.append("&platform=android");
        url.append("&imei=");
        // The imei parameter carries the user name from UserInfoManager and is left empty when
        // that is null.
        String imei = UserInfoManager.instance().getUserName();
        if (imei != null) {
            url.append(imei);
        }

        String text = SharedPreferencesManager.getInstance().getString2("RatingShareURLContent");

        WeixinUtil weixinUtil =  WeixinUtilConfig.createWeixinUtil(this);

        String picPath = "";
        // When Weixin is not installed, only a notice is shown. The method still returns true, so
        // the lock is released after 500 ms.
        if(!weixinUtil.isAppInstalled()){
            UIUtil.GetInstance().showNotificationDialog(this,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    getResources().getString(R.string.weixin_not_install), null);
        }else{
            // copy the logo from assets so it can be used as the share thumbnail
            AssetManager am = getAssets();
            try {
                InputStream inputStream = am.open("logo.jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null)
                    inputStream.close();
                // picPath is set only after the asset opened and decoded. If opening throws, the
                // path stays empty and the share still goes ahead without a thumbnail.
                picPath = String.format("%s/%s", Util.rootDirPath, "logo.jpg");
                Util.saveBitmap(bitmap, "", "logo.jpg");
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shares to the timeline. Only success shows feedback; the other callbacks do nothing.
            weixinUtil.shareWebPage(this,url.toString(),text, "",
                    picPath, WeixinUtil.WXTarget.WX_TIMELINE,new OnShareListener() {
                        @Override
                        public void onShareSuccess() {
                            new SystemBlackToast(CrashApplicationLike.getAppContext(),getResources().getString(R.string.sharesuccess));
                        }

                        @Override
                        public void onUserCancel() {

                        }

                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onOperating() {

                        }

                        @Override
                        public void onAuthDenied() {

                        }
                    });
        }
        // The spinner is hidden as soon as the request is handed off, not when the share
        // completes.
        mBarShare.setVisibility(View.GONE);
        mSetShare.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * @return false if the share was aborted and the share button is already unlocked
     */
    private boolean facebookShare() {
        MCEventManager.inst.EventLog(EventTypes.Rating_Btn_Share, "facebook");
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            mBarShare.setVisibility(View.GONE);
            mSetShare.setVisibility(View.VISIBLE);
            mBarShareClickAble = true;
            return false;
        }

        // Needs a stored "RatingSharePicPath". When it is null, the button is restored and
        // unlocked and false is returned.
        String picPath = SharedPreferencesManager.getInstance().getString2("RatingSharePicPath");
        if (picPath == null) {
            mBarShare.setVisibility(View.GONE);
            mSetShare.setVisibility(View.VISIBLE);
            mBarShareClickAble = true;
            return false;
        }

        try {
            // The shared link comes from ShareManager.buildAppLinkUrl with these fixed arguments,
            // and the image at picPath is sent with it.
            String shareUrl = ShareManager.buildAppLinkUrl(
                    "RATING", "number", "OTHER", "IMG");
            ShareObj shareObj = new ShareObj(ShareType.SHARE_LINK, picPath, shareUrl, "", new ShareManager.OnShareManagerListener() {
                @Override
                public void success() {
                    new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
                }

                @Override
                public void fail() {
                    new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.ssdk_oks_share_failed));
                }
            });
            ShareManager.doShare(RatingActivity.this, SharePlatforms.FACEBOOK, shareObj, ShareManager.ShareFrom.OTHER);
            mBarShare.setVisibility(View.GONE);
            mSetShare.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The share choice shares and keeps the activity open. The other choice logs an event and
     * finishes, first starting the splash screen when launched from a notification and no other
     * activity is tracked.
     */
    private void AskForShare() {
        MaterialDialogUtils.createBuilder(this)
                .setMessage(R.string.score_share_dialog_text)
                .setPositiveButton(R.string.score_share_dialog_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesManager.getInstance().putBoolean("score_share_dialog", true);
                        share();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("moman_exit_share", "click");
                        Util.logEvent(RatingActivity.this, "event_rating_activity", "moman_exit_share", map);
                    }
                }).setNegativeButton(R.string.score_share_dialog_rightback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("moman_exit_willcomeback", "click");
                        Util.logEvent(RatingActivity.this, "event_rating_activity", "moman_exit_willcomeback", map);

                        if (isLaunchedFromNotification) {
                            checkComeFrom();
                            finish();
                        } else {
                            finish();
                        }
                    }
                }).show();
    }

    private void AskForLogin() {
        // "Remind me later" still loads the page without login fields. Logging in reloads it
        // through visitorOperate's success callback. When the user is already logged in, the page
        // is reloaded directly.
        if (!UserInfoManager.isLogin()) {
            MaterialDialogUtils.createBuilder(this)
                    .setMessage(R.string.rating_login_tip)
                    .setPositiveButton(R.string.remind_me_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadWebView(getUrl("", is_first_entry_rate));

                        }
                    })
                    .setNegativeButton(R.string.Log_in, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VisitorAccountManager.getInstance().visitorOperate(RatingActivity.this, VisitorAccountManager.ShowLoginFormat.Rating,
                                    new TargetPointLoginSuccessCallBack() {
                                        @Override
                                        public void success() {
                                            // getUrl uses the stored "isLogin" flag, so the
                                            // reloaded address carries the session fields only if
                                            // that flag is set by now.
                                            loadWebView(getUrl("", is_first_entry_rate));
                                        }
                                    });
                        }
                    }).show();
        } else {
            loadWebView(getUrl("", is_first_entry_rate));
        }
    }

    private void checkComeFrom() {
        // Reads CrashApplicationLike.activities: with more than one entry nothing is started;
        // otherwise SplashActivity is launched before this activity finishes.
        if (CrashApplicationLike.activities.size() > 1) return;
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
    }

    /**
     * Picks the buttons from history depth: more than one entry shows back and hides close, a
     * single entry shows close and hides back. web_line is hidden in both cases.
     */
    private void setCloseButtonVisiable() {
        if (urlList.size() > 1) {
            set_rating_close.setVisibility(View.GONE);
            web_line.setVisibility(View.GONE);
            set_rating_goback.setVisibility(View.VISIBLE);
        } else {
            set_rating_close.setVisibility(View.VISIBLE);
            web_line.setVisibility(View.GONE);
            set_rating_goback.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread because cancelBack calls it from the bridge thread. True shows close
     * and false shows back, whatever the history size; on the UI thread it runs immediately, so a
     * following setCloseButtonVisiable call decides the final state.
     */
    private void setCancelButtonVisiable(final boolean isCanceled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCanceled) {
                    set_rating_goback.setVisibility(View.GONE);
                    web_line.setVisibility(View.GONE);
                    set_rating_close.setVisibility(View.VISIBLE);

                } else {
                    set_rating_goback.setVisibility(View.VISIBLE);
                    web_line.setVisibility(View.GONE);
                    set_rating_close.setVisibility(View.GONE);
                }
            }
        });
    }

}
