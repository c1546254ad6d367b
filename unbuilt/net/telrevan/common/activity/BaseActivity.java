/*
 * Base for the app's activities: it wraps the base context with the stored language or a resolved
 * locale, adds each activity to the application's list on create and removes it on destroy, and
 * keeps Util's current-activity and foreground state in step with the lifecycle. On start, restart
 * and resume it reads a userInfo extra from the launching intent and opens the screen its
 * actionType selects; on resume it also asks Firebase Dynamic Links for a link, which is decoded,
 * stored and followed by an app restart.
 */
package net.telrevan.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.net.URLDecoder;

import net.telrevan.aimee.anewrequests.serverbeans.UserInfo;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.language.control.MyContextWrapper;
import net.telrevan.aimee.language.control.MyContextWrapperO;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.PackageAndComponentInfoSingleton;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.operators.EventManager;

import org.jcodec.common.StringUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so shared by every instance; onCreate overwrites it with the simple class name of
     * the activity created most recently, and all instances then log with that name.
     */
    public static String TAG = "BaseActivity";
    public Activity context = null;
    private static final int[] srcAttributes = new int[] { android.R.attr.src };

    static {
        // Runs once, when the class is first loaded, marking the app as in the foreground before
        // any subclass instance exists.
        Util.enterForeground();
    }

    /**
     * Clearing the translucent flag and enabling system bar background drawing is what lets
     * setStatusBarColor take effect on the dialog's window; the dialog must already have a window.
     */
    public static void UpdateDialogStatusBar(Dialog dialog1) {
        {
            Window window = dialog1.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(CrashApplicationLike.getAppContext().getResources().getColor(R.color.trans_dialog));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The preference key depends on isWzVersion. When StringUtils.isEmpty(language) holds, the
        // locale is resolved from newBase; otherwise the stored language wraps the context.
        String language = "";
        if (CrashApplicationLike.getInstance().isWzVersion) {
            language = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        } else {
            language = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }
        if (StringUtils.isEmpty(language)) {
            super.attachBaseContext(MyContextWrapperO.wrap(newBase, InitAppLanguage.resolveLocale(newBase)));
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, language));
        }
    }

    /**
     * Sets or clears only the translucent-status bit, then writes the attributes back to the
     * window, which is what applies the change.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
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

    /**
     * The content is stored before the restart is requested, so the value is already written when
     * the restart begins.
     */
    void dealContent(String content) {
        SharedPreferencesManager.getInstance().putString("LAST_SHARED_AVATAR", content);
        CrashApplicationLike.getInstance().restartApp();
    }

    /**
     * Called from onStart, onRestart and onResume, so the same intent is inspected several times;
     * a missing extras bundle is only logged.
     */
    void checkMyIntent() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Print.d("sqc", TAG + " bundle is null");
            return;
        }
        String content = bundle.getString("userInfo");
        if (!TextUtils.isEmpty(content)) {
            // Blanking the extra makes later checks on this intent see an empty string and stop,
            // so its target screen is started only once.
            getIntent().putExtra("userInfo", "");

            Intent intent = getPushNotificationCompatBuilder(this, content);
            if (intent != null) {
                this.startActivity(intent);
            }
        }
    }


    /**
     * Maps actionType to a destination: 0 subscription, 1 search with the parameter, 2 home with
     * jumpType 1, 3 message list; any other value, or a null UserInfo, gives null and nothing is
     * started.
     */
    public Intent getPushNotificationCompatBuilder(@NonNull final Context context, final String userInfoString) {
        UserInfo userInfo = getUserInfo(userInfoString);
        if (userInfo != null) {
            if (userInfo.actionType == 1) {
                return getGotoSearchIntent(context, userInfo);
            } else if (userInfo.actionType == 0) {
                return getGotoSubsriptIntent(context);
            } else if (userInfo.actionType == 2){
                return getGotoDailyNewIntent(context);
            } else if (userInfo.actionType == 3){
                return getGotoMessageIntent(context);
            }
        }

        return null;
    }

    private Intent getGotoMessageIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }

    private Intent getGotoDailyNewIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.putExtra("jumpType",1);
        return intent;
    }

    private Intent getGotoSubsriptIntent(Context context) {
        return new Intent(context, SubscriptionActivity.class);
    }

    private Intent getGotoSearchIntent(@NonNull Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, EmoticonSearchActivity.class);
        intent.putExtra("content", userInfo.parameter);
        return intent;
    }

    private UserInfo getUserInfo(String UserInfoJson) {
        if (TextUtils.isEmpty(UserInfoJson)) {
            return null;
        }

        // Before parsing, search requests (text containing "actionType":1) are rejected by plain
        // substring match unless the text also contains "parameter": " exactly as written, with
        // one space after the colon.
        if (UserInfoJson.contains("\"actionType\":1") && !UserInfoJson.contains("\"parameter\": \"")) {
            return null;
        }

        return com.raltanor.utils.Util.parseObject(UserInfoJson, UserInfo.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        this.context = this;
        // Records this activity as current, registers it with the event manager, and finally adds
        // it to the application's activity list that onDestroy removes it from.
        Util.setCurrentActivity(this);
        EventManager.instance.init();
        if (!isNeedSpecEvent()) {
            EventManager.instance.onActivityCreate(this.getClass());
        }

        Print.i(TAG, TAG, "onCreate");
        CrashApplicationLike.getInstance().addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplicationLike.getInstance().removeActivity(this);
        Print.i(TAG, "", "关闭......");
        if (!isNeedSpecEvent()) {
            EventManager.instance.onActivityDestroy(this.getClass());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Util.setCurrentActivity(this);
        // Coming back from stop, this activity becomes current again and its intent is checked
        // once more.
        checkMyIntent();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Print.d("sqc", "BaseActivity  onRestoreInstanceState: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMyIntent();
        Print.d("sqc", "BaseActivity  onResume: ");

        // Listeners registered with the activity are removed by the Tasks API when the activity
        // stops, so a result arriving after onStop is not delivered.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                Print.d("sqc", "BaseActivity  onSuccess: FirebaseDynamicLinks");
                Uri deepLink = null;
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink();
                }

                if (deepLink != null) {
                    Print.d("sqc", "FirstActivity  onSuccess: " + deepLink);
                    // Appending an empty string turns the Uri into text; the one-argument decode
                    // uses the platform default charset.
                    String content = URLDecoder.decode(deepLink + "");
                    dealContent(content);
                    Print.d("sqc", "FirstActivity  onSuccess content : " + content);
                }
            }

        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Print.d("sqc", "FirstActivity  onFailure: FirebaseDynamicLinks");

            }
        });
    }

    @Override
    protected void onStart() {
        Print.i(TAG, TAG, "onStart");

        // Returning from the background: restore the foreground state
        checkMyIntent();
        // isForeground is cleared in onStop when the app leaves the foreground, so foreground
        // state is restored and GIF animations are reset only on the first start after that.
        if (!Util.isForeground) {
            Util.enterForeground();
            GifAnimUtil.reset();
        }
        super.onStart();
    }


    @Override
    protected void onStop() {
        //header 如果发生变化 保存到本地
        HeadManager.getInstance().checkNeedSaveHead();
        HeadManagerContacts.getInstance().checkNeedSaveHead();
        super.onStop();// 屏幕锁定的时候,也会走这里

        if (!isAppOnForeground()) {
            Print.i("BaseActivity", "BaseActivity", "进入后台...");
            Util.isForeground = false;
            // 进入后台时记录时刻
            Util.backgroundTime = System.currentTimeMillis();
        }
    }


    /**
     * 判断是否需要登录
     */
    public boolean isNeedLogin() {
        // Default of false for subclasses to override; nothing in this class reads it.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // System.gc only requests a collection each time the window gains focus; the runtime
            // may ignore it.
            System.gc();
        }
        super.onWindowFocusChanged(hasFocus);
    }


    public boolean isAppOnForeground() {
        return PackageAndComponentInfoSingleton.getInstance().isForegroundAndUnlocked();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the given activity class with an explicit intent and no extras.
     */
    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Subclasses return true to skip the automatic onActivityCreate and onActivityDestroy calls
     * made in onCreate and onDestroy.
     */
    protected boolean isNeedSpecEvent() {
        return false;
    }
}
