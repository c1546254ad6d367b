/*
 * Base for the app's screens: it applies the saved language to each screen's context, tints the
 * status bar, adds each screen to CrashApplicationLike's list, logs screen events and reports
 * pages to the analytics agent. onStart and onStop share the process-wide Util.isAppActive flag
 * and Util.backgroundTime. The first start after the app went to the background reloads native and
 * gif setup; if the app was away at least 10 seconds, a background thread waits for
 * AllJsonURLRequest to finish init and then signs the user in again. That first start also checks
 * for comic updates, starts message polling and, for a logged-in user, the IM service, while
 * onStop clears the flag and records the time once the app is no longer in front. Static helpers
 * set the status bar colour for screens and dialogs.
 */
package com.raltanor.headportrait.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.request.GetTaskRequest;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.community.pollingmsg.MSGPollingService;
import com.raltanor.headportrait.community.util.PackageAndComponentInfoSingleton;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.daohang.DaohangActivityStatic;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.MyContextWrapper;
import com.raltanor.headportrait.set.activity.AccountKitLoginActivity;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.LoginAutoServer;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.listener.RefreshUserInfoListener;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.AutoLoginRequest;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.PublicTestUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SignCheckUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 基本界面父类
 */
public abstract class BaseActivity extends Activity {

    // 标志符
    public static final String TAG = "BaseActivity";

    /**
     * Menu item id, also used as its order in the menu.
     */
    private static final int ITEM_ID_SET = 1;

    /**
     * Menu item id, also used as its order, so exit comes after settings.
     */
    private static final int ITEM_ID_EXIT = 2;

    /**
     * Set to the screen itself in onCreate and null before it; the sign-in code and the IM start
     * use it as their Context.
     */
    public Activity context = null;
    /** The older screens' name for the screen itself. */
    public Activity activity = this;
    /**
     * Status bar colour that onCreate passes to InitSystemBar and that UpdateDialogStatusBar gives
     * dialogs.
     */
    public static final int DefaultStatusbarColor = 0xffaeaeae;

    static {
        // Runs once, when the class is first initialised, before any screen is created.
        System.loadLibrary("TelreVanCore");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrapper must be set here, on the base context, for resources and strings to
        // resolve in the chosen language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, InitAppLanguage.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.initContext(this);
        // These four screens are left with their own status bar; every other screen gets the
        // default tint.
        if (!(this instanceof SplashActivity) && !(this instanceof DaohangActivityStatic) && !(this instanceof AccountKitLoginActivity) && !(this instanceof ComicLikeStyleDialogActivity)) {
                InitSystemBar(this, DefaultStatusbarColor);
        }
        MCEventManager.inst.StartEventLog();
        // A screen that returns true from isNeedSpecEvent skips these generic create and destroy
        // logs.
        if (!isNeedSpecEvent())
            MCEventManager.inst.ActivityCreate(getClass());
        Print.i(TAG, "BaseActivity", "onCreate");
        // 把activity添加到crash
        CrashApplicationLike.getInstance().addActivity(this);
        context = this;
        // 检测签名
        SignCheckUtil.check();
    }

