/*
 * Shows a topic's post list inside a CommunityTopicsContentActivity, reading nearly all its
 * settings (topic and activity UIDs, tag paths, timeline type, login user ID) from public fields
 * of that activity. onCreateView runs initView, initData and setListener in that order, because
 * the listeners attach to the adapter that initData creates. Pull-to-refresh and load-more call
 * the activity's doUpdate. doUpdateContent builds a request bean and sends it, then either
 * rebuilds the list through communicates or appends a page. The mLoadMoreAble flag keeps one
 * request in flight at a time, and every UI change made from a callback is posted with
 * runOnUiThread.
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
 * Fragment that renders the post list and turns list and adapter events into requests, dialogs and
 * activity launches. It is also the click and long-click listener for the list and the empty view.
 */
public class CommunityTopicContentHotFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "CommunityTopicContentHotFragment";
    /**
     * The same object as context, cast once; hosting this fragment in any other activity type
     * throws ClassCastException in onCreateView.
     */
    private CommunityTopicsContentActivity mActivity;
    private Context context;


    /**
     * Its mAlPostList is the current post list: load-more reads its size to decide whether to
     * request, and reads its last entry as the paging cursor.
     */
    public CommunityTopicContentAdapter mTopicContentAdapter;
    public XListViewWithImage mListview;
    private View empty_view;
    public ImageView empty_icon;
    public TextView empty_content;
    public TextView login_retry;
    /**
     * Single-flight guard: doUpdateContent clears it before sending and every response path sets
     * it back, so overlapping calls return early.
     */
    private boolean mLoadMoreAble = true;

    /**
     * Last response kept for display: a refresh keeps it only when a post list is non-empty, a
     * load-more stores whatever arrived, and a failed load-more clears it to null.
     */
    public CommunityTopicContentBean communityTopicContentBean = null;


    private View thisView;
    /**
     * gettype markers. doUpdateContent compares them with ==, so callers must pass these exact
     * field instances, not equal strings built elsewhere.
     */
    public String getNew = "getnew";
    public String getMore = "getmore";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Both fields are set before initView and initData run, because those methods read the
        // activity's fields.
        context = getActivity();
        mActivity = (CommunityTopicsContentActivity) context;


        // Inflated with a null parent and returned as the fragment view; the layout's root
        // parameters are not applied from a parent here.
        thisView = inflater.inflate(R.layout.fragment_topic_content_hot, null);
        // Views must be found before initData configures them, and the adapter must exist before
        // setListener registers on it.
        initView();
        initData();
        setListener();
        return thisView;
    }

    private void initView() {
        mListview = (XListViewWithImage) thisView.findViewById(R.id.topic_content_listview);
        // setNestedScrollingEnabled is a View method only from API 21 on, so older devices skip
        // it; when enabled the list can cooperate with a scrolling parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListview.setNestedScrollingEnabled(true);
        }
        // The empty view holds an icon, a message and a retry label, all switched by
        // showEmptyType.
        empty_view = thisView.findViewById(R.id.empty_view);
        empty_icon = (ImageView) thisView.findViewById(R.id.empty_icon);
        empty_content = (TextView) thisView.findViewById(R.id.empty_content);
        login_retry = (TextView) thisView.findViewById(R.id.login_retry);
    }

    private void initData() {

        // The normal type matches neither visible branch of showEmptyType, so this leaves the
        // empty view hidden.
        showEmptyType(CommunityTopicsContentActivity.ShowEmptyType.normal);
        // The fire and hot counts arrive as strings on the activity; Integer.parseInt throws
        // NumberFormatException if either is not a plain integer.
        mTopicContentAdapter = new CommunityTopicContentAdapter(mActivity, mActivity.mTagHotPath, mActivity.mTagFirePath, mActivity.mTagFirePathClick,
                Integer.parseInt(mActivity.mTagFireCount)
                , Integer.parseInt(mActivity.mTagHotCount), mActivity.mDetailURL);
        // Gives the adapter the banner image, topic UID and banner stats it needs for the list
        // header.
        mTopicContentAdapter.setHeadListString(mActivity.mBannerImgPath, mActivity.mTopicUID,mActivity.mBannerStats);
        // Enables pull-up loading and the "show more" behaviour before the adapter is attached.
        mListview.setPullLoadEnable(true);
        mListview.setNeedShowMore(true);
        //使用新的刷新样式
        mListview.setmOpenNewPullLoading(true);
        mListview.setAdapter(mTopicContentAdapter);

        // Any footer is removed at start; communicates and the load-more handler add it back once
        // a page of posts exists.
        if (mListview.hasFootView()) {
            mListview.removeFootView();
        }
        // Registered through a static FacebookADUtil method: when a native ad finishes loading the
        // adapter refreshes its ad slot, and the interstitial callback is left empty.
        FacebookADUtil.setMListener(new FacebookADUtil.FacebookAdLoadedListener() {
            @Override
            public void onFinish(NativeAd nAd) {
                mTopicContentAdapter.updateFacebookAd();
            }

            @Override
            public void onFinish(InterstitialAd ad) {

            }
        });
        // Starts the ad load for this topic and activity under the "Activity_Hot" placement label.
        FacebookADUtil.loadFacebookAD(context, mActivity.mTopicUID,mActivity.mActiveUID, "Activity_Hot");
    }

    private void setListener() {
        // Only the idle state matters here; onScroll does nothing.
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A scroll state of 0 is AbsListView.SCROLL_STATE_IDLE, so the first visible row
                // is saved to the activity only after scrolling stops.
                if (scrollState == 0) {
                    mActivity.mCurrentPosition = mListview.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Callbacks for the list's pull-to-refresh and pull-up-to-load gestures.
        mListview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // Offline, the refresh is stopped with false so the header spinner does not stay
                // open, and no request is made.
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_PullRefresh);
                boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
                if (!hasNetwork) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }

                mActivity.mComeForm = 5;
                // 社区下拉刷新
                try {

                    // Analytics runs inside try/catch so a logging failure cannot stop the
                    // refresh.
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("community_topiccontent_refresh", "click");
                    maps.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_refresh", maps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh itself goes through updateData, which asks the activity for a getNew
                // page.
                updateData();
            }


            // Load-more logs the gesture, checks the network, then requests the next page only
            // when posts are already listed, because doUpdateContent takes the last listed post as
            // its cursor.
            @Override
            public void onLoadMore() {
                FBEvent.logFBEvent(FBEventTypes.Activities_Loadmore,mActivity.mActiveUID);
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("community_topiccontent_loadmore", "click");
                    maps.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_loadmore", maps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Offline, the footer spinner is stopped and no request is sent.
                boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
                if (!hasNetwork) {
                    UIUtil.ShowNoNetwork();
                    onLoadMoreFinish();
                    return;
                }
                // With an empty or null list there is no cursor, so the user sees the "no more"
                // notice instead.
                if (mTopicContentAdapter.mAlPostList != null
                        && mTopicContentAdapter.mAlPostList.size() != 0) {
                    try {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("community_topiccontent_scrollend", "click");
                        maps.put("community_value", "LoadMore_TopicUID=" +
                                mActivity.mTopicUID);
                        Util.logEvent(context,
                                "event_community_topiccontent", "community_topiccontent_scrollend", maps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求更多
                    mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_LOADMORE_NUM, getMore, false, false);
                    // A new ad is requested only if FacebookADUtil reports one already loaded, so
                    // each further page can bring a fresh native ad.
                    if (FacebookADUtil.isLoaded()) {
                        FacebookADUtil.loadFacebookAD(context, mActivity.mTopicUID,mActivity.mActiveUID, "Activity_Hot");
                    }
                } else {
                    //没有更多
                    UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);

                    // Ends the footer animation because no request was started.
                    onLoadMoreFinish();
                }
            }

            // Same steps as onLoadMore; the list view's listener interface declares both
            // callbacks, so both must carry the load logic.
            @Override
            public void onLoadMoreNew() {

                FBEvent.logFBEvent(FBEventTypes.Activities_Loadmore,mActivity.mActiveUID);
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("community_topiccontent_loadmore", "click");
                    maps.put("community_value", "refresh_TopicUID" + mActivity.mTopicUID);
                    Util.logEvent(context, "event_community_topiccontent", "community_topiccontent_loadmore", maps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
                if (!hasNetwork) {
                    UIUtil.ShowNoNetwork();
                    onLoadMoreFinish();
                    return;
                }
                if (mTopicContentAdapter.mAlPostList != null
                        && mTopicContentAdapter.mAlPostList.size() != 0) {
                    try {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("community_topiccontent_scrollend", "click");
                        maps.put("community_value", "LoadMore_TopicUID=" +
                                mActivity.mTopicUID);
                        Util.logEvent(context,
                                "event_community_topiccontent", "community_topiccontent_scrollend", maps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求更多
                    mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_LOADMORE_NUM, getMore, false, false);
                    if (FacebookADUtil.isLoaded()) {
                        FacebookADUtil.loadFacebookAD(context, mActivity.mTopicUID,mActivity.mActiveUID, "Activity_Hot");
                    }
                } else {
                    //没有更多
                    UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                    onLoadMoreFinish();
                }
            }

        });

        // Row taps and long presses come back to this fragment's onItemClick and onItemLongClick.
        mListview.setOnItemLongClickListener(this);
        mListview.setOnItemClickListener(this);
        empty_view.setOnClickListener(this);
        // The adapter reports sub-view clicks with a payload o: the string "shareclick", an
        // Integer picture index, or a View whose tag is the row's ViewHolder.
        mTopicContentAdapter.setViewClickListener(new IClickListener() {
            @Override
            public void click(View v, Object o) {
                // While the activity's needHideDialog returns true, every click except the more
                // button is dropped.
                if (v.getId() != R.id.more_btn && mActivity.needHideDialog()) {
                    return;
                }
                // Any click arriving while the activity's shared clicked flag is set is dropped;
                // the flag is set here before the click is handled, and restoreClickableState is
                // then given the view.
                if(mActivity.clicked){
                    return;
                }
                mActivity.clicked = true;
                mActivity.restoreClickableState(v) ;
                // equals is used, so any string equal to "shareclick" selects the share path.
                if (o instanceof String && o.equals("shareclick")) {
                    //点击分享
                    MCEventManager.inst.EventLog(EventTypes.CommunityContentList_LongClick_BannerPic);
                    try {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("CommunityContentList_LongClick_BannerPic", "click");
                        Util.logEvent(
                                context, "event_community_topiccontent", "CommunityContentList_LongClick_BannerPic",
                                maps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Opens the activity's share dialog with its share URL and text plus this
                    // topic and activity UID.
                    mActivity.popShareDialog(false, mActivity.mShareGoing_url, mActivity.mShareText, mActivity.mTopicUID, mActivity.mActiveUID);
                } else if (o instanceof Integer) {

                    //点击查看大图
                    int index = Integer.parseInt(o.toString());

                    // Picture taps open the comment activity at the tapped image; if v's tag is
                    // not a ViewHolder the intent is built but never started.
                    Intent intent = new Intent(context, CommunityTopicCommentActivity.class);
                    Object tag = v.getTag();
                    PostList postList = null;
                    if (tag instanceof CommunityTopicContentAdapter.ViewHolder) {
                        postList = ((CommunityTopicContentAdapter.ViewHolder) tag).postList;
                        // Post details come from the ViewHolder's postList, while the topic title
                        // and UIDs come from the activity.
                        intent.putExtra("PARAM_TOPIC_STATUS", postList.getStatus());
                        intent.putExtra("PARAM_TOPIC_TITEL", mActivity.mTopicTitle);
                        intent.putExtra("TOPIC_UID", mActivity.mTopicUID);
                        intent.putExtra("ACTIVE_UID", mActivity.mActiveUID);
                        intent.putExtra("IS_COMMENT", false);
                        intent.putExtra("NICK_NAME", postList.getNickName());
                        intent.putExtra("USER_TYPE", postList.UserType);
                        intent.putExtra("USER_ICON", postList.getUserIcon());
                        // POST_UID is added only when present, so the comment screen gets no key
                        // rather than a null value.
                        if (postList.getPostUID() != null) {
                            intent.putExtra("POST_UID", postList.getPostUID());
                        }

                        intent.putExtra("PARAM_DETAIL_PIC_INDEX", index);
                        // ADV wins over TOP: a post flagged both advert and top is sent as "ADV",
                        // and one with neither flag as "NORMAL".
                        if (postList.IsAdv) {
                            intent.putExtra("POST_TYPE", "ADV");
                        } else {
                            if (postList.IsTop) {
                                intent.putExtra("POST_TYPE", "TOP");
                            } else {
                                intent.putExtra("POST_TYPE", "NORMAL");
                            }
                        }
                        // Request code 3 is shared with the comment-icon path below.
                        startActivityForResult(intent, 3);
                    }

                } else if (o instanceof View) {
                    //其他点击
                    View view = (View) o;
                    // The ViewHolder is read from the payload view, while the action is chosen by
                    // the id of the clicked view v.
                    Object tag = view.getTag();
                    if (tag instanceof CommunityTopicContentAdapter.ViewHolder) {
                        CommunityTopicContentAdapter.ViewHolder holder = (CommunityTopicContentAdapter.ViewHolder) view.getTag();
                        // Final so the praise login callback below can capture it.
                        final PostList postlist = holder.postList;
                        switch (v.getId()) {
                            case R.id.more_btn:
                                // The more button is handed to the activity with the row view, not
                                // the button.
                                mActivity.onMoreClick(view);
                                break;
                            // Opens the same comment activity as the picture path, but takes
                            // TOPIC_UID from the post rather than the activity and asks for the
                            // comment box to pop up.
                            case R.id.topic_content_commenticon:
                                Intent intent = new Intent(context, CommunityTopicCommentActivity.class);
                                intent.putExtra("PARAM_TOPIC_STATUS", postlist.getStatus());
                                intent.putExtra("POST_UID", postlist.getPostUID());
                                intent.putExtra("TOPIC_UID", postlist.getTopicUID());
                                intent.putExtra("PARAM_TOPIC_TITEL", mActivity.mTopicTitle);
                                intent.putExtra("NICK_NAME", postlist.getNickName());
                                intent.putExtra("USER_TYPE", postlist.UserType);
                                intent.putExtra("USER_ICON", postlist.getUserIcon());

                                if (postlist.IsAdv) {
                                    intent.putExtra("POST_TYPE", "ADV");
                                } else {
                                    if (postlist.IsTop) {
                                        intent.putExtra("POST_TYPE", "TOP");
                                    } else {
                                        intent.putExtra("POST_TYPE", "NORMAL");
                                    }
                                }
                                intent.putExtra("IS_COMMENT", true);
                                intent.putExtra("PARAM_POPUP_COMMENT", true);
                                // After launching, the comment tap is logged with the post UID;
                                // logging errors are swallowed.
                                startActivityForResult(intent, 3);
                                try {
                                    //进入评论Details
                                    HashMap<String, String> maps = new HashMap<String, String>();
                                    maps.put("community_topiccontent_clickcomment", "click");
                                    maps.put("community_value", "clickPostuid=" +
                                            postlist.PostUID);
                                    Util.logEvent(context,
                                            "event_community_topiccontent", "community_topiccontent_clickcomment", maps);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Name and avatar fall through to the same case and open that user's
                            // page with request code 4.
                            case R.id.topiccontent_user_name:
                            case R.id.topiccontent_user_icon:
                                //用户个人页面
                                Intent specificUser = new Intent(context, CommunitySpecificUserActivity.class);
                                specificUser.putExtra("USER_UID", postlist.getUserUID());
                                specificUser.putExtra("USER_ID", postlist.getUserID());
                                startActivityForResult(specificUser, 4);
                                try {
                                    HashMap<String, String> maps = new HashMap<String, String>();
                                    maps.put("community_topiccontent_clickuser", "click");
                                    maps.put("community_value", "clickUserid=" +
                                            postlist.getUserUID());
                                    Util.logEvent(context,
                                            "event_community_topiccontent", "community_topiccontent_clickuser", maps);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Praise needs the network; offline, the click returns after the
                            // notice and nothing is sent.
                            case R.id.topic_content_commenticon_praise:

                                boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
                                if (!hasNetwork) {
                                    UIUtil.ShowNoNetwork();
                                    return;
                                }
                                // visitorOperate receives the TopicParise login format and a
                                // callback; the praise request runs only when that callback's
                                // success is called.
                                VisitorAccountManager.getInstance().visitorOperate(
                                        (CommunityTopicsContentActivity) context, VisitorAccountManager.ShowLoginFormat.TopicParise, new TargetPointLoginSuccessCallBack() {
                                            @Override
                                            public void success() {
                                                mActivity.pariseRequest(postlist, view, holder);
                                            }
                                        });


                                break;
                        }
                    }

                }

            }

            // Long press on the text body offers copy; on any other view an Integer payload opens
            // the delete-or-report dialog.
            @Override
            public void longClick(View v, Object o) {
                if (v.getId() == R.id.topiccontent_content_text) {
                    //长按复制
                    if (o instanceof PostList) {
                        PostList item = (PostList) o;
                        // The post content is flattened to plain text by BaseBeanUtil and captured
                        // as final for the dialog callback.
                        final String copyContent = BaseBeanUtil.getStringFromPostContent(item.getPostContent().getContent());
                        List<String> list = new ArrayList<String>();
                        list.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                        // The dialog gets a one-item list, so only oneClick does anything; the
                        // other two callbacks are empty.
                        CommunityMaterialDialog dialog
                                = new CommunityMaterialDialog((CommunityTopicsContentActivity) context, R.style.CommunityMDialog,
                                list, new CommunityMaterialDialog.
                                CommunityMClickListener() {
                                    @Override
                                    public void oneClick() {

                                        // Places the flattened text on the system clipboard and
                                        // confirms it with a toast.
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

                        // Touching outside the dialog dismisses it.
                        dialog.setCanceledOnTouchOutside(true);
                    }
                } else {
                    //长按举报或删除
                    if (o instanceof Integer) {

                        // The payload index is shifted by one before being compared with list
                        // positions, e.g. a payload of 0 becomes 1.
                        int offsetNumber = 1;
                        int index = Integer.parseInt(o.toString()) + offsetNumber;

                        Object tag = v.getTag();
                        PostList postList = null;
                        if (tag instanceof CommunityTopicContentAdapter.ViewHolder) {
                            postList = ((CommunityTopicContentAdapter.ViewHolder) tag).postList;
                            // checklogin runs before the dialog position and type are chosen.
                            mActivity.checklogin();
                            int viewTop = v.getTop();
                            int viewBottom = v.getBottom();

                            // For a row at or above the first visible position, e.g. index 1 with
                            // first visible 1, the dialog is anchored to the row's bottom edge;
                            // otherwise to its top edge with targetDailogIsTop true.
                            if (index <= mListview.getFirstVisiblePosition()) {
                                mActivity.targetDailogPosY = viewBottom;
                                mActivity.targetDailogIsTop = false;
                            } else {
                                mActivity.targetDailogPosY = viewTop;
                                mActivity.targetDailogIsTop = true;
                            }

                            String myUserUID = mActivity.myUserID;
                            String itemUserID = postList.getUserUID();
                            // The post's author UID is compared with the logged-in user: own posts
                            // get the delete dialog and everyone else's get the complaint dialog.
                            if (itemUserID.equals(myUserUID)) {
                                mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postList);
                            } else {
                                mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postList);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Row taps are handled entirely by the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mActivity.onItemClickMothod(parent, view, position, id);
    }


    /**
     * Same anchoring and delete-or-complaint choice as the adapter long-press, but it uses the
     * list position directly with no offset.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        PostList postList = null;
        if (tag instanceof CommunityTopicContentAdapter.ViewHolder) {
            postList = ((CommunityTopicContentAdapter.ViewHolder) tag).postList;
            mActivity.checklogin();
            int itemViewTop = view.getTop();
            int itemViewBottom = view.getBottom();
            if (position <= mListview.getFirstVisiblePosition()) {
                mActivity.targetDailogPosY = itemViewBottom;
                mActivity.targetDailogIsTop = false;
            } else {
                mActivity.targetDailogPosY = itemViewTop;
                mActivity.targetDailogIsTop = true;
            }
        } else {
            // Rows without a ViewHolder tag, such as header or footer, still return true, so the
            // long press is consumed and no item click follows.
            return true;
        }

        String myUserUID = mActivity.myUserID;
        String itemUserID = postList.getUserUID();
        if (itemUserID.equals(myUserUID)) {
            mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE, postList);
        } else {
            mActivity.askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT, postList);
        }
        // Returning true marks the long press as handled, so the list does not also fire an item
        // click.
        return true;
    }


    /**
     * The empty view is hidden first and then shown only for the login type (with the retry label)
     * or the nofollow type; every other type leaves it hidden.
     */
    public void showEmptyType(CommunityTopicsContentActivity.ShowEmptyType showEmptyType) {
        empty_view.setVisibility(View.GONE);
        if (showEmptyType == CommunityTopicsContentActivity.ShowEmptyType.login) {
            empty_view.setVisibility(View.VISIBLE);
            empty_icon.setImageResource(R.drawable.sayhi__cartoon);
            empty_content.setText(getString(R.string.momieworld_statuses_loginnotice));
            login_retry.setVisibility(View.VISIBLE);
        } else if (showEmptyType == CommunityTopicsContentActivity.ShowEmptyType.nofollow) {
            empty_view.setVisibility(View.VISIBLE);
            empty_icon.setImageResource(R.drawable.nomore_cartoon);
            empty_content.setText(getString(R.string.momieworld_activity_followed_empty));
            login_retry.setVisibility(View.GONE);
        } else if (showEmptyType == CommunityTopicsContentActivity.ShowEmptyType.login) {
            if (mTopicContentAdapter.mAlPostList != null && mTopicContentAdapter.mAlPostList.size() > 0) {
                UIUtil.showNetworkBusy();
            } else {
                empty_view.setVisibility(View.VISIBLE);
                empty_icon.setImageResource(R.drawable.offline_cartoon);
                empty_content.setText(getString(R.string.my_order_no_net));
                login_retry.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initial load: checks login first, then requests a getNew page with true as the first flag,
     * where updateData passes false.
     */
    public void loadData() {
        mActivity.checklogin();
        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, true, false);
    }

    /**
     * Used by pull-to-refresh: the same getNew request as loadData, but without the login check
     * and with the first flag false.
     */
    public void updateData() {
        mActivity.doUpdate(mActivity.mCurrentType, mActivity.REQUEST_SERVICE_GETNEW_NUM, getNew, false, false);
    }

    /**
     * gettype must be the getNew or getMore field itself. For getMore the adapter list must hold
     * at least one post, because its last entry is the cursor; size is the page size sent to the
     * server.
     */
    public void doUpdateContent(final CommunityTopicsContentActivity activity, int size,
                                final String gettype, boolean isCache) {
        // Offline, it returns before claiming mLoadMoreAble, so the flag stays as it was.
        boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
        if (!hasNetwork) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // A second call while a request is in flight returns here; the flag is restored by the
        // response listener.
        if (!mLoadMoreAble)
            return;
        mLoadMoreAble = false;
        // Cached pages are stored per activity and timeline, keyed by mActiveUID joined with
        // mCurrentType; the refresh response saves to the same key.
        if (gettype == getNew && isCache) {
            //读缓存
            communityTopicContentBean = activity.cacheBeans.readInfoFromFile(activity.mActiveUID+activity.mCurrentType,
                    CommunityTopicContentBean.class);
            // A cached page is shown at once through communicates, before the network answer
            // arrives.
            if (communityTopicContentBean != null) {
                communicates();//更新界面
            }
            // hasNetwork is already known true here, so setHeightViewRefresh runs whenever a cache
            // read was attempted.
            if (hasNetwork) {
                mListview.setHeightViewRefresh();
            }
        }
        // A refresh also ends any open load-more footer animation.
        if (gettype == getNew) {
            onLoadMoreFinish();
        }
        activity.checklogin();
        RequestCommunityTopicContentSendBean myFocus = new RequestCommunityTopicContentSendBean();
        if (gettype == getMore) {
            // Cursor is the last listed post, e.g. 20 posts give nCount 19 and the 20th post's UID
            // as LastOldPostUID.
            int nCount = mTopicContentAdapter.mAlPostList.size() - 1;
            String LastOldPostUID = mTopicContentAdapter.mAlPostList.get(nCount).getPostUID();

            myFocus.loginuseruid = activity.myUserID;
            myFocus.size = size;
            myFocus.activeUID = activity.mActiveUID;
            myFocus.gettype = getMore;
            myFocus.getrange = 1 + "";
            // gethot is 0 for the new timeline and 1 for any other timeline type.
            if (activity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                myFocus.gethot = 0;
            } else {
                myFocus.gethot = 1;
            }
            myFocus.LastOldPostUID = LastOldPostUID;
            // Test mode sends "888"; otherwise load-more sends the app's theme version, while a
            // refresh below sends "1.0".
            if (Util.isTestMode) {
                myFocus.themeversion = "888";
            } else {
                myFocus.themeversion = "" + Util.getThemeVersion(context);
            }

        } else {

            // A refresh sends no cursor but adds the app version code and fromtype "android",
            // which load-more leaves unset.
            myFocus.loginuseruid = activity.myUserID;
            myFocus.size = size;
            myFocus.activeUID = activity.mActiveUID;
            myFocus.gettype = gettype;
            myFocus.appversion = Util.getVersionCode() + "";
            myFocus.fromtype = "android";
            myFocus.getrange = 1 + "";
            if (activity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                myFocus.gethot = 0;
            } else {
                myFocus.gethot = 1;
            }
            if (Util.isTestMode) {
                myFocus.themeversion = "888";
            } else {
                myFocus.themeversion = "1.0";
            }
        }
        // The bean is sent under the JSON key "extend", and the reply is parsed as a
        // CommunityTopicContentBean.
        MCRequestClient
                .newBuilder()
                .url(NIConstants.CommunityTopicContentUrl)
                .setJsonObj("extend", myFocus)
                .listener(
                        new BaseReqListener<CommunityTopicContentBean>() {
                            // On failure the matching spinner is stopped and the guard released; a
                            // failed load-more also clears the stored bean.
                            @Override
                            public void onFail(ServerErrorTypes err) {
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(err);
                                if (gettype == getNew) {
                                    onRefreshFinish(true);
                                    mLoadMoreAble = true;

                                } else {
                                    onLoadMoreFinish();
                                    communityTopicContentBean = null;
                                    mLoadMoreAble = true;
                                }
                            }

                            // Refresh replies go through communicates; load-more replies are
                            // applied inside a posted UI runnable.
                            @Override
                            public void onSuccess(CommunityTopicContentBean t) {
                                UIUtil.GetInstance().hideLoading();
                                if (gettype == getNew) {
                                    onRefreshFinish(true);
                                    // StatusCode -100 logs the user out, and the list is not
                                    // touched.
                                    if (t != null && t.StatusCode.intValue() == -100) {
                                        LogOutManager.getInstance().logOut((CommunityTopicsContentActivity) context);
                                        mLoadMoreAble = true;
                                        return;
                                    }
                                    // The bean is kept only if the post list or the hot list has
                                    // entries, so an empty reply leaves the previous content; any
                                    // non-null reply is still written to the cache.
                                    if (t != null) {
                                        if ((t.getPost_List() != null && t.getPost_List().size() > 0)
                                                || (t.getHotPost_List() != null && t.getHotPost_List().size() > 0)) {

                                            communityTopicContentBean = t;
                                        }

                                        activity.cacheBeans.saveInfoToFile(t, activity.mActiveUID+activity.mCurrentType);
                                    }
                                    communicates();
                                } else {
                                    // The reply is stored before posting, so the runnable reads
                                    // whatever communityTopicContentBean holds when it runs, null
                                    // included.
                                    communityTopicContentBean = t;
                                    ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onLoadMoreFinish();
                                            if (communityTopicContentBean != null && communityTopicContentBean.StatusCode.intValue() == -100) {
                                                LogOutManager.getInstance().logOut((CommunityTopicsContentActivity) context);
                                                return;
                                            }
                                            // New-timeline pages are added from Post_List and
                                            // hot-timeline pages from HotPost_List. When neither
                                            // applies, "no more" appears only if the last row is
                                            // visible, e.g. count 21 with last visible position
                                            // 20.
                                            if (communityTopicContentBean != null && communityTopicContentBean.getPost_List() != null
                                                    && communityTopicContentBean.getPost_List().size() != 0 &&
                                                    activity.mCurrentType == CommunityTopicsContentActivity.timelineType.newtimeline) {
                                                mTopicContentAdapter.setList(communityTopicContentBean);
                                                mTopicContentAdapter.notifyDataSetChanged();
                                                if (!mListview.hasFootView()) {
                                                    mListview.addFootView();
                                                }
                                            } else {
                                                if (communityTopicContentBean != null && communityTopicContentBean.getHotPost_List() != null
                                                        && communityTopicContentBean.getHotPost_List().size() != 0 &&
                                                        activity.mCurrentType == CommunityTopicsContentActivity.timelineType.hottimeline) {
                                                    mTopicContentAdapter.setHotList(communityTopicContentBean);
                                                    mTopicContentAdapter.notifyDataSetChanged();
                                                    if (!mListview.hasFootView()) {
                                                        mListview.addFootView();
                                                    }
                                                } else {
                                                    if (mListview.getLastVisiblePosition() == mListview.getCount() - 1) {
                                                        //提示没有更多
                                                        UIUtil.GetInstance().showNotificationDialog((CommunityTopicsContentActivity) context,
                                                                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                                // The guard is released as soon as the runnable is posted, which
                                // can be before the page has been applied.
                                mLoadMoreAble = true;
                            }
                        }).build().startRequest();
    }

    /**
     * Synchronized on the fragment, but the list work itself runs later on the UI thread; status
     * codes other than 59006 leave the list as it is.
     */
    private synchronized void communicates() {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The refresh header is closed even when nothing is rendered.
                onRefreshFinish(true);

                if (communityTopicContentBean != null) {
                    if (communityTopicContentBean.getStatusCode().equals(59006)) {
                        // The list is emptied first so that after the setter it holds only this
                        // response's posts, taken from the hot list or the post list according to
                        // the current timeline.
                        mTopicContentAdapter.mAlPostList.clear();
                        if (mActivity.mCurrentType == CommunityTopicsContentActivity.timelineType.hottimeline) {
                            mTopicContentAdapter.setHotList(communityTopicContentBean);
                        } else {
                            mTopicContentAdapter.setList(communityTopicContentBean);
                        }
                        mTopicContentAdapter.notifyDataSetChanged();
                        // The footer is added only once a list has been rendered, matching its
                        // removal in initData.
                        if (!mListview.hasFootView()) {
                            mListview.addFootView();
                        }
                    } else {
                        String status = mActivity.mBannerImgPath;
                    }

                }
            }
        });
    }


    /**
     * Can be called from the request callback thread because stopRefresh is posted to the UI
     * thread; the flag is passed straight to stopRefresh.
     */
    public void onRefreshFinish(final boolean hasNetwork) {

        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mListview.stopRefresh(hasNetwork);
            }
        });
    }

    /**
     * Posts stopLoadMore to the UI thread so the footer spinner can be closed from any thread.
     */
    public void onLoadMoreFinish() {
        ((CommunityTopicsContentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mListview.stopLoadMore();
            }
        });
    }
}
