/*
 * Runs a customer-service chat screen: on resume it asks IMCustomerController whether service is
 * open, loads the agent's details, and reacts to session-id, queue, history and message callbacks
 * by updating the bubble list through ReplyListAdapter. Session state is shared through the
 * im_customer entry of UserOrderInfo: the session subject holds the session id, the session title
 * holds the assigned customer-service id, and the session note holds the automatic queue reply. A
 * message is first added locally by sendTextMessage, whose millisecond timestamp is handed to the
 * controller as the local id, so the sent and failed callbacks can find the same bubble. Camera
 * and album pictures are copied, uploaded, and then sent as img tags under that same timestamp.
 * onPause clears the list, stops queue polling and unregisters the controller, unless the user
 * only left to pick a picture or an order.
 */
package com.raltanor.headportrait.ecommerce.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.filecache.ImImageFileCache;
import com.raltanor.headportrait.community.util.filecache.OtherFileCache;
import com.raltanor.headportrait.community.util.filecache.SendMessageFileCache;
import com.raltanor.headportrait.ecommerce.customview.SendCommentControl;
import com.raltanor.headportrait.ecommerce.enties.local.AppraisalInfo;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.im.adapter.ReplyListAdapter;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean.ConversationType;
import com.raltanor.headportrait.ecommerce.im.customview.CustomerSendMessageView;
import com.raltanor.headportrait.ecommerce.im.customview.showpiclist.CustomerShowListPicDialog;
import com.raltanor.headportrait.ecommerce.im.customview.showpiclist.ImageListBean;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo.InfoType;
import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCustomerInformation;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIsWorkingBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetSessionIdBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCommitSessionBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCurrentSessionHistoryBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestGetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.util.IMCustomerController;
import com.raltanor.headportrait.ecommerce.im.util.IMCustomerController.SendType;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.request.UpLoadPicRemote;
import com.raltanor.headportrait.share.request.bean.GetPicBeans;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Chat activity for one customer-service session. The static currentInstance exposes the live
 * screen to other code while it exists, and onDestroy clears it again.
 */
public class CustomerServiceConversationActivity extends BaseActivity {
    private ReplyListAdapter adapter = null;
    private XListViewWithImage listView = null;
    private CustomerSendMessageView messageInputView;
    /**
     * Set by onWorkingStatus from the server's open flag. Close and back only offer the exit
     * dialog while it is true, and the analytics status is "OffWork" whenever it is false.
     */
    private boolean isWorking = false;
    /**
     * Guards against committing a rating twice. onCommitClick clears it before calling
     * commitSession, and only onSessionId or onCommitSessionFailed set it back to true.
     */
    private boolean commitEnabled = true;

    private IMCustomerController imController = null;
    private OtherFileCache cameraFileCache = null;
    private ImImageFileCache imageFileCache = null;
    private SendCommentControl sendCommentControl = null;
    /**
     * Holds the picture Uris that the camera or album result hands to SendCommentControl. The
     * album branch replaces this object with the one stored in ActivityController.
     */
    private AppraisalInfo appraisalInfo = new AppraisalInfo();
    /**
     * Static reference to the running screen. It is set in onCreate and set back to null in
     * onDestroy, so it is null whenever no instance is alive.
     */
    public static CustomerServiceConversationActivity currentInstance;
    /**
     * Dark overlay shown behind the rating panel. Tapping it, pressing close or back, or choosing
     * to stay in the exit dialog hides the panel and the overlay together.
     */
    private ImageView maskLayer = null;
    private View emptyView = null;

    /**
     * Shows the queue position. The queue callbacks hide it, and every place that hides it also
     * calls stopEnterQueue.
     */
    private TextView queueCountView = null;
    public TextView closeButton;

    /**
     * While false, onPause keeps the loaded conversation instead of clearing it, and onResume only
     * resets the flag to true instead of asking whether service is open. The album, camera and
     * order buttons set it to false before launching their screens, and onActivityResult sets it
     * back to true for those three request codes.
     */
    private boolean shouldRefreshOnResume = true;
    /**
     * Index of the selected exit-dialog item. It starts at 1 so the second item is preselected,
     * and it keeps the last pick across later dialogs.
     */
    private int exitChoice = 1;

