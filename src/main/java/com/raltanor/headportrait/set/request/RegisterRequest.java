/*
 * Registers a new account with the server and, when registration succeeds, switches the app over
 * to the new user. request() first checks the network, then posts the registration form and
 * handles the reply in one of two listener blocks that differ only in the form fields. On status 0
 * it stores login flags, clears community data, saves the user, broadcasts the change, starts the
 * IM socket service, notifies the listeners and then runs requestTask(). requestTask() fetches the
 * task list and then submits the register mission through RegisterTaskRequest, showing a reward
 * toast for a 70001 reply. Results reach callers only through the IRegisterListener set with
 * setRegisterListener() before request() is called.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.CommitTask;
import com.raltanor.headportrait.beanmall.entity.CommitTaskJson;
import com.raltanor.headportrait.beanmall.entity.GetTaskJson;
import com.raltanor.headportrait.beanmall.request.GetTaskRequest;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * Description:注册请求
 */
public class RegisterRequest {

    /**
     * Passed as the httpCode argument of error() only for server status 113011, so callers can
     * tell that case apart; every other error path passes 0.
     */
    public static final int threeRegisterAccountExist = 500;

    private String TAG = RegisterRequest.class.getSimpleName();

    /**
     * Sent as RegType, and on success decides whether the account counts as third-party: Email,
     * Phone and AccountKit do not, every other type does.
     */
    private LoginRegisterType.Type loginTypes;

    /**
     * Used for string resources, the login broadcast and starting the IM service, so it must still
     * be usable when the network callbacks arrive.
     */
    private Activity activity = null;

    /**
     * Sent as the "username" and "password" form fields; kept as given, with no trimming or checks
     * here.
     */
    private String userName = "";
    private String pass = "";

    //提交任务对象
    CommitTaskJson commitJson = null;

    /**
     * Starts as null in the constructor; every callback checks it for null, so results are dropped
     * silently unless setRegisterListener() is called before request().
     */
    private IRegisterListener registerListener;

    /**
     * Chooses the request branch: when non-null its extend JSON, NickName and IconUrl are sent,
     * and when null those three fields are sent as empty strings.
     */
    private LoginSendBean sendBean;

    /**
     * Only stores its arguments; no request is sent until request() is called.
     */
    public RegisterRequest(Activity activity, String userName, String pass, LoginRegisterType.Type loginTypes, LoginSendBean sendBean) {
        this.registerListener = null;
        this.userName = userName;
        this.pass = pass;
        this.loginTypes = loginTypes;
        this.sendBean = sendBean;
        this.activity = activity;
    }

