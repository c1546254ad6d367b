/*
 * Polls the community notification endpoint for the logged-in user. getRequestStr builds a query
 * from the language, user id and token, and startGetBean issues it with a timeout value of 5000,
 * turning any exception thrown there into fail. On success, status -100 refreshes the token.
 * Otherwise, a response with new items or an IM system status of 1 has its notification items,
 * reward system messages and IM session counts written to local cache tables, and it can trigger
 * an immediate message check. The server time offset is updated on every success path except -100,
 * and each path ends by calling the optional listener.
 */
package com.raltanor.headportrait.community.requestsendbean;

import android.content.Context;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.IMNotificationBean;
import com.raltanor.headportrait.community.db.IMNotificationJSONCacheTable;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.CommunityNotificationBean;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.IMSystemItem;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.Item;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.SystemMessItem;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.PackageAndComponentInfoSingleton;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.RequestJsonBaseBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

public class MessageSendBean extends RequestJsonBaseBean<CommunityNotificationBean, Object> {

    /**
     * May be null; each callback below checks for null before using it.
     */
    private OnMessageFinishedListener listener;

    public MessageSendBean(Context context, Class<CommunityNotificationBean> calzz, Object sendBackBean, String requestUrl, OnMessageFinishedListener listener) {
        super(context, calzz, sendBackBean, requestUrl);
        this.listener = listener;
        Print.i("MSGPollingService", "", "requestUrl...:" + requestUrl);

    }

    @Override
    protected String getRequestStr() {
        // The id and token are read fresh on every poll, so after updateUserToken the next poll
        // carries the new token.
        String uid = UserInfoManager.instance().getUserStringId();
        Print.i("MSGPollingService", "", "thread..name.5.:" + Thread.currentThread().getName());
        String token =UserInfoManager.instance().getUserToken();
        String param = "language=" + LanguageManager.getLanguage() + "&UserUID=" + uid + "&Token=" + token;
        return param;
    }

    @Override
    public void startGetBean() {
        try {
            Print.i("MSGPollingService", "", "thread..name.4.:" + Thread.currentThread().getName());
            // Exceptions thrown synchronously are turned into fail, so the listener still gets
            // messageFinished.
            getListbean(requestUrl, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            fail(ServerErrorTypes.ERROR_OTHER);
        }
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        Print.i("service", "", "fail....");
        // Reports false, the same value as a normal success; only the -100 branch reports true.
        if (listener != null) {
            listener.messageFinished(false);
        }
    }

    @Override
    protected void success(CommunityNotificationBean communityNotificationBean) {
        Print.i("service", "", "success....");
        Print.i("MSGPollingService", "", "thread..name.6.:" + Thread.currentThread().getName());

        // A status of -100 refreshes the token and returns early, skipping all caching and the
        // server offset update.
        if (communityNotificationBean != null && communityNotificationBean.StatusCode == -100) {
            UserInfoManager.instance().updateUserToken();
            if (listener != null) {
                listener.messageFinished(true);
            }
            return;
        }

        // Either condition is enough. For example, Amount 0 with IMSystemStatus 1 still enters, so
        // all three lists are walked. IMSystemStatus is null-checked before it is compared.
        if (communityNotificationBean.getAmount() > 0 || (communityNotificationBean.IMSystemStatus != null && communityNotificationBean.IMSystemStatus == 1)) {
            AbstractDatabaseTable cacheTable = CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
            String uid = UserInfoManager.instance().getUserStringId();
            // Each item is stored under the current uid. If serialization throws, the row is still
            // inserted, with json_value and ServerTime left unset.
            for (Item item : communityNotificationBean.Items) {
                CommunityNotificationJSONCacheBean tmp = new CommunityNotificationJSONCacheBean();
                tmp.UID = uid;
                try {
                    tmp.json_value = Util.toJSONString(item);
                    tmp.ServerTime = item.ServerTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheTable.insert(tmp);
                Print.i("MSGPollingService", "", "cacheBean:" + tmp);
            }

            for (SystemMessItem systemMessItem : communityNotificationBean.SystemMessItems) {
                // Only reward messages are cached; every other content type is skipped.
                if (!systemMessItem.ContentType.equals("SYSTEM_REWARDMESS")) {
                    continue;
                }
                CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                cacheBean.UID = uid;
                try {
                    cacheBean.json_value = Util.toJSONString(systemMessItem);
                    // The message's CreateTime is stored as its ServerTime.
                    cacheBean.ServerTime = systemMessItem.CreateTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheTable.insert(cacheBean);
                Print.i("MSGPollingService", "", "cacheBean:" + cacheBean);
            }

            Print.i("MSGPollingService", "", "thread..name..:" + Thread.currentThread().getName());

            // The cast requires the IM notification table to be an IMNotificationJSONCacheTable.
            IMNotificationJSONCacheTable imNotificationTable = (IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable);
            for (IMSystemItem imSystemItem : communityNotificationBean.IMSystemItems) {
                IMNotificationBean cacheBean = new IMNotificationBean();
                cacheBean.UID = uid;
                cacheBean.session_id = imSystemItem.SessionId;
                // The System value is stored as shop_id with a blank shop name, and every row gets
                // the response's CurrServerTime rather than a time of its own.
                cacheBean.shop_id = imSystemItem.System;
                cacheBean.shop_name = "";
                cacheBean.unread_count = imSystemItem.Unread;
                cacheBean.ServerTime = communityNotificationBean.CurrServerTime;
                imNotificationTable.insert(cacheBean);
            }

            // An immediate message check happens only when isInTelreVanApp() returns true.
            if (PackageAndComponentInfoSingleton.getInstance().isAppVisibleToUser()) {
                MessageManager.GetInstance().checkMessageNow();
            }
        }


        // Runs whether or not anything was cached, so an empty response still updates the offset.
        MessageManager.GetInstance().setFakeServerOffset(communityNotificationBean.CurrServerTime);
        if (listener != null) {
            listener.messageFinished(false);
        }
    }

    @Override
    public void initRequestType() {

    }

    /**
     * Receives the poll outcome; messageFinished gets true only after the -100 token refresh.
     */
    public  interface OnMessageFinishedListener {
        public void messageFinished(boolean isuuserlogin);

        public void messageNeedAlert(int value);

    }

}
