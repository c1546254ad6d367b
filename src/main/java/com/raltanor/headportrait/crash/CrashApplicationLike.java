/*
 * The process-wide Application that runs one ordered startup in onCreate: ad SDKs, native
 * libraries, paths, preferences, event logging, the shared OkHttpClient, Firebase, AWS, a one-time
 * logout, logging, Fresco, locale, then the crash handler and user id. It registers itself both
 * for per-activity callbacks and as an observer of the whole-process lifecycle. It counts started
 * activities to run the S3 TransferService only while some activity is visible. On each process
 * start it asks the inner AppOpenAdManager to show an app-open ad, unless the user is subscribed,
 * on the activity recorded in onActivityStarted. It also holds static state other classes share,
 * such as the activity list, bitmaps and HTTP client, and exit and restart helpers that finish
 * every listed activity and end the process.
 */
package com.raltanor.headportrait.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.raltanor.utils.Print;
import com.telrevan.facedect.FaceDetection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.Util.FireBaseConfigUtil;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.operators.LogOutManager;
import com.raltanor.headportrait.start.activity.FirstActivity;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.events.MCEventClientProvider;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.mshare.messenger.MShareMessenger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Gets two kinds of events: each activity's start and stop through ActivityLifecycleCallbacks, and
 * the app entering the foreground through DefaultLifecycleObserver.
 */
public class CrashApplicationLike extends MultiDexApplication implements Application.ActivityLifecycleCallbacks , DefaultLifecycleObserver {

    private static final String TAG = "CrashApplicationLike";
    /**
     * Set to this in onCreate and null before then; finishAllActivities and stopTransferService
     * use it.
     */
    private Context context = null;


    /**
     * 承载所有Activity
     */
    public static ArrayList<Activity> activityList = new ArrayList<>();
    /**
     * activities and activityStack point to the same list object as activityList, so changes
     * through any of the three names show in all. activityList is not final, though: assigning it
     * a new list would leave the other two on the old one.
     */
    public static final ArrayList<Activity> activities = activityList;
    public static final ArrayList<Activity> activityStack = activityList;
    /**
     * Application入口单例
     */
    private static CrashApplicationLike instance = null;
    public int versionCode = 1;
    public String appVersion = "6";
    public static InterstitialAd interstitialAd;
    /**
     * Static bitmaps live as long as the process unless a caller sets them back to null.
     */
    public static Bitmap bitmap;
    public static Bitmap launchBitmap;
    public static Bitmap mSaveBitmap;
    public static Bitmap filterBitmap;

    /**
     * The one client handed out by getOkHttpClient, getDownloadExecutor and getClientProvider, and
     * also passed to the render library by MCRenderClientProviderContacts.
     */
    private static OkHttpClient okHttpClient;

