/*
 * Shows the notification screen's three lists (community activity, IM chat, system) from locally
 * cached notices. Pulls and the query callback start new fetches, and readLocalMsgs then loads a
 * page from the local database on a worker thread through LoadDataTask. The result goes to the
 * fragment of the mode the screen is showing when the load finishes, and that fragment's adapter
 * gets the rows and the click handlers. Items can be deleted or opened: system notices route to
 * screens by their type code, and comment targets are fetched from the server first. The
 * controller and the screen share mode and unread counts through NotificationActivityListener.
 */
package com.raltanor.headportrait.community.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.customviews.NotificationJump;
import com.raltanor.headportrait.community.activity.AwardDetailActivity;
import com.raltanor.headportrait.community.activity.CommunityNotificationActivity;
import com.raltanor.headportrait.community.activity.CommunityNotificationActivity.NotificationMode;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.adapter.CommunityNotificationContentAdapter;
import com.raltanor.headportrait.community.adapter.EcommerceNotificationContentAdapter;
import com.raltanor.headportrait.community.adapter.SystemNotificationContentAdapter;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool.CommunityDBTable;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean.MsgReadType;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.IMNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.SystemNotificationJSONCacheTable;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;
import com.raltanor.headportrait.community.jacksonbean.jump.CommentBean;
import com.raltanor.headportrait.community.jacksonbean.jump.TopicInfoBean;
import com.raltanor.headportrait.community.pollingmsg.Bean.QueryNotiResult;
import com.raltanor.headportrait.community.pollingmsg.QueryCommunityLocalMsg;
import com.raltanor.headportrait.community.requestsendbean.MessageSendUtil;
import com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterListBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.UserInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage.ChatGetMessage;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage.ChatGetMessageReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.Row;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.SystemNotification;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.HtmlUtils.HtmlActivityType;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the screen, the screen's listener, the one running load and the mode of the last finished
 * load. Callers must pass a CommunityNotificationActivity, because the list fragments are reached
 * through it.
 */
public class CommunityNotificationController {
    /**
     * Used both as the Context for intents and dialogs and to reach the three fragments and their
     * adapters.
     */
    public CommunityNotificationActivity mActivity = null;

    /**
     * Non-null while a load is running; readLocalMsgs starts nothing while it is set, and
     * LoadDataTask.onPostExecute clears it on the main thread.
     */
    private LoadDataTask mLoadDataTask = null;

    /**
     * Mode of the last load that reached its finish callback, null before the first one; comparing
     * it with the new mode decides whether the adapter must be attached again.
     */
    private NotificationMode currentMode = null;

    /**
     * Supplies the selected tab and takes back counts, empty state and pull/load-more completion.
     */
    public NotificationActivityListener mNotificationActivityListener = null;

    public CommunityNotificationController(Activity mActivity, NotificationActivityListener mNotificationActivityListener) {
        // The cast throws ClassCastException for any other Activity, so this controller only works
        // inside the notification screen.
        this.mActivity = (CommunityNotificationActivity) mActivity;
        this.mNotificationActivityListener = mNotificationActivityListener;
    }

    public void initListView() {
    }

    /**
     * Whenever MessageManager finishes a message query while this screen is open, the first page
     * is reloaded from the local cache. New server data reaches the lists through this path; the
     * callback stays registered after the screen closes, and reloading then would mark the newly
     * fetched notices read unseen.
     */
    public void addDataListener() {
        // The callback is registered under the screen's class and runs for every finished query.
        MessageManager.GetInstance().addQueryCallback(CommunityNotificationActivity.class, new MessageManager.OnQueryCallback() {
            @Override
            public void queryFinished(String msg, int unreadcount) {
                // A match reloads from offset 0 as a first-page load, never as load-more.
                if (CommunityNotificationActivity.instance == mActivity)
                    readLocalMsgs(MsgReadType.TAG_READ_ALL_PAGED, false, 0);
            }
        });
    }

    /**
     * Starts a server fetch for the selected tab; the lists change only later, when the local
     * query reloads them through the callback from addDataListener.
     */
    public void onListRefresh() {
        NotificationMode mode = mNotificationActivityListener.getCurrentMode();
        //CommunityActive
        if (mode.equals(NotificationMode.CommunityActive)) {
            // Community activity and IM chat share the same chat-message fetch, called with a null
            // argument.
            loadNewMessage();
            //IMChat
        } else if (mode.equals(NotificationMode.IMChat)) {
            loadNewMessage();
            //System
        } else if (mode.equals(NotificationMode.System)) {
            // System mode alone uses the system-notification request; any other mode value falls
            // through and starts nothing.
            loadSystemNewMessage();
        }
    }

