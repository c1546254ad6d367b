/*
 * Ends a user session and then decides which screens stay open. logOut clears the session on the
 * main thread and shows a dialog. The user's choice drives finishActivities, which walks
 * CrashApplicationLike.activityList from the top and finishes login-only screens until it reaches
 * one that works without login. On a retry login, an order or address page opened from the
 * personal center is remembered in pendingActivityType so that resumePendingActivity can reopen it
 * after login. The singleton is dropped once that state is no longer needed.
 */
package com.raltanor.headportrait.ecommerce.operators;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.accountkit.AccountKit;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.activity.AddressManagerActivity;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.utils.MaterialDialogClickWidthCancelListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;
import com.raltanor.mshare.qq.TencentControl;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

/**
 * 注销管理器
 */

public class LogOutManager {
    /**
     * Set back to null at the end of a logout flow. Keeping it alive is what preserves
     * pendingActivityType across the login screen, since a new instance starts with it null.
     */
    private static LogOutManager instance;
    private static String TAG = "LogOutManager";

    public static LogOutManager getInstance() {
        if (instance == null) instance = new LogOutManager();
        return instance;
    }

    /**
     * Safe to call from any thread because the work is posted to the main handler. activityList
     * must be non-empty, since the log line reads its last element.
     */
    public void logOut(final Activity activity) {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
                Print.i(TAG, TAG, activity + " dif  " + CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                // The session is cleared before the dialog appears, so stored login data is
                // already gone whichever button the user picks.
                clearSession(activity, true);//清除用户数据
                showLogOutDialog(activity);
            }
        });

    }

    /**
     * 显示注销对话框
     */
    public void showLogOutDialog(final Activity activity){
        // Cancel and dismissing the dialog both finish login-only screens with nothing pending.
        // Confirm (retry login) records a pending page and then opens quick login.
        MaterialDialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.log_out_dialog_title), activity.getResources().getString(R.string.log_out_dialog_cancel),
                activity.getResources().getString(R.string.log_out_dialog_retry_log), new MaterialDialogClickWidthCancelListener() {
                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        finishActivities(false);
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        // Must run before showQuickLogin, which reads the pendingActivityType set
                        // here to decide whether to keep the singleton.
                        finishActivities(true);
                        showQuickLogin();
                    }

                    @Override
                    public void CancelListener(DialogInterface dialog) {
                        finishActivities(false);
                    }
                });
    }

    /**
     * Stays nothing unless a retry login found an order or address page directly above the
     * personal center.
     */
    public ActivityType pendingActivityType;
    public enum ActivityType {myOrderActivityType,addressManagerActivityType,nothing}

    /**
     * 判断是否需要finish当前页面
     */
    public void finishActivities(boolean isShowQuickLogin) {
        // Reset on each call so that a pending page from an earlier logout is not reused.
        pendingActivityType = ActivityType.nothing;
        // Walks from the newest activity downward. fromActivity is the one beneath it, or the
        // activity itself at the bottom of the list.
        for (int i = CrashApplicationLike.activityList.size() - 1; i >= 0; i--) {
            Activity activity = CrashApplicationLike.activityList.get(i);
            Activity fromActivity = activity;
            if(i-1>=0){
                fromActivity = CrashApplicationLike.activityList.get(i-1);
            }
            // Example: with the stack [home, PersonalCenter, MyOrder] and retry login, the MyOrder
            // step records myOrderActivityType. If another page sits between them, nothing is
            // recorded.
            if(isShowQuickLogin){
                //是显示登录页面
                if(activity instanceof MyOrderActivity && fromActivity instanceof PersonalCenterActivity){
                    pendingActivityType = ActivityType.myOrderActivityType;
                }else if(activity instanceof AddressManagerActivity && fromActivity instanceof PersonalCenterActivity){
                    pendingActivityType = ActivityType.addressManagerActivityType;
                }
            }
            // A screen that works without login ends the walk, so it and everything below it stay
            // open. A PersonalCenterActivity found here has its content refreshed through
            // setViewContent.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                if (!baseActivity.isNeedLogin()) {
                    if(baseActivity instanceof PersonalCenterActivity&&PersonalCenterActivity.instance!=null){
                        PersonalCenterActivity.instance.setViewContent();
                    }
                    // Returning here also skips the singleton reset after the loop, so the
                    // instance is kept whenever a screen without login is found.
                    return;
                }
            } else if (activity instanceof MyActivityGroup) {
                MyActivityGroup myActivityGroup = (MyActivityGroup) activity;
                // The home group does not need login: its comic list is reloaded for the
                // visitor and the pages beneath it stay open.
                MyActivityGroup.needRefreshComic = true;
                return;
            } else if (activity instanceof MyOrderActivity) {
                MyOrderActivity baseActivity = (MyOrderActivity) activity;
                if (!baseActivity.isNeedLogin()) {
                    return;
                }
            }else if (activity instanceof AlbumActivityVertical) {
                AlbumActivityVertical myActivityGroup = (AlbumActivityVertical) activity;
                if (!myActivityGroup.isNeedLogin()){
                    return;
                }
            }
            // Reached for screens that need login and for any activity type not checked above, and
            // those are finished unconditionally.
            activity.finish();
        }
        //取消重登时销毁单例
        if(!isShowQuickLogin)if(instance!=null)instance = null;
    }

    /**
     * 显示登录界面
     */
    public void showQuickLogin(){
        //entry quick login activity
        SetUIManager.getinstance().entryQuickLoginActivity(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), null);
        //如果有等待恢复的页面，不执行instance = null，等待重新登录后恢复该页面
        if(pendingActivityType!=ActivityType.addressManagerActivityType
                &&pendingActivityType!=ActivityType.myOrderActivityType
                &&instance!=null)instance = null;
    }

    /**
     * 取回登录后等待执行的了类型：
     */
    public void resumePendingActivity(){
        // Call after login. Only a stored login flag reopens the pending page, but the singleton
        // is dropped either way, so a failed login loses the pending type.
        boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if(isLogin&&pendingActivityType==ActivityType.addressManagerActivityType){
            pendingActivityType = ActivityType.nothing;
            SetUIManager.getinstance().entryAddressManagerActivity(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
        }else if(isLogin&&pendingActivityType==ActivityType.myOrderActivityType){
            pendingActivityType = ActivityType.nothing;
            SetUIManager.getinstance().entryMyOrderActivity(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
        }
        if(instance!=null)instance = null;
    }

    /**
     * 手动清理用户Session,不做其他操作
     */
    public void clearSession(Context context, boolean logout) {
        // An exception from stopping the service or from the SDK logouts falls through to
        // clearLocalData, so the stored login flag is reset in both cases.
        try {
            // Identifies the IM service by its class name as the intent action, limited to this
            // app's package.
            Intent intent = new Intent(IMSocketService.class.getName());
            intent.setPackage(Util.getPackageName(context));
            // Without logout, a close-socket command is sent to the service first. On logout only
            // stopService is called.
            if (!logout) {
                intent.putExtra("CONNECTTYPE", "COLSE_SOCKET");
                context.startService(intent);
            }

            context.stopService(intent);
            // 清空登录信息
            logOutFacebook(context);
            logOutTencent();
            clearLocalData();
            MessageManager.GetInstance().notifyAllCallBack(-1);
        } catch (Exception e) {
            clearLocalData();
            e.printStackTrace();
        }
    }

    /**
     * Logs out of AccountKit only when a current access token exists. Failures are printed and
     * ignored.
     */
    private void logOutAccountKit() {
        try {
            if (AccountKit.getCurrentAccessToken() != null) {
                AccountKit.logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除本地数据 FB信息数据除外
     */
    private void clearLocalData() {
        // Removes the isMdNumber entry, marks the user logged out and sets SHOW_FIRST_BIND_DIALOG
        // back to true.
        SharedPreferencesManager.getInstance().remove("isMdNumber");//清除绑定账户
        SharedPreferencesManager.getInstance().putBoolean("isLogin", false);
        SharedPreferencesManager.getInstance().putBoolean("SHOW_FIRST_BIND_DIALOG",true);
        // The in-memory session is cleared along with the stored flag, so code reading
        // Util.sessionValid also sees the logout.
        Util.sessionInfo = null;
        Util.sessionValid = false;


        // Posted so that the message list is cleared on the UI thread whatever thread calls this
        // method. As a result, the clearing happens after this method returns.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MessageManager.GetInstance().clear();
            }
        });

        MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.DEFAULT;
        if (com.raltanor.headportrait.community.util.RemoteDataManager.GetInstance() != null)
            com.raltanor.headportrait.community.util.RemoteDataManager.GetInstance().clearPraiseMap();
        // Empties per-user caches in turn: head orders, user info and favorites, and then the
        // AccountKit session last.
        HeadManager.getInstance().removeAllOrders();
        UserInfoManager.instance().clearUserInfo();
        FavoriteUtil.favoriteItems.clear();
        logOutAccountKit();
    }

    public void logOutFacebook(final Context context) {
        // Logs out when the user came in through Facebook or the SDK still reports a session. The
        // listener ignores every result.
        if (UserInfoManager.instance().getLoginFrom() == LoginRegisterType.Type.Facebook || MShareSDK.isLoggedIn()) {
            MShareSDK.logout(context, new OnLoginListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String message) {
                }

                @Override
                public void onLoginWithUser(MUserInfo info) {
                }

                @Override
                public void onLogout() {
                }
            });
        }
    }

    /**
     * Uses the same condition as logOutFacebook, but calls MShareSDK.logOutFacebook with no
     * context and swallows any exception.
     */
    public void logOutShareSdk() {
        try {
            if (UserInfoManager.instance().getLoginFrom() == LoginRegisterType.Type.Facebook || MShareSDK.isLoggedIn()) {
                MShareSDK.logOutFacebook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out only when TencentControl reports a login. Exceptions are printed so that
     * clearSession carries on with clearing local data.
     */
    public void logOutTencent() {
        try {
            if (TencentControl.isLogin()) {
                TencentControl.logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
