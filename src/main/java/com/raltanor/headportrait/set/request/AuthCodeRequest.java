/*
 * Requests and verifies one-time codes sent to an email address or a phone number. The int channel
 * picks the endpoints: 0 means email and any other value means phone. The constructors set the
 * account, type and regional data that the request methods send later, so an instance must be
 * built with the constructor that matches the channel it will use. Every request reports through
 * CodeListener, which gets the parsed response or null on a transport failure. sendAuthCode wraps
 * the email path with a loading dialog and toasts, and it stores resend timing in Util.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.DetailUserActivity;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 获取和校验验证码
 */
public class AuthCodeRequest {
    private static final String TAG = "AuthCodeRequest";
    /**
     * Holds the email address or phone number, depending on the channel passed later, and is sent
     * as "email" or as "telphonenumber".
     */
    private String requestAcount = "";
    private String username = "";
    /**
     * Only the phone requests send this value, and it stays empty unless the four-argument
     * constructor was used.
     */
    private String regional = "";
    private String type = "";
    UserInfoBean info = null;
    /**
     * The four-argument constructor captures the country code once, so a later language change
     * does not reach this instance; it is empty otherwise and only the phone requests send it.
     */
    private String country = "";
    /**
     * Candidate values for the type argument, which is sent unchanged as the "type" field when a
     * code is requested.
     */
    public static String typeBind = "bind";
    public static String typeUpdate = "update";
    public static String typeReg = "reg";


    /**
     * Email-channel constructor. regional and country stay empty, so only channel 0 calls get
     * complete data from an instance built this way.
     */
    public AuthCodeRequest(String requestAcount, String type, String username) {
        this.requestAcount = requestAcount;
        this.username = username;
        this.type = type;
    }

    /**
     * Phone-channel constructor. username stays empty here, and the phone requests never send it.
     */
    public AuthCodeRequest(String requestAualCount, String regional, String username, String type) {
        this.requestAcount = requestAualCount;
        this.regional = regional;
        this.type = type;
        this.country = LanguageManager.getCountryCode();
    }

    /**
     * Leaves every field at its initial value, which is enough for sendAuthCode because it builds
     * its own instance.
     */
    public AuthCodeRequest() {

    }


    /**
     * 获取验证码
     *
     * @param channel          0:email 1:Mobile
     * @param requestAuthCodeListener 结果回调
     */
    public void requestGetauthCode(int channel, final CodeListener requestAuthCodeListener) {
        // Only the email branch reads this; the phone branch sends country instead.
        String language = LanguageManager.getLanguage();
        // Any channel other than 0 takes the phone branch, so channel 1 and channel 2 both request
        // a code by phone number.
        if (channel == 0) {
            MCRequestClient.newBuilder()
                    .url(NIConstants.GetCodeWebService)
                    .addKeyValue("email", requestAcount)
                    .addKeyValue("language", language)
                    .addKeyValue("username", username)
                    .addKeyValue("type", type)
                    .listener(new BaseReqListener<CreateCodeServer>() {
                        @Override
                        public void onSuccess(CreateCodeServer createCodeServer) {
                            // Status -100 skips the listener and logs out from the last entry of
                            // CrashApplicationLike.activityStack, so the stack must hold at least
                            // one activity at that moment.
                            if (createCodeServer != null && createCodeServer.StatusCode == -100) {
                                LogOutManager.getInstance().logOut(CrashApplicationLike.activityStack.get(CrashApplicationLike.activityStack.size() - 1));
                            } else {
                                // A null response, or any status other than -100, goes to the
                                // listener for the caller to interpret.
                                if (requestAuthCodeListener != null)
                                    requestAuthCodeListener.listenerResult(createCodeServer);
                            }

                        }

                        @Override
                        public void onFail(ServerErrorTypes response) {
                            // A transport failure is reported as null, the same value as a null
                            // response, so callers treat null as failure.
                            if (requestAuthCodeListener != null)
                                requestAuthCodeListener.listenerResult(null);
                        }
                    })
                    .build()
                    .startRequest();
        } else {

            MCRequestClient.newBuilder()
                    .url(NIConstants.GetPhoneCodeWebService)
                    .addKeyValue("regional", regional)
                    .addKeyValue("country", country)
                    .addKeyValue("telphonenumber", requestAcount)
                    .addKeyValue("type", type)
                    .listener(new BaseReqListener<CreateCodeServer>() {
                        @Override
                        public void onSuccess(CreateCodeServer createCodeServer) {
                            // Applies the same -100 logout rule as the email branch.
                            if (createCodeServer != null && createCodeServer.StatusCode == -100) {
                                LogOutManager.getInstance().logOut(CrashApplicationLike.activityStack.get(CrashApplicationLike.activityStack.size() - 1));
                            } else {
                                if (requestAuthCodeListener != null)
                                    requestAuthCodeListener.listenerResult(createCodeServer);
                            }

                        }

                        @Override
                        public void onFail(ServerErrorTypes response) {
                            if (requestAuthCodeListener != null)
                                requestAuthCodeListener.listenerResult(null);
                        }
                    })
                    .build()
                    .startRequest();
        }
    }

