/*
 * Sends a login request with the user name, password, login source, country code and an extended
 * JSON bean, then handles the reply. A successful reply marks the user logged in, stores the
 * converted user info, clears local community messages, broadcasts "loginchanged", starts the IM
 * socket service and notifies listeners. It then chains a task lookup and a login-task submission
 * through LoginTaskRequest, and shows a toast listing mission descriptions when rewards come back
 * with status 70001. Both the success and failure paths hide the loading indicator, report to the
 * caller's ILoginInListener, and post message 10004 to the login activity's handler when that
 * activity is still alive.
 */
package com.raltanor.headportrait.set.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
import com.raltanor.headportrait.set.activity.LoginActivity;
import com.raltanor.headportrait.set.activity.SetHeadCropActivity;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;

/**
 * Holds the inputs of one login attempt; the fields are set only in the constructor and are read
 * later from the network callbacks.
 */
public class LoginRequest {
    private static final String TAG = "LoginRequest";
    private Context context;
    private String userName = "", pass = "";
    private LoginSendBean sendBean;
    /**
     * Decides the ThirdPlatform flag on success and is sent as arg1 (its ordinal) to the login
     * activity, so handlerSendMessage needs it non-null whenever that activity is open.
     */
    private LoginRegisterType.Type loginTypes;

    public LoginRequest(Context context, String userName, String pass,
                        LoginRegisterType.Type loginTypes, LoginSendBean sendBean) {
        this.userName = userName;
        this.sendBean = sendBean;
        this.pass = pass;
        this.loginTypes = loginTypes;
        this.context = context;
    }

