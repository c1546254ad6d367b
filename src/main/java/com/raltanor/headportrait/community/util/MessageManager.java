package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.pollingmsg.Bean.QueryNotiResult;
import com.raltanor.headportrait.community.pollingmsg.QueryCommunityLocalMsg;
import com.raltanor.headportrait.ecommerce.im.request.bean.CommonMessageBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The unread notifications of the signed-in user, counted from the local notification tables
 * (dynamic, private chat, system), told to the screens that registered a callback, one per
 * screen class; and the server's clock, as an offset from the device's. Written from its callers.
 */
public class MessageManager {

    public interface OnQueryCallback {
        /**
         * text is the unread count to show ("" when there is none), count the number itself;
         * called off the main thread.
         */
        void queryFinished(String text, int count);
    }

    public static abstract class QueryCallback implements OnQueryCallback {
        public abstract void query();

        @Override
        public void queryFinished(String text, int count) {
            query();
        }
    }

    private static MessageManager instance;

    public static synchronized MessageManager GetInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private final Map<Class<?>, OnQueryCallback> callbacks = new LinkedHashMap<Class<?>, OnQueryCallback>();
    public QueryNotiResult queryResult;
    public int imUnreadMessage;
    private long serverOffset;

    public MessageManager addQueryCallback(Class<?> owner, OnQueryCallback callback) {
        synchronized (callbacks) {
            callbacks.put(owner, callback);
        }
        return this;
    }

    /**
     * Counts the unread notifications in the background, then tells every callback.
     */
    public void startQueryMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QueryNotiResult result = QueryCommunityLocalMsg.getInst().startQuery(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_NOT, false, 0);
                queryResult = result;
                imUnreadMessage = result == null ? 0 : result.imUnreadCount;
                notifyAllCallBack(getUnreadCount());
            }
        }).start();
    }

    public void checkMessageNow() {
        startQueryMessage();
    }

    public int getUnreadCount() {
        QueryNotiResult result = queryResult;
        return result == null ? imUnreadMessage : result.count + result.systemUnreadCount + imUnreadMessage;
    }

    /**
     * count below 1 (-1 when signed out) hides the badges.
     */
    public void notifyAllCallBack(int count) {
        String text = count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "";
        List<OnQueryCallback> list;
        synchronized (callbacks) {
            list = new ArrayList<OnQueryCallback>(callbacks.values());
        }
        for (OnQueryCallback callback : list) {
            callback.queryFinished(text, Math.max(count, 0));
        }
    }

    /**
     * The unread private chats that the server reported.
     */
    public void updatePushNotice(int count) {
        imUnreadMessage = count;
        notifyAllCallBack(getUnreadCount());
    }

    /**
     * One entry per kind that has unread notifications (2 system, 3 dynamic, 4 private chat),
     * with the time of its newest one.
     */
    public List<CommonMessageBean> queryLocalUnreadMsgs() {
        List<CommonMessageBean> messages = new ArrayList<CommonMessageBean>();
        QueryNotiResult result = QueryCommunityLocalMsg.getInst().startQuery(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_NOT, false, 0);
        if (result != null) {
            if (!result.systemList.isEmpty()) {
                messages.add(new CommonMessageBean(result.systemList.get(0).ServerTime, 2));
            }
            if (!result.list.isEmpty()) {
                messages.add(new CommonMessageBean(result.list.get(0).ServerTime, 3));
            }
            if (!result.imList.isEmpty()) {
                messages.add(new CommonMessageBean(result.imList.get(0).ServerTime, 4));
            }
        }
        return messages;
    }

    public void clearComMsg() {
        if (queryResult != null) {
            queryResult.count = 0;
            queryResult.systemUnreadCount = 0;
        }
        notifyAllCallBack(getUnreadCount());
    }

    public void clearIMMsg() {
        imUnreadMessage = 0;
        if (queryResult != null) {
            queryResult.imUnreadCount = 0;
        }
        notifyAllCallBack(getUnreadCount());
    }

    /**
     * Forgets the signed-out user's counts.
     */
    public void clear() {
        queryResult = null;
        imUnreadMessage = 0;
    }

    public void setFakeServerOffset(BigDecimal serverTime) {
        if (serverTime != null) {
            serverOffset = serverTime.longValue() - System.currentTimeMillis();
        }
    }

    public BigDecimal getFakeServerTime() {
        return BigDecimal.valueOf(System.currentTimeMillis() + serverOffset);
    }
}
