/*
 * Launch screen that sets up the window, language, screen info, data providers and render thread,
 * then runs the heavier startup work on a background handler and decides where the user goes next.
 * onCreate does the synchronous setup, posts runStartupTasks and fires a user-info refresh. The
 * posted task clears caches once or on upgrade, loads resources, starts InitLoader on a network
 * thread without waiting for it, and finally calls navigateNext. navigateNext stores the running
 * version code in shared preferences, which isFirstRun and isVersionUpgraded read on later
 * launches.
 */
package net.telrevan.aimee.start.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.util.List;
import java.util.Locale;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.start.Util.InitLoader;
import net.telrevan.aimee.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.PublicTestUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.operators.EventManager;

/**
 * 欢迎页面
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    public boolean isDataLoaded = false;

    private String appId = "YOUR_AD_APP_ID";
    private FrameLayout splashContainer;
    private RelativeLayout splashLayout;
    private boolean initFlag = false;

    /**
     * A stored "currentVersionCode" of 0, the default when the key is absent, means navigateNext
     * has never stored a version on this install.
     */
    private boolean isFirstRun() {
        int currentVersion = SharedPreferencesManager.getInstance().getInt("currentVersionCode", 0);
        if (currentVersion == 0) {
            return true;
        }
        return false;
    }

    /**
     * Compares the installed version code with the one navigateNext last stored: installed 40
     * against stored 38 counts as an upgrade, while equal values do not.
     */
    private boolean isVersionUpgraded() {
        int currentVersion = Util.getVersionCode();
        int latestFoundVersion = SharedPreferencesManager.getInstance().getIntValue("currentVersionCode");
        if (currentVersion > latestFoundVersion) {
            return true;
        }
        return false;
    }

    private void navigateNext() {

        List<HeadInfoBean> head = HeadManager.getInstance().getHeadInfos();
        // This is written before branching, so the next launch sees this version as recorded; the
        // background checks that read it have already run in this launch.
        SharedPreferencesManager.getInstance().putInt("currentVersionCode", Util.getCurrentVersionCode());
        // With fewer than five heads, for example three, the user goes to WelcomeActivity. With
        // five or more, the gender dialog is shown over this activity, and the splash finishes
        // only when the dialog's enter callback fires.
        if (head.size() < 5) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            CameraActivity.fromSplash = true;
            PopUpSelectGenderDialog dialog = new PopUpSelectGenderDialog();
            dialog.enter(this,false,false, new OnEnterFunctionListener() {
                @Override
                public void onEnter() {
                    finish();
                }
            });
        }

    }

    /**
     * 删除旧的用户登录信息
     */
    void clearOldUserInfo() {
        // The flag defaults to true, so user info is cleared on the first launch that reaches
        // here; the flag is then stored as false, so later launches skip the clearing.
        boolean need = SharedPreferencesManager.getInstance().getBoolean("needclearuserinfo1", true);
        if (need) {
            UserInfoManager.instance().clearUserInfo();
        }
        SharedPreferencesManager.getInstance().putBoolean("needclearuserinfo1", false);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Besides finishing, this kills the whole app process, so pressing back on the splash
        // exits the app.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Print.i(TAG, TAG, "onCreate");
        // Language and country are joined by an underscore, so "en" and "US" give "en_US".
        InitAppLanguage.saveFirstStartLocale(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // In test builds an expired version shows a toast and finishes; the return skips the
        // layout and every later setup step.
        if (Util.isTestVersion){
            if (PublicTestUtil.isExpired()) {
                Toast.makeText(this, "版本为魔漫相机测试版，请安装最新版本！", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        }
        setContentView(R.layout.splash_activity);

        InterstitialAdUtil.loadInterstitial(SplashActivity.this);

        clearOldUserInfo();

        ScreenConstants.initScreenInfo(this);
        Util.externalFilesPath = context.getExternalFilesDir(null) + "/";
        SSDataProvider.INSTANCE.loadMainData(this, true, null);
        SSDataProvider.INSTANCE.loadResourceData(this, true, null);
        SSDataProvider.INSTANCE.loadExtraData(this, true, null);
        RenderThread.CreateInstance();
        LanguageManager.initLanguageStrings();

        this.splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        this.splashLayout = (RelativeLayout) findViewById(R.id.rl_splash);
        // Startup tasks are posted before the refresh request; both run asynchronously and
        // onCreate returns without waiting for either.
        runStartupTasks();
      	requetRefreshInfo();

    }

    private void runStartupTasks() {
        ThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                Print.i(TAG, "", TAG + "......doInBackground..");
                try {
                    GifAnimUtil.init();
                    EventManager.instance.initEvents();
                    // One-time cleanup with its own flag: both emoticon caches are emptied once,
                    // then the flag is set so later launches skip it.
                    if (!SharedPreferencesManager.getInstance().getBoolean("clean_emoticon_3_3_1", false)) {
                        FileCacher<String> resoureCacher = FileCacher.getInstance(EmoticonResCache.class, SplashActivity.this, MCClientProvider.instance);
                        resoureCacher.clearAllCache();
                        FileCacher<String> gifCacher = FileCacher.getInstance(EmoticonGifCache.class, SplashActivity.this, MCClientProvider.instance);
                        gifCacher.clearAllCache();
                        SharedPreferencesManager.getInstance().putBoolean("clean_emoticon_3_3_1", true);
                    }
                    Print.i(TAG, TAG, "doInBackground 2");
                    //版本升级时清除缓存数据
                    if (isVersionUpgraded()) {
                        DataManager.Inst(context).clearCache();
                        // The Facebook steps have their own try, so a failure there still lets
                        // ResourceLoader and the rest of the task run.
                        try {
                            if (LanguageManager.getCurrentVariant() == 0) {
                                FacebookSdk.sdkInitialize(SplashActivity.this);
                                // isFirstRun reads the value before navigateNext writes it in this
                                // launch, so the event is logged only when upgrading an install
                                // that already had a stored version.
                                if (!isFirstRun()) {

                                    FBEvent.logEvent(SplashActivity.this);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    ResourceLoader.initResources();
                    Print.i(TAG, TAG, "doInBackground 5");
                    // InitLoader runs on the network thread and is not awaited, so navigateNext
                    // may run before it finishes.
                    MCThreadManager.executeOnNetWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            InitLoader.loadInitData(context);
                        }
                    });
                    Print.i(TAG, TAG, "doInBackground 6");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached even when a step above threw, because the outer catch only
                // prints the trace.
                isDataLoaded = true;
                navigateNext();
                Print.i(TAG, "", TAG + "......onPostExecute..");

            }
        });
    }

    /**
     * 刷新用户信息
     */
    private void requetRefreshInfo() {
        // Both callbacks are empty, so the refresh result has no effect on navigation from this
        // screen.
        RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
            /**
             * 成功
             */
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes ServerError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
