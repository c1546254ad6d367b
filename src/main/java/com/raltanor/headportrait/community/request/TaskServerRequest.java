/*
 * Reports a completed task to the SubmitMission endpoint for the ActID (and, for non-ad tasks,
 * ActiveUID) given at construction. It sends only when the shared task list in Util.taskJson has a
 * matching entry whose completions are below its allowed times. On status 70001 it stores the
 * returned Wallet under "isMdNumber", writes each reward's CompletionTimes back into Util.taskJson
 * so later checks see the new count, and shows a two-line toast through the main handler. On
 * failure it shows a two-button dialog whose right button re-runs the same request variant.
 * Util.taskJson is read and changed in place by every check and update method here.
 */
package com.raltanor.headportrait.community.request;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.beanmall.entity.GetTaskJson;
import com.raltanor.headportrait.community.jacksonbean.task.CoinRewardResponse;
import com.raltanor.headportrait.community.jacksonbean.task.ItemRequest;
import com.raltanor.headportrait.community.jacksonbean.task.PaiseTaskResponse;
import com.raltanor.headportrait.community.jacksonbean.task.TaskRequest;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;

public class TaskServerRequest {

    /**
     * Used only to build the failure dialog. Only the two- and three-argument constructors set it;
     * instance() and the no-argument constructor leave it and both IDs null.
     */
    private Activity context;

    private String ActID;
    private String ActiveUID;

    /**
     * Created on the first call to instance() with the no-argument constructor, then returned on
     * every later call.
     */
    private static TaskServerRequest manager;

    public static TaskServerRequest instance() {
        if (manager == null)
            manager = new TaskServerRequest();
        return manager;
    }


    public TaskServerRequest() {
    }

