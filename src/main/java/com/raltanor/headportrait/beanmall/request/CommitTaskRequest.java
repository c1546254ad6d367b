/*
 * Submits the user's ACT1001 task entries to the mission-submit endpoint and reports the result
 * through ICommitTaskListenerPurchased. It can also show a two-button dialog that either ends the
 * flow or opens BeanMallActivity. createJson builds its payload from the shared Util.taskJson,
 * which GetTaskRequest fills, so the task list must be fetched first or an empty Items array is
 * sent. On a 70001 reply it stores the total and wallet in preferences and may clear the shared
 * Util.hasPendingTask flag. The dialog reports its exits through the IFinishListener given to
 * setListener.
 */
package com.raltanor.headportrait.beanmall.request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.headportrait.beanmall.activity.BeanMallActivity;
import com.raltanor.headportrait.beanmall.entity.CommitTask;
import com.raltanor.headportrait.beanmall.entity.CommitTaskJson;
import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitTaskRequest {
    /**
     * Used only as the log tag when createJson prints the payload.
     */
    private static final String TAG = "LoginRequest";
    /**
     * May be null; every call site checks it before calling end().
     */
    private IFinishListener finishlistener;

    /**
     * fail receives the parsed reply for a non-70001 status, or null when the reply body is null.
     */
    public interface ICommitTaskListenerPurchased {
        void succeed(CommitTaskJson json);

        void fail(CommitTaskJson json);
    }

    /**
     * Never null: it stays empty when the user is not logged in or the stored id is null.
     */
    private String userId = "";

    /**
     * Used as the context for logging out and for starting BeanMallActivity.
     */
    private final Activity activity;

    public CommitTaskRequest(Activity activity) {
        boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if (isLogin) {
            userId = UserInfoManager.instance().getUserStringId();
            if(userId == null) userId = "";
        } else {
            userId = "";
        }
        this.activity = activity;
    }

    /**
     * Asynchronous: the result comes later through the listener, and network failures and status
     * -100 never reach it.
     */
    public void requestBean(final ICommitTaskListenerPurchased iSignInListener) {
        try {
            String lang = String.valueOf(LanguageManager.getLanguageType());
            String token = UserInfoManager.instance().getUserToken();
            // createJson runs here, while the request is built, so it sends whatever Util.taskJson
            // holds at that moment.
            MCRequestClient.newBuilder().url(NIConstants.SubmitMission)
                    .addKeyValue("rem", GetPhoneInfo.getRemInfo())
                    .addKeyValue("Token", token)
                    .addKeyValue("jsondata", createJson())
                    .addKeyValue("LanguageType", lang)
                    .addKeyValue("DeviceType", "Android")
                    .listener(new BaseReqListener<CommitTaskJson>() {
                        @Override
                        public void onFail(ServerErrorTypes types) {
                            // Only an error message is shown; the caller's listener is not
                            // notified on a network failure.
                            UIUtil.ShowNetworkError(types);
                        }

                        @Override
                        public void onSuccess(CommitTaskJson json) {
                            if (json != null) {
                                // A -100 status logs the user out, and neither succeed nor fail is
                                // called.
                                if (json.StatusCode == -100) {
                                    LogOutManager.getInstance().logOut(activity);
                                } else if (json.getStatusCode() == 70001) {
                                    // The total is stored as text, for example a total of 30
                                    // becomes "30".
                                    SharedPreferencesManager.getInstance().putString("isMdNumberLogOut", json.getTotal() + "");
                                    SharedPreferencesManager.getInstance().putString("isMdNumber", json.getWallet());
                                    // Any reward whose completion count equals its times clears
                                    // the pending flag. This loop never sets the flag back to
                                    // true.
                                    ArrayList<CommitTask> commitTasks = (ArrayList<CommitTask>) json.getCoinRewards();
                                    if (commitTasks != null && commitTasks.size() > 0) {
                                        for (int i = 0; i < commitTasks.size(); i++) {
                                            if (commitTasks.get(i).getCompletionTime() == commitTasks.get(i).getTimes()) {
                                                Util.hasPendingTask = false;
                                            }
                                        }
                                    }
                                    // succeed is called for every 70001 reply, whether or not the
                                    // pending flag was cleared.
                                    iSignInListener.succeed(json);
                                } else {
                                    iSignInListener.fail(json);
                                }

                            } else {
                                iSignInListener.fail(null);
                            }
                        }
                    }).build().startRequest();

        } catch (Exception e) {
            // An exception while building the request is only printed, and the listener is never
            // called.
            e.printStackTrace();
        }
    }

    /**
     * Produces {"Items":[{"ActID":"ACT1001","MissionUID":...}]}, with one object per matching
     * task. Items is empty when Util.taskJson or its list is null or empty. A JSONException makes
     * it return "".
     */
    public String createJson() {
        JSONObject paramasJson = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        try {
            if ((Util.taskJson != null)) {
                ArrayList<GetTask> getTasks = Util.taskJson.Items;
                if (getTasks != null && getTasks.size() > 0) {
                    for (int i = 0; i < getTasks.size(); i++) {
                        // only the ACT1001 task is submitted
                        if (getTasks.get(i).getActID().equals("ACT1001")) {
                            JSONObject Item = new JSONObject();
                            Item.put("ActID", getTasks.get(i).getActID());
                            Item.put("MissionUID", getTasks.get(i).getMissionUID());
                            itemsArray.put(Item);
                        }
                    }
                }
            }
            paramasJson.put("Items", itemsArray);
            Print.i(TAG, "", paramasJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return paramasJson.toString();
    }

    public void showCustomDialog(String text, String leftText, String rightText) {
        // Shows the dialog on the activity most recently added to activityList; that list must not
        // be empty, or the index-minus-one lookup fails.
        int index = CrashApplicationLike.activityList.size();
        GeneralCustomDialog.getInstance().showTwoButtonDialog(CrashApplicationLike.activityList.get(index - 1), text, leftText, rightText, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void clickEventForOneButton() {

            }

            @Override
            public void leftClick() {
                if (finishlistener != null) {
                    finishlistener.end();
                }
            }

            @Override
            public void rightClick() {
                // The flag is written before navigation is posted, so it is set even if starting
                // the activity fails.
                SharedPreferencesManager.getInstance().putBoolean("is_to_see", true);
                // Navigation runs on the async handler. end() is called after startActivity on
                // success and also in the catch block, so the listener hears about the right
                // button either way.
                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(activity, BeanMallActivity.class);
                            activity.startActivity(intent);
                            if (finishlistener != null) {
                                finishlistener.end();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (finishlistener != null) {
                                finishlistener.end();
                            }
                        }
                    }
                });
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog ends the flow the same way the left button does.
                if (finishlistener != null) {
                    finishlistener.end();
                }
            }
        });
    }

    public interface IFinishListener {
        void end();
    }

    /**
     * Call this before showCustomDialog so that the left button, right button and cancel can
     * report through end().
     */
    public void setListener(IFinishListener finishListener) {
        finishlistener = finishListener;
    }
}
