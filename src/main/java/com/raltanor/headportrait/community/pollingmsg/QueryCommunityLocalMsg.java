/*
 * Reads cached notification rows for the signed-in user from three local database tables
 * (community dynamics, IM and system) and totals their unread counts into a QueryNotiResult. The
 * shared instance from getInst serves the synchronous query methods, which run on the caller's
 * thread; an instance made with a listener runs the four-argument startQuery in an AsyncTask and
 * reports finish, fail or cancel on the main thread. Each query builds a
 * CommunityNotificationQueryParamBean from the type, load-more flag and offset plus the user id,
 * and every path returns null when the stored isLogin flag is false.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.content.Context;
import android.os.AsyncTask;

import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.CommunityNotificationQueryParamBean;
import com.raltanor.headportrait.community.db.IMNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.SystemNotificationJSONCacheTable;
import com.raltanor.headportrait.community.pollingmsg.Bean.QueryNotiResult;
import com.raltanor.headportrait.community.util.CommunityNotificationController;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.Row;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class QueryCommunityLocalMsg {
    /**
     * Only getInst uses this constructor; such an instance has no listener, so it suits the
     * synchronous methods rather than the four-argument startQuery.
     */
    private QueryCommunityLocalMsg() {
    }

    /**
     * Hears a query that runs in the background (the notification history's): finish with what
     * was read, fail when nobody is signed in, cancel when cancelAsyncTask stopped it.
     */
    public interface IQueryLocalMsgListener {
        void finish(QueryNotiResult result);

        void fail();

        void cancel();
    }

    /**
     * Receives the AsyncTask outcome; set only by the public constructor.
     */
    private IQueryLocalMsgListener listener;
    /**
     * Most recent task started; cancelAsyncTask acts on it, so after a second startQuery only the
     * newest task can be cancelled.
     */
    private AsyncTask<Void, Void, QueryNotiResult> task;

    /**
     * A query of one screen's own, answered to listener; inBackground is the older form's flag,
     * and its one caller asks for the background.
     */
    public QueryCommunityLocalMsg(Context context, boolean inBackground, IQueryLocalMsgListener listener) {
        this.listener = listener;
    }

    /**
     * Reads in the background all three tables (allTables) or only the community's dynamic one,
     * the dynamic rows parsed as the notification list shows them, and answers the listener.
     */
    public void startQuery(final CommunityNotificationJSONCacheBean.MsgReadType type, final boolean allTables, final boolean isLoadMore, final long offset) {
        task = new AsyncTask<Void, Void, QueryNotiResult>() {
            @Override
            protected QueryNotiResult doInBackground(Void... params) {
                // Inside the anonymous task, startQuery(type, isLoadMore, offset) resolves to the
                // outer three-argument overload, which reads all three tables; otherwise only the
                // dynamic table is read.
                QueryNotiResult result = allTables ? startQuery(type, isLoadMore, offset) : queryDynamic(type, isLoadMore, offset);
                // Parses each cached row's json_value into a Row and stores it as dynBean, on the
                // worker thread so the main thread receives ready objects. Only list is parsed;
                // imList and systemList keep their raw rows. A null result skips the loop.
                for (int i = 0; result != null && i < result.list.size(); i++) {
                    result.list.get(i).dynBean = CommunityNotificationController.getObject(Row.class, result.list.get(i).json_value);
                }
                return result;
            }

            @Override
            protected void onPostExecute(QueryNotiResult result) {
                // Null comes from a false isLogin flag, a user id of 0, or a caught exception in
                // the all-tables read; each is reported as fail.
                if (result == null) {
                    listener.fail();
                } else {
                    listener.finish(result);
                }
            }

            @Override
            protected void onCancelled() {
                listener.cancel();
            }
        };
        task.execute();
    }

    public void cancelAsyncTask() {
        if (task != null) {
            // Passing true interrupts the worker if it is running; before any startQuery, task is
            // null and nothing happens.
            task.cancel(true);
        }
    }

    /**
     * volatile so the double-checked lock in getInst publishes a fully built instance to other
     * threads.
     */
    private volatile static QueryCommunityLocalMsg queryCommunityLocalMsg;

    /**
     * Lazily creates one shared instance; the inner second null check stops two threads that both
     * passed the first check from each creating one.
     */
    public static QueryCommunityLocalMsg getInst() {
        if (queryCommunityLocalMsg == null) {
            synchronized (QueryCommunityLocalMsg.class) {
                if (queryCommunityLocalMsg == null) {
                    queryCommunityLocalMsg = new QueryCommunityLocalMsg();
                }
            }
        }
        return queryCommunityLocalMsg;
    }

    /**
     * Synchronous all-tables query on the caller's thread; same result as the background path's
     * allTables case before row parsing.
     */
    public QueryNotiResult startQuery(CommunityNotificationJSONCacheBean.MsgReadType type, boolean isLoadMore, long offset) {
        return requestLocalMsgData(type, isLoadMore, offset);
    }


    /**
     * Reads only the system table, filling just systemList and systemUnreadCount. Unlike
     * requestLocalMsgData it has no user-id-0 check, no try/catch, so a database error reaches the
     * caller, and no clamp at zero.
     */
    public QueryNotiResult queryMsg(CommunityNotificationJSONCacheBean.MsgReadType type, boolean isLoadMore, long offset) {
        CommunityNotificationQueryParamBean paramBean = new CommunityNotificationQueryParamBean();
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            String userUID = UserInfoManager.instance().getUserIntId() + "";
            if (userUID != null) {
                paramBean.type = type;
                paramBean.UID = userUID;
                paramBean.isLoadMore = isLoadMore;
                paramBean.offset = offset;
            }


            QueryNotiResult result = new QueryNotiResult();
            result.systemList = new ArrayList<>();
            //系统通知
            SystemNotificationJSONCacheTable systemNotificationJSONCacheTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable);
            List<CommunityNotificationJSONCacheBean> systemList = systemNotificationJSONCacheTable.query(paramBean);

            result.systemList.addAll(systemList);
            result.systemUnreadCount = 0;
            for (CommunityNotificationJSONCacheBean bean : result.systemList) {
                // Sum over rows: unReadCount values 2, 0 and 3 give 5.
                result.systemUnreadCount += bean.unReadCount;
            }
            return result;
        }
        return null;
    }


    /**
     * Same pattern for the IM table, filling only imList and imUnreadCount.
     */
    public QueryNotiResult queryIM(CommunityNotificationJSONCacheBean.MsgReadType type, boolean isLoadMore, long offset) {
        CommunityNotificationQueryParamBean paramBean = new CommunityNotificationQueryParamBean();
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            String userUID = UserInfoManager.instance().getUserIntId() + "";
            if (userUID != null) {
                paramBean.type = type;
                paramBean.UID = userUID;
                paramBean.isLoadMore = isLoadMore;
                paramBean.offset = offset;
            }

            QueryNotiResult result = new QueryNotiResult();
            IMNotificationJSONCacheTable imNotificationJSONCacheTable = (IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable);
            List<CommunityNotificationJSONCacheBean> imList = imNotificationJSONCacheTable.query(paramBean);
            result.imList = new ArrayList<>();
            result.imList.addAll(imList);
            result.imUnreadCount = 0;
            for (CommunityNotificationJSONCacheBean bean : result.imList) {
                result.imUnreadCount += bean.unReadCount;
            }
            return result;
        }
        return null;
    }


    /**
     * Same pattern for the community dynamic table, filling list and count; the background
     * startQuery uses it when allTables is false, then parses each row.
     */
    public QueryNotiResult queryDynamic(CommunityNotificationJSONCacheBean.MsgReadType type, boolean isLoadMore, long offset) {
        CommunityNotificationQueryParamBean paramBean = new CommunityNotificationQueryParamBean();
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            String userUID = UserInfoManager.instance().getUserIntId() + "";
            if (userUID != null) {
                paramBean.type = type;
                paramBean.UID = userUID;
                paramBean.isLoadMore = isLoadMore;
                paramBean.offset = offset;
            }
            QueryNotiResult result = new QueryNotiResult();
            //查询动态
            CommunityNotificationJSONCacheTable communityNotificationJSONCacheTable = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
            List<CommunityNotificationJSONCacheBean> list = communityNotificationJSONCacheTable.query(paramBean);
            result.list = new ArrayList<>();
            result.list.addAll(list);
            result.count = 0;
            for (CommunityNotificationJSONCacheBean bean : result.list) {
                result.count += bean.unReadCount;
            }

            return result;
        }
        return null;
    }


    /**
     * Reads all three tables with one shared param bean, so type, offset and load-more apply alike
     * to each. Every null return also hides the loading UI through hideLoading, and a caught
     * exception discards the partly filled result.
     */
    private QueryNotiResult requestLocalMsgData(CommunityNotificationJSONCacheBean.MsgReadType type, boolean isLoadMore, long offset) {
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            // getUserIntId is called twice: once turned into the string UID for the query, once
            // kept as an int so 0 is rejected before any table is read.
            String userUID = UserInfoManager.instance().getUserIntId() + "";
            int userInt = UserInfoManager.instance().getUserIntId();
            if (userInt == 0) {
                hideLoading();
                return null;
            }
            CommunityNotificationQueryParamBean paramBean = new CommunityNotificationQueryParamBean();
            paramBean.type = type;
            paramBean.UID = userUID;
            paramBean.isLoadMore = isLoadMore;
            paramBean.offset = offset;
            QueryNotiResult result = new QueryNotiResult();
            try {
                //动态
                CommunityNotificationJSONCacheTable communityNotificationJSONCacheTable = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
                List<CommunityNotificationJSONCacheBean> list = communityNotificationJSONCacheTable.query(paramBean);
                result.list = new ArrayList<>();
                result.list.addAll(list);
                result.count = 0;
                for (CommunityNotificationJSONCacheBean bean : result.list) {
                    result.count += bean.unReadCount;
                }

                //查询IM
                IMNotificationJSONCacheTable imNotificationJSONCacheTable = (IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable);
                List<CommunityNotificationJSONCacheBean> imList = imNotificationJSONCacheTable.query(paramBean);
                result.imList = new ArrayList<>();
                result.imList.addAll(imList);
                result.imUnreadCount = 0;
                for (CommunityNotificationJSONCacheBean bean : result.imList) {
                    result.imUnreadCount += bean.unReadCount;
                }

                //查询系统
                SystemNotificationJSONCacheTable systemNotificationJSONCacheTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable);
                List<CommunityNotificationJSONCacheBean> systemList = systemNotificationJSONCacheTable.query(paramBean);
                result.systemList = new ArrayList<>();
                result.systemList.addAll(systemList);
                result.systemUnreadCount = 0;
                for (CommunityNotificationJSONCacheBean bean : result.systemList) {
                    result.systemUnreadCount += bean.unReadCount;
                }
                // Clamps the system total at 0: rows summing to -2 give 0, while 4 stays 4. The
                // other two totals are not clamped.
                result.systemUnreadCount = Math.max(result.systemUnreadCount, 0);

                return result;
            } catch (Exception e) {
                e.printStackTrace();

                // On failure the loading UI is hidden and null returned, which the background path
                // reports as fail.
                hideLoading();
            }
        } else {
            hideLoading();
        }
        return null;
    }

    /**
     * Shared by every early-exit path of requestLocalMsgData to close the loading indicator
     * through UIUtil.
     */
    private static void hideLoading() {
        UIUtil.GetInstance().hideLoading();
    }
}