    /**
     * 发送md请求
     */
    public void requestTask() {
        // Any exception thrown while checking or building the request is printed, and no request
        // is sent.
        try {
            // If the task list is missing, has no entry matching both IDs, or that task has
            // reached its limit, the method returns without a network call.
            if(!isRequestMD(ActID,ActiveUID)){
                return;
            }
            String languageType = LanguageManager.getLanguage();
            TaskRequest task = new TaskRequest();

            ItemRequest item = new ItemRequest();
            item.ActID = ActID;
            item.ActiveUID = ActiveUID;
            ArrayList<ItemRequest> items = new ArrayList<>();
            items.add(item);

            task.Items = items;

            // rem carries the device id, and jsondata carries a TaskRequest with a single item for
            // this instance's IDs.
            final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder()
                    .url(NIConstants.SubmitMission)
                    .addKeyValue("rem",GetPhoneInfo.getDeviceId())
                    .setJsonObj("jsondata",task)
                    .addKeyValue("LanguageType",languageType)
                    .addKeyValue("DeviceType","Android")
                    .listener(new BaseReqListener<PaiseTaskResponse>() {
                        @Override
                        public void onSuccess(final PaiseTaskResponse paiseTaskResponse) {
                            if (paiseTaskResponse != null) {
                                // Only 70001 is handled. A null response or any other status code
                                // does nothing.
                                if (paiseTaskResponse.StatusCode == 70001) {
                                    SharedPreferencesManager.getInstance().putString("isMdNumber",paiseTaskResponse.Wallet);
                                    ArrayList<CoinRewardResponse> CoinRewards = paiseTaskResponse.CoinRewards;
                                    final StringBuffer buffer = new StringBuffer();
                                    // Each reward updates its matching local task entry.
                                    // Descriptions are joined with no separator, so "A" and "B"
                                    // become "AB".
                                    for (int i = 0; i < CoinRewards.size(); i++) {
                                        CoinRewardResponse coinReward = CoinRewards.get(i);

                                        setTaskListCompleteTimes(coinReward.ActID,coinReward.ActiveUID,coinReward.CompletionTimes);
                                        String MissionDescription = coinReward.MissionDescription;
                                        buffer.append(MissionDescription);
                                    }
                                    // Shown through the main handler with the application context,
                                    // so the toast does not depend on the activity.
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The title is chosen from this instance's ActID, not
                                            // from the reward's.
                                            String string = getStringdescription(ActID);
                                            new SystemBlackToast(CrashApplicationLike.getContext()).showImageWithTwoLines(string, buffer.toString(), R.drawable.md_show,0);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFail(ServerErrorTypes type) {
                            MCThreadManager
                                    .getMainHandler()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // false marks the failed call as the non-ad variant,
                                            // so a retry calls requestTask.
                                            showCustomDialog(context,
                                                    context.getResources().getString(R.string.Momie_Beans_could),
                                                    context.getResources().getString(R.string.cancel),
                                                    context.getResources().getString(R.string.Try_again), false);
                                        }
                                    });
                        }
                    })
                    .build();
            baseRequestClient.startRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告任务md发送请求接口
     */
    public void requestAdTask() {

        try {
            // The ad variant checks ActID only. The item sent below carries no ActiveUID.
            if(!isRequestAdMD(ActID)){
                return;
            }
            String languageType = LanguageManager.getLanguage();
            TaskRequest task = new TaskRequest();

            ItemRequest item = new ItemRequest();
            item.ActID = ActID;
            ArrayList<ItemRequest> items = new ArrayList<>();
            items.add(item);
            task.Items = items;

            final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder()
                    .url(NIConstants.SubmitMission)
                    .addKeyValue("rem",GetPhoneInfo.getDeviceId())
                    .setJsonObj("jsondata",task)
                    .addKeyValue("LanguageType",languageType)
                    .addKeyValue("DeviceType","Android")
                    .listener(new BaseReqListener<PaiseTaskResponse>() {
                        @Override
                        public void onSuccess(final PaiseTaskResponse paiseTaskResponse) {
                            // Same as the non-ad response, except that local counts are matched by
                            // ActID alone.
                            if (paiseTaskResponse != null && paiseTaskResponse.StatusCode == 70001) {
                                SharedPreferencesManager.getInstance().putString("isMdNumber",paiseTaskResponse.Wallet);
                                ArrayList<CoinRewardResponse> CoinRewards = paiseTaskResponse.CoinRewards;
                                final StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < CoinRewards.size(); i++) {
                                    CoinRewardResponse coinReward = CoinRewards.get(i);
                                    setTaskListAdCompleteTimes(coinReward.ActID,coinReward.CompletionTimes);
                                    String MissionDescription = coinReward.MissionDescription;
                                    buffer.append(MissionDescription);
                                }
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                       String string = getStringdescription(ActID);
                                       new SystemBlackToast(CrashApplicationLike.getContext()).showImageWithTwoLines(string, buffer.toString(), R.drawable.md_show,0);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(ServerErrorTypes type) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // true marks the failed call as the ad variant, so a retry
                                    // calls requestAdTask.
                                    showCustomDialog(context,
                                            context.getResources().getString(R.string.Momie_Beans_could),
                                            context.getResources().getString(R.string.cancel),
                                            context.getResources().getString(R.string.Try_again), true);
                                }
                            });
                        }
                    })
                    .build();
            baseRequestClient.startRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The left button does nothing; the right button resends the request that failed with this
     * instance's IDs.
     */
    public void showCustomDialog(Activity context, String msg, String leftText, String rightText, final boolean retryAdTask) {
        // Both IDs stay on this instance, so a retry sends the same task again and is again gated
        // by the completion check.
        GeneralCustomDialog.getInstance().showTwoButtonDialog(context, msg, leftText, rightText, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                // Resends the ad or non-ad variant, matching the request that failed.
                if (retryAdTask) {
                    requestAdTask();
                } else {
                    requestTask();
                }
            }

            @Override
            public void clickEventForOneButton() {

            }
        },null);
    }

    /**
     * Maps an id to the toast title. ACT0006, ACT0008 and ACT0009 all give paise_success, ACT0007
     * gives community_sendmessage_send_successful, and ACT0016 or any unlisted id gives an empty
     * string. Callers pass ActID even though the parameter is named ActiveUID.
     */
    private String getStringdescription(String ActiveUID){
        String str = "";
        if(ActiveUID.equals("ACT0008")){
            str = CrashApplicationLike.getContext().getResources().getString(R.string.paise_success);
        }else if(ActiveUID.equals("ACT0006")){
            str = CrashApplicationLike.getContext().getResources().getString(R.string.paise_success);
        }else if(ActiveUID.equals("ACT0009")){
            str = CrashApplicationLike.getContext().getResources().getString(R.string.paise_success);
        }else if(ActiveUID.equals("ACT0007")){
            str = CrashApplicationLike.getContext().getResources().getString(R.string.community_sendmessage_send_successful);
        }else if(ActiveUID.equals("ACT0016")){
            str = "";
        }
        return str;
    }

    /**
     * Used for ad tasks, which ActID alone identifies. ActiveUID stays null.
     */
    public TaskServerRequest(Activity context,String actId){
        this.context = context;
        this.ActID = actId;
    }

    /**
     * Used for tasks that requestTask matches on both ActID and ActiveUID.
     */
    public TaskServerRequest(Activity context,String ActId,String ActiveUID){
        this.context = context;
        this.ActID = ActId;
        this.ActiveUID = ActiveUID;
    }

    /**
     * True only if some item matches both IDs and has CompletionTimes below Times. For example, 2
     * of 3 gives true and 3 of 3 gives false. A null task list gives false.
     */
    public boolean isRequestMD(String ActID,String ActiveUID){
        GetTaskJson msg = Util.taskJson;
        if(msg == null)
            return false;
        ArrayList<GetTask> Items = msg.Items;
        for (int i=0;i<Items.size();i++){
            GetTask getTask = Items.get(i);
            if (getTask.getActID().equals(ActID) && getTask.getActiveUID().equals(ActiveUID)  && getTask.getCompletionTimes() < getTask.getTimes()){
               return true;
            }
        }
        return false;
    }

    /**
     * Like isRequestMD but matches on ActID only, so any item with that ActID that is still under
     * its limit allows the request.
     */
    public boolean isRequestAdMD(String ActId){
        GetTaskJson msg = Util.taskJson;
        if(msg == null)
            return false;
        ArrayList<GetTask> Items = msg.Items;
        for (int i=0;i<Items.size();i++){
            GetTask getTask = Items.get(i);
            if (getTask.getActID().equals(ActId)  && getTask.getCompletionTimes() < getTask.getTimes()){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first item matching both IDs is updated, after which the method returns. With no
     * match, or with no task list, nothing changes.
     */
    public void setTaskListCompleteTimes(String ActID,String ActiveUID,int CompletionTimes){
        GetTaskJson msg = Util.taskJson;
        if(msg == null)
            return;
        ArrayList<GetTask> Items = msg.Items;
        for (int i=0;i<Items.size();i++){
            GetTask getTask = Items.get(i);
            if (getTask.getActID().equals(ActID) && getTask.getActiveUID().equals(ActiveUID)){
                getTask.setCompletionTimes(CompletionTimes);
                return;
            }
        }
    }

    /**
     * Only the first item with this ActID is updated, whatever its ActiveUID.
     */
    public void setTaskListAdCompleteTimes(String ActID,int CompletionTimes){
        GetTaskJson msg = Util.taskJson;
        if(msg == null)
            return;
        ArrayList<GetTask> Items = msg.Items;
        for (int i=0;i<Items.size();i++){
            GetTask getTask = Items.get(i);
            if (getTask.getActID().equals(ActID)){
                getTask.setCompletionTimes(CompletionTimes);
                return;
            }
        }
    }

    /**
     * Returns the matching item's amount as an int string, or "" when there is no task list or no
     * match. The loop does not stop at a match, so the last matching item wins.
     */
    public String getTaskListAdAward(String ActID){
        String Award = "";
        GetTaskJson msg = Util.taskJson;
        if(msg == null)
            return "";
        ArrayList<GetTask> Items = msg.Items;
        for (int i=0;i<Items.size();i++){
            GetTask getTask = Items.get(i);
            if (getTask.getActID().equals(ActID)){
                try {
                    // The cast to int truncates a fractional amount, so 12.7 gives "12". If it
                    // throws, Award keeps its previous value.
                    Award =String.valueOf((int)getTask.getAmount());
                }catch (Exception e){
                }
            }
        }
        return Award;
    }


}