    @Override
    protected void onStart() {
        Print.i(TAG, "BaseActivity", "onStart");
        // Loading a library that is already loaded returns without effect, so this only matters
        // after the process was restarted.
        if (!Util.isAppActive) {
            System.loadLibrary("TelreVanCore");
            GifAnimUtil.init();
        }
        super.onStart();
        //进入应用程序只调用一次
        if (!Util.isAppActive) {
            Util.isAppActive = true;
            Print.i(TAG, "BaseActivity", "BaseActivity 调用请求");
            // Time the app was away. Backgrounded at 1,000,000 ms and started at 1,012,000 ms
            // gives 12,000, at least 10,000, so sign-in runs; started at 1,005,000 ms it is
            // skipped.
            long currentTime = System.currentTimeMillis() - Util.backgroundTime;
            Print.i(TAG, "BaseActivity",
                    "currentTime 调用请求    " + currentTime);

            if (currentTime >= 10 * 1000) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Polls every 500 ms until the url init is done; an interrupt is only
                        // printed and the loop goes on.
                        while (!AllJsonURLRequest.IsInited) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The sign-in requests start from this background thread, not from the UI
                        // thread.
                        request();
                    }
                }).start();
            }
            //检查服务器漫画更新
            if (AllJsonURLRequest.IsInited) {
                DataManager.Inst(context).checkClassUpdate(context, false, false, false, new OnGetClassUpdateListener() {
                    @Override
                    public void OnSuccess(boolean hasUpdate, int count) {
                        if (hasUpdate) {
                            // The flag is stored so other screens can show the update later; the
                            // daily tip is refreshed at once when the main group exists.
                            SharedPreferencesManager.getInstance().putBoolean("comic_need_update", true);
                            if (MyActivityGroup.instance != null && MyActivityGroup.instance.dailyTipHelper != null) {
                                MyActivityGroup.instance.dailyTipHelper.refresh();
                            }
                        }
                    }
                });
            }

            // Started at each return to the front; onStop stops it when the app goes to the
            // background.
            startService(new Intent(this, MSGPollingService.class));
            //开启IM
            if (UserInfoManager.isLogin()) {
                IMNotificationController.getInstance();
                // The service is named by the class name as an action, and setting the package
                // keeps the intent inside this app.
                Intent imIntent = new Intent(IMSocketService.class.getName());
                imIntent.putExtra("CONNECTTYPE", "CONNECT");
                imIntent.setPackage(Util.getPackageName(context));
                context.startService(imIntent);
            }
        } else {
            Print.i(TAG, "BaseActivity", "BaseActivity 不 -调用请求");
        }
        // Runs at every start, not only the first start after the background.
        PublicTestUtil.init(this);
    }

    /**
     * 发送服务
     */
    private void request() {

        // Any exception from signIn is printed, so the background thread ends without a crash.
        try {
            signIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录、刷新个人信息
     */
    private void signIn() {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // A user who is not logged in has both flags set, so a later login takes neither re-login
        // branch; only the task request is sent.
        if (!UserInfoManager.isLogin()) {
            Print.i(TAG, "BaseActivity", "signIn not login");
            manager.putBoolean("newTokenVersion", true);
            manager.putBoolean("newUIDVersion_3.3.0", true);
            new GetTaskRequest().requestBean(null);
            return;
        }
        int code = Util.getVersionCode(this);
        boolean isTokenVersion = manager.getBoolean2("newTokenVersion");
        boolean isUidVersion = manager.getBoolean2("newUIDVersion_3.3.0");
        // The token re-login runs only when the token flag is unset and the version code is above
        // 62; the flag is set before any request, so it is tried at most once even if the login
        // fails.
        if (!isTokenVersion && code > 62) {
            Print.i(TAG, "BaseActivity", "signIn 1");
            String pwd = manager.getString2("userpass");
            String uid = UserInfoManager.instance().getUserName();
            // QQ is the default, so a stored platform name other than the three tested also logs
            // in as QQ.
            LoginRegisterType.Type userType = LoginRegisterType.Type.QQ;
            manager.putBoolean("newTokenVersion", true);
            if (manager.getBoolean2("three_plantform")) {
                String type = manager.getString2("three_plantform_name");
                if (type.equalsIgnoreCase("QQ")) {
                    userType = LoginRegisterType.Type.QQ;
                } else if (type.equalsIgnoreCase("Weibo")) {
                    userType = LoginRegisterType.Type.Weibo;
                } else if (type.equalsIgnoreCase("Facebook")) {
                    userType = LoginRegisterType.Type.Facebook;
                }
                // A third-party re-login needs only the user name; the stored password may be
                // empty.
                if (uid != null && uid.length() > 0) {
                    loginRequest(pwd, uid, userType);
                    return;
                }
            } else {
                // For an own account, the user name's format decides between e-mail and phone
                // login.
                if (RequestUtil.emailFormat(uid)) {
                    userType = LoginRegisterType.Type.Email;
                } else {
                    userType = LoginRegisterType.Type.Phone;
                }
                if (uid != null && uid.length() > 0 && pwd != null && pwd.length() > 0) {
                    // The stored password is cleared before the login request is sent.
                    manager.putString("userpass", "");
                    loginRequest(pwd, uid, userType);
                    return;
                }
            }

            // Reached when the stored user name or password is unusable, so only the task request
            // is sent.
            new GetTaskRequest().requestBean(null);
        } else if (isUidVersion && UserInfoManager.instance().getUserIntId() != 0) {
            Print.i(TAG, "BaseActivity", "signIn 3");
            tokenCheck();
        } else {
            Print.i(TAG, "BaseActivity", "signIn 2");
            // Otherwise the user info is refreshed; on success the uid flag is set and IM is
            // started on the UI thread, so this branch is not taken again.
            new RefreshUserInfoRequest(BaseActivity.this).request(new RefreshUserInfoListener() {
                @Override
                public void success(UserInfoBean data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesManager.getInstance().putBoolean("newUIDVersion_3.3.0", true);
                            IMNotificationController.getInstance();
                            Intent imIntent = new Intent(IMSocketService.class.getName());
                            imIntent.putExtra("CONNECTTYPE", "CONNECT");
                            imIntent.setPackage(Util.getPackageName(context));
                            context.startService(imIntent);
                        }
                    });
                }
            });
        }
    }

    private void loginRequest(String pwd, String uid, LoginRegisterType.Type userType) {
        // A failed login falls back to the task request; a successful one does nothing more here.
        new LoginRequest(context, uid, pwd, userType, null).request(new LoginRequest.ILoginInListener() {
            @Override
            public void fail(LoginBean data) {
                new GetTaskRequest().requestBean(null);
            }

            @Override
            public void succeed(LoginBean data) {

            }
        });

    }

    private void tokenCheck() {
        // Both callbacks are empty, so the result of the token check is not acted on here.
        new AutoLoginRequest(context).request(new AutoLoginRequest.AutoLoginInListener() {

            @Override
            public void succeed(LoginAutoServer loginBean) {
            }

            @Override
            public void fail() {
            }

        });
    }

    /**
     * The page's name in the analytics' page counts, while it shows (null: not counted by name).
     */
    private String pageName;

    /**
     * Must be set before onResume, such as in onCreate, since onResume starts the page and onPause
     * ends it by this same name.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * The older screens' name for setPageName (the screen itself joins the open screens in
     * onCreate).
     */
    public void addActivity(String name) {
        setPageName(name);
    }

    // AnalyticsCode
    @Override
    protected void onResume() {
        // Paired with onPageEnd in onPause; a null name only counts the session, not a named page.
        if (pageName != null)
            MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    // AnalyticsCode
    @Override
    protected void onPause() {
        if (pageName != null)
            MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Released at every stop, also when moving to another screen of the app.
        HeadManagerUtil.release();
        super.onStop();
        /**
         * 判断当前程序是否在后台
         */
        if (!isAppOnForeground()) {
            Print.i(TAG, "BaseActivity", "进入后台...");
            Util.isAppActive = false;
            Util.backgroundTime = System.currentTimeMillis();
            if (MSGPollingService.instance != null) {
                MSGPollingService.instance.stopMsgPollingService();
            }
        }
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {

        // The answer comes entirely from PackageAndComponentInfoSingleton.
        return PackageAndComponentInfoSingleton.getInstance().isInTelreVanApp();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Asks for a garbage collection each time the screen's window gains focus.
            System.gc();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // The screen leaves the crash list after the platform's own destroy.
        super.onDestroy();
        // 从进程中剔除自己
        CrashApplicationLike.getInstance().removeActivity(this);
        Print.i(TAG, "", "关闭......");

        if (!isNeedSpecEvent())
            MCEventManager.inst.ActivityDestroy(getClass());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // An exception while adding items is only printed, and the menu is still shown.
            menu.add(Menu.NONE, ITEM_ID_SET, ITEM_ID_SET, R.string.btn_set);
            menu.add(Menu.NONE, ITEM_ID_EXIT, ITEM_ID_EXIT, R.string.btn_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 菜单事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case ITEM_ID_SET:
                HashMap<String, String> newParams = new HashMap<String, String>();
                newParams.put("baseactivity_menu_set", "click");
                Util.logEvent(context, "event_create_pic", "baseactivity_menu_set", newParams);
                // 进入设置界面
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                // REORDER_TO_FRONT brings an existing personal centre screen forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case ITEM_ID_EXIT:
                // 退出程序
                HashMap<String, String> newParams1 = new HashMap<String, String>();
                newParams1.put("baseactivity_menu_exit", "click");
                Util.logEvent(context, "event_create_pic", "baseactivity_menu_exit", newParams1);
                // Both menu items log an event first; exit then hands off to
                // CrashApplicationLike.exitApp.
                CrashApplicationLike.getInstance().exitApp();
                break;
        }

        return true;
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isNeedLogin() {
        return false;
    }

    /**
     * Only Lollipop and later are changed; on older systems the dialog's status bar is left as it
     * is.
     */
    public static void UpdateDialogStatusBar(Dialog dialog) {
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        if (androidVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(DefaultStatusbarColor);
        }
    }

    public static void InitSystemBar(Activity activity, int ColorStatus){
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        // Lollipop and later set the window's colour directly; KitKat uses a translucent bar with
        // a tint view behind it; older systems are left alone.
        if (androidVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(ColorStatus);
        } else if(androidVersion >= android.os.Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(activity, true);
            SystemBarTintManager tintManager;
            tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(ColorStatus);
        }
    }

    public static void TransparentStatusBar(Activity activity){
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        if(androidVersion >= android.os.Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(activity, true);
            SystemBarTintManager tintManager;
            tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            // Tint 0 is ARGB with zero alpha, so the translucent bar stays fully see-through.
            tintManager.setStatusBarTintColor(0);
        }

    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; the window's other flags are
            // kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 是否需要发订制msg：事件日志使用
     */
    protected boolean isNeedSpecEvent() {
        // Returns false, so every screen gets the generic create and destroy logs unless a
        // subclass overrides it.
        return false;
    }

}