    /**
     * Order matters here: findViews must run first because initIMController attaches the adapter
     * to listView. initIMController must run before initListeners, which registers a click
     * listener on that adapter and reads closeButton, found in findViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_customer_service_conversation_layout);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        // Published before the views and controller exist, so other code reading currentInstance
        // during onCreate sees a half-built screen.
        currentInstance = this;
        findViews();
        initIMController();
        initListeners();

        Print.e("jdoe", "jdoe", "-----------onCreate-----------");

        MessageManager.GetInstance().checkMessageNow();
    }

    /**
     * Restores the cached session entry, creates the adapter and the image cache, and registers
     * the controller listener. That listener turns every server result into changes to the shared
     * UserOrderInfo entry, the list or the queue label.
     */
    private void initIMController() {
        //本地会话的缓存和获取
        if (UserOrderInfo.getByType(InfoType.im_customer).getOrderInfo() != null) {
            // The order info is read before the reset and written back onto the reset entry. As a
            // result, a previously chosen order survives while all other im_customer fields start
            // fresh.
            BaseOrderInfo orderInfo = UserOrderInfo.getByType(InfoType.im_customer).getOrderInfo();
            UserOrderInfo.resetByType(InfoType.im_customer).setOrderInfo(orderInfo);
        } else {
            UserOrderInfo.resetByType(InfoType.im_customer);
        }
        //初始化图片获取
        imageFileCache = new ImImageFileCache(this);
        //初始化会话列表
        adapter = new ReplyListAdapter(this);
        listView.setAdapter(adapter);
        // When no appraisal info was stored by the picker, the local appraisalInfo gets an empty
        // Uri list. The camera branch of onActivityResult clears and fills that list, so it must
        // not be null.
        if (ActivityController.GetInstance().getAppraisalInfo() == null) {
            ArrayList<Uri> alUri = new ArrayList<>();
            appraisalInfo.setAlUri(alUri);
        }
        //初始化服务器监听
        imController = new IMCustomerController(this, new IMCustomerController.IMStatusListener() {
            // Stores the agent's details in the shared entry: name goes to the session tag, photo
            // to the session code, and the queue auto-response to the session note. The note is
            // what sendTextMessage shows as an automatic reply while no agent is assigned. The
            // input bar, disabled in findViews, becomes usable only here.
            @Override
            public void onCustomerInfo(GetCustomerInformation result) {
                UserOrderInfo.getByType(InfoType.im_customer).setSessionTag(result.name);
                UserOrderInfo.getByType(InfoType.im_customer).setSessionCode(result.photo);
                UserOrderInfo.getByType(InfoType.im_customer).setSessionNote(result.queueAutoResponse);
                messageInputView.setClickAble(true);
            }

            // Clears the sending state of the bubble whose timestamp equals bean.localId. This is
            // done in two passes: first on the holders of the rows on screen, so the spinner
            // disappears at once, then on the adapter's beans, so a recycled or redrawn row also
            // shows the sent state. For example, a send started at 1234 only matches a holder and
            // a bean whose timestamp is 1234.
            @Override
            public void onMessageSent(final ConversationBean bean) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        Print.e("sendPic", "sendPic", listView.getCount() + "begin===========" + bean.localId);
                        // The loop runs up to getCount, but getChildAt only returns views for rows
                        // currently laid out. The null check skips the indexes past the visible
                        // rows.
                        for (int i = 0; i < listView.getCount(); i++) {
                            View view = listView.getChildAt(i);
                            Print.e("sendPic", "sendPic", "uncheck");
                            if (view != null && view.getTag() != null
                                    && view.getTag() instanceof ReplyListAdapter.ViewRequestHolder) {
                                ReplyListAdapter.ViewRequestHolder holder = (ReplyListAdapter.ViewRequestHolder) view.getTag();
                                Print.e("sendPic", "sendPic", "check" + holder.timestamp);
                                if (holder.timestamp == bean.localId) {
                                    Print.e("sendPic", "sendPic", "set" + bean.localId);
                                    holder.progressBar.setVisibility(View.INVISIBLE);
                                    holder.conversation.sending = false;
                                    holder.conversation.sendFailed = false;
                                }
                            }
                        }
                        List<ConversationBean> beans = adapter.getConversations();
                        if (beans != null && beans.size() > 0) {
                            for (ConversationBean listBean : beans) {
                                if (listBean.sendTime == bean.localId) {
                                    listBean.sending = false;
                                    listBean.sendFailed = false;
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onMessageSendFailed(final ConversationBean bean, final String content, final SendType sendType) {
                // Marks the bubble as failed and arms the retry icon. The retry reuses
                // bean.localId, so the next success or failure callback finds this same bubble
                // again.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same two-pass search as onMessageSent: first the visible holders, then
                        // the adapter beans. Here the bubble is also left with the retry icon
                        // showing.
                        for (int i = 0; i < listView.getCount(); i++) {
                            View view = listView.getChildAt(i);
                            if (view != null && view.getTag() instanceof ReplyListAdapter.ViewRequestHolder) {
                                ReplyListAdapter.ViewRequestHolder holder = (ReplyListAdapter.ViewRequestHolder) view.getTag();
                                if (holder.timestamp == bean.localId) {
                                    holder.conversation.sending = false;
                                    holder.conversation.sendFailed = true;
                                    holder.progressBar.setVisibility(View.INVISIBLE);
                                    holder.progressImage.setVisibility(View.VISIBLE);
                                    // Retrying shows the spinner again and resends under the same
                                    // localId. Text is taken from the holder's conversation
                                    // content, while a picture resends the captured content
                                    // string, which is the server img tag.
                                    holder.progressImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            holder.conversation.sending = true;
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.progressImage.setVisibility(View.INVISIBLE);
                                            switch (sendType) {
                                                case text:
                                                    imController.sendTextMessage(holder.conversation.content, bean.localId, null);
                                                    break;
                                                case pic:
                                                    imController.sendPicMessage(content, bean.localId);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // The beans are updated too, so the failed state survives when the row is
                        // redrawn from the adapter.
                        List<ConversationBean> beans = adapter.getConversations();
                        for (ConversationBean listBean : beans) {
                            if (listBean.sendTime == bean.localId) {
                                listBean.sending = false;
                                listBean.sendFailed = true;
                            }
                        }
                    }
                });
            }

            // Handles pushed messages. An empty or null list is ignored. The sender of the last
            // bean becomes the session title, and therefore the assigned agent id.
            @Override
            public void onMessagesLoaded(final List<ConversationBean> beans) {
                if (beans == null || beans.size() == 0) {
                    return;
                }
                String sessionId;
                UserOrderInfo.getByType(InfoType.im_customer).setSessionTitle(beans.get(beans.size() - 1).senderId);
                // Each bean's extra.cmd is checked, but only for the current session id. "assess"
                // opens the rating panel with the overlay, "customer_service_close" ends the
                // screen, and "refresh_customer_service" replaces the agent id with that bean's
                // sender. The checks use contains, so any cmd containing one of these words
                // triggers its branch.
                for (ConversationBean bean : beans) {
                    if (bean.extra != null && bean.extra.cmd.contains("assess") &&
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals(bean.sessionId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideInputMethod();
                                messageInputView.showAssessView();
                                maskLayer.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (bean.extra != null && bean.extra.cmd.contains("customer_service_close") &&
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals(bean.sessionId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideInputMethod();
                                finish();
                            }
                        });
                    } else if (bean.extra != null && bean.extra.cmd.contains("refresh_customer_service") &&
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals(bean.sessionId)) {
                        UserOrderInfo.getByType(InfoType.im_customer).setSessionTitle(bean.senderId);

                    }
                }
                // A message in the current session means the user is no longer waiting. The check
                // looks at the first bean only, then hides the queue label and stops queue
                // polling.
                if ((sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject()) != null &&
                        sessionId.equals(beans.get(0).sessionId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.GONE);
                            imController.stopEnterQueue();
                        }
                    });
                }

                // Appends the new beans at the end of the list and scrolls down.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addConversations(beans);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(listView.getBottom());
                    }
                });
            }

            // Stores the session id and allows committing again. For a new session, any old agent
            // id is cleared, messages are loaded and the user enters the queue with their id and
            // nickname. For an existing session, a non-empty customServiceId is restored as the
            // agent and "get_online" is sent. Queue-count polling then starts, and the first 20
            // history records are requested.
            @Override
            public void onSessionId(GetSessionIdBean getSessionIdBean) {
                commitEnabled = true;
                UserOrderInfo.getByType(InfoType.im_customer).setSessionSubject(getSessionIdBean.sessionId);
                if (getSessionIdBean.isNew) {
                    UserOrderInfo.getByType(InfoType.im_customer).setSessionTitle(null);
                    imController.loadMessages();

                    RequestEnterQueueBean bean = new RequestEnterQueueBean();
                    bean.userId = UserInfoManager.instance().getUserIntId() + "";
                    bean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                    // The nickname is converted with UtfToUnicode before it is placed in the
                    // enter-queue request.
                    bean.userName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(InfoType.im_customer).getUserNickName());
                    imController.enterQueue(bean);
                } else {
                    if (
                            getSessionIdBean.customServiceId != null &&
                                    !getSessionIdBean.customServiceId.isEmpty()
                            ) {
                        UserOrderInfo.getByType(InfoType.im_customer).setSessionTitle(getSessionIdBean.customServiceId);
                        imController.sendInstruction("get_online", null);
                    }
                    RequestGetQueueCountBean bean = new RequestGetQueueCountBean();
                    bean.userId = UserInfoManager.instance().getUserIntId() + "";
                    bean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                    imController.startQueueCount(bean);

                    RequestCurrentSessionHistoryBean reqBean = new RequestCurrentSessionHistoryBean();
                    reqBean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                    reqBean.pageRecordNum = 20;
                    reqBean.userId = UserInfoManager.instance().getUserIntId() + "";
                    imController.loadSessionHistory(reqBean);
                }
            }

