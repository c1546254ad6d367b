/*
 * Shows a paged list of closed community topics and opens a topic's detail screen when one is
 * picked. getdata requests pages of 8 from the server, either "getnew" to replace the list or
 * "getmore" to append after the last closed topic; pull-to-refresh and load-more on the list call
 * it. Success and failure callbacks run on the UI thread, where they update the adapter and stop
 * the list's refresh and load-more indicators. After each successful load, a pending notification
 * target is looked up by ActiveUid and its activity is launched. A MessageManager callback drives
 * the unread-message badge, and the notification icon opens the notification screen, or the
 * quick-login screen when the user is not logged in.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.community.adapter.CommunityTopicAdapter;
import com.raltanor.headportrait.community.adapter.CommunityTopicFinishAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.CommunityTopicBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;
import com.raltanor.headportrait.community.requestsendbean.RequestCommunityTopicSendBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

/**
 * 已结束Topic
 */
public class CommunityTopicFinishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private XListViewWithImage mListview = null;
    private CommunityTopicFinishAdapter mTopicAdapter = null;
    private TextView goback = null;
    private TextView mTitle = null;
    private ImageView mImgNotification = null;
    private Intent mIntent = null;
    /**
     * Bundle key under which the topic's BannerJson is passed to the content screen. The
     * item-click launch and the notification launch both use it.
     */
    public static String SENDTOCONTENACTIVITY = "10010";

    /**
     * Gate against overlapping "getmore" requests: onLoadMore clears it before requesting. The
     * success, failure and no-network paths of getdata set it back to true.
     */
    boolean mLoadMoreAble = true;

    private TextView messageShakeView;
    /**
     * Reported as "clickcount=" in the back events and reset to 0 when the notification screen is
     * opened.
     */
    private int totalTestCount;

    /**
     * Two taps on the title closer together than this many milliseconds scroll the list to the
     * top. lastTime holds the previous tap, with 0 meaning no earlier tap.
     */
    private int DOUBLE_CLICK_TIME_SPACE = 500;//双击事件的间隔时间(ms)
    private int lastTime = 0;

    @Override
    public void onBackPressed() {
        // The analytics call is wrapped so that any exception from it is only printed and finish()
        // still runs.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("community_topic_back", "click");
            hashMap.put("community_value", "clickcount=" + totalTestCount);
            Util.logEvent(this, "event_community_topic", "community_topic_back", hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the request callbacks use mTopicAdapter and
        // mListview. setClickListener also needs the views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_finish);
        mIntent = getIntent();
        initView();
        initData();
        setClickListener();
        // Registered under this class as the key. The result is posted to the UI thread before the
        // badge view is touched.
        MessageManager.GetInstance().addQueryCallback(getClass(), new MessageManager.OnQueryCallback() {
            @Override
            public void queryFinished(final String numberStr, final int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty string hides the badge and stops its animation.
                        // Otherwise the badge is shown, and its text is replaced only when count
                        // is non-zero.
                        if (numberStr == null || numberStr.isEmpty()) {
                            messageShakeView.clearAnimation();
                            messageShakeView.setVisibility(View.INVISIBLE);
                        } else {
                            messageShakeView.setVisibility(View.VISIBLE);
                            if (count != 0) {
                                messageShakeView.setText(numberStr);
                            }
                            // Any running animation is cleared before the shake is started again.
                            messageShakeView.clearAnimation();
                            EntryActivity.runNoticeShakeAnim(messageShakeView);
                        }

                    }
                });
            }
        });
    }

    private void setClickListener() {
        mListview.setOnItemClickListener(this);
        // Does the same as onBackPressed: logs the back event, then finishes.
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("community_topic_back", "click");
                    hashMap.put("community_value", "clickcount=" + totalTestCount);
                    Util.logEvent(CommunityTopicFinishActivity.this, "event_community_topic", "community_topic_back", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        mImgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-second debounce: the first tap sets clicked, and restoreClickableState
                // clears it 1000 ms later. Taps in between return here without logging or
                // navigating.
                if (clicked) {
                    return;
                }
                clicked = true;
                restoreClickableState(v);
                //去通知界面 首先判断登录没有 然后去通知界面
                boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("community_topic_message", "click");
                Util.logEvent(CommunityTopicFinishActivity.this, "event_community_topic", "community_topic_message", hashMap);
                // Logged-in users go to the notification screen. Otherwise the quick-login screen
                // is opened with this activity's context.
                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(CommunityTopicFinishActivity.this, CommunityNotificationActivity.class);
                    startActivity(intent);
                    totalTestCount = 0;
                } else {
                    SetUIManager.getinstance().entryQuickLoginActivity(CommunityTopicFinishActivity.this.context, null);
                }

            }
        });
    }

    //第一次过来
    private void initData() {
        // Without a network this returns before any request or loading spinner, so the list stays
        // empty until the user pulls to refresh.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        getdata("getnew");
        // The spinner is hidden by hideLoading in either request callback, except on the -100
        // status path.
        UIUtil.GetInstance().showLoading(CommunityTopicFinishActivity.this, null);

    }

    //getmore getnew
    private void getdata(final String type) {
        // Stops both list indicators and reopens the load-more gate, so the user can retry later.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            onRefreshFinish(false);
            onLoadMoreFinish();
            mLoadMoreAble = true;
            return;
        }
        RequestCommunityTopicSendBean requestCommunityTopicSendBean = new RequestCommunityTopicSendBean();
        requestCommunityTopicSendBean.gettype = type;
        // Page size requested from the server.
        requestCommunityTopicSendBean.size = 8;
        requestCommunityTopicSendBean.appversion = Util.getVersionCode() + "";
        requestCommunityTopicSendBean.fromtype = "android";
        // For "getmore", the server is given the TopicUID of the last closed topic already shown.
        // If the adapter holds no closed topics yet, lastoldtopicuid is left unset.
        if (type.equals("getmore")) {
            if (mTopicAdapter != null && mTopicAdapter.getList() != null
                    && mTopicAdapter.getList().getCloseTopic_List() != null && mTopicAdapter.getList().getCloseTopic_List().size() > 0) {
                requestCommunityTopicSendBean.lastoldtopicuid = mTopicAdapter.getList().getCloseTopic_List().get(mTopicAdapter.getList().getCloseTopic_List().size() - 1).getTopicUID();
            }
        }
        //拼接一个新的参数给后台服务器
        requestCommunityTopicSendBean.themeversion = Util.getVersionCode() + "";
        // In test mode the theme version sent is the fixed "888" instead of the app version code.
        if (Util.isTestMode) {
            requestCommunityTopicSendBean.themeversion = "888";
        }
        requestCommunityTopicSendBean.sequence = 1;

        MCRequestClient.newBuilder()
                .url(NIConstants.CommunityTopicUrl)
                .setJsonObj("extend", requestCommunityTopicSendBean)
                .listener(new BaseReqListener<CommunityTopicBean>() {
                    @Override
                    public void onSuccess(final CommunityTopicBean object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // StatusCode -100 logs the user out and returns at once.
                                // Re-enabling load-more, hiding the spinner and updating the list
                                // are all skipped in that case.
                                if (object != null && object.StatusCode == -100) {
                                    LogOutManager.getInstance().logOut(CommunityTopicFinishActivity.this);
                                    return;
                                }
                                mLoadMoreAble = true;
                                UIUtil.GetInstance().hideLoading();
                                // "getnew" replaces the adapter's data, and "getmore" appends to
                                // it. An empty ClosedTopic_List on "getmore" shows the "no more"
                                // dialog, and the empty page is still passed to setMoreList.
                                if (type.equals("getnew")) {
                                    mTopicAdapter.setList(object);
                                } else {
                                    if (object.ClosedTopic_List.isEmpty()) {
                                        UIUtil.GetInstance().showNotificationDialog(CommunityTopicFinishActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                                    }
                                    mTopicAdapter.setMoreList(object);
                                }
                                mTopicAdapter.notifyDataSetChanged();
                                onRefreshFinish(true);
                                onLoadMoreFinish();

                                /*
                                 * 专门处理来自通知栏的跳转
                                 */
                                String targetParam = mIntent.getStringExtra("TARGET_NOTIFICATION_PARAM");
                                if (targetParam != null && (targetParam.equals(CommunityTopicsContentActivity.class.getName()) || targetParam.equals(CommunityTopicsFinishContentActivity.class.getName()))) {
                                    //targetParam 有值放入 编号 跳转到对应 ACTIVE_UID 位置

                                    if (NotificationToCommunityContentHelper.ActiveUid != null) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        TopicList notificationTopic = null;
                                        // Open topics in Topic_List are searched first, then
                                        // ClosedTopic_List, and the first topic whose ActiveUID
                                        // matches is used. For example, if ActiveUid is found only
                                        // in the closed list, that closed topic is launched.
                                        for (TopicList topicList : object.Topic_List) {
                                            if (topicList.getActiveUID().equals(NotificationToCommunityContentHelper.ActiveUid)) {
                                                notificationTopic = topicList;
                                                break;
                                            }
                                        }
                                        if (notificationTopic == null) {
                                            for (TopicList topicList : object.ClosedTopic_List) {
                                                if (topicList.getActiveUID().equals(NotificationToCommunityContentHelper.ActiveUid)) {
                                                    notificationTopic = topicList;
                                                    break;
                                                }
                                            }
                                        }
                                        if (notificationTopic != null) {
                                            BannerJson bannerJson1 = notificationTopic.getBannerJson();
                                            // The tag icon paths come from the adapter's current
                                            // list, not from the topic itself.
                                            String hot = mTopicAdapter.getCurrentList().getTagICO_Hot_ANDROID();//一系列路径获取
                                            String fire = mTopicAdapter.getCurrentList().getTagICO_Fire_ANDROID();
                                            String fireclick = mTopicAdapter.getCurrentList().getTagICO_Hot_Praised_ANDROID();
                                            String topicUidFinish = notificationTopic.getTopicUID();
                                            String topicTilteFinish = BaseBeanUtil.getStringFromTitle(notificationTopic.getTopicTitle().getTitle());
                                            //启动界面传值
                                            bundle.putString("PARAM_TOPIC_TITEL", topicTilteFinish);
                                            bundle.putString("TOPIC_UID", topicUidFinish);
                                            bundle.putString("TAGICO_FIRE", fire);
                                            bundle.putString("PARAM_TAGICO_FIRE_CLICK", fireclick);
                                            bundle.putString("TAGICO_HOT", hot);
                                            bundle.putString("PARAM_BANNER_IMGPATH", notificationTopic.getBannerPath());
                                            bundle.putString("TAGICO_FIRE_COUNT", notificationTopic.getFireCommentCount() + "");
                                            bundle.putString("TAGICO_HOT_COUNT", notificationTopic.getHotPraisedCount() + "");
                                            bundle.putString("ACTIVE_UID", notificationTopic.getActiveUID());
                                            bundle.putString("PARAM_SHARE_URL_ONCLOSED", notificationTopic.getShareURLOnClosed());
                                            bundle.putString("PARAM_SHARE_URL_ONGOING", notificationTopic.getShareURLOnGoing());
                                            bundle.putString("PARAM_SHARE_ICONPATH", notificationTopic.getShareICOPath());
                                            bundle.putString("PARAM_SHARE_TEXT", notificationTopic.getShareText());
                                            bundle.putString("PARAM_SHARE_URL_TO_TOUCH", notificationTopic.DetailURL);
                                            bundle.putSerializable(SENDTOCONTENACTIVITY, bannerJson1);
                                            intent.putExtras(bundle);
                                            // The target activity is chosen by the class name
                                            // carried in the notification extra.
                                            intent.setClassName(CommunityTopicFinishActivity.this, targetParam);
                                            startActivity(intent);

                                            // Cleared only after a launch, so later refreshes do
                                            // not open the topic again. If no topic on this page
                                            // matched, the uid stays set and a later page load can
                                            // still find it.
                                            NotificationToCommunityContentHelper.ActiveUid = null;
                                        }
                                    }


                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(final ServerErrorTypes error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The load-more gate is reopened and both indicators are stopped,
                                // with refresh marked as unsuccessful.
                                mLoadMoreAble = true;
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(error);
                                onRefreshFinish(false);
                                onLoadMoreFinish();
                            }
                        });
                    }

                }).build().startRequest();
    }

    private void initView() {
        mListview = (XListViewWithImage) findViewById(R.id.topic_listview);
        // Pull-to-load is enabled, and setNeedShowMore(false) is passed to the list.
        mListview.setPullLoadEnable(true);
        mListview.setNeedShowMore(false);
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh is not gated by mLoadMoreAble, so a refresh can start while a "getmore"
                // is still pending.
                getdata("getnew");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("community_topic_refresh", "click");
                Util.logEvent(CommunityTopicFinishActivity.this, "event_community_topic", "community_topic_refresh", hashMap);
            }

            @Override
            public void onLoadMore() {
                // A "getmore" already in flight makes this return. The gate is reopened by
                // getdata's callbacks or its no-network branch.
                if (!mLoadMoreAble) {
                    return;
                }
                mLoadMoreAble = false;
                getdata("getmore");
            }
        });
        // The adapter is created here, before initData runs, because every success callback calls
        // setList or setMoreList on it.
        mTopicAdapter = new CommunityTopicFinishAdapter(this);
        mListview.setAdapter(mTopicAdapter);

        goback = (TextView) findViewById(R.id.topic_goback);
        mTitle = (TextView) findViewById(R.id.md_number_list);
        mImgNotification = (ImageView) findViewById(R.id.community_topic_comment_notification);
        // Taps on the title go to this activity's onClick, which implements double-tap to scroll
        // to the top.
        mTitle.setOnClickListener(this);
        mTitle.setText(getResources().getString(R.string.community_topic_title));
        mImgNotification.setVisibility(View.VISIBLE);
        messageShakeView = (TextView) findViewById(R.id.community_topic_message_shake_view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked topic is read from the row's tag. Only ViewHolder1 rows navigate, and
        // ViewHolder3 rows do nothing.
        Object object = view.getTag();
        if (object instanceof CommunityTopicAdapter.ViewHolder1) {
            CommunityTopicAdapter.ViewHolder1 viewHolder1 = (CommunityTopicAdapter.ViewHolder1) object;
            TopicList topicList = viewHolder1.mTopicList;
            // The native content screen opens when ActWebURL is empty or TopicType is not "H5".
            // The web screen is used only when the URL is non-empty and TopicType equals "H5". For
            // example, type "H5" with an empty URL still opens the native screen.
            if ((topicList.getActWebURL().equals("")  && topicList.getActWebURL().isEmpty())|| topicList == null || topicList.TopicType == null || !topicList.TopicType.equals("H5")) {
                Intent intent = new Intent();
                BannerJson bannerJson1 = topicList.getBannerJson();
                Bundle bundle = new Bundle();
                // These three icon paths come from the adapter's current list, as in the
                // notification launch.
                String hot = mTopicAdapter.getCurrentList().getTagICO_Hot_ANDROID();
                String fire = mTopicAdapter.getCurrentList().getTagICO_Fire_ANDROID();
                String fireclick = mTopicAdapter.getCurrentList().getTagICO_Hot_Praised_ANDROID();

                String topicuid = topicList.getTopicUID();
                String topicTitel = BaseBeanUtil.getStringFromTitle(topicList.getTopicTitle().getTitle());
                //启动界面传值
                bundle.putString("PARAM_TOPIC_TITEL", topicTitel);
                bundle.putString("TOPIC_UID", topicuid);
                bundle.putString("TAGICO_FIRE", fire);
                bundle.putString("PARAM_TAGICO_FIRE_CLICK", fireclick);
                bundle.putString("TAGICO_HOT", hot);
                bundle.putString("PARAM_BANNER_IMGPATH", topicList.getBannerPath());
                bundle.putString("TAGICO_FIRE_COUNT", topicList.getFireCommentCount() + "");
                bundle.putString("TAGICO_HOT_COUNT", topicList.getHotPraisedCount() + "");
                bundle.putString("ACTIVE_UID", topicList.getActiveUID());
                bundle.putString("PARAM_SHARE_URL_ONCLOSED", topicList.getShareURLOnClosed());
                bundle.putString("PARAM_SHARE_URL_ONGOING", topicList.getShareURLOnGoing());
                bundle.putString("PARAM_SHARE_ICONPATH", topicList.getShareICOPath());
                bundle.putString("PARAM_SHARE_TEXT", topicList.getShareText());
                bundle.putString("PARAM_SHARE_URL_TO_TOUCH", topicList.DetailURL);
                bundle.putSerializable(SENDTOCONTENACTIVITY, bannerJson1);
                intent.putExtras(bundle);
                intent.setClass(CommunityTopicFinishActivity.this, CommunityTopicsContentActivity.class);
                CommunityTopicFinishActivity.this.startActivity(intent);
                // The click is recorded twice, through MCEventManager and Util.logEvent. The
                // second call is wrapped so any exception from it is only printed, after the
                // screen has already been started.
                MCEventManager.inst.EventLog(EventTypes.CommunityFinishList_Btn_Post, topicList.getTopicUID());
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("CommunityFinishList_Btn_Post", "click");
                    hashMap.put("community_value", "PostUID=" + topicList.getTopicUID());
                    Util.logEvent(this, "event_community_topic", "CommunityFinishList_Btn_Post", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(CommunityTopicFinishActivity.this, CommunityTopicContentWebActivity.class);
                // The web screen receives only the topic's ActWebURL under this key.
                intent.putExtra("HTTP_URL_INTENT", topicList.getActWebURL());
                startActivity(intent);
            }

        } else if (object instanceof CommunityTopicAdapter.ViewHolder3) {

        }
    }

    /**
     * Posted with runOnUiThread so callers on any thread can stop the refresh. succ is passed to
     * stopRefresh, true from a successful load and false on failure or no network.
     */
    private void onRefreshFinish(final boolean succ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopRefresh(succ);
            }
        });
    }

    /**
     * Posted to the UI thread like onRefreshFinish. It is called on success, failure and no
     * network, so the load-more footer is always stopped.
     */
    private void onLoadMoreFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.md_number_list:
                // Casting to int keeps the low 32 bits of the time. Because int subtraction wraps,
                // the difference between two close taps is still their real gap.
                int currentTime = (int) System.currentTimeMillis();

                // Worked example: a first tap stores its time. A second tap 300 ms later gives a
                // difference of 300, which is below 500, so the list jumps to position 0. A tap
                // 800 ms later only becomes the new lastTime.
                if (lastTime != 0 && currentTime - lastTime < DOUBLE_CLICK_TIME_SPACE) {
                    //双击事件
                    mListview.setSelection(0);
                }

                lastTime = currentTime;
                break;
        }
    }

    /**
     * Shared between the notification icon listener and the delayed reset in
     * restoreClickableState.
     */
    protected boolean clicked;

    /**
     * Queued on the given view, so the reset happens 1000 ms after the tap that set clicked.
     */
    private void restoreClickableState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }

}
