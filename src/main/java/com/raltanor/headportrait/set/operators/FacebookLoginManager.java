/*
 * Signs a user in through Facebook and then through the app's own backend. fbAuth shows a
 * cancellable loading overlay and starts the MShareSDK login; when the SDK returns a user, it
 * builds a LoginSendBean from the user's per-app business IDs, nickname and encoded icon URL, then
 * posts loginRequest to the main thread. loginRequest tries a backend login and, when the server
 * reports the account as unregistered, hands over to loginAndRegisterRequest. The singleton's
 * mContext and successListener are shared by these steps; fbAuth must run first to set them, and
 * release clears them when a flow ends.
 */
package com.raltanor.headportrait.set.operators;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.set.entity.local.APP;
import com.raltanor.headportrait.set.entity.local.FBInfo;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.request.RegisterRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.bean.BusinessIDs;
import com.raltanor.mshare.facebook.bean.FBUserInfo;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;
import com.raltanor.utils.MCThreadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FacebookLoginManager {

    /**
     * Single shared instance, so a second fbAuth call overwrites the context and listener of a
     * flow still in progress.
     */
    private static FacebookLoginManager manager;
    /**
     * Set when the user dismisses the loading overlay; the SDK login keeps running, so
     * onLoginWithUser checks this flag and drops a result that arrives afterwards.
     */
    private boolean fbLoginIsCancel;//facebook授权是否取消缓存
    /**
     * Context of the current flow; loginRequest and loginAndRegisterRequest cast it to Activity,
     * and release nulls it.
     */
    private Context mContext;
    private LoginSuccessListener successListener;

    public static FacebookLoginManager getInstance() {
        if (manager == null) {
            manager = new FacebookLoginManager();
        }
        return manager;
    }

    /**
     * Precondition: context must be an Activity even when useActivity is false, because the
     * overlay is shown with a cast to Activity; useActivity only picks which MShareSDK.login
     * overload runs.
     */
    public void fbAuth(final Context context, boolean
            useActivity, LoginSuccessListener successListener) {
        this.successListener = successListener;
        mContext = context;
        // Reset so a cancel from an earlier flow does not discard this flow's result.
        fbLoginIsCancel = false;
        //开始加载蒙板
        UIUtil.GetInstance().showLoading((Activity) context, new
                DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        fbLoginIsCancel = true;
                    }
                });
        OnLoginListener loginListener = new OnLoginListener() {
            @Override
            public void onCancel() {
                //facebook授权取消
                UIUtil.GetInstance().hideLoading();
                String cancelMessage = context.getResources().getString(R.string.auth_cancel);
                SystemBlackToast systemBlackToast = new SystemBlackToast(context, cancelMessage);
                // Each terminal path ends in release with the context captured by fbAuth, clearing
                // shared state only if no newer fbAuth call has replaced it.
                release(context);
            }

            @Override
            public void onError(String error) {
                //facebook授权错误
                UIUtil.GetInstance().hideLoading();
                String faildToLogin = context.getResources().getString(R.string.failed_to_login);
                SystemBlackToast systemBlackToast = new SystemBlackToast(context, faildToLogin);
                release(context);
            }

            @Override
            public void onLoginWithUser(MUserInfo fbUserInfo) {
                //facebook授权成功并获取用户信息
                UIUtil.GetInstance().hideLoading();
                //检测facebook授权结束后是否已取消
                if (fbLoginIsCancel) {
                    String cancelMessage = context.getResources().getString(R.string.auth_cancel);
                    SystemBlackToast systemBlackToast = new SystemBlackToast(context, cancelMessage);
                    release(context);
                    return;
                }
                // A null user is handled like an SDK error: failure toast, then release.
                if (fbUserInfo == null) {
                    UIUtil.GetInstance().hideLoading();
                    String faildToLogin = context.getResources().getString(R.string.failed_to_login);
                    SystemBlackToast systemBlackToast = new SystemBlackToast(context, faildToLogin);
                    release(context);
                    return;
                }
                //后台接口用户信息
                ArrayList<FBInfo> fbInfos = new ArrayList<>();
                // Only FBUserInfo carries business IDs; for any other MUserInfo the list stays
                // empty and is still sent. Each BusinessIDs entry becomes one FBInfo whose APP
                // copies the app id, name and namespace, so two linked apps give a two-element
                // list.
                if (fbUserInfo instanceof FBUserInfo) {
                    for (BusinessIDs businessIDs : ((FBUserInfo) fbUserInfo).businessIds) {
                        FBInfo fb = new FBInfo();
                        fb.UserID = businessIDs.getUserId();
                        APP app = new APP();
                        app.AppID = businessIDs.getApp().getAppId();
                        app.AppName = businessIDs.getApp().getAppName();
                        app.AppNameSpace = businessIDs.getApp().getAppNamespace();
                        fb.APP = app;
                        fbInfos.add(fb);
                    }
                }
                // Payload that travels through loginRequest into LoginRequest and, if registration
                // is needed, into RegisterRequest.
                final LoginSendBean loginSimple = new LoginSendBean();
                loginSimple.FBInfo = fbInfos;
                // A null iconUrl leaves IconUrl unset. UTF-8 is always supported, so the catch is
                // not reached in practice.
                try {
                    loginSimple.NickName = fbUserInfo.nickName;
                    if (fbUserInfo.iconUrl != null) {
                        loginSimple.IconUrl = URLEncoder.encode(fbUserInfo.iconUrl, "UTF-8");
                    }
                    // URLEncoder leaves letters unchanged, so the encoded platform name is still
                    // "Facebook".
                    loginSimple.ThirdPlatformName = URLEncoder.encode("Facebook", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Generated password for the login attempt; the registration fallback generates
                // another instead of reusing this one.
                final String pass = RequestUtil.getRandomSixPass();
                final String userName = fbUserInfo.userName;
                // loginRequest shows a dialog, so it runs on the main handler's thread instead of
                // directly in the SDK callback.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The empty string fills the telCode slot, which only the registration
                        // fallback forwards.
                        loginRequest(userName, pass, "", LoginRegisterType.Type.Facebook, loginSimple);
                    }
                });

            }

            @Override
            public void onLogout() {
                //facebook授权logout
                UIUtil.GetInstance().hideLoading();
                if (fbLoginIsCancel) {
                    return;
                }
            }
        };
        if (useActivity) {
            MShareSDK.login((Activity) context, loginListener);
        } else {
            MShareSDK.login(context, loginListener);
        }
    }

    /**
     * 登录请求
     */
    private void loginRequest(final String userName, final String password,
                              final String telCode, final LoginRegisterType.Type
                                      loginTypes,
                              final LoginSendBean loginTypeSend) {
        // Shown without a cancel handler, so dismissing the overlay during the backend call does
        // not set fbLoginIsCancel.
        UIUtil.GetInstance().showLoading((Activity) mContext, null);
        // Captured so release only clears state if fbAuth has not since run with another context;
        // e.g. flow A finishing after fbAuth(B) calls release(A), which leaves B's mContext and
        // listener in place.
        final Context context = mContext;
        new LoginRequest(mContext, userName, password,
                loginTypes, loginTypeSend)
                .request(new LoginRequest.ILoginInListener() {
                    @Override
                    public void succeed(LoginBean info) {
                        //登录成功
                        UIUtil.GetInstance().hideLoading();
                        // Null when no listener was supplied or an earlier release already cleared
                        // it.
                        if (successListener != null) {
                            successListener.success();
                        }
                        release(context);
                    }

                    @Override
                    public void fail(final LoginBean info) {
                        // Every branch touches the loading overlay, so the failure is handled on
                        // the main thread.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // An unregistered account triggers registration with a new
                                // password; an AuthCode login registers as Phone, while any other
                                // type, such as Facebook from fbAuth, keeps its own.
                                if (info != null && info.StatusCode == 113003) { //表示账号没有注册
                                    if (loginTypes == LoginRegisterType.Type.AuthCode) {
                                        loginAndRegisterRequest(userName, RequestUtil.getRandomSixPass(), telCode,
                                                LoginRegisterType.Type.Phone, loginTypeSend);
                                    } else {
                                        loginAndRegisterRequest(userName, RequestUtil.getRandomSixPass(), telCode,
                                                loginTypes, loginTypeSend);
                                    }
                                } else if (info != null && info.StatusCode == 113015) {
                                    UIUtil.GetInstance().hideLoading();
                                } else if (info != null && info.StatusCode == 113004) {
                                    UIUtil.GetInstance().hideLoading();
                                } else if (info != null && info.StatusCode == 113016) {
                                    UIUtil.GetInstance().hideLoading();
                                } else {
                                    UIUtil.GetInstance().hideLoading();
                                }
                                // Release is skipped only for the unregistered case, because
                                // registration still needs mContext and successListener and
                                // releases them itself; a null info also releases.
                                if (info == null || info.StatusCode != 113003) {
                                    release(context);
                                }

                            }
                        });

                    }
                });
    }


    /**
     * 此方法是第三方登录没有注册的时候，调用注册接口
     */
    private void loginAndRegisterRequest(final String userName, String
            password,
                                         final String telCode, LoginRegisterType.Type loginTypes,
                                         final LoginSendBean loginTypeSend) {
        // Same captured-context check as loginRequest; the overlay left up by the failed login
        // stays visible until one of these callbacks hides it, and mContext must still be set for
        // the Activity cast below.
        final Context context = mContext;
        new RegisterRequest((Activity) mContext, userName, password,
                loginTypes, loginTypeSend)
                .setRegisterListener(new RegisterRequest
                        .IRegisterListener() {
                    @Override
                    public void success(String userId) {
                        UIUtil.GetInstance().hideLoading();
                        if (successListener != null) {
                            successListener.success();
                        }
                        release(context);
                    }

                    @Override
                    public void error(String errorMsg, int
                            StatusCode) {
                        // On error only the overlay is hidden and state released; successListener
                        // hears nothing.
                        UIUtil.GetInstance().hideLoading();
                        release(context);
                    }
                }).request();
    }

    /**
     * Replaces the listener of the flow in progress; the next release with the matching context
     * sets it back to null.
     */
    public void setLoginListener(LoginSuccessListener successListener){
        this.successListener = successListener;
    }

    private void release(Context context) {
        // Identity comparison, so only the context that started the current flow can clear it; a
        // stale callback from an older flow does nothing.
        if (mContext == context) {
            mContext = null;
            successListener = null;
        }
    }
}
