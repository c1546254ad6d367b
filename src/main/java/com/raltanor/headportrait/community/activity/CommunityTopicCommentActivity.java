/*
 * Shows one community post with its images, praise list and comments, and lets the user comment,
 * reply, praise, copy, complain about and delete comments. onCreate reads the post identifiers
 * from the launch intent, initView wires the list, title bar and input bar, and initData requests
 * the post detail. A successful reply goes through communicates, which rewrites image paths and
 * floor labels, derives praiseState and hands detailBean to the adapter on the UI thread. Adapter
 * taps and long presses come back through viewsClickListenerForAdapter, which routes them to the
 * comment box, the praise request, profile and image screens, or the copy, complaint and delete
 * menus. detailBean, praiseState, isUpLoading and the reply target are shared by all these flows,
 * and finish hands praiseState back to the caller.
 */
package com.raltanor.headportrait.community.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.customviews.KeyEmotionLayout;
import com.raltanor.headportrait.community.adapter.CommunityTopicCommentAdapter;
import com.raltanor.headportrait.community.customview.CommunitySendMessageView;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImageWithViewPager;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityMaterialDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.dialog.CommunityShowListPicDialog;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.comment.CCommentedUID;
import com.raltanor.headportrait.community.jacksonbean.comment.CContent;
import com.raltanor.headportrait.community.jacksonbean.comment.CommentList;
import com.raltanor.headportrait.community.jacksonbean.comment.CommentResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.ComplaintResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DeleteResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DetailBean;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseStatusBean;
import com.raltanor.headportrait.community.jacksonbean.morecomment.GetMoreComment;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.request.TaskServerRequest;
import com.raltanor.headportrait.community.requesthelper.base.CommentRequest;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestCommentSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestComplaintSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDeleteCommentSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDetailSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestPraiseBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.RemoteDataManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.OtherFileCache;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.emoticon.util.GifBean;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickWidthCancelListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifAnimUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 话题的详情和评论页
 */
public class CommunityTopicCommentActivity extends BaseActivity {
    /**
     * Post identifier from the "POST_UID" extra; sent with the detail and load-more requests and
     * passed to the activity create and destroy events.
     */
    private String postUID;
    private boolean isComment;
    /**
     * Both values come from the launch intent and go into the detail request; activityUID is also
     * sent with praise and comment requests and with the "ACT0006" task request.
     */
    private String postType;
    private String activityUID;
    /**
     * Passed to the adapter with every setList call.
     */
    private boolean isClosed;   //话题是否结束

    /**
     * Tags handed to doSendMessage and compared with equals to choose between a text body and an
     * emoticon image body; a retry resends with the same tag.
     */
    private static final String SEND_MESSAGE_TYPE_IMG = "SEND_MESSAGE_TYPE_IMG";
    private static final String SEND_MESSAGE_TYPE_TEXT = "SEND_MESSAGE_TYPE_TEXT";
    /**
     * Content segment type that marks a comment as holding an image; a long press on such a
     * comment opens a menu without the copy item.
     */
    private static final String CommentTypeImage = "image";
    /**
     * Bottom input bar; its edit text is the only source of comment text in doSendMessage.
     */
    private CommunitySendMessageView mCommunitySendMessageView = null;


    /**
     * Set true right after a detail, praise, comment, complaint or delete request starts and
     * cleared in that request's callbacks; while true, doSendMessage returns at once and
     * pull-to-refresh is stopped after 100 ms instead of reloading.
     */
    private boolean isUpLoading;
    /**
     * True from onRefresh until onRefreshFinished or the short-circuit in onRefresh; while true
     * every scroll state change relays out the header image pager.
     */
    protected boolean isRefreshing;
    /**
     * Scroll distance threshold for the title bar fade, set to the screen width in pixels by
     * communicates; it stays 0 until the first detail load succeeds.
     */
    private int topView;

    private XListViewWithImageWithViewPager mListView;
    /**
     * Lets only one load-more request run at a time; onLoadMore and onLoadMoreNew clear it before
     * calling loadmore, and every exit path of loadmore sets it back.
     */
    private boolean mLoadMoreAble = true;
    private CommunityTopicCommentAdapter mCTCAdapter;
    /**
     * Debounce flag for adapter clicks: click sets it and restoreClickableState clears it one
     * second later, so further clicks in between are dropped.
     */
    private boolean clicked = false;

    private RelativeLayout mLayoutTitle = null;
    /**
     * Detail request timeout in milliseconds: 120 * 1000 = 120000, two minutes.
     */
    private final static int POST_DETAIL_TIMEOUT = 120 * 1000;

    private ImageView mTvGoback;
    private TextView topicView;

    /**
     * Two taps on the title closer together than this many milliseconds scroll the list back to
     * the first row.
     */
    private int DOUBLE_CLICK_TIME_SPACE = 500;// 双击时间间隔
    /**
     * Clock value of the previous title tap, cut to int; 0 means no earlier tap has been seen.
     */
    private int lastTime = 0;

    private String userIcon;
    /**
     * Holds detailBean.UserIcon exactly as received, because communicates rewrites that field into
     * a display URL; praise and comment requests send this raw value.
     */
    protected String userIconFromServer;  //服务器返回的原始头像
    private String userType;
    private String nickName;
    private String myUserID;

    /**
     * Detail of the last successful load; null before it and after a failed load, in which case
     * doSendMessage closes the page. The adapter, praise, comment and delete flows read and change
     * this same object.
     */
    private DetailBean detailBean;

    private OtherFileCache mOtherFileCache;
    /**
     * Public animation task handle; communicates resets it to null on each detail load.
     */
    public GifAnimUtil.GifPlayAsyncTask gifAnimTask;

    /**
     * From the "PARAM_TOPIC_STATUS" extra, default 1, and sent as the detail request status.
     */
    private int status;
    /**
     * Picture position the header pager starts at, handed to the adapter constructor; defaults to
     * 0.
     */
    private int targetPicIndex;

    /**
     * Blocks a second praise request while one is in flight; set after the request starts and
     * cleared in both callbacks.
     */
    private boolean isPraiseUploading;
    /**
     * finish returns this value as "RESULT_PRAISE", so a caller can see -1 when the detail never
     * loaded.
     */
    private int praiseState = -1; //-1未知，0未点赞，1已点赞；每次进来都需要置为-1

    /**
     * Static hand-off of the praise list: startPraiseActivity fills it before starting the praise
     * list screen and finish sets it back to null.
     */
    protected static ArrayList<PraiseList> tempList;

    private boolean isPopUpComment;  //其他的页面点击进入此activity,第一次就执行pop
    private KeyEmotionLayout keyEmotionLayout;

    /**
     * Set to -1 at the end of initView.
     */
    private int orginalTextHeight;
    /**
     * Set by communicates when the post has no images; onScroll then keeps the title bar opaque
     * with its text at every scroll position.
     */
    private boolean OnlyText = false; //只有文字、没有图片的帖子

