/*
 * Shows a screen with four clear buttons (system, chat, community, all) and a back button. A clear
 * tap is logged, then a confirm dialog opens; only its positive button starts work. Confirming
 * shows a loading indicator and runs the matching clear method on an AsyncTask. That method
 * deletes the current user's rows from the cached notification table taken from
 * CommunityDatabaseTool, then resets the unread counters held by MessageManager. onPostExecute
 * hides the loading and shows a deleted toast, and any close through finish hands RESULT_CODE back
 * to the caller.
 */
package com.raltanor.headportrait.community.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.IMNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.SystemNotificationJSONCacheTable;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

/**
 * 通知清除
 *
 */
public class CommunityNotificationClearActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setResult in the overridden finish, so every close that goes through finish
     * returns this same code, whichever button was used.
     */
    public static final int RESULT_CODE = 100;

    /**
     * Always answers true; what BaseActivity does with the answer is decided there.
     */
    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_notification_clear_activity);

        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);

        // All five views share this activity as listener, so onClick below tells them apart by
        // view id.
        findViewById(R.id.clear_sys_msgs).setOnClickListener(this);
        findViewById(R.id.clear_im_msgs).setOnClickListener(this);
        findViewById(R.id.clear_comm_msgs).setOnClickListener(this);
        findViewById(R.id.clear_all_msgs).setOnClickListener(this);
        findViewById(R.id.community_notification_goback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clear_sys_msgs:
                // Most cases record a tap twice: through MCEventManager and through Util.logEvent,
                // whose map holds one entry keyed by the event name with the value "click".
                MCEventManager.inst.EventLog(EventTypes.CommunityNotificationSet_Btn_ClearSystemMessage);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CommunityNotificationSet_Btn_ClearSystemMessage", "click");
                Util.logEvent(this, "event_community_notification", "CommunityNotificationSet_Btn_ClearSystemMessage", map);
                //pop confirm
                MaterialDialogUtils.createBuilder(this).setMessage(R.string.notifications_settings_deletesystem).setNegativeButton(R.string.notifications_settings_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.notifications_settings_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //show loading
                        UIUtil.GetInstance().showLoading(CommunityNotificationClearActivity.this, null);

                        // The delete touches the database, so it runs off the main thread;
                        // THREAD_POOL_EXECUTOR lets it run at once instead of queuing behind other
                        // AsyncTasks on the default serial executor.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                // The int user id is turned into the String key the tables take by
                                // concatenation, e.g. 12345 becomes "12345".
                                String userid = UserInfoManager.instance().getUserIntId() + "";
                                if (userid != null) {
                                    clearSysMsgs(userid);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                //hidde load once done
                                hideLoading();
                                //tip successful
                                new SystemBlackToast(CommunityNotificationClearActivity.this.context,getString(R.string.notifications_settings_deleted));
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).show();

                break;


            case R.id.clear_im_msgs:
                // Unlike the other clear cases, this one logs only through MCEventManager and
                // skips Util.logEvent.
                MCEventManager.inst.EventLog(EventTypes.CommunityNotificationSet_Btn_ClearChatMessage);
                //pop confirm
                MaterialDialogUtils.createBuilder(this).setMessage(R.string.notifications_settings_deletepm).setNegativeButton(R.string.notifications_settings_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.notifications_settings_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //show loading
                        UIUtil.GetInstance().showLoading(CommunityNotificationClearActivity.this, null);
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                String userid = UserInfoManager.instance().getUserIntId() + "";
                                if (userid != null) {
                                    clearIMMsgs(userid);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                //hidde load once done
                                hideLoading();
                                //tip successful
                                new SystemBlackToast(CommunityNotificationClearActivity.this.context,getString(R.string.notifications_settings_deleted));
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).show();


                break;

            case R.id.clear_comm_msgs:
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("CommunityNotificationSet_Btn_ClearCommunityMessage", "click");
                Util.logEvent(this, "event_community_notification", "CommunityNotificationSet_Btn_ClearCommunityMessage", map2);
                MCEventManager.inst.EventLog(EventTypes.CommunityNotificationSet_Btn_ClearCommunityMessage);
                //pop confirm
                MaterialDialogUtils.createBuilder(this).setMessage(R.string.notifications_settings_deletenotifs).setNegativeButton(R.string.notifications_settings_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.notifications_settings_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //show loading
                        UIUtil.GetInstance().showLoading(CommunityNotificationClearActivity.this, null);
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                String userid = UserInfoManager.instance().getUserIntId() + "";
                                if (userid != null) {
                                    // Clears the community table and MessageManager's community
                                    // state, then calls setCount(0) on queryResult.
                                    clearCommMsgs(userid);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                //hidde load once done
                                hideLoading();
                                //tip successful
                                new SystemBlackToast(CommunityNotificationClearActivity.this.context,getString(R.string.notifications_settings_deleted));
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).show();


                break;

            case R.id.clear_all_msgs:
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("CommunityNotificationSet_Btn_ClearAllMessage", "click");
                Util.logEvent(this, "event_community_notification", "CommunityNotificationSet_Btn_ClearAllMessage", map3);
                MCEventManager.inst.EventLog(EventTypes.CommunityNotificationSet_Btn_ClearAllMessage);
                //pop confirm
                MaterialDialogUtils.createBuilder(this).setMessage(R.string.notifications_settings_deleteall).setNegativeButton(R.string.notifications_settings_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.notifications_settings_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //show loading
                        UIUtil.GetInstance().showLoading(CommunityNotificationClearActivity.this, null);
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                String userid = UserInfoManager.instance().getUserIntId() + "";
                                if (userid != null) {
                                    // One pass clears every category, each with its own counter
                                    // reset, on this background thread.
                                    clearAllMsgs(userid);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                //hidde load once done
                                hideLoading();
                                //tip successful
                                new SystemBlackToast(CommunityNotificationClearActivity.this.context,getString(R.string.notifications_settings_deleted));
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).show();

                break;
            // The back case logs, then finishes; with no break it falls into default, which only
            // breaks.
            case R.id.community_notification_goback:
                HashMap<String, String> map4 = new HashMap<String, String>();
                map4.put("CommunityNotificationSet_Btn_Back", "click");
                Util.logEvent(this, "event_community_notification", "CommunityNotificationSet_Btn_Back", map4);
                //log
                MCEventManager.inst.EventLog(EventTypes.CommunityNotificationSet_Btn_Back);
                // Goes through the overridden finish below, so RESULT_CODE is set.
                finish();

            default:
                break;
        }


    }

    /**
     * 清空系统通知
     */
    private void clearSysMsgs(String uid) {
        // The enum key picks the table from the shared tool and the cast assumes the matching
        // class comes back; any other type throws ClassCastException on this background thread.
        SystemNotificationJSONCacheTable systemNotificationJSONCacheTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable);
        // Removes only rows stored under this uid, leaving other users' cached notifications in
        // place.
        systemNotificationJSONCacheTable.deleteAll(uid);
        // queryResult can be null; then only the table rows go, and no counter is touched. This
        // path zeroes systemUnreadCount and, unlike the other two, makes no MessageManager clear
        // call.
        if (MessageManager.GetInstance().queryResult != null)
            MessageManager.GetInstance().queryResult.systemUnreadCount = 0;
    }

    /**
     * 清空评论通知
     */
    private void clearCommMsgs(String uid) {
        CommunityNotificationJSONCacheTable communityNotificationTable = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
        communityNotificationTable.deleteAll(uid);
        // Drops MessageManager's in-memory community messages before the count reset, so both
        // agree with the emptied table.
        MessageManager.GetInstance().clearComMsg();
        if (MessageManager.GetInstance().queryResult != null)
            MessageManager.GetInstance().queryResult.setCount(0);
    }

    /**
     * 清空IM消息
     */
    private void clearIMMsgs(String uid) {
        IMNotificationJSONCacheTable imNotificationJSONCacheTable = (IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable);
        // Same order as the comment clear: table rows first, then MessageManager state, then the
        // chat count.
        imNotificationJSONCacheTable.deleteAll(uid);
        MessageManager.GetInstance().clearIMMsg();
        if (MessageManager.GetInstance().queryResult != null)
            MessageManager.GetInstance().queryResult.imUnreadCount = 0;
    }

    /**
     * 清空所有通知
     */
    private void clearAllMsgs(String uid) {
        // MessageManager.clear() runs first, then the chat, system and community clears in that
        // order, each with the same uid.
        MessageManager.GetInstance().clear();
        clearIMMsgs(uid);
        clearSysMsgs(uid);
        clearCommMsgs(uid);
    }

    /**
     * Safe to call from any thread: the hide is sent to the UI thread, where the loading view must
     * be touched.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
            }
        });
    }

    @Override
    public void finish() {
        // setResult must come before super.finish, or the result code would not reach the caller.
        setResult(RESULT_CODE);
        super.finish();
    }
}