            // Always stops the pull-to-refresh header first, even when the page is empty, so the
            // spinner never stays on.
            @Override
            public void onSessionHistory(final List<ConversationBean> beans) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshing(true);
                        if (beans == null || beans.size() == 0) {
                            return;
                        }

                        String sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                        for (ConversationBean bean : beans) {
                            // Messages sent by the current user become Request bubbles and
                            // everything else becomes Reply. For example, with user id 42, a bean
                            // whose senderId is "42" is shown as the user's own message.
                            if (bean.senderId.equals(UserInfoManager.instance().getUserIntId() + "")) {
                                bean.type = ConversationBean.ConversationType.Request;
                            } else {
                                bean.type = ConversationBean.ConversationType.Reply;
                            }
                            // Any history message in the current session ends the queue display,
                            // but only when the label is still visible. This avoids repeated calls
                            // to stopEnterQueue.
                            if (sessionId != null &&
                                    sessionId.equals(bean.sessionId)) {
                                if (queueCountView.getVisibility() == View.VISIBLE) {
                                    queueCountView.setVisibility(View.GONE);
                                    imController.stopEnterQueue();
                                }
                            }
                        }

                        // skip the page if its first message is already in the list
                        boolean isContain = false;
                        if (adapter != null && adapter.getConversations() != null &&
                                adapter.getConversations().size() > 0) {
                            for (ConversationBean bean : adapter.getConversations()) {
                                if (bean.messageId != null && beans.get(0).messageId != null &&
                                        bean.messageId.equals(beans.get(0).messageId)) {
                                    isContain = true;
                                    break;
                                }
                            }
                        }

