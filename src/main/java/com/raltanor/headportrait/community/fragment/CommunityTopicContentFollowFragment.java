/*
 * Drives a pull-to-refresh post list inside CommunityTopicsContentActivity, which is the only host
 * it accepts because onCreateView casts getActivity() to it. Posts reach the list by two routes.
 * doUpdateContent sends a cursor-based topic request and feeds the reply through communicates() or
 * straight into the adapter. requestFollowUserPost fetches numbered pages of posts by followed
 * users. Both routes share the mLoadMoreAble gate, the communityTopicContentBean field and many
 * host fields, and they move to the UI thread before touching views; an empty-state panel covers
 * the list when the user is not logged in, follows nobody or is offline.
 */
package com.raltanor.headportrait.community.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.FollowPostServer;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.requestsendbean.RequestCommunityTopicContentSendBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.FacebookLoginManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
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
 * The fragment is its own listener for the retry links, the empty panel, and whole-row clicks and
 * long clicks. Clicks on views inside a row arrive through the adapter's IClickListener, which
 * setListener installs.
 */
public class CommunityTopicContentFollowFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Holds the same object as mActivity and is set once in onCreateView, never cleared; every
     * runOnUiThread call in the callbacks casts it back to the host activity.
     */
    private Context context;

    private static final String TAG = "CommunityTopicContentFollowFragment";

    private CommunityTopicsContentActivity mActivity;
    /**
     * The adapter's mAlPostList holds the posts on screen. Its size decides whether load-more
     * sends a request, and its last entry supplies the paging cursor for a getmore.
     */
    public CommunityTopicContentAdapter mTopicContentAdapter;
    public XListViewWithImage mListview;
    private View thisView;

    /**
     * These views make up the empty-state panel that showEmptyType switches; the two retry links
     * are visible only in the login state.
     */
    private View empty_view;
    public ImageView empty_icon;
    public TextView empty_content;
    public TextView login_retry;
    public TextView login_retry_facebook;

    /**
     * Last reply kept by the loaders. It is written by the cache read in doUpdateContent, even
     * when that read returns null, by getnew replies carrying posts or hot posts, by every getmore
     * reply and by follow replies with posts; a failed getmore sets it to null.
     */
    public CommunityTopicContentBean communityTopicContentBean = null;
    /**
     * Gate against overlapping topic requests. doUpdateContent returns at once while it is false
     * and sets it false before sending, and the request callbacks set it back to true;
     * requestFollowUserPost never checks or closes it, it only reopens it.
     */
    private boolean mLoadMoreAble = true;


    /**
     * Page number for the next follow-feed getmore. It starts at 2 because a getnew always asks
     * for page 1, and it rises by one after each getmore that returns posts, giving pages 1, then
     * 2, 3 and so on.
     */
    int currentPage = 2;
    /**
     * Request-type tokens passed to the host and back. Several branches test gettype with ==,
     * which matches this same String instance; literals are interned, so the same literal written
     * elsewhere also matches, but a string built at runtime does not.
     */
    public String getNew = "getnew";
    public String getMore = "getmore";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hosting this fragment in any other activity makes this cast throw ClassCastException.
        context = getActivity();
        mActivity = (CommunityTopicsContentActivity) context;
        // With a null root the layout's own root layout params are not applied; the returned view
        // is what the fragment manager attaches.
        thisView = inflater.inflate(R.layout.fragment_topic_content_follow, null);
        // The order is required: initData and setListener use the views that initView finds, and
        // setListener also needs the adapter that initData creates.
        initView();
        initData();
        setListener();
        return thisView;
    }

    private void initView() {
        mListview = (XListViewWithImage) thisView.findViewById(R.id.topic_content_listview);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check before
        // calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListview.setNestedScrollingEnabled(true);
        }
        empty_view = thisView.findViewById(R.id.empty_view);
        empty_icon = (ImageView) thisView.findViewById(R.id.empty_icon);
        empty_content = (TextView) thisView.findViewById(R.id.empty_content);
        login_retry = (TextView) thisView.findViewById(R.id.login_retry);

        // The underline is drawn for every language type except 1, which is also the type that
        // onClick sends to the visitor login flow instead of the login screen.
        if (LanguageManager.getLanguageType() != 1) {
            login_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        login_retry_facebook = (TextView) thisView.findViewById(R.id.login_retry_facebook);

    }

    /**
     * Builds the adapter from the host's tag paths, fire and hot counts and detail URL, then sets
     * up the list. Both counts go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException and the view is never created.
     */
    private void initData() {
        // The normal type only hides the panel and never reads the adapter, which is why it can
        // run before the adapter exists.
        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.normal);
        mTopicContentAdapter = new CommunityTopicContentAdapter(mActivity, mActivity.mTagHotPath,
                mActivity.mTagFirePath, mActivity.mTagFirePathClick, Integer.parseInt(mActivity.mTagFireCount), Integer.parseInt(mActivity.mTagHotCount), mActivity.mDetailURL);
        // The banner image path, topic UID and banner stats are handed to the adapter for the list
        // header.
        mTopicContentAdapter.setHeadListString(mActivity.mBannerImgPath, mActivity.mTopicUID, mActivity.mBannerStats);
        mListview.setPullLoadEnable(true);           //开启下拉加载
        mListview.setNeedShowMore(true);             //开启显示加载更多
        mListview.setmOpenNewPullLoading(true);      //开启底部菊花loading
        mListview.setAdapter(mTopicContentAdapter);
        // A fresh list starts without a footer; the loaders add one only after a reply has put
        // posts into the adapter.
        if (mListview.hasFootView()) {
            mListview.removeFootView();
        }
    }

    private void setListener() {
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so the host's mCurrentPosition is updated once scrolling
                // stops rather than on every scroll frame.
                if (scrollState == 0) {
                    mActivity.mCurrentPosition = mListview.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_PullRefresh);
                // When offline, the pull is ended as failed and no request is sent, so the header
                // spinner does not stay open.
                boolean b = GetPhoneInfo.isNetworkConnected();
                if (!b) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }
                mActivity.mComeForm = 5;
                // Analytics calls are wrapped in try/catch so that a logging error is only printed
                // and the refresh still goes ahead; the other logging blocks follow the same
                // pattern.
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("community_topiccontent_refresh", "click");
                    paramsMap.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_refresh", paramsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateData();
            }

            @Override
            public void onLoadMore() {
                // Load-more first logs, then stops when offline, then stops with a 'no more'
                // dialog when the adapter holds no posts. Otherwise it logs scroll-end and asks
                // the host for a getmore of REQUEST_SERVICE_LOADMORE_NUM posts. The empty check
                // matters because the getmore path reads the last post in mAlPostList as its
                // cursor.
                FBEvent.logFBEvent(FBEventTypes.Activities_Loadmore, mActivity.mActiveUID);
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("community_topiccontent_loadmore", "click");
                    paramsMap.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_loadmore", paramsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean b = GetPhoneInfo.isNetworkConnected();
                if (!b) {
                    UIUtil.ShowNoNetwork();
                    onLoadMoreFinish();
                    return;
                }
                if (mTopicContentAdapter.mAlPostList == null || mTopicContentAdapter.mAlPostList.size() == 0) {
                    UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                    onLoadMoreFinish();
                    return;
                }
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("community_topiccontent_scrollend", "click");
                    paramsMap.put("community_value", "LoadMore_" + "TopicUID=" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_scrollend", paramsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_LOADMORE_NUM, getMore, false, false);
            }

            @Override
            public void onLoadMoreNew() {
                // Same steps as onLoadMore, so whichever of the two callbacks the list fires, the
                // resulting request is identical.
                FBEvent.logFBEvent(FBEventTypes.Activities_Loadmore, mActivity.mActiveUID);
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("community_topiccontent_loadmore", "click");
                    paramsMap.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_loadmore", paramsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean b = GetPhoneInfo.isNetworkConnected();
                if (!b) {
                    UIUtil.ShowNoNetwork();
                    onLoadMoreFinish();
                    return;
                }
                if (mTopicContentAdapter.mAlPostList == null || mTopicContentAdapter.mAlPostList.size() == 0) {
                    UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                    onLoadMoreFinish();
                    return;
                }
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("community_topiccontent_scrollend", "click");
                    paramsMap.put("community_value", "LoadMore_" + "TopicUID=" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_scrollend", paramsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_LOADMORE_NUM, getMore, false, false);
            }
        });
        // Besides whole-row clicks, empty_view gets a click listener even though onClick has no
        // case for its id. That does nothing on click, but it makes the panel clickable, so it
        // takes the touches itself.
        mListview.setOnItemLongClickListener(this);
        mListview.setOnItemClickListener(this);
        login_retry.setOnClickListener(this);
        login_retry_facebook.setOnClickListener(this);
        empty_view.setOnClickListener(this);
        mTopicContentAdapter.setViewClickListener(new IClickListener() {
            @Override
            public void click(final View v, Object o) {
                // Apart from the more button, clicks are dropped while the host's needHideDialog()
                // is true. The host's clicked flag then acts as a debounce: a click that finds it
                // already true is ignored, and otherwise it is set before routing.
                if (v.getId() != R.id.more_btn && mActivity.needHideDialog()) {
                    return;
                }
                if (mActivity.clicked) {
                    return;
                }
                mActivity.clicked = true;
                mActivity.restoreClickableState(v);
                // The payload o decides the route. The string "shareclick" opens the host's share
                // dialog, an Integer is a picture index inside a post, and a View is a row whose
                // tag holds the ViewHolder; any other payload does nothing.
                if (o instanceof String && o.equals("shareclick")) {
                    MCEventManager.inst.EventLog(EventTypes.CommunityContentList_LongClick_BannerPic);
                    try {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("CommunityContentList_LongClick_BannerPic", "click");
                        Util.logEvent(context, "event_community_topiccontent", "CommunityContentList_LongClick_BannerPic", paramsMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mActivity.popShareDialog(false, mActivity.mShareGoing_url, mActivity.mShareText, mActivity.mTopicUID, mActivity.mActiveUID);
                    return;
                }

                // The index goes out as PARAM_DETAIL_PIC_INDEX together with the post's data to
                // the comment screen in non-comment mode, started for result with request code 3.
                // The post is read from the clicked view's tag, so a view without a ViewHolder tag
                // opens nothing.
                if (o instanceof Integer) {
                    int type = Integer.parseInt(o.toString());
                    Intent intent = new Intent(context, CommunityTopicCommentActivity.class);
                    Object object = v.getTag();
                    if (object instanceof CommunityTopicContentAdapter.ViewHolder) {
                        PostList mPost = ((CommunityTopicContentAdapter.ViewHolder) object).postList;
                        intent.putExtra("PARAM_TOPIC_STATUS", mPost.getStatus());
                        intent.putExtra("PARAM_TOPIC_TITEL", mActivity.mTopicTitle);
                        intent.putExtra("TOPIC_UID", mActivity.mTopicUID);
                        intent.putExtra("ACTIVE_UID", mActivity.mActiveUID);
                        intent.putExtra("IS_COMMENT", false);
                        intent.putExtra("NICK_NAME", mPost.getNickName());
                        intent.putExtra("USER_TYPE", mPost.UserType);
                        intent.putExtra("USER_ICON", mPost.getUserIcon());
                        // POST_UID is put only when present, leaving the key absent rather than
                        // mapped to null.
                        if (mPost.getPostUID() != null) {
                            intent.putExtra("POST_UID", mPost.getPostUID());
                        }
                        intent.putExtra("PARAM_DETAIL_PIC_INDEX", type);
                        // ADV wins over TOP when both flags are set, and a post with neither flag
                        // is NORMAL; the comment-icon route uses the same rule.
                        if (mPost.IsAdv) {
                            intent.putExtra("POST_TYPE", "ADV");
                        } else if (mPost.IsTop) {
                            intent.putExtra("POST_TYPE", "TOP");
                        } else {
                            intent.putExtra("POST_TYPE", "NORMAL");
                        }
                        startActivityForResult(intent, 3);
                    }
                    return;
                }
                if (o instanceof View) {
                    final View currentView = (View) o;
                    Object tag = currentView.getTag();
                    if (!(tag instanceof CommunityTopicContentAdapter.ViewHolder)) {
                        return;
                    }
                    final CommunityTopicContentAdapter.ViewHolder viewHolder = (CommunityTopicContentAdapter.ViewHolder) tag;
                    final PostList postlist = viewHolder.postList;
                    // The switch uses the id of the clicked child v, while the post and holder
                    // come from the row view passed in as o.
                    switch (v.getId()) {
                        //更多按钮监听
                        case R.id.more_btn:
                            mActivity.onMoreClick(currentView);
                            break;
                        case R.id.topiccontent_user_icon://头像
                        case R.id.topiccontent_user_name://姓名
                            // Both the avatar and the name open the author's page with request
                            // code 4, keyed by the post's user UID and user ID.
                            Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                            intent.putExtra("USER_UID", postlist.getUserUID());
                            intent.putExtra("USER_ID", postlist.getUserID());
                            startActivityForResult(intent, 4);
                            try {
                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                paramsMap.put("community_topiccontent_clickuser", "click");
                                paramsMap.put("community_value", "clickUserid=" + postlist.getUserUID());
                                Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_clickuser", paramsMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.topic_content_commenticon://点击弹出评论框
                            // Same screen and request code as the picture route, but IS_COMMENT
                            // and PARAM_POPUP_COMMENT are true, and TOPIC_UID comes from the post
                            // instead of the host.
                            Intent intent1 = new Intent(context, CommunityTopicCommentActivity.class);
                            intent1.putExtra("PARAM_TOPIC_STATUS", postlist.getStatus());
                            intent1.putExtra("POST_UID", postlist.getPostUID());
                            intent1.putExtra("TOPIC_UID", postlist.getTopicUID());
                            intent1.putExtra("PARAM_TOPIC_TITEL", mActivity.mTopicTitle);
                            intent1.putExtra("NICK_NAME", postlist.getNickName());
                            intent1.putExtra("USER_TYPE", postlist.UserType);
                            intent1.putExtra("USER_ICON", postlist.getUserIcon());
                            if (postlist.IsAdv) {
                                intent1.putExtra("POST_TYPE", "ADV");
                            } else if (postlist.IsTop) {
                                intent1.putExtra("POST_TYPE", "TOP");
                            } else {
                                intent1.putExtra("POST_TYPE", "NORMAL");
                            }
                            intent1.putExtra("IS_COMMENT", true);
                            intent1.putExtra("PARAM_POPUP_COMMENT", true);
                            startActivityForResult(intent1, 3);
                            try {
                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                paramsMap.put("community_topiccontent_clickcomment", "click");
                                paramsMap.put("community_value", "clickPostuid=" + postlist.PostUID);
                                Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_clickcomment", paramsMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.topic_content_commenticon_praise://点击点赞
                            // Liking needs the network and passes through the visitor gate.
                            // pariseRequest runs only from the login-success callback, using the
                            // post, row view and holder captured as finals.
                            if (!GetPhoneInfo.isNetworkConnected()) {
                                UIUtil.ShowNoNetwork();
                                return;
                            }
                            VisitorAccountManager.getInstance().visitorOperate((CommunityTopicsContentActivity) context, VisitorAccountManager.ShowLoginFormat.TopicParise,
                                    new TargetPointLoginSuccessCallBack() {
                                        @Override
                                        public void success() {
                                            mActivity.pariseRequest(postlist, currentView, viewHolder);
                                        }
                                    });

                            break;
                    }
                }
            }

            @Override
            public void longClick(View v, Object o) {
                // A long press on the post text offers a one-entry menu. That entry copies the
                // post content as plain text to the clipboard and shows a confirmation toast; the
                // second and third menu callbacks do nothing.
                if (v.getId() == R.id.topiccontent_content_text) {
                    if (o instanceof PostList) {
                        PostList postlist = (PostList) o;
                        final String copyContent = BaseBeanUtil.getStringFromPostContent(postlist.getPostContent().getContent());
                        List<String> copyList = new ArrayList<String>();
                        copyList.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                        CommunityMaterialDialog dialog = new CommunityMaterialDialog((CommunityTopicsContentActivity) context, R.style.CommunityMDialog,
                                copyList, new CommunityMaterialDialog.CommunityMClickListener() {
                            @Override
                            public void oneClick() {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(copyContent);
                                new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice), 1750);
                            }

                            @Override
                            public void twoClick() {
                            }

                            @Override
                            public void threeClick() {
                            }
                        });
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                    }
                    return;
                }
                if (o instanceof Integer) {
                    // The index in o is shifted up by one before it is compared with the first
                    // visible position. Example: o = 3 gives 4. With first visible position 5, 4
                    // <= 5, so the dialog anchor is the row's bottom and targetDailogIsTop is
                    // false. With first visible position 2, the row's top is used and the flag is
                    // true.
                    int position = Integer.parseInt(o.toString()) +1;
                    Object object = v.getTag();
                    if (object instanceof CommunityTopicContentAdapter.ViewHolder) {
                        PostList postlist = ((CommunityTopicContentAdapter.ViewHolder) object).postList;
                        mActivity.checklogin();
                        int clickPostTop = v.getTop();
                        int clickPostBottom = v.getBottom();
                        //判断dialog显示位置（高于点击item或低于点击item）
                        if (position <= mListview.getFirstVisiblePosition()) {
                            //判断复制项目是否挡住点击的item
                            mActivity.targetDailogPosY = clickPostBottom;
                            mActivity.targetDailogIsTop = false;
                        } else {
                            mActivity.targetDailogPosY = clickPostTop;
                            mActivity.targetDailogIsTop = true;
                        }

                        // A post whose user UID equals the viewer's own ID gets the delete dialog,
                        // and any other post gets the complaint dialog. equals is called on
                        // getUserUID(), so that value must not be null.
                        String userId = mActivity.myUserID;
                        if (postlist.getUserUID().equals(userId)) {
                            mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postlist);
                        } else {
                            mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postlist);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_retry:
                // Language type 1 logs in through the visitor account flow, and other types go
                // through the login screen. Either way, a successful login reloads the current
                // timeline as a getnew.
                if (LanguageManager.getLanguageType() == 1) {
                    VisitorAccountManager.getInstance().visitorOperate((Activity) context, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                        @Override
                        public void success() {
                            mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, false, true);
                        }
                    });
                } else {
                    SetUIManager.getinstance().entryLoginActivity((Activity) context, new LoginSuccessListener() {
                        @Override
                        public void success() {
                            mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, false, true);
                        }
                    });
                }
                break;
            //点击facebook登录重试
            case R.id.login_retry_facebook:
                // The Facebook retry logs its own event and, on successful auth, reloads with the
                // same getnew call as the plain retry.
                MCEventManager.inst.EventLog(EventTypes.Login_Btn_Facebook);
                FacebookLoginManager.getInstance().fbAuth(context, true, new LoginSuccessListener() {
                    @Override
                    public void success() {
                        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, false, true);
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks are handled entirely by the host activity.
        mActivity.onItemClickMothod(parent,view,position,id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same anchoring and delete-or-complaint choice as the adapter long click, but
        // the position comes straight from the list without the +1 shift. Both branches return
        // true, which consumes the long press, so no item click follows it, even for a row without
        // a ViewHolder tag.
        Object object = view.getTag();
        if (object instanceof CommunityTopicContentAdapter.ViewHolder) {
            PostList postlist = ((CommunityTopicContentAdapter.ViewHolder) object).postList;
            mActivity.checklogin();
            int clickPostTop = view.getTop();
            int clickPostBottom = view.getBottom();
            //判断dialog显示位置（高于点击item或低于点击item）
            if (position <= mListview.getFirstVisiblePosition()) {
                //判断复制项目是否挡住点击的item
                mActivity.targetDailogPosY = clickPostBottom;
                mActivity.targetDailogIsTop = false;
            } else {
                mActivity.targetDailogPosY = clickPostTop;
                mActivity.targetDailogIsTop = true;
            }

            String userId = mActivity.myUserID;
            if (postlist.getUserUID().equals(userId)) {
                mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postlist);
            } else {
                mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postlist);
            }
            return true;
        }
        return true;
    }

    public void showEmptyType(CommunityTopicsContentActivity.ShowEmptyType type) {
        // The panel is hidden first, so the normal type, and any type not tested below, leaves it
        // hidden. noNet with posts already loaded only shows the busy notice and keeps the list in
        // view; the offline panel appears only over an empty list.
        empty_view.setVisibility(View.GONE);
        //未登录
        if (type == CommunityTopicsContentActivity.ShowEmptyType.login) {
            empty_view.setVisibility(View.VISIBLE);
            empty_icon.setImageResource(R.drawable.sayhi__cartoon);
            empty_content.setText(getString(R.string.momieworld_statuses_loginnotice));
            login_retry.setVisibility(View.VISIBLE);
            login_retry_facebook.setVisibility(View.VISIBLE);
        } else if (type == CommunityTopicsContentActivity.ShowEmptyType.nofollow) {
            empty_view.setVisibility(View.VISIBLE);
            empty_icon.setImageResource(R.drawable.nomore_cartoon);
            empty_content.setText(getString(R.string.momieworld_activity_followed_empty));
            login_retry.setVisibility(View.GONE);
            login_retry_facebook.setVisibility(View.GONE);
        } else if (type == CommunityTopicsContentActivity.ShowEmptyType.noNet) {
            if (mTopicContentAdapter.mAlPostList != null && mTopicContentAdapter.mAlPostList.size() > 0) {
                UIUtil.showNetworkBusy();
                return;
            } else {
                empty_view.setVisibility(View.VISIBLE);
                empty_icon.setImageResource(R.drawable.offline_cartoon);
                empty_content.setText(getString(R.string.my_order_no_net));
                login_retry.setVisibility(View.GONE);
                login_retry_facebook.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initial load: the host checks login, then runs a getnew with true as the fourth argument,
     * where updateData (used by pull-to-refresh) passes false.
     */
    public void loadData() {
        mActivity.checklogin();
        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, true, false);
    }

    public void updateData() {
        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, false, false);
    }

    /**
     * Topic-post loader. An offline call returns before the gate is touched. A getnew may first
     * show the cached reply and stops any running footer; a getmore uses the last post's UID as
     * the cursor. Both kinds send gethot 0 on the new timeline and 1 otherwise, and handle the
     * reply in the listener below.
     */
    public void doUpdateContent(int size, String gettype, boolean needCache) {
        boolean b = GetPhoneInfo.isNetworkConnected();
        if (!b) {
            UIUtil.ShowNoNetwork();
            return;
        }
        if (!mLoadMoreAble) {
            return;
        }
        // Closed here and reopened in each callback path, so a second call made before the reply
        // arrives returns without sending anything.
        mLoadMoreAble = false;
        if (gettype == getNew) {
            if (needCache) {
                // The cache key is the active UID joined with the timeline type's string form, the
                // same key the success path saves under, so each type keeps its own cached reply.
                // A cached bean is shown at once through communicates() while the network request
                // still goes out.
                communityTopicContentBean = mActivity.cacheBeans.readInfoFromFile(mActivity.mActiveUID + mActivity.mCurrentType, CommunityTopicContentBean.class);
                if (communityTopicContentBean != null) {
                    communicates();
                }
                if (b) {
                    mListview.setHeightViewRefresh();//开启头部loading
                }
            }
            onLoadMoreFinish();
        }
        mActivity.checklogin();
        RequestCommunityTopicContentSendBean mSendingInfoContent;
        mSendingInfoContent = new RequestCommunityTopicContentSendBean();
        if (gettype == getMore) {
            // The cursor is the last post in the adapter; with 20 posts that is index 19. An empty
            // list would give index -1 and get would throw, which is why load-more checks for
            // posts first.
            int num = mTopicContentAdapter.mAlPostList.size() - 1;
            String lastOldPostUID = mTopicContentAdapter.mAlPostList.get(num).getPostUID();
            mSendingInfoContent.loginuseruid = mActivity.myUserID;
            mSendingInfoContent.size = size;
            mSendingInfoContent.activeUID = mActivity.mActiveUID;
            mSendingInfoContent.gettype = getMore;
            mSendingInfoContent.getrange = "1";
            if (mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                mSendingInfoContent.gethot = 0;
            } else {
                mSendingInfoContent.gethot = 1;
            }
            mSendingInfoContent.LastOldPostUID = lastOldPostUID;
            // A getmore sends the app's theme version in release builds, a getnew sends the fixed
            // "1.0", and debug builds send "888" for both. Only getnew also sends appversion and
            // fromtype.
            if (Util.isDebug) {
                mSendingInfoContent.themeversion = "888";
            } else {
                mSendingInfoContent.themeversion = Util.getThemeVersion(context) + "";
            }
        } else {
            mSendingInfoContent.loginuseruid = mActivity.myUserID;
            mSendingInfoContent.size = size;
            mSendingInfoContent.activeUID = mActivity.mActiveUID;
            mSendingInfoContent.gettype = gettype;
            mSendingInfoContent.appversion = Util.getVersionCode() + "";
            mSendingInfoContent.fromtype = "android";
            mSendingInfoContent.getrange = "1";
            if (mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                mSendingInfoContent.gethot = 0;
            } else {
                mSendingInfoContent.gethot = 1;
            }
            if (Util.isDebug) {
                mSendingInfoContent.themeversion = "888";
            } else {
                mSendingInfoContent.themeversion = "1.0";
            }
        }

        MCRequestClient.newBuilder().url(NIConstants.CommunityTopicContentUrl).setJsonObj("extend", mSendingInfoContent).
                listener(new BaseReqListener<CommunityTopicContentBean>() {

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(types);
                        // On a failed getnew the refresh ends. On a failed getmore the footer stops
                        // and the stored bean is cleared. Either way requests are allowed again.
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
                    public void onSuccess(CommunityTopicContentBean communityTopicContentBean) {
                        UIUtil.GetInstance().hideLoading();
                        if (gettype == getNew) {
                            onRefreshFinish(true);
                            // -100 is handled as a lost session: the user is logged out and the
                            // gate reopens, while the field, the cache and the list are left
                            // untouched.
                            if (communityTopicContentBean != null && communityTopicContentBean.StatusCode == -100) {
                                LogOutManager.getInstance().logOut((CommunityTopicsContentActivity) context);
                                mLoadMoreAble = true;
                                return;
                            }
                            // A reply without posts or hot posts does not replace the stored bean,
                            // so communicates() redraws whatever was held before, but the reply is
                            // still saved to the cache. The parameter shadows the field, hence the
                            // outer-class qualifier when writing the field.
                            if (communityTopicContentBean != null) {
                                if ((communityTopicContentBean.getPost_List() != null && communityTopicContentBean.getPost_List().size() > 0)
                                        || (communityTopicContentBean.getHotPost_List() != null && communityTopicContentBean.getHotPost_List().size() > 0)) {
                                    CommunityTopicContentFollowFragment.this.communityTopicContentBean = communityTopicContentBean;
                                }
                                mActivity.cacheBeans.saveInfoToFile(communityTopicContentBean, mActivity.mActiveUID + mActivity.mCurrentType);
                            }
                            communicates();
                        } else {
                            // A getmore stores every reply, even a null or empty one, then moves
                            // to the UI thread. On the new timeline, Post_List goes to setList; on
                            // the hot timeline, HotPost_List goes to setHotList. Anything else
                            // counts as the end, and the 'no more' dialog appears only when the
                            // last row is on screen.
                            CommunityTopicContentFollowFragment.this.communityTopicContentBean = communityTopicContentBean;
                            ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadMoreFinish();
                                    if (CommunityTopicContentFollowFragment.this.communityTopicContentBean != null && CommunityTopicContentFollowFragment.this.communityTopicContentBean.StatusCode == -100) {
                                        LogOutManager.getInstance().logOut((CommunityTopicsContentActivity) context);
                                        return;
                                    }
                                    if (CommunityTopicContentFollowFragment.this.communityTopicContentBean != null && CommunityTopicContentFollowFragment.this.communityTopicContentBean.getPost_List() != null && CommunityTopicContentFollowFragment.this.communityTopicContentBean.getPost_List().size() != 0
                                            && mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                                        mTopicContentAdapter.setList(CommunityTopicContentFollowFragment.this.communityTopicContentBean);
                                        mTopicContentAdapter.notifyDataSetChanged();
                                        if (!mListview.hasFootView()) {
                                            mListview.addFootView();
                                        }
                                    } else if (CommunityTopicContentFollowFragment.this.communityTopicContentBean != null && CommunityTopicContentFollowFragment.this.communityTopicContentBean.getHotPost_List() != null && CommunityTopicContentFollowFragment.this.communityTopicContentBean.getHotPost_List().size() != 0
                                            && mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.hottimeline) {
                                        mTopicContentAdapter.setHotList(CommunityTopicContentFollowFragment.this.communityTopicContentBean);
                                        mTopicContentAdapter.notifyDataSetChanged();
                                        if (!mListview.hasFootView()) {
                                            mListview.addFootView();
                                        }
                                    } else {
                                        if (mListview.getLastVisiblePosition() == mListview.getCount() - 1)
                                            UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                                                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                                    }
                                }
                            });
                        }
                        // Reached for a getnew unless it logged out, and for every getmore. For a
                        // getmore it may run before the posted runnable, so the gate can reopen
                        // while this reply's rows are still waiting to be applied.
                        mLoadMoreAble = true;

                    }
                }
                ).
                build().startRequest();
    }

    /**
     * Shows the stored bean. The lock covers only the posting step. The runnable reads
     * communityTopicContentBean when it runs, at once if already on the UI thread and later
     * otherwise. Only status 59006 rebuilds the list: the adapter list is cleared, then filled
     * with hot posts on the hot timeline or regular posts otherwise, and any other status keeps
     * the current rows.
     */
    private synchronized void communicates() {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish(true);
                if (communityTopicContentBean != null) {
                    if (communityTopicContentBean.getStatusCode().equals(59006)) {
                        mTopicContentAdapter.mAlPostList.clear();
                        //第一次进入判断是否是更多（hot）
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
                        String mBannerImgPath = mActivity.mBannerImgPath;
                    }
                }
            }
        });
    }

    /**
     * Loads the follow feed by page number instead of by cursor, after hiding the empty panel. A
     * reply whose tag type is not followTimeline is dropped after the loading dialog is hidden, so
     * only requests made for the follow timeline change this list.
     */
    public void requestFollowUserPost(final String gettype, final CommunityTopicsContentActivity.timelineType currentTagType, boolean showLoading) {
        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.normal);
        FollowPostServer postServer = new FollowPostServer();
        postServer.size = mActivity.REQUEST_SERVICE_GETNEW_NUM;
        postServer.activeuid = mActivity.mActiveUID;
        postServer.fromtype = "android";
        postServer.language = LanguageManager.getLanguage();
        postServer.appversion = String.valueOf(Util.getVersionCode());
        postServer.token = UserInfoManager.instance().getUserToken();
        postServer.gettype = gettype;
        // A getnew, in any letter case, always asks for page 1; every other type asks for
        // currentPage.
        if (gettype.equalsIgnoreCase(getNew)) {
            postServer.currpage = 1;
        } else {
            postServer.currpage = currentPage;
        }
        if (showLoading) {
            UIUtil.GetInstance().showLoading((CommunityTopicsContentActivity) context, null);
        }
        UserActionRequestManager.Inst().requestFollowUserPost((CommunityTopicsContentActivity) context,
                postServer, new BaseCallback<CommunityTopicContentBean>() {
                    @Override
                    public void success(final CommunityTopicContentBean resultBean) {
                        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // This early return also skips stopping the refresh header and
                                // footer and skips reopening the gate.
                                UIUtil.GetInstance().hideLoading();
                                //第一次进入判断是否是显示当前的界面（tag）
                                if (currentTagType != CommunityTopicsContentActivity.timelineType.followTimeline) {
                                    return;
                                }
                                onRefreshFinish(true);
                                onLoadMoreFinish();
                                // A 59006 reply with posts is stored: a getnew empties the adapter
                                // list first, and a getmore moves currentPage on, for example from
                                // 2 to 3 after the first extra page. A 59006 reply without posts
                                // shows the nothing-followed panel on a getnew, or the 'no more'
                                // dialog on a getmore when the last row is visible.
                                if (resultBean != null && resultBean.StatusCode == 59006) {
                                    if (resultBean != null && resultBean.getPost_List() != null && resultBean.getPost_List().size() != 0) {
                                        communityTopicContentBean = resultBean;
                                        if (gettype == getNew) {
                                            mTopicContentAdapter.mAlPostList.clear();
                                        } else {
                                            currentPage++;
                                        }
                                        mTopicContentAdapter.setList(communityTopicContentBean);
                                        mTopicContentAdapter.notifyDataSetChanged();
                                        if (!mListview.hasFootView()) {
                                            mListview.addFootView();
                                        }
                                    } else {
                                        //目前没有item可供显示
                                        if (gettype == getNew) {
                                            showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.nofollow);
                                        } else {
                                            if (mListview.getLastVisiblePosition() == mListview.getCount() - 1) {
                                                UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                                                        CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                                            }
                                        }
                                    }
                                } else {
                                    // Any other status picks a panel: -100 shows login, -59126
                                    // shows nothing followed, and anything else, including a null
                                    // reply, shows offline.
                                    if (resultBean != null && resultBean.StatusCode == -100) {
                                        //未登录
                                        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.login);
                                    } else if (resultBean != null && resultBean.StatusCode == -59126) {
                                        //未关注任何用户
                                        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.nofollow);
                                    } else {
                                        //网络问题
                                        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.noNet);
                                    }
                                }
                                mLoadMoreAble = true;
                            }
                        });
                    }

                    @Override
                    public void failed(ServerErrorTypes failedMessage) {
                        // Unlike success, the spinners stop and the gate reopens before the tag
                        // check and off the UI thread; this works because the two finish helpers
                        // post themselves. The offline panel appears only for a follow-timeline
                        // request.
                        UIUtil.GetInstance().hideLoading();
                        onRefreshFinish(false);
                        onLoadMoreFinish();
                        mLoadMoreAble = true;
                        //第一次进入判断是否是显示当前的界面（tag）
                        if (currentTagType != CommunityTopicsContentActivity.timelineType.followTimeline) {
                            return;
                        }
                        ((CommunityTopicsContentActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.noNet);
                            }
                        });
                    }
                });
    }

    /**
     * 结束刷新
     */
    public void onRefreshFinish(final boolean isSuccess) {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so network callbacks can call this directly; isSuccess
                // is passed unchanged to stopRefresh.
                mListview.stopRefresh(isSuccess);
            }
        });
    }

    /**
     * 加载完成
     */
    public void onLoadMoreFinish() {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted the same way as onRefreshFinish. It is also called on refresh, error and
                // early-exit paths, whether or not a load-more was running.
                mListview.stopLoadMore();
            }
        });
    }
}
