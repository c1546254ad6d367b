/*
 * Shows the signed-in user's community timeline in a pull-to-refresh list inside
 * CommunityTopicActivity, and swaps in a no-network or login panel when those checks fail. Views
 * are built in onCreateView, and then initData makes the first fetch through getdata, which checks
 * network and login before getTimeLineData asks the server for 20 feeds from an offset. Each
 * response is merged into the shared dynamicBean and handed to the adapter, while mLoadMoreAble
 * and endoffset carry the paging state between requests. Row taps and adapter callbacks either
 * start another activity directly or go through checkJumpParams, which fetches topic info and then
 * opens the native content page, the closed-topic page or a web page.
 */
package com.raltanor.headportrait.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.NotificationJump;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicContentWebActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.adapter.CommunityTimeLineAdapter;
import com.raltanor.headportrait.community.bean.CommunityDynamicBean;
import com.raltanor.headportrait.community.bean.CommunityTimeLineBean;
import com.raltanor.headportrait.community.bean.TimeLineContentBean;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.DynamicPostList;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;
import com.raltanor.headportrait.community.jacksonbean.jump.TopicInfoBean;
import com.raltanor.headportrait.community.jacksonbean.mayknow.MayKnowUsers;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendUser;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.UserFeedsUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.events.EventTypes;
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
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

/**
 * Acts as the click listener for the three retry and login buttons and as the list's item click
 * listener; setListener registers both roles.
 */