    /**
     * Reports an error to the listener and sends no request when the network is unavailable.
     */
    public void request() {
        // Checked before any request is built, so offline calls fail at once with the network
        // message and code 0.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            if (registerListener != null) {
                registerListener.error(activity.getResources().getString(R.string.network_is_not_available), 0);
            }
            return;
        }

        //sendBean 不为空时附带扩展资料、昵称和头像
        if (sendBean != null) {
            // Branch used when sendBean is present; extend is the JSON that
            // RequestUtil.createSendJson builds from the bean.
            MCRequestClient.newBuilder().url(NIConstants.register_url_v2)
                    .addKeyValue("RegType", LoginRegisterType.getLoginFrom(loginTypes))
                    .addKeyValue("username", userName)
                    .addKeyValue("password", pass).addKeyValue("CountryCode", LanguageManager.getCountryCode())
                    .addKeyValue("extend", RequestUtil.createSendJson(sendBean))
                    .addKeyValue("NickName", sendBean.NickName)
                    .addKeyValue("IconUrl", sendBean.IconUrl)
                    .listener(new BaseReqListener<LoginBean>() {
                        @Override
                        public void onFail(ServerErrorTypes types) {
                            if (registerListener != null) {
                                // Transport failures are turned into a user message through
                                // UIUtil's mapping from ServerErrorTypes to a string resource,
                                // always with code 0.
                                registerListener.error(activity.getResources().getString(UIUtil.GetServerErrorResID(types)), 0);
                            }
                        }

                        @Override
                        public void onSuccess(LoginBean bean) {
                            // StatusCode 0 is the only success case. The steps run in order: login
                            // flags, account type, clearing the community database, saving the
                            // user, the broadcast, the IM service start, the listeners and finally
                            // the mission submission.
                            if (bean != null && bean.StatusCode == 0) {
                                SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
                                sharedPreferencesManager.putBoolean("isLogin", true);
                                // Reset on each successful registration so the next read of this
                                // flag sees false for the new user.
                                sharedPreferencesManager.putBoolean("user_head_remote_load", false);
                                // First-party accounts keep their user name as the default text
                                // for the login field; third-party accounts clear it to "".
                                if (loginTypes == LoginRegisterType.Type.Email || loginTypes == LoginRegisterType.Type.Phone || loginTypes == LoginRegisterType.Type.AccountKit) {
                                    bean.ThirdPlatform = false;
                                    sharedPreferencesManager.putString("default_text_username", bean.UserName);
                                } else {
                                    bean.ThirdPlatform = true;
                                    sharedPreferencesManager.putString("default_text_username", "");
                                }
                                // Clears the community database before the new user's info is
                                // saved, so rows stored for an earlier session are not carried
                                // over.
                                CommunityDatabaseTool.deleteAll();
                                // ThirdPlatform has already been set on bean above, before the
                                // bean is copied into the local user record here.
                                UserInfoBean userInfoBean = ServerToLocalManager.copyLoginInfoToUserInfo(bean, loginTypes);
                                UserInfoManager.instance().saveUserInfo(userInfoBean);
                                // Receivers registered for the "loginchanged" action are told that
                                // the logged-in user has changed.
                                activity.sendBroadcast(new Intent("loginchanged"));
                                // The returned instance is not kept; the call only obtains the
                                // notification controller singleton before the IM service is
                                // started.
                                IMNotificationController.getInstance();
                                // The service is started by an action equal to the service class
                                // name, with the CONNECT command as an extra; setPackage limits
                                // the intent to this app's package.
                                Intent intent = new Intent(IMSocketService.class.getName());
                                intent.putExtra("CONNECTTYPE", "CONNECT");
                                intent.setPackage(Util.getPackageName(activity));
                                activity.startService(intent);
                                if (registerListener != null) {
                                    registerListener.success(bean.UserUID);
                                }
                                // SetUIManager.successListener is a static one-shot callback; it
                                // is cleared after it fires so a later login or registration does
                                // not call it again.
                                if (SetUIManager.successListener != null) {
                                    SetUIManager.successListener.success();
                                    SetUIManager.successListener = null;
                                }
                                // Runs last, after the user has been saved, so the mission
                                // submission is made with the new account's details.
                                requestTask();
                            } else if (bean != null && bean.StatusCode == 113011) {
                                Print.e(TAG, "callBack", "-用户名已存在->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.register_userexist), threeRegisterAccountExist);
                                }
                            } else if (bean != null && bean.StatusCode == 113012) {
                                Print.e(TAG, "callBack", "-密码不能与用户名相同->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.password_cannot_match_username), 0);
                                }
                            }else if (bean != null && bean.StatusCode == 26000) {
                                Print.e(TAG, "callBack", "后台数据倒换问题->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.Server_data_register), 0);
                                }

                            }else if (bean != null && bean.StatusCode == 113009) {
                                Print.e(TAG, "callBack", "无效的用户名->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.acount_format), 0);
                                }
                            }
                            else {
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.network_is_not_available), 0);
                                }
                            }
                        }
                    }).build().startRequest();
        } else {
            // Branch used when sendBean is null: the same request, with extend, NickName and
            // IconUrl sent as empty strings.
            MCRequestClient.newBuilder().url(NIConstants.register_url_v2)
                    .addKeyValue("RegType", LoginRegisterType.getLoginFrom(loginTypes))
                    .addKeyValue("username", userName)
                    .addKeyValue("password", pass).addKeyValue("CountryCode", LanguageManager.getCountryCode())
                    .addKeyValue("extend", "")
                    .addKeyValue("NickName", "")
                    .addKeyValue("IconUrl", "")
                    .listener(new BaseReqListener<LoginBean>() {
                        @Override
                        public void onFail(ServerErrorTypes types) {
                            if (registerListener != null) {
                                registerListener.error(activity.getResources().getString(UIUtil.GetServerErrorResID(types)), 0);
                            }
                        }

                        @Override
                        public void onSuccess(LoginBean bean) {
                            // Handles the reply exactly like the sendBean branch above: the same
                            // status codes, the same order of steps and the same messages.
                            if (bean != null && bean.StatusCode == 0) {
                                SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
                                sharedPreferencesManager.putBoolean("isLogin", true);
                                sharedPreferencesManager.putBoolean("user_head_remote_load", false);
                                if (loginTypes == LoginRegisterType.Type.Email || loginTypes == LoginRegisterType.Type.Phone || loginTypes == LoginRegisterType.Type.AccountKit) {
                                    bean.ThirdPlatform = false;
                                    sharedPreferencesManager.putString("default_text_username", bean.UserName);
                                } else {
                                    bean.ThirdPlatform = true;
                                    sharedPreferencesManager.putString("default_text_username", "");
                                }
                                CommunityDatabaseTool.deleteAll();
                                UserInfoBean userInfoBean = ServerToLocalManager.copyLoginInfoToUserInfo(bean, loginTypes);
                                UserInfoManager.instance().saveUserInfo(userInfoBean);
                                activity.sendBroadcast(new Intent("loginchanged"));
                                IMNotificationController.getInstance();
                                Intent intent = new Intent(IMSocketService.class.getName());
                                intent.putExtra("CONNECTTYPE", "CONNECT");
                                intent.setPackage(Util.getPackageName(activity));
                                activity.startService(intent);
                                if (registerListener != null) {
                                    registerListener.success(bean.UserUID);
                                }

                                if (SetUIManager.successListener != null) {
                                    SetUIManager.successListener.success();
                                    SetUIManager.successListener = null;
                                }
                                requestTask();
                            } else if (bean != null && bean.StatusCode == 113011) {
                                Print.e(TAG, "callBack", "-用户名已存在->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.register_userexist), threeRegisterAccountExist);
                                }
                            } else if (bean != null && bean.StatusCode == 113012) {
                                Print.e(TAG, "callBack", "-密码不能与用户名相同->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.password_cannot_match_username), 0);
                                }
                            }else if (bean != null && bean.StatusCode == 26000) {
                                Print.e(TAG, "callBack", "后台数据倒换问题->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.Server_data_register), 0);
                                }
                            }else if (bean != null && bean.StatusCode == 113009) {
                                Print.e(TAG, "callBack", "无效的用户名->");
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.acount_format), 0);
                                }
                            }
                            else {
                                if (registerListener != null) {
                                    registerListener.error(activity.getResources().getString(R.string.network_is_not_available), 0);
                                }
                            }
                        }
                    }).build().startRequest();
        }
    }

    //注册提交任务
    private void requestTask() {
        // Submits the mission in two steps: the task list is requested first, and only when that
        // succeeds is RegisterTaskRequest sent. A failed task list fetch ends the chain with
        // nothing shown.
        new GetTaskRequest().requestBean(new GetTaskRequest.GetTaskListenerPurchased() {
            @Override
            public void succeed(GetTaskJson getTaskJson) {
                // Uses the application context from CrashApplicationLike instead of the activity.
                new RegisterTaskRequest(CrashApplicationLike.getContext()).requestBean(new RegisterTaskRequest.IRegisterTaskListenerPurchased() {
                    @Override
                    public void succeed(final CommitTaskJson commitTaskJson) {
                        // Stores the wallet value from the reply as a string under "isMdNumber",
                        // before the visitor check, so it is saved for visitors too.
                        SharedPreferencesManager.getInstance().putString("isMdNumber", commitTaskJson.getWallet() + "");
                        // Visitors get no toast. For other users the toast is posted to the main
                        // handler so it is shown on the UI thread.
                        if (!UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    setTaskSuccessToast(commitTaskJson);
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final CommitTaskJson taskJson) {
                        // The fail path also posts to setTaskSuccessToast, without a visitor
                        // check; taskJson may be null there, and the method checks for that first.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                setTaskSuccessToast(taskJson);
                            }
                        });
                    }
                });
            }

            @Override
            public void fail(GetTaskJson getTaskJson) {
            }
        });
    }

    //注册提交任务成功弹窗
    private void setTaskSuccessToast(CommitTaskJson json) {
        // Shows a toast only for status 70001 with at least one reward. The mission descriptions
        // are joined with no separator, so rewards "A" and "B" give "AB". The title is
        // login_successfully when the "three_plantform" preference is true and register_success
        // otherwise.
        if (json != null) {
            if (json.getStatusCode() == 70001) {
                // The cast needs getCoinRewards() to return an ArrayList; any other List type
                // would throw ClassCastException here.
                ArrayList<CommitTask> rewards = (ArrayList<CommitTask>) json.getCoinRewards();
                if (rewards != null && rewards.size() > 0) {
                    StringBuffer missionDescription = new StringBuffer();
                    for (int i = 0; i < rewards.size(); i++) {
                        missionDescription.append(rewards.get(i).getMissionDescription());

                    }
                    if (missionDescription.length() > 0) {
                        if (SharedPreferencesManager.getInstance().getBoolean2("three_plantform")) {
                            new SystemBlackToast(CrashApplicationLike.getContext()).showImageWithTwoLines(CrashApplicationLike.getContext().getResources().getString(R.string.login_successfully), missionDescription.toString(), R.drawable.md_show, 0);
                        } else {
                            new SystemBlackToast(CrashApplicationLike.getContext()).showImageWithTwoLines(CrashApplicationLike.getContext().getResources().getString(R.string.register_success), missionDescription.toString(), R.drawable.md_show, 0);
                        }

                    }
                }

            }
        }
    }

    /**
     * Returns this so calls can be chained, as in new
     * RegisterRequest(...).setRegisterListener(l).request().
     */
    public RegisterRequest setRegisterListener(IRegisterListener registerListener) {
        this.registerListener = registerListener;
        return this;
    }

    /**
     * success() receives the server's UserUID. error() receives a ready-to-show message and either
     * 0 or threeRegisterAccountExist.
     */
    public interface IRegisterListener {
        public void success(String UserUID);

        public void error(String msg, int httpCode);
    }
}