    public void request(final ILoginInListener inListener) {
        // The request runs asynchronously; the reply is parsed into LoginBean and delivered to
        // exactly one of the two listener methods below.
        MCRequestClient.newBuilder().url(NIConstants.User_login)
                .addKeyValue("UserName", userName)
                .addKeyValue("fromtype", "Android")
                .addKeyValue("LoginFrom", LoginRegisterType.getLoginFrom(loginTypes))
                .addKeyValue("Password", pass)
                .addKeyValue("CountryCode", LanguageManager.getCountryCode())
                .setJsonObj("Extend", sendBean)
                .listener(new BaseReqListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean object) {
                        UIUtil.GetInstance().hideLoading();
                        //登录失败
                        if (object == null || object.StatusCode != 0 || object.UserUID == null || object.UserUID.length() <= 0) {
                            // A reply counts as failed when it is null, has a non-zero StatusCode,
                            // or has a missing or empty UserUID; for example StatusCode 0 with
                            // UserUID "" still fails. The raw bean, possibly null, is handed to
                            // the caller.
                            inListener.fail(object);
                            // With isLogin false, any LoginTaskRequest built afterwards uses an
                            // empty user id.
                            SharedPreferencesManager.getInstance().putBoolean("isLogin", false);
                        }
                        //登录成功
                        else {
                            SharedPreferencesManager preferencesManager = SharedPreferencesManager.getInstance();
                            // isLogin must be true before requestGetAndLoginTask runs, because the
                            // LoginTaskRequest constructor reads this flag to decide whether to
                            // take the stored user id.
                            preferencesManager.putBoolean("isLogin", true);
                            preferencesManager.putBoolean("user_head_remote_load", false);

                            // Only Email, AuthCode, Phone and AccountKit logins count as
                            // own-account logins and remember the user name; every other type is
                            // marked as a third-party login and the remembered name is cleared.
                            if (loginTypes == LoginRegisterType.Type.Email ||
                                    loginTypes == LoginRegisterType.Type.AuthCode ||
                                    loginTypes == LoginRegisterType.Type.Phone ||
                                    loginTypes == LoginRegisterType.Type.AccountKit) {
                                // Set on the reply bean before it is copied into UserInfoBean and
                                // passed to the caller, so both see the flag.
                                object.ThirdPlatform = false;
                                preferencesManager.putString("default_text_username", object.UserName);
                            } else {
                                object.ThirdPlatform = true;
                                preferencesManager.putString("default_text_username", "");
                            }

                            //需要在这里对社区的本地消息进行清空
                            CommunityDatabaseTool.deleteAll();

                            // Saved before requestGetAndLoginTask, so the new LoginTaskRequest
                            // picks up this user's id from UserInfoManager.
                            UserInfoBean bean = ServerToLocalManager.copyLoginInfoToUserInfo(object, loginTypes);
                            UserInfoManager.instance().saveUserInfo(bean);
                            // the home's tabs show the signed-in user, as after the newer sign-in
                            context.sendBroadcast(new Intent("loginchanged"));

                            //登录成功之后,启动IM服务进行连接
                            IMNotificationController.getInstance();
                            // The service is addressed by its class name as action; setPackage
                            // makes the intent explicit, which Android requires for startService
                            // since 5.0.
                            Intent intent = new Intent(IMSocketService.class.getName());
                            // "CONNECT" tells IMSocketService to open its connection for the newly
                            // signed-in user.
                            intent.putExtra("CONNECTTYPE", "CONNECT");
                            String pageName = Util.getPackageName(context);
                            intent.setPackage(pageName);
                            context.startService(intent);

                            // The static success listener is one-shot: it fires once and is
                            // cleared so that a later login does not call it again.
                            if (SetUIManager.successListener != null) {
                                SetUIManager.successListener.success();
                                SetUIManager.successListener = null;
                            }

                            // The caller is told of success only after preferences, user info, the
                            // broadcast and the IM start are done.
                            inListener.succeed(object);

                            //查询积分任务,提交登录任务
                            requestGetAndLoginTask();
                        }

                        //通知登录页面登录结果
                        handlerSendMessage(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        UIUtil.GetInstance().hideLoading();
                        // On a network failure the caller receives null rather than a bean, and
                        // the login activity gets a message with a null obj.
                        inListener.fail(null);
                        SharedPreferencesManager.getInstance().putBoolean("isLogin", false);
                        handlerSendMessage(null);
                    }
                }).build().startRequest();
    }

    /**
     * Does nothing when no LoginActivity is alive or it is finishing; otherwise sends what=10004
     * with the reply bean (null on network failure) and arg1 set to the login type's ordinal.
     */
    private void handlerSendMessage(LoginBean obj) {
        if (LoginActivity.instance == null || LoginActivity.instance.isFinishing()) {
            return;
        }
        Handler handler = LoginActivity.instance.handler;
        Message message = handler.obtainMessage();
        message.what = 10004;
        message.obj = obj;
        message.arg1 = loginTypes.ordinal();
        LoginActivity.instance.handler.sendMessage(message);
    }

    /**
     * 查询任务是否领取
     */
    private void requestGetAndLoginTask() {
        // The GetTaskJson result is not read here; a successful lookup only triggers the
        // submission, whose payload LoginTaskRequest builds from Util.taskJson. A failed lookup
        // ends the chain silently.
        GetTaskRequest getTaskRequest = new GetTaskRequest();
        getTaskRequest.requestBean(new GetTaskRequest.GetTaskListenerPurchased() {
            @Override
            public void succeed(GetTaskJson getTaskJson) {

                final LoginTaskRequest loginTaskRequest;
                loginTaskRequest = new LoginTaskRequest();
                loginTaskRequest.requestBean(new LoginTaskRequest.ILoginTaskListener() {
                    @Override
                    public void succeed(final CommitTaskJson commitTaskJson) {

                        // Posting twice runs showLoginTaskInfo on the main thread only after two
                        // passes of the main message queue.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoginTaskInfo(commitTaskJson);
                                    }
                                });
                            }
                        });
                        // The wallet value is stored right away, before the posted display runs.
                        SharedPreferencesManager.getInstance().putString("isMdNumber", commitTaskJson.getWallet());

                    }

                    @Override
                    public void fail(final CommitTaskJson commitTaskJson) {

                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoginTaskInfo(commitTaskJson);
                                    }
                                });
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

    /**
     * 显示积分任务结果
     */
    private void showLoginTaskInfo(CommitTaskJson commitTaskJson) {

        // Only a reply with StatusCode 70001 and a non-empty reward list leads to a toast; the
        // cast assumes getCoinRewards returns an ArrayList.
        if (commitTaskJson != null) {
            if (commitTaskJson.getStatusCode() == 70001) {
                ArrayList<CommitTask> list = (ArrayList<CommitTask>) commitTaskJson.getCoinRewards();
                if (list != null && list.size() > 0) {
                    getMdSuccess(list);
                }
            }
        }
    }

    /**
     * 立即显示提示框, 提示任务领取失败
     * 重试、取消
     */
    private void showRetryDialog() {

        // The title and message strings are joined into one dialog title; the left button cancels
        // and the right button resubmits through LoginTaskRequest.showCustomDialog.
        String title = CrashApplicationLike.getAppContext().getString(R.string.login_successfully);
        String indecent = CrashApplicationLike.getAppContext().getString(R.string.Momie_Beans_could);
        String instr = CrashApplicationLike.getAppContext().getString(R.string.No_thanks);
        String outstr = CrashApplicationLike.getAppContext().getString(R.string.Try_again);

        LoginTaskRequest loginTaskRequest = new LoginTaskRequest();
        loginTaskRequest.showCustomDialog(title + indecent, instr, outstr, new LoginTaskRequest.DialogListener() {
            @Override
            public void succeed(CommitTaskJson commitTaskJson) {
                // 任务提交成功,显示成功提示语
                ArrayList<CommitTask> list = (ArrayList<CommitTask>) commitTaskJson.getCoinRewards();
                // The reply here is non-null, since LoginTaskRequest calls succeed only with a
                // 70001 reply.
                if (list != null && list.size() > 0) {
                    getMdSuccess(list);
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 登录成功，成功获取任务积分时，
     * <p>
     * 弹出提示（SetHeadCropActivity 页面除外）
     */
    public void getMdSuccess(final ArrayList<CommitTask> list) {
        // Mission descriptions are joined with no separator, so rewards "A" and "B" give "AB"; an
        // empty result shows nothing.
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i).getMissionDescription());
        }
        if (buffer.length() > 0) {
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The toast is skipped while the context is a SetHeadCropActivity; it is built
                    // on the application context but takes its title from this context's
                    // resources.
                    if (!(context instanceof SetHeadCropActivity)) {
                        SystemBlackToast systemBlackToast = new SystemBlackToast(CrashApplicationLike.getAppContext());
                        systemBlackToast.showImageWithTwoLines(context.getResources().getString(R.string.login_successfully), buffer.toString(), R.drawable.md_show, 0);
                    }
                }
            });
        }
    }

    /**
     * fail receives the raw reply bean when the server rejects the login, or null when the request
     * itself failed.
     */
    public interface ILoginInListener {
        /**
         * 请求成功回调
         *
         * @param object
         */
        void succeed(LoginBean object);

        /**
         * 请求失败回调
         */
        void fail(LoginBean object);
    }

}
