/*
 * Binds an email address or a phone number, together with a password, to a user name. The int type
 * set at construction picks the endpoint: 0 for email and any other value for phone. Each
 * constructor fills only the fields its channel sends, so the constructor and the type must match.
 * On status "22000" the server's profile is saved as the local user info, then the global
 * SetUIManager.bindSuccessListener is notified, then the caller's listener. StatusCode is a string
 * here and is compared case-insensitively.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.UserInfoServer;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 绑定手机和邮箱
 */

public class BindPhoneAndEmailRequest {
    private static final String TAG = "BindPhoneAndEmailRequest";

    private String userName = "";
    private String telphonenumber = "";
    private String regional = "";
    private String password = "";
    private String email = "";
    /**
     * 0 selects the email endpoint; any other value selects the phone endpoint.
     */
    private int type = 0;
    UserInfoBean info = null;
    Activity activity = null;

    //邮箱绑定 有验证码 参数
    public BindPhoneAndEmailRequest(Activity activity, String email, String userName, String password, int type) {
        // regional and telphonenumber stay empty with this constructor, so only type 0 sends
        // complete data.
        this.userName = userName;
        this.email = email;
        this.type = type;
        this.password = password;
        this.activity = activity;
    }

    //手机绑定 有验证码 参数
    public BindPhoneAndEmailRequest(Activity activity, String regional, String telphonenumber, String userName, String password, int type) {
        // email stays empty with this constructor, so only a non-zero type sends the fields set
        // here.
        this.userName = userName;
        this.telphonenumber = telphonenumber;
        this.regional = regional;
        this.password = password;
        this.type = type;
        this.activity = activity;
    }

    /**
     * 邮箱和手机绑定
     *
     * @param signinListener 结果回调
     */
    public void bindPhoneRequest(final BindPhoneListener signinListener) {
        // Without a network the no-network notice is shown instead, and no listener method runs.
        if (GetPhoneInfo.isNetworkAvailable()) {
            if (type == 0) {
                MCRequestClient.newBuilder()
                        .url(NIConstants.BindUserInfoByEmailVerify)
                        .addKeyValue("password", password)
                        .addKeyValue("email", this.email)
                        .addKeyValue("username", this.userName)
                        .listener(new BaseReqListener<UserInfoServer>() {
                            @Override
                            public void onSuccess(UserInfoServer baseBean) {
                                UIUtil.GetInstance().hideLoading();
                                // StatusCode must be non-null here, because equalsIgnoreCase is
                                // called on it.
                                if (baseBean != null && baseBean.StatusCode.equalsIgnoreCase("-100")) {
                                    LogOutManager.getInstance().logOut(activity);
                                } else {
                                    if (baseBean != null && baseBean.StatusCode.equalsIgnoreCase("22000")) {

                                        // Saves the local user info before either listener runs,
                                        // so both see the new binding.
                                        UserInfoBean _userInfoByLoad = ServerToLocalManager.copyBindInfoToUserInfo(baseBean);
                                        UserInfoManager.instance().saveUserInfo(_userInfoByLoad);
                                        // The global listener fires only on 22000, and before the
                                        // caller's listener.
                                        if (SetUIManager.bindSuccessListener != null)
                                            SetUIManager.bindSuccessListener.success();
                                        if (signinListener != null)
                                            signinListener.succeed(baseBean);
                                    } else if (baseBean != null && baseBean.StatusCode.equalsIgnoreCase("-10060")) {
                                        // -10060 also reaches succeed, but without saving the
                                        // profile or notifying the global listener; callers read
                                        // StatusCode to tell it apart.
                                        if (signinListener != null)
                                            signinListener.succeed(baseBean);
                                    } else {
                                        if (signinListener != null)
                                            signinListener.fail();
                                    }
                                }
                            }

                            @Override
                            public void onFail(ServerErrorTypes response) {
                                UIUtil.GetInstance().hideLoading();
                                if (signinListener != null)
                                    signinListener.fail();
                            }
                        })
                        .build()
                        .startRequest();
            } else {

                // The phone binding reads the current country code when it sends the request, not
                // at construction.
                MCRequestClient.newBuilder()
                        .url(NIConstants.BindUserInfoByTelphoneVerify)
                        .addKeyValue("password", password)
                        .addKeyValue("regional", regional)
                        .addKeyValue("country", LanguageManager.getCountryCode())
                        .addKeyValue("telphonenumber", this.telphonenumber)
                        .addKeyValue("username", this.userName)
                        .listener(new BaseReqListener<UserInfoServer>() {
                            @Override
                            public void onSuccess(UserInfoServer baseBean) {
                                UIUtil.GetInstance().hideLoading();
                                if (baseBean != null && baseBean.StatusCode.equalsIgnoreCase("-100")) {
                                    LogOutManager.getInstance().logOut(activity);
                                } else {
                                    // Handles statuses the same way as the email branch.
                                    if (baseBean != null && baseBean.StatusCode.equalsIgnoreCase("22000")) {
                                        UserInfoBean _userInfoByLoad = ServerToLocalManager.copyBindInfoToUserInfo(baseBean);
                                        UserInfoManager.instance().saveUserInfo(_userInfoByLoad);
                                        if (SetUIManager.bindSuccessListener != null)
                                            SetUIManager.bindSuccessListener.success();
                                        if (signinListener != null)
                                            signinListener.succeed(baseBean);
                                    } else if (baseBean != null && baseBean.StatusCode.equalsIgnoreCase("-10060")) {
                                        if (signinListener != null)
                                            signinListener.succeed(baseBean);
                                    } else {
                                        if (signinListener != null)
                                            signinListener.fail();
                                    }
                                }
                            }

                            @Override
                            public void onFail(ServerErrorTypes response) {
                                UIUtil.GetInstance().hideLoading();
                                if (signinListener != null)
                                    signinListener.fail();
                            }
                        })
                        .build()
                        .startRequest();
            }
        } else {
            UIUtil.ShowNoNetwork();
        }
    }

    /**
     * succeed receives responses with status 22000 or -10060; fail covers every other status, null
     * responses and transport errors.
     */
    public interface BindPhoneListener {
        void succeed(UserInfoServer info);

        void fail();
    }
}