    /**
     * Uses the number of rows already in the current list as the offset of the next page, e.g. 20
     * rows shown gives readLocalMsgs(TAG_READ_ALL_PAGED, true, 20).
     */
    public void onListLoadMore() {
        int count;
        // Chooses by currentMode, the mode of the last finished load, not by the tab the listener
        // reports now; a null currentMode counts as community activity.
        if (currentMode == NotificationMode.IMChat) {
            count = mActivity.chatNotificationFragment.myEcommerceMsgListAdapter.getCount();
        } else if (currentMode == NotificationMode.System) {
            count = mActivity.systemNotificationFragment.mySystemMsgListAdapter.getCount();
        } else {
            count = mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.getCount();
        }
        readLocalMsgs(MsgReadType.TAG_READ_ALL_PAGED, true, count);
    }

    /**
     * Called on tab change: shows the shared loading dialog, which the end of the finish callback
     * hides.
     */
    public void changeLabel() {
        UIUtil.GetInstance().showLoading(mActivity, null);
        if (mNotificationActivityListener.getCurrentMode().equals(NotificationMode.CommunityActive)) {
            // Leaving the community marker hidden until the next load, which sets it again from
            // queryResult.count.
            mNotificationActivityListener.setTitleDynVisiable(false);
        }
        onListRefresh();
    }

