/*
 * Runs the launch screen: on a launch without first_open stored, a full-screen agreement dialog
 * must be ticked and accepted before startAppFlow runs, and later launches go straight to it.
 * startAppFlow initialises language, data, messaging, billing and the cached dressing lists, then
 * either hands off to a screen built from a userInfo extra or handles the intent action and
 * continues. For country code CN it may show a splash ad whose error, timeout, skip and time-over
 * callbacks end in skipSplashAd; elsewhere runBackgroundInit is called directly. runBackgroundInit
 * finishes setup as one posted task and ends in showGenderOrWelcome, which opens the welcome
 * screen or a gender dialog. A Play Billing connection, rebuilt on disconnect, records whether a
 * known subscription or in-app purchase is held.
 */
package com.raltanor.headportrait.start.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.raltanor.common.listener.OnEnterFunctionListener;
import com.raltanor.common.threads.ThreadManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headline.config.TTAdManagerHolder;
import com.raltanor.headline.utils.TToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.UserInfo;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCateResult;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResult;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.downmanager.ResourceLoader;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.pay.billing.SubscriptionUtil;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.start.Util.InitLoader;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.messenger.MShareMessenger;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.mob.MobSDK;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.jcodec.common.StringUtils;

/**
 * Registered as the BillingClient's purchases listener in setupBillingClient, so
 * onPurchasesUpdated receives purchase results while this screen holds the connection.
 */
public class FirstActivity extends Activity implements PurchasesUpdatedListener {
    /**
     * Set by queryPurchases from the latest query results; nothing resets them between queries, so
     * a product absent from a later result keeps its earlier value.
     */
    private boolean hasBaseSubscription = false, hasMonthlySubscription = false, hasInAppPurchase = false;
    private BillingClient billingClient;

    /**
     * Callback queryPurchases reports through once both queries are done: onSubscribed when any of
     * the three purchase flags is set, onUnsubscribed otherwise.
     */
    private interface onGetStateSuscription {
        void onSubscribed();
        void onUnsubscribed();
    }

    /**
     * Shared with the agreement listener in FirstActivity$1, which writes isfirst through it and
     * commits.
     */
    SharedPreferences.Editor editor;
    onGetStateSuscription subscriptionListener;
    /**
     * Set to true in the background-init task after its steps have run or failed, just before the
     * screen moves on.
     */
    public boolean asyncInitDone = false;

    /**
     * Created only on the CN path of startAppFlow; loadSplashAd uses it, so it must only run after
     * that.
     */
    private TTAdNative mTTAdNative;
    /**
     * These three views are looked up in startAppFlow; skipSplashAd and the ad callbacks switch
     * between the ad container and the plain splash.
     */
    private FrameLayout mSplashContainer;
    private RelativeLayout rlSplash;
    private RelativeLayout rel_splash_container;

    private String mCodeId = "YOUR_SPLASH_CODE_ID";
    private boolean mIsExpress = false;

    /**
     * Set from SecVerify only on the CN path; preVerifyPhone runs only when it is true.
     */
    private boolean isPreVerifySupported = false;

    /**
     * Kept on the activity rather than in the dialog, so the tick survives the dialog being closed
     * and shown again, and Continue checks it.
     */
    private boolean agreementChecked = false;

    /**
     * Both the press and the release of Back are consumed here and never reach the default
     * handling, so the key does nothing on this screen; all other keys pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Result code 2 for request code 1 counts as acceptance: first_open is stored and the app flow
     * starts, as Continue does; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            SharedPreferencesManager.getInstance().setBoolean("first_open", true);
            startAppFlow();
        }
    }

    /**
     * Finishes and then kills the whole process, so any other activity of the app ends with it.
     */
    @Override
    public void onBackPressed() {
        finish();
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app is up from its launcher: the comic editor, which closes when Android brings it back
        // without this start, may open.
        MyActivityGroup.alive = true;

        Window window = getWindow();
        // Lays the content out behind the status bar and makes the bar transparent, so the splash
        // fills the screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.splash_activity);

        // first_open is set by accepting the agreement, so until then every launch shows the
        // dialog before anything else is initialised.
        boolean first_open = SharedPreferencesManager.getInstance().getBoolean("first_open", false);
        if (!first_open) {
            showUserAgreementDialog();
        } else {
            startAppFlow();
        }
    }

