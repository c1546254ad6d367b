/*
 * Base activity for the app's screens: it applies the saved language, registers each activity with
 * the crash tracker, logs lifecycle events and handles the app moving between background and
 * foreground. When onStop finds no app activity on top, it marks the app inactive and records the
 * time. The next onStart sees Util.isAppActive false and reloads the native library. If at least
 * 10 seconds have passed, it starts a thread that waits for AllJsonURLRequest and then runs the
 * sign-in flow. It also checks for class updates, starts message polling and, for logged-in users,
 * connects the IM socket service.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.request.GetTaskRequest;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.community.pollingmsg.MSGPollingService;
import com.raltanor.headportrait.community.util.PackageAndComponentInfoSingleton;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.MyContextWrapper;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * BaseAppCompatActivity 文件描述<br>
 * 用于AppCompatActivity创建底层Activity<br>
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final String TAG = "BaseAppCompatActivity";
    /**
     * Set to this in onCreate and used by the callbacks and sign-in code, so it is null until
     * onCreate runs.
     */
    public Activity context = null;
    private static final int ITEM_ID_SET = 1;
    private static final int ITEM_ID_EXIT =2;

    static{
        // Loaded once when the class is first initialised, before any subclass instance is
        // created.
        System.loadLibrary("TelreVanCore");
    }

    public boolean isNeedLogin(){
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language from InitAppLanguage must be applied when the base context is attached, so
        // that every resource a subclass loads later resolves in that language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, InitAppLanguage.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.init(this);
        MCEventManager.inst.StartEventLog();
        // When a subclass returns true from isNeedSpecEvent, the automatic create event is
        // skipped, and onDestroy skips the matching destroy event the same way.
        if(!isNeedSpecEvent())
            MCEventManager.inst.ActivityCreate(this.getClass());
        Print.i(TAG, TAG, "onCreate");
        // Registered so that exitApp from the menu can close this activity; onDestroy removes it
        // again.
        CrashApplicationLike.getInstance().addActivity(this);
        context = this;
        SignCheckUtil.checkSignature();
        // Applies BaseActivity's shared system bar styling with a fixed value.
        BaseActivity.InitSystemBar(this, -5329234);
    }


    @Override
    protected void onStart() {
        Print.i(TAG, TAG, "onStart");
        // Util.isAppActive is cleared by onStop when the app goes to background, so the library
        // and GIF support are set up again before super.onStart.
        if (!Util.isAppActive) {
            //防止因为没有加载完so库导致找不到jni方法
            System.loadLibrary("TelreVanCore");
            GifAnimUtil.init();
        }
        super.onStart();
        if (!Util.isAppActive) {
            /**
             * 只在从后台切到前台的时候才调用网络请求
             */
            Util.isAppActive = true;
            Print.i("BaseActivity", "BaseActivity", "BaseActivity 调用请求");
            long currentTime = System.currentTimeMillis();
            Print.i("BaseActivity", "BaseActivity", "currentTime 调用请求" + "    " + (currentTime - Util.backgroundTime));
            // Example: the app went to background at 100000 ms; returning at 105000 gives 5000 and
            // no sign-in, while returning at 112000 gives 12000 and triggers it.
            if ((currentTime - Util.backgroundTime) >= 10000L)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 500 ms off the main thread until the URL configuration is
                        // ready, because the sign-in requests need it; an interrupt is only
                        // printed and polling continues.
                        while (!AllJsonURLRequest.IsInited) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        request();
                    }
                }).start();
            // Unlike the sign-in thread, the update check does not wait: if the URLs are not ready
            // yet, it is skipped until the next return to foreground.
            if (AllJsonURLRequest.IsInited)
                // 检查class更新状态
                DataManager.Inst(context).checkClassUpdate(context, false, false, false, new OnGetClassUpdateListener() {
                    @Override
                    public void OnSuccess(boolean needUpdate, int moduleVersion) {
                        if (needUpdate) {
                            // The pending update is stored in preferences; the daily tip helper is
                            // refreshed only when MyActivityGroup and its helper exist.
                            SharedPreferencesManager.getInstance().putBoolean("comic_need_update", true);
                            if (MyActivityGroup.instance != null && MyActivityGroup.instance.dailyTipHelper != null)
                                MyActivityGroup.instance.dailyTipHelper.refresh();
                        }
                    }
                });

            //开启消息轮询服务
            startService(new Intent(this, MSGPollingService.class));
            if (UserInfoManager.isLogin()) {
                IMNotificationController.getInstance();
                // The service is addressed by its class name as an action, and setPackage limits
                // it to this app, because Android rejects implicit service intents that have no
                // package.
                Intent intent = new Intent(IMSocketService.class.getName());
                intent.putExtra("CONNECTTYPE", "CONNECT");
                intent.setPackage(Util.getPackageName(context));
                context.startService(intent);
            }
        } else {
            Print.i("BaseActivity", "BaseActivity", "BaseActivity 不 -调用请求");
        }
        // Runs on every start, whether or not the app came back from background.
        PublicTestUtil.onActivityStart(this);
    }

    /**
     * Any exception from signIn is caught and printed here so it does not escape the background
     * thread.
     */
    private void request() {
        try {
            signIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登录逻辑判断
     */
    private void signIn() {
        String logpass;
        String loguser;
        final SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // When not logged in, both upgrade flags are marked done, so after a later login the
        // re-login path is skipped, and the refresh path runs only if the user id is 0; task data
        // is then requested.
        if (!UserInfoManager.isLogin()) {//没有登录
            Print.i(TAG, TAG, "signIn not login");
            manager.putBoolean("newTokenVersion", true);
            manager.putBoolean("newUIDVersion_3.3.0", true);
            new GetTaskRequest().requestBean(null);
        } else {
            int version = Util.getVersionCode(this);
            boolean isNewVersion = manager.getBoolean2("newTokenVersion");
            boolean isNewUidVersion = manager.getBoolean2("newUIDVersion_3.3.0");

            // First path: the user is logged in, the token flag is unset and the version code is
            // above 62. The flag is set before logging in again, so this path runs at most once
            // even if the login fails.
            if (!isNewVersion && version > 62) {//登录了，但是透传token没有更新
                Print.i(TAG, TAG, "signIn 1");
                logpass = manager.getString2("userpass");
                loguser = UserInfoManager.instance().getUserName();
                manager.putBoolean("newTokenVersion", true);

                // QQ stays the type when the stored third-party name matches none of QQ, Weibo or
                // Facebook (compared ignoring case).
                LoginRegisterType.Type mType = LoginRegisterType.Type.QQ;
                boolean isThreePlantForm = manager.getBoolean2("three_plantform");
                if (isThreePlantForm) {
                    String three_name = manager.getString2("three_plantform_name");
                    if (three_name.equalsIgnoreCase("QQ")) {
                        mType = LoginRegisterType.Type.QQ;
                    } else if (three_name.equalsIgnoreCase("Weibo")) {
                        mType = LoginRegisterType.Type.Weibo;
                    } else if (three_name.equalsIgnoreCase("Facebook")) {
                        mType = LoginRegisterType.Type.Facebook;
                    }
                    // A third-party login needs only a user name; the stored password is not
                    // checked here.
                    if (loguser != null && loguser.length() > 0) {
                        loginRequest(logpass, loguser, mType);
                    } else {
                        new GetTaskRequest().requestBean(null);
                    }
                } else {
                    // The account counts as Email when emailFormat accepts the user name,
                    // otherwise as Phone.
                    boolean isEmail = RequestUtil.emailFormat(loguser);
                    mType = isEmail ? LoginRegisterType.Type.Email : LoginRegisterType.Type.Phone;
                    if (loguser != null && loguser.length() > 0 && logpass != null && logpass.length() > 0) {
                        // The stored password is cleared before the request, so this one-time
                        // re-login cannot reuse it.
                        manager.putString("userpass", "");
                        loginRequest(logpass, loguser, mType);
                    } else {
                        new GetTaskRequest().requestBean(null);
                    }
                }
            } else if (!isNewUidVersion || UserInfoManager.instance().getUserIntId() == 0) {
                Print.i(TAG, TAG, "signIn 2");
                RefreshUserInfoRequest request = new RefreshUserInfoRequest(this);
                RefreshUserInfoListener listener = new RefreshUserInfoListener() {
                    @Override
                    public void success(UserInfoBean userInfoBean) {
                        // The flag write and the IM service start are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferencesManager.getInstance().putBoolean("newUIDVersion_3.3.0", true);
                                IMNotificationController.getInstance();
                                Intent intent = new Intent(IMSocketService.class.getName());
                                intent.putExtra("CONNECTTYPE", "CONNECT");
                                intent.setPackage(Util.getPackageName(context));
                                context.startService(intent);
                            }
                        });
                    }
                };
                request.request(listener);
            } else {
                Print.i(TAG, TAG, "signIn 3");
                // Otherwise only the auto-login token check runs; this class ignores its result.
                tokenCheck();
            }
        }
    }

    // 登录
    private void loginRequest(String pass, String username, LoginRegisterType.Type type) {
        // Only failure is handled, and it falls back to requesting task data, as when no user is
        // logged in.
        new LoginRequest(context, username, pass, type, null).request(new LoginRequest.ILoginInListener() {
            @Override
            public void fail(LoginBean msg) {
                new GetTaskRequest().requestBean(null);
            }
            @Override
            public void succeed(LoginBean msg) {}
        });
    }

    private void tokenCheck() {
        new AutoLoginRequest(context).request(new AutoLoginRequest.AutoLoginInListener() {
            @Override
            public void fail() {
            }

            @Override
            public void succeed(LoginAutoServer autoServer) {
            }
        });
    }

    @Override
    protected void onResume() {
        // umeng统计onResume()
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // umeng统计onPause()
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Released on every stop, even when another activity of the app takes over.
        HeadManagerUtil.release();
        super.onStop();
        // 进入后台
        if (!isAppOnForeground()) {
            Print.i("BaseActivity", "BaseActivity", "进入后台...");
            Util.isAppActive = false;
            Util.backgroundTime = System.currentTimeMillis();
            if (MSGPollingService.instance != null) {
                MSGPollingService.instance.stopMsgPollingService();
            }
        }
    }

    /**
     * 是否手机的栈顶Activity是否包含应用的Activity
     */
    public boolean isAppOnForeground() {
        return PackageAndComponentInfoSingleton.getInstance().isInTelreVanApp();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Asks for garbage collection each time the window gains focus.
        if (hasFocus)
            System.gc();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplicationLike.getInstance().removeActivity(this);
        Print.i(TAG, "", "关闭......");
        if(!isNeedSpecEvent())
            MCEventManager.inst.ActivityDestroy(this.getClass());
    }

    /**
     * 添加菜单设置
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // Ids 1 and 2 are matched in onOptionsItemSelected; if adding fails, the error is
            // printed and the menu is still shown.
            menu.add(Menu.NONE, ITEM_ID_SET, 1, R.string.btn_set);
            menu.add(Menu.NONE, ITEM_ID_EXIT, 2, R.string.btn_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        HashMap<String,String> tmpHash;
        switch (item.getItemId()) {
            // Each choice logs an analytics event first; REORDER_TO_FRONT brings an existing
            // PersonalCenterActivity in the task to the front instead of creating a second one.
            case ITEM_ID_SET:
                tmpHash = new HashMap<String, String>();
                tmpHash.put("baseactivity_menu_set", "click");
                Util.logEvent(context, "event_create_pic", "baseactivity_menu_set", tmpHash);
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case ITEM_ID_EXIT:
                tmpHash = new HashMap<String, String>();
                tmpHash.put("baseactivity_menu_exit", "click");
                Util.logEvent(context, "event_create_pic", "baseactivity_menu_exit", tmpHash);
                // Uses the activities registered in onCreate to close the app.
                CrashApplicationLike.getInstance().exitApp();
                break;

        }
        // Returns true even for ids that this class does not handle.
        return true;
    }

    /**
     * Returning true switches off the automatic create and destroy events, so subclasses can log
     * their own.
     */
    protected boolean isNeedSpecEvent(){
        return false;
    }
}