public class CommunityTimeLineFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CommunityTimeLineFragment";
    /**
     * Bundle key under which checkJumpParams passes the topic's BannerJson to the content
     * activity. It is public and not final, so other code can read it or reassign it.
     */
    public static String SENDTOCONTENACTIVITY = "10010";
    private XListViewWithImage mListview = null;

    private Context context;
    private Intent myIntent;
    private CommunityTimeLineAdapter mTopicTimeLineAdapter = null;
    private View thisView;
    /**
     * Guard for getTimeLineData. It is cleared when a request starts and set again only in
     * refreshEnd, so a refresh or load-more that arrives while a request is in flight is dropped.
     */
    boolean mLoadMoreAble = true;      //标记是否可以加载数据

    private View netView;
    private View loginView;

    private View net_retry;
    private View login_retry;
    private View login_retry_facebook;
    /**
     * TopicType value that sends an open, non-H5 topic to the web page built from the stored
     * appraisal URL instead of to the native content page.
     */
    public static final String TopicTypeProduct = "product";

    /**
     * Two clicks on the retry or login buttons within 500 ms scroll the list back to the top.
     * lastTime holds the previous click time, and 0 means there has been no click yet.
     */
    private int DOUBLE_CLICK_TIME_SPACE = 500; // 双击时间间隔
    private int lastTime = 0;

    /**
     * Holds the timeline currently on screen. It is handed to the adapter on every update, and its
     * communityTimeLineBean grows as each load-more page is appended.
     */
    private CommunityDynamicBean dynamicBean = new CommunityDynamicBean();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context is the host activity. Later code casts it to CommunityTopicActivity, so this
        // fragment only works when hosted there.
        context = getActivity();
        // Inflated without a parent, so the XML root's layout params are not resolved against the
        // container.
        thisView = layoutInflater.inflate(R.layout.fragment_timeline, null);
        // Order matters: initData needs the views found by initView, and setListener needs the
        // adapter that initData creates.
        initView();
        initData();
        setListener();
        return thisView;
    }

    @Override
    public void onDestroyView() {
        // Clears the static ad listener so the callback registered in setListener, which holds
        // this fragment's adapter, is not kept once the view is gone.
        FacebookADUtil.setMListener(null);
        super.onDestroyView();
    }


    private void initView() {
        mListview = (XListViewWithImage) thisView.findViewById(R.id.topic_listview);
        // The nested scrolling API only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mListview.setNestedScrollingEnabled(true);
        netView = thisView.findViewById(R.id.net_view);
        net_retry = thisView.findViewById(R.id.net_retry);

        loginView = thisView.findViewById(R.id.login_view);
        login_retry = thisView.findViewById(R.id.login_retry);
        // The login link is underlined for every language type except 1.
        if (LanguageManager.getLanguageType() != 1)
            ((TextView) login_retry).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        login_retry_facebook = thisView.findViewById(R.id.login_retry_facebook);

    }

    private void initData() {
        // Reuses the host activity's intent field. It is set to null if the topic-jump loading
        // dialog is cancelled.
        myIntent = ((CommunityTopicActivity) context).mIntent;
        mTopicTimeLineAdapter = new CommunityTimeLineAdapter((CommunityTopicActivity) context);
        // Footer loading starts enabled. The success path turns it off when a fetch returns no
        // feeds and nothing is on screen yet.
        mListview.setPullLoadEnable(true);
        mListview.setNeedShowMore(false);
        mListview.setmOpenNewPullLoading(true);
        mListview.setAdapter(mTopicTimeLineAdapter);
        // The offline panel is shown here first, but getdata resets it; because isShow is true,
        // getdata shows the panel again and returns while the device is offline.
        if (!GetPhoneInfo.isNetworkConnected())
            showNetView(true);
        getdata(DATA_TYPE_GET_NEW, true);

    }

    private void setListener() {
        mListview.setOnItemClickListener(this);


        // Pull-down refresh goes through getdata from offset 0, so network and login are checked
        // again. Load-more calls getTimeLineData directly with the saved endoffset and skips those
        // checks.
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // isShow is false, so no loading dialog appears and an offline device does not get
                // the offline panel.
                getdata(DATA_TYPE_GET_NEW, false);
                //事件-All 点击下拉刷新键:"community_topic_refresh", "click"
                HashMap<String, String> map = new HashMap<>();
                map.put("community_topic_refresh", "click");
                Util.recordEvent(context, "event_community_topic", "community_topic_refresh", map);
            }

            @Override
            public void onLoadMore() {
                getTimeLineData(DATA_TYPE_GET_MORE, false);
                // Another ad load is started only when FacebookADUtil.isLoaded() returns true.
                if (FacebookADUtil.isLoaded())
                    FacebookADUtil.loadFacebookAD(context, "", "", "Activity_Feed");
            }

            @Override
            public void onLoadMoreNew() {
                // Does the same work as onLoadMore.
                getTimeLineData(DATA_TYPE_GET_MORE, false);
                if (FacebookADUtil.isLoaded())
                    FacebookADUtil.loadFacebookAD(context, "", "", "Activity_Feed");
            }
        });

        net_retry.setOnClickListener(this);
        login_retry.setOnClickListener(this);
        login_retry_facebook.setOnClickListener(this);

        // When a native ad finishes loading, the adapter is told to update its ad row.
        // Interstitial results are ignored.
        FacebookADUtil.setMListener(new FacebookADUtil.FacebookAdLoadedListener() {
            @Override
            public void onFinish(NativeAd nativeAd) {
                mTopicTimeLineAdapter.updateFacebookAd();
            }

            @Override
            public void onFinish(InterstitialAd interstitialAd) {

            }
        });

        mTopicTimeLineAdapter.setDynamicListener(new CommunityTimeLineAdapter.DynamicListener() {
            @Override
            public void jumpSpecificalUser(int userId) {
                // Opens the profile of the user whose id the adapter reports.
                Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }

            @Override
            public void follow(View v, final Object object, int position) {
                // The view and position are passed on so FollowControlUtil can update the tapped
                // button.
                followUser(object, position, v);
            }

            @Override
            public void jumpTopicContent(Object object, int state) {
                // Only TimeLineContentBean items lead anywhere; any other object is ignored.
                if (object instanceof TimeLineContentBean) {
                    MCEventManager.inst.EventLog(EventTypes.CommunityList_Btn_Activity_Title);
                    TimeLineContentBean contentBean = (TimeLineContentBean) object;
                    // Joins the ids into one comma-separated string in activity, topic, language
                    // order. For example, activity A1, topic T9 and language en give A1,T9,en,
                    // which is then handed to FullParamsItem.
                    String params = contentBean.ActivityUid + ","
                            + contentBean.TopicUid + ","
                            + contentBean.Language;
                    // Stored in the static helper slot, where checkJumpParams reads it and then
                    // clears it.
                    NotificationToCommunityContentHelper.ParamsItem = new NotificationToCommunityContentHelper.FullParamsItem(params, false);
                    String enterType = NotificationJump.EnterCommunity.EnterDirectly.name();
                    checkJumpParams(enterType);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Double-click detection runs before the switch, so a fast second click still performs its
        // button's normal action after the scroll.
        int currentTime = (int) System.currentTimeMillis(); //获取当前时间
        // Worked case: with lastTime at 1000 and a click at 1300, the gap of 300 is under 500, so
        // the list jumps to row 0.
        if (lastTime != 0 && currentTime - lastTime < DOUBLE_CLICK_TIME_SPACE) { //如果两次点击的的间隔小于规定时间则认为是双击事件
            mListview.setSelection(0);
        }
        lastTime = currentTime;  //记录点击的时间

        switch (v.getId()) {
            case R.id.net_retry:

                // Retry does nothing while the device is still offline, so the offline panel stays
                // up.
                if (!GetPhoneInfo.isNetworkConnected()) {
                    return;
                }
                getdata(DATA_TYPE_GET_NEW, true);

                break;
            case R.id.login_retry:
                MCEventManager.inst.EventLog(EventTypes.CommunityList_Btn_Login);

                // Language type 1 goes through the visitor account flow, and every other type
                // opens the regular login screen. Both paths reload the timeline with the loading
                // dialog after a successful login.
                if (LanguageManager.getLanguageType() == 1) {
                    VisitorAccountManager.getInstance().visitorOperate((CommunityTopicActivity) context, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                        @Override
                        public void success() {
                            getdata(DATA_TYPE_GET_NEW, true);
                        }
                    });
                } else {
                    SetUIManager.getinstance().entryLoginActivity((Activity) context, new LoginSuccessListener() {
                        @Override
                        public void success() {
                            getdata(DATA_TYPE_GET_NEW, true);
                        }
                    });
                }

                break;
            case R.id.login_retry_facebook:
                MCEventManager.inst.EventLog(EventTypes.Login_Btn_Facebook);
                // After a successful Facebook sign-in the timeline is reloaded from offset 0.
                FacebookLoginManager.getInstance().fbAuth(context, true, new LoginSuccessListener() {
                    @Override
                    public void success() {
                        getdata(DATA_TYPE_GET_NEW, true);
                    }
                });
                break;
        }
    }

    /**
     * getTimeLineData compares both type tokens with equals. getnew starts from offset 0 and
     * replaces the list, while getmore continues from endoffset and appends to it.
     */
    public static final String DATA_TYPE_GET_NEW = "getnew";
    private static final String DATA_TYPE_GET_MORE = "getmore";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The rest of the arguments are unused; the target is chosen from the row view's tag
        // alone.
        clickItemTimeLine(view);
    }


    private void showNetView(boolean isShow) {

        // Returns early if the view has not been created yet.
        if (thisView == null)
            return;

        // The list is hidden first and shown again only in the else branch. This method never
        // touches the login panel.
        mListview.setVisibility(View.GONE);

        if (isShow)
            netView.setVisibility(View.VISIBLE);
        else {
            mListview.setVisibility(View.VISIBLE);
            netView.setVisibility(View.GONE);
        }

    }


    /**
     * Hides both the offline panel and the list, then shows either the login panel or the list. If
     * any of the three view fields is null, they are looked up again from thisView first.
     */
    private void showLoginView(boolean isShow) {
        if (thisView == null)
            return;
        if (netView == null || mListview == null || loginView == null) {
            mListview = (XListViewWithImage) thisView.findViewById(R.id.topic_listview);
            netView = thisView.findViewById(R.id.net_view);
            loginView = thisView.findViewById(R.id.login_view);
        }
        netView.setVisibility(View.GONE);
        mListview.setVisibility(View.GONE);

        if (isShow)
            loginView.setVisibility(View.VISIBLE);
        else {
            mListview.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for fresh loads. It resets both panels, stops at the offline panel only when
     * isShow is true, stops at the login panel when the user is not signed in, and otherwise
     * starts the timeline request and an ad load.
     */
    public void getdata(String type, boolean isShow) {
        showLoginView(false);
        showNetView(false);
        // With isShow false, an offline device still goes on to the login check and the request,
        // and the request's failure path reports the error.
        if (!GetPhoneInfo.isNetworkConnected() && isShow) {
            showNetView(true);
            return;
        }
        //未登录处理
        boolean isLogin = UserInfoManager.isLogin();

        // Login is checked through UserInfoManager here, whereas getUrl reads a stored isLogin
        // preference instead.
        if (!isLogin) {
            showLoginView(true);
            return;
        }
        showNetView(false);
        showLoginView(false);
        loadTimeLineData(type, isShow);
        // An exception from the ad load is only printed, so it cannot stop the timeline from
        // loading.
        try {
            FacebookADUtil.loadFacebookAD(context, "", "", "Activity_Feed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    private void loadTimeLineData(String type, boolean isShow) {

        getTimeLineData(type, isShow);

    }

    /**
     * Server offset where the next page starts. It is set from each non-null response's EndOffset
     * and read only for getmore requests.
     */
    private long endoffset = 0L;

    /**
     * 请求timeline
     */
    private void getTimeLineData(final String type, boolean isShow) {

        // Requests that arrive while another one is pending return here without showing a dialog
        // or touching the list.
        if (!mLoadMoreAble)
            return;
        mLoadMoreAble = false;

        // The cancel listener is empty, so dismissing the dialog does not stop the request;
        // refreshEnd hides the dialog when the response arrives.
        if (isShow)
            UIUtil.GetInstance().showLoading((CommunityTopicActivity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

        // Any type other than getmore, getnew included, requests from offset 0.
        long offset = 0;
        if (type.equals(DATA_TYPE_GET_MORE)) {
            offset = endoffset;
        }

        // Asks for 20 feeds starting at offset. The callback may arrive off the UI thread, so both
        // paths post their work to the activity's UI thread.
        UserActionRequestManager.Inst().requestCommunityTimeLineBean((CommunityTopicActivity) context, 20, offset, new BaseCallback() {
            @Override
            public void success(final Object object) {
                ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CommunityTimeLineBean bean = (CommunityTimeLineBean) object;
                        // Footer loading is re-enabled on every success, which undoes an earlier
                        // empty result that had turned it off.
                        mListview.setPullLoadEnable(true);
                        mListview.setNeedShowMore(false);
                        // 有数据
                        if (bean.Feeds != null && bean.Feeds.size() > 0) {
                            // endoffset advances only inside this non-empty branch or the
                            // empty-with-data branch below, never on failure, so a failed
                            // load-more retries the same offset.
                            endoffset = bean.EndOffset;

                            // A getnew result, or the first page ever received, replaces the
                            // stored timeline; a getmore page is appended to the existing Feeds.
                            if (type.equals(DATA_TYPE_GET_NEW) || dynamicBean.communityTimeLineBean == null) {
                                dynamicBean.communityTimeLineBean = bean;
                                mTopicTimeLineAdapter.setData(dynamicBean);
                            } else {
                                dynamicBean.communityTimeLineBean.EndOffset = bean.EndOffset;
                                // Re-selecting the first visible row before rows are added keeps
                                // the list at the same place when the adapter redraws.
                                int firstPosition = mListview.getFirstVisiblePosition();
                                mListview.setSelection(firstPosition);
                                // Appends in place to the stored Feeds list, so the adapter gets
                                // the same dynamicBean back with more items in it.
                                dynamicBean.communityTimeLineBean.Feeds.addAll(bean.Feeds);
                                mTopicTimeLineAdapter.setData(dynamicBean);
                            }
                        } else {

                            // Empty page with nothing on screen: an empty CommunityTimeLineBean is
                            // shown and the loading footer is removed.
                            if (dynamicBean == null ||
                                    dynamicBean.communityTimeLineBean == null ||
                                    dynamicBean.communityTimeLineBean.Feeds == null ||
                                    dynamicBean.communityTimeLineBean.Feeds.size() <= 0) {
                                dynamicBean.communityTimeLineBean = new CommunityTimeLineBean();
                                mTopicTimeLineAdapter.setData(dynamicBean);
                                mListview.setPullLoadEnable(false); //刷新后移除footer
                                mListview.setNeedShowMore(false);
                            } else {
                                // Empty page while feeds are already shown: the current list is
                                // kept and endoffset still moves to the response's EndOffset.
                                UIUtil.GetInstance().hideLoading();
                                endoffset = bean.EndOffset;
                            }
                        }
                        // Runs for every success path. It reopens the mLoadMoreAble guard and
                        // stops both list indicators.
                        refreshEnd(true);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes serverErrorTypes) {
                // Shows the error first, then stops the indicators on the UI thread with the
                // failure flag.
                UIUtil.ShowNetworkError(serverErrorTypes);
                ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshEnd(false);
                    }
                });
            }
        });
    }

    /**
     * Returns false and does nothing unless the type is EnterDirectly and a pending FullParamsItem
     * exists. Otherwise it takes that item, clears the static slot so it is used only once, shows
     * a cancellable loading dialog, starts a topic-info request and returns true. The navigation
     * itself happens later in onSuccess.
     */
    private boolean checkJumpParams(String enterCommunity) {
        if (enterCommunity == null)
            return false;

        if (enterCommunity.equals(NotificationJump.EnterCommunity.EnterDirectly.name())) {
            final NotificationToCommunityContentHelper.FullParamsItem params = NotificationToCommunityContentHelper.ParamsItem;
            if (params == null)
                return false;
            // Cleared before the request, so a second call made while this one is loading finds no
            // params and returns false.
            NotificationToCommunityContentHelper.ParamsItem = null;
            // The request carries only activeuid and topicuid from the params; the language part
            // is not sent.
            final BaseRequestClient baseRequestClient = MCRequestClient
                    .newBuilder()
                    .url(NIConstants.data_community_jump_param_url)
                    .addKeyValue("activeuid", params.activeuid)
                    .addKeyValue("topicuid", params.topicuid)
                    .listener(new BaseReqListener<TopicInfoBean>() {
                        @Override
                        public void onFail(ServerErrorTypes errorTypes) {
                            // On failure the loading dialog is hidden and nothing opens.
                            UIUtil.GetInstance().hideLoading();
                        }

                        @Override
                        public void onSuccess(TopicInfoBean topicInfoBean) {
                            UIUtil.GetInstance().hideLoading();
                            final TopicList topicInfo = topicInfoBean.TopicInfo;
                            // Without TopicInfo, nothing opens.
                            if (topicInfo == null)
                                return;
                            // The server's TopicClosed flag overrides whatever isFinished value
                            // the params arrived with.
                            params.isFinished = topicInfo.TopicClosed;

                            // The native or product route is taken when the topic is closed, has
                            // no ActWebURL, or has a TopicType other than H5. Only an open H5
                            // topic with a non-empty URL reaches the web branch at the bottom.
                            if (params.isFinished || topicInfo == null || topicInfo.getActWebURL() == null
                                    || topicInfo.getActWebURL().equals("") || topicInfo.getActWebURL().isEmpty()
                                    || topicInfo == null || topicInfo.TopicType == null
                                    || !topicInfo.TopicType.equals("H5")) {

                                // Within that route, a closed topic or any type other than product
                                // opens the native page, and an open product topic opens the web
                                // page. For example, an open H5 topic with an empty URL lands on
                                // the native content page.
                                if (params.isFinished || topicInfo == null || topicInfo.TopicType == null ||
                                        !topicInfo.TopicType.equals(TopicTypeProduct))
                                //还有一种类型是TopicTypeProduct
                                {

                                    BannerJson bannerJson = topicInfo.getBannerJson();
                                    String tagICO_FIRE = topicInfo.tagICO_Hot_ANDROID;
                                    String tagICO_FIRE_CLICK = topicInfo.tagICO_Fire_ANDROID;
                                    String tagICO_HOT_CLICK = topicInfo.tagICO_Hot_Praised_ANDROID;
                                    String topicUid = topicInfo.getTopicUID();
                                    String topicName = "";
                                    // A missing or unreadable title leaves topicName empty instead
                                    // of aborting the jump.
                                    try {
                                        topicName = BaseBeanUtil.getStringFromTitle(topicInfo.getTopicTitle().getTitle());
                                    } catch (Exception e) {

                                    }

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("PARAM_SHARE_WECHAT_ICONPATH",
                                            topicInfo.getWeChatShareIcoPath());
                                    bundle.putString("PARAM_SHARE_FB_ICONPATH",
                                            topicInfo.getFBShareIcoPath());
                                    bundle.putString("PARAM_SHARE_FB_TEXT",
                                            topicInfo.getFBShareText());

                                    bundle.putString("PARAM_TOPIC_TITEL", topicName);
                                    bundle.putString("TOPIC_UID", topicUid);
                                    // Key mapping, whatever the local names suggest:
                                    // tagICO_Fire_ANDROID goes under TAGICO_FIRE,
                                    // tagICO_Hot_Praised_ANDROID under PARAM_TAGICO_FIRE_CLICK,
                                    // and tagICO_Hot_ANDROID under TAGICO_HOT.
                                    bundle.putString("TAGICO_FIRE", tagICO_FIRE_CLICK);
                                    bundle.putString("PARAM_TAGICO_FIRE_CLICK", tagICO_HOT_CLICK);
                                    bundle.putString("TAGICO_HOT", tagICO_FIRE);
                                    bundle.putString("PARAM_BANNER_IMGPATH", topicInfo.getBannerPath());
                                    // Counts are passed as strings built by concatenation; for
                                    // example, a fire comment count of 12 becomes 12 as text.
                                    bundle.putString("TAGICO_FIRE_COUNT", topicInfo.getFireCommentCount() + "");
                                    bundle.putString("TAGICO_HOT_COUNT", topicInfo.getHotPraisedCount() + "");
                                    bundle.putString("ACTIVE_UID", topicInfo.ActiveUID);
                                    bundle.putString("PARAM_SHARE_URL_ONCLOSED", topicInfo.getShareURLOnClosed());
                                    bundle.putString("PARAM_SHARE_URL_ONGOING", topicInfo.getShareURLOnGoing());
                                    bundle.putString("PARAM_SHARE_ICONPATH", topicInfo.getShareICOPath());
                                    bundle.putString("PARAM_SHARE_TEXT", topicInfo.getShareText());
                                    bundle.putString("PARAM_SHARE_URL_TO_TOUCH", topicInfo.DetailURL);
                                    // 发送bannerjson到content页面
                                    bundle.putSerializable(SENDTOCONTENACTIVITY, bannerJson);
                                    intent.putExtras(bundle);

                                    // isFinished chooses between the ongoing-topic and
                                    // finished-topic content activities; both receive the same
                                    // bundle.
                                    if (!params.isFinished) {
                                        intent.setClass(context, CommunityTopicsContentActivity.class);
                                    } else {
                                        intent.setClass(context, CommunityTopicsFinishContentActivity.class);
                                    }
                                    startActivity(intent);
                                    NotificationToCommunityContentHelper.ParamsItem = null;
                                } else {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();

                                    //填入数据
                                    String topicName = BaseBeanUtil.getStringFromTitle(topicInfo.getTopicTitle().getTitle());
                                    // Product topics carry PARAM_TOPIC_TYPE so the web activity
                                    // gets the type along with the title, uid and share fields.
                                    bundle.putString("PARAM_TOPIC_TYPE", TopicTypeProduct);
                                    bundle.putString("PARAM_TOPIC_TITEL", topicName);
                                    bundle.putString("TOPIC_UID", topicInfo.TopicUID);
                                    bundle.putString("PARAM_SHARE_URL_ONGOING",
                                            topicInfo.getShareURLOnGoing());
                                    bundle.putString("PARAM_SHARE_ICONPATH",
                                            topicInfo.getShareICOPath());
                                    bundle.putString("PARAM_BANNER_IMGPATH",
                                            topicInfo.getBannerPath());
                                    bundle.putString("PARAM_SHARE_WECHAT_ICONPATH",
                                            topicInfo.getWeChatShareIcoPath());
                                    bundle.putString("PARAM_SHARE_FB_ICONPATH",
                                            topicInfo.getFBShareIcoPath());
                                    bundle.putString("PARAM_SHARE_FB_TEXT",
                                            topicInfo.getFBShareText());
                                    bundle.putString("PARAM_SHARE_TEXT",
                                            topicInfo.getShareText());
                                    intent.putExtras(bundle);
                                    intent.setClass(context, CommunityTopicContentWebActivity.class);
                                    // The page URL comes from the stored community_appraisal_url
                                    // preference rather than from the topic, and getUrl adds the
                                    // topic's ActiveUID to it.
                                    String str = SharedPreferencesManager.getInstance().getString2("community_appraisal_url");
                                    intent.putExtra("HTTP_URL_INTENT", getUrl(str, topicInfo.ActiveUID, topicInfo.getH5Type())); //跳转到H5
                                    startActivity(intent);
                                }
                            } else {
                                // Open H5 topics that need login first go through the visitor
                                // flow, and the web page opens only from its success callback.
                                if (topicInfo.CheckLogin) {
                                    VisitorAccountManager.getInstance().visitorOperate((CommunityTopicActivity) context, VisitorAccountManager.ShowLoginFormat.TopicH5, new TargetPointLoginSuccessCallBack() {
                                        @Override
                                        public void success() {
                                            jumpTopicContentWeb(topicInfo);
                                        }
                                    });
                                } else {
                                    jumpTopicContentWeb(topicInfo);
                                }

                            }
                        }

                        // Rewrites the topic's ActWebURL in place with getUrl's query parameters,
                        // without an ActiveUID, and then opens the web activity with that URL and
                        // the share fields.
                        private void jumpTopicContentWeb(TopicList topicInfo) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, CommunityTopicContentWebActivity.class);
                            topicInfo.setActWebURL(getUrl(topicInfo.getActWebURL(), null, topicInfo.getH5Type())); //修改URL
                            intent.putExtra("HTTP_URL_INTENT", topicInfo.getActWebURL()); //跳转到H5
                            //微信，FB分享参数
                            bundle.putString("PARAM_SHARE_URL_ONGOING", topicInfo.getShareURLOnGoing());
                            bundle.putString("PARAM_SHARE_ICONPATH", topicInfo.getShareICOPath());
                            bundle.putString("PARAM_BANNER_IMGPATH", topicInfo.getBannerPath());
                            bundle.putString("PARAM_SHARE_WECHAT_ICONPATH",
                                    topicInfo.getWeChatShareIcoPath());
                            bundle.putString("PARAM_SHARE_FB_ICONPATH",
                                    topicInfo.getFBShareIcoPath());
                            bundle.putString("PARAM_SHARE_FB_TEXT",
                                    topicInfo.getFBShareText());
                            bundle.putString("PARAM_SHARE_TEXT",
                                    topicInfo.getShareText());

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    })
                    .build();
            // The dialog is shown after the request is built and before it starts. Cancelling it
            // cancels the request and drops myIntent, and both request callbacks hide it.
            UIUtil.GetInstance().showLoading((CommunityTopicActivity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    baseRequestClient.cancel();
                    myIntent = null;
                }
            });
            baseRequestClient.startRequest();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns URL unchanged when it is null, empty or already contains &platform=android, which
     * also keeps a second pass from adding the same parameters twice.
     */
    public String getUrl(String URL, String ActiveUID, String h5Type) {
        int versionCode = Util.getVersionCode(context);
        if (URL != null && URL.length() > 0) {
            String languageCode = LanguageManager.getLanguageCode();
            if (!URL.contains("&platform=android")) {
                // The query is started with "?", or continued with "&" when the URL already has
                // one. For example, "page" with version code 120 and language "en" becomes
                // "page?platform=android&version=120&lang=en&versionName=..." before the optional
                // parts are added.
                URL = URL + (URL.contains("?") ? "&" : "?") + "platform=android";
                URL = URL + "&version=" + versionCode;
                URL = URL + "&lang=" + languageCode;
                URL = URL + "&versionName=" + Util.getVersionName(context);
                // ActiveUID is appended only when it is non-null and non-empty, so
                // jumpTopicContentWeb's null call adds nothing here.
                if (ActiveUID != null && !ActiveUID.isEmpty())
                    URL = URL + "&ActiveUID=" + ActiveUID;
                // Token and UserId are appended only when the stored isLogin preference is true.
                boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");// 是否已经登录过
                if (isLogin) {
                    String userId = UserInfoManager.instance().getUserStringId();
                    URL = URL + "&token=" + UserInfoManager.instance().getUserToken() + "&UserId=" + userId;
                    // For an h5Type of tag, in any letter case, First is true on the first
                    // signed-in pass and false afterwards, because the preference is written false
                    // right after it is read. For example, the first call adds First=true and
                    // later calls add First=false.
                    if (h5Type != null && h5Type.equalsIgnoreCase("tag")) {
                        SharedPreferencesManager shared = SharedPreferencesManager.getInstance();
                        boolean isFirstEnter = shared.getBooleanWithDefault("IS_FIRST_ENTRY_COMMUNITY_TAG", true);
                        URL = URL + "&First=" + isFirstEnter;
                        shared.putBoolean("IS_FIRST_ENTRY_COMMUNITY_TAG", false);
                    }
                }
            }
        }
        return URL;
    }


    /**
     * 关注用户
     *
     * @param object
     * @param position
     */
    private void followUser(final Object object, final int position, View v) {
        // MayKnowUsers and RecommendUser follow the same path: FollowControlUtil receives the
        // item's current relationType, and on success the new type is written back into the same
        // item object, while a failure leaves it unchanged. Any other object type is ignored.
        if (object instanceof MayKnowUsers) {
            final MayKnowUsers user = (MayKnowUsers) object;
            final int followType = user.relationType;
            FollowControlUtil followControlUtil = new FollowControlUtil((CommunityTopicActivity) context);
            followControlUtil.follow(followType, position, v, new FollowControlUtil.FollowListener() {
                @Override
                public void success(int mFollowType) {
                    user.relationType = mFollowType;
                }

                @Override
                public void fail() {
                }

            });
        } else if (object instanceof RecommendUser) {
            final RecommendUser user = (RecommendUser) object;
            final int followType = user.relationType;
            FollowControlUtil followControlUtil = new FollowControlUtil((CommunityTopicActivity) context);
            followControlUtil.follow(followType, position, v, new FollowControlUtil.FollowListener() {
                @Override
                public void success(int mFollowType) {
                    user.relationType = mFollowType;
                }

                @Override
                public void fail() {
                }

            });
        }
    }

    /**
     * 跳转到评论页，或者帖子内容页，或者用户个人页
     *
     * @param view
     */
    private void clickItemTimeLine(View view) {
        // Any exception here, such as a row tag that is not a BaseViewHolder or a null feedsBean,
        // is printed and the tap is ignored.
        try {
            CommunityTimeLineAdapter.BaseViewHolder baseViewHolder = (CommunityTimeLineAdapter.BaseViewHolder) view.getTag();

            // Activity, rate and comment rows all open the post's comment page as an open,
            // non-comment NORMAL post; only activity rows log an event.
            if (baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderActivity || baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderRate
                    || baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderComment) {
                if (baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderActivity) {
                    MCEventManager.inst.EventLog(EventTypes.CommunityList_Btn_Post);
                }
                // Builds the content bean from the row's raw feed content and event type, which
                // supply the post and activity uids.
                TimeLineContentBean contentBean = UserFeedsUtil.createContentBean(baseViewHolder.feedsBean.Content, baseViewHolder.feedsBean.EventType);
                Intent intent = new Intent(context, CommunityTopicCommentActivity.class);
                intent.putExtra("PARAM_TOPIC_STATUS", 1);
                intent.putExtra("POST_UID", contentBean.PostUid);
                intent.putExtra("ACTIVE_UID", contentBean.ActivityUid);
                intent.putExtra("IS_COMMENT", false);
                intent.putExtra("POST_TYPE", "NORMAL");
                intent.putExtra("PARAM_TOPIC_CLOSED", false);
                startActivity(intent);
            } else if (baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderFollowed) {
                // Followed rows open the followed user's profile rather than a post.
                TimeLineContentBean contentBean = UserFeedsUtil.createContentBean(baseViewHolder.feedsBean.Content, baseViewHolder.feedsBean.EventType);
                Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", contentBean.FollowedUserId);
                startActivity(intent);
            } else if (baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderPrise) {
                // Praise rows use the same topic jump as the adapter's jumpTopicContent callback,
                // but pass true as the second FullParamsItem argument instead of false.
                TimeLineContentBean contentBean = UserFeedsUtil.createContentBean(baseViewHolder.feedsBean.Content, baseViewHolder.feedsBean.EventType);
                String params = contentBean.ActivityUid + ","
                        + contentBean.TopicUid + ","
                        + contentBean.Language;
                NotificationToCommunityContentHelper.ParamsItem = new NotificationToCommunityContentHelper.FullParamsItem(params, true);
                String enterType = NotificationJump.EnterCommunity.EnterDirectly.name();
                checkJumpParams(enterType);
            } else if (baseViewHolder instanceof CommunityTimeLineAdapter.ViewHolderPost) {
                // Post rows read uids straight from the holder's postList instead of building a
                // content bean.
                DynamicPostList contentBean = baseViewHolder.postList;
                Intent intent = new Intent(context, CommunityTopicCommentActivity.class);
                intent.putExtra("PARAM_TOPIC_STATUS", 1);
                intent.putExtra("POST_UID", contentBean.PostUID);
                intent.putExtra("ACTIVE_UID", contentBean.ActiveUID);
                intent.putExtra("IS_COMMENT", false);
                intent.putExtra("POST_TYPE", "NORMAL");
                intent.putExtra("PARAM_TOPIC_CLOSED", false);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 加载数据完成后的tips
     */
    private void refreshEnd(boolean refreshDataSuccess) {
        // Called on both success and failure. It hides the dialog, reopens the mLoadMoreAble guard
        // and stops both list indicators.
        UIUtil.GetInstance().hideLoading();
        mLoadMoreAble = true;
        onRefreshFinish(refreshDataSuccess);
        onLoadMoreFinish();
    }

    private void onRefreshFinish(final boolean refreshDataSuccess) {
        ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success flag is passed on to the list's stopRefresh.
                mListview.stopRefresh(refreshDataSuccess);
            }
        });
    }

    private void onLoadMoreFinish() {
        ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopLoadMore();
            }
        });
    }
}
