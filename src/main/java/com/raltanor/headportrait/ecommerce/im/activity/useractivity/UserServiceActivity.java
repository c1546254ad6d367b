/*
 * Runs a one-to-one chat screen between the signed-in user and the user whose id arrives as the
 * USER_ID string extra, showing both sides' messages in a pull-to-refresh list. onCreate must call
 * initViews, then initData, then setListeners, because each step reads views or objects that the
 * step before creates. Each outgoing text or picture is first added to the list as a local bubble
 * keyed by its send time in milliseconds. That same value goes to IMUserController, and the
 * listener callbacks below match it against the returned message's localId to mark the bubble
 * sent, failed or rejected. History pages use the top row's messageId as a cursor, and list
 * updates from callbacks are posted to the list view before they touch views or adapter data.
 */
package com.raltanor.headportrait.ecommerce.im.activity.useractivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityMaterialDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.ImImageFileCache;
import com.raltanor.headportrait.community.util.filecache.OtherFileCache;
import com.raltanor.headportrait.community.util.filecache.SendMessageFileCache;
import com.raltanor.headportrait.ecommerce.customview.SendCommentControl;
import com.raltanor.headportrait.ecommerce.enties.local.AppraisalInfo;
import com.raltanor.headportrait.ecommerce.im.adapter.UserReplyListAdapter;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.customview.UserSendMessageView;
import com.raltanor.headportrait.ecommerce.im.customview.showpiclist.CustomerShowListPicDialog;
import com.raltanor.headportrait.ecommerce.im.customview.showpiclist.ImageListBean;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory.ChatGetMessageHistory;
import com.raltanor.headportrait.ecommerce.im.util.IMUserController;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.request.UpLoadPicRemote;
import com.raltanor.headportrait.share.request.bean.GetPicBeans;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserServiceActivity extends BaseActivity implements IMUserController.IMUserStatusListener {
    private UserSendMessageView sendMessageView;
    /**
     * Time of the last send the controller confirmed, set in onMessageSent. It starts at 0, so the
     * first text sent on a screen always triggers a blacklist recheck in sendText.
     */
    private long lastSendTime;
    private TextView titleView;

    private UserReplyListAdapter replyAdapter = null;
    private XListViewWithImage listView = null;//会话用listview
    private boolean hasLoaded = false;
    private boolean enabled = true;
    /**
     * Holds the most recently created screen. onDestroy clears it only while it still refers to
     * the instance being destroyed, so a newer screen's reference survives an older screen's
     * teardown.
     */
    public static UserServiceActivity currentInstance;
    private IMUserController imController = null;//IM的controller
    /**
     * Session data for the chat partner, looked up in initData. Being static, it is replaced by
     * whichever screen ran initData last, and sendRequestMessage reads it for every outgoing
     * bubble.
     */
    public static UserOrderInfo orderInfo;
    private OtherFileCache otherFileCache = null;
    private ImImageFileCache imageFileCache = null;
    private SendCommentControl sendCommentControl = null;
    /**
     * Holds the picture URIs to send. The camera path clears and refills this object's list, while
     * the album path replaces the whole object with the one ActivityController holds.
     */
    private AppraisalInfo appraisalInfo = new AppraisalInfo();
    private View emptyView = null;
    /**
     * Minimum gap after the last confirmed send before sendText asks the controller to recheck the
     * blacklist. The default is 180000 ms unless initData finds a stored value.
     */
    private long blacklistThresholdMillis = 3 * 60 * 1000;//3分钟

    public String userId; //USER_ID
    private TextView noticeText;
    private View noticeContainer;

    /**
     * Hides the notice bar. showNotice removes any pending copy before posting it again, so only
     * the latest notice's 3-second timer is live.
     */
    private final Runnable hideNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            noticeContainer.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before initViews, because initViews looks up every view by id
        // from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_user_service_conversation_layout);
        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);
        currentInstance = this;
        initViews();
        initData();
        setListeners();
        MessageManager.GetInstance().checkMessageNow();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen repeats the history request and status checks from initData, so
        // changes made while the screen was stopped are picked up. If the same page comes back
        // twice, onHistoryLoaded drops it by its first messageId.
        loadChatHistory();
        MessageManager.GetInstance().checkMessageNow();
    }

    /**
     * Builds a page request of 20 messages between the two users, then asks the controller to
     * recheck banned and blacklist state. It needs imController and userId, so it can run only
     * after initData has set both.
     */
    private void loadChatHistory() {
        ChatGetMessageHistory history = new ChatGetMessageHistory();
        // The cursor is the messageId of the top row. Older pages are inserted at index 0 in
        // onHistoryLoaded, so the top row is the oldest loaded message. An empty list sends "0"
        // for the first page.
        if (replyAdapter != null && replyAdapter.getConversations() != null && replyAdapter.getConversations().size() > 0) {
            history.id = replyAdapter.getConversations().get(0).messageId;
        } else {
            history.id = "0";
        }
        history.rows = 20;
        // The receiver is the signed-in user. The sender is the other user, this screen's userId.
        history.receiver = "" + UserInfoManager.instance().getUserIntId();
        history.sender = userId;

        imController.loadChatHistory(history);
        imController.checkBannedStatus();
        // userId must be a decimal integer string, or Integer.parseInt throws here. The same holds
        // in sendText.
        imController.checkBlacklist(Integer.parseInt(userId), UserInfoManager.instance().getUserIntId());
    }


    private void initData() {
        userId = getIntent().getStringExtra("USER_ID");
        // The stored threshold is read as whole seconds. For example, "120" becomes 120 * 1000 =
        // 120000 ms, while a missing or empty value keeps the 180000 ms default.
        String timeFromServer = SharedPreferencesManager.getInstance().getString2("check_blacklist_time_threshold");
        if (!TextUtils.isEmpty(timeFromServer))
            blacklistThresholdMillis = Integer.parseInt(timeFromServer) * 1000;
        // Looks up the session by notification type and the partner's id. Its userInfo supplies
        // the title nickname below.
        orderInfo = UserOrderInfo.getByTypeAndKey(UserOrderInfo.InfoType.im_notification, userId);
        // IMUserController reads the session title as the other user in its unread and send
        // requests.
        orderInfo.setSessionTitle(userId);
        imageFileCache = new ImImageFileCache(this);
        replyAdapter = new UserReplyListAdapter(this);

        // The list gets its adapter here, before any history request, so callbacks always find
        // replyAdapter set.
        listView.setAdapter(replyAdapter);

        // When ActivityController holds no pending pictures, the local appraisalInfo gets an empty
        // URI list. The camera result later clears and fills that list.
        if (ActivityController.GetInstance().getAppraisalInfo() == null) {
            ArrayList<Uri> alUri = new ArrayList<>();
            appraisalInfo.setAlUri(alUri);
        }
        // The controller is built with this activity as both context and status listener, and it
        // must exist before loadChatHistory below uses it.
        imController = new IMUserController(this, this);
        titleView.setText(orderInfo.userInfo.NickName);
        loadChatHistory();
    }


    private void setListeners() {
        sendMessageView.setOnItemClickListener(new UserSendMessageView.CustomTextTipsClickListener() {
            @Override
            public void sendText(String content) {
                // Rechecks the blacklist only when more than blacklistThresholdMillis has passed
                // since the last confirmed send. With the default, a send 4 minutes after the
                // previous one rechecks, while a send 2 minutes after does not.
                if (System.currentTimeMillis() - lastSendTime > blacklistThresholdMillis)
                    imController.checkBlacklist(Integer.parseInt(userId), UserInfoManager.instance().getUserIntId());
                // The returned timestamp keys the local bubble. Passing it to sendTextMessage lets
                // onMessageSent, onSendFailed and onSendRejected find that bubble again.
                long sendTimeMillis = sendRequestMessage(sendMessageView.getEditText(), null);
                imController.sendTextMessage(sendMessageView.getEditText(), sendTimeMillis, null);
                // The input is cleared only after both calls have read the text. Clearing it
                // earlier would send an empty message.
                sendMessageView.clearInput();
            }

            @Override
            public void openAlbum() {
                FBEvent.logFBEvent(FBEventTypes.Personal_Chat_Album);
                // Clearing the shared pictures first means the 100003 result reads only what the
                // user picks in this album session.
                ActivityController.GetInstance().clearAppraisalInfo();
                Intent local = new Intent();
                local.setClass(UserServiceActivity.this, ShowAllPicActivity.class);
                // The request code 100003 routes the album result to the picture-sending branch of
                // onActivityResult.
                startActivityForResult(local, 100003);
            }

            @Override
            public void openCamera() {
                FBEvent.logFBEvent(FBEventTypes.Personal_Chat_Camera);
                ActivityController.GetInstance().clearAppraisalInfo();
                launchCamera();
            }

            @Override
            public void scrollToBottom() {
                // The scroll runs on the UI thread 100 ms later instead of at once, so it happens
                // after the current layout pass.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(listView.getBottom());
                    }
                }, 100);
            }


        });
        // Closing hides the soft keyboard before finishing, the same way onBackPressed does.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        replyAdapter.setClickListener(new UserReplyListAdapter.IClickListener() {
            @Override
            public void onImageClick(View view, ArrayList<ImageListBean> data, int position) {
                // Opens the full-screen picture viewer at the tapped image's position in the
                // message's image list.
                CustomerShowListPicDialog showListPicDialog = new CustomerShowListPicDialog(context, R.style.DialogTips_Black, data, position);
                // Gravity is set before show, while width and height are set after show on the
                // window's live attributes. The height is the screen height minus the status bar,
                // so the viewer fills the area below it.
                showListPicDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                showListPicDialog.show();
                WindowManager.LayoutParams wmlp = showListPicDialog.getWindow().getAttributes();
                wmlp.width = ScreenConstants.getScreenWidth();
                wmlp.height = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(context);
                showListPicDialog.getWindow().setAttributes(wmlp);
                showListPicDialog.getWindow().setWindowAnimations(R.style.community_big_image_show);
            }

            @Override
            public void onUserIconClick(View view, int userId) {
                hideKeyboard();
                // Opens the tapped user's profile, passing the id as an int extra.
                Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", userId);
                context.startActivity(intent);
            }

            @Override
            public void onTextLongClick(final String text) {
                // The long-press menu has one entry, copy, which maps to oneClick below.
                final List<String> listContent = new ArrayList<>();
                listContent.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                CommunityMaterialDialog materialDialog = new CommunityMaterialDialog(
                        UserServiceActivity.this, R.style.CommunityMDialog, listContent,
                        new CommunityMaterialDialog.CommunityMClickListener() {
                            @Override
                            public void oneClick() {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Puts the long-pressed message text on the clipboard and shows a
                                // confirmation toast for 1750 ms.
                                cmb.setText(text);
                                new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice), 1750);
                            }

                            // Only one menu entry is listed, so the second and third callbacks
                            // have nothing to do.
                            @Override
                            public void twoClick() {

                            }

                            @Override
                            public void threeClick() {

                            }
                        }

                );
                materialDialog.show();
                materialDialog.setCanceledOnTouchOutside(true);
            }
        });
        // Any touch on the list hides the keyboard. Returning false leaves the event unconsumed,
        // so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.userservice_title);
        sendMessageView = (UserSendMessageView) findViewById(R.id.e_ecommerce_customer_service_textbar);
        sendMessageView.setClickAble(true);
        listView = (XListViewWithImage) findViewById(R.id.e_ecommerce_customer_service_conversation_listview);
        emptyView = findViewById(R.id.empty_view);
        // Pull-up load-more is turned off. Only pull-down refresh, handled in onRefresh, fetches
        // older messages.
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a drag or fling hides any notice bar at once instead of waiting for its
                // 3-second timer.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        showNotice((String) null);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no signed-in user id (0), the refresh is stopped as failed and nothing is
                // requested.
                if (UserInfoManager.instance().getUserIntId() == 0) {
                    listView.stopRefresh(false);
                    return;
                }
                // Uses the same top-row cursor and 20-row page as loadChatHistory, but skips the
                // banned and blacklist checks.
                ChatGetMessageHistory history = new ChatGetMessageHistory();
                if (replyAdapter != null && replyAdapter.getConversations() != null && replyAdapter.getConversations().size() > 0) {
                    history.id = replyAdapter.getConversations().get(0).messageId;
                } else {
                    history.id = "0";
                }
                history.rows = 20;
                history.sender = userId;
                history.receiver = "" + UserInfoManager.instance().getUserIntId();

                imController.loadChatHistory(history);

            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setNeedShowMore(false);
        // closeButton is assigned here, and setListeners depends on it being set first.
        closeButton = (TextView) findViewById(R.id.e_ecommerce_close_conversation);
        noticeText = (TextView) findViewById(R.id.notice_tv);
        noticeContainer = findViewById(R.id.notice_tv_con);
        // The notice bar starts hidden, and only showNotice with a non-null message shows it.
        noticeContainer.setVisibility(View.GONE);
    }

    /**
     * Wraps stopRefresh in runOnUiThread, so callers on any thread can end the pull-to-refresh
     * animation. true marks success and false marks failure.
     */
    private void stopListRefresh(final boolean refresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(refresh);
            }
        });

    }


    /**
     * Starts the system camera with request code 100000. It creates a new OtherFileCache on each
     * launch, and onActivityResult later reads that file's name.
     */
    public void launchCamera() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        otherFileCache = new OtherFileCache(this);
        // Only with mounted external storage does the camera get an output URI from the cache.
        // Without one, the photo is not written to the cache file that the result handler opens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Uri uri = otherFileCache.CreateUriPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, 100000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100000 comes back from the camera, 100002 carries order details, and
        // 100003 comes back from the album picker.
        switch (requestCode) {
            case 100000:
                // A cancelled capture returns before the superclass handler is called, which is
                // the only path that skips it.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // Any exception while building or sending the photo is printed, the keyboard is
                // hidden and the screen closes.
                try {
                    Uri uri = Uri.fromFile(new File(otherFileCache.getFileName()));
                    if (uri != null && !uri.equals("")) {
                        appraisalInfo.getAlUri().clear();
                        appraisalInfo.getAlUri().add(uri);
                        sendCommentControl = new SendCommentControl(null, this);
                        // checkAndSave prepares the picked images and calls onSaved with a cache
                        // of file paths. Each path is then sent on its own.
                        sendCommentControl.checkAndSave(appraisalInfo.getAlUri(), new SendCommentControl.onSavedListener() {
                                    @Override
                                    public void onSaved(final SendMessageFileCache messageFileCache) {
                                        // Each picture is copied into the IM image cache, and its
                                        // local path is shown at once as an img tag bubble. The
                                        // upload then runs, and only a successful upload sends the
                                        // server-side name in the same tag format.
                                        for (final String picLoc : messageFileCache.getFilePath()) {
                                            String localPath = imageFileCache.saveFile(picLoc, context);
                                            String localTag = String.format("<img href=\"%s\"/>", localPath);
                                            // The same sendTimeMillis is passed to sendPicMessage,
                                            // so the server callback finds this local bubble. If
                                            // the upload fails nothing is sent and the bubble is
                                            // marked failed.
                                            final long sendTimeMillis = sendRequestMessage(localTag, null);
                                            UpLoadPicRemote.getInstance().upLoadPic(UserServiceActivity.this, picLoc, UpLoadPicRemote.upLoadType.im, false, false, new UpLoadPicRemote.OnLoadListner() {
                                                @Override
                                                public void onLoadSuccess(GetPicBeans picBeans) {
                                                    String remoteTag = String.format("<img href=\"%s\"/>", picBeans.name);
                                                    imController.sendPicMessage(remoteTag, sendTimeMillis);
                                                }

                                                @Override
                                                public void onLoadFailed() {
                                                    markUploadFailed(sendTimeMillis);
                                                }
                                            });
                                        }
                                    }
                                }
                        );
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    hideKeyboard();
                    finish();
                }

                break;
            // Composes one text message from three labelled extras (amount, order time and order
            // number) and sends it like typed text, with the same timestamp key.
            case 100002:
                if (data != null) {
                    String orderText = getResources().getString(R.string.im_money) + data.getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_MONEY_VAULE");
                    orderText += getResources().getString(R.string.im_order_time) + data.getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_TIME_VAULE");
                    orderText += getResources().getString(R.string.im_order_num) + data.getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_ORDER_VAULE");
                    final long sendTimeMillis = sendRequestMessage(orderText, null);
                    imController.sendTextMessage(orderText, sendTimeMillis, null);
                    if (!hasLoaded) {
                    }

                }
                break;
            case 100003:
                // The album picker leaves its selection in ActivityController, so this branch
                // reads it from there instead of from the result intent, then follows the same
                // save, local bubble and upload steps as the camera branch.
                appraisalInfo = ActivityController.GetInstance().getAppraisalInfo();
                sendCommentControl = new SendCommentControl(null, this);
                sendCommentControl.checkAndSave(appraisalInfo.getAlUri(), new SendCommentControl.onSavedListener() {
                        @Override
                        public void onSaved(final SendMessageFileCache messageFileCache) {
                            for (final String picLoc : messageFileCache.getFilePath()) {
                                String localPath = imageFileCache.saveFile(picLoc, context);
                                String localTag = String.format("<img href=\"%s\"/>", localPath);
                                final long sendTimeMillis = sendRequestMessage(localTag, null);
                                UpLoadPicRemote.getInstance().upLoadPic(UserServiceActivity.this, picLoc, UpLoadPicRemote.upLoadType.im, false, false, new UpLoadPicRemote.OnLoadListner() {
                                    @Override
                                    public void onLoadSuccess(GetPicBeans picBeans) {
                                        String remoteTag = String.format("<img href=\"%s\"/>", picBeans.name);
                                        imController.sendPicMessage(remoteTag, sendTimeMillis);
                                    }

                                    @Override
                                    public void onLoadFailed() {
                                        markUploadFailed(sendTimeMillis);
                                    }
                                });
                            }
                        }
                    }
                );
                break;
            default:
                // For any other request code, a null result intent closes the screen.
                if (data == null) {
                    hideKeyboard();
                    finish();
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送用户自己发送的消息
     *
     * @param requestText 消息内容
     * @param ext
     */
    public long sendRequestMessage(String requestText, ExtendInfo ext) {
        // millis is both the displayed date and the bubble's key. For example, a send at
        // 1700000000000 ms stores sendTimeMillis 1700000000000, and a later onMessageSent whose
        // localId equals it marks the bubble sent.
        final long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        ConversationBean requestBean = new ConversationBean();
        requestBean.type = ConversationBean.ConversationType.Request;
        requestBean.subject = orderInfo.getSessionSubject();
        requestBean.content = requestText;
        requestBean.date = date;
        // New bubbles start in the sending state. The callbacks or markUploadFailed clear it.
        requestBean.sending = true;
        requestBean.sendTimeMillis = millis;
        if (ext != null) {
            requestBean.extra = ext;
        }
        replyAdapter.addConversation(requestBean);
        Print.e("sendPic", "sendPic", "ready" + millis);

        // When the session has no usable title, the session note is added as a local reply bubble
        // right after the user's message. The title counts as unusable when it is null, empty or
        // the literal text "null", and the note must be non-null.
        if ((orderInfo.getSessionTitle() == null ||
                orderInfo.getSessionTitle().isEmpty() ||
                orderInfo.getSessionTitle().equals("null")) && orderInfo.getSessionNote() != null) {
            ConversationBean replyBean = new ConversationBean();
            replyBean.type = ConversationBean.ConversationType.Reply;
            replyBean.subject = orderInfo.getSessionSubject();
            replyBean.content = orderInfo.getSessionNote();
            replyBean.sending = false;
            replyAdapter.addConversation(replyBean);
        }

        // The adapter is refreshed once after both possible additions, then the list scrolls to
        // the bottom to show the new bubble.
        replyAdapter.notifyDataSetChanged();//刷新消息

        listView.setSelection(listView.getBottom());
        // Callers must pass this value to the controller's send call, or to markUploadFailed, so
        // the bubble can be updated later.
        return millis;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Before teardown, every conversation currently in the adapter is handed to the controller
        // to be marked read.
        imController.markMessagesRead(replyAdapter.getConversations());
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Marks every bubble whose key equals sendTimeMillis as failed, on the UI thread. The upload
     * callback that calls it may run on another thread.
     */
    private void markUploadFailed(final long sendTimeMillis) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showNetworkBusy();
                List<ConversationBean> beans = replyAdapter.getConversations();
                if (beans != null) {
                    for (ConversationBean bean : beans) {
                        // The match is on the send timestamp returned by sendRequestMessage, so
                        // only the bubble created for that upload is changed.
                        if (bean.sendTimeMillis == sendTimeMillis) {
                            bean.sending = false;
                            bean.sendFailed = true;
                        }
                    }
                }
                // The notify redraws the rows from the updated beans, so the failed state appears
                // without a direct view update.
                replyAdapter.notifyDataSetChanged();
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the input field's window token, and only when the input
        // method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(sendMessageView.getEditTextToken(), 0); //隐藏键盘
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Public and assigned in initViews, so setListeners must run after initViews.
     */
    public TextView closeButton;

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public void onMessageSent(final ConversationBean message) {
        // A confirmed send restarts the blacklist recheck window used by sendText.
        lastSendTime = System.currentTimeMillis();
        listView.post(new Runnable() {
            @Override
            public void run() {
                showNotice((String) null);
                Print.e("sendPic", "sendPic", listView.getCount() + "begin===========" + message.localId);
                // getChildAt returns views only for visible rows and null past them, so this loop
                // updates just the rows on screen. Their holder.sending holds the bubble's key,
                // and a match hides the progress bar and stores the server id.
                for (int i = 0; i < listView.getCount(); i++) {
                    View itemView = listView.getChildAt(i);
                    Print.e("sendPic", "sendPic", "uncheck");
                    if (itemView != null) {
                        if (itemView.getTag() != null && itemView.getTag() instanceof UserReplyListAdapter.ViewRequestHolder) {
                            UserReplyListAdapter.ViewRequestHolder holder = (UserReplyListAdapter.ViewRequestHolder) itemView.getTag();
                            Print.e("sendPic", "sendPic", "check" + holder.sending);
                            if (holder.sending == message.localId) {
                                Print.e("sendPic", "sendPic", "set" + message.localId);
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.conversation.sending = false;
                                holder.conversation.sendFailed = false;
                                holder.conversation.serverId = message.messageId;
                            }
                        }
                    }
                }

                // The data beans are updated as well, so rows scrolled off screen draw the sent
                // state when they are rebound.
                List<ConversationBean> beans = replyAdapter.getConversations();
                if (beans != null && beans.size() > 0) {
                    for (ConversationBean bean : beans) {
                        if (bean.sendTimeMillis == message.localId) {
                            bean.sending = false;
                            bean.sendFailed = false;
                        }
                    }
                }


            }
        });

    }

    @Override
    public void onSendFailed(final ConversationBean message, String reason, IMUserController.SendType sendType) {
        UIUtil.showNetworkBusy();
        // Same two-step update as onMessageSent, done on the UI thread: visible matching rows are
        // changed directly, then every bean with the same key.
        listView.post(new Runnable() {
            @Override
            public void run() {
                showNotice((String) null);
                Print.e("sendPic", "sendPic", listView.getCount() + "begin===========" + message.localId);
                for (int i = 0; i < listView.getCount(); i++) {
                    View itemView = listView.getChildAt(i);
                    Print.e("sendPic", "sendPic", "uncheck");

                    if (itemView != null) {
                        if (itemView.getTag() != null && itemView.getTag() instanceof UserReplyListAdapter.ViewRequestHolder) {
                            UserReplyListAdapter.ViewRequestHolder holder = (UserReplyListAdapter.ViewRequestHolder) itemView.getTag();
                            Print.e("sendPic", "sendPic", "check" + holder.sending);
                            if (holder.sending == message.localId) {
                                Print.e("sendPic", "sendPic", "set" + message.localId);
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                // A failed row hides its progress bar and shows progressImage
                                // instead.
                                holder.progressImage.setVisibility(View.VISIBLE);
                                holder.conversation.sending = false;
                                holder.conversation.sendFailed = true;
                            }
                        }
                    }

                }

                List<ConversationBean> beans = replyAdapter.getConversations();
                if (beans != null && beans.size() > 0) {
                    for (ConversationBean bean : beans) {
                        if (bean.sendTimeMillis == message.localId) {
                            bean.sending = false;
                            bean.sendFailed = true;
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onMessagesLoaded(final List<ConversationBean> messages) {
        // Results arrive through the listener and are posted to the list view before touching the
        // adapter.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // An empty result still runs the append and scroll below, and shows a hint notice
                // for 3 seconds.
                if (messages.isEmpty()) {
                    showNotice(getString(R.string.profile_notifications_pm_dragdownforhistory));
                }
                // New messages go to the end of the adapter, after the rows already shown.
                replyAdapter.appendConversations(messages);//自己的消息和客户的消息统统放到这里
                replyAdapter.notifyDataSetChanged();
                listView.setSelection(listView.getBottom());
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // A failed load shows the network-busy message and hides any notice bar.
        UIUtil.showNetworkBusy();
        showNotice((String) null);
    }

    @Override
    public void onSendRejected(final ConversationBean message, String reason, IMUserController.SendType sendType, final int reasonCode) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                showNotice((String) null);
                Print.e("sendPic", "sendPic", listView.getCount() + "begin===========" + message.localId);
                for (int i = 0; i < listView.getCount(); i++) {
                    View itemView = listView.getChildAt(i);
                    Print.e("sendPic", "sendPic", "uncheck");
                    if (itemView != null) {
                        if (itemView.getTag() != null && itemView.getTag() instanceof UserReplyListAdapter.ViewRequestHolder) {
                            UserReplyListAdapter.ViewRequestHolder holder = (UserReplyListAdapter.ViewRequestHolder) itemView.getTag();
                            Print.e("sendPic", "sendPic", "check" + holder.sending);

                            if (holder.sending == message.localId) {
                                Print.e("sendPic", "sendPic", "set" + message.localId);
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.progressImage.setVisibility(View.VISIBLE);
                                // Reason code 40 shows the banned text and 50 shows the blocked
                                // text. Any other code leaves tipText as it was but still shows
                                // the tip layout and marks the row rejected.
                                if (reasonCode == 40) {
                                    holder.tipText.setText(context.getString(R.string.momieworld_post_popup_bannedfrommomieworld));
                                } else if (reasonCode == 50) {
                                    holder.tipText.setText(context.getString(R.string.profile_messagecenter_pm_msgsentbutblocked_notice));
                                }
                                holder.tipLayout.setVisibility(View.VISIBLE);
                                holder.conversation.sending = false;
                                holder.conversation.sendFailed = true;
                                holder.conversation.rejected = true;
                                if (reasonCode == 40) {
                                    holder.conversation.rejectMessage = context.getString(R.string.momieworld_post_popup_bannedfrommomieworld);
                                } else if (reasonCode == 50) {
                                    holder.conversation.rejectMessage = context.getString(R.string.profile_messagecenter_pm_msgsentbutblocked_notice);
                                }
                            }
                        }

                    }

                }

                // The beans get the same rejected state and message as the visible row, so rebound
                // rows show the rejection. For example, a code of 50 stores the blocked notice as
                // rejectMessage.
                List<ConversationBean> beans = replyAdapter.getConversations();
                if (beans != null && beans.size() > 0) {
                    for (ConversationBean bean : beans) {
                        if (bean.sendTimeMillis == message.localId) {
                            bean.sending = false;
                            bean.sendFailed = true;
                            bean.rejected = true;
                            if (reasonCode == 40) {
                                bean.rejectMessage = context.getString(R.string.momieworld_post_popup_bannedfrommomieworld);
                            } else if (reasonCode == 50) {
                                bean.rejectMessage = context.getString(R.string.profile_messagecenter_pm_msgsentbutblocked_notice);
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onHistoryLoaded(final List<ConversationBean> list) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // The refresh animation is stopped as a success even when the page is empty.
                stopListRefresh(true);
                if (list == null || list.size() == 0) {
                    showNotice(getString(R.string.profile_notifications_pm_noearlierhistory));
                } else {
                    // Only the page's first message is checked. If its messageId is already in the
                    // adapter, the whole page is treated as a repeat, for example after onRestart
                    // and a pull request used the same cursor. Rows with a null messageId never
                    // count as a match.
                    boolean exist = false;
                    showNotice((String) null);
                    if (replyAdapter != null && replyAdapter.getConversations() != null && replyAdapter.getConversations().size() > 0) {
                        for (ConversationBean bean : replyAdapter.getConversations()) {
                            if (bean.messageId != null && list.get(0).messageId != null) {
                                if (bean.messageId.equals(list.get(0).messageId)) {
                                    exist = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!exist) {
                        // Older messages are inserted at the top, so the new top row becomes the
                        // cursor for the next request.
                        replyAdapter.insertConversations(0, list);
                        replyAdapter.notifyDataSetChanged();
                        listView.setSelection(listView.getBottom());
                    }
                }
            }
        });
    }

    @Override
    public void onHistoryFailed() {
        // A failed history page ends the refresh as failed, shows the network-busy message and
        // hides any notice.
        stopListRefresh(false);
        UIUtil.showNetworkBusy();
        showNotice((String) null);
    }

    /**
     * A non-null message shows the bar for 3 seconds, while null hides it at once.
     */
    private void showNotice(String message) {
        if (message != null) {
            // Removing the pending hide restarts the timer. A notice at 0 s followed by another at
            // 2 s stays visible until 5 s.
            noticeContainer.removeCallbacks(hideNoticeRunnable);
            noticeText.setText(message);
            noticeContainer.setVisibility(View.VISIBLE);
            noticeContainer.postDelayed(hideNoticeRunnable, 3000);
        } else {
            // The bar is hidden here without removing the queued hide, which only sets it to GONE
            // again when it runs.
            noticeContainer.setVisibility(View.GONE);
        }
    }
}
