/*
 * Submits the login mission (ACT0004) to the SubmitMission endpoint, using a JSON payload built
 * from the task list held in Util.taskJson, and routes the reply. Status -100 logs the user out
 * from the top activity; 70001 refreshes PersonalCenterActivity if it is on top and reports
 * success; any other reply reports failure. showCustomDialog wraps the same submission in a
 * two-button dialog whose right button retries and reopens the dialog after a failure, through the
 * login activity's handler. Each instance captures the user id when it is constructed, taking it
 * from the stored user info only while "isLogin" is true.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.Context;

import com.raltanor.headportrait.beanmall.entity.CommitTaskJson;
import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.LoginActivity;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTaskRequest {
    private static final String TAG = "LoginRequest";
    private String userId = "";
    private String typeAES = "11";
    private String typeXIAOLEI = "00";
    private Context context;


    public LoginTaskRequest() {
        // The user id falls back to "" when not logged in or when the stored id is null.
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            userId = UserInfoManager.instance().getUserStringId();
            if (userId == null) {
                userId = "";
            }
        } else {
            userId = "";
        }
        context = CrashApplicationLike.getAppContext();
    }

    public void requestBean(final ILoginTaskListener loginTaskListener) {
        Print.e("LoginTaskRequest", "callBack", "-注册成功->LoginTaskRequest    requestBean");
        // If building or starting the request throws, the exception is only printed and neither
        // listener method is called.
        try{
            String LanguageType = LanguageManager.getLanguageType() + "";
            MCRequestClient.newBuilder().url(NIConstants.SubmitMission)
                    .addKeyValue("jsondata", createJson())
                    .addKeyValue("LanguageType", LanguageType)
                    .addKeyValue("DeviceType", "Android")
                    .listener(new BaseReqListener<CommitTaskJson>() {
                        @Override
                        public void onFail(ServerErrorTypes errorType) {
                            // A network failure reaches the listener as fail(null).
                            loginTaskListener.fail(null);
                        }
                        @Override
                        public void onSuccess(CommitTaskJson commitTaskJson) {


                            if (commitTaskJson != null) {
                                // -100 logs out from the most recently added activity in
                                // activityList and returns without calling either listener method.
                                if (commitTaskJson.StatusCode == -100) {
                                    LogOutManager.getInstance().logOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                                    return;
                                }
                                if (commitTaskJson.getStatusCode() == 70001) {
                                    try {
                                        // Wrapped in try so that an empty activity list or a
                                        // refresh error cannot stop succeed from being called.
                                        Activity currentActivity = CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1);
                                        if (currentActivity instanceof PersonalCenterActivity) {
                                            PersonalCenterActivity activity = ((PersonalCenterActivity) currentActivity);
                                            activity.requestRefreshData();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    loginTaskListener.succeed(commitTaskJson);
                                } else
                                    loginTaskListener.fail(commitTaskJson);
                            } else {
                                // A null reply is reported the same way as a network failure.
                                loginTaskListener.fail(null);
                            }
                        }
                    }).build().startRequest();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Collects every task with ActID "ACT0004" from Util.taskJson.Items; for example, items
     * ACT0001 and ACT0004 give {"Items":[{"ActID":"ACT0004","MissionUID":...}]}. With no task list
     * the result is {"Items":[]}, and "" is returned only on a JSONException.
     */
    public String createJson() {

        try {
            JSONObject jsonData = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            //从已获取的任务列表中取出 ACT0004 任务提交
            if (Util.taskJson != null) {
                ArrayList<GetTask> GetTaskList = Util.taskJson.Items;
                if (GetTaskList != null && GetTaskList.size() > 0) {
                    for (int i = 0; i < GetTaskList.size(); i++) {
                        GetTask item = GetTaskList.get(i);
                        if (item.getActID().equals("ACT0004")) {
                            JSONObject json = new JSONObject();
                            json.put("ActID", item.getActID());
                            json.put("MissionUID", item.getMissionUID());
                            jsonArray.put(json);
                        }
                    }
                }
            }
            jsonData.put("Items", jsonArray);
            Print.i(TAG, "", jsonData.toString());
            return jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * fail receives null after a network failure or a null reply, and otherwise the non-70001
     * reply.
     */
    public interface ILoginTaskListener {
        void succeed(CommitTaskJson commitTaskJson);

        void fail(CommitTaskJson commitTaskJson);
    }


    /**
     * The dialog is attached to the last activity in activityList, so that list must not be empty
     * when this is called.
     */
    public void showCustomDialog(final String title, final String left, final String right, final DialogListener dialogListener) {

        /**
         * 当前Activity页面
         */
        Activity mActivity = CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1);
        GeneralCustomDialog.getInstance().showTwoButtonDialog(mActivity, title, left, right, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void leftClick() {

                if (dialogListener != null) {
                    dialogListener.cancel();
                }
            }

            @Override
            public void rightClick() {

                // Each retry builds a new instance, so the user id is read again from the current
                // login state.
                LoginTaskRequest loginTaskRequest = new LoginTaskRequest();
                loginTaskRequest.requestBean(new ILoginTaskListener() {
                    @Override
                    public void succeed(CommitTaskJson commitTaskJson) {

                        if (dialogListener != null) {
                            dialogListener.succeed(commitTaskJson);
                        }
                    }

                    @Override
                    public void fail(CommitTaskJson commitTaskJson) {
                        // After a failed retry the same dialog is reopened through the login
                        // activity's handler, only while LoginActivity.instance exists; the loop
                        // ends on success or cancel.
                        if (LoginActivity.instance != null) {
                            LoginActivity.instance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomDialog(title, left, right, dialogListener);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void clickEventForOneButton() {

            }
        }, null);
    }

    /**
     * 弹窗左右监听
     */
    public interface DialogListener {

        /**
         * Receives the non-null 70001 reply from a successful retry.
         */
        void succeed(CommitTaskJson commitTaskJson);

        void cancel();
    }
}
