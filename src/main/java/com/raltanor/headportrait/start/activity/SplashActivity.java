/*
 * Runs the launch screen. It sets the app language and a full-screen window with a transparent
 * status bar. For country CN without a subscription it shows a splash ad; otherwise it starts
 * background initialization at once. Ad errors, timeouts, skips, countdown end and an unusable ad
 * view all call showFallbackSplash, which starts the same initialization, and normalJump is
 * reached only from the end of initInBackground. Alongside this, onCreate queries subscription
 * SKUs and refreshes user info, and for CN it pre-verifies login and submits the privacy grant
 * once.
 */
package com.raltanor.headportrait.start.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.facebook.FacebookSdk;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.listener.OnEnterFunctionListener;
import com.raltanor.common.threads.ThreadManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headline.config.TTAdManagerHolder;
import com.raltanor.headline.utils.TToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.downmanager.ResourceLoader;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.pay.billing.SubscriptionUtil;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.headportrait.start.Util.InitLoader;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.PublicTestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.mob.MobSDK;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SplashActivity extends BaseActivity
{
    private static final String TAG = "SplashActivity";
    private TTAdNative adNative;
    /**
     * Set to true by the init runnable after all its steps, even when one of them threw, just
     * before normalJump runs.
     */
    public boolean initDone = false;
    private FrameLayout splashContainer;
    /**
     * Ad slot code id handed to AdSlot.Builder.setCodeId in loadSplashAd.
     */
    private String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private boolean splashShown = false;
    private RelativeLayout splashLayout;
    private RelativeLayout splashContainerLayout;
    private boolean verifySupported = false;
    /**
     * Created only in checkPrivacyGrant, so it stays null for non-CN launches.
     */
    private SharePrefrenceHelper privacyPrefs;

    @Override
    public void onBackPressed() {
        // Killing the process after finish makes back end the whole app instead of returning to an
        // earlier task.
        finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * 获取是否有订阅
     */
    private void getResourceType() {
        // The three SKU ids are queried together. The success flag decides
        // GoogleSubscriptionUtil.subscribed and is mirrored into the "SubscriptFlag4Keyboard"
        // preference. On failure both are left as they were.
        List<String> list = new ArrayList<>();
        list.add(SubscriptionUtil.Instance.INSTANCE.getFirstSkuId());
        list.add(SubscriptionUtil.Instance.INSTANCE.getSecondSkuId());
        list.add(SubscriptionUtil.Instance.INSTANCE.getThirdSkuId());

        SubscriptionUtil.Instance.INSTANCE.getInstance().querySkuDetails(this, list, new SubscriptionUtil.SkuDetailsGetListener() {
            @Override
            public void onGetSkuDetails(@NotNull ArrayList<SkuDetails> arrayList, boolean flag) {
                Log.e("skus", "2222" + flag);
                if (flag) {
                    GoogleSubscriptionUtil.subscribed = true;
                } else {
                    GoogleSubscriptionUtil.subscribed = false;
                }
                SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard", GoogleSubscriptionUtil.subscribed);
            }

            @Override
            public void onFail() {
                Log.e("skus", "3333");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Print.i(TAG, TAG, "onCreate");
        // The language key is the default locale's language and country joined by an underscore,
        // e.g. "zh" and "CN" give "zh_CN".
        InitAppLanguage.setLanguage(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);
        // An expired public test build finishes before the layout is inflated, so none of the
        // later steps in onCreate run.
        if (Util.isPublicTest && PublicTestUtil.isExpired()) {
            Toast.makeText(this, "版本为魔漫相机测试版，请安装最新版本！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.splash_activity);
        //从已有任务中被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        LanguageManager.init();
        // These views must be found before any ad or fallback path runs, because
        // showFallbackSplash and the ad callbacks use all three.
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        splashLayout = findViewById(R.id.rl_splash);
        splashContainerLayout = findViewById(R.id.rel_splash_container);

        // The ad manager is initialized and adNative created before loadSplashAd, which needs it.
        // The subscription check reads existing state, because getResourceType below has not yet
        // run its query.
        if (InitAppLanguage.getCountry().equalsIgnoreCase("CN")) {
            TTAdManagerHolder.init(this);
            adNative = TTAdManagerHolder.getAdManager().createAdNative(this);
            if (GoogleSubscriptionUtil.isSubscribed()) {
                initInBackground();
            } else {
                loadSplashAd();
            }
        } else {
            initInBackground();
        }

        // SecVerify pre-login runs only when supported, but the privacy grant check runs for every
        // CN launch.
        if (InitAppLanguage.getCountry().equalsIgnoreCase("CN")) {
            verifySupported = SecVerify.isVerifySupport();
            if (verifySupported) {
                preVerifyLogin();
            }
            checkPrivacyGrant();
        }
        // These run for every country and do not wait for the ad or for initialization.
        getResourceType();
        requetRefreshInfo();
    }

    private void initInBackground() {
        // All init steps run inside one runnable posted to ThreadManager's handler, and normalJump
        // is called at the end of that same runnable.
        ThreadManager.getHandler().post(new Runnable() {
            public void run() {
                Print.i(TAG, "", TAG + "......doInBackground..");
                try {
                    GifAnimUtil.init();
                    EventManager.instance.init();
                    //清除旧版本表情的本地文件缓存，只执行一次
                    if (!SharedPreferencesManager.getInstance().getBoolean(
                            "clean_emoticon_3_3_1",
                            false
                    )) {
                        // The done flag is written only after both caches are cleared, so if a
                        // clear throws, the cleanup is tried again on the next launch.
                        FileCacher
                                .getInstance(EmoticonResCache.class, SplashActivity.this, MCClientProvider.instance)
                                .clearAllCache();
                        FileCacher
                                .getInstance(EmoticonGifCache.class, SplashActivity.this, MCClientProvider.instance)
                                .clearAllCache();
                        SharedPreferencesManager.getInstance().putBoolean(
                                "clean_emoticon_3_3_1",
                                true
                        );
                    }

                    Print.i(TAG, TAG, "doInBackground 2");
                    // 版本升级时清除缓存数据
                    if (isVersionUpgraded()) {
                        DataManager.Inst(context).clearCache();

                        try {
                            //Facebook首次安装或升级事件
                            if (LanguageManager.getLanguageIndex() == 0) {
                                FacebookSdk.sdkInitialize(SplashActivity.this);
                                if (isFirstInstall()) {
                                    FBEvent.logEvent(FBEventTypes.First_User);
                                } else {
                                    FBEvent.logAppUpdate(SplashActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Print.i(TAG, TAG, "doInBackground 3");
                    Print.i(TAG, TAG, "doInBackground 4");
                    //检查SDCard权限
                    PermissionHelper.getInstance().checkPermission(
                            CrashApplicationLike.getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );
                    //初始化下载器
                    ResourceLoader.loadResources();
                    Print.i(TAG, TAG, "doInBackground 5");
                    // InitLoader runs on the network thread and is not awaited, so normalJump can
                    // run before it finishes.
                    MCThreadManager.executeOnNetWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            InitLoader.load(SplashActivity.this.context);
                        }
                    });
                    Print.i(TAG, TAG, "doInBackground 6");

                } catch (Exception ex) {
                    // Every exception is caught, so initDone and normalJump are still reached when
                    // a step fails.
                    ex.printStackTrace();
                }
                initDone = true;
                normalJump();
                Print.i(TAG, "", TAG + "......onPostExecute..");
            }
        });
    }

    private void normalJump() {
        Log.e("noramlJump", "11111");

        List headInfos=HeadManager.getInstance().getHeadInfos();
        // This stored code is what isFirstInstall and isVersionUpgraded read on the next launch.
        SharedPreferencesManager.getInstance().putInt("currentVersionCode",Util.getVersionCode());
        // Fewer than five heads, e.g. 3, opens WelcomeActivity. Five or more shows the gender
        // dialog instead.
        if (headInfos.size() < 5) {
            Log.e("noramlJump", "22222");
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.e("noramlJump", "33333");
            // The static flag is set before the dialog is shown, so CameraActivity can see that it
            // was opened from the splash screen.
            CameraActivity.fromSplash = true;
            PopUpSelectGenderDialog dialog = new PopUpSelectGenderDialog();
            // In this branch the activity finishes only when the dialog's onEnter callback fires.
            dialog.show(SplashActivity.this, false, false, new OnEnterFunctionListener() {
                @Override
                public void onEnter() {
                    Log.e("noramlJump", "44444");
                    finish();
                }
            });
        }
    }

    private void preVerifyLogin() {
        // The pre-verify timeout is 5000 ms.
        SecVerify.setTimeOut(5_000);

        // Success only shows a toast, and failure is ignored, so this result never changes
        // navigation.
        SecVerify.preVerify(new OperationCallback() {

            @Override
            public void onComplete(Object o) {
                showToast("预登录成功");
            }

            @Override
            public void onFailure(VerifyException e) {
            }
        });
    }

    private void checkPrivacyGrant() {
        privacyPrefs = new SharePrefrenceHelper(MobSDK.getContext());
        privacyPrefs.open("privacy", 1);
        // Once the flag is stored, later launches return here without submitting again.
        if (privacyPrefs.getBoolean("isGrant")) {
            return;
        }

        // The grant is submitted before the flag is written.
        submitPolicyGrant(true);
        privacyPrefs.putBoolean("isGrant", Boolean.TRUE);
    }

    private void showFallbackSplash() {
        // The ad container is hidden and the static splash layout shown while initialization runs.
        splashContainerLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);
        // For the ad path, initialization starts here. It is reached from onError, onTimeout,
        // onAdSkip, onAdTimeOver and a failed view attach.
        initInBackground();
        splashContainer.removeAllViews();
    }

    private boolean isFirstInstall() {
        // The default is 0 when the key was never written, so this is true until normalJump has
        // stored a version code.
        return SharedPreferencesManager.getInstance()
                .getIntWithDefault("currentVersionCode",
                        0
                ) == 0;
    }

    private boolean isVersionUpgraded() {
        // With a stored code of 30 and an app code of 31 this returns true. Equal codes return
        // false.
        return Util.getAppVersionCode() > SharedPreferencesManager.getInstance()
                .getInt("currentVersionCode");
    }

    private void loadSplashAd(){
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full display size, including the system bar areas.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The accepted image size is full width by real height minus 400 px, e.g. a 1080×2340
        // display gives 1080×1940.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels-400)
                .build();

        // 3000 ms is passed as the load timeout, after which onTimeout falls back to the static
        // splash.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                showFallbackSplash();
            }

            @Override
            @MainThread
            public void onTimeout() {
                showToast("开屏广告加载超时");
                showFallbackSplash();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                splashContainerLayout.setVisibility(View.VISIBLE);
                // The ad container is shown and the static layout hidden before the view is
                // attached. If attaching fails, the fallback swaps them back.
                splashLayout.setVisibility(View.GONE);
                View view = ad.getSplashView();
                // The view is attached only when it exists, the container is present and the
                // activity is not finishing. Otherwise the fallback path runs.
                if (view != null && splashContainer != null && !SplashActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view);
                } else {
                    showFallbackSplash();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        // Skipping the ad ends the ad screen and starts initialization through the
                        // fallback.
                        showFallbackSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        // When the countdown ends, initialization also starts through the
                        // fallback.
                        showFallbackSplash();
                    }
                });
                //支持下载的广告，设置下载监听
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // hasShow limits the "downloading" toast to the first progress callback of
                        // this listener.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                            // Pause, failure, finish and install toasts fire on every callback,
                            // with no once-only guard.
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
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

    private void requetRefreshInfo(){
        // Both callbacks are empty, so the user info result does not affect what the splash screen
        // does next.
        RequestManage.Inst(this).getUserInfo(
                new RequestManage.OnLoginListerner() {

                    @Override
                    public void onSuccse() {

                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {

                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示Toast
     */
    private void showToast(String msg) {
        // Toasts go through TToast with this activity as context.
        TToast.show(this, msg);
    }

    private void submitPolicyGrant(boolean granted) {
        // The grant result is passed with null as the second argument.
        MobSDK.submitPolicyGrantResult(granted, null);
    }
}