    /**
     * 校验验证码
     *
     * @param authCode 验证码
     * @param channel  0:email 1:Mobile
     * @param requestAuthCodeListener 结果回调
     */
    public void requestCheckauthCode(String authCode, int channel, final CodeListener requestAuthCodeListener) {
        // Verification uses the same channel split but has no -100 logout check, so every success
        // response goes to the listener whatever its status.
        if (channel == 0) {
            MCRequestClient.newBuilder()
                    .url(NIConstants.CheckCodeWebService)
                    .addKeyValue("email", requestAcount)
                    .addKeyValue("validcode", authCode)
                    .listener(new BaseReqListener<CreateCodeServer>() {
                        @Override
                        public void onSuccess(CreateCodeServer createCodeServer) {
                            if (requestAuthCodeListener != null)
                                requestAuthCodeListener.listenerResult(createCodeServer);
                        }

                        @Override
                        public void onFail(ServerErrorTypes response) {
                            if (requestAuthCodeListener != null)
                                requestAuthCodeListener.listenerResult(null);
                        }
                    })
                    .build()
                    .startRequest();
        } else {

            // Sends the regional and country values captured at construction together with the
            // entered code.
            MCRequestClient.newBuilder()
                    .url(NIConstants.CheckPhoneCodeWebService)
                    .addKeyValue("regional", regional)
                    .addKeyValue("country", country)
                    .addKeyValue("telphonenumber", requestAcount)
                    .addKeyValue("validcode", authCode)
                    .listener(new BaseReqListener<CreateCodeServer>() {
                        @Override
                        public void onSuccess(CreateCodeServer createCodeServer) {
                            if (requestAuthCodeListener != null)
                                requestAuthCodeListener.listenerResult(createCodeServer);
                        }

                        @Override
                        public void onFail(ServerErrorTypes response) {
                            if (requestAuthCodeListener != null)
                                requestAuthCodeListener.listenerResult(null);
                        }
                    })
                    .build()
                    .startRequest();
        }
    }

    /**
     * One callback serves both requesting and verifying. info is null after a transport failure
     * and can also be null when the response body was null.
     */
    public interface CodeListener {
        void listenerResult(CreateCodeServer info);
    }

    /**
     * 发送邮箱验证码，成功后记录超时时间和发送时间
     *
     * @param activity       当前页面
     * @param userBindAcount 邮箱账号
     */
    public void sendAuthCode(final Activity activity, final String userBindAcount, String type, String username) {
        // Shows a loading dialog first. Its cancel handler is empty, so cancelling does not stop
        // the request.
        UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, activity.getResources().getString(R.string.loading_get_email_code), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // The type and username arguments go to a fresh instance, so the fields of this instance
        // are never read. Channel 0 fixes the email endpoint.
        new AuthCodeRequest(userBindAcount, type, username).requestGetauthCode(0, new CodeListener() {

            @Override
            public void listenerResult(final CreateCodeServer loginInfo) {
                // Hides the loading dialog on whichever thread delivers the callback, before the
                // work is switched to the UI thread.
                UIUtil.GetInstance().hideLoading();
                // Toasts, dialogs and finish() run inside runOnUiThread so they happen on the main
                // thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (loginInfo != null) {
                            // 16001 is the only status handled as a sent code. It stores the
                            // server timeout, the send time in milliseconds and the bound account
                            // in Util for other code to read.
                            if (loginInfo.StatusCode == 16001) {
                                Util.timeoutSec = loginInfo.TimeoutSec;
                                Util.lastSendTime = System.currentTimeMillis();
                                Util.bindAccount = userBindAcount;
                                new SystemBlackToast(CrashApplicationLike.getContext(), activity.getResources().getString(R.string.send_auth_code_success));
                                // A DetailUserActivity stays open after success; any other calling
                                // activity is finished.
                                if (!(activity instanceof DetailUserActivity)) {
                                    activity.finish();
                                }
                            } else if (loginInfo.StatusCode == -10067) {
                                // For -10067 the failure toast uses the activity as its context,
                                // while other statuses use the application context; both show the
                                // same text.
                                UIUtil.GetInstance().hideLoading();
                                new SystemBlackToast(activity, activity.getResources().getString(R.string.failed_to_get_verification_code));
                            } else {
                                new SystemBlackToast(CrashApplicationLike.getContext(), activity.getResources().getString(R.string.failed_to_get_verification_code));
                            }
                        } else {
                            // A null result shows a one-line dialog instead of a toast.
                            UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.failed_to_get_verification_code), null);
                        }

                    }
                });
            }
        });

    }
}
