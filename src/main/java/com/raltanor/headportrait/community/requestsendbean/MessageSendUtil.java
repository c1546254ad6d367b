/*
 * Saves messages fetched from the server into local cache tables, updating a cached entry when its
 * key is already stored and inserting a new one otherwise. The instance methods wrap each kind of
 * payload (chat sessions, dynamic notifications, system notifications) in an AsyncTask run on the
 * shared thread pool. Each task's background step calls one of the static insertData overloads and
 * then, unless the chat task was told not to notify, calls queryMessage. Each insertData first
 * reads a snapshot of the cache through QueryCommunityLocalMsg and compares every incoming row
 * against that snapshot to choose between update and insert.
 */
package com.raltanor.headportrait.community.requestsendbean;

import android.os.AsyncTask;

import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.IMNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.SystemNotificationJSONCacheTable;
import com.raltanor.headportrait.community.pollingmsg.Bean.QueryNotiResult;
import com.raltanor.headportrait.community.pollingmsg.QueryCommunityLocalMsg;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.im.activity.CustomerServiceConversationActivity;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.NotificationDynamicBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.Row;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.SystemNotification;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.utils.Util;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.UUID;

/**
 * Process-wide singleton reached through getInst; the three task fields are its only instance
 * state.
 */
public class MessageSendUtil {
    /**
     * Each field holds only the task most recently started by its method; a new call replaces the
     * reference without cancelling the earlier task, which keeps running.
     */
    private TabelIMControlTask mTabelControlTask = null;
    private TabelSystemControlTask mTabelSystemControlTask = null;
    private TabelDynamicControlTask mTabelDynamicControlTask = null;
    /**
     * volatile is needed for the double-checked locking in getInst, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile MessageSendUtil mMessageSendUtil;
    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static MessageSendUtil getInst() {
        if (mMessageSendUtil == null) {
            synchronized (MessageSendUtil.class) {
                if (mMessageSendUtil == null) {
                    mMessageSendUtil = new MessageSendUtil();
                }
            }
        }
        return mMessageSendUtil;
    }
    /**
     * Same as the four-argument form with no listener, so nothing is called back per inserted row.
     */
    public void insertIMData(ChatGetMessageLastReturn chatGetMessageLastReturn, boolean isNotification,
                             boolean needUpdateTime) {
        insertIMData(chatGetMessageLastReturn, isNotification, needUpdateTime, null);
    }
    /**
     * isNotification becomes the task's needNotification, which decides whether queryMessage runs
     * after the insert; needUpdateTime decides whether an updated entry takes the new message time
     * or keeps its cached one.
     */
    public void insertIMData(ChatGetMessageLastReturn chatGetMessageLastReturn, boolean isNotification,
                             boolean needUpdateTime, PrivateIMSQLListener listener) {
        mTabelControlTask = new TabelIMControlTask(chatGetMessageLastReturn, isNotification, needUpdateTime, listener);
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of one after another, so two
        // inserts started close together may touch the tables at the same time.
        mTabelControlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public void insertDynamicData(NotificationDynamicBean notificationDynamicBean) {
        mTabelDynamicControlTask = new TabelDynamicControlTask(notificationDynamicBean);
        mTabelDynamicControlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Either bean may be null; the task skips a null one but still calls queryMessage.
     */
    public void insertSystemData(final NotificationDynamicBean notificationDynamicBean,
                                 final NotificationSystemBean bean, boolean isSystemReadTag) {
        mTabelSystemControlTask = new TabelSystemControlTask(notificationDynamicBean, bean);
        // The flag is set before executeOnExecutor because doInBackground reads it on the pool
        // thread once the task starts.
        mTabelSystemControlTask.markSystemReadAll = isSystemReadTag;
        mTabelSystemControlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Runs on the calling thread. Rows with actionType 4, 5, 6 or 39 go to the community table and
     * are matched against the snapshot's list; any other type, for example 7, goes to the system
     * table and is matched against systemList. The key is the cached row_id compared with the
     * row's messageID.
     */
    public static void insertData(NotificationDynamicBean notificationDynamicBean) {
        // The snapshot is read once before the loop, so rows inserted during this call are not
        // part of what later rows are compared with.
        QueryNotiResult queryNotiResult = QueryCommunityLocalMsg.getInst().queryDynamic(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL, false, 0l);
        CommunityNotificationJSONCacheTable cacheTable = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
        SystemNotificationJSONCacheTable systemTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable);
        //数据库有,更新数据,否则插入数据
        for (Row row : notificationDynamicBean.Rows) {
            // Stays true unless a cached entry with the same messageID is found and updated.
            boolean isInsert = true;
            //actionType 为 4、5、6、39 的存到社区通知表,其余存到系统消息表
            if (row.actionType == 4 || row.actionType == 5 || row.actionType == 6 || row.actionType == 39) {
                if (queryNotiResult.list != null && queryNotiResult.list.size() > 0) {
                    for (CommunityNotificationJSONCacheBean listcommunityNotificationJSONCacheBean : queryNotiResult.list) {
                        if (listcommunityNotificationJSONCacheBean.row_id.equals(row.messageID)) {
                            // A fresh bean is built rather than the cached one edited, so the
                            // update writes exactly these fields; unReadCount is set to 1 on
                            // update as on insert, so a re-delivered notification counts as unread
                            // again.
                            CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                            cacheBean.row_id = row.messageID;
                            cacheBean.unReadCount = 1;
                            cacheBean.json_value = Util.toJSONString(row);
                            cacheBean.ServerTime = row.createTime;
                            cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                            cacheTable.updateTable(cacheBean);
                            isInsert = false;
                            break;
                        }
                    }
                }
                if (isInsert) {
                    CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                    cacheBean.json_value = Util.toJSONString(row);
                    cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                    cacheBean.ServerTime = row.createTime;
                    cacheBean.row_id = row.messageID;
                    cacheBean.unReadCount = 1;
                    cacheTable.insert(cacheBean);
                }
            } else {
                // Same update-or-insert as the branch above, but against the system list and
                // table.
                if (queryNotiResult.systemList != null && queryNotiResult.systemList.size() > 0) {
                    for (CommunityNotificationJSONCacheBean systemcacheBean : queryNotiResult.systemList) {
                        if (systemcacheBean.row_id.equals(row.messageID)) {
                            CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                            cacheBean.row_id = row.messageID;
                            cacheBean.unReadCount = 1;
                            cacheBean.json_value = Util.toJSONString(row);
                            cacheBean.ServerTime = row.createTime;
                            cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                            systemTable.updateTable(cacheBean);
                            isInsert = false;
                            break;
                        }
                    }
                }
                if (isInsert) {
                    CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                    cacheBean.json_value = Util.toJSONString(row);
                    cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                    cacheBean.ServerTime = row.createTime;
                    cacheBean.row_id = row.messageID;
                    cacheBean.unReadCount = 1;
                    systemTable.insert(cacheBean);
                }
            }
        }
    }
    /**
     * Background job for chat sessions. The one-argument constructor leaves needNotification true,
     * needUpdateTime false and the listener null.
     */
    public static class TabelIMControlTask extends AsyncTask<Void, Void, Void> {
        private ChatGetMessageLastReturn chatGetMessageLastReturn = null;
        private boolean needNotification = true;
        private boolean needUpdateTime;
        private PrivateIMSQLListener mListener;
        public TabelIMControlTask(ChatGetMessageLastReturn chatGetMessageLastReturn) {
            this.chatGetMessageLastReturn = chatGetMessageLastReturn;
        }
        public TabelIMControlTask(ChatGetMessageLastReturn chatGetMessageLastReturn, boolean needNotification, boolean needUpdateTime, PrivateIMSQLListener l) {
            this.chatGetMessageLastReturn = chatGetMessageLastReturn;
            this.needNotification = needNotification;
            this.needUpdateTime = needUpdateTime;
            mListener = l;
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // The insert runs before queryMessage so the query started afterwards can see the rows
            // just written.
            MessageSendUtil.insertData(chatGetMessageLastReturn, needUpdateTime, mListener);
            if (needNotification) {
                MessageSendUtil.queryMessage();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Writes system notifications before dynamic ones, then always calls queryMessage, even when
     * both beans are null.
     */
    public static class TabelSystemControlTask extends AsyncTask<Void, Void, Void> {
        private NotificationSystemBean notificationSystemBean = null;
        private NotificationDynamicBean notificationDynamicBean = null;
        public boolean markSystemReadAll;
        public TabelSystemControlTask(NotificationDynamicBean notificationDynamicBean, NotificationSystemBean notificationSystemBean) {
            this.notificationSystemBean = notificationSystemBean;
            this.notificationDynamicBean = notificationDynamicBean;
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            if (notificationSystemBean != null) {
                MessageSendUtil.insertData(notificationSystemBean, markSystemReadAll);
            }
            if (notificationDynamicBean != null) {
                MessageSendUtil.insertData(notificationDynamicBean);
            }
            MessageSendUtil.queryMessage();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Background job for dynamic notifications, followed by an unconditional queryMessage.
     */
    public static class TabelDynamicControlTask extends AsyncTask<Void, Void, Void> {
        private NotificationDynamicBean notificationDynamicBean = null;
        public TabelDynamicControlTask(NotificationDynamicBean notificationDynamicBean) {
            this.notificationDynamicBean = notificationDynamicBean;
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            MessageSendUtil.insertData(notificationDynamicBean);
            MessageSendUtil.queryMessage();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Fixed row_id for the single customer service entry in the system table, so later customer
     * service messages update that entry instead of adding new ones.
     */
    private static final String CUSTOM_MESSAGE_ID = "CUSTOM_MESSAGE_ID";
    /**
     * A cached chat entry matches an incoming row when its senderID equals the row's sender, or
     * when its row_id equals the row's sessionId; the first match in snapshot order wins.
     */
    public static void insertData(ChatGetMessageLastReturn chatGetMessageLastReturn, boolean needUpdateTime, PrivateIMSQLListener l) {
        QueryNotiResult queryNotiResult = QueryCommunityLocalMsg.getInst().queryIM(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL, false, 0l);
        IMNotificationJSONCacheTable cacheTable = (IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable);
        //数据库有,更新数据,否则插入数据
        for (Rows commentMessage : chatGetMessageLastReturn.Rows) {
            boolean isInsert = true;
            // Unlike the dynamic overload, a null result or null list here just means every row is
            // inserted.
            if (queryNotiResult != null && queryNotiResult.imList != null && queryNotiResult.imList.size() > 0) {
                for (CommunityNotificationJSONCacheBean listcommunityNotificationJSONCacheBean : queryNotiResult.imList) {
                    if ((commentMessage.sender != null && commentMessage.sender.equals(listcommunityNotificationJSONCacheBean.senderID)) ||
                            (listcommunityNotificationJSONCacheBean != null && commentMessage.sessionId != null && listcommunityNotificationJSONCacheBean.row_id != null && listcommunityNotificationJSONCacheBean.row_id.equals(commentMessage.sessionId))) {
                        CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                        // The cached row_id is kept, so an entry matched by sender alone keeps its
                        // original key even if the incoming sessionId differs.
                        cacheBean.row_id = listcommunityNotificationJSONCacheBean.row_id;
                        cacheBean.unReadCount = commentMessage.unreadNum;
                        cacheBean.json_value = Util.toJSONString(commentMessage);
                        // With needUpdateTime false the entry keeps its cached ServerTime, so an
                        // update then changes the content and unread count without changing the
                        // stored time.
                        cacheBean.ServerTime = needUpdateTime?commentMessage.lastMessageTime:listcommunityNotificationJSONCacheBean.ServerTime;
                        cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                        cacheBean.senderID = commentMessage.sender;
                        cacheTable.updateTable(cacheBean);
                        isInsert = false;
                        break;
                    }
                }
            }
            if (commentMessage!=null&&isInsert) {
                CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                cacheBean.json_value = Util.toJSONString(commentMessage);
                cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                cacheBean.ServerTime = commentMessage.lastMessageTime;
                // A row with no sessionId gets a random UUID key; such rows can later be matched
                // only through their sender.
                cacheBean.row_id = commentMessage.sessionId;
                if (cacheBean.row_id == null)
                    cacheBean.row_id = UUID.randomUUID().toString();
                cacheBean.unReadCount = commentMessage.unreadNum;
                cacheBean.senderID = commentMessage.sender;
                // Rows whose JSON form is null are skipped, and an exception from insert is
                // printed and the loop goes on with the next row.
                if (cacheBean.json_value != null) {
                    try {
                        cacheTable.insert(cacheBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // insertFinish fires once per row, after that row's update or insert; a batch of three
            // rows gives three calls, and an empty batch gives none.
            if (l != null) {
                l.insertFinish();
            }
        }

    }

    /**
     * Sets the unread count to 0 on the first system entry whose row_id equals the given id and
     * stores it back; the cached bean itself is written, so its other fields stay as cached. Any
     * exception, such as from a missing list, is printed and ignored.
     */
    public static void readAllCSMessages(String mCurrentSessionId) {
        QueryNotiResult queryNotiResult = QueryCommunityLocalMsg.getInst().queryMsg(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL, false, 0l);
        SystemNotificationJSONCacheTable systemTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable);
        try {
            for (CommunityNotificationJSONCacheBean listcommunityNotificationJSONCacheBean : queryNotiResult.systemList) {
                if (listcommunityNotificationJSONCacheBean.row_id.equals(mCurrentSessionId)) {
                    listcommunityNotificationJSONCacheBean.unReadCount = 0;
                    systemTable.updateTable(listcommunityNotificationJSONCacheBean);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has two parts: an update-or-insert of the single customer service entry, then one insert per
     * system notification with no lookup against the cache.
     */
    public static void insertData(NotificationSystemBean bean, boolean isRead) {

        QueryNotiResult queryNotiResult = QueryCommunityLocalMsg.getInst().queryMsg(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL, false, 0l);
        SystemNotificationJSONCacheTable systemTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable);
        try {
            // A sender of 0 skips the customer service part. So do an open conversation screen and
            // content carrying this marker; the system notification list is stored all the same.
            if (bean.csMessage != null && bean.csMessage.sender != 0
                    && !(CustomerServiceConversationActivity.currentInstance != null || BaseBeanUtil.UnicodeToUtf(bean.csMessage.lastMessageContent).contains("(,)2(,)"))) {
                // Looked up by CUSTOM_MESSAGE_ID; an insert happens only when no cached system
                // entry has that key.
                boolean isInsert = true;
                for (CommunityNotificationJSONCacheBean listcommunityNotificationJSONCacheBean : queryNotiResult.systemList) {
                    if (listcommunityNotificationJSONCacheBean.row_id.equals(CUSTOM_MESSAGE_ID)) {
                        CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                        cacheBean.row_id = CUSTOM_MESSAGE_ID;
                        cacheBean.unReadCount = bean.csMessage.unreadNum;
                        cacheBean.json_value = Util.toJSONString(bean.csMessage);
                        cacheBean.ServerTime = bean.csMessage.lastMessageTime;
                        // A missing message time is replaced with the current time in
                        // milliseconds, so the stored entry always has a ServerTime.
                        if (cacheBean.ServerTime == null) {
                            cacheBean.ServerTime = new BigDecimal(System.currentTimeMillis());
                        }
                        cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                        systemTable.updateTable(cacheBean);
                        isInsert = false;
                        break;
                    }
                }
                if (isInsert) {
                    CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                    cacheBean.row_id = CUSTOM_MESSAGE_ID;
                    cacheBean.unReadCount = bean.csMessage.unreadNum;
                    cacheBean.json_value = Util.toJSONString(bean.csMessage);
                    cacheBean.ServerTime = bean.csMessage.lastMessageTime;
                    if (cacheBean.ServerTime == null) {
                        cacheBean.ServerTime = new BigDecimal(System.currentTimeMillis());
                    }
                    cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                    systemTable.insert(cacheBean);
                }
            }
            // Each notification is keyed by its messageID and timed by its startTime.
            for (SystemNotification listsystemNotification : bean.systemNotification) {
                CommunityNotificationJSONCacheBean cacheBean = new CommunityNotificationJSONCacheBean();
                cacheBean.row_id = listsystemNotification.messageID;//row_id也就是MessageID
                // With isRead true every notification in this batch is stored with 0 unread,
                // otherwise with 1.
                cacheBean.unReadCount = isRead ? 0 : 1;
                cacheBean.json_value = Util.toJSONString(listsystemNotification);
                cacheBean.ServerTime = listsystemNotification.startTime;
                cacheBean.UID = UserInfoManager.instance().getUserIntId() + "";
                systemTable.insert(cacheBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from whatever thread runs the chat insertData, which is a pool thread when the work
     * was started through insertIMData.
     */
    public interface PrivateIMSQLListener {
        void insertFinish();
    }

    /**
     * Used by every task after its inserts; the query itself is MessageManager's work.
     */
    public static void queryMessage() {
        MessageManager.GetInstance().startQueryMessage();
    }
}
