/*
 * Base class for the app's activities, tying their lifecycle to shared app services. Util.initApp
 * runs when the class loads. onCreate records the current activity, starts the event sending
 * thread, reports a page start and registers with CrashApplicationLike; onDestroy unregisters and
 * reports the matching page stop. attachBaseContext picks the locale before any of this runs.
 * onStop saves head data and marks the app inactive once it is no longer visible, and onStart
 * reinitializes it when that flag is false. Helpers also adjust status bars and turn a push
 * payload string into a navigation Intent.
 */
package com.raltanor.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.anewrequests.serverbeans.UserInfo;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.MyContextWrapper;
import com.raltanor.headportrait.language.control.MyContextWrapperO;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.community.util.PackageAndComponentInfoSingleton;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.jcodec.common.StringUtils;

public abstract class BaseActivity extends AppCompatActivity {
    static {
        // Runs once, when the class is first loaded, before any activity instance exists.
        Util.initApp();
    }

    private void webP() {
    }

    /**
     * Assigned to this in onCreate, so it is null before that call.
     */
    public Activity context = null;

    /**
     * Static, so it is shared by every subclass; each onCreate overwrites it, and it holds the
     * simple name of the most recently created activity.
     */
    public static String TAG = BaseActivity.class.getSimpleName();

    public void startAct(Class<?> c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);

    }
    // 特殊处理透明状态栏
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        // Only the FLAG_TRANSLUCENT_STATUS bit changes: OR sets it, AND with its complement clears
        // it, and all other flags keep their values.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    public static void TransparentStatusBar(Activity activity){
        setTranslucentStatus(activity, true);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        // Tint color 0 is fully transparent ARGB, so content shows through the translucent status
        // bar.
        tintManager.setStatusBarTintColor(0);
    }
    /**
     * 更新dialog状态栏颜色，沉浸式
     *
     * @param dialog Dialog
     */
    public static void UpdateDialogStatusBar(Dialog dialog) {
        Window window = dialog.getWindow();
        // Translucency is cleared and system bar backgrounds enabled so that the explicit color
        // set next is what gets drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(CrashApplicationLike.getAppContext().getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that anything logged from here on uses the subclass name.
        TAG = getClass().getSimpleName();
        webP();
        super.onCreate(savedInstanceState);
        context = this;
        Util.setCurrentActivity(this);
        EventManager.instance.startSendThread();
        // Subclasses that return true from isNeedSpecEvent skip this; onDestroy uses the same
        // check, so start and stop stay paired for each class.
        if (!isNeedSpecEvent()) {
            EventManager.instance.onPageStart(getClass());
        }
        Print.i(TAG, TAG, "onCreate");
        CrashApplicationLike.getInstance().addActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Requests a garbage collection each time this window gains focus.
            System.gc();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    protected boolean isNeedSpecEvent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplicationLike.getInstance().removeActivity(this);
        Print.i(TAG, "", "关闭......");
        if (!isNeedSpecEvent()) {
            EventManager.instance.onPageStop(getClass());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers this activity as current, since another activity may have been set while it
        // was stopped.
        Util.setCurrentActivity(this);
        checkMyIntent();
    }

    @Override
    protected void onStart() {
        Print.i(TAG, TAG, "onStart");
        checkMyIntent();
        // onStop clears isAppActive when the app goes to the background; the app and GIF support
        // are reinitialized here before super.onStart.
        if (!Util.isAppActive) {
            Util.initApp();
            GifAnimUtil.init();
        }

        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkMyIntent();
        Print.d("sqc", "BaseActivity  onResume: ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Print.d("sqc", "BaseActivity  onSaveInstanceState: ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Print.d("sqc", "BaseActivity  onRestoreInstanceState: ");
    }

    //检查是否携带了有意义的数据
    void checkMyIntent() {
        // Called from onStart, onResume and onRestart. A non-empty "userInfo" extra is overwritten
        // with an empty string, so later calls see it as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String content_string = bundle.getString("userInfo");
            if (!TextUtils.isEmpty(content_string)) {
                getIntent().putExtra("userInfo", "");
            }
        } else {
            Print.d("sqc", TAG + " bundle is null");
        }
    }

    void dealContent(String value) {
        // The value is stored before the restart is requested.
        SharedPreferencesManager.getInstance().putString("LAST_SHARED_AVATAR", value);
        CrashApplicationLike.getInstance().restartApp();
    }

    public boolean isNeedLogin() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language_code;
        // Reads the language code from one of two preference keys, depending on whether the
        // application reports itself initialized.
        if (CrashApplicationLike.getInstance().isInitialized)
            language_code = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        else
            language_code = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        // An empty code falls back to the locale resolved from the device; otherwise the stored
        // code is applied directly.
        if (StringUtils.isEmpty(language_code))
            super.attachBaseContext(MyContextWrapperO.wrap(newBase, InitAppLanguage.resolveLocale(newBase)));
        else
            super.attachBaseContext(MyContextWrapper.wrap(newBase, language_code));
    }

    public boolean isAppOnForeground() {
        return PackageAndComponentInfoSingleton.getInstance().isAppVisibleToUser();
    }

    @Override
    protected void onStop() {
        // Heads are saved before super.onStop. If the app is then not visible, it is marked
        // inactive and backgroundTime records when that happened.
        HeadManager.getInstance().checkNeedSaveHead();
        HeadManagerContacts.getInstance().checkNeedSaveHead();
        super.onStop();
        if (!isAppOnForeground()) {
            Print.i("BaseActivity", "BaseActivity", "进入后台...");
            Util.isAppActive = false;
            Util.backgroundTime = System.currentTimeMillis();
        }
    }

    public void startActivityNoInterstitial(Intent intent) {
        // Calls the superclass directly, so subclass overrides of startActivity are skipped.
        super.startActivity(intent);
    }

    private static final int[] ATTRS_SRC = new int[]{
            android.R.attr.src
    };

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * actionType 1 gives a search Intent whose "content" extra is the payload's parameter;
     * actionType 2 opens MainHomeActivity with jumpType 1. Any other type, or an empty string,
     * yields null.
     */
    public Intent getPushNotificationCompatBuilder(@NonNull Context context, String userinfo_string) {
        Intent result = null;
        UserInfo userInfo = getUserInfo(userinfo_string);
        if (userInfo != null) {
            if (userInfo.actionType == 1) { //搜索
                result = getGotoSearchIntent(context, userInfo);
            } else if (userInfo.actionType == 2) { //日报
                result = getGotoDailyNewIntent(context);
            }
        }
        return result;
    }

    private Intent getGotoDailyNewIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.putExtra("jumpType", 1);
        return intent;
    }

    private Intent getGotoSearchIntent(Context context, UserInfo info) {
        Intent intent = new Intent(context, EmoticonSearchActivity.class);
        intent.putExtra("content", info.parameter);
        return intent;
    }

    private UserInfo getUserInfo(String userinfo_string) {
        // A null or empty string returns null without parsing.
        if (TextUtils.isEmpty(userinfo_string))
            return null;
        return com.raltanor.utils.Util.parseObject(userinfo_string, UserInfo.class);
    }

}
