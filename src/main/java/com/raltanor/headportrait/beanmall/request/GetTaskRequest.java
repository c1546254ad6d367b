/*
 * Fetches the user's mission list and publishes it into shared static state: Util.taskJson,
 * Util.hasPendingTask, Util.taskRequestFailed and the "isMdNumberLogOut" preference. It then
 * notifies an optional listener. CommitTaskRequest.createJson later reads Util.taskJson, so this
 * request has to complete before a submission can carry any tasks. Status codes 70000, 70005 and
 * 70006 count as success, and -100 forces a logout.
 */
package com.raltanor.headportrait.beanmall.request;

import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.beanmall.entity.GetTaskJson;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;

public class GetTaskRequest {
    private static final String TAG = "GetTaskRequest";

    public interface GetTaskListenerPurchased {
        void succeed(GetTaskJson json);

        void fail(GetTaskJson json);
    }

    /**
     * The listener may be null; every callback checks it. The result arrives asynchronously on the
     * request's callbacks.
     */
    public void requestBean(final GetTaskListenerPurchased getTaskListenerPurchased) {
        try {
            String lang = String.valueOf(LanguageManager.getLanguageType());
            String token = UserInfoManager.instance().getUserToken();
            MCRequestClient.newBuilder().url(NIConstants.GetMission)
                    .addKeyValue("rem", GetPhoneInfo.getRemInfo())
                    .addKeyValue("Token", token)
                    .addKeyValue("LanguageType", lang)
                    .addKeyValue("DeviceType", "Android")
                    .listener(new BaseReqListener<GetTaskJson>() {
                        @Override
                        public void onFail(ServerErrorTypes types) {
                            // On a network failure all shared task state is reset: the total
                            // becomes "0", there is no pending task, there is no task list, and
                            // the failed flag is raised. taskRequestFailed is only ever set to
                            // true in this class.
                            SharedPreferencesManager.getInstance().putString("isMdNumberLogOut", "0");
                            Util.hasPendingTask = false;
                            Util.taskJson = null;
                            Util.taskRequestFailed = true;
                            if (getTaskListenerPurchased != null) {
                                getTaskListenerPurchased.fail(null);
                            }
                        }

                        @Override
                        public void onSuccess(GetTaskJson json) {
                            if (json != null) {
                                // Reset before the status is checked, so tasks from an earlier
                                // fetch never survive a reply that is not a success.
                                Util.hasPendingTask = false;
                                Util.taskJson = null;
                                if (json != null && json.StatusCode == -100) {
                                    // Logs out against the last activity in activityList. The
                                    // listener is not called, and the Util fields stay cleared.
                                    LogOutManager.getInstance().logOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                                } else if ((json.StatusCode == 70000 || json.StatusCode == 70005 || json.StatusCode == 70006)) {
                                    Util.taskJson = json;
                                    // Pending starts true and is cleared when an ACT1001 task is
                                    // finished. For example, completionTimes 3 with times 3 clears
                                    // it, while 2 with times 3 leaves it true.
                                    Util.hasPendingTask = true;
                                    SharedPreferencesManager.getInstance().putString("isMdNumberLogOut", json.Total + "");

                                    ArrayList<GetTask> getTasks = json.Items;
                                    if (getTasks != null && getTasks.size() > 0) {
                                        for (int i = 0; i < getTasks.size(); i++) {
                                            if (getTasks.get(i).getActID().equals("ACT1001")) {
                                                if (getTasks.get(i).getCompletionTimes() == getTasks.get(i).getTimes()) {
                                                    Util.hasPendingTask = false;
                                                }
                                            }
                                        }
                                    }
                                    if (getTaskListenerPurchased != null) {
                                        getTaskListenerPurchased.succeed(json);
                                    }
                                } else {
                                    // For any other status the listener gets fail(json) first, and
                                    // only then is the total stored.
                                    Print.i("request", "requestpreference", "获取任务-70019");
                                    if (getTaskListenerPurchased != null) {
                                        getTaskListenerPurchased.fail(json);
                                    }
                                    SharedPreferencesManager.getInstance().putString("isMdNumberLogOut", json.Total + "");

                                }

                            } else {
                                // A null body is handled like a failure, but taskJson and
                                // hasPendingTask keep their values from before the call. The
                                // listener receives fail(null).
                                SharedPreferencesManager.getInstance().putString("isMdNumberLogOut", "0");
                                Util.taskRequestFailed = true;
                                if (getTaskListenerPurchased != null) {
                                    getTaskListenerPurchased.fail(json);
                                }
                            }
                        }
                    }).build().startRequest();

        } catch (Exception e) {
            // An exception while building the request is only printed, and the listener is never
            // called.
            e.printStackTrace();
        }

    }
}
