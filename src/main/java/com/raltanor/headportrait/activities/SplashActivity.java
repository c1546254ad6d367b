/*
 * Runs the launch screen: it records install and upgrade state, shows a splash view with a
 * countdown, keeps any incoming share intent, and starts InitTask on a background pool to clear
 * caches, load configs and fetch color data. The splash view's three callbacks share the
 * jumpHandled guard, so only the first of image click, skip or countdown end acts. Skip and
 * countdown wait on the volatile loadFinished flag, which InitTask sets in onPostExecute. They
 * then either forward the share intent to the message sender or call navigateToEntry, which maps
 * notification extras onto static helper fields or extras for EntryActivity, stores the version
 * code and finishes.
 */
package com.raltanor.headportrait.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.NotificationJump;
import com.raltanor.headportrait.activities.customviews.SplashView;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.NotificationToComicHelper;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper;
import com.raltanor.headportrait.community.util.NotificationToCommunityHelper;
import com.raltanor.headportrait.community.util.ServerErrorTypesText;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.util.EntryToEmoticonHelper;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newdressings.operators.NDHairColorManager;
import com.raltanor.headportrait.notification.UCustomMessageParams;
import com.raltanor.headportrait.set.activity.RatingActivity;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.PublicTestUtil;
import com.raltanor.headportrait.utils.ResourceLoader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executors;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Static handle to the latest instance, assigned in onCreate only after the public test expiry
     * check has passed.
     */
    public static SplashActivity currentInstance;
    private static int launchCount = 0;
    /**
     * Kept so onBackPressed can cancel the background initialisation.
     */
    private InitTask initTask;
    /**
     * Intent传入内容
     */
    private Intent pendingIntent;
    /**
     * 主要Main布局中间SplashLayout，启动界面View
     */
    private SplashView splashView;
    /**
     * 社区新消息通知
     */
    private String jumpTopicContent = null;
    /**
     * 跳转事件是否被成功处理，防止多次处理
     */
    private boolean jumpHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //更新安装状态
        updateFirstInstallFlag();
        // By now updateFirstInstallFlag has compared the stored currentVersionCode with the
        // installed one; that must happen before navigateToEntry overwrites the stored code, or an
        // upgrade would look like an unchanged version.
        super.onCreate(savedInstanceState);
        Print.i(TAG, TAG, "onCreate");

        // The language is set up from the default locale string, then the server error texts are
        // built and localised with this activity before any screen content is shown.
        InitAppLanguage.initLanguage(Locale.getDefault().toString());
        ServerErrorTypesText.initServerErrorTypesText();
        ServerErrorTypesText.setTextByServerErrorTypes(this);

        // Full-screen and no-limits window flags are applied inside a try; a failure is only
        // logged and the splash still continues.
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For an expired public test build a short toast is shown, and the activity finishes and
        // returns before the layout, listeners or InitTask are set up, so nothing else on this
        // screen runs.
        if (Util.isPublicTestBuild && PublicTestUtil.isExpired()) {
            Toast.makeText(SplashActivity.this, "\u7248\u672c\u4e3a\u9b54\u6f2b\u76f8\u673a\u6d4b\u8bd5\u7248\uff0c\u8bf7\u5b89\u88c5\u6700\u65b0\u7248\u672c\uff01", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        //从这里开始进入App主界面加载流程
        setContentView(R.layout.splash_activity);
        currentInstance = this;
        launchCount = 0;
        LanguageManager.init();
        //初始化屏幕参数
        ScreenConstants.getScreenParameters(this);
        // Reset on every launch, so the non-Wi-Fi tip flag always starts out false.
        SharedPreferencesManager.getInstance().putBoolean("show_not_in_wifi_network_tip", false);
        //加载进度条不显示
        findViewById(R.id.loaddingPlan).setVisibility(View.INVISIBLE);
        splashView = (SplashView) findViewById(R.id.splash_layout);
        splashView.initViews(this);
        setupClickListeners();
        splashView.showDefaultSplash();

        //获取Intent传入值
        Intent future = getIntent();
        String action = future.getAction();
        String type = future.getType();
        // Only share intents are kept: ACTION_SEND with text/plain or any image/ type, and
        // ACTION_SEND_MULTIPLE with an image/ type. For example ACTION_SEND with video/mp4, or any
        // intent without a type, leaves pendingIntent null, and the splash later goes to
        // EntryActivity instead of the message sender.
        pendingIntent = null;
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                pendingIntent = future;
            } else if (type.startsWith("image/")) {
                pendingIntent = future;
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                pendingIntent = future;
            }
        }
        //获取小纸条信息
        jumpTopicContent = future.getStringExtra(NotificationToCommunityHelper.jumpTopicContentFromNotification);
        //初始化任务，启动后台任务
        initTask = new InitTask();
        // Runs on a fresh cached thread pool instead of AsyncTask's default serial executor, so
        // this work is not queued behind other AsyncTasks in the process.
        initTask.executeOnExecutor(
                Executors.newCachedThreadPool()
                , (Void) null);
    }

    //清除漫画机缓存
    void clearComicCache() {
        // The path is the external cache dir plus /ComicCachV5 while external storage is mounted;
        // it falls back to the internal cache dir when that lookup throws or when storage is not
        // mounted.
        String cacheDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                cacheDir = context
                        .getExternalCacheDir()
                        + "/"
                        + "ComicCachV5";
            } catch (Exception e) {
                e.printStackTrace();
                cacheDir = context
                        .getCacheDir()
                        + "/"
                        + "ComicCachV5";
            }
        } else {
            cacheDir = context
                    .getCacheDir()
                    + "/"
                    + "ComicCachV5";
        }
        // Deletes the entries directly inside the folder, then the folder itself; nothing happens
        // when the folder is absent.
        File file = new File(cacheDir);
        if (file.exists()) {
            File[] contents = file.listFiles();

            for (int i = 0; i < contents.length; i++) {
                contents[i].delete();
            }
            file.delete();
        }
    }

    /**
     * Returns false without doing anything when the target package is already installed. Otherwise
     * it tries a market: link pinned to the Play Store app, then a Play Store web link for any
     * browser. It starts the first one that resolves to an activity and returns true; if neither
     * resolves, or starting throws ActivityNotFoundException, it returns false.
     */
    public static boolean openAppStore(Context context) {
        if (isAppInstalled(context))
            return false;
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW);
            appIntent.setData(Uri
                    .parse("market://details?id=" + "net.telrevan.aimee"));
            appIntent.setPackage("com.android.vending");
            if (appIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(appIntent);
                return true;
            }

            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + "net.telrevan.aimee"));
            if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(webIntent);
                return true;
            }
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the
     * exception is logged and the info stays null, which yields false, so true means the package
     * is present.
     */
    public static boolean isAppInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo("net.telrevan.aimee", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null)
            return false;
        else
            return true;
    }

    //点击事件监听
    private void setupClickListeners() {
        // Each callback checks and sets jumpHandled first, so whichever of image click, skip or
        // countdown end arrives first is the only one acted on.
        splashView.setClickListent(new SplashView.ClickEventListener() {
            @Override
            public void onImageClick(NotificationJump.JumpType jumpMode, String jumpUrl) {
                if (jumpHandled) return;
                jumpHandled = true;
                Print.i(TAG, TAG, "clickJump");
                // Image click logs its event and navigates at once, without waiting for
                // loadFinished, and then opens the store listing.
                MCEventManager.inst.EventLog(EventTypes.Splash_Btn_Click);
                navigateToEntry();
                openAppStore(SplashActivity.this);
            }

            @Override
            public void onJumpClick(NotificationJump.JumpType jumpMode, String jumpUrl) {
                if (jumpHandled) return;
                jumpHandled = true;
                Print.i(TAG, TAG, "skipJump");
                MCEventManager.inst.EventLog(EventTypes.Splash_Btn_Jump);
                // Skip stops the countdown, then waits for loading in the same way that countdown
                // end does.
                splashView.stopCountdown();
                // The wait runs on a new thread that polls loadFinished every 100 ms, so the main
                // thread, which must run onPostExecute to set the flag, is never blocked; an
                // interrupt during sleep is ignored and polling goes on.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (!loadFinished) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception ex) {
                            }
                        }
                        Print.i(TAG, TAG, "skipJump  isLoadFinish");
                        // A share intent saved in onCreate takes priority over the normal entry
                        // route.
                        if (pendingIntent != null) {
                            jumpToSendMessage();
                        } else {
                            navigateToEntry();
                        }
                    }
                }).start();
            }

            @Override
            public void onCountdownEnd(NotificationJump.JumpType jumpMode, String jumpUrl) {
                if (jumpHandled) return;
                jumpHandled = true;
                Print.i(TAG, TAG, "defaultJump");
                // Same wait-then-route path as skip, but without the click event log or the
                // countdown stop.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (!loadFinished) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception ex) {
                            }
                        }
                        Print.i(TAG, TAG, "defaultJump  isLoadFinish");
                        if (pendingIntent != null) {
                            jumpToSendMessage();
                        } else {
                            navigateToEntry();
                        }
                    }
                }).start();
            }
        });
    }

    //跳转入口
    private void navigateToEntry() {


        // 处理升级用户data清除逻辑
        if (isVersionUpgraded()) {
            // On an upgrade, a show_comic_subtitles value of 1 is reset to 0 and a
            // save_comic_subtitles value of 3 is reset to 2; other values and unset keys are left
            // as they are.
            if (SharedPreferencesManager.getInstance().getStringWithDefault("show_comic_subtitles", "0")
                    .equals("1")) {
                SharedPreferencesManager.getInstance().putString("show_comic_subtitles", "0");
            }
            if (SharedPreferencesManager.getInstance().getStringWithDefault("save_comic_subtitles", "2")
                    .equals("3")) {
                SharedPreferencesManager.getInstance().putString("save_comic_subtitles", "2");
            }
        }
        isFirstInstall();

        // This must follow the isVersionUpgraded call above, which compares against the previous
        // stored value. For example, stored 110 and installed 120 count as an upgrade there, and
        // 120 is saved here, so the next launch sees no upgrade.
        SharedPreferencesManager.getInstance().putInt("currentVersionCode", Util.getVersionCode());
        boolean isFromNotification = false;

        Intent intent = getIntent();
        if (null != intent) {
            // The FROM_MESSAGE extra, keyed by the enum constant's name, decides whether this
            // launch came from a pushed message; it defaults to false.
            isFromNotification = intent.getBooleanExtra(UCustomMessageParams.FROM_MESSAGE.name(), false);
        }

        if (isFromNotification) {
            // TARGET_ACTIVITY holds a class name that is matched by prefix against known screens.
            // Every branch still starts EntryActivity, passing the destination through static
            // helper fields or intent extras.
            String target = intent.getStringExtra(UCustomMessageParams.TARGET_ACTIVITY.name());
            if (null != target) {
                Intent nextIntent = new Intent();

                if (target.startsWith(MyActivityGroup.class.getName())) {
                    // 漫画
                    String activityUID = intent.getStringExtra(UCustomMessageParams.PARAM_1.name());
                    String coverPath = intent.getStringExtra(UCustomMessageParams.PARAM_2.name());
                    // A new pending comic is created for every comic target, even when no id
                    // arrives. The notification flag is set only when an id and a cover path are
                    // both present, or, when PARAM_1 is absent, when PARAM_O3 carries an image
                    // digest.
                    NotificationToComicHelper.pendingComic = new NotificationToComicHelper.ComicContainsBean();
                    if (activityUID != null) {
                        activityUID = activityUID.trim();
                        NotificationToComicHelper.pendingComic.comicId = activityUID;

                        if (coverPath != null) {
                            coverPath = coverPath.trim();
                            NotificationToComicHelper.pendingComic.imagePath = coverPath;

                            NotificationToComicHelper.isFromNotification = true;
                        }

                    } else {
                        // 尝试获取O3
                        String imageMd5 = intent.getStringExtra(UCustomMessageParams.PARAM_O3.name());
                        if (imageMd5 != null) {
                            imageMd5 = imageMd5.trim();
                            NotificationToComicHelper.pendingComic.imageMd5 = imageMd5;
                            NotificationToComicHelper.isFromNotification = true;
                        }
                    }

                    nextIntent.setClass(this, EntryActivity.class);
                    this.startActivity(nextIntent);
                } else if (target.startsWith(EmoticonScrollingActivity.class.getName())) {
                    // 表情


                    String emoticonName = intent.getStringExtra(UCustomMessageParams.PARAM_1.name());


                    // A trimmed, non-empty PARAM_1 sets the emoticon name and marks the jump as
                    // coming from a notification. PARAM_O3 is consulted only when PARAM_1 is
                    // missing entirely, so a blank PARAM_1 sets nothing.
                    if (emoticonName != null) {
                        emoticonName = emoticonName.trim();

                        if (emoticonName.length() > 0) {
                            EntryToEmoticonHelper.getInstance().emoticonName = emoticonName;
                            EntryToEmoticonHelper.getInstance().jumpFrom = EntryToEmoticonHelper.JumpToEmoticon.FromNotification;
                        }

                    } else {

                        emoticonName = intent.getStringExtra(UCustomMessageParams.PARAM_O3.name());
                        if (emoticonName != null) {
                            emoticonName = emoticonName.trim();
                            EntryToEmoticonHelper.getInstance().emoticonName = emoticonName;
                            EntryToEmoticonHelper.getInstance().jumpFrom = EntryToEmoticonHelper.JumpToEmoticon.FromNotification;
                        }
                    }

                    nextIntent.setClass(this, EntryActivity.class);

                    this.startActivity(nextIntent);
                } else if (target.startsWith(CommunityTopicActivity.class.getName())) {
                    // Only the community helper flag is raised; no topic id is passed for this
                    // target.
                    NotificationToCommunityHelper.jumpFromNotification = true;
                    nextIntent.setClass(this, EntryActivity.class);
                    this.startActivity(nextIntent);
                } else if (target.startsWith(CommunityTopicsContentActivity.class.getName())) {
                    // Topic content and finished topic targets both flag the content helper, store
                    // PARAM_1 as the active uid and forward the target name as
                    // TARGET_NOTIFICATION_PARAM.
                    NotificationToCommunityContentHelper.jumpFromNotification = true;
                    NotificationToCommunityContentHelper.ActiveUid = intent.getStringExtra(UCustomMessageParams.PARAM_1.name());
                    nextIntent.putExtra("TARGET_NOTIFICATION_PARAM", target);
                    nextIntent.setClass(this, EntryActivity.class);
                    this.startActivity(nextIntent);
                } else if (target.startsWith(CommunityTopicsFinishContentActivity.class.getName())) {
                    NotificationToCommunityContentHelper.jumpFromNotification = true;
                    NotificationToCommunityContentHelper.ActiveUid = intent.getStringExtra(UCustomMessageParams.PARAM_1.name());
                    nextIntent.putExtra("TARGET_NOTIFICATION_PARAM", target);
                    nextIntent.setClass(this, EntryActivity.class);
                    this.startActivity(nextIntent);
                } else if (target.startsWith(RatingActivity.class.getName())) {
                    nextIntent.setClass(this, EntryActivity.class);
                    this.startActivity(nextIntent);
                    // EntryActivity is started first, and the rating screen is then opened through
                    // its static openRating with this activity.
                    EntryActivity.openRating(this);
                } else if (target.startsWith(ProductListActivity.class.getName())) {
                    // Product list and custom product targets set a static flag on their screen
                    // and forward PARAM_1 and PARAM_2 as named extras for EntryActivity.
                    ProductListActivity.fromCustomProduct = true;
                    nextIntent.setClass(this, EntryActivity.class);
                    String productlisturl_intent = intent.getStringExtra(UCustomMessageParams.PARAM_1.name());
                    String productlisturl_intent_type = intent.getStringExtra(UCustomMessageParams.PARAM_2.name());
                    nextIntent.putExtra("productlisturl_intent", productlisturl_intent);
                    nextIntent.putExtra("productlisturl_intent_type", productlisturl_intent_type);
                    this.startActivity(nextIntent);
                } else if (target.startsWith(CustomProductActivity.class.getName())) {
                    CustomProductActivity.isPurchaseFlowLocked = true;
                    nextIntent.setClass(this, EntryActivity.class);
                    String custom_producturl_intent = intent.getStringExtra(UCustomMessageParams.PARAM_1.name());
                    String custom_producturl_intent_type = intent.getStringExtra(UCustomMessageParams.PARAM_2.name());
                    nextIntent.putExtra("custom_producturl_intent", custom_producturl_intent);
                    nextIntent.putExtra("custom_producturl_intent_type", custom_producturl_intent_type);
                    this.startActivity(nextIntent);
                } else {
                    // Any other target falls back to a plain EntryActivity launch, which carries
                    // the FB card action and all original extras when this launch used that
                    // action.
                    Intent nIntent = new Intent(this, EntryActivity.class);
                    if (getIntent().getAction() == "FLAG_ACTIVITY_FB_CARD") {
                        nIntent.setAction("FLAG_ACTIVITY_FB_CARD");
                        nIntent.putExtras(getIntent().getExtras());
                    }
                    this.startActivity(nIntent);
                }

            } else {
                // traditional
                Intent nIntent = new Intent(this, EntryActivity.class);
                // The topic content read in onCreate is reused; it is read again from the intent
                // only if still null, and it is forwarded under the same extra key.
                if (jumpTopicContent == null && intent != null)
                    jumpTopicContent = intent.getStringExtra(NotificationToCommunityHelper.jumpTopicContentFromNotification);
                if (jumpTopicContent != null)
                    nIntent.putExtra(NotificationToCommunityHelper.jumpTopicContentFromNotification, jumpTopicContent);
                if (getIntent().getAction() == "FLAG_ACTIVITY_FB_CARD") {
                    nIntent.setAction("FLAG_ACTIVITY_FB_CARD");
                    nIntent.putExtras(getIntent().getExtras());
                }
                this.startActivity(nIntent);
            }
        } else {

            // Ordinary launches take the same route as a notification without a target: topic
            // content and any FB card extras are forwarded to EntryActivity.
            Intent nIntent = new Intent(this, EntryActivity.class);
            // jumpTopicContent
            if (jumpTopicContent == null && intent != null)
                jumpTopicContent = intent.getStringExtra(NotificationToCommunityHelper.jumpTopicContentFromNotification);
            if (jumpTopicContent != null)
                nIntent.putExtra(NotificationToCommunityHelper.jumpTopicContentFromNotification, jumpTopicContent);
            if (getIntent().getAction() == "FLAG_ACTIVITY_FB_CARD") {
                nIntent.setAction("FLAG_ACTIVITY_FB_CARD");
                nIntent.putExtras(getIntent().getExtras());
            }

            this.startActivity(nIntent);
        }

        // Every path ends the splash, so it does not stay in the back stack behind the next
        // screen.
        finish();
    }

    /**
     * 跳转到发送消息界面
     */
    public void jumpToSendMessage() {
        // Reuses the saved share intent with its action, type and shared data, only redirecting it
        // to the message sender; both callers check that pendingIntent is non-null first.
        pendingIntent.setClass(this, CommunityTopicSendMessageActivity.class);
        startActivity(pendingIntent);
        finish();
    }

    /**
     * Compares the installed version code with the stored one. For example, installed 120 and
     * stored 110 sets first_update_app_entry and returns true; stored 0 (no record yet) skips the
     * flag but still returns true, since 120 > 0; stored 120 returns false.
     */
    private boolean isVersionUpgraded() {
        int rcv = Util.getVersionCode();
        int ucv = SharedPreferencesManager.getInstance().getInt2("currentVersionCode");
        if (ucv != 0) {
            if (rcv > ucv) {
                // 更新
                SharedPreferencesManager.getInstance().putBoolean("first_update_app_entry", true);
            }
        }
        return rcv > ucv;
    }

    /***
     * 记录如果是当前版本是第一次安装
     */
    private boolean isFirstInstall() {
        // True while no version code has been stored, that is, before the first navigateToEntry
        // has saved one; readInt defaults to 0.
        return SharedPreferencesManager.getInstance().readInt("currentVersionCode", 0) == 0;
    }

    /***
     * 更新安装纪录
     */
    private void updateFirstInstallFlag() {
        // A stored 0 marks ISFIRSTINSTALL true; a stored code lower than the installed one, such
        // as 110 against 120, marks it false; an equal or higher stored code leaves the flag as it
        // was.
        int lastVersionCode = SharedPreferencesManager.getInstance().readInt("currentVersionCode", 0);
        //没有老版本安装记录则记录安装
        if (lastVersionCode == 0) {

            SharedPreferencesManager.getInstance().putBoolean("ISFIRSTINSTALL", true);
        } else if (Util.getVersionCode() > lastVersionCode) {
            //如果当前版本高于安装版本则清空安装记录
            SharedPreferencesManager.getInstance().putBoolean("ISFIRSTINSTALL", false);
        }
    }

    /**
     * 检况是否已经加载完成，是否跳转主页
     */
    public volatile boolean loadFinished = false;

    /**
     * 初始化异步任务
     */
    private class InitTask extends AsyncTask<Void, Integer, Long> {
        /**
         * Every step sits in one try, so a failure skips the remaining steps, but the method still
         * returns 0L and onPostExecute still releases any waiting threads.
         */
        @Override
        protected Long doInBackground(Void... arg0) {// 其他部分初始化
            Print.i(TAG, "", TAG + "......doInBackground..");
            try {
                clearComicCache();
                //更新配置
                MCEventManager.inst.updateConfigs();
                AllJsonURLRequest.initDefaultConfig(context);
                // IsInited is raised only after the default config call has returned.
                AllJsonURLRequest.IsInited = true;
                // The emoticon resource and GIF caches are wiped once. The preference flag is
                // written only after both clears, so if a clear throws, the purge is repeated on a
                // later launch.
                if (!SharedPreferencesManager.getInstance().getBooleanWithDefault("clean_emoticon_3_3_1", false)) {
                    FileCacher.getInstance(EmoticonResCache.class, SplashActivity.this, MCClientProvider.instance).clearAllCache();
                    FileCacher.getInstance(EmoticonGifCache.class, SplashActivity.this, MCClientProvider.instance).clearAllCache();
                    SharedPreferencesManager.getInstance().putBoolean("clean_emoticon_3_3_1", true);
                }
                // This check reads the same stored code as navigateToEntry. Skip and countdown
                // navigate only after loadFinished, so on those paths it runs before the new code
                // is stored.
                if (isVersionUpgraded()) {
                    DataManager.Inst(context).clearCache();
                    //fb事件激活
                    try {
                        // The Facebook activation runs only when the language type is 0. While no
                        // version code is stored, isFirstInstall picks the first-install event;
                        // otherwise the upgrade event is logged. Any exception is caught here, so
                        // the rest of initialisation continues.
                        if (LanguageManager.getLanguageType() == 0){
                            FacebookSdk.sdkInitialize(SplashActivity.this);
                            if (isFirstInstall()){
                                FBEvent.logFBFirstEvent(SplashActivity.this);
                            }else {
                                FBEvent.logFBUpgradeEvent(SplashActivity.this);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // 加载当前分类信息
                ClassificationDataTool.getInstance().loadStatus();

                //妆容配色信息
                DataManager.Inst(context).getRenderColorItems(context, false, true, new OnGetRenderColorListener() {
                    @Override
                    public void OnSuccess(SkinBean colorBean) {
                        // Each of the four color requests builds its manager from the result and
                        // then re-runs InitColor on the shared COLOR_BASE render manager, so
                        // colors are refreshed after every response.
                        SkinManager.createIns(colorBean);
                        RenderManager.CreateInstance(
                                "COLOR_BASE",
                                context,
                                MCRenderClientProvider.instance
                        ).InitColor();
                    }
                });
                //新版本妆容配色
                DataManager.Inst(context).getRenderColorItemsND(context, false, true, new OnGetRenderColorListener() {
                    @Override
                    public void OnSuccess(SkinBean colorBean) {
                        // New-style skin colors go to NDSkinManager, followed by the same
                        // COLOR_BASE refresh.
                        NDSkinManager.createIns(colorBean);
                        RenderManager.CreateInstance(
                                "COLOR_BASE",
                                context,
                                MCRenderClientProvider.instance
                        ).InitColor();
                    }
                });

                //头发颜色
                DataManager.Inst(context).getRenderHairColorItems(context, 4, false, true, new OnGetHairColorListener() {
                    @Override
                    public void OnSuccess(HairColorJson hcj) {
                        HairColorManager.getInstance(hcj);
                        RenderManager.CreateInstance(
                                "COLOR_BASE",
                                context,
                                MCRenderClientProvider.instance
                        ).InitColor();
                    }
                });

                //新版头发颜色
                DataManager.Inst(context).getRenderHairColorItems(context, 1, false, true, new OnGetHairColorListener() {
                    @Override
                    public void OnSuccess(HairColorJson hcj) {
                        // Hair colors from the request with argument 1 go to NDHairColorManager,
                        // followed by the same refresh.
                        NDHairColorManager.getInstanceFromJson(hcj);
                        RenderManager.CreateInstance(
                                "COLOR_BASE",
                                context,
                                MCRenderClientProvider.instance
                        ).InitColor();
                    }
                });

                HShareListview.syncShareTable();
                // Resource loading starts only if write-external-storage permission is already
                // granted; current_entry_type is reset to 0 first.
                if (PermissionHelper.getInstance().hasPermission(CrashApplicationLike.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    SharedPreferencesManager.getInstance().putInt("current_entry_type", 0);
                    ResourceLoader.startLoading();
                }
                // InitLoader runs on the network thread and is not awaited, so loadFinished can
                // become true before it completes.
                MCThreadManager.executeOnNetWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        InitLoader.initialize(context);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0L;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {// 进度
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Long result) {// 结束回调
            // Runs on the main thread; setting the flag releases any polling thread from skip or
            // countdown. A cancelled task does not reach onPostExecute, so the flag then stays
            // false.
            loadFinished = true;
            Print.i(TAG, "", TAG + "......onPostExecute.." + result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the splash cancels initialisation with interruption, finishes, and then kills
        // the whole process, so leaving here ends the app.
        initTask.cancel(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jumpHandled = false;
    }
}