    /**
     * Loads one page of cached notices for all modes and shows the list of the mode current at
     * completion; startCount 0 means the first page, any larger value a later page.
     */
    public void readLocalMsgs(final MsgReadType tag_read_or_not, final boolean isLoadMore, final long startCount) {
        // A call made while a load is running is dropped, not queued; a task whose cancel was
        // requested also lets a new one start.
        if (mLoadDataTask == null || mLoadDataTask.isCancelled()) {

            // Hides the empty view up front so it shows again only when this load finds an empty
            // first page.
            mNotificationActivityListener.updateEmptyView(false);
            // The finish callback below is run from doInBackground, so it executes on a pool
            // thread; every adapter or ListView change in it is therefore posted to the list's own
            // thread.
            mLoadDataTask = new LoadDataTask(tag_read_or_not, isLoadMore, startCount, new TaskListener() {
                @Override
                public void finish(final QueryNotiResult queryResult) {
                    if (mNotificationActivityListener != null) {
                        // Both are called so that either a pull-to-refresh or a load-more
                        // indicator is ended, whichever started this load.
                        mNotificationActivityListener.onRefreshFinish();
                        mNotificationActivityListener.onLoadMoreFinish();
                    }
                    if (queryResult == null) {
                        // The query gave nothing, so the screen is told and no list, count or
                        // click handler is touched.
                        mNotificationActivityListener.getLocalDataFailure();
                        return;
                    }
                    // The counts come from the same query for every mode, so the titles stay
                    // current whatever tab is shown; the IM count is also copied into
                    // MessageManager.
                    mNotificationActivityListener.setTitleIMCount(queryResult.imUnreadCount);
                    MessageManager.GetInstance().imUnreadMessage = queryResult.imUnreadCount;
                    mNotificationActivityListener.setTitleSysCount(queryResult.systemUnreadCount);
                    // The community marker is shown exactly when the query reports a count above
                    // zero.
                    if (queryResult.count > 0) {
                        mNotificationActivityListener.setTitleDynVisiable(true);
                    } else {
                        mNotificationActivityListener.setTitleDynVisiable(false);
                    }

                    // The mode is read when the load finishes, not when it started, so switching
                    // tabs during a load shows that tab with these results.
                    final NotificationMode mode = mNotificationActivityListener.getCurrentMode();
                    // b is true when this load targets the same list as the previous one; when it
                    // differs the adapter is attached again before the rows are set.
                    boolean b = (mode == currentMode);
                    currentMode = mode;
                    if (mode == NotificationMode.IMChat) {
                        // The empty view is only for a first page with no rows; an empty later
                        // page leaves the shown rows and the view alone.
                        if (startCount == 0 && queryResult.imList.isEmpty()) {
                            mNotificationActivityListener.updateEmptyView(true);
                        }
                        // Copied into a final local so the posted Runnable can read it.
                        final boolean isSameMode = b;
                        mActivity.chatNotificationFragment.mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSameMode) {
                                    mActivity.chatNotificationFragment.mListView.setAdapter(mActivity.chatNotificationFragment.myEcommerceMsgListAdapter);
                                }
                                // The second setList argument is false for a later page and true
                                // for the first page, following startCount.
                                if (startCount > 0) {
                                    mActivity.chatNotificationFragment.myEcommerceMsgListAdapter.setList(queryResult.imList, false);
                                } else {
                                    mActivity.chatNotificationFragment.myEcommerceMsgListAdapter.setList(queryResult.imList, true);
                                }

                                mActivity.chatNotificationFragment.myEcommerceMsgListAdapter.notifyDataSetChanged();
                            }
                        });
                        // The click handler is set again on every load and captures this load's
                        // queryResult, so unread arithmetic below starts from the count of the
                        // last load.
                        mActivity.chatNotificationFragment.myEcommerceMsgListAdapter.setClickLisener(new EcommerceNotificationContentAdapter.INotificationClickListener() {
                            @Override
                            public void onClick(View v, CommunityNotificationJSONCacheBean bean, int score) {
                                // Looks up the order-info record kept for this sender under the IM
                                // notification type and fills it from the clicked row before
                                // either screen is opened.
                                UserOrderInfo info = UserOrderInfo.getByTypeAndKey(UserOrderInfo.InfoType.im_notification, bean.imBean.sender);
                                info.sessionId = bean.imBean.sessionId;
                                // Subtracts the clicked row's unread count from the total, e.g. 7
                                // unread overall and score 3 leaves 4 on the title and in
                                // MessageManager.
                                mNotificationActivityListener.setTitleIMCount(queryResult.imUnreadCount - score);
                                MessageManager.GetInstance().imUnreadMessage = queryResult.imUnreadCount - score;
                                // sender must be a decimal integer string; anything else makes
                                // parseInt throw NumberFormatException inside the click.
                                info.userInfo.UserId = Integer.parseInt(bean.imBean.sender);
                                // Profile fields are copied only when the cached row carried user
                                // info; otherwise the record keeps what it had.
                                if (bean.imBean.userInfo != null) {
                                    info.userInfo.UserIcon = bean.imBean.userInfo.UserIcon;
                                    info.userInfo.NickName = bean.imBean.userInfo.NickName;
                                    info.userInfo.UserUid = bean.imBean.userInfo.UserUid;
                                }
                                // A row with a URL is turned into a read chat entry and opens a
                                // web page instead of the chat screen.
                                if (bean != null && bean.imBean != null && bean.imBean.url != null && !bean.imBean.url.isEmpty()) {
                                    String url =bean.imBean.url;
                                    MessageManager.GetInstance().checkMessageNow();
                                    // Builds a one-row chat summary with unreadNum 0, the current
                                    // fake server time and the row's URL, and writes it to the IM
                                    // cache so the row is stored as read.
                                    ChatGetMessageLastReturn cgmlr = new ChatGetMessageLastReturn();
                                    Rows rows = new Rows();
                                    UserInfo info1 = new UserInfo();
                                    info1.NickName = info.userInfo.NickName;
                                    info1.UserIcon = info.userInfo.UserIcon;
                                    info1.UserId = info.userInfo.UserId;
                                    info1.UserUid = info.userInfo.UserUid;
                                    rows.unreadNum = 0;
                                    // The content was converted by UnicodeToUtf when the task
                                    // loaded it, so it is converted back with UtfToUnicode before
                                    // being stored.
                                    rows.lastMessageContent = BaseBeanUtil.UtfToUnicode(bean.imBean.lastMessageContent);
                                    rows.sender = "" + info1.UserId;
                                    rows.lastMessageTime = MessageManager.GetInstance().getFakeServerTime();
                                    rows.sessionId = info.sessionId;
                                    rows.userInfo = info1;
                                    rows.url = bean.imBean.url;
                                    cgmlr.Rows.add(rows);
                                    MessageSendUtil.getInst().insertIMData(cgmlr, true, false);
                                    // The return below skips the chat screen, so a URL row opens
                                    // only the web page.
                                    SetUIManager.getinstance().JumpPublicHtmlActivity(mActivity, url, HtmlActivityType.DEFAULT_TITLE_TYPE);
                                    return;
                                }
                                // Rows without a URL open the chat with the sender, passed as a
                                // string extra.
                                Intent intent = new Intent(mActivity, UserServiceActivity.class);
                                intent.putExtra("USER_ID", bean.imBean.sender);
                                mActivity.startActivity(intent);
                            }

                            @Override
                            public void onLongClick(View v, final CommunityNotificationJSONCacheBean bean) {
                                // Works out where the delete dialog is anchored: a row below the
                                // first visible position anchors from its top edge, the first
                                // visible row or one above it from its bottom edge.
                                int top = v.getTop();
                                int bottom = v.getBottom();
                                int fst = mActivity.chatNotificationFragment.mListView.getFirstVisiblePosition();
                                boolean isAbove;
                                int index = mActivity.chatNotificationFragment.myEcommerceMsgListAdapter.getList().indexOf(bean);
                                // Example: first visible position 3 and row index 5 gives isAbove
                                // true and the row's top; index 3 gives isAbove false and its
                                // bottom instead.
                                if (index > fst) {
                                    isAbove = true;
                                } else {
                                    isAbove = false;
                                    top = bottom;
                                }
                                askToDelete(new ICallback() {
                                    @Override
                                    public void confirm() {
                                        // The delete runs on a plain thread, off the main thread,
                                        // because it writes to the database.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                IMNotificationJSONCacheTable imNotificationJSONCacheTable = (IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.IMNotificationTable);
                                                // Removes the row by its database id, then reloads
                                                // the first page; if a load is already running that
                                                // reload is dropped by readLocalMsgs.
                                                imNotificationJSONCacheTable.delete(bean.row_id);
                                                readLocalMsgs(MsgReadType.TAG_READ_ALL_PAGED, false, 0);
                                                // When the deleted row still had unread messages,
                                                // the server gets an unread-by-receiver request for
                                                // this user and that sender; the result is ignored
                                                // either way.
                                                if (bean.unReadCount > 0) {
                                                    ChatGetMessage b = new ChatGetMessage();
                                                    b.receiver = "" + UserInfoManager.instance().getUserIntId();
                                                    b.sender = bean.senderID;
                                                    MCRequestClient.newBuilder().url(NIConstants.ChatGetMessageUnReadByReceiver).setJsonObj("extend", b).listener(new BaseReqListener<ChatGetMessageReturn>() {
                                                        @Override
                                                        public void onFail(ServerErrorTypes types) {

                                                        }

                                                        @Override
                                                        public void onSuccess(ChatGetMessageReturn baseObj) {
                                                        }
                                                    }).build().startRequest();
                                                }
                                            }
                                        }).start();
                                    }
                                }, isAbove, top);

                            }
                        });
                    } else if (mode == NotificationMode.System) {
                        // Same first-page-only empty rule as the IM list, applied to the system
                        // list.
                        if (startCount == 0 && queryResult.systemList.isEmpty()) {
                            mNotificationActivityListener.updateEmptyView(true);
                        }
                        final boolean isSameMode = b;
                        mActivity.systemNotificationFragment.mListView.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!isSameMode) {
                                    mActivity.systemNotificationFragment.mListView.setAdapter(mActivity.systemNotificationFragment.mySystemMsgListAdapter);
                                }
                                if (startCount > 0) {
                                    mActivity.systemNotificationFragment.mySystemMsgListAdapter.setList(queryResult.systemList, false);
                                } else {
                                    mActivity.systemNotificationFragment.mySystemMsgListAdapter.setList(queryResult.systemList, true);
                                }
                                mActivity.systemNotificationFragment.mySystemMsgListAdapter.notifyDataSetChanged();

                            }
                        });
                        // System rows: a click on the avatar image opens the sender's profile,
                        // other clicks are routed by the row's type code.
                        mActivity.systemNotificationFragment.mySystemMsgListAdapter.setClickLisener(new SystemNotificationContentAdapter.INotificationClickListener() {
                            @Override
                            public void onClick(View v, AdapterListBean bean) {
                                //头像点击
                                if (v instanceof CacheCropImageView) {
                                    // Type 13 rows get no profile screen from the avatar; their
                                    // body click goes to customer service below.
                                    if (bean.type != 13) {
                                        Intent intent = new Intent(mActivity, CommunitySpecificUserActivity.class);
                                        // userID must parse as an int, otherwise parseInt throws
                                        // before the profile opens.
                                        intent.putExtra("USER_ID", Integer
                                                .parseInt(bean.userID));
                                        mActivity.startActivity(intent);
                                    }
                                } else {
                                    // Each case only chooses a screen; an unlisted code, or 10 and
                                    // 11, does nothing.
                                    switch (bean.type) {
                                        case 59: {
                                            String url = bean.LinkUrl;
                                            // ActivityMessageType "1" hands the link to an
                                            // external app through ACTION_VIEW; any other value,
                                            // null included, opens the in-app web page.
                                            if ("1".equals(bean.ActivityMessageType)) {
                                                Intent it = new Intent();
                                                it.setAction(Intent.ACTION_VIEW);
                                                it.setData(Uri.parse(url));
                                                mActivity.startActivity(it);
                                            } else {
                                                SetUIManager.getinstance()
                                                        .JumpPublicHtmlActivity(mActivity, url,
                                                                HtmlActivityType.DEFAULT_TITLE_TYPE);
                                            }
                                            break;
                                        }
                                        case 34:
                                        case 35:
                                        case 57: {
                                            SetUIManager.getinstance().entryMyWalletActivity(mActivity);
                                            break;
                                        }
                                        case 10:
                                        case 11: {

                                            break;
                                        }
                                        case 2: {
                                            Intent intent = new Intent(mActivity,
                                                    AwardDetailActivity.class);
                                            intent.putExtra("PARAM_AWARD_UID", bean.AwardUid);
                                            // False is passed so the award screen opens only to
                                            // show details.
                                            intent.putExtra("PARAM_AWARD_DO_GET_AWARD", false);
                                            mActivity.startActivity(intent);
                                            break;
                                        }
                                        case 9: {
                                            // The community jump reads its target from the static
                                            // ParamsItem, so it is replaced with this row's
                                            // language, topic and activity ids before jumping.
                                            NotificationToCommunityContentHelper.ParamsItem = new NotificationToCommunityContentHelper.FullParamsItem(null, false);
                                            NotificationToCommunityContentHelper.ParamsItem.language = bean.Language;
                                            NotificationToCommunityContentHelper.ParamsItem.topicuid = bean.TopicUid;
                                            NotificationToCommunityContentHelper.ParamsItem.activeuid = bean.ActivityUid;
                                            NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterTopic, mActivity);
                                            break;
                                        }
                                        case 41: {
                                            // Jumps without setting ParamsItem, so the jump uses
                                            // whatever the static field already holds.
                                            NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterTopic, mActivity);
                                            break;
                                        }
                                        case 8: {
                                            // "1" opens a product list and "2" a custom product,
                                            // both with the row's link and product id; any other
                                            // value opens the plain product list.
                                            if ("1".equals(bean.ActivityMessageType)) {
                                                EntryActivity.openProductList(mActivity, bean.LinkUrl, bean.LinkProductId);
                                            } else if ("2".equals(bean.ActivityMessageType)) {
                                                EntryActivity.openCustomProduct(mActivity, bean.LinkUrl, bean.LinkProductId);
                                            } else {
                                                EntryActivity.openProductList(mActivity, null, null);
                                            }
                                            break;
                                        }
                                        case 45: {
                                            EntryActivity.enterWithResources(mActivity, false, true, null);
                                            break;
                                        }
                                        case 43: {
                                            EntryActivity.openProductList(mActivity, null, null);
                                            break;
                                        }
                                        case 13: {
                                            UIManager.getInstance().openCustomerService(mActivity, null);
                                            // Marks the customer-service messages of this notice
                                            // read after opening the service screen.
                                            MessageSendUtil.readAllCSMessages(bean.id);
                                            break;
                                        }
                                        case 4:
                                        case 5: {
                                            // The post id is sent to the server to look up the
                                            // comment screen's parameters before it can open.
                                            checkJumpCommentParams(bean.PostUid);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }

                            }

                            @Override
                            public void onLongClick(View v, AdapterListBean bean) {

                            }
                        });
                        // Opening the system tab marks every cached system notice read in the
                        // background, not only the shown page.
                        makeSystemAllRead();
                    } else {
                        // Community list: same empty rule; its rows are first converted by the
                        // adapter's getUseList on this worker thread, and only the result is
                        // posted.
                        if (startCount == 0 && queryResult.list.isEmpty()) {
                            mNotificationActivityListener.updateEmptyView(true);
                        }
                        final ArrayList<AdapterListBean> useList = mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.getUseList(queryResult.list);
                        final boolean isSameMode = b;
                        mActivity.dynamicNotificationFragment.mListView.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!isSameMode) {
                                    mActivity.dynamicNotificationFragment.mListView.setAdapter(mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter);
                                }
                                if (startCount > 0) {
                                    mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.setList(useList, false);
                                } else {
                                    mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.setList(useList, true);
                                }
                                mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.notifyDataSetChanged();

                            }
                        });
                        // Community rows: any click hides the community marker, the avatar opens
                        // the profile, and only types 4 and 5 lead somewhere else.
                        mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.setClickLisener(new CommunityNotificationContentAdapter.INotificationClickListener() {
                            @Override
                            public void onClick(View v, AdapterListBean bean) {
                                mNotificationActivityListener.setTitleDynVisiable(false);
                                if (v instanceof CacheCropImageView) {
                                    Intent intent = new Intent(mActivity, CommunitySpecificUserActivity.class);
                                    // userID must parse as an int, or the click throws
                                    // NumberFormatException.
                                    intent.putExtra("USER_ID", Integer
                                            .parseInt(bean.userID));
                                    mActivity.startActivity(intent);
                                } else {
                                    switch (bean.type) {
                                        case 4:
                                        case 5: {
                                            checkJumpCommentParams(bean.PostUid);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onLongClick(View v, final AdapterListBean bean) {
                                // Same anchoring as the IM list: rows past the first visible
                                // position anchor from their top, the rest from their bottom.
                                int top = v.getTop();
                                int bottom = v.getBottom();
                                int fst = mActivity.dynamicNotificationFragment.mListView.getFirstVisiblePosition();
                                boolean isAbove;
                                int index = mActivity.dynamicNotificationFragment.myCommunityMsgListAdapter.getList().indexOf(bean);
                                if (index > fst) {
                                    isAbove = true;
                                } else {
                                    isAbove = false;
                                    top = bottom;
                                }
                                askToDelete(new ICallback() {
                                    @Override
                                    public void confirm() {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The community table is keyed by the row id of the
                                                // cached bean behind the adapter item.
                                                CommunityNotificationJSONCacheTable communityNotificationJSONCacheTable = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.CommunityNotificationCacheTable);
                                                communityNotificationJSONCacheTable.delete(bean.cacheBean.row_id);
                                                readLocalMsgs(MsgReadType.TAG_READ_ALL_PAGED, false, 0);
                                                // The unread request reads from the cached bean
                                                // here, where the IM list read from the bean itself.
                                                if (bean.cacheBean.unReadCount > 0) {
                                                    ChatGetMessage b = new ChatGetMessage();
                                                    b.receiver = "" + UserInfoManager.instance().getUserIntId();
                                                    b.sender = bean.cacheBean.senderID;
                                                    MCRequestClient.newBuilder().url(NIConstants.ChatGetMessageUnReadByReceiver).setJsonObj("extend", b).listener(new BaseReqListener<ChatGetMessageReturn>() {
                                                        @Override
                                                        public void onFail(ServerErrorTypes types) {

                                                        }

                                                        @Override
                                                        public void onSuccess(ChatGetMessageReturn baseObj) {
                                                        }
                                                    }).build().startRequest();
                                                }
                                            }
                                        }).start();
                                    }
                                }, isAbove, top);
                            }
                        });
                        // Showing the community tab marks the whole community table read in the
                        // background.
                        makeDynAllRead();
                    }
                    // Runs whatever mode was shown, ending the dialog that changeLabel opened; the
                    // failure return above does not reach it.
                    UIUtil.GetInstance().hideLoading();
                    // Load-more indicators are stopped on the list of currentMode, which now
                    // equals the mode just shown, posted like the adapter updates.
                    if (isLoadMore) {
                        if (currentMode == NotificationMode.CommunityActive) {
                            mActivity.dynamicNotificationFragment.mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.dynamicNotificationFragment.mListView.stopLoadMore();
                                }
                            });
                        } else if (currentMode == NotificationMode.IMChat) {
                            mActivity.chatNotificationFragment.mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.chatNotificationFragment.mListView.stopLoadMore();
                                }
                            });
                        } else if (currentMode == NotificationMode.System) {
                            mActivity.systemNotificationFragment.mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.systemNotificationFragment.mListView.stopLoadMore();
                                }
                            });
                        }
                    }
                }
            });
            mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Called by askToDelete only when the user chooses delete in the dialog.
     */
    public interface ICallback {
        void confirm();
    }

    /**
     * At most one delete dialog at a time; a new request dismisses a showing one first.
     */
    private CommunityComplaintDialog complaintOrDeleteDialog;

    /**
     * Shows the delete dialog near a list row: source is the pixel edge the caller picked, and
     * isAbove is forwarded to the dialog.
     */
    private void askToDelete(final ICallback callback, boolean isAbove, int source) {
        if (complaintOrDeleteDialog != null && complaintOrDeleteDialog.isShowing()) {
            complaintOrDeleteDialog.dismiss();
        }
        // Only the delete choice does anything; cancel and complaint are empty.
        complaintOrDeleteDialog = new CommunityComplaintDialog(mActivity,
                CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE,
                R.style.DialogTips_NoBG, isAbove, new CommunityComplaintDialog.ComplaintClickListener() {
            @Override
            public void onCancel() {
                // 点击取消

            }

            @Override
            public void onClickDelete() {
                if (callback != null) callback.confirm();
            }

            @Override
            public void onClickComplaint() {

            }
        });
        complaintOrDeleteDialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after show so they apply to the shown dialog window.
        complaintOrDeleteDialog.show();
        WindowManager.LayoutParams lp = complaintOrDeleteDialog.getWindow().getAttributes();
        lp.height = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_50_dip);
        // Half the screen width, e.g. 540 px on a 1080 px wide screen.
        lp.width = (int) (ScreenConstants.getScreenWidth() * 0.5);
        // Places the dialog half its height below the anchor edge, e.g. source 400 and height 150
        // gives y 475; with TOP gravity y counts from the top of the window.
        lp.y = source + lp.height / 2;
        if (isAbove) {
            lp.y += lp.height - lp.height;
        }
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        complaintOrDeleteDialog.getWindow().setAttributes(lp);
    }

    private MakeDynReadTask mTask;
    private MakeSystemReadTask mMakeSystemReadTask;

    /**
     * Cancels a previous mark-read task that was not cancelled yet, with interruption allowed, and
     * starts a fresh one on the thread pool.
     */
    public void makeDynAllRead() {
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        mTask = new MakeDynReadTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same cancel-and-restart rule as makeDynAllRead, for the system table.
     */
    public void makeSystemAllRead() {
        if (mMakeSystemReadTask != null && !mMakeSystemReadTask.isCancelled()) {
            mMakeSystemReadTask.cancel(true);
        }
        mMakeSystemReadTask = new MakeSystemReadTask();
        mMakeSystemReadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * finish is called from LoadDataTask's worker thread and may receive null when the query
     * fails.
     */
    public interface TaskListener {
        void finish(QueryNotiResult queryResult);
    }

    /**
     * Static, so the task holds no reference to the controller; it only marks every row of the
     * community table read.
     */
    static class MakeDynReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            CommunityNotificationJSONCacheTable communityNotificationJSONCacheTable = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.CommunityNotificationCacheTable);
            communityNotificationJSONCacheTable.markReadedAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Static like MakeDynReadTask; marks every row of the system notification table read.
     */
    static class MakeSystemReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            SystemNotificationJSONCacheTable systemNotificationJSONCacheTable = (SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.SystemNotificationTable);
            systemNotificationJSONCacheTable.markReadedAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Inner class so onPostExecute can clear the controller's mLoadDataTask; the query, JSON
     * parsing and the listener's finish all run in doInBackground.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private MsgReadType tag_read_or_not;
        private boolean isLoadMore;
        private long startCount;
        /**
         * Filled in doInBackground and passed straight to the listener; it can be null.
         */
        private QueryNotiResult queryResult;
        private TaskListener taskListener = null;

        public LoadDataTask(MsgReadType tag_read_or_not, boolean isLoadMore, long startCount, TaskListener taskListener) {
            this.taskListener = taskListener;
            this.tag_read_or_not = tag_read_or_not;
            this.isLoadMore = isLoadMore;
            this.startCount = startCount;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // One query returns the IM, system and community lists together, with the overall
            // counts.
            queryResult = QueryCommunityLocalMsg.getInst().startQuery(tag_read_or_not, isLoadMore, startCount);
            if (queryResult != null && queryResult.imList != null) {
                // An explicit iterator is used so rows can be removed while looping.
                for (Iterator<CommunityNotificationJSONCacheBean> it = queryResult.imList.iterator(); it.hasNext(); ) {
                    CommunityNotificationJSONCacheBean bean = it.next();
                    bean.imBean = getObject(Rows.class, bean.json_value);
                    if (bean.imBean == null) {
                        // A row whose JSON cannot be read is left out of the list.
                        it.remove();
                        continue;
                    }
                    // Converts the stored content back with UnicodeToUtf; the IM click path uses
                    // UtfToUnicode when writing a row back.
                    bean.imBean.lastMessageContent = BaseBeanUtil.UnicodeToUtf(bean.imBean.lastMessageContent);
                }
            }
            if (queryResult != null && queryResult.systemList != null) {
                for (CommunityNotificationJSONCacheBean bean : queryResult.systemList) {
                    // System and community rows are kept even when parsing fails, so sysBean or
                    // dynBean may be null for the adapters.
                    bean.sysBean = getObject(SystemNotification.class, bean.json_value);
                }
            }
            if (queryResult != null && queryResult.list != null) {
                for (CommunityNotificationJSONCacheBean bean : queryResult.list) {
                    bean.dynBean = getObject(Row.class, bean.json_value);
                }
            }
            // Calls the listener before returning, so the whole UI update starts on this pool
            // thread before onPostExecute.
            taskListener.finish(queryResult);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing the field on the main thread is what lets readLocalMsgs start the next
            // load; until then any new request is dropped.
            mLoadDataTask = null;
        }
    }

    /**
     * Parses json into cla and returns null on any exception, so callers check for null.
     */
    public static <T> T getObject(Class<T> cla, String json) {
        T o = null;
        try {
            o = Util.parseObject(json, cla);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Also used for the community tab; refreshed rows arrive later through the query callback.
     */
    public void loadNewMessage() {
        IMNotificationController.loadLastChatMessages(null);
    }

    private void loadSystemNewMessage() {
        // Success writes the fetched system notices into the local cache; failure still starts
        // MessageManager's message query.
        IMNotificationController.getInstance().getSystemNotifications(new IMNotificationController.IMNotiStatusSystemListener() {
            @Override
            public void getMessageListSuccess(NotificationSystemBean messageObj) {
                MessageSendUtil.getInst().insertSystemData(null, messageObj, true);
            }

            @Override
            public void getMessageListFail() {
                MessageManager.GetInstance().startQueryMessage();
            }
        });
    }

    /**
     * The loading dialog can be cancelled by the user, which cancels the request. It is hidden
     * when the request succeeds or fails.
     */
    private void checkJumpCommentParams(String activeuid) {
        // Looks up the topic status, title, topic id and activity id for a post, then opens its
        // comment screen.
        final BaseRequestClient client = MCRequestClient.newBuilder().
                url(NIConstants.community_comment_jump_param_url)
                .addKeyValue("activeuid", activeuid)
                .listener(new BaseReqListener<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean dataObj) {
                        UIUtil.GetInstance().hideLoading();
                        Intent intent = new Intent(mActivity, CommunityTopicCommentActivity.class);
                        intent.putExtra("PARAM_TOPIC_STATUS", dataObj.status);

                        String title = "";
                        // The first title entry is used when there is one; a missing object or an
                        // empty list leaves the title empty.
                        if (dataObj.topicTitle != null && dataObj.topicTitle.title != null && !dataObj.topicTitle.title.isEmpty()) {
                            title = dataObj.topicTitle.title.get(0).text;
                        }
                        intent.putExtra("PARAM_TOPIC_TITEL",title );
                        intent.putExtra("TOPIC_UID", dataObj.topicUID);
                        intent.putExtra("ACTIVE_UID", dataObj.activeUID);
                        intent.putExtra("IS_COMMENT", false);
                        // The id passed in is a post id, and it is sent on as POST_UID with
                        // IS_COMMENT false and the type NORMAL.
                        intent.putExtra("POST_UID", activeuid);
                        intent.putExtra("POST_TYPE", "NORMAL");

                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void onFail(ServerErrorTypes statusCode) {
                        UIUtil.GetInstance().hideLoading();
                    }
                }).build();

        //点击界面取消操作
        UIUtil.GetInstance().showLoading(mActivity, new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                client.cancel();
            }
        });

        client.startRequest();
    }

    /**
     * Looks up a topic by activity id, topic id and language, then opens the finished-topic screen
     * with its share, banner, icon and count data.
     */
    private void checkJumpParams(final String activeuid, final String topiccuid, final String language) {
        // The one-element array gives the cancel listener a final reference to reach the client
        // built below.
        final BaseRequestClient[] client = new BaseRequestClient[1];
        client[0] = MCRequestClient.newBuilder().
                url(NIConstants.data_community_jump_param_url)
                .addKeyValue("activeuid", activeuid)
                .addKeyValue("topicuid", topiccuid)
                .addKeyValue("language", language)
                .listener(new BaseReqListener<TopicInfoBean>() {
                    @Override
                    public void onSuccess(TopicInfoBean topicDetailReturn) {
                        UIUtil.GetInstance().hideLoading();
                        TopicList topicsource = topicDetailReturn.TopicInfo;

                        BannerJson bannerJson = topicsource.getBannerJson();

                        String TAGICO_HOT = topicsource.tagICO_Hot_ANDROID;
                        String PARAM_TAGICO_FIRE_CLICK = topicsource.tagICO_Hot_Praised_ANDROID;
                        String TAGICO_FIRE = topicsource.tagICO_Fire_ANDROID;
                        String topic_Uid = topicsource.getTopicUID();
                        String topic_titel = "";
                        // A title that cannot be read is ignored, leaving the title empty instead
                        // of aborting the jump.
                        try {
                            topic_titel = BaseBeanUtil.getStringFromTitle(topicsource.getTopicTitle().getTitle());
                        } catch (Exception e) {
                        }
                        Intent pIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", topicsource
                                .getWeChatShareIcoPath());
                        bundle.putString("PARAM_SHARE_FB_ICONPATH",
                                topicsource.getFBShareIcoPath());
                        bundle.putString("PARAM_SHARE_FB_TEXT", topicsource.getFBShareText());

                        bundle.putString("PARAM_TOPIC_TITEL", topic_titel);
                        bundle.putString("TOPIC_UID", topic_Uid);
                        bundle.putString("TAGICO_FIRE", TAGICO_FIRE);
                        bundle.putString("PARAM_TAGICO_FIRE_CLICK", PARAM_TAGICO_FIRE_CLICK);
                        bundle.putString("TAGICO_HOT", TAGICO_HOT);

                        bundle.putString("PARAM_BANNER_IMGPATH", topicsource.getBannerPath());
                        // Counts are sent as strings by prefixing an empty string.
                        bundle.putString("TAGICO_FIRE_COUNT",
                                "" + topicsource.getFireCommentCount());
                        bundle.putString("TAGICO_HOT_COUNT", "" + topicsource
                                .getHotPraisedCount());
                        bundle.putString("ACTIVE_UID", topicsource.ActiveUID);

                        bundle.putString("PARAM_SHARE_URL_ONCLOSED", topicsource
                                .getShareURLOnClosed());
                        bundle.putString("PARAM_SHARE_URL_ONGOING", topicsource
                                .getShareURLOnGoing());
                        bundle.putString("PARAM_SHARE_ICONPATH",
                                topicsource.getShareICOPath());
                        bundle.putString("PARAM_SHARE_TEXT", topicsource.getShareText());
                        bundle.putString("PARAM_SHARE_URL_TO_TOUCH", topicsource.DetailURL);
                        // The banner goes in as a Serializable under the key
                        // CommunityTopicActivity defines.
                        bundle.putSerializable(CommunityTopicActivity.SENDTOCONTENACTIVITY, bannerJson);
                        pIntent.putExtras(bundle);
                        pIntent.setClass(mActivity, CommunityTopicsFinishContentActivity.class);

                        mActivity.startActivity(pIntent);
                    }

                    @Override
                    public void onFail(ServerErrorTypes statusCode) {
                        UIUtil.GetInstance().hideLoading();
                    }
                }).build();

        //点击界面取消操作
        UIUtil.GetInstance().showLoading(mActivity, new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                client[0].cancel();
            }
        });

        client[0].startRequest();
    }

    /**
     * Implemented by the screen; the controller asks it for the selected tab and calls the rest
     * from LoadDataTask's worker thread.
     */
    public interface NotificationActivityListener {
        /**
         * Read when a load finishes and on refresh; it picks both the list that is filled and the
         * fetch that runs.
         */
        NotificationMode getCurrentMode();

        void getLocalDataFailure();

        void onLoadMoreFinish();

        void onRefreshFinish();

        void setTitleDynVisiable(boolean visible);

        void setTitleIMCount(int count);

        void setTitleSysCount(int count);

        void updateEmptyView(boolean isEmpty);
    }

}
