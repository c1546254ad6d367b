/*
 * Shows the posts of one activity in a pull-to-refresh list with a banner header. From the list
 * the user can open posts, comment, view authors, share, post a picture, and delete or report a
 * post. onCreate reads the topic, activity, banner and share values from the launching intent,
 * builds the list and adapter, wires the listeners, then loads the first page through
 * doUpdateContent. That result reaches the adapter through the shared field
 * communityTopicContentBean and communicates(), while load-more pages use the last shown post's
 * UID as a cursor. Child screens are opened for a result: onActivityResult records in mComeForm
 * where the user came back from, and onRestart uses that value, or the static mNeedRestart, to
 * reload, redraw or do nothing.
 */
package com.raltanor.headportrait.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.community.adapter.CommunityTopicContentAdapter.ViewHolder;
import com.raltanor.headportrait.community.adapter.CommunityTopicContentEcommerceAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView.IXListViewListener;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog.ComplaintClickListener;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.comment.ComplaintResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DeleteResultBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.requesthelper.base.RequestBaseBean;
import com.raltanor.headportrait.community.requestsendbean.RequestCommunityTopicContentSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestComplaintSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDeleteSendBean;
import com.raltanor.headportrait.community.util.BannerControlManager;
import com.raltanor.headportrait.community.util.filecache.CommunityShareSaveFileCache;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.RemoteDataManager;
import com.raltanor.headportrait.community.util.RemoteDataManager.LocalPraiseItem;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.set.activity.LoginActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.community.CommunityShared;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.DialogClickListener;
import com.raltanor.headportrait.utils.DialogManager;
import com.raltanor.headportrait.utils.MessageToast;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 通过活动ID获取帖子列表
 */
public class CommunityTopicsContentEcommerceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    //topic_content_main
    private TextView topic_content_join;
    /**
     * Notification bell, made visible in initView. A logged-in user who taps it gets the
     * notification list; anyone else gets the login page.
     */
    private ImageView mImgNotification = null;
    /**
     * Marker the adapter passes as the click object for its share control. The adapter click
     * handler compares against it with equals and opens the share panel on a match.
     */
    public static final String SHARE_CLICK = "shareclick";
    //request code
    public static final int REQUEST_CODE_FORSENDACTIVITY = 1;
    /**
     * Request codes for startActivityForResult, which onActivityResult switches on to set
     * mComeForm. Picking a picture (2) chains into the send screen (1); post detail and comment
     * use 3, the user page 4 and login 5.
     */
    public static final int REQUEST_CODE_FORGETPICTURE = 2;
    public static final int REQUEST_CODE_FORCOMMENT = 3;
    public static final int REQUEST_CODE_FORUSER = 4;
    public static final int REQUEST_CODE_FORLOGIN = 5;
    //restart
    public static boolean mNeedRestart = false;
    //restart mode
    public static final int RESTART_COMEFORM_DEFAULT = 0;
    /**
     * Values for mComeForm that onRestart switches on. 201 marks a cancelled send and matches no
     * case there, so nothing is reloaded after it.
     */
    public static final int RESTART_COMEFORM_ALBUM = 1;
    public static final int RESTART_COMEFORM_SENDMESSAGE = 2;
    public static final int RESTART_COMEFORM_SENDMESSAGE_CANCEL = 201;
    public static final int RESTART_COMEFORM_COMMENT = 3;
    public static final int RESTART_COMEFORM_USER = 4;
    public static final int RESTART_COMEFORM_ERFRESH = 5;
    public static final int RESTART_COMEFORM_LOGIN = 6;

    //share dialog
    private CommunityShared communityShared;

    // all list
    private int REQUEST_SERVICE_GETNEW_NUM = 20;
    /**
     * Page size for load-more requests. Newest-page requests use REQUEST_SERVICE_GETNEW_NUM, which
     * is also 20.
     */
    int REQUEST_SERVICE_LOADMORE_NUM = 20;
    private HashSet<String> savePaise = new HashSet<>();

    /**
     * Pull-to-refresh list with a header image. initView removes its footer, and it is added back
     * once a page of posts has loaded.
     */
    XListViewWithImage mListview;
    CommunityTopicContentEcommerceAdapter mTopicContentEcommerceAdapter;
    /**
     * Holds one RESTART_COMEFORM value saying which child screen the user came back from.
     * doUpdateContent also reads it and skips the blocking loading dialog for comment, user and
     * refresh returns.
     */
    int mComeForm = 0;
    View share_view, share_view_layout;
    /**
     * Tap guard shared by the back button, the join button and the adapter's click handler.
     * restoreClickableState clears it one second after it is set.
     */
    protected boolean clicked = false;
    TextView messageShakeView = null;
    /**
     * Login state, refreshed by checklogin. myUserID is sent as the login user in requests and
     * compared with a post's author to choose between delete and report.
     */
    boolean isLogin = false;
    String myUserID = null;
    String mTopicTitle = null;
    String mTopicUID = null;
    private String mBannerImgPath = null;
    /**
     * False hides the banner header. onCreate sets it from BannerControlManager, and onRestart
     * sets it false before each reload from the top.
     */
    private boolean mBannerStats = true;

    /**
     * Share link taken from the intent. popShareDialog shows nothing unless both this link and
     * mShareText are non-empty.
     */
    String mShareGoing_url = null;
    String mActiveUID = null;
    private String mShareIconPath = null;
    String mShareText = null;
    /**
     * Last page returned by the server. Request callbacks write it, and runnables on the UI thread
     * (communicates and the load-more success path) read it.
     */
    CommunityTopicContentBean communityTopicContentBean = null;
    private String nickName = null;
    private String userIcon = null;
    /**
     * First visible row, stored each time scrolling comes to rest.
     */
    int mCurrentPosition = 0;
    /**
     * Re-entry guard for onLoadMore. It is cleared when a load starts and set back to true on each
     * way out, so a second scroll to the end while a page is in flight is ignored.
     */
    boolean mLoadMoreAble = true;
    //double click
    private int DOUBLE_CLICK_TIME_SPACE = 500;
    /**
     * Time of the previous tap on img_double_click, kept as the low 32 bits of the clock. 0 means
     * there was no earlier tap.
     */
    private int lastTime = 0;
    /**
     * Placement of the delete/report popup, set by the long-click handlers just before
     * askForComplaint. A row's bottom edge is stored with false, or its top edge with true.
     */
    boolean targetDailogIsTop;
    int targetDailogPosY;
    /**
     * Share panel fade-in length in milliseconds. dismissShareDialog uses 50 ms less.
     */
    private static final int anim_duration = 150;
    private String code;

    /**
     * 删除/举报
     */
    final void askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE type, final PostList postList) {
        // Builds the popup with its delete and report handlers; type decides which of the two it
        // offers. targetDailogIsTop is handed to the dialog as well.
        final CommunityComplaintDialog dialog = new CommunityComplaintDialog(context, type, R.style.CommunityShareDialog, targetDailogIsTop, new ComplaintClickListener() {

            @Override
            public void onClickDelete() {
                // Without a network only a toast is shown and no request is sent.
                if (!NetworkChecker.isNetworkAvailable(CommunityTopicsContentEcommerceActivity.this)) {
                    CrashApplication application = CrashApplication.getInstance();
                    new MessageToast(application).showNetworkError();
                } else {
                    // Refreshes myUserID so the delete request carries the current login.
                    checklogin();
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("community_topiccontent_clickdelete", "click");
                        params.put("community_value", "click Postuid=" + postList.PostUID);
                        Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                "event_community_topiccontent",
                                "community_topiccontent_clickdelete",
                                params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestDeleteSendBean mSendBean = new RequestDeleteSendBean();
                    mSendBean.loginUserUID = myUserID;
                    mSendBean.postuid = postList.getPostUID();
                    mSendBean.activeuid = mActiveUID;
                    mSendBean.PostLanguage = postList.getLanguage();
                    // Sets the post type sent with the delete. IsAdv is checked before IsTop, so
                    // an advert that is also pinned is sent as ADV.
                    if (postList.IsAdv) {
                        mSendBean.posttype = "ADV";
                    } else {
                        if (postList.IsTop) {
                            mSendBean.posttype = "TOP";
                        } else {
                            mSendBean.posttype = "NORMAL";
                        }
                    }

                    final RequestBaseBean<DeleteResultBean, RequestDeleteSendBean> requestBaseBean = new RequestBaseBean<DeleteResultBean, RequestDeleteSendBean>(CommunityTopicsContentEcommerceActivity.this, DeleteResultBean.class, mSendBean, RequestCommonUtil.getUri(111500)) {
                        @Override
                        public void success(DeleteResultBean resultBean) {
                            UIUtil.GetInstance().hideLoading();
                            // Status 59010 means the post was removed: it is taken out of the
                            // adapter's list and the list is redrawn on the UI thread. Any other
                            // code, or fail(), shows the generic failure notice.
                            if (resultBean.StatusCode.equals("59010")) {
                                mTopicContentEcommerceAdapter.mAlPostList.remove(postList);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTopicContentEcommerceAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.doing_fail), null);
                            }
                        }

                        @Override
                        public void fail() {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.doing_fail), null);
                        }
                    };

                    // Blocking loading dialog shown while the request runs. Cancelling it cancels
                    // the request, and both callbacks hide it.
                    UIUtil.GetInstance().showLoading(CommunityTopicsContentEcommerceActivity.this, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            requestBaseBean.cancel();
                        }
                    });
                    requestBaseBean.startGetBean();
                }
            }

            @Override
            public void onClickComplaint() {
                if (!NetworkChecker.isNetworkAvailable(CommunityTopicsContentEcommerceActivity.this)) {
                    new MessageToast(CrashApplication.getInstance()).showNetworkError();
                } else {
                    checklogin();
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("community_topiccontent_clickcomplaint", "click");
                        params.put("community_value", "click Postuid=" + postList.PostUID);
                        Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                "event_community_topiccontent",
                                "community_topiccontent_clickcomplaint",
                                params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The report names the post and its author as targets; UID and Content are
                    // sent empty, with UIDType 1.
                    RequestComplaintSendBean mSendBean = new RequestComplaintSendBean();
                    mSendBean.UIDType = 1;
                    mSendBean.UID = "";
                    mSendBean.Content = "";
                    mSendBean.ActiveUID = mActiveUID;
                    mSendBean.TargetUserUID = postList.getUserUID();
                    mSendBean.TargetUID = postList.getPostUID();
                    // A logged-in reporter is sent as Status 1 with its user UID. Otherwise Status
                    // 0 is sent with the device id, so a report can be made without logging in.
                    if (isLogin) {
                        mSendBean.Status = 1;
                        mSendBean.UserUID = myUserID;
                    } else {
                        mSendBean.Status = 0;
                        mSendBean.UserUID = GetPhoneInfo.getDeviceId();
                    }

                    final RequestBaseBean<ComplaintResultBean, RequestComplaintSendBean> requestBaseBean = new RequestBaseBean<ComplaintResultBean, RequestComplaintSendBean>(CommunityTopicsContentEcommerceActivity.this, ComplaintResultBean.class, mSendBean, RequestCommonUtil.getUri(111700)) {
                        @Override
                        public void success(ComplaintResultBean resultBean) {
                            UIUtil.GetInstance().hideLoading();
                            // Status 19004 shows the already-reported text. Every other status
                            // code, and fail(), shows the generic failure text.
                            if (resultBean.StatusCode.equals("19004")) {
                                UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.complaint_twice), null);

                            } else {
                                UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.doing_fail), null);
                            }
                        }

                        @Override
                        public void fail() {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.doing_fail), null);
                        }
                    };

                    UIUtil.GetInstance().showLoading(CommunityTopicsContentEcommerceActivity.this, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            requestBaseBean.cancel();
                        }
                    });
                    requestBaseBean.startGetBean();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window attributes are changed after show(). The popup is half the screen wide, a fixed
        // dimen high, and placed as an offset from the top edge.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.community_content_delete_complaint_height);
        lp.width = (int) (ScreenConstants.getScreenWidth() * 0.5);
        // y is the row edge plus half the popup height. For example, a bottom edge at 400 px and a
        // height of 120 px give y = 460; on a 1080 px wide screen the width is 540.
        lp.y = targetDailogPosY + lp.height / 2;
        if (targetDailogIsTop) {
            lp.y += lp.height - lp.height;
        }
        // TOP makes y an offset from the top of the window, and CENTER_HORIZONTAL centers the
        // half-width popup.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * msg
     */
    private void checkMessage() {
        // Registers the callback under this class; it shows the unread text on messageShakeView.
        // An empty string hides the badge and stops its animation, and any other text is shown
        // with the shake restarted.
        MessageManager.GetInstance().addQueryCallback(getClass(), new MessageManager.OnQueryCallback() {
            @Override
            public void queryFinished(final String msg, int code) {
                if (msg.isEmpty()) {
                    messageShakeView.clearAnimation();
                    messageShakeView.setVisibility(View.INVISIBLE);
                } else {
                    messageShakeView.setVisibility(View.VISIBLE);
                    messageShakeView.setText(msg);
                    messageShakeView.clearAnimation();
                    EntryActivity.runNoticeShakeAnim(messageShakeView);
                }
            }
        });
    }

    /**
     * Reads the login flag from shared preferences. When logged in, it loads the user's id, the
     * nickname (falling back to the user name when the nickname is null) and the head icon. It is
     * called before requests and long presses so they use the current account.
     */
    final void checklogin() {
        // When logged out myUserID, nickName and userIcon are cleared.
        isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if (isLogin) {
            myUserID = UserInfoManager.instance().getUserStringId();
            nickName = UserInfoManager.instance().getUserNicName();
            if (nickName == null) {
                nickName = UserInfoManager.instance().getUserName();
            }
            userIcon = UserInfoManager.instance().getUserHeadIcon();
        } else {
            myUserID = null;
            nickName = null;
            userIcon = null;
        }
    }

    /**
     * Runs on the UI thread after a newest-page request and always stops the refresh header first.
     * It replaces the rows only when a bean with a post list is present and its status code equals
     * the Integer 59006. In that case the adapter list is cleared, refilled by setTopList and
     * redrawn, and the footer is added; otherwise the existing rows stay.
     */
    final synchronized void communicates() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onRefreshFinish(true);
                if (communityTopicContentBean == null) {
                } else {
                    if (communityTopicContentBean.getPost_List() == null) {
                    } else {
                        if (communityTopicContentBean.getStatusCode().equals(59006)) {
                            mTopicContentEcommerceAdapter.mAlPostList.clear();
                            mTopicContentEcommerceAdapter.setTopList(communityTopicContentBean);
                            mTopicContentEcommerceAdapter.notifyDataSetChanged();
                            if (!mListview.hasFootView()) {
                                mListview.addFootView();
                            }
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns each returned request into an mComeForm value for onRestart. For comment and user
        // returns it also merges into the rows the praise changes made on those screens.
        super.onActivityResult(requestCode, resultCode, data);
        // coming back from the login page opened by AskForLogin
        if (requestCode == REQUEST_CODE_FORLOGIN) {
            mComeForm = RESTART_COMEFORM_LOGIN;
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FORSENDACTIVITY:
                if (resultCode == RESULT_OK) {
                    mComeForm = RESTART_COMEFORM_SENDMESSAGE;
                } else {
                    mComeForm = RESTART_COMEFORM_SENDMESSAGE_CANCEL;
                }
                break;
            case REQUEST_CODE_FORCOMMENT:
                mComeForm = RESTART_COMEFORM_COMMENT;
                // Reconciles each row's praise state and count with RemoteDataManager's local
                // record. For example, 10 praises with a change of -1 become 9. With no list,
                // mComeForm falls back to DEFAULT and onRestart does nothing.
                if (mTopicContentEcommerceAdapter.mAlPostList != null) {
                    for (PostList item : mTopicContentEcommerceAdapter.mAlPostList) {
                        LocalPraiseItem liu = RemoteDataManager.GetInstance().getSelfPraiseItem(item.getPostUID(), item.getPraisedState());
                        if (liu.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) {
                            item.setPraisedState(true);
                        } else {
                            item.setPraisedState(false);
                        }
                        int temp = item.getPraiseCount();
                        temp = temp + liu.praiseCountChange;
                        item.setPraiseCount(temp);
                    }
                } else {
                    mComeForm = RESTART_COMEFORM_DEFAULT;
                }
                break;
            case REQUEST_CODE_FORGETPICTURE:
                if (resultCode == RESULT_OK) {
                    // Wraps the chosen image Uri in a one-item list and passes it, with the topic,
                    // activity and title, to the send screen. That screen's result comes back as
                    // REQUEST_CODE_FORSENDACTIVITY.
                    if (data != null) {
                        Uri uri = data.getData();
                        mComeForm = RESTART_COMEFORM_ALBUM;
                        ArrayList<Uri> alPhotoPathFromSystem = new ArrayList<Uri>();
                        alPhotoPathFromSystem.add(uri);
                        Intent intent = new Intent();
                        intent.setClass(this, CommunityTopicSendMessageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("datetype", alPhotoPathFromSystem);
                        bundle.putString("PARAM_TOPICUID", mTopicUID);
                        bundle.putString("PARAM_ACTIVEUID", mActiveUID);
                        bundle.putString("PARAM_TOPIC_TITLE", mTopicTitle);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_FORSENDACTIVITY);
                    }
                }
                break;
            case REQUEST_CODE_FORUSER:
                mComeForm = RESTART_COMEFORM_USER;
                // Same praise reconciliation as after the comment screen.
                if (mTopicContentEcommerceAdapter.mAlPostList != null) {
                    for (PostList item : mTopicContentEcommerceAdapter.mAlPostList) {
                        LocalPraiseItem liu = RemoteDataManager.GetInstance().getSelfPraiseItem(item.getPostUID(), item.getPraisedState());
                        if (liu.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) {
                            item.setPraisedState(true);
                        } else {
                            item.setPraisedState(false);
                        }
                        int temp = item.getPraiseCount();
                        temp = temp + liu.praiseCountChange;
                        item.setPraiseCount(temp);
                    }
                } else {
                    mComeForm = RESTART_COMEFORM_DEFAULT;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel; the screen finishes only when no panel is shown.
        if (!hideShareDialog())
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The clicked guard keeps a second tap within one second from acting again.
                if (!clicked) {
                    clicked = true;
                    restoreClickableState(v);
                    finish();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("community_topiccontent_back", "click");
                    Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                            "event_community_topiccontent",
                            "community_topiccontent_back", params);
                }
                break;
            case R.id.img_double_click:
                // Casting to int keeps only the low 32 bits of the clock, but int subtraction
                // wraps, so the gap between two close taps is still right. For example, taps 300
                // ms apart give 300 < 500, and the list jumps to row 0.
                int currentTime = (int) System.currentTimeMillis();
                if (lastTime != 0 && currentTime - lastTime < DOUBLE_CLICK_TIME_SPACE) {
                    mListview.setSelection(0);
                }
                lastTime = currentTime;
                break;
            case R.id.topic_content_join:
                if (!clicked) {
                    clicked = true;
                    restoreClickableState(v);
                    checklogin();
                    // Logged-in users pick one image with the system picker, and the result
                    // arrives as REQUEST_CODE_FORGETPICTURE. Others get a dialog whose login
                    // button calls AskForLogin.
                    if (isLogin) {
                        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, REQUEST_CODE_FORGETPICTURE);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("community_topiccontent_sendmessage", "click");
                        Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                "event_community_topiccontent",
                                "community_topiccontent_sendmessage", params);
                    } else {
                        showCustomDialog(getResources().getString(R.string.community_try_login),
                                getResources().getString(R.string.cancel), getResources().getString(R.string.manbo_login));
                        HashMap<String, String> params = new HashMap<>();
                        params.put("community_topiccontent_sendmessage_withoutlogin", "click");
                        Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                "event_community_topiccontent",
                                "community_topiccontent_sendmessage_withoutlogin", params);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * @param onlyWXCircle    为true时显示为微信朋友圈分享
     * @param mShareGoing_url 分享的URL
     * @param mShareText      分享的描述
     * @Description: 弹出分享框逻辑
     */
    final void popShareDialog(boolean onlyWXCircle, String mShareGoing_url, String mShareText) {
        // Shows nothing unless both the share link and the share text are non-empty.
        if (mShareGoing_url != null && mShareGoing_url.length() > 0) {
            if (mShareText != null && mShareText.length() > 0) {
                share_view = findViewById(R.id.share_view);
                share_view_layout = findViewById(R.id.share_view_layout);
                share_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShareDialog();
                    }
                });
                // A new CommunityShared is built each time the panel is shown, on the share_view
                // container, for this topic and activity.
                communityShared = new CommunityShared(this, (ViewGroup) share_view, onlyWXCircle, mTopicUID, mActiveUID);
                CommunityShareSaveFileCache fileCache = new CommunityShareSaveFileCache(this);
                String temppicpath = "/temppic";
                String picpath = "/pic";
                // Cached share images under /temppic and /pic are passed as file paths when
                // present; otherwise null is passed explicitly.
                if (fileCache.hasPic(temppicpath)) {
                    communityShared.setTempPicPath(fileCache.getFilePath(temppicpath));
                } else {
                    communityShared.setTempPicPath((String) null);
                }
                if (fileCache.hasPic(picpath)) {
                    communityShared.setPicPath(fileCache.getFilePath(picpath));
                } else {
                    communityShared.setPicPath((String) null);
                }
                communityShared.setShareUrl(mShareGoing_url);
                communityShared.setShareText(mShareText);
                communityShared.setListener(new CommunityShared.CommunitySharedListener() {

                    @Override
                    public void communityDimissDialogClose() {
                        dismissShareDialog();
                    }
                });
                // The backdrop fade-in and the panel show animation start now. Both views become
                // visible only after anim_duration (150 ms).
                AnimationManager.getInstance().alpha01Anim.setDuration(anim_duration);
                share_view_layout.startAnimation(AnimationManager.getInstance().alpha01Anim);
                share_view.startAnimation(AnimationManager.getInstance().showAnim);
                share_view.postDelayed(new Runnable() {
                    public void run() {
                        share_view.setVisibility(View.VISIBLE);
                        share_view_layout.setVisibility(View.VISIBLE);
                    }
                }, anim_duration);
            }

        }
    }

    /**
     * 意外情况防止连续点击界面锁定
     */
    final void restoreClickableState(View v) {
        // Clears clicked one second later through the view's message queue, so a tap that leads
        // nowhere does not leave the buttons locked.
        v.postDelayed(new Runnable() {
            public void run() {
                clicked = false;
            }
        }, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. Login state is read first, and the extras and banner
        // state are set before initView builds the adapter with them. setClickListener needs the
        // views and adapter from initView, and checkMessage needs messageShakeView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic_content);
        checklogin();
        Bundle bundle = getIntent().getExtras();
        bundle.getParcelableArrayList("SELECTITEMPIC");
        /**
         * banner
         */
        mBannerImgPath = bundle.getString("PARAM_BANNER_IMGPATH");
        /**
         * topic title
         */
        mTopicTitle = bundle.getString("PARAM_TOPIC_TITEL");
        /**
         * topic id
         */
        mTopicUID = bundle.getString("TOPIC_UID");
        // Share link, share icon path, share text and the activity UID used by every request come
        // from the same extras.
        mShareGoing_url = bundle.getString("PARAM_SHARE_URL_ONGOING");
        mShareIconPath = bundle.getString("PARAM_SHARE_ICONPATH");
        mShareText = bundle.getString("PARAM_SHARE_TEXT");
        mActiveUID = bundle.getString("ACTIVE_UID");
        code = NetworkChecker.getNetworkType();
        BannerControlManager bcm = new BannerControlManager(CommunityTopicsContentEcommerceActivity.this);
        // A true banner state for this topic hides the banner by setting mBannerStats to false.
        if (bcm.getPostBannerState(mTopicUID)) {
            mBannerStats = false;
        } else {
            mBannerStats = true;
        }
        initView();
        setClickListener();
        initData();
        checkMessage();
        // Passes the banner and share icon paths to CommunityUtil.downLoadSharePic once the first
        // load has been started.
        CommunityUtil.downLoadSharePic(this, mBannerImgPath, mShareIconPath);
    }

    private void initData() {
        loadData();
    }

    private void initView() {
        topic_content_join = (TextView) findViewById(R.id.topic_content_join);
        topic_content_join.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        // all list
        mListview = (XListViewWithImage) this.findViewById(R.id.topic_content_all_list);
        // The adapter is given the banner path, topic and banner state before it is set on the
        // list.
        mTopicContentEcommerceAdapter = new CommunityTopicContentEcommerceAdapter(CommunityTopicsContentEcommerceActivity.this);
        mListview.setOnItemLongClickListener(this);
        mListview.setOnItemClickListener(this);
        //This banner_imgPath corresponding to fill banner
        mTopicContentEcommerceAdapter.setHeadListString(mBannerImgPath, mTopicUID, mBannerStats);
        mListview.setAdapter(mTopicContentEcommerceAdapter);
        // The list starts without a footer; communicates and the load-more callback add it once
        // posts have loaded.
        if (mListview.hasFootView()) {
            mListview.removeFootView();
        }
        mImgNotification = (ImageView) this.findViewById(R.id.img_notification);
        mImgNotification.setVisibility(View.VISIBLE);
        messageShakeView = (TextView) findViewById(R.id.message_shaker);

        // Stores the first visible row only when scrolling stops, not on each scroll step.
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mCurrentPosition = mListview.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        // First load. With no network a no-network view is shown and nothing is requested;
        // otherwise the newest 20 posts are requested.
        checklogin();
        if (!NetworkChecker.isNetworkAvailable(this)) {
            UIUtil.GetInstance().showNoNetwork(this);
        } else {
            doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
        }
    }

    /**
     * @Description: 当list停止load-more时调用
     */
    final void onLoadMoreFinish() {
        // Posts stopLoadMore to the UI thread so request callbacks can call it from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mListview.stopLoadMore();
            }
        });
    }

    /**
     * @Description: 当list停止refresh时调用
     */
    final void onRefreshFinish(final boolean success) {
        // stopRefresh receives success. The callers shown pass true, except when the network is
        // missing at pull time.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mListview.stopRefresh(success);
            }
        });

    }

    private void setClickListener() {


        // Turns on loading more at the list end. This method then installs the refresh/load-more
        // listener, the adapter's click handlers and the bell handler, so mListview, the adapter
        // and mImgNotification must already exist.
        mListview.setNeedShowMore(true);
        mListview.setPullLoadEnable(true);
        mListview.setXListViewListener(new IXListViewListener() {
            @Override
            public void onLoadMore() {
                if (mLoadMoreAble) {
                    mLoadMoreAble = false;
                } else {
                    return;
                }
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("community_topiccontent_loadmore", "click");
                    params.put("community_value", "refresh_TopicUID" + mTopicUID);

                    Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                            "event_community_topiccontent",
                            "community_topiccontent_loadmore",
                            params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a network the footer stops and the guard is reset, so a later scroll can
                // try again.
                if (!NetworkChecker.isNetworkAvailable(CommunityTopicsContentEcommerceActivity.this)) {
                    CrashApplication application = CrashApplication.getInstance();
                    new MessageToast(application).showNetworkError();
                    onLoadMoreFinish();
                    mLoadMoreAble = true;
                } else {
                    // An empty list has no cursor, so a "none more" notice is shown instead of
                    // sending a request.
                    if (mTopicContentEcommerceAdapter.mAlPostList == null || mTopicContentEcommerceAdapter.mAlPostList.size() == 0) {
                        UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.none_more), null);
                        mLoadMoreAble = true;
                        onLoadMoreFinish();
                        return;
                    } else {
                        // The last row's post UID is the cursor. For example, with 20 rows the UID
                        // at index 19 is sent as LastOldPostUID, with gettype getmore and size 20.
                        int length = mTopicContentEcommerceAdapter.mAlPostList.size() - 1;
                        String OldPostUID = mTopicContentEcommerceAdapter.mAlPostList.get(length).getPostUID();
                        checklogin();
                        final RequestCommunityTopicContentSendBean requestCommunityTopicContentSendBean = new RequestCommunityTopicContentSendBean();
                        requestCommunityTopicContentSendBean.loginuseruid = myUserID;
                        requestCommunityTopicContentSendBean.size = REQUEST_SERVICE_LOADMORE_NUM;
                        requestCommunityTopicContentSendBean.activeUID = mActiveUID;
                        requestCommunityTopicContentSendBean.gettype = "getmore";
                        requestCommunityTopicContentSendBean.LastOldPostUID = OldPostUID;
                        // Test mode sends theme version 888; otherwise 1.0 is sent.
                        if (Util.isTestMode) {
                            requestCommunityTopicContentSendBean.themeversion = "888";
                        } else {
                            requestCommunityTopicContentSendBean.themeversion = "1.0";
                        }
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("community_topiccontent_scrollend", "click");
                            params.put("community_value", "LoadMore_TopicUID=" + mTopicUID);
                            Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                    "event_community_topiccontent",
                                    "community_topiccontent_scrollend",
                                    params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RequestBaseBean<CommunityTopicContentBean, RequestCommunityTopicContentSendBean> requestBaseBean = new RequestBaseBean<CommunityTopicContentBean, RequestCommunityTopicContentSendBean>(CommunityTopicsContentEcommerceActivity.this, CommunityTopicContentBean.class, requestCommunityTopicContentSendBean, RequestCommonUtil.getUri(102000)) {
                            @Override
                            public void success(CommunityTopicContentBean resultBean) {
                                // The result is stored in the shared field before the UI runnable
                                // reads it.
                                communityTopicContentBean = resultBean;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        onLoadMoreFinish();
                                        // An empty page means the end was reached: a "none more"
                                        // notice is shown and the rows stay. Otherwise the bean
                                        // goes to the adapter's setList, the list is redrawn and
                                        // the footer is added if missing.
                                        if (communityTopicContentBean.getPost_List() == null || communityTopicContentBean.getPost_List().size() == 0) {
                                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.none_more), null);
                                            mLoadMoreAble = true;
                                        } else {
                                            mTopicContentEcommerceAdapter.setList(communityTopicContentBean);
                                            mTopicContentEcommerceAdapter.notifyDataSetChanged();
                                            mLoadMoreAble = true;
                                            if (!mListview.hasFootView()) {
                                                mListview.addFootView();
                                            }
                                        }
                                    }
                                });

                            }

                            @Override
                            public void fail() {
                                // On failure the footer stops, the stored bean is dropped and
                                // load-more is enabled again.
                                onLoadMoreFinish();
                                communityTopicContentBean = null;
                                UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.doing_fail), null);
                                mLoadMoreAble = true;
                            }
                        };

                        requestBaseBean.startGetBean();
                    }

                }
            }

            @Override
            public void onRefresh() {
                // Pull to refresh. Without a network the header stops with false. Otherwise
                // mComeForm becomes RESTART_COMEFORM_ERFRESH, which also keeps doUpdateContent
                // from showing the blocking dialog over the refresh header, and the newest page is
                // requested.
                if (!NetworkChecker.isNetworkAvailable(CommunityTopicsContentEcommerceActivity.this)) {
                    CrashApplication application = CrashApplication.getInstance();
                    new MessageToast(application).showNetworkError();
                    onRefreshFinish(false);
                } else {
                    mComeForm = RESTART_COMEFORM_ERFRESH;
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("community_topiccontent_refresh", "click");
                        params.put("community_value", "refresh_TopicUID" + mTopicUID);

                        Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                "event_community_topiccontent",
                                "community_topiccontent_refresh",
                                params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    updateData();
                }
            }
        });
        // Handles clicks the adapter reports. The object tells what was tapped: the SHARE_CLICK
        // string, an Integer picture index, or the row's View whose tag holds its ViewHolder.
        mTopicContentEcommerceAdapter.setViewClickListener(new IClickListener() {

            @Override
            public void click(View v, Object obj) {
                // Shares the one-second clicked guard with the activity's own buttons.
                if (!clicked) {
                    clicked = true;
                    restoreClickableState(v);
                } else {
                    return;
                }
                if (obj instanceof String && obj.equals(SHARE_CLICK)) {
                    popShareDialog(false, mShareGoing_url, mShareText);
                } else if (obj instanceof Integer) {
                    // Integer case: opens the post detail at that picture, reading the post from
                    // v's ViewHolder tag. The extras are those of onItemClick plus
                    // PARAM_DETAIL_PIC_INDEX.
                    int index = Integer.parseInt(obj.toString());
                    Intent intent = new Intent(CommunityTopicsContentEcommerceActivity.this, CommunityTopicCommentActivity.class);
                    Object item = v.getTag();
                    if (item instanceof ViewHolder) {
                        ViewHolder viewHolder = (ViewHolder) item;
                        PostList postList = viewHolder.postList;
                        intent.putExtra("PARAM_TOPIC_STATUS", postList.getStatus());
                        intent.putExtra("PARAM_TOPIC_TITEL", mTopicTitle);
                        intent.putExtra("TOPIC_UID", mTopicUID);
                        intent.putExtra("ACTIVE_UID", mActiveUID);
                        intent.putExtra("IS_COMMENT", false);
                        intent.putExtra("NICK_NAME", postList.getNickName());
                        intent.putExtra("USER_TYPE", postList.UserType);
                        intent.putExtra("USER_ICON", postList.getUserIcon());
                        if (postList.getPostUID() != null) {
                            intent.putExtra("POST_UID", postList.getPostUID());
                        }
                        intent.putExtra("PARAM_DETAIL_PIC_INDEX", index);
                        if (postList.IsAdv) {
                            intent.putExtra("POST_TYPE", "ADV");
                        } else {
                            if (postList.IsTop) {
                                intent.putExtra("POST_TYPE", "TOP");
                            } else {
                                intent.putExtra("POST_TYPE", "NORMAL");
                            }
                        }
                        startActivityForResult(intent, REQUEST_CODE_FORCOMMENT);
                    }
                } else if (obj instanceof View) {
                    // View case: the row's ViewHolder comes from the passed view's tag, while v's
                    // id tells which control was tapped.
                    View view = (View) obj;
                    Object vhItem = view.getTag();
                    if (vhItem instanceof ViewHolder) {
                        ViewHolder viewHolder = (ViewHolder) vhItem;
                        PostList postList = viewHolder.postList;
                        switch (v.getId()) {
                            // Comment button. Logged-in users open the post screen in comment mode
                            // (IS_COMMENT true) with the post's own topic UID; others are sent to
                            // login.
                            case R.id.bt_manbo_share:
                                checklogin();
                                if (isLogin) {
                                    Intent intent = new Intent(CommunityTopicsContentEcommerceActivity.this, CommunityTopicCommentActivity.class);
                                    intent.putExtra("PARAM_TOPIC_STATUS", postList.getStatus());
                                    intent.putExtra("POST_UID", postList.getPostUID());
                                    intent.putExtra("TOPIC_UID", postList.getTopicUID());
                                    intent.putExtra("PARAM_TOPIC_TITEL", mTopicTitle);
                                    intent.putExtra("NICK_NAME", postList.getNickName());
                                    intent.putExtra("USER_TYPE", postList.UserType);
                                    intent.putExtra("USER_ICON", postList.getUserIcon());
                                    if (postList.IsAdv) {
                                        intent.putExtra("POST_TYPE", "ADV");
                                    } else {
                                        if (postList.IsTop) {
                                            intent.putExtra("POST_TYPE", "TOP");
                                        } else {
                                            intent.putExtra("POST_TYPE", "NORMAL");
                                        }
                                    }
                                    intent.putExtra("IS_COMMENT", true);
                                    startActivityForResult(intent, REQUEST_CODE_FORCOMMENT);
                                    try {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("community_topiccontent_clickcomment", "click");
                                        params.put("community_value", "clickPostuid=" + postList.PostUID);


                                        Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                                "event_community_topiccontent",
                                                "community_topiccontent_clickcomment",
                                                params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AskForLogin();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("community_topiccontent_sendmessage_withoutlogin", "click");
                                    Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                            "event_community_topiccontent", "community_topiccontent_sendmessage_withoutlogin", params);
                                }
                                break;
                            // Avatar or name opens the author's page; on return, onActivityResult
                            // merges praise changes into the rows.
                            case R.id.ll_img_avatar:
                            case R.id.tv_user_name:
                                Intent intentUser = new Intent(CommunityTopicsContentEcommerceActivity.this, CommunitySpecificUserActivity.class);
                                intentUser.putExtra("POST_UID", postList.getPostUID());
                                intentUser.putExtra("USER_UID", postList.getUserUID());
                                intentUser.putExtra("USER_ICON", postList.getUserIcon());
                                intentUser.putExtra("NICK_NAME", postList.getNickName());
                                intentUser.putExtra("USER_TYPE", postList.UserType);
                                startActivityForResult(intentUser, REQUEST_CODE_FORUSER);
                                try {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("community_topiccontent_clickuser", "click");
                                    params.put("community_value", "clickUserid=" + postList.getUserUID());
                                    Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                                            "event_community_topiccontent",
                                            "community_topiccontent_clickuser",
                                            params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void longClick(View v, Object obj) {
                // Long press on a row. The popup opens below the row when its index is at or above
                // the first visible position, and above it otherwise. A post whose author UID
                // equals myUserID offers delete; any other post offers report, as does every post
                // when logged out, because myUserID is then null.
                if (obj instanceof Integer) {
                    int index = Integer.parseInt(obj.toString());
                    Object vhItem = v.getTag();
                    if (vhItem instanceof ViewHolder) {
                        ViewHolder viewHolder = (ViewHolder) vhItem;
                        PostList postList = viewHolder.postList;
                        checklogin();
                        int top = v.getTop();
                        int bottom = v.getBottom();
                        if (index <= mListview.getFirstVisiblePosition()) {
                            targetDailogPosY = bottom;
                            targetDailogIsTop = false;
                        } else {
                            targetDailogPosY = top;
                            targetDailogIsTop = true;
                        }
                        String myId = myUserID;
                        if (postList.getUserUID().equals(myId)) {
                            askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postList);
                        } else {
                            askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postList);
                        }
                    }
                }
            }
        });
        mImgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the login flag directly rather than through checklogin. Logged-in users
                // open notifications; others open the login page with startActivity, so no result
                // comes back and mComeForm does not change.
                boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");

                HashMap<String, String> params = new HashMap<>();
                params.put("community_topic_message", "click");
                Util.trackEvent(CommunityTopicsContentEcommerceActivity.this,
                        "event_community_topic",
                        "community_topic_message", params);

                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


    }

    //update the content
    final void updateData() {
        // Requests the newest 20 posts, the same request as the first load.
        doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
    }

    private void doUpdateContent(int size, String gettype) {
        // Stops any load-more footer first, then shows only a toast if there is no network. On
        // success the bean is stored and communicates() applies it; on failure the refresh header
        // stops and a failure notice is shown.
        onLoadMoreFinish();
        if (!NetworkChecker.isNetworkAvailable(CommunityTopicsContentEcommerceActivity.this)) {
            CrashApplication application = CrashApplication.getInstance();
            new MessageToast(application).showNetworkError();
        } else {
            checklogin();
            new RequestCommunityTopicContentSendBean();
            final RequestCommunityTopicContentSendBean requestCommunityTopicContentSendBean = new RequestCommunityTopicContentSendBean();
            requestCommunityTopicContentSendBean.loginuseruid = myUserID;
            requestCommunityTopicContentSendBean.size = size;
            requestCommunityTopicContentSendBean.activeUID = mActiveUID;
            requestCommunityTopicContentSendBean.gettype = gettype;
            if (Util.isTestMode) {
                requestCommunityTopicContentSendBean.themeversion = "888";
            } else {
                requestCommunityTopicContentSendBean.themeversion = "1.0";
            }

            final RequestBaseBean<CommunityTopicContentBean, RequestCommunityTopicContentSendBean> requestBaseBean = new RequestBaseBean<CommunityTopicContentBean, RequestCommunityTopicContentSendBean>(CommunityTopicsContentEcommerceActivity.this, CommunityTopicContentBean.class, requestCommunityTopicContentSendBean, RequestCommonUtil.getUri(102000)) {
                @Override
                public void success(CommunityTopicContentBean resultBean) {
                    UIUtil.GetInstance().hideLoading();

                    // A null or empty response clears communityTopicContentBean, so
                    // communicates() only stops the refresh indicator and the current rows stay.
                    if (resultBean == null || resultBean.getPost_List() == null || resultBean.getPost_List().size() <= 0) {
                        communityTopicContentBean = null;
                    } else {
                        communityTopicContentBean = resultBean;
                    }

                    communicates();


                }

                @Override
                public void fail() {
                    UIUtil.GetInstance().hideLoading();
                    onRefreshFinish(true);
                    UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentEcommerceActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.doing_fail), null);
                }
            };
            // The blocking loading dialog is skipped for comment, user and refresh returns.
            // Cancelling it cancels the request.
            if (mComeForm != RESTART_COMEFORM_COMMENT && mComeForm != RESTART_COMEFORM_USER && mComeForm != RESTART_COMEFORM_ERFRESH) {
                UIUtil.GetInstance().showLoading(CommunityTopicsContentEcommerceActivity.this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestBaseBean.cancel();
                    }
                });

            }

            requestBaseBean.startGetBean();

        }
    }

    //dismiss
    public boolean hideShareDialog() {
        // Returns true only when an open share panel was closed, which lets onBackPressed decide
        // whether to finish.
        if (share_view != null && share_view.getVisibility() == View.VISIBLE) {
            dismissShareDialog();
            return true;
        }
        return false;
    }

    public void dismissShareDialog() {
        // Fades the backdrop and hides the panel over 100 ms (anim_duration minus 50), then makes
        // both views invisible. share_view and share_view_layout are assigned in popShareDialog,
        // so that must have run first.
        AnimationManager.getInstance().alpha10Anim.setDuration(anim_duration - 50);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha10Anim);
        share_view.startAnimation(AnimationManager.getInstance().hideAnim);
        share_view.postDelayed(new Runnable() {
            public void run() {
                share_view.setVisibility(View.INVISIBLE);
                share_view_layout.setVisibility(View.INVISIBLE);
            }
        }, anim_duration - 50);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the post screen in view mode. The extras name the post, its author and its type;
        // ADV is checked before TOP, then NORMAL.
        Intent intent = new Intent(CommunityTopicsContentEcommerceActivity.this, CommunityTopicCommentActivity.class);
        Object item = view.getTag();
        if (item instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) item;
            PostList postList = viewHolder.postList;
            intent.putExtra("PARAM_TOPIC_STATUS", postList.getStatus());
            intent.putExtra("PARAM_TOPIC_TITEL", mTopicTitle);
            intent.putExtra("TOPIC_UID", mTopicUID);
            intent.putExtra("ACTIVE_UID", mActiveUID);
            intent.putExtra("IS_COMMENT", false);
            intent.putExtra("NICK_NAME", postList.getNickName());
            intent.putExtra("USER_TYPE", postList.UserType);
            intent.putExtra("USER_ICON", postList.getUserIcon());
            if (postList.getPostUID() != null) {
                intent.putExtra("POST_UID", postList.getPostUID());
            }
            if (postList.IsAdv) {
                intent.putExtra("POST_TYPE", "ADV");
            } else {
                if (postList.IsTop) {
                    intent.putExtra("POST_TYPE", "TOP");
                } else {
                    intent.putExtra("POST_TYPE", "NORMAL");
                }
            }
            startActivityForResult(intent, REQUEST_CODE_FORCOMMENT);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same placement and delete/report choice as the adapter's longClick, using the list
        // position. Returning true consumes the press, so onItemClick does not also fire.
        Object vhItem = view.getTag();
        if (vhItem instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) vhItem;
            PostList postList = viewHolder.postList;
            checklogin();

            int top = view.getTop();
            int bottom = view.getBottom();
            if (position <= mListview.getFirstVisiblePosition()) {
                targetDailogPosY = bottom;
                targetDailogIsTop = false;
            } else {
                targetDailogPosY = top;
                targetDailogIsTop = true;
            }
            String myId = myUserID;
            if (postList.getUserUID().equals(myId)) {
                askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postList);
            } else {
                askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postList);
            }
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the login state and does nothing more without a network.
        checklogin();
        if (!NetworkChecker.isNetworkAvailable(this)) {
            UIUtil.GetInstance().showNoNetwork(this);
        } else {
            // The static mNeedRestart takes precedence over mComeForm: the list scrolls to the
            // top, the banner is hidden, the newest page is reloaded, and the flag is cleared.
            if (mNeedRestart) {
                mListview.setSelection(0);
                mBannerStats = false;
                mTopicContentEcommerceAdapter.setBannerStats(mBannerStats);
                doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
                mNeedRestart = false;
                return;
            }
            switch (mComeForm) {
                case RESTART_COMEFORM_DEFAULT:
                    break;
                case RESTART_COMEFORM_ALBUM:
                    break;
                // After a sent post, the list scrolls to the top, hides the banner and reloads so
                // the new post appears.
                case RESTART_COMEFORM_SENDMESSAGE:
                    mListview.setSelection(0);
                    mBannerStats = false;
                    mTopicContentEcommerceAdapter.setBannerStats(mBannerStats);
                    doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
                    break;
                case RESTART_COMEFORM_COMMENT:
                    // Only redraws the rows, which onActivityResult updates with praise changes.
                    mTopicContentEcommerceAdapter.notifyDataSetChanged();
                    break;
                case RESTART_COMEFORM_USER:
                    mTopicContentEcommerceAdapter.notifyDataSetChanged();
                    break;
                case RESTART_COMEFORM_ERFRESH:
                    break;
                case RESTART_COMEFORM_LOGIN:
                    // After a login return the state is re-read and, if the user is now logged in,
                    // the list reloads from the top. The case then falls through to default, which
                    // only breaks.
                    checklogin();
                    if (isLogin) {
                        mListview.setSelection(0);
                        mBannerStats = false;
                        mTopicContentEcommerceAdapter.setBannerStats(mBannerStats);
                        doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
                    }
                default:
                    break;
            }
        }

    }

    /**
     * 跳转至登录
     */
    public void AskForLogin() {
        // The result comes back through onActivityResult under the request code
        // REQUEST_CODE_FORLOGIN, which marks the return as a login.
        Intent LoginIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(LoginIntent, REQUEST_CODE_FORLOGIN);
        // mComeForm is set to 5, the same value as RESTART_COMEFORM_ERFRESH, until
        // onActivityResult replaces it with RESTART_COMEFORM_LOGIN.
        mComeForm = REQUEST_CODE_FORLOGIN;
    }

    //show
    public void showCustomDialog(String title, String cancal, String upLogin) {
        // Two-button dialog: the left button does nothing and the right button starts login.
        DialogManager.getInstance().showDialog(this, title, cancal, upLogin, new DialogClickListener() {
            @Override
            public void leftClick() {
            }

            @Override
            public void clickEventForOneButton() {
            }

            @Override
            public void rightClick() {
                AskForLogin();
            }
        }, null);
    }
}