    /**
     * The view setup in initView must come before initData, because the detail callbacks post work
     * to mListView and the adapter; the first load shows a loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.community_topic_comment_activity);
        BaseActivityUtils.setShadowViewStyle(findViewById(R.id.shadow_view), 2);
        postUID = getIntent().getStringExtra("POST_UID");
        isComment = getIntent().getBooleanExtra("IS_COMMENT", false);
        postType = getIntent().getStringExtra("POST_TYPE");
        activityUID = getIntent().getStringExtra("ACTIVE_UID");
        status = getIntent().getIntExtra("PARAM_TOPIC_STATUS", 1);
        isClosed = getIntent().getBooleanExtra("PARAM_TOPIC_CLOSED", false);  //话题是不是关闭的状态
        isPopUpComment = getIntent().getBooleanExtra("PARAM_POPUP_COMMENT", false); //点击消息弹出edittext

        MCEventManager.inst.ActivityCreate(getClass(), postUID);

        targetPicIndex = getIntent().getIntExtra("PARAM_DETAIL_PIC_INDEX", 0); //进入该activity时图片滑动到的位置
        // Clears the reply target so a newly opened post never starts as a reply to an earlier
        // comment.
        replyText = null;
        replyBean = null;

        updateUserInfo();
        // Unknown praise state until communicates checks the loaded praise list.
        praiseState = -1;
        mOtherFileCache = new OtherFileCache(CommunityTopicCommentActivity.this);

        initView();
        initData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MCEventManager.inst.ActivityDestroy(getClass(), postUID);
    }

    /**
     * When the page comes back to the front, shows the user's own praise if RemoteDataManager has
     * it recorded locally for this post but the page does not yet show it. Nothing is done when
     * the page already shows a praise or no detail has loaded.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (praiseState == 1)
            return;
        if (detailBean == null) return;

        //本地记录了自己已点赞，但详情页面还没有显示点赞的情况
        RemoteDataManager.LocalPraiseItem item = RemoteDataManager.GetInstance().getSelfPraiseItem(detailBean.PostUID, false);
        // Only a recorded PRAISED result changes anything; a null state means nothing is recorded
        // for this post.
        if (item.praiseState != null &&
                item.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) {
            updateUserInfo();
            PraiseList list = new PraiseList();
            list.P_PostUID = detailBean.PostUID;
            list.P_UserUID = myUserID;
            list.P_UserIcon = userIcon;
            list.P_UserNickName = nickName;
            // The own entry goes to the front of the praise list; with a null list the entry is
            // skipped but praiseState still becomes 1.
            if (detailBean.Praise_List != null)
                detailBean.Praise_List.add(0, list);
            praiseState = 1;
            if (mCTCAdapter != null) {
                mCTCAdapter.setList(detailBean, myUserID, isClosed);
                mCTCAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Copies the current user's id, nickname, icon and type from UserInfoManager, but only while
     * the "isLogin" preference is true; when logged out the fields keep their previous values,
     * which are null if nobody has logged in. A null nickname falls back to the user name.
     */
    private void updateUserInfo() {
        if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
            myUserID = UserInfoManager.instance().getUserStringId();
            nickName = UserInfoManager.instance().getUserNicName();
            if (nickName == null)
                nickName = UserInfoManager.instance().getUserName();
            userIcon = UserInfoManager.instance().getUserHeadIcon();
            userType = UserInfoManager.instance().getUserType();
        }
    }

    /**
     * 获取详情的地方
     */
    private void initData(final boolean isNeedProcessDialog) {

        updateUserInfo();
        //获取相应数据源
        RequestDetailSendBean requestBean = new RequestDetailSendBean();
        requestBean.postuid = postUID;
        requestBean.loginuseruid = myUserID;
        requestBean.activeuid = activityUID;
        requestBean.posttype = postType;
        requestBean.status = status;
        requestBean.getrange = 1;

        requestBean.appversion = Util.getVersionCode() + "";
        requestBean.fromtype = "android";
        final BaseRequestClient baseClient = MCRequestClient.newBuilder().url(NIConstants.community_comment_get_post_info_url)
                .setJsonObj("extend", requestBean)
                .timeout(POST_DETAIL_TIMEOUT)
                .listener(new BaseReqListener<DetailBean>() {
                    @Override
                    public void onFail(ServerErrorTypes arg0) {

                        // With detailBean null, a later send closes the page and onRestart does
                        // nothing.
                        detailBean = null;
                        UIUtil.GetInstance().hideLoading();
                        isUpLoading = false;
                        // stopRefresh is posted to the list so it runs on the UI thread whichever
                        // thread delivers the failure.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.stopRefresh(false);
                            }
                        });

                        showRetryDialog();
                    }

                    @Override
                    public void onSuccess(DetailBean v) {
                        // The comment box requested by "PARAM_POPUP_COMMENT" opens on the first
                        // reply whatever its status code; clearing the flag keeps later refreshes
                        // from opening it again.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (isPopUpComment) {
                                    PopUpWriteComment(null);
                                    isPopUpComment = false;
                                }
                            }
                        });

                        UIUtil.GetInstance().hideLoading();
                        isUpLoading = false;
                        // A "-100" status logs the user out and returns without showing the retry
                        // dialog.
                        if (v != null && v.StatusCode.equals("-100")) { //token过时的情况
                            LogOutManager.getInstance().logOut(CommunityTopicCommentActivity.this);
                            return;
                        }
                        if (v != null) {
                            // "59007" is the only status treated as a loaded detail; any other
                            // status, like a null reply, falls through to the error log, the
                            // stopped refresh and the retry dialog.
                            if (v.StatusCode.equals("59007")) {
                                detailBean = v;

                                // Only an exception thrown while scheduling communicates leads to
                                // the retry dialog here; the runnable it posts runs later on the
                                // UI thread, outside this try.
                                try {
                                    communicates();
                                } catch (Exception e1) {
                                    showRetryDialog();
                                }
                                mListView.post(new Runnable() {
                                    public void run() {
                                        mListView.stopRefresh(true);
                                    }
                                });
                                return;
                            } else if (v.StatusCode.equals("-59105")) {
                                Print.e(CommunityTopicCommentActivity.class.getName(), "Get Detail Error", v.Description);
                            } else {
                                Print.e(CommunityTopicCommentActivity.class.getName(), "Get Detail Unkonw Error", v.Description);
                            }
                        }
                        // Reached for every status other than "59007" and for a null reply.
                        Print.e(CommunityTopicCommentActivity.class.getName(), "Get Detail Faild", "Server return NULL!");
                        mListView.post(new Runnable() {
                            public void run() {
                                mListView.stopRefresh(false);
                                updateImagePageLayout();
                            }
                        });
                        showRetryDialog();
                    }
                }).build();

        // Pull-to-refresh calls with false, so only the first load and retries show this dialog.
        if (isNeedProcessDialog)
            UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    isUpLoading = false;
                    baseClient.cancel();
                    mListView.post(new Runnable() {
                        public void run() {
                            mListView.stopRefresh(false);
                        }
                    });
                    finish();
                }
            });
        baseClient.startRequest();
        // Set after startRequest, so the flag stays true until one of the callbacks above clears
        // it.
        isUpLoading = true;
    }

    /**
     * Retry runs initData(true) again with a loading dialog; the cancel button or dismissing the
     * dialog closes the page, so a failed load never leaves an empty page open.
     */
    private void showRetryDialog() {
        MaterialDialogUtils.showMessageDialogWithCancelListener(this, !GetPhoneInfo.isNetworkAvailable() ? getResources().getString(R.string.community_service_busy):getResources().getString(R.string.community_service_busy)
                , getResources().getString(R.string.community_retry_cancel), getResources().getString(R.string.community_retry_retry), new MaterialDialogClickWidthCancelListener() {
            public void CancelClick(DialogInterface dialogInterface, int i) {
                finish();
            }

            public void ConfirmClick(DialogInterface dialogInterface, int i) {
                initData(true);
            }

            public void CancelListener(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    /**
     * Prepares the freshly loaded detailBean for display inside a UI-thread runnable and then
     * gives it to the adapter. Path rewriting, the text-only layout and the list margin change all
     * depend on the "oss_aliyun_path" preference being present; floor labels, praiseState and the
     * scroll reset happen in every case.
     */
    private synchronized void communicates() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUserInfo();
                // Saved before the rewrite below so requests can send the icon as the server gave
                // it.
                userIconFromServer = detailBean.UserIcon;
                if (SharedPreferencesManager.getInstance().getString("oss_aliyun_path") != null) {
                    // 将头像处理
                    detailBean.UserIcon = CommunityUtil.GetImageUrlStrHead(detailBean.UserIcon);


                    // 将图片处理

                    for (Imagelist imagelist : detailBean.PostImageList.imagelist) {
                        imagelist.path = CommunityUtil.GetImageUrlStr(imagelist.path);
                    }

                    // 处理只有文字的帖子
                    if (detailBean.PostImageList.imagelist.size() == 0) {
                        //更改标题栏的背景颜色
                        mLayoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                        mLayoutTitle.setAlpha(1);
                        topicView.setText(getResources().getString(R.string.community_detail));

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_38_dip);
                        mListView.setLayoutParams(layoutParams);


                        OnlyText = true;
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                        layoutParams.topMargin = 0;
                        mListView.setLayoutParams(layoutParams);
                    }

                    // 将缩略图处理
                    for (Imagelist imagelist : detailBean.ThumbnailImageList.imagelist) {
                        imagelist.path = CommunityUtil.GetImageUrlStr(imagelist.path);
                    }
                    // Comment and praiser avatars go through the head-image variant of the path
                    // rewrite, post and thumbnail images through the plain one.
                    for (CommentList tempCList : detailBean.Comment_List) {
                        tempCList.C_UserIcon = CommunityUtil.GetImageUrlStrHead(tempCList.C_UserIcon);
                    }
                    for (PraiseList tempCList : detailBean.Praise_List) {
                        tempCList.P_UserIcon = CommunityUtil.GetImageUrlStrHead(tempCList.P_UserIcon);
                    }
                }

                //显示评论层数
                for (CommentList tempCList : detailBean.Comment_List) {
                    if (!LanguageManager.isChinese()) {
                        tempCList.C_Floor = "";
                    } else {
                        tempCList.C_Floor = tempCList.C_Floor + getResources().getString(R.string.community_comment_floor);
                    }
                }

                // Starts at 0 and becomes 1 only when myUserID appears in the praise list; a null
                // myUserID never matches, so a logged-out viewer always gets 0.
                praiseState = 0; //将状态设为0，表示没有点赞
                for (PraiseList list : detailBean.Praise_List) {
                    if (list.P_UserUID.equals(myUserID)) {
                        praiseState = 1;
                        break;
                    }
                }
                gifAnimTask = null;
                for (Imagelist imgList : detailBean.PostImageList.imagelist) {
                    if (imgList != null && !imgList.getImagetype().equals("gif")) {
                        break;
                    }
                }
                // The adapter receives the same detailBean object that the praise, comment and
                // delete flows later change in place.
                mCTCAdapter.setList(detailBean, myUserID, isClosed);
                mCTCAdapter.notifyDataSetChanged();
                // The screen width becomes the fade threshold used in onScroll.
                topView = ScreenConstants.getScreenWidth();
                mListView.setSelection(0);

                // The header pager is laid out again after the data change.
                updateImagePageLayout();
            }
        });
    }

    /**
     * 重新布局头部的图片viewpager
     */
    protected void updateImagePageLayout() {
        // Does nothing until the adapter has created its header view holder.
        if (mCTCAdapter.viewHolderHead != null)
            mCTCAdapter.viewHolderHead.viewPager.requestLayout();
    }

    /**
     * Finds the views, attaches the adapter and wires the scroll, refresh, load-more, back, title
     * double-tap, touch and send listeners. The adapter is created before the list listeners, and
     * keyEmotionLayout is looked up here, so touch and click handlers may only run after this
     * method.
     */
    private void initView() {
        mLayoutTitle = (RelativeLayout) findViewById(R.id.topic_comment_head_title);

        mTvGoback = (ImageView) findViewById(R.id.topic_comment_goback);

        mListView = (XListViewWithImageWithViewPager) findViewById(R.id.topic_comment_listview);

        topicView = (TextView) findViewById(R.id.community_comment_topic_texts);


        mCTCAdapter = new CommunityTopicCommentAdapter(this, mListView, targetPicIndex);
        mCTCAdapter.setViewClickListener(viewsClickListenerForAdapter);
        mListView.setAdapter(mCTCAdapter);

        // The list shows its load-more footer and uses its newer pull-loading mode, which reports
        // through onLoadMoreNew.
        mListView.setNeedShowMore(true);
        mListView.setPullLoadEnable(true);//上拉加载
        mListView.setmOpenNewPullLoading(true);

        //滚动时根据头部位置更新标题栏
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is the idle state; the header pager is also relaid out on every
                // state change while a refresh is running.
                if (isRefreshing || scrollState == 0)//ListView停止 计算位置
                    updateImagePageLayout();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Nothing to measure while the list has no child views.
                if (mListView.getChildAt(0) == null) return;

                // The fade logic applies only while the header row, or position 0, is the first
                // visible row; after scrolling past it the else branch keeps the title bar opaque
                // with its text.
                if (mListView.getChildAt(0).getTag() instanceof CommunityTopicCommentAdapter.ViewHolderHead || firstVisibleItem == 0) {
                    if (OnlyText) {  //没有图片的帖子，标题栏始终上色
                        setTitleLayoutBg(true);
                        mLayoutTitle.setAlpha(1);
                        topicView.setText(getResources().getString(R.string.community_detail));
                        mTvGoback.setImageResource(R.drawable.home_return_selector);
                    } else {
                        // d = -top + headHeight measures how far the header has scrolled plus the
                        // title height. With topView 1080, a 120 px title and the row top at -600,
                        // d is 720; that lies between 540 and 1080, so alpha = (720 - 540) / 540 ≈
                        // 0.33. Above 1080 the bar is fully opaque; at exactly 1080 or at 540 and
                        // below it is transparent with no text.
                        int top = mListView.getChildAt(0).getTop();
                        int headHeight = mLayoutTitle.getHeight();
                        // A first child without a tag always gives the transparent title bar with
                        // the light back icon.
                        if (mListView.getChildAt(0).getTag() == null) {
                            setTitleLayoutBg(false);
                            mLayoutTitle.setAlpha(1);
                            mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.none));
                            topicView.setText(null);
                            mTvGoback.setImageResource(R.drawable.shop_back_selector);

                        } else if (-top + headHeight > topView) {
                            setTitleLayoutBg(true);
                            mLayoutTitle.setAlpha(1);

                            topicView.setText(getResources().getString(R.string.community_detail));
                            mTvGoback.setImageResource(R.drawable.home_return_selector);

                        } else if (-top + headHeight < topView && -top + headHeight > topView / 2) {
                            float alpha = ((-top + headHeight - topView / 2) * 1f / (topView / 2) * 1f * 1f);
                            setTitleLayoutBg(true);
                            mLayoutTitle.setAlpha(alpha * 1);
                            topicView.setText(getResources().getString(R.string.community_detail));
                            mTvGoback.setImageResource(R.drawable.home_return_selector);

                        } else {
                            setTitleLayoutBg(false);
                            mLayoutTitle.setAlpha(1);
                            mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.none));
                            topicView.setText(null);
                            mTvGoback.setImageResource(R.drawable.shop_back_selector);
                        }
                    }
                } else {
                    setTitleLayoutBg(true);
                    mLayoutTitle.setAlpha(1);
                    topicView.setText(getResources().getString(R.string.community_detail));
                    mTvGoback.setImageResource(R.drawable.home_return_selector);
                }
            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The try also catches a null detailBean, so a pull refresh before the first
                // successful load still reaches the reload below.
                try {
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_PullRefresh);

                    HashMap<String, String> eventmap = new HashMap<String, String>();
                    eventmap.put("community_topiccomment_sendmessage", "click");
                    eventmap.put("community_value", "click PostUID = " + detailBean.PostUID);
                    Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_sendmessage", eventmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRefreshing = true;
                // While another request is running, the refresh is stopped after 100 ms as failed
                // instead of starting a second detail request.
                if (isUpLoading) {
                    mListView.postDelayed(new Runnable() {
                        public void run() {
                            mListView.stopRefresh(false);
                            isRefreshing = false;
                        }
                    }, 100);
                } else {
                    // Refresh reloads without a loading dialog; the callbacks stop the pull
                    // animation.
                    initData(false);
                }
            }

            @Override
            public void onLoadMore() {
                // Both load-more callbacks share the same gate, so a second trigger during a
                // running request is ignored.
                if (!mLoadMoreAble)
                    return;
                mLoadMoreAble = false;
                loadmore();

            }

            @Override
            public void onLoadMoreNew() {
                if (!mLoadMoreAble)
                    return;
                mLoadMoreAble = false;
                loadmore();
            }

            @Override
            public void onRefreshFinished() {

                // Called when the list's refresh animation ends; clears the flag set in onRefresh.
                isRefreshing = false;
                updateImagePageLayout();
            }

        });

        mTvGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Back);
                HashMap<String, String> eventmap = new HashMap<String, String>();
                eventmap.put("community_topiccomment_back", "click");
                Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_back", eventmap);
                finish();
            }
        });


        // Fits the title text size to the screen width.
        TextUtil.adjustTextSize(this, topicView, ScreenConstants.getScreenWidth(), 0);

        // 标题的双击事件，回到顶部
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the low 32 bits of the clock are kept; int subtraction of two nearby values
                // still gives their gap, so taps 300 ms apart give 300 and scroll the list to the
                // top.
                int nowTime = (int) System.currentTimeMillis();

                if (lastTime != 0 && nowTime - lastTime < DOUBLE_CLICK_TIME_SPACE) {
                    mListView.setSelection(0);
                }
                lastTime = nowTime;
            }
        });

        // Any touch on the list hides the keyboard or emoticon panel; returning false lets the
        // list go on handling the touch and scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyEmotionLayout.hideKeyEmotion();
                return false;
            }
        });

        mCommunitySendMessageView = (CommunitySendMessageView) findViewById(R.id.community_topic_comment_comment_textbar);
        keyEmotionLayout = (KeyEmotionLayout) findViewById(R.id.keyemotionlayout);
        mCommunitySendMessageView.setKeyEmotionLayout(keyEmotionLayout);

        community_topic_comment_send_layout_line = findViewById(R.id.community_topic_comment_send_layout_line);
        // The separator above the send bar starts hidden.
        community_topic_comment_send_layout_line.setVisibility(View.INVISIBLE);  //默认进来时候不应该出现

        mCommunitySendMessageView.setActivity(CommunityTopicCommentActivity.this, mListView);
        mCommunitySendMessageView.setOnItemClickListener(new CommunitySendMessageView.CommunityTextTipsClickListener() {

            // Text sends go through VisitorAccountManager with the send-message login format, and
            // the text is only sent from its success callback.
            @Override
            public void onClickSend(String TextContent) {
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                SharedPreferencesManager.getInstance().getBoolean("isLogin");
                VisitorAccountManager.getInstance().visitorOperate(CommunityTopicCommentActivity.this, VisitorAccountManager.ShowLoginFormat.SendTopicMessage, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        doSendMessage(SEND_MESSAGE_TYPE_TEXT, null);
                    }
                });
            }

            @Override
            public void onClickPic(GifBean gifBean) {
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                if (SharedPreferencesManager.getInstance().getBoolean("isLogin"))
                    doSendMessage(SEND_MESSAGE_TYPE_IMG, gifBean);
                else
                    askForLogin();
            }

            @Override
            public void onClickEditText() {
            }

            // Shown when the input bar reports text longer than it accepts.
            @Override
            public void outOfTextLength() {
                UIUtil.GetInstance().showNotificationDialog(CommunityTopicCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_outof_text_length)
                        , null);
            }

            @Override
            public void onDismiss() {
            }
        });

        orginalTextHeight = -1;
    }

    /**
     * Text send handler that checks network and the "isLogin" preference itself and opens quick
     * login instead of sending when logged out.
     */
    private final View.OnClickListener sendCommentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.ShowNoNetwork();
                return;
            }
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin"))
                doSendMessage(SEND_MESSAGE_TYPE_TEXT, null);
            else
                CommunityTopicCommentActivity.this.askForLogin();
        }
    };


    /**
     * Receives every tap and long press from the adapter; the Object argument carries a payload
     * whose type depends on the view id, so each case casts it to the type that view supplies.
     */
    private final IClickListener viewsClickListenerForAdapter = new IClickListener() {
        // Opens the praise list with the post id, author id and author type in the bundle; the
        // praise entries themselves are passed through the static tempList.
        private void startPraiseActivity() {
            Intent PraiseIntent = new Intent(context, CommunityPraiseListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("POST_UID", detailBean.PostUID);
            bundle.putString("USER_UID", detailBean.UserUID);
            bundle.putString("USER_TYPE", detailBean.UserType);
            tempList = detailBean.Praise_List;
            PraiseIntent.putExtras(bundle);
            startActivity(PraiseIntent);
        }

        /**
         * 登录后给帖子点赞，成功后播放点赞动画并刷新点赞列表
         */
        private void doSendPraise(final CommunityTopicCommentAdapter.ViewHolderHead viewHolder) {
            // Taps while a praise request is in flight are ignored before any login check.
            if (isPraiseUploading) {
                return;
            }
            VisitorAccountManager.getInstance().visitorOperate(CommunityTopicCommentActivity.this, VisitorAccountManager.ShowLoginFormat.TopicParise, new TargetPointLoginSuccessCallBack() {
                @Override
                public void success() {
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    // An already praised post sends nothing, so this path never starts an
                    // un-praise request.
                    if (praiseState == 1) {
                        return;
                    }
                    updateUserInfo();
                    final RequestPraiseBean requestBean = new RequestPraiseBean();
                    requestBean.postUID = detailBean.PostUID;
                    requestBean.userUID = myUserID;
                    requestBean.nickName = detailBean.NickName;
                    requestBean.userIcon = userIconFromServer;
                    requestBean.postUserUID = detailBean.UserUID;
                    requestBean.activeUID = activityUID;
                    // ADV takes precedence over TOP and anything else is NORMAL; doSendMessage
                    // uses the same mapping.
                    if (detailBean.IsAdv) {
                        requestBean.postType = "ADV";
                    } else if (detailBean.IsTop) {
                        requestBean.postType = "TOP";
                    } else {
                        requestBean.postType = "NORMAL";
                    }
                    MCRequestClient.newBuilder().url(NIConstants.community_praise_post_url)
                            .setJsonObj("extend", requestBean)
                            .listener(new BaseReqListener<PraiseStatusBean>() {
                                @Override
                                public void onFail(ServerErrorTypes arg0) {
                                    isUpLoading = false;
                                    isPraiseUploading = false;
                                    UIUtil.ShowNetworkError(arg0);
                                }

                                @Override
                                public void onSuccess(PraiseStatusBean v) {
                                    isUpLoading = false;
                                    isPraiseUploading = false;
                                    if (v != null && v.StatusCode.equals("-100")) { //token过时的情况
                                        LogOutManager.getInstance().logOut(CommunityTopicCommentActivity.this);
                                        return;
                                    }
                                    // "59016" adds the user's own entry to the front of the praise
                                    // list unless that user id is already in it, marks the praise
                                    // locally for onRestart, and requests the "ACT0006" task for
                                    // this activity.
                                    if (v.StatusCode.equals("59016")) {
                                        updateUserInfo();
                                        PraiseList selfPraise = new PraiseList();
                                        selfPraise.P_PostUID = detailBean.PostUID;
                                        selfPraise.P_UserUID = myUserID;
                                        selfPraise.P_UserIcon = userIcon;
                                        selfPraise.P_UserNickName = nickName;
                                        boolean exists = false;
                                        for (PraiseList praiseItem : detailBean.Praise_List) {
                                            if (selfPraise.P_UserUID.equals(praiseItem.P_UserUID)) {
                                                exists = true;
                                                break;
                                            }
                                        }
                                        if (!exists) {
                                            detailBean.Praise_List.add(0, selfPraise);
                                        }
                                        praiseState = 1;
                                        RemoteDataManager.GetInstance().setSelfPraiseState(requestBean, true);
                                        new TaskServerRequest(CommunityTopicCommentActivity.this, "ACT0006", activityUID).requestTask();
                                    } else if (v.StatusCode.equals("59020")) {
                                        updateUserInfo();
                                        PraiseList selfPraise = null;
                                        for (PraiseList praiseItem : detailBean.Praise_List) {
                                            if (praiseItem.P_UserUID.equals(myUserID)) {
                                                selfPraise = praiseItem;
                                                break;
                                            }
                                        }
                                        if (selfPraise != null) {
                                            detailBean.Praise_List.remove(selfPraise);
                                        }
                                        praiseState = 0;
                                        RemoteDataManager.GetInstance().setSelfPraiseState(requestBean, false);
                                    } else {
                                        UIUtil.showNetworkBusy();
                                        return;
                                    }
                                    // Only 0 or 1 can reach here, because both accepted branches
                                    // above set praiseState.
                                    detailBean.PraisedState = praiseState == 1;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            View praiseIcon = viewHolder.praiseIcon;
                                            LinearLayout comLayout = viewHolder.topic_comment_head_item_com_layout;
                                            View animView = viewHolder.topiccontent_anim_view;
                                            // The animation view is placed over the praise icon
                                            // inside the row: an icon at window position (840,
                                            // 1260) in a row at (0, 1100) gives leftMargin 840 and
                                            // topMargin 160.
                                            int[] iconLocation = new int[2];
                                            praiseIcon.getLocationInWindow(iconLocation);
                                            int[] itemLocation = new int[2];
                                            viewHolder.convertView.getLocationInWindow(itemLocation);
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animView.getLayoutParams();
                                            layoutParams.leftMargin = iconLocation[0] - itemLocation[0];
                                            layoutParams.topMargin = iconLocation[1] - itemLocation[1];
                                            animView.setLayoutParams(layoutParams);
                                            animView.setVisibility(View.VISIBLE);
                                            // The count moves by +1 after a praise and -1 after an
                                            // undo, before the animation starts.
                                            detailBean.PraiseCount += detailBean.PraisedState ? 1 : -1;
                                            UIUtil.runPraiseAnim(praiseIcon, comLayout, animView, new UIUtil.OnFinishCallback() {
                                                @Override
                                                public void onFinish() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mCTCAdapter.updatePraiseUI(detailBean.Praise_List, detailBean.PraisedState);
                                                            mCTCAdapter.getPraiseAdapter().setList(detailBean.Praise_List);
                                                            mCTCAdapter.getPraiseAdapter().notifyDataSetChanged();
                                                            String countText = "" + detailBean.PraiseCount;
                                                            // Counts above 9999 are capped in the label: 10000
                                                            // shows "9999+" while 9999 shows "9999".
                                                            String shownCount = detailBean.PraiseCount > 9999 ? "9999+" : countText;
                                                            viewHolder.topic_comment_head_item_praisetv_num.setText(shownCount);
                                                            // The header pager is laid out again 200 ms after
                                                            // the praise list update.
                                                            mListView.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    updateImagePageLayout();
                                                                }
                                                            }, 200);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            }).build().startRequest();
                    // Both flags are set after startRequest and cleared in each callback above.
                    isUpLoading = true;
                    isPraiseUploading = true;
                }
            });
        }

        // Hides the emoticon panel, then accepts at most one click per second across all adapter
        // views. The comment row and comment area open the comment box, praise views open a
        // profile or the praise list, the praise button sends a praise, author views open the
        // author's page and a picture opens the full-screen viewer.
        public void click(View v, final Object t) {
            keyEmotionLayout.hideKeyEmotion();
            if (clicked) {
                return;
            }
            clicked = true;
            restoreClickableState(v);
            switch (v.getId()) {
                case R.id.community_comment_item_layout:
                case R.id.topic_comment_head_item_com_layout:
                    // The payload goes straight to PopUpWriteComment: a CommentList makes the next
                    // comment a reply to it, null makes it a comment on the post.
                    PopUpWriteComment(t);
                    break;

                case R.id.community_comment_praise_user_icon:
                    PraiseList pList = (PraiseList) t;
                    // A null payload opens the full praise list; a PraiseList opens that user's
                    // page.
                    if (pList == null) {
                        try {
                            HashMap<String, String> eventmap = new HashMap<String, String>();
                            eventmap.put("community_topiccomment_click_praise", "click");
                            eventmap.put("community_value", "clickuserId=" + detailBean.PostUID);
                            Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_click_praise", eventmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_PraiseList);

                        startPraiseActivity();

                    } else {
                        Intent intentUser = new Intent(context, CommunitySpecificUserActivity.class);
                        intentUser.putExtra("POST_UID", pList.P_PostUID);
                        intentUser.putExtra("USER_UID", pList.P_UserUID);
                        intentUser.putExtra("USER_ID", pList.P_UserID);
                        startActivity(intentUser);
                    }
                    break;

                case R.id.topic_comment_head_item_praise_layout:
                    try {
                        HashMap<String, String> eventmap = new HashMap<String, String>();
                        eventmap.put("community_topiccomment_clickpraise", "click");
                        eventmap.put("community_value", "clickuserId=" + detailBean.PostUID);
                        Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickpraise", eventmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Praise);
                    doSendPraise((CommunityTopicCommentAdapter.ViewHolderHead) t);
                    break;

                case R.id.community_comment_praise_layout:
                case R.id.topic_comment_head_item_praise_and_comment_layout:
                case R.id.topic_comment_praisetv_count:
                    startPraiseActivity();
                    break;


                // Author name and icon open the post author's page from detailBean and ignore the
                // payload.
                case R.id.community_comment_username:
                case R.id.community_comment_usericon:
                    //帖子作者
                    Intent inten = new Intent(context, CommunitySpecificUserActivity.class);
                    inten.putExtra("POST_UID", detailBean.PostUID);
                    inten.putExtra("USER_UID", detailBean.UserUID);
                    inten.putExtra("USER_ID", detailBean.UserID);
                    startActivity(inten);
                    break;
                case R.id.community_comment_show_pic_iv:
                    try {
                        HashMap<String, String> eventmap = new HashMap<String, String>();
                        eventmap.put("community_topiccomment_click_pic", "click");
                        eventmap.put("community_value", "clickuserId=" + detailBean.PostUID);
                        Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_click_pic", eventmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The payload is the tapped picture index; the dialog is shown first and then
                    // resized to the full screen width and the screen height minus the status bar.
                    int index = (Integer) t;
                    CommunityShowListPicDialog commentShowListPicDialog = new CommunityShowListPicDialog(context, R.style.DialogTips_Black, detailBean.PostImageList.imagelist, index);
                    commentShowListPicDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    commentShowListPicDialog.show();
                    WindowManager.LayoutParams layoutParams = commentShowListPicDialog.getWindow().getAttributes();
                    layoutParams.width = ScreenConstants.getScreenWidth();
                    layoutParams.height = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(CommunityTopicCommentActivity.this.context);
                    commentShowListPicDialog.getWindow().setAttributes(layoutParams);
                    commentShowListPicDialog.getWindow().setWindowAnimations(R.style.community_big_image_show);
                    break;
                case R.id.topic_comment_item_usericon:
                case R.id.topic_comment_item_username:
                    CommentList cList = (CommentList) t;
                    if (cList != null) {
                        Intent intentUserInfo = new Intent(context, CommunitySpecificUserActivity.class);
                        intentUserInfo.putExtra("POST_UID", cList.C_PostUID);
                        intentUserInfo.putExtra("USER_UID", cList.C_UserUID);
                        intentUserInfo.putExtra("USER_ID", cList.C_UserID);
                        startActivity(intentUserInfo);
                        try {
                            HashMap<String, String> eventmap = new HashMap<String, String>();
                            eventmap.put("community_topiccomment_clickuser", "click");
                            eventmap.put("community_value", "clickuserId=" + cList.C_UserUID);
                            Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickuser", eventmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;


            }
        }

        @Override
        public void longClick(View v, Object t) {
            switch (v.getId()) {
                case R.id.community_comment_content_tv:
                    final String copyStrTemp = (String) t;
                    List<String> sDiarItemsCopy = new ArrayList<String>();
                    sDiarItemsCopy.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                    CommunityMaterialDialog mCommunityMenuDialog = new CommunityMaterialDialog(CommunityTopicCommentActivity.this, R.style.CommunityMDialog, sDiarItemsCopy, new CommunityMaterialDialog.CommunityMClickListener() {
                        @Override
                        public void twoClick() {

                        }

                        @Override
                        public void threeClick() {

                        }

                        @Override
                        public void oneClick() {
                            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(copyStrTemp);
                            new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice),
                                    1750);
                        }
                    });
                    mCommunityMenuDialog.show();
                    mCommunityMenuDialog.setCanceledOnTouchOutside(true);
                    break;
                case R.id.community_comment_item_layout:
                    // Payloads other than a comment are ignored.
                    if (!(t instanceof CommentList)) {
                        return;
                    }
                    final CommentList commentListEmonTemp = (CommentList) t;
                    // A comment with any image segment gets the menu from copy, whose only item is
                    // delete or complain; a text-only comment gets copy plus delete or complain
                    // from copyAndComplaint.
                    for (Content contentTemp : commentListEmonTemp.C_Content.getContent()) {
                        if (contentTemp.getType().equals(CommentTypeImage)) {
                            CommunityTopicCommentActivity.this.copy(v, t);
                            return;
                        }
                    }
                    CommunityTopicCommentActivity.this.copyAndComplaint(v, t);
                    break;
            }
        }
    };

    /**
     * Builds a two-item menu whose first item copies the comment's trimmed plain text and whose
     * second deletes the comment when it is the user's own, or reports it otherwise. The row's top
     * position is stored for askForComplaint.
     */
    private void copyAndComplaint(View view, Object t) {
        if (t instanceof CommentList) {
            final CommentList commentListWordTemp = (CommentList) t;
            targetDailogPosY = view.getTop();
            targetDailogIsTop = false;
            // Ownership is decided by C_UserUID matching myUserID; a null myUserID never matches,
            // so a logged-out user always sees complain.
            final boolean operatorIfOwnWordTemp = commentListWordTemp.C_UserUID.equals(myUserID);
            List<String> sDiarItems = new ArrayList<String>();
            if (operatorIfOwnWordTemp) {
                sDiarItems.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                sDiarItems.add(getResources().getText(R.string.community_content_complaint_delete).toString());
            } else {
                sDiarItems.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                sDiarItems.add(getResources().getText(R.string.community_comment_complain).toString());
            }
            // The copied text is taken when the menu is built, not when the item is chosen.
            final String copyContentTempWord = BaseBeanUtil.getStringFromPostContent(commentListWordTemp.C_Content.content).trim();
            CommunityMaterialDialog mCommunityMenuDialog = new CommunityMaterialDialog(CommunityTopicCommentActivity.this, R.style.CommunityMDialog, sDiarItems, new CommunityMaterialDialog.CommunityMClickListener() {
                @Override
                public void twoClick() {
                    if (operatorIfOwnWordTemp) {
                        CommunityTopicCommentActivity.this.ClickDelete(commentListWordTemp);
                    } else {
                        CommunityTopicCommentActivity.this.ClickComplaint(commentListWordTemp);
                    }
                }

                @Override
                public void threeClick() {

                }

                @Override
                public void oneClick() {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(copyContentTempWord);
                    new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice),
                            1750);
                }
            });
            mCommunityMenuDialog.show();
            mCommunityMenuDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Position hints for askForComplaint; both menu builders set IsTop to false and PosY to the
     * pressed row's top.
     */
    private boolean targetDailogIsTop;
    private int targetDailogPosY;

    /**
     * Builds a one-item menu for comments that hold an image: the item deletes the user's own
     * comment or reports someone else's, with no clipboard action.
     */
    private void copy(View view, Object t) {
        if (t instanceof CommentList) {
            final CommentList commentListEmonTemp = (CommentList) t;
            targetDailogPosY = view.getTop();
            targetDailogIsTop = false;
            final boolean operatorIfOwnEmonTemp = commentListEmonTemp.C_UserUID.equals(myUserID);

            List<String> sDiarItemsEmon = new ArrayList<String>();
            if (operatorIfOwnEmonTemp) {
                sDiarItemsEmon.add(getResources().getText(R.string.community_content_complaint_delete).toString());
            } else {
                sDiarItemsEmon.add(getResources().getText(R.string.community_comment_complain).toString());
            }
            CommunityMaterialDialog mCommunityMenuDialog = new CommunityMaterialDialog(CommunityTopicCommentActivity.this, R.style.CommunityMDialog, sDiarItemsEmon, new CommunityMaterialDialog.CommunityMClickListener() {
                @Override
                public void twoClick() {

                }

                @Override
                public void threeClick() {

                }

                @Override
                public void oneClick() {
                    if (operatorIfOwnEmonTemp) {
                        CommunityTopicCommentActivity.this.ClickDelete(commentListEmonTemp);
                    } else {
                        CommunityTopicCommentActivity.this.ClickComplaint(commentListEmonTemp);
                    }
                }
            });
            mCommunityMenuDialog.show();
            mCommunityMenuDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * @param t 被回复的评论，为null时表示评论帖子本身
     */
    private void PopUpWriteComment(final Object t) {

        // Everything below runs only after the login gate accepts the user; then the input bar is
        // shown and focused before the reply target is chosen.
        VisitorAccountManager.getInstance().visitorOperate(CommunityTopicCommentActivity.this, VisitorAccountManager.ShowLoginFormat.TopicMessageComment, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                mCommunitySendMessageView.setVisibility(View.VISIBLE);
                mCommunitySendMessageView.setFocus();
                updateUserInfo();
                // Any payload other than a CommentList or null fails this cast.
                CommentList commentList = (CommentList) t;
                if (commentList == null) {
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Comment);
                    try {
                        HashMap<String, String> eventmap = new HashMap<String, String>();
                        eventmap.put("community_topiccomment_clickcomplaint", "click");
                        eventmap.put("community_value", "click PostUID = " + detailBean.PostUID);
                        Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickcomplaint", eventmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Reply);
                    try {
                        HashMap<String, String> eventmap = new HashMap<String, String>();
                        eventmap.put("community_topiccomment_clickreply", "click");
                        eventmap.put("community_value", "click PostUID = " + detailBean.PostUID);
                        Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickreply", eventmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Commenting on the post with no reply pending keeps any typed draft and only
                // resets the hint when the box is empty.
                if (commentList == null && replyBean == null) {
                    if (mCommunitySendMessageView.getEditText() == null || mCommunitySendMessageView.getEditText().toString().equals("")) {
                        mCommunitySendMessageView.setEditText("");
                        mCommunitySendMessageView.setEditTextHint(R.string.community_comment_hint);
                    }
                } else {

                    if (commentList != null && !commentList.C_UserUID.equals(myUserID)) { //当点击了其他人的楼，就换成回复某个人的
                        if (replyBean == commentList) { //对象相同表示这是用户点击了第二次，就当是取消对象处理
                            replyBean = null;
                            replyText = null;
                            mCommunitySendMessageView.setEditText("");
                            mCommunitySendMessageView.setEditTextHint(R.string.community_comment_hint);
                        } else {
                            MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Reply);
                            replyBean = commentList;
                            // The hint becomes the reply string, a space, the nickname and ": ",
                            // and the typed text is cleared.
                            replyText = CommunityTopicCommentActivity.this.getResources().getString(R.string.community_comment_reply) + " " + commentList.C_UserNickName + ": ";
                            mCommunitySendMessageView.setEditText("");
                            mCommunitySendMessageView.setEditTextHint(replyText);

                            mCommunitySendMessageView.getEditTextEditable();
                        }
                    } else {
                        // Tapping the user's own comment, or the post while a reply is pending,
                        // drops the reply target and clears the typed text.
                        replyBean = null;
                        replyText = null;
                        mCommunitySendMessageView.setEditText("");
                        mCommunitySendMessageView.setEditTextHint(R.string.community_comment_hint);
                    }
                }
            }
        });

    }

    /**
     * Every exit path, back button and cancel included, returns praiseState (-1, 0 or 1) under
     * "RESULT_PRAISE" with result code 3 and releases the static praise list.
     */
    @Override
    public void finish() {
        tempList = null;

        Intent i = new Intent();
        i.putExtra("RESULT_PRAISE", praiseState);
        setResult(3, i);
        super.finish();
    }

    private void askForLogin() {
        SetUIManager.getinstance().entryQuickLoginActivity(context, null);
    }

    @Override
    protected void onResume() {
        //重新显示时恢复输入框的提示文字
        mCommunitySendMessageView.setEditTextHint(R.string.community_comment_hint);
        super.onResume();
    }

    /**
     * The debounce flag is cleared 1000 ms later on the view's message queue.
     */
    private void restoreClickableState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }


    /**
     * Current reply target: set together in PopUpWriteComment and cleared after a successful send;
     * doSendMessage attaches the replied-to user only when both are non-null.
     */
    protected String replyText;
    protected CommentList replyBean;

    protected int orginalTextContentHeight;

    protected boolean needViewLayout;
    private View community_topic_comment_send_layout_line;

    /**
     * Checks state and input, builds a RequestCommentSendBean, clears the input and starts a
     * CommentRequest. On a "59018" status a local copy of the new comment is put at the top of the
     * list instead of reloading the detail; on any other outcome the text is restored and a retry
     * is offered.
     */
    private void doSendMessage(final String sendType, final GifBean gifBean) {
        // Only one request from this page runs at a time; a send during another request is dropped
        // silently.
        if (isUpLoading) {
            return;
        }
        // Without a loaded detail there is nothing to comment on, so the page closes.
        if (detailBean == null) {
            finish();
            return;
        }
        String checkText = mCommunitySendMessageView.getEditText();
        // Empty text sends nothing; an image send needs a gifBean.
        if ((checkText == null || checkText.equals("")) && sendType.equals(SEND_MESSAGE_TYPE_TEXT)) {
            return;
        }
        if (gifBean == null && sendType.equals(SEND_MESSAGE_TYPE_IMG)) {
            return;
        }

        // The text is formatted once; beanStr is reused to restore the input on failure and to
        // build the local copy.
        final String beanStr = CommunityUtil.FormatSubmitText(checkText);
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        updateUserInfo();
        RequestCommentSendBean requestBean = new RequestCommentSendBean();
        requestBean.C_PostUID = detailBean.PostUID;
        requestBean.C_CommentUID = "";
        requestBean.C_PostUserUID = detailBean.UserUID;
        requestBean.C_UserUID = myUserID;
        requestBean.C_Content = new CContent();
        requestBean.nickName = detailBean.NickName;
        requestBean.userIcon = userIconFromServer;
        requestBean.C_ActiveUID = activityUID;
        requestBean.C_PostType = detailBean.IsAdv ? "ADV" : detailBean.IsTop ? "TOP" : "NORMAL";


        //回复某条评论时带上被回复者
        final CCommentedUID sendCCommentedUid = new CCommentedUID();
        // The replied-to user goes into the request as an at-list; the same object is stored on
        // the local copy below.
        if (replyBean != null && replyText != null) {
            sendCCommentedUid.at = BaseBeanUtil.getAtListFromString(replyBean.C_UserUID, replyBean.C_UserNickName);
            requestBean.C_CommentedUID = sendCCommentedUid;
        }

        final ArrayList<UploadImageBean> imgs = new ArrayList<UploadImageBean>();
        ArrayList list = new ArrayList();

        // A text body is built from beanStr; an image body is built from the bytes of the emoticon
        // file, and the upload entries collected into imgs are passed to startRequest.
        if (sendType.equals(SEND_MESSAGE_TYPE_TEXT)) {
            requestBean.C_Content.content = BaseBeanUtil.getPostContentFromString(beanStr);
        } else {
            list.add(com.raltanor.headportrait.community.customview.Util.getBytes(gifBean.getPath()));
            requestBean.C_Content.content = BaseBeanUtil.getPostContentImgFromString(list, myUserID, imgs);
        }


        // The input is cleared before the request starts; the failure and retry paths put beanStr
        // back.
        mCommunitySendMessageView.setEditText("");
        CommentRequest request = new CommentRequest(CommunityTopicCommentActivity.this, requestBean) {
            public void success(final CommentResultBean mCommentResultBean) {

                isUpLoading = false;

                if (mCommentResultBean != null && mCommentResultBean.StatusCode.equals("-100")) {
                    LogOutManager.getInstance().logOut(CommunityTopicCommentActivity.this);
                    return;
                }


                // A "-9" status shows a one-button notice and returns; the cleared input is not
                // restored.
                if (mCommentResultBean != null && mCommentResultBean.StatusCode.equals("-9")) {
                    GeneralCustomDialog.getInstance().showOneButtonDialog(CommunityTopicCommentActivity.this, CommunityTopicCommentActivity.this.getString(R.string.momieworld_post_popup_bannedfrommomieworld), CommunityTopicCommentActivity.this.getResources().getString(R.string.community_sendmessage_i_know), new GeneralCustomDialog.IBtnClickListener() {
                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void rightClick() {

                        }

                        @Override
                        public void clickEventForOneButton() {

                        }
                    }, null);

                    return;
                }

                // Any status other than "59018" restores the text and offers a retry that resends
                // with the same type, the same gifBean for an image.
                if (!mCommentResultBean.StatusCode.equals("59018")) {
                    mCommunitySendMessageView.post(new Runnable() {
                        public void run() {
                            mCommunitySendMessageView.setEditText(beanStr);
                        }
                    });
                    MaterialDialogUtils.showMessageDialog(CommunityTopicCommentActivity.this, CommunityTopicCommentActivity.this.getResources().getString(R.string.community_service_busy)
                            , CommunityTopicCommentActivity.this.getResources().getString(R.string.community_retry_cancel), CommunityTopicCommentActivity.this.getResources().getString(R.string.community_retry_retry), new MaterialDialogClickListener() {
                        public void CancelClick(DialogInterface dialogInterface, int i) {


                        }

                        public void ConfirmClick(DialogInterface dialogInterface, int i) {

                            if (gifBean != null)
                                doSendMessage(SEND_MESSAGE_TYPE_IMG, gifBean);
                            else
                                doSendMessage(SEND_MESSAGE_TYPE_TEXT, null);

                        }
                    });
                    return;
                }
                updateUserInfo();
                CommentList tempComment = new CommentList();
                tempComment.C_Content = new CContent();
                final ArrayList<UploadImageBean> arrayList = new ArrayList<UploadImageBean>();

                ArrayList list = new ArrayList();
                if (sendType.equals(SEND_MESSAGE_TYPE_TEXT)) {
                    tempComment.C_Content.setContent(BaseBeanUtil.getPostContentFromString(beanStr));
                } else {
                    list.add(com.raltanor.headportrait.community.customview.Util.getBytes(gifBean.getPath()));
                    tempComment.C_Content.setContent(BaseBeanUtil.getPostContentImgFromString(list, myUserID, arrayList));
                }


                // The local floor label is the comment count before insertion plus one, so 12
                // loaded comments give "13" followed by the floor suffix; in other languages the
                // label is empty.
                tempComment.C_Floor = detailBean.Comment_List.size() + 1 + getResources().getString(R.string.community_comment_floor);//加层数,给用户显示
                if (!LanguageManager.isChinese()) {
                    tempComment.C_Floor = "";
                }


                tempComment.C_PostUID = detailBean.PostUID;
                tempComment.C_UserUID = myUserID;
                tempComment.C_PostUserUID = detailBean.UserUID;
                tempComment.C_UserIcon = userIcon;
                tempComment.C_UserNickName = nickName;

                // The local creation time is the server time from the detail load minus 1000, and
                // trueTime is computed from that against the same server time.
                tempComment.C_CreateTime = new BigDecimal(1000);
                tempComment.C_CommentedUID = sendCCommentedUid;
                tempComment.C_CreateTime = detailBean.CurrentServerTime.subtract(tempComment.C_CreateTime);
                tempComment.trueTime = CommunityUtil.ComputingTime(CommunityTopicCommentActivity.this.context, tempComment.C_CreateTime, detailBean.CurrentServerTime);
                tempComment.C_CommentUID = mCommentResultBean.CommentUID;
                tempComment.UserType = userType;

                detailBean.replay = true;
                // The new comment goes to index 0 and CommentCount grows by one, so the adapter
                // sees it without a reload.
                detailBean.Comment_List.add(0, tempComment);
                detailBean.CommentCount++;

                replyBean = null;
                replyText = null;
                mCommunitySendMessageView.post(new Runnable() {
                    @Override
                    public void run() {
                        keyEmotionLayout.hideKeyEmotion();
                        mCommunitySendMessageView.setEditTextHint(R.string.community_comment_hint);
                    }
                });

                CommunityTopicCommentActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mCTCAdapter.updateCommentNoticeUI(detailBean);
                        replyBean = null;
                        replyText = null;
                        mCTCAdapter.notifyDataSetChanged();
                        // After the refresh the list moves to position 2.
                        mListView.setSelection(2);


                        updateImagePageLayout();
                    }
                });
            }

            // Network failure restores the typed text and offers the same retry as a rejected
            // send.
            public void faild() {
                isUpLoading = false;
                mCommunitySendMessageView.post(new Runnable() {
                    public void run() {
                        mCommunitySendMessageView.setEditText(beanStr);
                    }
                });

                MaterialDialogUtils.showMessageDialog(CommunityTopicCommentActivity.this, CommunityTopicCommentActivity.this.getResources().getString(R.string.community_service_busy)
                        , CommunityTopicCommentActivity.this.getResources().getString(R.string.community_retry_cancel), CommunityTopicCommentActivity.this.getResources().getString(R.string.community_retry_retry), new MaterialDialogClickListener() {

                    public void CancelClick(DialogInterface dialogInterface, int i) {

                    }

                    public void ConfirmClick(DialogInterface dialogInterface, int i) {

                        if (gifBean != null)
                            doSendMessage(SEND_MESSAGE_TYPE_IMG, gifBean);
                        else
                            doSendMessage(SEND_MESSAGE_TYPE_TEXT, null);
                    }
                });


            }
        };
        // Text comments start with no upload list; image comments pass the entries collected
        // above.
        if (sendType.equals(SEND_MESSAGE_TYPE_TEXT)) {
            request.startRequest(null);
        } else {
            request.startRequest(imgs);
        }
        isUpLoading = true;


    }

    /**
     * Requests the next 20 comments after the last loaded one, sending the current comment count
     * as lastfloor. Every exit path stops the refresh and load-more animations and reopens the
     * load-more gate.
     */
    private void loadmore() {
        if (mCTCAdapter == null || mCTCAdapter.getDetailBean() == null || mCTCAdapter.getDetailBean().Comment_List == null) {
            onRefreshFinish(true);
            onLoadMoreFinish();
            mLoadMoreAble = true;
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
            return;
        }

        // size becomes the last index; a list with 0 or 1 comments counts as nothing more to load,
        // so one comment gives 0 and shows "no more" without a request.
        int size = mCTCAdapter.getDetailBean().Comment_List.size();
        size--;
        if (size <= 0) {
            onRefreshFinish(true);
            onLoadMoreFinish();
            mLoadMoreAble = true;
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
            return;
        }
        String lastolduid = mCTCAdapter.getDetailBean().Comment_List.get(size).C_CommentUID;
        String sendString = "&postuid=" + postUID + "&gettype=getmore&lastolduid=" + lastolduid + "&size=20&lastfloor=" + mCTCAdapter.getDetailBean().Comment_List.size();
        MCRequestClient.newBuilder().url(NIConstants.data_get_comment_url)
                .addKeyValue("postuid", postUID)
                .addKeyValue("gettype", "getmore")
                .addKeyValue("lastolduid", lastolduid)
                .addKeyValue("size", "20")
                .addKeyValue("lastfloor", mCTCAdapter.getDetailBean().Comment_List.size() + "")
                .listener(new BaseReqListener<GetMoreComment>() {
                    public void onSuccess(GetMoreComment mResult) {

                        onRefreshFinish(true);
                        onLoadMoreFinish();
                        mLoadMoreAble = true;


                        // "No more" is shown only when the page came back empty and the list is
                        // already at its last row.
                        if (mResult.Items.isEmpty() && mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                        }
                        // Avatars of the new comments are rewritten here whatever the
                        // "oss_aliyun_path" preference holds.
                        for (CommentList listTemp : mResult.Items) {
                            listTemp.C_UserIcon = CommunityUtil.GetImageUrlStrHead(listTemp.C_UserIcon);
                        }

                        for (CommentList seedBean : mResult.Items) {
                            if (!LanguageManager.isChinese()) {
                                seedBean.C_Floor = "";
                            } else {
                                seedBean.C_Floor = seedBean.C_Floor + getResources().getString(R.string.community_comment_floor);
                            }
                        }

                        // New comments are appended through the adapter, then the header pager is
                        // laid out again.
                        mCTCAdapter.addLists(mResult.Items);
                        updateImagePageLayout();
                    }

                    public void onFail(ServerErrorTypes arg0) {
                        onRefreshFinish(true);
                        onLoadMoreFinish();
                        mLoadMoreAble = true;
                    }
                }).build().startRequest();
    }

    /**
     * Both helpers post to the UI thread, so request callbacks can call them from any thread.
     */
    private void onRefreshFinish(final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh(isSuccess);
            }
        });
    }

    private void onLoadMoreFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
            }
        });
    }

    /**
     * Shows the complaint dialog 50 dip high and half the screen wide, placed from the top at
     * targetDailogPosY plus half its height: a row top of 400 with a height of 150 gives y = 475.
     * Its cancel action copies the comment text when showCopy is set.
     */
    private void askForComplaint(final CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE type,
                                 final CommentList postList, final boolean showCopy) {

        CommunityComplaintDialog dialog = new CommunityComplaintDialog(context, type,
                R.style.DialogTips_NoBG, targetDailogIsTop, showCopy, new CommunityComplaintDialog.ComplaintClickListener() {

            @Override
            public void onClickDelete() {
                ClickDelete(postList);
            }

            @Override
            public void onClickComplaint() {
                ClickComplaint(postList);
            }

            public void onCancel() {
                if (showCopy) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).
                            setText(BaseBeanUtil.getStringFromPostContent(postList.C_Content.content).trim());
                    new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice),
                            1750);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_50_dip);
        layoutParams.width = (int) (ScreenConstants.getScreenWidth() * 0.5);
        layoutParams.y = targetDailogPosY + layoutParams.height / 2;
        if (targetDailogIsTop)
            layoutParams.y += layoutParams.height - layoutParams.height;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Reports a comment: UIDType 2, the comment id as target and the post author from the comment
     * as target user. A logged-in reporter is sent as myUserID with Status 1, otherwise as the
     * device id with Status 0. "19004" shows the success notice and any other status the busy
     * notice.
     */
    private void ClickComplaint(final CommentList postList) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        updateUserInfo();

        try {
            HashMap<String, String> eventmap = new HashMap<String, String>();
            eventmap.put("community_topiccomment_clickcomplaint", "click");
            eventmap.put("community_value", "click PostUID = " + detailBean.PostUID);
            Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickcomplaint", eventmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestComplaintSendBean requestBean = new RequestComplaintSendBean();
        requestBean.UIDType = 2;
        requestBean.UID = "";
        requestBean.Content = "";
        requestBean.ActiveUID = postList.C_ActiveUID;
        requestBean.TargetUserUID = postList.C_PostUserUID;
        requestBean.TargetUID = postList.C_CommentUID;
        if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
            requestBean.Status = 1;
            requestBean.UserUID = myUserID;
        } else {
            requestBean.Status = 0;
            requestBean.UserUID = GetPhoneInfo.getDeviceId();
        }
        final BaseRequestClient baseClient = MCRequestClient.newBuilder().url(NIConstants.community_Complaint)
                .setJsonObj("extend", requestBean)
                .listener(new BaseReqListener<ComplaintResultBean>() {
                    @Override
                    public void onFail(ServerErrorTypes arg0) {
                        isUpLoading = false;
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(arg0);
                    }

                    @Override
                    public void onSuccess(ComplaintResultBean v) {
                        UIUtil.GetInstance().hideLoading();
                        isUpLoading = false;
                        if (v != null && v.StatusCode.equals("-100")) { //token过时的情况
                            LogOutManager.getInstance().logOut(CommunityTopicCommentActivity.this);
                            return;
                        }
                        if (v.StatusCode.equals("19004"))
                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_complaint_success)
                                    , null);
                        else
                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_service_busy)
                                    , null);
                    }
                }).build();
        // The loading dialog appears first; if UserInfoManager reports no login it is hidden and
        // quick login opens without sending.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                isUpLoading = false;
                baseClient.cancel();
            }
        });
        if (!UserInfoManager.isLogin()) {
            UIUtil.GetInstance().hideLoading();
            SetUIManager.getinstance().entryQuickLoginActivity(this, null);
            return;
        }
        baseClient.startRequest();
        isUpLoading = true;
    }

    /**
     * Deletes a comment after login and network checks, sending the user id, post id, comment id
     * and theme version "1.0". A "59019" or "-59123" status counts as deleted: the count drops by
     * one and the comment object is removed from the adapter's DetailBean before the list
     * refreshes.
     */
    private void ClickDelete(final CommentList postList) {
        if (!SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
            askForLogin();
            return;
        }
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        updateUserInfo();
        RequestDeleteCommentSendBean requestBean = new RequestDeleteCommentSendBean();
        requestBean.userUID = myUserID;
        requestBean.PostUID = postList.C_PostUID;
        requestBean.commentUID = postList.C_CommentUID;
        requestBean.themeversion = "1.0";
        try {
            HashMap<String, String> eventmap = new HashMap<String, String>();
            eventmap.put("community_topiccomment_clickdelete", "click");
            eventmap.put("community_value", "click PostUID = " + detailBean.PostUID);
            Util.logEvent(CommunityTopicCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickdelete", eventmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BaseRequestClient baseClient = MCRequestClient.newBuilder().url(NIConstants.data_delete_comment_url)
                .setJsonObj("extend", requestBean)
                .listener(new BaseReqListener<DeleteResultBean>() {
                    @Override
                    public void onFail(ServerErrorTypes arg0) {
                        isUpLoading = false;
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(arg0);
                    }

                    @Override
                    public void onSuccess(DeleteResultBean v) {
                        isUpLoading = false;
                        // Token expiry hides the loading dialog and logs out.
                        if (v != null && v.StatusCode.equals("-100")) { //token过时的情况
                            UIUtil.GetInstance().hideLoading();
                            LogOutManager.getInstance().logOut(CommunityTopicCommentActivity.this);
                            return;
                        }
                        // Any status other than the two accepted ones shows the busy notice and
                        // leaves the list as it is.
                        UIUtil.GetInstance().hideLoading();
                        if (!v.StatusCode.equals("59019") && !v.StatusCode.equals("-59123"))//已经删除了的也当作删除成功
                        {
                            UIUtil.showNetworkBusy();
                        } else {
                            UIUtil.GetInstance().showNotificationDialog(CommunityTopicCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_delete_success)
                                    , null);
                            DetailBean seed = mCTCAdapter.getList();
                            seed.CommentCount--;
                            mCTCAdapter.getList().Comment_List.remove(postList);
                            CommunityTopicCommentActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    mCTCAdapter.notifyDataSetChanged();

                                    updateImagePageLayout();
                                }
                            });
                        }
                    }
                }).build();
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                isUpLoading = false;
                baseClient.cancel();
            }
        });
        baseClient.startRequest();
        isUpLoading = true;
    }

    /**
     * Logs the back event and leaves through finish, so the praise result is set on this path too.
     */
    @Override
    public void onBackPressed() {
        HashMap<String, String> eventmap = new HashMap<String, String>();
        eventmap.put("community_topiccomment_back", "click");
        Util.logEvent(this, "event_community_topiccomment", "community_topiccomment_back", eventmap);
        finish();
        super.onBackPressed();
    }

    /**
     * true paints the title bar with mdtitle_layout_bg and false makes it transparent. Below
     * Lollipop the shadow view also switches between style 2 and 3; from Lollipop on it keeps
     * style 2, set in onCreate.
     */
    private void setTitleLayoutBg(boolean isBlack) {
        if (isBlack)
            mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.mdtitle_layout_bg));
        else
            mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.none));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return;
        if (isBlack) {
            BaseActivityUtils.setShadowViewStyle(findViewById(R.id.shadow_view), 2);
        } else {
            BaseActivityUtils.setShadowViewStyle(findViewById(R.id.shadow_view), 3);
        }
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

}
