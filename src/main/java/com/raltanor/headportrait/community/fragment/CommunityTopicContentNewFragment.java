/*
 * Shows one topic's post list inside CommunityTopicsContentActivity and passes most user actions
 * on it to that activity. onCreateView inflates the layout, builds the adapter from the activity's
 * tag and banner fields, wires the refresh, load-more, item and in-row click listeners, and starts
 * the first load. Refresh and load-more ask the activity's doUpdate with getNew or getMore.
 * doUpdateContent builds the request bean, sends it, and puts the reply into the adapter on the UI
 * thread. The fragment shares mCurrentPosition, mComeForm, clicked, the dialog target fields and
 * the cache with the activity, and mLoadMoreAble keeps one request in flight at a time.
 */
package com.raltanor.headportrait.community.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.adapter.CommunityTopicContentAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityMaterialDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.requestsendbean.RequestCommunityTopicContentSendBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for plain clicks, item clicks and item long clicks itself. In-row clicks reach the
 * adapter's IClickListener set in setListener.
 */
public class CommunityTopicContentNewFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "CommunityTopicContentNewFragment";
    private View thisView;
    /**
     * The host activity, cast in onCreateView. Almost every method reads or writes its public
     * fields, so this fragment only works when attached to a CommunityTopicsContentActivity; any
     * other host fails with a ClassCastException at that cast.
     */
    private CommunityTopicsContentActivity mActivity;

    //列表
    public XListViewWithImage mListview;
    //列表适配器
    public CommunityTopicContentAdapter mTopicContentAdapter;

    /**
     * The same object as mActivity, held as a Context. communicates returns early when it is null,
     * and the finish helpers cast it back to post work to the UI thread.
     */
    private Context context;
    //是否上拉或刷新
    private boolean mLoadMoreAble = true;

    private View empty_view;
    public ImageView empty_icon;
    public TextView empty_content;
    public TextView login_retry;
    /**
     * The bean that communicates and the load-more runnable render from. It holds the cached or
     * last useful reply. A failed load-more sets it to null.
     */
    public CommunityTopicContentBean communityTopicContentBean = null;

    /**
     * doUpdateContent compares gettype with these two fields using == and not equals, so callers
     * must pass these exact String fields. An equal but separate string would match neither
     * branch.
     */
    public String getNew = "getnew";
    public String getMore = "getmore";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context and mActivity must be set before initView/initData, because the adapter
        // constructor and the ad loader both take them.
        context = getActivity();
        mActivity = (CommunityTopicsContentActivity) context;
        thisView = inflater.inflate(R.layout.fragment_topic_content_new, null);
        // Order matters: initData calls showEmptyType, which needs the views found in initView,
        // and setListener attaches listeners to the adapter that initData creates.
        initView();
        initData();
        setListener();
        return thisView;
    }


    private void initView() {
        mListview = (XListViewWithImage) thisView.findViewById(R.id.topic_content_listview);
        //设置支持嵌套滑动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListview.setNestedScrollingEnabled(true);
        }
        empty_view = thisView.findViewById(R.id.empty_view);
        empty_icon = (ImageView) thisView.findViewById(R.id.empty_icon);
        empty_content = (TextView) thisView.findViewById(R.id.empty_content);
        login_retry = (TextView) thisView.findViewById(R.id.login_retry);
    }

    private void initData() {
        // ShowEmptyType.normal matches neither the login nor the nofollow branch, so the only
        // effect is the GONE set at the top of showEmptyType.
        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.normal);
        // mTagFireCount and mTagHotCount are parsed with Integer.parseInt. A null or non-numeric
        // value throws here and stops the fragment from being created.
        mTopicContentAdapter = new CommunityTopicContentAdapter(mActivity, mActivity.mTagHotPath,
                mActivity.mTagFirePath,
                mActivity.mTagFirePathClick,
                Integer.parseInt(mActivity.mTagFireCount),
                Integer.parseInt(mActivity.mTagHotCount),
                mActivity.mDetailURL);

        // Passes the banner image, topic UID and banner stats to the adapter as header data before
        // the list is attached.
        mTopicContentAdapter.setHeadListString(mActivity.mBannerImgPath, mActivity.mTopicUID, mActivity.mBannerStats);
        mListview.setPullLoadEnable(true);
        mListview.setNeedShowMore(true);
        mListview.setmOpenNewPullLoading(true);
        mListview.setAdapter(mTopicContentAdapter);
        // Removes the footer so an empty list shows none. communicates and the load-more success
        // path add it back once posts are set.
        if (mListview.hasFootView()) {//移除footView
            mListview.removeFootView();
        }
        // Sends the first request. Its fourth argument is true, while the pull-to-refresh path in
        // updateData passes false.
        loadData();
        //初始化facebook广告
        FacebookADUtil.setMListener(new FacebookADUtil.FacebookAdLoadedListener() {
            @Override
            public void onFinish(NativeAd nativeAd) {
                mTopicContentAdapter.updateFacebookAd();
            }

            @Override
            public void onFinish(InterstitialAd interstitialAd) {

            }
        });
        // The same loader is called again after each load-more, but only when
        // FacebookADUtil.isLoaded() reports that an earlier ad has finished.
        FacebookADUtil.loadFacebookAD(context, mActivity.mTopicUID, mActivity.mActiveUID, "Activity_New");
    }

    private void setListener() {

        // Only the idle state is handled. The activity's mCurrentPosition gets the first visible
        // row each time scrolling stops, not on every scroll frame.
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    mActivity.mCurrentPosition = mListview.getFirstVisiblePosition();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Pull-to-refresh and both load-more callbacks from the custom list come here. The two
        // load-more methods run the same steps in the same order.
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The event is logged before the network check, so offline pulls are counted too.
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_PullRefresh);

                // When offline, the refresh indicator stops with false and no request is made.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                } else {
                    // Sets the activity's mComeForm to 5 before refreshing. The activity reads
                    // this value elsewhere.
                    mActivity.mComeForm = 5;

                    try {
                        HashMap<String, String> tmenu = new HashMap<String, String>();
                        tmenu.put("community_topiccontent_refresh", "click");
                        tmenu.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                        Util.logEvent(context, "event_community_topiccontent",
                                "community_topiccontent_refresh", tmenu);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // updateData, unlike loadData, skips checklogin and passes false as the fourth
                    // doUpdate argument.
                    updateData();
                }
            }

            @Override
            public void onLoadMoreNew() {
                // The Facebook event and the load-more analytics event are logged before any
                // check, so presses that end at the offline or empty guards are counted too.
                FBEvent.logFBEvent(FBEventTypes.Activities_Loadmore, mActivity.mActiveUID);
                try {
                    HashMap<String, String> tmenu = new HashMap<String, String>();
                    tmenu.put("community_topiccontent_loadmore", "click");
                    tmenu.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent",
                            "community_topiccontent_loadmore", tmenu);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onLoadMoreFinish();
                    return;
                }
                // The guard is needed because a getMore request reads the UID of the last post in
                // mAlPostList as its cursor. With no posts, the user sees the "no more" notice and
                // the footer spinner stops.
                if (mTopicContentAdapter.mAlPostList == null || mTopicContentAdapter.mAlPostList.size() == 0) {
                    UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                    onLoadMoreFinish();
                    return;
                }

                try {
                    HashMap<String, String> tmenu = new HashMap<String, String>();
                    tmenu.put("community_topiccontent_scrollend", "click");
                    tmenu.put("community_value", "LoadMore_TopicUID=" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent",
                            "community_topiccontent_scrollend", tmenu);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Asks for REQUEST_SERVICE_LOADMORE_NUM more posts with the getMore marker. The
                // last two flags are false.
                mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_LOADMORE_NUM, getMore, false, false);
                if (FacebookADUtil.isLoaded()) {
                    FacebookADUtil.loadFacebookAD(context, mActivity.mTopicUID, mActivity.mActiveUID, "Activity_New");
                }
            }

            @Override
            public void onLoadMore() {
                FBEvent.logFBEvent(FBEventTypes.Activities_Loadmore, mActivity.mActiveUID);
                try {
                    HashMap<String, String> tmenu = new HashMap<String, String>();
                    tmenu.put("community_topiccontent_loadmore", "click");
                    tmenu.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent",
                            "community_topiccontent_loadmore", tmenu);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onLoadMoreFinish();
                    return;
                }
                if (mTopicContentAdapter.mAlPostList == null || mTopicContentAdapter.mAlPostList.size() == 0) {
                    UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                    onLoadMoreFinish();
                    return;
                }

                try {
                    HashMap<String, String> tmenu = new HashMap<String, String>();
                    tmenu.put("community_topiccontent_scrollend", "click");
                    tmenu.put("community_value", "LoadMore_TopicUID=" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent",
                            "community_topiccontent_scrollend", tmenu);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_LOADMORE_NUM, getMore, false, false);
                if (FacebookADUtil.isLoaded()) {
                    FacebookADUtil.loadFacebookAD(context, mActivity.mTopicUID, mActivity.mActiveUID, "Activity_New");
                }

            }
        });


        mListview.setOnItemLongClickListener(this);
        mListview.setOnItemClickListener(this);
        empty_view.setOnClickListener(this);

        // Handles taps on parts of a row. The type of object picks the action: a String means the
        // banner share, an Integer means a picture index in a post, and a View means the row whose
        // inner child was tapped.
        mTopicContentAdapter.setViewClickListener(new IClickListener() {
            @Override
            public void click(View view, Object object) {
                // While the activity reports a dialog to hide, every tap except the more button is
                // dropped.
                if (view.getId() != R.id.more_btn && mActivity.needHideDialog()) {
                    return;
                }
                // The activity-wide clicked flag blocks a second tap. It is set before any action,
                // and restoreClickableState receives the tapped view.
                if (mActivity.clicked) {
                    return;
                }
                mActivity.clicked = true;
                mActivity.restoreClickableState(view);
                if (object instanceof String) {
                    // Only the "shareclick" string does anything. Any other String is ignored
                    // after the clicked flag has been set.
                    if (object.equals("shareclick")) {
                        MCEventManager.inst.EventLog(EventTypes.CommunityContentList_LongClick_BannerPic);

                        try {
                            HashMap<String, String> tmenu = new HashMap<String, String>();
                            tmenu.put("CommunityContentList_LongClick_BannerPic", "click");
                            Util.logEvent(context, "event_community_topiccontent",
                                    "CommunityContentList_LongClick_BannerPic", tmenu);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // 弹出分享顶部图片
                        mActivity.popShareDialog(false, mActivity.mShareGoing_url, mActivity.mShareText, mActivity.mTopicUID, mActivity.mActiveUID);
                    }
                } else if (object instanceof Integer) {
                    // The Integer is the index of the picture that was tapped. It reaches the
                    // comment screen as PARAM_DETAIL_PIC_INDEX, with IS_COMMENT false so the
                    // screen opens as a detail view, not for writing a comment.
                    int detailPicIndex = Integer.parseInt(object.toString());
                    Intent intent = new Intent(context, CommunityTopicCommentActivity.class);

                    Object objTag = view.getTag();
                    // The post comes from the ViewHolder stored as the view's tag. If the tag is
                    // not a ViewHolder, nothing is launched.
                    if (objTag instanceof CommunityTopicContentAdapter.ViewHolder) {
                        PostList postList = ((CommunityTopicContentAdapter.ViewHolder) objTag).postList;
                        intent.putExtra("PARAM_TOPIC_STATUS", postList.getStatus());
                        intent.putExtra("PARAM_TOPIC_TITEL", mActivity.mTopicTitle);
                        intent.putExtra("TOPIC_UID", mActivity.mTopicUID);
                        intent.putExtra("ACTIVE_UID", mActivity.mActiveUID);
                        intent.putExtra("IS_COMMENT", false);

                        intent.putExtra("NICK_NAME", postList.getNickName());
                        intent.putExtra("USER_TYPE", postList.UserType);
                        intent.putExtra("USER_ICON", postList.getUserIcon());
                        // POST_UID is added only when it is non-null, so the comment screen may
                        // get no post UID at all.
                        if (postList.getPostUID() != null) {
                            intent.putExtra("POST_UID", postList.getPostUID());
                        }
                        intent.putExtra("PARAM_DETAIL_PIC_INDEX", detailPicIndex);
                        // IsAdv is checked first, so a post flagged both as an ad and as top is
                        // sent as "ADV".
                        if (postList.IsAdv) {
                            intent.putExtra("POST_TYPE", "ADV");
                        } else if (postList.IsTop) {
                            intent.putExtra("POST_TYPE", "TOP");
                        } else {
                            intent.putExtra("POST_TYPE", "NORMAL");
                        }

                        // Request code 3 is used for both comment-screen launches, and 4 for the
                        // user page.
                        startActivityForResult(intent, 3);
                    }
                } else if (object instanceof View) {
                    // The View argument is the row. The tapped child's id in view picks the
                    // action, and the post comes from the row's ViewHolder tag. Rows without a
                    // ViewHolder are ignored.
                    final View currentView = (View) object;
                    Object currentObj = currentView.getTag();
                    if (!(currentObj instanceof CommunityTopicContentAdapter.ViewHolder)) {
                        return;
                    }
                    final CommunityTopicContentAdapter.ViewHolder currentHolder = (CommunityTopicContentAdapter.ViewHolder) currentView.getTag();
                    final PostList postlist = currentHolder.postList;
                    switch (view.getId()) {
                        case R.id.more_btn:
                            // The more button goes to the activity with the row view, not the
                            // inner button.
                            mActivity.onMoreClick(currentView);
                            break;
                        case R.id.topic_content_commenticon:
                            // Unlike the picture path, this passes the post's own topic UID,
                            // leaves out ACTIVE_UID, and sets IS_COMMENT and PARAM_POPUP_COMMENT
                            // true so the screen opens for commenting.
                            Intent commentIntent = new Intent(context, CommunityTopicCommentActivity.class);
                            commentIntent.putExtra("PARAM_TOPIC_STATUS", postlist.getStatus());
                            commentIntent.putExtra("POST_UID", postlist.getPostUID());
                            commentIntent.putExtra("TOPIC_UID", postlist.getTopicUID());
                            commentIntent.putExtra("PARAM_TOPIC_TITEL", mActivity.mTopicTitle);
                            commentIntent.putExtra("NICK_NAME", postlist.getNickName());
                            commentIntent.putExtra("USER_TYPE", postlist.UserType);
                            commentIntent.putExtra("USER_ICON", postlist.getUserIcon());
                            if (postlist.IsAdv) {
                                commentIntent.putExtra("POST_TYPE", "ADV");
                            } else if (postlist.IsTop) {
                                commentIntent.putExtra("POST_TYPE", "TOP");
                            } else {
                                commentIntent.putExtra("POST_TYPE", "NORMAL");
                            }
                            commentIntent.putExtra("IS_COMMENT", true);
                            commentIntent.putExtra("PARAM_POPUP_COMMENT", true);
                            startActivityForResult(commentIntent, 3);


                            try {
                                HashMap<String, String> tmenu = new HashMap<String, String>();
                                tmenu.put("community_topiccontent_clickcomment", "click");
                                tmenu.put("community_value", "clickPostuid=" + postlist.PostUID);
                                Util.logEvent(context, "event_community_topiccontent",
                                        "community_topiccontent_clickcomment", tmenu);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            break;
                        case R.id.topic_content_commenticon_praise://点赞
                            // When offline, nothing is sent and the clicked flag stays set until
                            // restoreClickableState handles it.
                            if (!GetPhoneInfo.isNetworkAvailable()) {
                                UIUtil.ShowNoNetwork();
                                return;
                            }
                            // Liking needs an account. visitorOperate runs success() when the user
                            // is logged in or finishes logging in, and only then does the activity
                            // send the like with the captured post, row and holder.
                            VisitorAccountManager.getInstance().visitorOperate((CommunityTopicsContentActivity) context, VisitorAccountManager.ShowLoginFormat.TopicParise, new TargetPointLoginSuccessCallBack() {
                                @Override
                                public void success() {
                                    mActivity.pariseRequest(postlist, currentView, currentHolder);
                                }
                            });

                            break;
                        case R.id.topiccontent_user_icon:
                        // The avatar and the name both open the author's page with the author's
                        // UID and ID.
                        case R.id.topiccontent_user_name:
                            Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                            intent.putExtra("USER_UID", postlist.getUserUID());
                            intent.putExtra("USER_ID", postlist.getUserID());
                            startActivityForResult(intent, 4);
                            try {
                                HashMap<String, String> tmenu = new HashMap<String, String>();
                                tmenu.put("community_topiccontent_clickuser", "click");
                                tmenu.put("community_value", "clickUserid=" + postlist.getUserUID());
                                Util.logEvent(context, "event_community_topiccontent",
                                        "community_topiccontent_clickuser", tmenu);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void longClick(View view, Object object) {
                // Long-pressing the post text gives a one-entry menu whose only action copies the
                // text. Here object must be the PostList itself, not an index.
                if (view.getId() == R.id.topiccontent_content_text) {
                    if (object instanceof PostList) {
                        final PostList postList = (PostList) object;
                        // The post content is turned into a plain string once, before the dialog
                        // opens, so the copied text is what the post held at press time.
                        String tmpString = BaseBeanUtil.getStringFromPostContent(postList.getPostContent().getContent());
                        final String copyContent = tmpString;
                        List<String> menuList = new ArrayList<String>();
                        menuList.add(getResources().getText(R.string.momieworld_activity_copytext).toString());

                        CommunityMaterialDialog communityMClListDialog = new CommunityMaterialDialog((CommunityTopicsContentActivity) context, R.style.CommunityMDialog, menuList, new CommunityMaterialDialog.CommunityMClickListener() {
                            @Override
                            public void oneClick() {
                                // Uses the android.content ClipboardManager text API to put the
                                // copied string on the clipboard, followed by a short confirmation
                                // toast.
                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setText(copyContent);
                                SystemBlackToast toast = new
                                        SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice), 1750);
                            }

                            @Override
                            public void twoClick() {

                            }

                            @Override
                            public void threeClick() {

                            }
                        });
                        communityMClListDialog.show();
                        communityMClListDialog.setCanceledOnTouchOutside(true);
                    }
                } else if (object instanceof Integer) {
                    // Adds one to the adapter's index before comparing it with the list's first
                    // visible position. For example, index 0 gives 1, and with first visible
                    // position 1 the test 1 <= 1 is true, so the dialog anchors at the row's
                    // bottom.
                    int position = Integer.parseInt(object.toString()) + 1;
                    Object objTag = view.getTag();
                    if (objTag instanceof CommunityTopicContentAdapter.ViewHolder) {
                        PostList postList = ((CommunityTopicContentAdapter.ViewHolder) objTag).postList;
                        // Same placement and dialog choice as onItemLongClick, but using the
                        // adjusted position.
                        mActivity.checklogin();
                        int top = view.getTop();
                        //如果是第一个Item置顶,那么后续的放到底部
                        int bottom = view.getBottom();

                        // A row at or above the first visible position is partly cut off at the
                        // top, so the dialog is placed at the row's bottom edge with
                        // targetDailogIsTop false. Otherwise it is placed at the row's top edge.
                        if (position <= mListview.getFirstVisiblePosition()) {
                            //从上方下拉
                            mActivity.targetDailogPosY = bottom;
                            mActivity.targetDailogIsTop = false;
                        } else {
                            //从下面下拉
                            mActivity.targetDailogPosY = top;
                            mActivity.targetDailogIsTop = true;
                        }
                        String item_userid = postList.getUserUID();
                        String myUserid = mActivity.myUserID;
                        // The post's user UID is compared with the logged-in user's ID. Your own
                        // post gets the delete dialog, and anyone else's gets the complaint
                        // dialog.
                        if (item_userid.equals(myUserid)) {
                            mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postList);
                        } else {
                            mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postList);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item taps are handled by the activity with the same arguments.
        mActivity.onItemClickMothod(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object objTag = view.getTag();
        if (objTag instanceof CommunityTopicContentAdapter.ViewHolder) {
            PostList postList = ((CommunityTopicContentAdapter.ViewHolder) objTag).postList;
            mActivity.checklogin();
            int top = view.getTop();
            //如果是第一个Item置顶,那么后续的放到底部
            int bottom = view.getBottom();

            if (position <= mListview.getFirstVisiblePosition()) {
                //从上方下拉
                mActivity.targetDailogPosY = bottom;
                mActivity.targetDailogIsTop = false;
            } else {
                //从下面下拉
                mActivity.targetDailogPosY = top;
                mActivity.targetDailogIsTop = true;
            }
            String item_userid = postList.getUserUID();
            String myUserid = mActivity.myUserID;
            if (item_userid.equals(myUserid)) {
                mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postList);
            } else {
                mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postList);
            }
        }
        // Returns true even when the row has no ViewHolder, so a long press is always consumed and
        // no item click follows it.
        return true;
    }

    public void showEmptyType(CommunityTopicsContentActivity.ShowEmptyType emptyType) {
        // The empty view is hidden first, so every type that matches no branch below leaves it
        // hidden.
        empty_view.setVisibility(View.GONE);
        // The login type shows the greeting image, the login notice and the retry text.
        if (emptyType == CommunityTopicsContentActivity.ShowEmptyType.login) {
            empty_view.setVisibility(View.VISIBLE);
            empty_icon.setImageResource(R.drawable.sayhi__cartoon);
            empty_content.setText(getString(R.string.momieworld_statuses_loginnotice));
            login_retry.setVisibility(View.VISIBLE);

        } else if (emptyType == CommunityTopicsContentActivity.ShowEmptyType.nofollow) {
            empty_view.setVisibility(View.VISIBLE);
            empty_icon.setImageResource(R.drawable.nomore_cartoon);
            empty_content.setText(getString(R.string.momieworld_activity_followed_empty));
            login_retry.setVisibility(View.GONE);
        } else if (emptyType == CommunityTopicsContentActivity.ShowEmptyType.login) {
            if (mTopicContentAdapter.mAlPostList == null || mTopicContentAdapter.mAlPostList.size() <= 0) {
                empty_view.setVisibility(View.VISIBLE);
                empty_icon.setImageResource(R.drawable.offline_cartoon);
                empty_content.setText(getString(R.string.my_order_no_net));
                login_retry.setVisibility(View.GONE);
            } else {
                UIUtil.showNetworkBusy();
            }
        }
    }

    /**
     * 请求获取最新数据
     */
    public void loadData() {
        // Checks the login state before the first request. updateData does not.
        mActivity.checklogin();
        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, true, false);
    }

    public void updateData() {
        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, false, false);
    }

    // 更新数据的方法之一，1.刷新2.加载更多
    public void doUpdateContent(final CommunityTopicsContentActivity mActivity, int size, final String gettype, boolean isRefresh) {
        // Read once. When offline, the method returns before the gate closes, so a later call can
        // still go out.
        boolean boolGetPhoneInfo = GetPhoneInfo.isNetworkAvailable();

        if (!boolGetPhoneInfo) {
            UIUtil.ShowNoNetwork();
            return;
        }

        // One request at a time. The gate closes here and reopens in onFail and at the
        // end of onSuccess, so calls made while a request is in flight are dropped.
        if (!mLoadMoreAble) {
            return;
        }

        mLoadMoreAble = false;
        // Only the first getNew request with isRefresh set reads the cache. The cached bean, keyed
        // by mActiveUID joined with mCurrentType, is shown at once through communicates before the
        // network reply arrives.
        if (gettype == getNew && isRefresh) {
            //获取缓存数据

            if (mActivity.cacheBeans != null) {
                communityTopicContentBean = mActivity.cacheBeans.readInfoFromFile(mActivity.mActiveUID + mActivity.mCurrentType, CommunityTopicContentBean.class);
            }

            if (communityTopicContentBean != null) {
                communicates();
            }

            // After the cached content is shown, the header refresh indicator starts while the
            // request is in flight.
            if (boolGetPhoneInfo) {//如果网络畅通再刷新
                if (mListview != null) {
                    mListview.setHeightViewRefresh();
                }
            }
        }

        // Any getNew request stops the load-more spinner, so a refresh and a load-more indicator
        // never run together.
        if (gettype == getNew) {
            onLoadMoreFinish();
        }
        mActivity.checklogin();


        RequestCommunityTopicContentSendBean myTopicRequestSendBean = new RequestCommunityTopicContentSendBean();
        // Load-more sends the UID of the last post in the list as LastOldPostUID, so the server
        // returns posts after it. The list must not be empty here, or get(size - 1) throws.
        if (gettype == getMore) {
            int lastIndex = mTopicContentAdapter.mAlPostList.size() - 1;
            PostList postList = mTopicContentAdapter.mAlPostList.get(lastIndex);
            String strLastOldPostUID = postList.getPostUID();
            myTopicRequestSendBean.loginuseruid = mActivity.myUserID;
            myTopicRequestSendBean.size = size;
            myTopicRequestSendBean.activeUID = mActivity.mActiveUID;
            myTopicRequestSendBean.gettype = getMore;
            myTopicRequestSendBean.getrange = "1";
            // gethot is 0 only for the new timeline. Every other type asks for hot posts with 1.
            if (mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                myTopicRequestSendBean.gethot = 0;
            } else {
                myTopicRequestSendBean.gethot = 1;
            }
            myTopicRequestSendBean.LastOldPostUID = strLastOldPostUID;
            // In test mode themeversion is "888". Otherwise load-more sends the app's theme
            // version, while the getNew branch below sends a fixed "1.0".
            if (Util.isTestMode) {
                myTopicRequestSendBean.themeversion = "888";
            } else myTopicRequestSendBean.themeversion = Util.getThemeVersion(context) + "";
        } else {
            // The getNew request also sends appversion and fromtype, which the load-more request
            // leaves out.
            myTopicRequestSendBean.loginuseruid = mActivity.myUserID;
            myTopicRequestSendBean.size = size;
            myTopicRequestSendBean.activeUID = mActivity.mActiveUID;
            myTopicRequestSendBean.gettype = gettype;
            myTopicRequestSendBean.appversion = Util.getVersionCode() + "";
            myTopicRequestSendBean.fromtype = "android";
            myTopicRequestSendBean.getrange = "1";
            if (mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                myTopicRequestSendBean.gethot = 0;
            } else {
                myTopicRequestSendBean.gethot = 1;
            }
            if (Util.isTestMode) {
                myTopicRequestSendBean.themeversion = "888";
            } else myTopicRequestSendBean.themeversion = "1.0";
        }


        //发送请求
        MCRequestClient
                .newBuilder()
                .url(NIConstants.CommunityTopicContentUrl)
                .setJsonObj("extend", myTopicRequestSendBean)
                .listener(new BaseReqListener<CommunityTopicContentBean>() {

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(serverErrorTypes);
                        if (gettype == getNew) {
                            onRefreshFinish(true);
                            mLoadMoreAble = true;
                        } else {
                            onLoadMoreFinish();
                            communityTopicContentBean = null;
                            mLoadMoreAble = true;
                        }
                    }

                    @Override
                    public void onSuccess(final CommunityTopicContentBean result) {
                        UIUtil.GetInstance().hideLoading();
                        if (gettype == getNew) {
                            onRefreshFinish(true);
                            // Status -100 logs the user out. The gate is reopened before the early
                            // return, because the final reset at the end of onSuccess would be
                            // skipped.
                            if (result != null && result.getStatusCode() == -100) {
                                LogOutManager.getInstance().logOut((CommunityTopicsContentActivity) context);
                                mLoadMoreAble = true;
                                return;
                            }
                            if (result != null) {
                                // The shown bean is replaced only when the new or hot list has
                                // posts, so an empty reply keeps the previous content. Every
                                // non-null reply is still saved to the cache, even an empty one.
                                if ((result.getPost_List() != null && result.getPost_List().size() > 0)
                                        || (result.getHotPost_List() != null && result.getHotPost_List().size() > 0)) {
                                    communityTopicContentBean = result;
                                }
                                mActivity.cacheBeans.saveInfoToFile(result, mActivity.mActiveUID + mActivity.mCurrentType);
                            }

                            // Runs even for a null result, which just redraws from the bean
                            // already held.
                            communicates();
                        } else {
                            // For load-more the bean is always replaced, even by null or an empty
                            // reply. The runnable checks for that before using it.
                            communityTopicContentBean = result;

                            ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadMoreFinish();

                                    if (communityTopicContentBean != null && communityTopicContentBean.StatusCode == -100) {
                                        //账号退出
                                        LogOutManager.getInstance().logOut((CommunityTopicsContentActivity) context);
                                        return;
                                    }

                                    // Only the list that matches the current timeline is used:
                                    // Post_List for the new timeline and HotPost_List for the hot
                                    // timeline. A non-empty list of the other kind falls to the
                                    // "no more" branch.
                                    if (communityTopicContentBean != null && communityTopicContentBean.getPost_List() != null && communityTopicContentBean.getPost_List().size() != 0 &&
                                            mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                                        //如果不为空，根据当前类型设置给适配器
                                        mTopicContentAdapter.setList(communityTopicContentBean);
                                        mTopicContentAdapter.notifyDataSetChanged();
                                        if (!mListview.hasFootView()) {
                                            mListview.addFootView();
                                        }

                                    } else if (communityTopicContentBean != null && communityTopicContentBean.getHotPost_List() != null && communityTopicContentBean.getHotPost_List().size() != 0 &&
                                            mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.hottimeline) {
                                        mTopicContentAdapter.setHotList(communityTopicContentBean);
                                        mTopicContentAdapter.notifyDataSetChanged();
                                        if (!mListview.hasFootView()) {
                                            mListview.addFootView();
                                        }
                                    } else {
                                        //滚到底了，显示没有更多了
                                        if (mListview.getLastVisiblePosition() == mListview.getCount() - 1) {
                                            UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                                        }
                                    }
                                }
                            });
                        }
                        // The gate reopens once the runnable has been posted, not after it runs,
                        // so a new request may start before the load-more result is drawn.
                        mLoadMoreAble = true;
                    }
                }).build().startRequest();
    }

    /**
     * 列表刷新
     */
    synchronized private void communicates() {
        if (context == null) return;
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator stops whether or not the bean leads to a redraw.
                onRefreshFinish(true);
                if (communityTopicContentBean != null) {
                    // The list is rebuilt only when the bean's status code equals 59006. Any other
                    // status leaves the adapter's posts as they were.
                    if (communityTopicContentBean.getStatusCode().equals(59006)) {
                        // The old posts are cleared first so the new page replaces them instead of
                        // being added to them.
                        mTopicContentAdapter.mAlPostList.clear();
                        if (mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.hottimeline) {
                            mTopicContentAdapter.setHotList(communityTopicContentBean);
                        } else {
                            mTopicContentAdapter.setList(communityTopicContentBean);
                        }

                        mTopicContentAdapter.notifyDataSetChanged();

                        if (!mListview.hasFootView()) {
                            mListview.addFootView();
                        }
                    } else {
                        String bannerImgPath = mActivity.mBannerImgPath;
                    }
                }
            }
        });

    }

    /**
     * 刷新结束
     */
    private void onRefreshFinish(final boolean isSuccess) {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so request callbacks can call it. isSuccess is passed
                // through to the list's stopRefresh.
                mListview.stopRefresh(isSuccess);
            }
        });
    }

    /**
     * 加载更多结束
     */
    private void onLoadMoreFinish() {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also posted to the UI thread. The load-more callbacks call it directly, and
                // doUpdateContent and the network callbacks call it too.
                mListview.stopLoadMore();
            }
        });
    }
}