                        // A history page is older than what is already shown, so it is inserted at
                        // index 0, above the existing messages.
                        if (!isContain) {
                            adapter.insertConversations(0, beans);
                            adapter.notifyDataSetChanged();
                            listView.setSelection(listView.getBottom());
                        }
                    }
                });
            }

            // Stores the opening and closing times in the shared entry. When service is open, it
            // marks the entry as loaded, requests the agent details, which lead to onCustomerInfo,
            // and hides the empty view. When service is closed, it opens the leave-message screen
            // and finishes this one.
            @Override
            public void onWorkingStatus(final GetIsWorkingBean workingBean) {
                UserOrderInfo.getByType(InfoType.im_customer).setSessionStatus(workingBean.openTime);
                UserOrderInfo.getByType(InfoType.im_customer).setSessionSource(workingBean.closeTime);
                if (workingBean.isOpen) {
                    isWorking = true;
                    UserOrderInfo.getByType(InfoType.im_customer).setDetailLoaded(isWorking);
                    imController.loadCustomerInformation();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    isWorking = false;
                    UserOrderInfo.getByType(InfoType.im_customer).setDetailLoaded(isWorking);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SetUIManager.getinstance().entryLeaveMessageActivity(CustomerServiceConversationActivity.this.context);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onIpAddress(GetIpAddressBean getIpAddressBean) {

            }

            // Hides the queue label and stops polling on the UI thread. It then hides the keyboard
            // and finishes, without waiting for that posted work to run.
            public void onQueueClosed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queueCountView.setVisibility(View.GONE);
                        imController.stopEnterQueue();
                    }
                });
                hideInputMethod();
                finish();
            }

            public void onConnected() {

            }

            // Cases, checked in order. With Code 20 and Waiting 0, the "nearest" text is shown.
            // With Code 20 and Waiting above 0, the count is formatted into the count text, so
            // Waiting 3 fills 3 into it. Code 44 hides the label and stops polling. With Code 20
            // and a negative Waiting, the session remark is shown. Any other code leaves the label
            // unchanged.
            @Override
            public void onQueueCount(final GetQueueCountBean getQueueCountBean) {
                if (getQueueCountBean.Waiting >= 0 && getQueueCountBean.Code == 20) {
                    if (getQueueCountBean.Waiting == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                queueCountView.setVisibility(View.VISIBLE);
                                String queueCountDesc = CustomerServiceConversationActivity.this.getResources().getString(R.string.im_conversion_queue_nearst);
                                queueCountView.setText(queueCountDesc);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                queueCountView.setVisibility(View.VISIBLE);
                                String queueCountDesc = CustomerServiceConversationActivity.this.getResources().getString(R.string.im_conversion_queue_count);
                                queueCountView.setText(
                                        String.format(queueCountDesc, getQueueCountBean.Waiting)
                                );
                            }
                        });
                    }
                } else if (getQueueCountBean.Code == 44) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.GONE);
                            imController.stopEnterQueue();
                        }
                    });
                } else if (getQueueCountBean.Waiting < 0 &&
                        getQueueCountBean.Code == 20) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.VISIBLE);
                            queueCountView.setText(UserOrderInfo.getByType(InfoType.im_customer).getSessionRemark());
                        }
                    });

                }
            }

            // A null result is ignored. When Code is 20, the label shows the nearest or counted
            // text in the same way as onQueueCount, then queue-count polling starts and the first
            // 20 history records are requested. Any other code hides the label and stops queue
            // polling.
            @Override
            public void onEnterQueue(final GetEnterQueueBean enterQueueBean) {
                if (enterQueueBean == null) {
                    return;
                }

                if (enterQueueBean.Code == 20) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.VISIBLE);
                            // This code already runs on the UI thread, so the nested runOnUiThread
                            // calls run their text updates immediately.
                            if (enterQueueBean.Waiting == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        queueCountView.setVisibility(View.VISIBLE);
                                        String queueCountDesc = CustomerServiceConversationActivity.this.getResources().getString(R.string.im_conversion_queue_nearst);
                                        queueCountView.setText(queueCountDesc);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        queueCountView.setVisibility(View.VISIBLE);
                                        String queueCountDesc = CustomerServiceConversationActivity.this.getResources().getString(R.string.im_conversion_queue_count);
                                        queueCountView.setText(
                                                String.format(queueCountDesc, enterQueueBean.Waiting)
                                        );
                                    }
                                });

                            }
                            RequestGetQueueCountBean bean = new RequestGetQueueCountBean();
                            bean.userId = UserInfoManager.instance().getUserIntId() + "";
                            bean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                            imController.startQueueCount(bean);


                            RequestCurrentSessionHistoryBean reqBean = new RequestCurrentSessionHistoryBean();
                            reqBean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                            reqBean.pageRecordNum = 20;
                            reqBean.userId = UserInfoManager.instance().getUserIntId() + "";
                            imController.loadSessionHistory(reqBean);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.GONE);
                            imController.stopEnterQueue();
                        }
                    });
                }
            }

            // After the rating is accepted, a "user_close" text with local id 0 and instruction
            // "user_close" is sent through the controller. No local bubble is added for it. A
            // thank-you toast is shown and the screen closes.
            @Override
            public void onCommitSession() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imController.sendTextMessage("user_close", 0L, "user_close");
                        new SystemBlackToast(context, getResources().getString(R.string.im_conversion_thanksforrating), Toast.LENGTH_SHORT);
                        hideInputMethod();
                        finish();
                    }
                });
            }

            // Re-enables committing before closing, so a later screen starts with commits allowed.
            @Override
            public void onCommitSessionFailed() {
                commitEnabled = true;
                hideInputMethod();
                finish();
            }

            // Failing to load history ends the screen, after stopping the refresh header and
            // hiding the keyboard.
            @Override
            public void onSessionHistoryFailed() {
                stopRefreshing(true);
                hideInputMethod();
                finish();
            }

            public void onRefreshFinished() {
                stopRefreshing(true);
            }

            // Failing to get a session id, the working status or the agent details ends the screen
            // in the same way: hide the keyboard, then finish.
            @Override
            public void onSessionIdFailed() {
                hideInputMethod();
                finish();
            }

            @Override
            public void onWorkingFailed() {
                hideInputMethod();
                finish();
            }

            @Override
            public void onCustomerInfoFailed() {
                hideInputMethod();
                finish();
            }
        });

    }


    /**
     * Each input-bar action and the close button first log the same analytics event twice, through
     * MCEventManager and Util.onEvent. The status is "OffWork" when service is closed, "Dialog"
     * when a non-empty session id exists, and "Wait" otherwise. The action itself runs after that.
     */
    private void initListeners() {
        messageInputView.setOnItemClickListener(new CustomerSendMessageView.CustomTextTipsClickListener() {
            @Override
            public void onSendClick(String currentText) {
                if (!isWorking) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Send, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "OffWork");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Send", "click");
                    map.put("CurrentStatus", "OffWork");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Send", map);
                } else if (UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject() != null &&
                        !UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals("")) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Send, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Dialog");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Send", "click");
                    map.put("CurrentStatus", "Dialog");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Send", map);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Send, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Wait");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Send", "click");
                    map.put("CurrentStatus", "Wait");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Send", map);
                }
                // The local bubble is created first and its timestamp is passed as the local id.
                // The sent and failed callbacks match on it, so this pairing must be kept when the
                // send path is changed.
                long currentTime = CustomerServiceConversationActivity.this.sendTextMessage(messageInputView.getEditText(), null);
                imController.sendTextMessage(messageInputView.getEditText(), currentTime, null);
                messageInputView.clearEditText();
            }

            @Override
            public void onAlbumClick() {
                if (!isWorking) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Album, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "OffWork");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Album", "click");
                    map.put("CurrentStatus", "OffWork");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Album", map);
                } else if (UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject() != null &&
                        !UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals("")) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Album, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Dialog");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Album", "click");
                    map.put("CurrentStatus", "Dialog");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Album", map);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Album, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Wait");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Album", "click");
                    map.put("CurrentStatus", "Wait");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Album", map);
                }
                // Clearing the stored appraisal info ensures that the album result read in
                // onActivityResult holds only the new picks. "get_offline" with "enter_album" is
                // paired with the "get_online" sent for request code 100003.
                ActivityController.GetInstance().clearAppraisalInfo();
                Intent intent = new Intent();
                imController.sendInstruction("get_offline", "enter_album");
                intent.setClass(CustomerServiceConversationActivity.this, ShowAllPicActivity.class);
                CustomerServiceConversationActivity.this
                        .startActivityForResult(intent, 100003);
                shouldRefreshOnResume = false;
            }

            @Override
            public void onCameraClick() {
                if (!isWorking) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Camera, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "OffWork");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Camera", "click");
                    map.put("CurrentStatus", "OffWork");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Camera", map);
                } else if (UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject() != null &&
                        !UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals("")) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Camera, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Dialog");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Camera", "click");
                    map.put("CurrentStatus", "Dialog");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Camera", map);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Camera, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Wait");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Camera", "click");
                    map.put("CurrentStatus", "Wait");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Camera", map);
                }
                // Camera flow: announce "enter_camera" offline, clear the stored picks, keep the
                // list through onPause, then launch the camera with request code 100000.
                imController.sendInstruction("get_offline", "enter_camera");
                ActivityController.GetInstance().clearAppraisalInfo();
                shouldRefreshOnResume = false;
                openCamera();
            }

            @Override
            public void onOrderClick() {
                if (!isWorking) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Order, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "OffWork");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Order", "click");
                    map.put("CurrentStatus", "OffWork");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Order", map);
                } else if (UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject() != null &&
                        !UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals("")) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Order, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Dialog");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Order", "click");
                    map.put("CurrentStatus", "Dialog");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Order", map);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Order, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Wait");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Order", "click");
                    map.put("CurrentStatus", "Wait");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Order", map);
                }
                // Order picker flow under request code 100002. onActivityResult sends the chosen
                // order as a text message and announces "get_online" again.
                imController.sendInstruction("get_offline", "enter_orderlist");
                Intent intent = new Intent();
                intent.setClass(CustomerServiceConversationActivity.this, CustomerServiceOrderListActivity.class);
                CustomerServiceConversationActivity.this
                        .startActivityForResult(intent, 100002);
                shouldRefreshOnResume = false;
            }

            // Fills the rating request with the user id, the session id and the agent id taken
            // from the session title. When a commit is already in flight, the request is dropped.
            // Otherwise the guard is closed and the request is sent.
            @Override
            public void onCommitClick(RequestCommitSessionBean bean) {
                if (!isWorking) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Commit, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), bean.gainedStars, "OffWork");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Commit", "click");
                    map.put("CurrentStatus", "OffWork");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Commit", map);
                } else if (UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject() != null &&
                        !UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals("")) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Commit, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), bean.gainedStars, "Dialog");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Commit", "click");
                    map.put("CurrentStatus", "Dialog");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Commit", map);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Commit, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), bean.gainedStars, "Wait");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Commit", "click");
                    map.put("CurrentStatus", "Wait");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Commit", map);
                }
                bean.userId = UserInfoManager.instance().getUserIntId() + "";
                bean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
                bean.customServiceId = UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle();
                if (!commitEnabled) {
                    return;
                } else {
                    commitEnabled = false;
                    imController.commitSession(bean);
                }
            }

            @Override
            public void onEditTextClick() {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(listView.getBottom());
                    }
                }, 100);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Ends the screen at once unless an agent is assigned and service is open. An agent
            // counts as assigned when the title is non-null, non-empty and not the literal string
            // "null". With an agent assigned, an open rating panel is closed first, and otherwise
            // the exit dialog is offered.
            @Override
            public void onClick(View view) {
                hideInputMethod();
                if (!isWorking) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Close, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "OffWork");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Close", "click");
                    map.put("CurrentStatus", "OffWork");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Close", map);
                } else if (UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject() != null &&
                        !UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject().equals("")) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Close, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Dialog");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Close", "click");
                    map.put("CurrentStatus", "Dialog");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Close", map);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Close, UserInfoManager.instance().getUserIntId() + "",
                            UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject(), "Wait");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CustomerService_Btn_Close", "click");
                    map.put("CurrentStatus", "Wait");
                    Util.onEvent(CustomerServiceConversationActivity.this, "event_im", "CustomerService_Btn_Close", map);
                }

                if (!(UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle() != null
                        && !UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle().isEmpty()
                        && !UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle().equals("null")
                        && isWorking)) {
                    finish();
                } else {
                    if (messageInputView.isAssessViewShowing()) {
                        messageInputView.hideAssessView();
                        maskLayer.setVisibility(View.INVISIBLE);
                    } else {
                        showExitDialog();
                    }
                }
            }
        });
        adapter.setClickListener(new ReplyListAdapter.IClickListener() {
            // Opens the tapped image inside a full-screen gallery dialog at the chosen index. The
            // window is pinned to the bottom, and its size is set after show: full screen width,
            // and screen height minus the status bar.
            @Override
            public void onImageClick(View view, ArrayList<ImageListBean> imageListBeans, int imageIndex) {
                CustomerShowListPicDialog customerShowListPicDialog = new CustomerShowListPicDialog(context, R.style.DialogTips_Black, imageListBeans, imageIndex);
                customerShowListPicDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                customerShowListPicDialog.show();
                WindowManager.LayoutParams l = customerShowListPicDialog.getWindow().getAttributes();
                l.width = ScreenConstants.getScreenWidth();
                l.height = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(context);
                customerShowListPicDialog.getWindow().setAttributes(l);
                customerShowListPicDialog.getWindow().setWindowAnimations(R.style.community_big_image_show);
            }
        });

        // Touching the list hides the keyboard. The listener returns false, so the list still
        // receives the touch and scrolls.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();

                return false;
            }
        });
    }

    /**
     * Same rule as the close button: without an assigned agent or while service is closed the
     * screen simply finishes. Otherwise an open rating panel is closed first, and if none is open,
     * the exit dialog is shown.
     */
    @Override
    public void onBackPressed() {
        hideInputMethod();
        if (UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle() != null
                && !UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle().isEmpty()
                && !UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle().equals("null")
                && isWorking) {
            if (messageInputView.isAssessViewShowing()) {
                messageInputView.hideAssessView();
                maskLayer.setVisibility(View.INVISIBLE);
            } else {
                showExitDialog();
            }
        } else {
            finish();
        }
    }

    /**
     * Looks up the views and wires list refresh and the overlay. The input bar starts disabled
     * until onCustomerInfo arrives. closeButton is found here, so initListeners can only set its
     * listener afterwards.
     */
    private void findViews() {
        maskLayer = (ImageView) findViewById(R.id.e_ecommerce_customer_service_blacelayer);
        messageInputView = (CustomerSendMessageView) findViewById(R.id.e_ecommerce_customer_service_textbar);
        messageInputView.setClickAble(false);
        listView = (XListViewWithImage) findViewById(R.id.e_ecommerce_customer_service_conversation_listview);
        emptyView = findViewById(R.id.empty_view);
        // Only the pull-down header is active. It loads older history, while load-more at the
        // bottom is turned off.
        listView.setPullLoadEnable(false);
        maskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageInputView.isAssessViewShowing()) {
                    messageInputView.hideAssessView();
                    maskLayer.setVisibility(View.INVISIBLE);
                }
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Requests the next older page of 20, anchored on the messageId of the top
                // message. When the list is empty, no id is set. This request carries no session
                // id, unlike the ones built in onSessionId and onEnterQueue.
                RequestCurrentSessionHistoryBean bean = new RequestCurrentSessionHistoryBean();
                if (adapter != null && adapter.getConversations() != null &&
                        adapter.getConversations().size() > 0) {
                    bean.id = adapter.getConversations().get(0).messageId;
                }
                bean.pageRecordNum = 20;
                bean.userId = UserInfoManager.instance().getUserIntId() + "";
                imController.loadSessionHistory(bean);
            }

            @Override
            public void onLoadMore() {

            }

        });
        listView.setNeedShowMore(false);
        closeButton = (TextView) findViewById(R.id.e_ecommerce_close_conversation);
        queueCountView = (TextView) findViewById(R.id.e_ecommerce_customer_service_conversation_queue_count);
    }

    /**
     * Posts stopRefresh to the UI thread, so it can be called from controller callbacks. Every
     * caller in this class passes true.
     */
    private void stopRefreshing(final boolean isHeadRefresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(isHeadRefresh);
            }
        });
    }


    /**
     * Marks the bubble with this timestamp as no longer sending and failed.
     */
    private void markUploadFailed(final long timestamp) {
        // Used when an image upload fails before anything reaches the controller. It updates only
        // the adapter beans with a matching sendTime and redraws. Unlike onMessageSendFailed, it
        // attaches no retry handler to the row.
        listView.post(new Runnable() {
            @Override
            public void run() {
                for (ConversationBean listBean : adapter.getConversations()) {
                    if (listBean.sendTime == timestamp) {
                        listBean.sending = false;
                        listBean.sendFailed = true;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 相机相关事件
     **/
    public void openCamera() {
        // A new OtherFileCache is created for each capture, and onActivityResult reads its file
        // name. The output Uri is only passed when external storage is mounted. The result comes
        // back under request code 100000.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFileCache = new OtherFileCache(this);
        //根据状态调用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileCache.CreateUriPath());
        }
        startActivityForResult(intent, 100000);
    }


    /**
     * Request codes match the launches: 100002 is the order list, 100000 the camera and 100003 the
     * album. Any other code with null data finishes the screen. super is called after every
     * branch, except the cancelled camera result, which returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100002:
                shouldRefreshOnResume = true;
                imController.sendInstruction("get_online", "enter_orderlist");
                // Builds one text from the three returned extras, each preceded by its label
                // string. For example, money, time and order number are appended in that order
                // into a single message, which is then sent through the usual
                // local-bubble-then-controller path.
                if (data != null) {
                    String showMessage = "";
                    showMessage +=
                            getResources().getString(R.string.im_money) +
                                    data.getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_MONEY_VAULE");
                    showMessage += getResources().getString(R.string.im_order_time) +
                            data.getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_TIME_VAULE");
                    showMessage += getResources().getString(R.string.im_order_num) +
                            data.getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_ORDER_VAULE");
                    long currentTime = sendTextMessage(showMessage, null);
                    imController.sendTextMessage(showMessage, currentTime, null);
                }
                break;
            case 100000://打开相机获得结果
                shouldRefreshOnResume = true;
                // A result code of 0 is Android's RESULT_CANCELED. The flag has already been
                // reset, but nothing is sent and "get_online" is skipped.
                if (resultCode == 0) {
                    return;
                }
                imController.sendInstruction("get_online", "enter_camera");
                try {
                    //从相机回来获取图片
                    Uri cur = Uri.fromFile(new File(cameraFileCache.getFileName()));

                    if (cur != null && !cur.equals("")) {
                        // The list is emptied first, so each camera result sends exactly the one
                        // new photo.
                        appraisalInfo.getAlUri().clear();
                        appraisalInfo.getAlUri().add(cur);
                        sendCommentControl = new SendCommentControl(null, this);
                        sendCommentControl.checkAndSave(appraisalInfo.getAlUri(), new SendCommentControl.onSavedListener() {
                            @Override
                            public void onSaved(SendMessageFileCache messageFileCache) {
                                for (final String filePath : messageFileCache.getFilePath()) {
                                    // Each image appears at once from a local copy, then is
                                    // uploaded. The server href is sent under the same timestamp,
                                    // so the send callbacks update this bubble. If the upload
                                    // fails, nothing is sent and the bubble is marked as failed.
                                    final String localHref = String.format("<img href=\"%s\"/>", imageFileCache.saveFile(filePath, context));
                                    final long timestamp = sendTextMessage(localHref, null);
                                    UpLoadPicRemote.getInstance().upLoadPic(CustomerServiceConversationActivity.this, filePath, UpLoadPicRemote.upLoadType.im, false, false, new UpLoadPicRemote.OnLoadListner() {
                                        @Override
                                        public void onLoadSuccess(GetPicBeans getPicBeans) {
                                            String serverHref = getPicBeans.name;
                                            serverHref = String.format("<img href=\"%s\"/>", serverHref);
                                            imController.sendPicMessage(serverHref, timestamp);
                                        }

                                        @Override
                                        public void onLoadFailed() {
                                            markUploadFailed(timestamp);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideInputMethod();
                    finish();
                }
                break;

            case 100003:
                shouldRefreshOnResume = true;
                imController.sendInstruction("get_online", "enter_album");
                // Reads the picks the album screen stored in ActivityController. It must be
                // non-null here, because getAlUri is called on it directly.
                appraisalInfo = ActivityController.GetInstance().getAppraisalInfo();
                sendCommentControl = new SendCommentControl(null, this);
                sendCommentControl.checkAndSave(appraisalInfo.getAlUri(), new SendCommentControl.onSavedListener() {
                    @Override
                    public void onSaved(SendMessageFileCache messageFileCache) {
                        // Same flow as the camera: show the local copy at once, upload it, then
                        // send the server img tag under the same timestamp. A failed upload marks
                        // the bubble as failed.
                        for (final String filePath : messageFileCache.getFilePath()) {
                            final String localHref = String.format("<img href=\"%s\"/>", imageFileCache.saveFile(filePath, context));
                            final long timestamp = sendTextMessage(localHref, null);
                            UpLoadPicRemote.getInstance().upLoadPic(CustomerServiceConversationActivity.this, filePath, UpLoadPicRemote.upLoadType.im, false, false, new UpLoadPicRemote.OnLoadListner() {
                                @Override
                                public void onLoadSuccess(GetPicBeans getPicBeans) {
                                    String serverHref = getPicBeans.name;
                                    serverHref = String.format("<img href=\"%s\"/>", serverHref);
                                    imController.sendPicMessage(serverHref, timestamp);
                                }

                                @Override
                                public void onLoadFailed() {
                                    markUploadFailed(timestamp);
                                }
                            });
                        }
                    }
                });
                break;

            default:
                if (data == null) {
                    hideInputMethod();
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a pending Request bubble and returns its timestamp, System.currentTimeMillis. The
     * controller's local id and the bubble's sendTime must be this same value for the sent and
     * failed callbacks to find it. The optional instruction is stored as the bean's extra.
     */
    public long sendTextMessage(String message, ExtendInfo instruction) {
        long currentTime = System.currentTimeMillis();
        final Date now = new Date(currentTime);

        ConversationBean currentTimeBean = new ConversationBean();
        currentTimeBean.type = ConversationType.Request;
        currentTimeBean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
        currentTimeBean.content = message;
        currentTimeBean.date = now;
        currentTimeBean.sending = true;
        currentTimeBean.sendTime = currentTime;
        if (instruction != null) {
            currentTimeBean.extra = instruction;
        }
        adapter.addConversation(currentTimeBean);
        Print.e("sendPic", "sendPic", "ready" + currentTime);
        // no customer service assigned yet: show the automatic queue reply
        if ((UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle() == null
                || UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle().isEmpty()
                || UserOrderInfo.getByType(InfoType.im_customer).getSessionTitle().equals("null"))
                && UserOrderInfo.getByType(InfoType.im_customer).getSessionNote() != null) {
            // The automatic reply bean gets no sendTime. It is added right after the user's bubble
            // each time a message goes out while no agent is assigned.
            ConversationBean replyBean = new ConversationBean();
            replyBean.type = ConversationType.Reply;
            replyBean.sessionId = UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject();
            replyBean.content = UserOrderInfo.getByType(InfoType.im_customer).getSessionNote();
            replyBean.sending = false;
            adapter.addConversation(replyBean);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(listView.getBottom());
        return currentTime;
    }

    /**
     * A normal return asks the server whether service is open, which starts the whole load chain
     * again through onWorkingStatus. A return with the flag false only re-arms the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefreshOnResume) {
            imController.checkIsWorking();
        } else {
            shouldRefreshOnResume = true;
        }
    }

    /**
     * Clears the list only on a normal leave, so a picker round-trip keeps the messages. Queue
     * polling, the online state and the receiver are stopped every time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shouldRefreshOnResume) {
            adapter.clearConversations();
        }
        imController.stopEnterQueue();
        imController.sendInstruction("get_offline", null);
        imController.unregisterReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Drops the static reference before the base teardown, so other code no longer reaches this
     * instance.
     */
    @Override
    protected void onDestroy() {
        currentInstance = null;
        super.onDestroy();
    }

    /**
     * Hides the keyboard using the window token of the input bar's edit text. It does nothing when
     * the input method is not active.
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(messageInputView.getEditTextToken(), 0);
        }
    }

    /**
     * Offers two choices: index 0 leaves, after closing an open rating panel first, and index 1
     * opens the rating panel with the overlay. The choice is stored on every tap but only acted on
     * when the positive button is pressed. Cancel only logs an analytics event.
     */
    private void showExitDialog() {
        MaterialDialogUtils.createBuilder(this).setTitle(getResources().getString(R.string.im_conversion_showexit_title)).setSingleChoiceItems(
                new String[]{
                        getResources().getString(R.string.im_conversion_showexit_mid),
                        getResources().getString(R.string.im_conversion_showexit_top)
                }, exitChoice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitChoice = which;
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MCEventManager.inst.EventLog(EventTypes.CustomerService_Dialog_Cancel, UserInfoManager.instance().getUserIntId()
                        + "", UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject());
            }
        }).setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitChoice == 0) {
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Dialog_WillBack, UserInfoManager.instance().getUserIntId()
                            + "", UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject());
                    if (messageInputView.isAssessViewShowing()) {
                        messageInputView.hideAssessView();
                        maskLayer.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                    }
                } else if (exitChoice == 1) {
                    messageInputView.showAssessView();
                    maskLayer.setVisibility(View.VISIBLE);
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Dialog_Finish, UserInfoManager.instance().getUserIntId()
                            + "", UserOrderInfo.getByType(InfoType.im_customer).getSessionSubject());
                }
            }
        }).show();
    }


    /**
     * Delegates directly to the base finish, so every close path above ends in the standard
     * Activity finish.
     */
    @Override
    public void finish() {
        super.finish();
    }

    //标示这个类需要被检查是否登录了用户
    @Override
    public boolean isNeedLogin() {
        return true;
    }

}