    /**
     * 退出App
     */
    public static void exitProcess() {
        // In pick mode this returns and the process keeps running, so finishAllActivities only
        // finishes the activities.
        if (!MShareMessenger.isPickMode) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private FaceDetection faceDetection;


    private AppOpenAdManager appOpenAdManager;

    public static boolean flagR = false;
    public static boolean flagS = false;

    /**
     * Writes a random UUID only when the stored id is null or empty, so calling this again from
     * onAgreementAccepted keeps an existing id.
     */
    private void initUserId() {
        SharedPreferencesManager m = SharedPreferencesManager.getInstance();
        String defaultUserId = m.getString("default_mark_user_id");
        if (defaultUserId == null || defaultUserId.length() <= 0) {
            m.putString("default_mark_user_id", UUID.randomUUID().toString());
        }
    }


    /** The client file downloads run on: the app's one. */
    public static OkHttpClient getDownloadExecutor() {
        return getOkHttpClient();
    }

    public static OkHttpClient getOkHttpClient() {

        return okHttpClient;
    }

    /**
     * What file downloads run on: the same client, under both names its callers use.
     */
    public static OkHttpClient getClientProvider() {
        return okHttpClient;
    }


    public boolean isReady = true;
    public boolean flagI = true;
    public boolean flagJ = false;
    /**
     * Read by AppOpenAdManager's availability check; while false, a loaded app-open ad is never
     * shown.
     */
    public boolean adsEnabled = true;
    /**
     * Set to true by onLogout; nothing in this class sets it back to false.
     */
    public boolean isLoggedOut = false;
    public boolean flagM = false;
    /** Set when the user's heads change; the share screens read it to render again. */
    public boolean isExiting = false;
    public boolean isInitialized = false;
    public boolean active = false;
    public boolean enabled = false;
    public boolean outsideEditor = false;
    public boolean fromEntryButton = false;
    public String currectPeopleCount = "0";
    public String pageCode = "6";
    public String appType = "6";
    public String headChooseType = "6";

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Subscribers get no app-open ad.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            this.appOpenAdManager.showAdOnStart(this.currentActivity);
        }
    }

    /**
     * An inner class, so it can read the application's adsEnabled. It keeps one cached ad:
     * isLoading blocks a second load while one is in flight, isShowingAd blocks a second show and
     * stops onActivityStarted from replacing currentActivity, and loadTime records when the ad
     * arrived.
     */
    class AppOpenAdManager {

        AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch of the last successful load; 0 until the first one.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Calls the listener right away when a load is already running or an ad is usable. After
         * that it calls the listener only when the load fails; a successful load just caches the
         * ad for the next showAdIfAvailable.
         */
        final void loadAd(Activity activity, @NonNull OnShowAdCompleteListener listener) {

            if (isLoading || isAdAvailable()) {
                listener.onShowAdComplete();
                return;
            }

            isLoading = true;
            AppOpenAd.load(
                    activity,
                    "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            // Start point for the age test in isLoadedRecently.
                            loadTime = (new Date()).getTime();

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoading = false;
                            listener.onShowAdComplete();

                        }
                    });
        }

        /**
         * Does nothing while an ad is showing, starts a load when none is usable, and otherwise
         * shows the cached ad. After the ad is dismissed or fails to show, the next one starts
         * loading.
         */
        private void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener listener) {
            if (isShowingAd) {

                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                loadAd(activity, listener);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // The used ad must be cleared first: loadAd returns early while
                            // isAdAvailable is true, so a kept reference would block the next
                            // load.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd(activity, listener);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd(activity, listener);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
            // Set before show, so a call that arrives while the ad is opening returns early, and
            // the ad's own activity does not become currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * True only when more than 10000 ms have passed since the load, ads are enabled and the
         * user has more than 4 heads. For example, an ad loaded at t=0 is refused at t=8000 and
         * accepted at t=12000 if 5 heads exist, but still refused with 4 heads.
         */
        private boolean isLoadedRecently() {
            return (new Date()).getTime() - loadTime > 10000 && CrashApplicationLike.this.adsEnabled && HeadManager.getInstance().getHeadInfos().size() > 4 ;
        }

        private boolean isAdAvailable() {
            return appOpenAd != null
                    && isLoadedRecently();


        }

        /**
         * The listener only logs, because after the ad closes the user returns to the activity
         * underneath.
         */
        private void showAdOnStart(@NonNull Activity activity) {

            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            Log.d(LOG_TAG, "Empty because the user will go back to the activity that shows the ad.");
                        }
                    });
        }
    }

    /**
     * Called when the ad flow ends without a show pending: from loadAd on an early return or a
     * failed load.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    private static final String LOG_TAG = "AppOpenAdManager";
    /**
     * The last activity started while no ad was showing; this is where app-open ads are shown.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // From this point getInstance and getAppContext return this application instead of null.
        instance = this;

        context = this;

        // Registered before any activity can start, so startedActivityCount counts from the first
        // one.
        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // ON_START is sent only once an activity starts, which is after onCreate returns, so
        // creating appOpenAdManager on the next line is early enough.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();


        Util.loadNativeLibrary();


        // Loads libfacedect.so; if it is missing, this throws UnsatisfiedLinkError and startup
        // stops here.
        System.loadLibrary("facedect");
        GifAnimUtil.init();

        Util.initAppPaths(this);
        // The screen's sizes, read through both ScreenConstants from the one preferences file.
        com.raltanor.utils.bases.SharedPreferencesManager.Init(this);
        ScreenConstants.initScreenMetrics(this);
        // The event log every screen writes to (MCEventManager.inst).
        MCEventManager.init();
        // The Facebook events every screen logs (FBEvent.logFBEvent) ask the same provider whether they are on.
        FBEvent.Init(MCEventClientProvider.instance);


        // Registered before AdManagerHolder.init on the next line starts the SDK; it only logs the
        // result.
        PAGSdk.addPAGInitCallback(new PAGSdk.PAGInitCallback() {
            @Override
            public void fail(int code, String msg1) {
                Log.i(TAG, "PAGInitCallback fail: addPAGInitCallback");
            }

            @Override
            public void success() {
                Log.i(TAG, "PAGInitCallback success: addPAGInitCallback");
            }
        });
        AdManagerHolder.init(this);

        // getOkHttpClient returns null and cancelRequestsByTag fails until this line runs.
        okHttpClient = new OkHttpClient();
        FirebaseApp.initializeApp(this);
        final FireBaseConfigUtil fireBaseConfigUtil = FireBaseConfigUtil.getInstance();
        fireBaseConfigUtil.init();
        versionCode = 1;
        // Reads res/raw/awsconfiguration under the "Default" key. The AWS callbacks are empty, so
        // the result or error of initialization is not acted on.
        AWSConfiguration configure = new AWSConfiguration(this, com.raltanor.headportrait.R.raw.awsconfiguration, "Default");
        AWSMobileClient.getInstance().initialize(this, configure, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
            }

            @Override
            public void onError(Exception e) {
            }
        });

        // The flag defaults to true, so the first launch with no stored value logs the user out
        // and stores false; every later launch skips this.
        boolean flag = SharedPreferencesManager.getInstance().getBoolean("is_need_clearuser4_version92", true);
        if (flag) {
            LogOutManager.getInstance().logOutNormal(this, true);
            SharedPreferencesManager.getInstance().putBoolean("is_need_clearuser4_version92", false);
        }

        // Reads Util.rootDirPath, after Util.initAppPaths has run earlier in this method.
        Print.Init(false, Util.rootDirPath);
        Fresco.initialize(this);
        // For the locale en_US these store "en", "en_US" and "US".
        InitAppLanguage.setSystemLanguage(Locale.getDefault().getLanguage());
        InitAppLanguage.setCurrentSystemLocale(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        InitAppLanguage.setSystemCountryCode(Locale.getDefault().getCountry());
        Print.i(TAG, TAG, "CurrentSystemlocale = " + Locale.getDefault().toString() + " SystemCountryCode = " +
                Locale.getDefault().getCountry());
        InitAppLanguage.applyLocale(this);

        // If CrashHandler.init throws, initUserId is skipped, and the exception is only printed.
        try {
            CrashHandler.getInstance().init(this);
            initUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * 获取全局上下文
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return CrashApplicationLike.getInstance().getApplicationContext();
    }

    /**
     * 获取实例
     */
    public static CrashApplicationLike getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public void exitApp() {
        finishAllActivities();
    }

    public void saveInfoAndExit() {
        exitApp();
    }

    /**
     * Creates a user id only if none is stored yet.
     */
    public void onAgreementAccepted() {
        initUserId();
    }

    public void onLogout() {
        LogOutManager.getInstance().logOutNormal(this, false);
        isLoggedOut = true;
    }

    public void clearSession() {
        onLogout();
    }

    /**
     * System.gc is only a request; the runtime may ignore it.
     */
    public void releaseMemory() {
        System.gc();
    }

    public void reloadServerConfig() {
        // A missing "test_configer" value counts as false.
        Util.isTestServer = SharedPreferencesManager.getInstance().getBooleanWithDefault("test_configer", false);
    }

    /**
     * 添加Activity到Activity容器中
     */
    public void addActivity(Activity activity) {

        Print.i(TAG, "  addActivityList   ", "" + activity);
        // Nothing checks for duplicates; an activity added twice is listed twice, and
        // removeActivity drops only the first copy.
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        try {

            Print.e(TAG, "  removeCurrentActivity   ", "" + activity);
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 暂时是关闭activity
     */
    public void clearActivities() {
        finishAllActivities();
    }

    /**
     * 销毁所有的Activity，然后退出应用程序
     */
    public void finishAllActivities() {
        Print.i(TAG, "", "finish...all..activity...");
        try {

            // Walks from the newest entry to the oldest. finish() only requests destruction, so
            // the list does not shrink during the loop and the indices stay valid.
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Print.e(TAG, "removeActivityList", "" + String.valueOf(activityList.get(i)));
                activityList.get(i).finish();
            }
            // The list itself is not cleared here; in pick mode, where exitProcess does not kill
            // the process, the finished activities stay in it.
            ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context).clear();
            exitProcess();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消异步加载
     */
    public void cancelRequestsByTag(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = okHttpClient.dispatcher();
        // Holding the dispatcher's lock keeps the queued and running sets from changing between
        // the two scans.
        synchronized (dispatcher) {
            boolean cancel = false;
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                    cancel = true;
                }
            }
            // Running calls are searched only when no queued call matched, and only the first
            // running match is cancelled. Example: with two queued calls and one running call
            // under the same tag, both queued calls are cancelled and the running one continues.
            if (!cancel)
                for (Call call : dispatcher.runningCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                        break;
                    }
                }
        }
    }
    /**
     * 重启app
     */
    public void restartApp() {
        // The alarm has to be set first, because finishAllActivities may kill the process and then
        // nothing after it runs.
        scheduleRestart();
        finishAllActivities();

    }

    /**
     * 定时重启
     */
    public void scheduleRestart() {
        Intent intent = new Intent(this, FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // From Android 12 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there and FLAG_ONE_SHOT on older versions. In both cases the RTC alarm opens
        // FirstActivity 1000 ms later in a fresh task, without waking the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        } else {
            PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
    }

    /**
     * Builds the detector from the face.dat and model.dat assets when there is none or the
     * existing one is not initialized. If opening an asset throws IOException, it returns the
     * previous value, which may be null or uninitialized.
     */
    public FaceDetection getFaceDetection() {
        if (faceDetection == null || !faceDetection.isInitialized()) {
            try {
                faceDetection = new FaceDetection(getAssets().open("face.dat"), getAssets().open("model.dat"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return faceDetection;
    }




    /**
     * Activities started minus activities stopped; 0 means no activity is visible.
     */
    private int startedActivityCount = 0;
    boolean inBackground = false;

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // While an ad is showing, its own activity does not replace the activity ads are shown on.
        if (!this.appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }

        startedActivityCount++;
        if (startedActivityCount > 0) {
            inBackground = false;
            // Starts the service after 500 ms; startTransferService checks inBackground again, so
            // if the app goes to the background within that time nothing starts.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startTransferService();
                }
            }, 500);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
        // The service stops only when the last started activity stops. Example: A starts (1), B
        // starts (2), A stops (1), B stops (0), and the service stops.
        if (startedActivityCount == 0) {
            inBackground = true;
            stopTransferService();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks again whether the language changed, for example after the user switches the
        // system locale.
        InitAppLanguage.checkLanguageChange(this);
    }

    void startTransferService() {
        if (inBackground)
            return;
        Print.d("sqc", "CrashApplicationLike  startS3: " + startedActivityCount);
        // Starts the service only if it is not already running.
        if (!Util.isServiceRunning(this, TransferService.class.getName())) {
            Intent transferService = new Intent(this, TransferService.class);
            startService(transferService);
        }
    }

    void stopTransferService() {
        Print.d("sqc", "CrashApplicationLike  stopS3: " + startedActivityCount);
        Intent transferService = new Intent(context, TransferService.class);
        stopService(transferService);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }



    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onResume(lifecycleOwner);
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onPause(lifecycleOwner);
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStop(lifecycleOwner);

    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onDestroy(lifecycleOwner);
    }
}
