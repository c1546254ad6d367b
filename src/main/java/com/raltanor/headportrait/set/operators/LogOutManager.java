/*
 * Ends a user session and closes the screens that need a login. userLogOut posts work to the main
 * thread: it clears the session through logOutNormal, then shows a dialog whose choices call
 * finishNeedLoginActivity and, on confirm, jumpLogIn. Clearing means an optional Facebook logout
 * through MShareSDK followed by removeSaveUserInfo, which resets preferences and empties
 * HeadManager orders and UserInfoManager. The shared singleton holds currenLoginActivityType, and
 * finishNeedLoginActivity and jumpLogIn can drop it so the next getInstance builds a fresh one.
 */
package com.raltanor.headportrait.set.operators;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.MaterialDialogClickWidthCancelListener;
import com.raltanor.common.dialog.MaterialDialogUtils;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

/**
 * 登出管理类
 */
public class LogOutManager {

    /**
     * Reset to nothing by finishNeedLoginActivity; jumpLogIn keeps the singleton only for the
     * order or address value.
     */
    public ActivityType currenLoginActivityType;
    private static String TAG = "LogOutManager";
    private static LogOutManager logOutManager;

    /**
     * Creates the instance lazily; once it has been nulled, the next call returns a new one whose
     * currenLoginActivityType is null.
     */
    public static LogOutManager getInstance() {
        if (logOutManager == null)
            logOutManager = new LogOutManager();
        return logOutManager;
    }

    //清除登录状态和本地保存的用户信息
    private void removeSaveUserInfo() {
        Log.e("is_login", "111111111");
        SharedPreferencesManager userInfoPreferences = SharedPreferencesManager.getInstance();
        // Marks the user logged out and sets SHOW_FIRST_BIND_DIALOG back to true.
        userInfoPreferences.putBoolean("isLogin", false);
        userInfoPreferences.putBoolean("SHOW_FIRST_BIND_DIALOG", true);
        Util.isSaving = false;
        HeadManager.getInstance().removeAllOrders();
        UserInfoManager.instance().clearUserInfo();
    }

    /**
     * facebook退出登录
     */
    private void faceBookLogoutNormal(Context context) {
        // Runs when the stored login came from Facebook or the SDK still reports a session; the
        // listener ignores every outcome, so the result is never observed here.
        if (UserInfoManager.instance().getLoginFrom() == LoginRegisterType.Type.Facebook || MShareSDK.isLoggedIn()) {
            MShareSDK.logout(context, new OnLoginListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onLoginWithUser(MUserInfo userInfo) {

                }

                @Override
                public void onLogout() {

                }
            });
        }
    }

    public void userLogOut(final Activity activity) {
        // Posted to the main handler so the dismiss, log and dialog all run on the UI thread.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtil.getInstance().dismissDialog();
                // Reads the last entry of CrashApplicationLike.activities, so that list must hold
                // at least one activity here or get throws.
                Print.i(TAG, TAG, activity + " dif  "
                        + CrashApplicationLike.activities.get(CrashApplicationLike.activities.size() - 1));
                // The session is cleared before the dialog appears, so cancelling the dialog still
                // leaves the user logged out.
                logOutNormal(activity, true);
                showCustomDialog(activity);
            }
        });
    }

    /**
     * 不弹框退出登录
     */
    public void userLogOutNoShowDialog() {
        // Clears the session without showing a dialog or finishing any activity.
        logOutSpecific();
    }

    public void showCustomDialog(final Activity activity) {
        String tite = activity.getResources().getString(R.string.log_out_dialog_title);
        String tick = activity.getResources().getString(R.string.log_out_dialog_cancel);
        String sure = activity.getResources().getString(R.string.log_out_dialog_retry_log);
        // Cancel and dismiss both call finishNeedLoginActivity(false), which may drop the
        // singleton; confirm keeps it through that call and then runs jumpLogIn.
        MaterialDialogUtils.showDialogWithCancel(activity, tite, tick, sure, new MaterialDialogClickWidthCancelListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int which) {
                finishNeedLoginActivity(false);
            }

            @Override
            public void CancelListener(DialogInterface dialog) {
                finishNeedLoginActivity(false);
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                finishNeedLoginActivity(true);
                jumpLogIn();
            }
        });
    }


    /**
     * Reached from the dialog only after finishNeedLoginActivity has set the type to nothing, so
     * on that path the early return never fires and the instance is always dropped.
     */
    public void jumpLogIn() {
        if (currenLoginActivityType == ActivityType.addressManagerActivityType || currenLoginActivityType == ActivityType.myOrderActivityType) {
            return;
        } else {
            if (logOutManager != null) {
                logOutManager = null;
            }
        }
    }

    //关掉所有需要登录，如果clearInstance 为 true,忽略logoutManager的清空
    public void finishNeedLoginActivity(boolean clearInstance) {
        // Reset first, so it holds even when the loop below returns early.
        currenLoginActivityType = ActivityType.nothing;
        // Walks the stack from the top down, finishing activities until the first one that does
        // not need a login. Example: [Home(no login), Profile, Orders] finishes Orders, then
        // Profile, and stops at Home.
        for (int i = CrashApplicationLike.activities.size() - 1; i >= 0; i--) {
            Activity activity = CrashApplicationLike.activities.get(i);
            if (i - 1 >= 0) {
                Activity before = CrashApplicationLike.activities.get(i - 1);
            }
            // Activities that do not extend BaseActivity are always finished.
            if (activity instanceof BaseActivity) {
                if (!((BaseActivity) activity).isNeedLogin()) {
                    // Leaves the whole method, so the instance-clearing step below runs only when
                    // every activity in the list was finished.
                    return;
                }
            }
            activity.finish();
        }
        if (clearInstance) {
            return;
        } else {
            if (logOutManager != null) {
                logOutManager = null;
            }
        }
    }

    /**
     * Screen kinds jumpLogIn checks; nothing is the reset value.
     */
    public enum ActivityType {
        myOrderActivityType, addressManagerActivityType, nothing
    }

    //普通退出登录
    public void logOutNormal(Context context, boolean isOnTouch) {
        // Local state is cleared whether or not the SDK logout throws; if removeSaveUserInfo
        // itself throws, the catch runs it once more and a second failure propagates.
        try {
            faceBookLogoutNormal(context);
            removeSaveUserInfo();
        } catch (Exception e) {
            removeSaveUserInfo();
            e.printStackTrace();
        }
    }

    //特殊的退出登录
    public void logOutSpecific() {
        // Same order as logOutNormal, using the SDK logout that swallows its own exceptions.
        try {
            faceBookLogoutEnforce();
            removeSaveUserInfo();
        } catch (Exception e) {
            removeSaveUserInfo();
            e.printStackTrace();
        }
    }

    //强制执行facebook退出
    public void faceBookLogoutEnforce() {
        // Exceptions are printed and swallowed, so logOutSpecific still reaches removeSaveUserInfo
        // in its try block.
        try {
            if (UserInfoManager.instance().getLoginFrom() == LoginRegisterType.Type.Facebook || MShareSDK.isLoggedIn()) {
                MShareSDK.logOutFacebook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