    /**
     * Shown after the agreement is closed: Continue goes back to the agreement dialog and Close
     * exits through the application object; the dialog can't be cancelled, so these are the only
     * ways out.
     */
    private void showNoAgreementDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_no_agreement, null);

        TextView tvContinue = (TextView) view.findViewById(R.id.tv_continue);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);


        // A full-screen AlertDialog with a transparent background whose window content is the
        // inflated view; setCancelable(false) leaves only its two buttons to close it.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showUserAgreementDialog();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashApplicationLike.getInstance().exitApp();
            }
        });

    }

    /**
     * Builds and shows the agreement dialog; only Continue with the box ticked leads on to
     * startAppFlow, while Close swaps to the no-agreement dialog.
     */
    private void showUserAgreementDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null);

        RelativeLayout rlcheckout = (RelativeLayout) view.findViewById(R.id.rl_checkout);
        ImageView ivcheckout = (ImageView) view.findViewById(R.id.iv_checkout);
        // The dialog comes back after Close with a fresh box: it shows the tick agreementChecked keeps.
        if (agreementChecked) {
            ivcheckout.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
        }
        TextView tvAgreementTop = (TextView) view.findViewById(R.id.tv_agreement_top);
        TextView tvAgreementTopCn = (TextView) view.findViewById(R.id.tv_agreement_top_cn);
        String agreementGuide = getResources().getString(R.string.agreement_checkbox);
        // A locale language containing zh shows the Chinese lead-in view and hides the other; both
        // views get the same text.
        if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {//中文
            tvAgreementTop.setVisibility(View.GONE);
            tvAgreementTopCn.setVisibility(View.VISIBLE);
        } else {
            tvAgreementTop.setVisibility(View.VISIBLE);
            tvAgreementTopCn.setVisibility(View.GONE);
        }
        tvAgreementTop.setText(agreementGuide.substring(0, agreementGuide.indexOf(getResources().getString(R.string.agreement_terms))));
        tvAgreementTopCn.setText(agreementGuide.substring(0, agreementGuide.indexOf(getResources().getString(R.string.agreement_terms))));
        TextView tvTerms = (TextView) view.findViewById(R.id.tv_agreement_terms);
        // Terms and policy are shown underlined; tapping either opens the web page activity on top
        // of the dialog.
        tvTerms.setText(Html.fromHtml("<u>" + getResources().getString(R.string.agreement_terms) + "</u>"));
        TextView tvPolicy = (TextView) view.findViewById(R.id.tv_agreement_policy);
        tvPolicy.setText(Html.fromHtml("<u>" + getResources().getString(R.string.agreement_policy) + "</u>"));
        TextView tvContinue = (TextView) view.findViewById(R.id.tv_continue);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);


        // Same full-screen, non-cancelable setup as the no-agreement dialog.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        // Toggles the shared tick flag and swaps the box image to match it.
        rlcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    agreementChecked = false;
                    ivcheckout.setImageResource(R.drawable.userprivacy_btn_protocol_normal);
                } else {
                    agreementChecked = true;
                    ivcheckout.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                }
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://app.example/termsofuse.html",getResources().getString(R.string.agreement_terms));
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://app.example/privacypolicy.html",getResources().getString(R.string.agreement_policy));
            }
        });
        // first_open is stored and the application is told of acceptance before startAppFlow, so
        // the next launch skips the dialog; without the tick only a toast appears and the dialog
        // stays.
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    dialog.dismiss();
                    SharedPreferencesManager.getInstance().setBoolean("first_open", true);
                    CrashApplicationLike.getInstance().onAgreementAccepted();
                    startAppFlow();
                }else {
                    new SystemBlackToast(FirstActivity.this, FirstActivity.this.getString(R.string.wel_string_top_sub_b0_ts)).show();
                }
            }
        });
        // This dialog is dismissed first so the no-agreement dialog never sits on top of it.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showNoAgreementDialog();
            }
        });


    }

    /**
     * Opens the web page activity with the page address and the title passed as the url and title
     * extras.
     */
    private void openWebPage(String url,String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Called from onCreate, onActivityResult, the Continue button and FirstActivity$1. The steps
     * before handleIncomingIntent always run; when that call starts another screen this method
     * returns early, skipping the action handling, splash, background init and user-info request.
     */
    final void startAppFlow() {
        // The locale tag is built as language_country, for example en_US.
        InitAppLanguage.initLanguage(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        SSDataProvider.INSTANCE.init(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        Print.i("FirstActivity", "FirstActivity", "onCreate");
        // Asynchronous: the token is saved under firebase_token once the task succeeds,
        // independent of the launch flow below; a failed fetch stores nothing.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("FirstActivity", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
                // The token itself is kept out of the log
                Log.e("onNewTokenFMC", token != null ? "token received" : "null");

                SharedPreferencesManager.getInstance().setString("firebase_token", token);
            }
        });
        // Starts the billing connection; the purchase queries it leads to finish later and update
        // SubscriptFlag4Keyboard.
        setupBillingClient();
        // Asset-list caching runs on this thread before routing; an IOException from any asset
        // stops the rest of it and is only logged, so launch continues.
        try {
            cacheDressingAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A userInfo route takes priority over the intent action.
        if (handleIncomingIntent())
            return;

        String action = getIntent().getAction();
        // Messenger pick mode: the thread's metadata and participants and this activity are kept
        // in MShareMessenger's static fields for the later share. Unlike the other branches, other
        // FirstActivity instances are not finished here.
        if (Intent.ACTION_PICK.equals(action)) {
            Print.d("FirstActivity", "FirstActivity", "ACTION_PICK--------------------");

            MShareMessenger.isPickMode = true;

            MessengerThreadParams myThreadParams =
                    MessengerUtils.getMessengerThreadParamsForIntent(getIntent());
            MShareMessenger.metadata = myThreadParams.metadata;
            MShareMessenger.participants = myThreadParams.participants;
            MShareMessenger.activity = this;
            FacebookSdk.sdkInitialize(getApplicationContext());
        } else if ("FLAG_ACTIVITY_GCM".equals(action) || "FLAG_ACTIVITY_FB_CARD".equals(action)) {
            try {
                Print.i("FirstActivity", "FirstActivity", "gcm--------------------");

                FacebookSdk.sdkInitialize(getApplicationContext());

                Intent intent = getIntent();

                Bundle bd = intent.getBundleExtra("push");
                if (bd != null)
                    FBEvent.logPushOpen(this, bd, intent.getAction());

                Print.i("FirstActivity", "FirstActivity", "ok--------------------");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Finishes every other FirstActivity in the application's activity list so only this
            // instance continues the flow.
            for (Activity a : CrashApplicationLike.activities) {
                if (this != a && a instanceof FirstActivity)
                    a.finish();
            }
            MShareMessenger.isPickMode = false;

        } else {
            Print.d("FirstActivity", "FirstActivity", "other--------------------");
            for (Activity a : CrashApplicationLike.activities) {
                if (this != a && a instanceof FirstActivity)
                    a.finish();
            }
            MShareMessenger.isPickMode = false;
            try {
                // Facebook setup runs only for language type 0, and the launch event also needs
                // Util.facebookEventEnabled; failures are caught so launch goes on.
                if (LanguageManager.getLanguageType() == 0) {
                    FacebookSdk.sdkInitialize(getApplicationContext());

                    FBEvent.init(this);
                }

                if (LanguageManager.getLanguageType() == 0 && Util.facebookEventEnabled)
                    FBEvent.logLaunch(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LanguageManager.init();

        // These lookups must come before the splash choice below, because skipSplashAd and the ad
        // callbacks use the views.
        mSplashContainer = findViewById(R.id.splash_container);
        rlSplash = findViewById(R.id.rl_splash);
        rel_splash_container = findViewById(R.id.rel_splash_container);

        boolean FIRST_OPEN_APP = SharedPreferencesManager.getInstance().getBoolean("FIRST_OPEN_APP", false);
        // The splash ad is tried only for country code CN. It is skipped when the user is
        // subscribed or when FIRST_OPEN_APP is still false, so the very first run never loads it.
        // Both paths run the background init, directly or through skipSplashAd.
        if (InitAppLanguage.getSystemCountryCode().equalsIgnoreCase("CN")) {
            // The ad manager and its ad native are created on every CN launch, even when the ad is
            // then skipped.
            TTAdManagerHolder.init(this);
            mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(this);
            if (GoogleSubscriptionUtil.isSubscribed() || !FIRST_OPEN_APP) {//不加载开屏广告直接跳主页面
                runBackgroundInit();
            } else {
                loadSplashAd();//加载开屏广告
            }
        } else {
            runBackgroundInit();
        }

        // Written only after the splash choice has read it, so the ad can appear from the second
        // launch on.
        SharedPreferencesManager.getInstance().setBoolean("FIRST_OPEN_APP",true);

        // CN only: checks SecVerify support, pre-verifies the phone when supported, then submits
        // the privacy grant once.
        if (InitAppLanguage.getSystemCountryCode().equalsIgnoreCase("CN")) {
            // 是否支持预登录
            isPreVerifySupported = SecVerify.isVerifySupport();
            if(isPreVerifySupported){
                preVerifyPhone();  // 预登录
            }
            showUserAgreementDialogPrivacy();
        }

        // Both callbacks are empty, so the outcome of the request is not acted on here.
        requestUserInfo();

    }

    private void requestUserInfo() {
        RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {

            }
        });
    }


    /**
     * actionType 1 opens content with the parameter, 0 opens subscription, 2 opens the main
     * screen with jumpType 1 and 3 opens it on the message list. Any other value, or text that doesn't parse, gives null, and the
     * normal launch continues. NEW_TASK is set because the caller starts these from the
     * application context.
     */
    public Intent buildLaunchIntent(@NonNull Context context, String param) {
        Intent intent = null;
        // Null or empty text gives null from parseUserInfo without parsing, and so a null intent.
        UserInfo userInfo = parseUserInfo(param);
        if (userInfo != null) {
            if (userInfo.actionType == 1) {
                intent = createContentIntent(context, userInfo);
            } else if (userInfo.actionType == 0) {
                intent = createSubscriptionIntent(context);
            } else if (userInfo.actionType == 2) {
                intent = createMainIntent(context);
            } else if (userInfo.actionType == 3) {
                intent = createMessageIntent(context);
            }
        }
        return intent;
    }

    /**
     * Shared exit for every ad outcome: the ad container is hidden, the plain splash is shown, and
     * the background init runs and moves on to the welcome or gender step.
     */
    private void skipSplashAd() {
        rel_splash_container.setVisibility(View.GONE);
        rlSplash.setVisibility(View.VISIBLE);
        runBackgroundInit();

        // The init above is only posted, so this removal of any ad view added by onSplashAdLoad
        // runs before it.
        mSplashContainer.removeAllViews();

    }

    private void runBackgroundInit() {
        // The whole sequence runs as one task posted to ThreadManager's handler, in the order
        // below.
        ThreadManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                Print.i("FirstActivity", "", "FirstActivity......doInBackground..");

                // Any exception skips the remaining steps but is caught, so asyncInitDone is still
                // set and showGenderOrWelcome still runs.
                try {
                    GifAnimUtil.init();

                    EventManager.instance.init();
                    // The older services' addresses, which the crash and event logs send to, as the older splash loads them.
                    AllJsonURLRequest.initDefaultConfig(FirstActivity.this);
                    AllJsonURLRequest.IsInited = true;
                    // One-time clearing of both emoticon caches; the flag is set only after both
                    // clears return, so a clear that throws leaves it unset and the clearing is
                    // tried again on the next launch.
                    if (!SharedPreferencesManager.getInstance().getBoolean("clean_emoticon_3_3_1", false)) {
                        FileCacher.getInstance(EmoticonResCache.class, FirstActivity.this, MCClientProvider.instance).clearAllCache();
                        FileCacher.getInstance(EmoticonGifCache.class, FirstActivity.this, MCClientProvider.instance).clearAllCache();
                        SharedPreferencesManager.getInstance().setBoolean("clean_emoticon_3_3_1", true);
                    }

                    Print.i("FirstActivity", "FirstActivity", "doInBackground 2");
                    // Must run before showGenderOrWelcome, which overwrites currentVersionCode;
                    // after that the check would see no upgrade. On an upgrade the data cache is
                    // cleared and, for language type 0, a first-user or upgrade event is logged.
                    if (isAppUpgraded()) {
                        DataManager.Inst(FirstActivity.this).clearCache();

                        try {
                            if (LanguageManager.getLanguageType() == 0) {
                                FacebookSdk.sdkInitialize(FirstActivity.this);

                                // currentVersionCode still 0 means no version was ever recorded,
                                // so the event is First_User.
                                if (isFirstInstall())
                                    FBEvent.logEvent(FBEventTypes.First_User);
                                else
                                    FBEvent.logUpgrade(FirstActivity.this);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Print.i("FirstActivity", "FirstActivity", "doInBackground 3");
                    Print.i("FirstActivity", "FirstActivity", "doInBackground 4");
                    ResourceLoader.loadResources();
                    Print.i("FirstActivity", "FirstActivity", "doInBackground 5");

                    // InitLoader.load is handed to a network thread and not awaited, so the next
                    // screen can open before it ends.
                    MCThreadManager.executeOnNetWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            InitLoader.load(FirstActivity.this);
                        }
                    });

                    Print.i("FirstActivity", "FirstActivity", "doInBackground 6");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                asyncInitDone = true;
                showGenderOrWelcome();
                Print.i("FirstActivity", "", "FirstActivity......onPostExecute..");
            }
        });
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {

        //获取屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the size is the full display.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        AdSlot adSlot = null;
        // The accepted image is the full width and the height less 400 pixels: on a 1080 by 2400
        // display, 1080 by 2000.
        adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels - 400)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Errors and timeouts fall through to skipSplashAd, so a failed or slow ad still leads
            // on; the 3000 passed after the listener is the request's timeout.
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d("FirstActivity", String.valueOf(message));//加载失败就跳过
                skipSplashAd();
            }

            @MainThread
            @Override
            public void onTimeout() {
                showToast("开屏广告加载超时");
                skipSplashAd();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("FirstActivity", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The ad container is shown before the view is checked; with no view, no container
                // or a finishing activity, skipSplashAd switches back to the plain splash.
                rel_splash_container.setVisibility(View.VISIBLE);
                rlSplash.setVisibility(View.GONE);
                if (view != null && mSplashContainer != null && !FirstActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    skipSplashAd();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    // Click and show only log and toast; skip and the end of the countdown call
                    // skipSplashAd to move on.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("FirstActivity", "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("FirstActivity", "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("FirstActivity", "onAdSkip");
                        showToast("开屏广告跳过");
                        skipSplashAd();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("FirstActivity", "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        skipSplashAd();
                    }
                });

                // 下载类广告
                if (ad.getInteractionType() == 4) {
                    // Interaction type 4 is the case the comment above names; download progress
                    // and results are reported only as toasts.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Makes the downloading toast appear once per ad, on the first progress
                        // callback.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast("安装完成...");
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Called at the end of the background-init task. Stores the current version code that
     * isFirstInstall and isAppUpgraded read on later launches. With fewer than 5 head infos, for
     * example 4, it opens WelcomeActivity and finishes; with 5 or more it marks CameraActivity as
     * opened from here and shows the gender dialog, finishing once the user enters.
     */
    private void showGenderOrWelcome() {
        List deformationInfoList = HeadManager.getInstance().getHeadInfos();
        SharedPreferencesManager.getInstance().setInt("currentVersionCode", Util.getVersionCode());

        if (deformationInfoList.size() < 5) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            CameraActivity.fromFirstActivity = true;
            new PopUpSelectGenderDialog().show(this, false, false, new OnEnterFunctionListener() {
                @Override
                public void onEnter() {
                    finish();
                }
            });
        }
    }

    /**
     * Main screen with jumpType 1 as an int extra.
     */
    private Intent createMainIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpType", 1);
        return intent;
    }

    /**
     * The message-list route passes actiontype as the string "3", not as an int.
     */
    private Intent createMessageIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actiontype", "3");
        return intent;
    }

    /**
     * Passes the userInfo parameter under the content extra.
     */
    private Intent createContentIntent(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content", userInfo.parameter);
        return intent;
    }

    /**
     * Subscription screen, started without extras.
     */
    private Intent createSubscriptionIntent(Context context) {
        Intent intent;
        intent = new Intent(context, SubscriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Null or empty text returns null without parsing.
     */
    private UserInfo parseUserInfo(String data) {
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(data)) {
            userInfo = com.raltanor.utils.Util.parseObject(data, UserInfo.class);
        }
        return userInfo;
    }

    /**
     * 判断是否是第一次安装
     */
    private boolean isFirstInstall() {
        // 0 is also the default when no version was stored, so a fresh install reads 0 and returns
        // true.
        int currentVersion = SharedPreferencesManager.getInstance().getInt("currentVersionCode", 0);

        // 首次登陆APP
        return currentVersion == 0;
    }

    /**
     * 判断当前是否是版本升级
     */
    private boolean isAppUpgraded() {
        // 获取当前版本号
        int versionCode = Util.getAppVersionCode();
        // An upgrade is a running version code above the stored one: stored 12 and running 13
        // gives true, equal codes give false.
        int currentVersion = SharedPreferencesManager.getInstance().getInt("currentVersionCode");
        return versionCode > currentVersion;
    }

    /**
     * A non-empty userInfo extra is blanked on the activity's own intent before routing, so a
     * later read of the same intent does not route again. Returns true only when buildLaunchIntent
     * yields an intent, which is then started from the application context.
     */
    boolean handleIncomingIntent() {
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        if (bd != null) {
            String param = bd.getString("userInfo");
            if (!TextUtils.isEmpty(param)) {
                intent.putExtra("userInfo", "");
                Intent intent1 = buildLaunchIntent(CrashApplicationLike.getContext(), param);
                if (intent1 != null) {
                    CrashApplicationLike.getContext().startActivity(intent1);
                    return true;
                }
            }
        } else
            Print.d("dev", "FirstActivity bundle is null");
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before setupBillingClient ever ran, such as while the
        // agreement dialog is still up.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears Messenger pick mode whenever the activity comes back after being stopped.
        MShareMessenger.isPickMode = false;
    }

    /**
     * Each call builds a new client and replaces the field. A setup result other than OK does
     * nothing; a disconnect calls this method again to rebuild and reconnect. On OK the purchase
     * state is stored as SubscriptFlag4Keyboard, true when subscribed and false otherwise.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases(new onGetStateSuscription() {
                        @Override
                        public void onSubscribed() {
                            Log.e("skus", "5555");
                            SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", true);

                        }

                        @Override
                        public void onUnsubscribed() {
                            Log.e("skus", "6666");
                            SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", false);
                        }
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                setupBillingClient();
            }
        });
    }


    /**
     * If the client is missing or not ready, a new connection is started and this query is
     * dropped; the new connection's OK callback runs its own query. Subscriptions are queried
     * first and in-app purchases inside that callback, so the listener is called once, after both.
     */
    private void queryPurchases(onGetStateSuscription listener) {
        subscriptionListener = listener;
        if (billingClient != null) {
            if (!billingClient.isReady()) {
                setupBillingClient();
                return;
            }
        } else {
            setupBillingClient();
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // An empty list leaves the subscription flags as they were.
                if (!list.isEmpty()) {
                    for (final Purchase purchase : list) {
                        // A matching purchase sets its flag true only in the PURCHASED state and
                        // false in any other, such as pending. For example a purchased monthly and
                        // a pending base give hasMonthlySubscription true and hasBaseSubscription
                        // false, which still leads to onSubscribed.
                        if (purchase.getProducts().contains(SubscriptionUtil.Instance.instance.getMonthlySku())) {
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                hasMonthlySubscription = false;
                            } else {
                                hasMonthlySubscription = true;
                            }
                        } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.instance.getBaseSku())) {
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                hasBaseSubscription = false;
                            } else {
                                hasBaseSubscription = true;
                            }
                        }
                    }
                }
                // The in-app query starts only after the subscription results are applied, so the
                // check below sees both sets of flags.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        if (!list.isEmpty()) {
                            for (final Purchase purchase : list) {
                                if (purchase.getProducts().contains(SubscriptionUtil.Instance.instance.getInAppSku())) {
                                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        hasInAppPurchase = false;
                                    } else {
                                        hasInAppPurchase = true;
                                    }
                                }
                            }
                        }
                        // Any one of the three flags is enough for onSubscribed; the listener used
                        // is the one passed to this call.
                        if (hasBaseSubscription || hasMonthlySubscription || hasInAppPurchase) {
                            listener.onSubscribed();
                        } else {
                            listener.onUnsubscribed();
                        }
                    }
                });
            }
        });


    }

    /**
     * OK and already-owned results are left unhandled here; a cancel shows a toast, and any other
     * code shows its debug message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getApplicationContext(),
                    "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            // Handle any other error codes.
            Toast.makeText(getApplicationContext(),
                    "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * handv is read once: while the stored version is below 1, all nine lists are reread from the
     * bundled dressing assets and stored as JSON; at version 1 only lists stored empty are
     * refilled. The version is set to 1 at the end, so an IOException from any asset leaves it
     * unset and every list is reloaded next launch.
     */
    private void cacheDressingAssets() throws IOException {
        int handv = SharedPreferencesManager.getInstance().getInt("cache_dressing_cates_version", 0);


        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_dressing_cates_list", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "00000dressingcates");
            DressingCateResult dressingCateResult = com.raltanor.utils.Util.parseObject(inputStream, DressingCateResult.class);
            SharedPreferencesManager.getInstance().setString("cache_dressing_cates_list", new Gson().toJson(dressingCateResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_hair_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_hair");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_hair_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_cheek_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_face");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_cheek_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_beard_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_beard");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_beard_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_eyes_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_eyes");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_eyes_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_blusher_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_blush");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_blusher_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_glasses_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_glasses");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_glasses_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_earring_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_ears");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_earring_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        if (StringUtils.isEmpty(SharedPreferencesManager.getInstance().getString("cache_accessories_list1", "")) || handv < 1) {
            InputStream inputStream = getAssets().open("dressing" + File.separator + "0000_makeup_hat");
            DressingResourceResult dressingResourceResult = com.raltanor.utils.Util.parseObject(inputStream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().setString("cache_accessories_list1", new Gson().toJson(dressingResourceResult.getResponse()));
        }

        SharedPreferencesManager.getInstance().setInt("cache_dressing_cates_version", 1);
    }

    /**
     * MobSDK preferences store named privacy, opened at version 1, where the grant flag is kept.
     */
    private SharePrefrenceHelper prefHelper;

    //首次时向MobSDK提交隐私授权结果
    private void showUserAgreementDialogPrivacy() {
        // Submits agreement to MobSDK only once: after the first submit isGrant is stored true and
        // later calls return early. It runs only on the CN path of startAppFlow.
        prefHelper = new SharePrefrenceHelper(MobSDK.getContext());
        prefHelper.open("privacy", 1);
        boolean isGrant = prefHelper.getBoolean("isGrant");
        if (isGrant) {
            //调用判断隐私是否授权状态接口，true为已授权
            return;
        }

        submitPolicyGrant(true);
        prefHelper.putBoolean("isGrant", true);
    }


    /**
     * 提交SDK隐私协议授权结果，true表示同意
     */
    private void submitPolicyGrant(boolean agree) {
        MobSDK.submitPolicyGrantResult(agree,null);
    }

    private void preVerifyPhone() {
        // Sets SecVerify's timeout to 5000 before pre-verifying; success shows a toast and failure
        // is ignored.
        SecVerify.setTimeOut(5000);
        SecVerify.preVerify(new OperationCallback() {
            @Override
            public void onComplete(Object data) {
                showToast("预登录成功");
            }

            @Override
            public void onFailure(VerifyException e) {
            }
        });
    }

    private void showToast(String msg) {
        // Shows messages through TToast with this activity as context.
        TToast.show(this, msg);
    }

}
