/*
 * Submits the register mission to the SubmitMission endpoint and reports the outcome through
 * IRegisterTaskListenerPurchased. createJson() builds the jsondata field from the cached
 * Util.taskJson, keeping only items whose ActID is "ACT0003". A reply with status 70001 refreshes
 * PersonalCenterActivity when it is the top activity and then calls succeed(). Status -100 logs
 * the user out and calls neither callback, and every other result, including transport and build
 * errors, calls fail().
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
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTaskRequest {


    private Context context;
    private String userId = "";

    public RegisterTaskRequest(Context context) {
        // userId is taken once, at construction, from the current user when the "isLogin"
        // preference is true, and is "" otherwise.
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            userId = UserInfoManager.instance().getUserStringId();
        } else {
            userId = "";
        }

        this.context = context;
    }

    public void requestBean(final IRegisterTaskListenerPurchased listenerPurchased) {
        try {
            String  language = LanguageManager.getLanguage();
            MCRequestClient.newBuilder().url(NIConstants.SubmitMission)
                    .addKeyValue("jsondata", createJson())
                    .addKeyValue("LanguageType", language)
                    .addKeyValue("DeviceType", "Android")
                    .listener(new BaseReqListener<CommitTaskJson>() {

                        @Override
                        public void onFail(ServerErrorTypes types) {
                            // Transport failures reach the caller as fail(null), so callers must
                            // handle a null argument.
                            listenerPurchased.fail(null);
                        }

                        @Override
                        public void onSuccess(CommitTaskJson json) {


                            if (json != null && json.StatusCode == -100) {

                                // The last entry of activityList is used as the current activity.
                                // The method returns right after the logout, so the listener gets
                                // no callback.
                                LogOutManager.getInstance().logOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                                return;
                            }

                            if (json != null && json.getStatusCode() == 70001) {
                                try {
                                    // Any exception while looking up or refreshing the top
                                    // activity is caught and printed, so succeed() below is still
                                    // called.
                                    Activity currentActivitys = CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1);
                                    if (currentActivitys instanceof PersonalCenterActivity) {
                                        ((PersonalCenterActivity) currentActivitys).requestRefreshData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                listenerPurchased.succeed(json);
                            } else {
                                // Covers a null reply and every status other than 70001 and -100;
                                // the reply, possibly null, is passed on.
                                listenerPurchased.fail(json);
                            }
                        }
                    }).build().startRequest();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while building or starting the request is reported as
            // fail(null).
            listenerPurchased.fail(null);
        }
    }

    /**
     * Returns {"Items":[...]} with one {ActID, MissionUID} object per cached task whose ActID is
     * "ACT0003". With no cached tasks or no matching ones it returns {"Items":[]}. Only a
     * JSONException gives the empty string.
     */
    public String createJson() {

        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray array = new JSONArray();
            if (Util.taskJson != null) {
                ArrayList<GetTask> items = Util.taskJson.Items;
                if (items != null && items.size() > 0) {
                    for (int m = 0; m < items.size(); m++) {
                        if (items.get(m).getActID().equals("ACT0003")) {
                            JSONObject ActObject = new JSONObject();
                            ActObject.put("ActID", items.get(m).getActID());
                            ActObject.put("MissionUID", items.get(m).getMissionUID());
                            array.put(ActObject);
                        }
                    }
                }
            }

            object.put("Items", array);
            Print.i("RegisterTaskRequest", "", object.toString());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface IRegisterTaskListenerPurchased {

        public void succeed(CommitTaskJson json);

        public void fail(CommitTaskJson json);
    }
}
