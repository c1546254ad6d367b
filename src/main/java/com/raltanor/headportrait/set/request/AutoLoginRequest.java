/*
 * Restores a login by asking the server which user the stored token belongs to, then saving the
 * returned profile locally. A response is valid only with status 0 and a non-empty UserUID; any
 * other response clears the session through LogOutManager. request also chains the task list, the
 * login task and a reward toast after a valid response, while requestCheckLogin only validates the
 * token. The activity passed at construction is used to clear the session and to decide whether
 * the reward toast is shown.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.CommitTask;
import com.raltanor.headportrait.beanmall.entity.CommitTaskJson;
import com.raltanor.headportrait.beanmall.entity.GetTaskJson;
import com.raltanor.headportrait.beanmall.request.GetTaskRequest;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.SetHeadCropActivity;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.LoginAutoServer;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;

/**
 * 自动登录
 */
public class AutoLoginRequest {
    /**
     * Used to clear the session and for the reward toast, which is skipped when this is a
     * SetHeadCropActivity.
     */
    private Activity activity;

    public AutoLoginRequest(Activity activity){
        this.activity=activity;
    }

    /**
     * Validates the token without starting any tasks. After a rejected response the session is
     * cleared and neither listener method runs; fail is called only for transport errors.
     */
    public void requestCheckLogin(final AutoLoginInListener inListener) {

        MCRequestClient.newBuilder()
                .url(NIConstants.GetUserByToken)
                .listener(new BaseReqListener<LoginAutoServer>() {
                    @Override
                    public void onSuccess(LoginAutoServer userInfo) {
                        // Hides the loading indicator before checking the result, so it goes away
                        // on every outcome.
                        UIUtil.GetInstance().hideLoading();

                        // Checks null before reading any field. UserUID must be non-null and
                        // non-empty, so status 0 with a UserUID of "" is still rejected.
                        if (userInfo != null && userInfo.StatusCode == 0 && userInfo.UserUID != null && userInfo.UserUID.length() > 0) {
                            // Saves the profile before succeed runs, so the listener can already
                            // read the stored user.
                            UserInfoBean userInfoByLoad = ServerToLocalManager.copyCheckTokenToUserInfo(userInfo);
                            UserInfoManager.instance().saveUserInfo(userInfoByLoad);
                            inListener.succeed(userInfo);
                        } else {
                            LogOutManager.getInstance().clearSession(activity,true);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes response) {
                        UIUtil.GetInstance().hideLoading();
                        inListener.fail();
                    }
                })
                .build()
                .startRequest();
    }
    /**
     * Full auto-login. It works like requestCheckLogin, but it also starts the task chain on
     * success and fetches the task list with no callback on failure. inListener.fail is never
     * called here.
     */
    public void request(final AutoLoginInListener inListener) {
        MCRequestClient.newBuilder()
                .url(NIConstants.GetUserByToken)
                .listener(new BaseReqListener<LoginAutoServer>() {
                    @Override
                    public void onSuccess(LoginAutoServer userInfo) {
                        UIUtil.GetInstance().hideLoading();
                        if (userInfo != null && userInfo.StatusCode == 0 && userInfo.UserUID != null && userInfo.UserUID.length() > 0) {
                            UserInfoBean userInfoByLoad = ServerToLocalManager.copyCheckTokenToUserInfo(userInfo);
                            UserInfoManager.instance().saveUserInfo(userInfoByLoad);
                            // Starts the task chain before succeed; its results arrive later
                            // through callbacks.
                            requestGetAndLoginTask();
                            inListener.succeed(userInfo);
                        } else {
                            // Requests the task list with a null listener both here and on
                            // transport failure.
                            new GetTaskRequest().requestBean(null);
                            LogOutManager.getInstance().clearSession(activity,true);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes response) {
                        UIUtil.GetInstance().hideLoading();
                        // A transport failure leaves the session as it is, unlike a rejected
                        // token.
                        new GetTaskRequest().requestBean(null);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 依次请求任务列表和登录任务,只处理任务列表请求成功的情况
     */
    private void requestGetAndLoginTask() {

        // Requests the login task only after the task list succeeds; a failed task list ends the
        // chain without any effect.
        GetTaskRequest taskSign = new GetTaskRequest();
        taskSign.requestBean(new GetTaskRequest.GetTaskListenerPurchased() {
            @Override
            public void succeed(GetTaskJson getTaskJson) {
                LoginTaskRequest loginTaskRequest = new LoginTaskRequest();
                loginTaskRequest.requestBean(new LoginTaskRequest.ILoginTaskListener() {
                    @Override
                    public void succeed(final CommitTaskJson commitTaskJson) {
                        // Shows the result from the main handler. The two nested posts put it two
                        // message-queue turns later.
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

                        // Stores the wallet value under "isMdNumber" right away on the callback
                        // thread, before the posted display runs; the fail path stores nothing.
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
     * 显示登录任务奖励
     *
     * @param commitTaskJson 登录任务结果
     */
    private void showLoginTaskInfo(CommitTaskJson commitTaskJson) {

        // A toast appears only for status 70001 with at least one reward. Failed results also
        // reach this method and are dropped.
        if (commitTaskJson != null && commitTaskJson.getStatusCode() == 70001) {

            //领取任务成功
            ArrayList<CommitTask> commitTasks = (ArrayList<CommitTask>) commitTaskJson.getCoinRewards();
            if (commitTasks != null && commitTasks.size() > 0) {
                getMdSuccess(commitTasks);
            }
        }

    }

    /**
     * 显示登录任务失败的重试对话框
     */
    private void showRetryDialog() {

        //登录成功
        String login_success = CrashApplicationLike.getContext().getResources().getString(R.string.login_successfully);
        String Momie_Beans_could = CrashApplicationLike.getContext().getResources().getString(R.string.Momie_Beans_could);
        //取消
        String No_thanks = CrashApplicationLike.getContext().getResources().getString(R.string.No_thanks);
        //再试一次
        String Try_again = CrashApplicationLike.getContext().getResources().getString(R.string.Try_again);

        // The dialog message is the login-success text followed directly by the beans text. A
        // successful retry passes its rewards to getMdSuccess as showLoginTaskInfo does, and
        // cancelling does nothing.
        LoginTaskRequest loginTaskRequest = new LoginTaskRequest();
        loginTaskRequest.showCustomDialog(login_success + Momie_Beans_could, No_thanks, Try_again, new LoginTaskRequest.DialogListener() {
            @Override
            public void succeed(CommitTaskJson commitTaskJson) {
                //领取任务成功
                ArrayList<CommitTask> commitTasks = (ArrayList<CommitTask>) commitTaskJson.getCoinRewards();
                if (commitTasks != null && commitTasks.size() > 0) {
                    getMdSuccess(commitTasks);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Joins the mission description of every reward with no separator, so "A" and "B" become "AB",
     * and shows the result under the login-success title with the md_show image. Posting to the
     * main handler makes this callable from any thread, and an empty join shows nothing.
     */
    public void getMdSuccess(final ArrayList<CommitTask> commitTasks){
        final StringBuffer mdIds=new StringBuffer();
        for (int i=0;i<commitTasks.size();i++){
            mdIds.append(commitTasks.get(i).getMissionDescription());
        }

        if (mdIds.length()>0) {
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // No toast is shown on a SetHeadCropActivity.
                    if(!(activity instanceof SetHeadCropActivity)){
                        SystemBlackToast systemBlackToast = new SystemBlackToast(CrashApplicationLike.getContext());
                        systemBlackToast.showImageWithTwoLines(activity.getResources().
                                        getString(R.string.login_successfully), mdIds.toString()
                                , R.drawable.md_show, 0);
                    }

                }
            });
        }

    }

    /**
     * succeed carries the raw server response; fail only signals a transport error in
     * requestCheckLogin.
     */
    public interface AutoLoginInListener {
        void succeed(LoginAutoServer userInfo);

        void fail();
    }
}
