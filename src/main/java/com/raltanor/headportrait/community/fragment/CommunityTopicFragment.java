/*
 * Shows a pull-to-refresh list of community topics and routes taps and pending notification jumps
 * to the matching screen. On creation it restores the last saved server response from a serialized
 * cache file, then asks the server for fresh data. Each accepted response goes through
 * loadTopicTagsCount and then loadTopicScoreCount; these may make up to two more requests before
 * the bean and two count values reach the adapter on the main thread. Item clicks and the host
 * activity's intent are dispatched by topic type to content, web, product or camera screens. The
 * code casts its context to CommunityTopicActivity throughout, so it must be hosted by that
 * activity.
 */
package com.raltanor.headportrait.community.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.activities.customviews.NotificationJump;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResourceTopicScoreSum;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResourceTopicTagSum;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicContentWebActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicFinishActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.adapter.CommunityTopicAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.CommunityTopicBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;
import com.raltanor.headportrait.community.jacksonbean.jump.TopicInfoBean;
import com.raltanor.headportrait.community.requestsendbean.RequestCommunityTopicSendBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newcartoon.NewCartoonActivity;
import com.raltanor.headportrait.newdressings.operators.NDCameraDressingInterface;
import com.raltanor.headportrait.newdressings.operators.NDDressingDataManage;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.utils.Print;
import com.tencent.open.utils.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.math.BigInteger;
import java.util.HashMap;

/**
 * One instance handles two kinds of click: View clicks, used by the retry button, and list item
 * clicks, which go to clickItemTopic.
 */
public class CommunityTopicFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set from getActivity in onCreateView and cast to CommunityTopicActivity in many places, so
     * every method here needs the fragment to be attached to that activity.
     */
    private Context context;
    private View thisView;
    protected LayoutInflater mInflater;

    /**
     * Pull-to-refresh list that drives both refresh and load-more requests through the listener
     * set in setListener.
     */
    private XListViewWithImage mListview = null;
    /**
     * Created in initData and fed by loadTopicScoreCount; its current bean also supplies the
     * shared tag icon paths used when a content screen is opened.
     */
    private CommunityTopicAdapter mTopicAdapter = null;
    /**
     * Sent as gettype for a load-more request; it also selects a page size of 8 and the LOAD_MORE
     * path in the adapter.
     */
    private static final String DATA_TYPE_GET_MORE = "getmore";
    /**
     * Sent as gettype for a refresh; it selects a page size of 4 and the REFRESH_DATA path in the
     * adapter.
     */
    private static final String DATA_TYPE_GET_NEW = "getnew";
    /**
     * Holds the last bean shown, whether read back from the cache file in initData or taken from
     * the latest accepted response.
     */
    private CommunityTopicBean ctBean;
    /**
     * Set back to true after every response and in refreshEnd.
     */
    boolean mLoadMoreAble = true;
    private View netView;
    private View net_retry;
    /**
     * Window in milliseconds: two clicks closer together than this count as a double click in
     * onClick.
     */
    private int DOUBLE_CLICK_TIME_SPACE = 500;    //双击时间间隔
    /**
     * Click time from the previous onClick, stored as a truncated int of System.currentTimeMillis;
     * 0 means no click has been recorded yet.
     */
    private int lastTime = 0;
    /**
     * Folder segment appended to the chosen cache directory by getCachePath, giving for example
     * <cacheDir>/CommunityTopicActivity.
     */
    private String CachePath = "/CommunityTopicActivity";
    /**
     * File name appended to the cache folder, so the full cache file is
     * <cacheDir>/CommunityTopicActivity/cache.ca.
     */
    private String CacheName = "/cache.ca";
    /**
     * Recomputed on every getCachePath call, so its value follows the current storage state rather
     * than the first call.
     */
    private String SYSTEM_CACHEDIR;
    private static final String TAG = "CommunityTopicFragment";

    /**
     * UID of the last closed topic sent as the load-more cursor. A second load-more with the same
     * cursor is stopped without a request; the field is cleared on request failure and on the
     * logout status, so that cursor can be sent again.
     */
    private String historyTopicUid;

    /**
     * Compared with TopicList.TopicType in clickItemTopic and checkJumpParams to choose the
     * product branch, which opens the appraisal web page.
     */
    public static final String TopicTypeProduct = "product";
    /**
     * TopicType value that makes clickItemTopic open the cartoon or camera flow instead of a topic
     * screen.
     */
    public static final String TopicTypeNewDressing = "NewBeautyActivity";
    /**
     * Bundle key under which the topic's BannerJson is passed to the content activities.
     */
    public static String SENDTOCONTENACTIVITY = "10010";
    //监听intent
    private Intent myIntent;

    /**
     * The order of steps matters: initView finds mListview and the retry view, initData needs
     * mListview for the adapter and the first request, and setListener attaches listeners to both
     * views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        thisView = inflater.inflate(R.layout.fragment_topic, null);
        initView();
        initData();
        setListener();
        return thisView;
    }

    private void initView() {
        mListview = (XListViewWithImage) thisView.findViewById(R.id.topic_listview);
        // Nested scrolling on a list view exists only from Lollipop on, so older devices keep the
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListview.setNestedScrollingEnabled(true);
        }
        netView = thisView.findViewById(R.id.net_view);
        net_retry = thisView.findViewById(R.id.net_retry);
    }

    /**
     * Shows the cached bean at once, if one can be read, and then starts a refresh with the
     * loading dialog, so the screen is not empty while the network request runs.
     */
    private void initData() {
        // The intent kept by the host activity is copied here; getTopicData reads its notification
        // parameter after every successful response until a cancelled loading dialog sets it to
        // null.
        myIntent = ((CommunityTopicActivity) context).mIntent;
        mTopicAdapter = new CommunityTopicAdapter(context);
        mListview.setPullLoadEnable(true);
        mListview.setNeedShowMore(false);
        mListview.setmOpenNewPullLoading(false);
        mListview.setAdapter(mTopicAdapter);
        // Servialzable2Object returns null when the file is missing or cannot be read back, and
        // then nothing is drawn until the network response arrives.
        ctBean = Servialzable2Object(getCachePath() + CacheName);
        if (ctBean != null) {
            loadTopicTagsCount(ctBean, LoadDataType.REFRESH_DATA);
        }
        // The first refresh passes true, so a cancellable loading dialog covers the list while it
        // runs.
        getdata(DATA_TYPE_GET_NEW, true);
    }

    private void setListener() {
        mListview.setOnItemClickListener(this);
        // Pull-down calls onRefresh and pull-up calls onLoadMore; neither shows the loading
        // dialog, because the list draws its own indicators.
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh also logs an analytics event after the request has been started.
                getdata(DATA_TYPE_GET_NEW, false);
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("community_topic_refresh", "click");
                Util.logEvent(context, "event_community_topic", "community_topic_refresh", maps);
            }

            @Override
            public void onLoadMoreNew() {
            }

            @Override
            public void onLoadMore() {
                getdata(DATA_TYPE_GET_MORE, false);
            }
        });

        net_retry.setOnClickListener(this);
    }

    /**
     * The double-click check runs before the view id is read, so any two clicks within 500 ms
     * scroll the list back to the top. Example: clicks at times 1000 and 1300 give 300 < 500, so
     * setSelection(0) runs and lastTime becomes 1300.
     */
    @Override
    public void onClick(View v) {
        int curTime = (int) System.currentTimeMillis();
        if (lastTime != 0 && curTime - lastTime < DOUBLE_CLICK_TIME_SPACE)
            mListview.setSelection(0);
        lastTime = curTime;

        // Retry does nothing while the network is down; otherwise it repeats the first load with
        // the loading dialog.
        if (v.getId() == R.id.net_retry) {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                return;
            }
            getdata(DATA_TYPE_GET_NEW, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickItemTopic(view);
    }

    /**
     * The list is hidden first. With true only the error view shows; with false the list is shown
     * again and the error view hidden, which is what getdata does before every request.
     */
    private void showNetView(boolean show) {
        mListview.setVisibility(View.GONE);
        if (show) {
            netView.setVisibility(View.VISIBLE);
        } else {
            mListview.setVisibility(View.VISIBLE);
            netView.setVisibility(View.GONE);
        }
    }

    /**
     * Gate for every request. Without a network it shows the no-network notice and stops both list
     * indicators, so a pull gesture does not spin forever; otherwise it passes on to getTopicData.
     */
    private void getdata(String type, boolean show) {
        showNetView(false);
        //检查网络
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            onRefreshFinish(false);
            onLoadMoreFinish();
            return;
        }
        //获取数据
        getTopicData(type, show);
    }

    /**
     * Builds and sends the topic list request; show decides whether a cancellable loading dialog
     * is shown. The response is handled on the UI thread and passed on to loadTopicTagsCount.
     */
    private void getTopicData(final String type, boolean show) {
        RequestCommunityTopicSendBean sendbean = new RequestCommunityTopicSendBean();
        sendbean.gettype = type;
        // A load-more asks for 8 topics and a refresh for 4, the counts the request bean carries
        // as size.
        if (DATA_TYPE_GET_MORE.equals(type)) {
            sendbean.size = 8;         //每次请求的数量   加载更多的数目为8
        } else {
            sendbean.size = 4;
        }
        sendbean.appversion = "" + Util.getVersionCode();
        sendbean.fromtype = "android";

        // For load-more, the cursor is the UID of the last closed topic in the adapter's bean.
        // Example: the first load-more sends A and stores A; if no newer closed topics arrived,
        // the next load-more again finds A, stops the footer spinner and sends nothing. With no
        // closed topics no cursor is sent.
        if (type.equals(DATA_TYPE_GET_MORE) && mTopicAdapter != null && mTopicAdapter.getList() != null && mTopicAdapter.getList().getCloseTopic_List() != null && mTopicAdapter.getList().getCloseTopic_List().size() > 0) {
            TopicList topicList = mTopicAdapter.getList().getCloseTopic_List().get(mTopicAdapter.getList().getCloseTopic_List().size() - 1);
            String topicUid = topicList.getTopicUID();
            sendbean.lastoldtopicuid = topicUid;
            if (topicUid.equals(historyTopicUid)) {
                onLoadMoreFinish();
                return;
            }
            // Stored before the response arrives, so a second pull during the same request is
            // already stopped by the check above.
            historyTopicUid = topicUid;
        }
        sendbean.themeversion = Util.getThemeVersion();
        sendbean.sequence = 1;

        // Declared final so the cancel listener of the loading dialog below can reach and cancel
        // this request.
        final BaseRequestClient client = MCRequestClient.newBuilder()
                .url(NIConstants.CommunityTopicUrl)
                .setJsonObj("extend", sendbean)
                .listener(new BaseReqListener<CommunityTopicBean>() {
                    @Override
                    public void onFail(final ServerErrorTypes error) {
                        ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadMoreAble = true;
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(error);
                                onRefreshFinish(false);
                                onLoadMoreFinish();
                                // Clearing the cursor lets the next load-more send the same UID
                                // again after a failure.
                                historyTopicUid = null;
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final CommunityTopicBean object) {
                        ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A status of -100 makes the fragment log the user out; the
                                // response is neither cached nor shown, and the indicators and
                                // loading dialog are left as they are.
                                if (object != null && object.StatusCode == -100) {
                                    LogOutManager.getInstance().logOut((CommunityTopicActivity) context);
                                    historyTopicUid = null;
                                    return;
                                }
                                mLoadMoreAble = true;
                                ctBean = object;
                                // The cache file is overwritten with this response alone, so after
                                // a load-more it holds that page rather than everything shown in
                                // the list.
                                Object2Serializable(object);
                                // Refresh passes REFRESH_DATA so the adapter's setList is used;
                                // load-more passes LOAD_MORE so setMoreList is used.
                                if (type.equals(DATA_TYPE_GET_NEW)) {
                                    loadTopicTagsCount(object, LoadDataType.REFRESH_DATA);
                                } else {
                                    // A load-more page with no closed topics shows a one-line "no
                                    // more" notice, but the page is still handed on to the
                                    // adapter.
                                    if (object.ClosedTopic_List.isEmpty()) {
                                        //加载更多无数据则提示 没有更多
                                        UIUtil.GetInstance().showNotificationDialog((CommunityTopicActivity) context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);
                                    }
                                    loadTopicTagsCount(object, LoadDataType.LOAD_MORE);
                                }
                                // Both indicators are stopped after every accepted response,
                                // whichever kind of request was made.
                                onRefreshFinish(true);
                                onLoadMoreFinish();
                                // The "finished topics" footer is added only once, after the
                                // list's own load-more footer. Later successful loads find it
                                // attached and skip this block.
                                if (mListview.getFooterViewsCount() == (mListview.hasFootView() ? 1 : 0)) {
                                    mInflater = LayoutInflater.from(context);
                                    View footer = mInflater.inflate(R.layout.community_topic_finish_footview, mListview, false);
                                    mListview.addFooterView(footer);
                                    footer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A tap on the footer logs the load-more event to both
                                            // analytics paths and opens the finished topics
                                            // screen.
                                            MCEventManager.inst.EventLog(EventTypes.CommunityList_Btn_LoadMore);
                                            HashMap<String, String> maps = new HashMap<String, String>();
                                            maps.put("CommunityList_Btn_LoadMore", "click");
                                            Util.logEvent(context, "event_community_topic", "CommunityList_Btn_LoadMore", maps);
                                            Intent intent = new Intent(context, CommunityTopicFinishActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // The notification parameter is checked after every accepted
                                // response while myIntent is set, not only after the first one.
                                if (myIntent != null) {
                                    String notificationParam = myIntent.getStringExtra("TARGET_NOTIFICATION_PARAM");
                                    // When the parameter names one of the two content activity
                                    // classes, the topic whose ActiveUID equals the pending
                                    // ActiveUid is searched for, first among open topics and then
                                    // among closed ones, and that named class is started with
                                    // setClassName.
                                    if (notificationParam != null && (notificationParam.equals(CommunityTopicsContentActivity.class.getName()) || notificationParam.equals(CommunityTopicsFinishContentActivity.class.getName()))) {
                                        UIUtil.GetInstance().hideLoading();
                                        if (NotificationToCommunityContentHelper.ActiveUid != null) {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            String TAGICO_HOT = null;
                                            String TAGICO_FIRE = null;
                                            String tagICO_HOT_Praised = null;
                                            String TOPIC_UID = null;
                                            String PARAM_TOPPIC_TITEL = null;
                                            TopicList bannerTopic = null;
                                            // Both lists of the response are walked here, so they
                                            // are expected to be present in a response that
                                            // carries this parameter.
                                            for (TopicList t : object.Topic_List) {
                                                if (t.getActiveUID().equals(NotificationToCommunityContentHelper.ActiveUid)) {
                                                    bannerTopic = t;
                                                    break;
                                                }
                                            }
                                            if (bannerTopic == null) {
                                                for (TopicList t : object.ClosedTopic_List) {
                                                    if (t.getActiveUID().equals(NotificationToCommunityContentHelper.ActiveUid)) {
                                                        bannerTopic = t;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (bannerTopic != null) {
                                                BannerJson bannerJson = bannerTopic.getBannerJson();
                                                // The tag icon paths come from the adapter's current
                                                // bean, which is shared by all topics, not from the
                                                // matched topic.
                                                TAGICO_HOT = mTopicAdapter.getCurrentList().getTagICO_Hot_ANDROID();
                                                TAGICO_FIRE = mTopicAdapter.getCurrentList().getTagICO_Fire_ANDROID();
                                                tagICO_HOT_Praised = mTopicAdapter.getCurrentList().getTagICO_Hot_Praised_ANDROID();
                                                TOPIC_UID = bannerTopic.getTopicUID();
                                                PARAM_TOPPIC_TITEL = bannerTopic.getTopicTitle().getTitle();
                                                PARAM_TOPPIC_TITEL = BaseBeanUtil.getStringFromTitle(PARAM_TOPPIC_TITEL);
                                                bundle.putString("PARAM_TOPIC_TITEL", PARAM_TOPPIC_TITEL);
                                                bundle.putString("TOPIC_UID", TOPIC_UID);
                                                bundle.putString("TAGICO_FIRE", TAGICO_FIRE);
                                                bundle.putString("PARAM_TAGICO_FIRE_CLICK", tagICO_HOT_Praised);
                                                bundle.putString("TAGICO_HOT", TAGICO_HOT);
                                                bundle.putString("PARAM_BANNER_IMGPATH", bannerTopic.getBannerPath());
                                                bundle.putString("TAGICO_FIRE_COUNT", bannerTopic.getFireCommentCount() + "");
                                                bundle.putString("TAGICO_HOT_COUNT", bannerTopic.getHotPraisedCount() + "");
                                                bundle.putString("ACTIVE_UID", bannerTopic.getActiveUID());
                                                bundle.putString("PARAM_SHARE_URL_ONCLOSED", bannerTopic.getShareURLOnClosed());
                                                bundle.putString("PARAM_SHARE_URL_ONGOING", bannerTopic.getShareURLOnGoing());
                                                bundle.putString("PARAM_SHARE_ICONPATH", bannerTopic.getShareICOPath());
                                                bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", bannerTopic.getWeChatShareIcoPath());
                                                bundle.putString("PARAM_SHARE_FB_ICONPATH", bannerTopic.getFBShareIcoPath());
                                                bundle.putString("PARAM_SHARE_FB_TEXT", bannerTopic.getFBShareText());
                                                bundle.putString("PARAM_SHARE_TEXT", bannerTopic.getShareText());
                                                bundle.putString("PARAM_SHARE_URL_TO_TOUCH", bannerTopic.DetailURL);
                                                bundle.putSerializable(SENDTOCONTENACTIVITY, bannerJson);
                                                intent.putExtras(bundle);
                                                intent.setClassName(context, notificationParam);
                                                startActivity(intent);
                                                // The pending ActiveUid is cleared only after a
                                                // jump; if no topic matches, it stays set and a
                                                // later response can still make the jump.
                                                NotificationToCommunityContentHelper.ActiveUid = null;
                                            }
                                        }
                                    } else if (notificationParam != null) {
                                        // checkJumpParams returns true only when it has started
                                        // its own request; that request's callbacks hide the
                                        // loading dialog, so it is left up here.
                                        boolean isJump = checkJumpParams(notificationParam);
                                        if (!isJump) {
                                            UIUtil.GetInstance().hideLoading();
                                        }
                                    } else {
                                        // With no notification parameter the loading dialog is
                                        // simply hidden.
                                        UIUtil.GetInstance().hideLoading();
                                    }
                                }
                            }
                        });
                    }
                }).build();
        // Cancelling the dialog cancels the request and drops myIntent, so no notification jump
        // happens after the user backed out.
        if (show) {
            UIUtil.GetInstance().showLoading((CommunityTopicActivity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    client.cancel();
                    myIntent = null;
                }
            });
        }
        client.startRequest();
    }

    /**
     * 载入tags
     */
    private void loadTopicTagsCount(final CommunityTopicBean object, final LoadDataType commitType) {
        final BigInteger num;
        int size = 0;
        // A null bean or a null topic list leaves size at 0, which leads to the -1 path.
        if (object != null && object.getTopic_List() != null)
            size = object.getTopic_List().size();
        TopicList topicList = null;
        String activeUID = null;
        for (int i = 0; i < size; i++) {
            TopicList _topicList = object.getTopic_List().get(i);
            // 需要请求tag数量的活动
            if ("85016115-cd98-43b6-aa39-00b3957a1351".equals(_topicList.ActiveUID) || "43cf3642-4588-4eb4-8f82-b4367529e9f7".equals(_topicList.ActiveUID)) {
                topicList = _topicList;
                activeUID = _topicList.ActiveUID;
            }
        }
        if (activeUID == null || topicList == null) {
            num = new BigInteger("-1");
            loadTopicScoreCount(object, commitType, num);
            return;
        }
        // Prepared before the request so the failure callbacks can pass the same -2 value.
        num = new BigInteger("-2");
        // The tag request carries the current language and the matched topic's ActiveUID.
        BaseRequestClient TagsRequest = MCRequestClient.newBuilder().url(NIConstants.CommunityGetTagCount).addKeyValue("language", LanguageManager.getLanguage()).addKeyValue("activeuid", topicList.ActiveUID)
                .listener(new BaseReqListener<GetResourceTopicTagSum>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // tag接口请求失败 tag数量返回为空 避免因为tag接口的原因导致之后的操作无法进行
                        loadTopicScoreCount(object, commitType, num);
                    }

                    @Override
                    public void onSuccess(GetResourceTopicTagSum objectSum) {
                        if (objectSum != null && objectSum.StatusCode == 80008) {
                            BigInteger bigInteger = objectSum.totalCount;
                            loadTopicScoreCount(object, commitType, bigInteger);
                        } else {
                            // tag接口请求错误 tag数量返回为空
                            loadTopicScoreCount(object, commitType, num);
                        }
                    }
                }).build();
        TagsRequest.startRequest();
    }

    /**
     * 载入主题话题积分数量
     */
    private void loadTopicScoreCount(final CommunityTopicBean object, final LoadDataType commitType, final BigInteger requestResult) {
        final int size;
        if (object != null && object.getTopic_List() != null)
            size = object.getTopic_List().size();
        else
            size = 0;
        TopicList topicList = null;
        String topicActiveUid = null;
        for (int i = 0; i < size; i++) {
            TopicList _topicList = object.getTopic_List().get(i);
            // The stored UID is read again for every topic and compared with its ActiveUID; as
            // above, the last match wins.
            if (SharedPreferencesManager.getInstance().getString2("ScoreActiveUID").equals(_topicList.ActiveUID)) {
                topicList = _topicList;
                topicActiveUid = _topicList.ActiveUID;
            }
        }
        if (topicActiveUid == null || topicList == null) {
            // Every adapter update is posted to the main thread, since setList, setMoreList and
            // notifyDataSetChanged touch the list.
            ThreadManager.getMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (commitType == LoadDataType.REFRESH_DATA) {
                                mTopicAdapter.setList(object, requestResult, new BigInteger("-3"));
                            } else {
                                mTopicAdapter.setMoreList(object, requestResult, new BigInteger("-3"));
                            }
                            mTopicAdapter.notifyDataSetChanged();
                        }
                    });
            return;
        }
        // The score request sends language, platform and app version but no topic id.
        MCRequestClient.newBuilder().url(NIConstants.CommunityGetScoreCount).addKeyValue("language", LanguageManager.getLanguage()).addKeyValue("fromtype", "android").addKeyValue("appversion", "" + Util.getVersionCode()).listener(new BaseReqListener<GetResourceTopicScoreSum>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                ThreadManager.getMainHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (commitType == LoadDataType.REFRESH_DATA) {
                                    mTopicAdapter.setList(object, requestResult, new BigInteger("-4"));
                                } else {
                                    mTopicAdapter.setMoreList(object, requestResult, new BigInteger("-4"));
                                }
                                mTopicAdapter.notifyDataSetChanged();
                            }
                        });

            }

            @Override
            public void onSuccess(final GetResourceTopicScoreSum objectSum) {
                // Even a bad response refreshes the list, with -4 as the score value, so the page
                // shown never waits on this request.
                if (objectSum == null || objectSum.StatusCode != 80008) {
                    //即便失败也要刷新一下数据
                    ThreadManager.getMainHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (commitType == LoadDataType.REFRESH_DATA) {
                                        mTopicAdapter.setList(object, requestResult, new BigInteger("-4"));
                                    } else {
                                        mTopicAdapter.setMoreList(object, requestResult, new BigInteger("-4"));
                                    }
                                    mTopicAdapter.notifyDataSetChanged();
                                }
                            });
                } else {
                    ThreadManager.getMainHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (commitType == LoadDataType.REFRESH_DATA) {
                                        mTopicAdapter.setList(object, requestResult, objectSum.Count);
                                    } else {
                                        mTopicAdapter.setMoreList(object, requestResult, objectSum.Count);
                                    }
                                    mTopicAdapter.notifyDataSetChanged();
                                }
                            });
                }

            }
        }).build().startRequest();
    }

    /**
     * 通知跳转
     */
    private boolean checkJumpParams(String notificationParam) {
        boolean isJump = false;
        if (notificationParam != null && notificationParam.equals(NotificationJump.EnterCommunity.EnterDirectly.name())) {
            final NotificationToCommunityContentHelper.FullParamsItem itemJump = NotificationToCommunityContentHelper.ParamsItem;
            // Without a pending item there is nothing to open, and false lets the caller hide the
            // loading dialog.
            if (itemJump == null) return false;
            NotificationToCommunityContentHelper.ParamsItem = null;
            //如果是 FullParamsItem类型 则走跳转逻辑   否则不予理睬
            final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder().url(NIConstants.data_community_jump_param_url)
                    .addKeyValue("activeuid", itemJump.activeuid)
                    .addKeyValue("topicuid", itemJump.topicuid)
                    .listener(new BaseReqListener<TopicInfoBean>() {
                        @Override
                        public void onFail(ServerErrorTypes error) {
                            UIUtil.GetInstance().hideLoading();
                        }

                        @Override
                        public void onSuccess(TopicInfoBean object) {
                            // The dialog is hidden before any branch, so it also goes away when
                            // the topic info is missing.
                            UIUtil.GetInstance().hideLoading();
                            final TopicList topicInfo = object.TopicInfo;
                            if (topicInfo == null) return;
                            // TopicClosed from the server decides whether the open-topic branches
                            // apply and which content screen the last branch opens.
                            itemJump.isFinished = topicInfo.TopicClosed;
                            // An open H5 topic with a non-empty web URL opens the web screen; if
                            // the topic needs login, the jump waits for the login success
                            // callback.
                            if (!itemJump.isFinished
                                    && topicInfo != null && topicInfo.getActWebURL() != null && !(topicInfo.getActWebURL().equals("") || topicInfo.getActWebURL().isEmpty()) && topicInfo != null && topicInfo.TopicType != null && topicInfo.TopicType.equals("H5")) {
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

                            } else if (!itemJump.isFinished && topicInfo != null && topicInfo.TopicType != null && topicInfo.TopicType.equals(TopicTypeProduct)) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                String titleString = topicInfo.getTopicTitle().getTitle();
                                titleString = BaseBeanUtil.getStringFromTitle(titleString);
                                bundle.putString("PARAM_TOPIC_TYPE", TopicTypeProduct);
                                bundle.putString("PARAM_TOPIC_TITEL", titleString);
                                bundle.putString("TOPIC_UID", topicInfo.TopicUID);
                                bundle.putString("PARAM_SHARE_URL_ONGOING", topicInfo.getShareURLOnGoing());
                                bundle.putString("PARAM_SHARE_ICONPATH", topicInfo.getShareICOPath());
                                bundle.putString("PARAM_BANNER_IMGPATH", topicInfo.getBannerPath());
                                bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", topicInfo.getWeChatShareIcoPath());
                                bundle.putString("PARAM_SHARE_FB_ICONPATH", topicInfo.getFBShareIcoPath());
                                bundle.putString("PARAM_SHARE_FB_TEXT", topicInfo.getFBShareText());
                                bundle.putString("PARAM_SHARE_TEXT", topicInfo.getShareText());
                                intent.putExtras(bundle);
                                intent.setClass(context, CommunityTopicContentWebActivity.class);
                                String h5_url = SharedPreferencesManager.getInstance().getString2("community_appraisal_url");
                                intent.putExtra("HTTP_URL_INTENT", getUrl(h5_url, topicInfo.ActiveUID, topicInfo.getH5Type()));
                                startActivity(intent);
                            } else {
                                String TAGICO_HOT = null;
                                String TAGICO_FIRE = null;
                                String tagICO_HOT_Praised = null;
                                String TOPIC_UID = null;
                                String PARAM_TOPPIC_TITEL = null;

                                BannerJson bannerJson = topicInfo.getBannerJson();
                                TAGICO_HOT = topicInfo.tagICO_Hot_ANDROID;
                                TAGICO_FIRE = topicInfo.tagICO_Fire_ANDROID;
                                tagICO_HOT_Praised = topicInfo.tagICO_Hot_Praised_ANDROID;
                                TOPIC_UID = topicInfo.getTopicUID();

                                // A missing or unreadable title falls back to an empty string
                                // instead of stopping the jump.
                                try {
                                    PARAM_TOPPIC_TITEL = topicInfo.getTopicTitle().getTitle();
                                    PARAM_TOPPIC_TITEL = BaseBeanUtil.getStringFromTitle(PARAM_TOPPIC_TITEL);
                                } catch (Exception e) {
                                    PARAM_TOPPIC_TITEL = "";
                                }

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", topicInfo.getWeChatShareIcoPath());
                                bundle.putString("PARAM_SHARE_FB_ICONPATH", topicInfo.getFBShareIcoPath());
                                bundle.putString("PARAM_SHARE_FB_TEXT", topicInfo.getFBShareText());
                                bundle.putString("PARAM_TOPIC_TITEL", PARAM_TOPPIC_TITEL);
                                bundle.putString("TOPIC_UID", TOPIC_UID);
                                bundle.putString("TAGICO_FIRE", TAGICO_FIRE);
                                bundle.putString("PARAM_TAGICO_FIRE_CLICK", tagICO_HOT_Praised);
                                bundle.putString("TAGICO_HOT", TAGICO_HOT);
                                bundle.putString("PARAM_BANNER_IMGPATH", topicInfo.getBannerPath());
                                bundle.putString("TAGICO_FIRE_COUNT", topicInfo.getFireCommentCount() + "");
                                bundle.putString("TAGICO_HOT_COUNT", topicInfo.getHotPraisedCount() + "");
                                bundle.putString("ACTIVE_UID", topicInfo.ActiveUID);
                                bundle.putString("PARAM_SHARE_URL_ONCLOSED", topicInfo.getShareURLOnClosed());
                                bundle.putString("PARAM_SHARE_URL_ONGOING", topicInfo.getShareURLOnGoing());
                                bundle.putString("PARAM_SHARE_ICONPATH", topicInfo.getShareICOPath());
                                bundle.putString("PARAM_SHARE_TEXT", topicInfo.getShareText());
                                bundle.putString("PARAM_SHARE_URL_TO_TOUCH", topicInfo.DetailURL);
                                bundle.putSerializable(SENDTOCONTENACTIVITY, bannerJson);
                                intent.putExtras(bundle);
                                // Open topics go to the running content screen and closed ones to
                                // the finished content screen.
                                if (!itemJump.isFinished) {
                                    intent.setClass(context, CommunityTopicsContentActivity.class);
                                } else {
                                    intent.setClass(context, CommunityTopicsFinishContentActivity.class);
                                }
                                startActivity(intent);
                                NotificationToCommunityContentHelper.ParamsItem = null;
                            }
                        }

                        // Opens the web screen for an H5 topic with its parameterised URL and
                        // share data.
                        private void jumpTopicContentWeb(TopicList topicInfo) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, CommunityTopicContentWebActivity.class);
                            // The topic's stored URL is replaced by the parameterised one. Because
                            // getUrl skips URLs that already contain "platform=android",
                            // reopening the same topic does not append the parameters twice.
                            topicInfo.setActWebURL(getUrl(topicInfo.getActWebURL(), null, topicInfo.getH5Type()));
                            intent.putExtra("HTTP_URL_INTENT", topicInfo.getActWebURL());
                            bundle.putString("PARAM_SHARE_URL_ONGOING", topicInfo.getShareURLOnGoing());
                            bundle.putString("PARAM_SHARE_ICONPATH", topicInfo.getShareICOPath());
                            bundle.putString("PARAM_BANNER_IMGPATH", topicInfo.getBannerPath());
                            bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", topicInfo.getWeChatShareIcoPath());
                            bundle.putString("PARAM_SHARE_FB_ICONPATH", topicInfo.getFBShareIcoPath());
                            bundle.putString("PARAM_SHARE_FB_TEXT", topicInfo.getFBShareText());
                            bundle.putString("PARAM_SHARE_TEXT", topicInfo.getShareText());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }).build();
            // The dialog is shown before the request starts; cancelling it cancels the request and
            // drops myIntent, so the jump is abandoned.
            UIUtil.GetInstance().showLoading((CommunityTopicActivity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    baseRequestClient.cancel();
                    myIntent = null;
                }
            });
            baseRequestClient.startRequest();
            isJump = true;
        }
        return isJump;
    }


    /**
     * 将URL转换成带固定参数的URL
     */
    public String getUrl(String url, String activeUID, String h5Type) {
        // The version code is read even when the URL turns out to be empty and is returned as it
        // came.
        int version = Util.getVersionCode(context);
        if (url != null && url.length() > 0) {
            String lang = LanguageManager.getLanguage();
            // A URL that already contains "platform=android" is treated as already parameterised
            // and returned as is.
            if (!(url.contains("platform=android"))) {
                url += (url.contains("?") ? "&" : "?") + "platform=android&version=" + version + "&lang=" + lang + "&versionName=" + Util.getVersionName(context);

                if (activeUID != null && !activeUID.isEmpty()) {
                    url += "&ActiveUID=" + activeUID;
                }
                // The logged-in state comes from the isLogin flag in shared preferences; without
                // it no token or user id is added.
                if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
                    String userStringID = UserInfoManager.instance().getUserStringId();
                    url += "&token=" + UserInfoManager.instance().getUserToken() + "&UserId=" + userStringID;
                    if (h5Type != null) {
                        if (h5Type.equalsIgnoreCase("tag")) {
                            SharedPreferencesManager spManager = SharedPreferencesManager.getInstance();
                            // Defaults to true and is set to false each time a "tag" URL is built
                            // for a logged-in user, so only the first such URL carries First=true
                            // and later ones carry First=false.
                            boolean isFirst = spManager.getBooleanWithDefault("IS_FIRST_ENTRY_COMMUNITY_TAG", true);
                            url += "&First=" + isFirst;
                            spManager.putBoolean("IS_FIRST_ENTRY_COMMUNITY_TAG", false);
                        }
                    }
                }

            }
        }
        return url;
    }

    /*
    进行点击事件的跳转逻辑
    * */
    private void clickItemTopic(View v) {
        Object object = v.getTag();
        if (object instanceof CommunityTopicAdapter.ViewHolder1) {
            CommunityTopicAdapter.ViewHolder1 ViewHolder1 = (CommunityTopicAdapter.ViewHolder1) object;
            final TopicList finalTopicList = ViewHolder1.mTopicList;
            MCEventManager.inst.EventLog(EventTypes.CommunityList_Click_Activity, finalTopicList.TopicUID, finalTopicList.ActiveUID);
            FBEvent.logFBEvent(FBEventTypes.Activities_Name, finalTopicList.ActiveUID);
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("CommunityList_Click_Activity", "click");
            maps.put("community_value", "click_TopicUID=" + finalTopicList.TopicUID);
            Util.logEvent(context, "event_community_topic", "CommunityList_Click_Activity", maps);
            Print.d("sqc", "CommunityTopicFragment  clickItemTopic: topictype " + finalTopicList.TopicType);
            // An H5 topic without a non-empty web URL falls through to the later branches.
            if (finalTopicList != null && finalTopicList.getActWebURL() != null && !(finalTopicList.getActWebURL().equals("") || finalTopicList.getActWebURL().isEmpty()) && finalTopicList != null && finalTopicList.TopicType != null && finalTopicList.TopicType.equals("H5")) {
                // Topics that require login open only from the login success callback, so a
                // cancelled login opens nothing.
                if (finalTopicList.CheckLogin) {
                    VisitorAccountManager.getInstance().visitorOperate((CommunityTopicActivity) context, VisitorAccountManager.ShowLoginFormat.TopicH5, new TargetPointLoginSuccessCallBack() {
                        @Override
                        public void success() {
                            jumpCommunityLoginH5(finalTopicList);
                        }
                    });
                } else {
                    jumpCommunityLoginH5(finalTopicList);
                }
            } else if (finalTopicList != null && finalTopicList.TopicType != null && finalTopicList.TopicType.equals(TopicTypeProduct)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String titleString = finalTopicList.getTopicTitle().getTitle();
                titleString = BaseBeanUtil.getStringFromTitle(titleString);
                bundle.putString("PARAM_TOPIC_TYPE", TopicTypeProduct);
                bundle.putString("PARAM_TOPIC_TITEL", titleString);
                bundle.putString("TOPIC_UID", finalTopicList.TopicUID);
                bundle.putString("PARAM_SHARE_URL_ONGOING", finalTopicList.getShareURLOnGoing());
                bundle.putString("PARAM_SHARE_ICONPATH", finalTopicList.getShareICOPath());
                bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", finalTopicList.getWeChatShareIcoPath());
                bundle.putString("PARAM_SHARE_FB_ICONPATH", finalTopicList.getFBShareIcoPath());
                bundle.putString("PARAM_SHARE_FB_TEXT", finalTopicList.getFBShareText());
                bundle.putString("PARAM_BANNER_IMGPATH", finalTopicList.getBannerPath());
                bundle.putString("PARAM_SHARE_TEXT", finalTopicList.getShareText());
                intent.putExtras(bundle);
                intent.setClass(context, CommunityTopicContentWebActivity.class);
                String h5_url = SharedPreferencesManager.getInstance().getString2("community_appraisal_url");
                intent.putExtra("HTTP_URL_INTENT", getUrl(h5_url, finalTopicList.ActiveUID, finalTopicList.getH5Type()));
                startActivity(intent);
            } else if (finalTopicList != null && finalTopicList.TopicType != null && finalTopicList.TopicType.equals(TopicTypeNewDressing)) {
                if (NDHeadManagerUtil.hasNonStarHead()) {
                    Intent intent = new Intent(context, NewCartoonActivity.class);
                    context.startActivity(intent);
                    return;
                }

                if (GetPhoneInfo.isNetworkAvailable()) {
                    NDDressingDataManage.dressingType = NDDressingDataManage.NDDressingType.CAMERA;
                    NDDressingDataManage.currentInterface = new NDCameraDressingInterface(HeadTag.Comic);
                    CameraActivity.launch(context);
                } else {
                    UIUtil.ShowNoNetwork();
                }
            } else {
                Intent intent = new Intent();
                String TAGICO_HOT = null;
                String TAGICO_FIRE = null;
                String tagICO_HOT_Praised = null;
                String TOPIC_UID = null;
                String PARAM_TOPPIC_TITEL = null;

                BannerJson bannerJson = finalTopicList.getBannerJson();
                Bundle bundle = new Bundle();
                TAGICO_HOT = mTopicAdapter.getCurrentList().getTagICO_Hot_ANDROID();
                TAGICO_FIRE = mTopicAdapter.getCurrentList().getTagICO_Fire_ANDROID();
                tagICO_HOT_Praised = mTopicAdapter.getCurrentList().getTagICO_Hot_Praised_ANDROID();
                TOPIC_UID = finalTopicList.getTopicUID();
                PARAM_TOPPIC_TITEL = finalTopicList.getTopicTitle().getTitle();
                PARAM_TOPPIC_TITEL = BaseBeanUtil.getStringFromTitle(PARAM_TOPPIC_TITEL);
                bundle.putString("PARAM_TOPIC_TITEL", PARAM_TOPPIC_TITEL);
                bundle.putString("TOPIC_UID", TOPIC_UID);
                bundle.putString("TAGICO_FIRE", TAGICO_FIRE);
                bundle.putString("PARAM_TAGICO_FIRE_CLICK", tagICO_HOT_Praised);
                bundle.putString("TAGICO_HOT", TAGICO_HOT);
                bundle.putString("PARAM_BANNER_IMGPATH", finalTopicList.getBannerPath());
                bundle.putString("TAGICO_FIRE_COUNT", finalTopicList.getFireCommentCount() + "");
                bundle.putString("TAGICO_HOT_COUNT", finalTopicList.getHotPraisedCount() + "");
                bundle.putString("ACTIVE_UID", finalTopicList.getActiveUID());
                bundle.putString("PARAM_SHARE_URL_ONCLOSED", finalTopicList.getShareURLOnClosed());
                bundle.putString("PARAM_SHARE_URL_ONGOING", finalTopicList.getShareURLOnGoing());
                bundle.putString("PARAM_SHARE_ICONPATH", finalTopicList.getShareICOPath());
                bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", finalTopicList.getWeChatShareIcoPath());
                bundle.putString("PARAM_SHARE_FB_ICONPATH", finalTopicList.getFBShareIcoPath());
                bundle.putString("PARAM_SHARE_FB_TEXT", finalTopicList.getFBShareText());
                bundle.putString("PARAM_SHARE_TEXT", finalTopicList.getShareText());
                bundle.putString("PARAM_SHARE_URL_TO_TOUCH", finalTopicList.DetailURL);
                bundle.putSerializable(SENDTOCONTENACTIVITY, bannerJson);
                intent.putExtras(bundle);
                intent.setClass(context, CommunityTopicsContentActivity.class);
                startActivity(intent);

                // A second item-click event with the topic UID is logged after the screen has been
                // started.
                HashMap<String, String> maps2 = new HashMap<String, String>();
                maps2.put("community_topic_item_click", "click");
                maps2.put("community_value", "click_TopicUID=" + TOPIC_UID);
                Util.logEvent(context, "event_community_topic", "community_topic_item_click", maps2);
            }
        }
    }

    /**
     * If the topic's ActiveUID equals the stored ArtistActiveUID, the public HTML screen opens on
     * the parameterised URL and the topic is left as it was. Otherwise the topic's stored URL is
     * replaced by the parameterised one, as in jumpTopicContentWeb, and the content web screen
     * opens with the share data.
     */
    private void jumpCommunityLoginH5(TopicList topicList) {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        String artistActiveUID = manager.getString2("ArtistActiveUID");
        if (artistActiveUID != null && artistActiveUID.equals(topicList.ActiveUID)) {
            SetUIManager.getinstance().JumpPublicHtmlActivity((CommunityTopicActivity) context,
                    getUrl(topicList.getActWebURL(), null, topicList.getH5Type()),
                    HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
        } else {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, CommunityTopicContentWebActivity.class);
            topicList.setActWebURL(getUrl(topicList.getActWebURL(), null, topicList.getH5Type()));
            intent.putExtra("HTTP_URL_INTENT", topicList.getActWebURL());
            bundle.putString("PARAM_SHARE_URL_ONGOING", topicList.getShareURLOnGoing());
            bundle.putString("PARAM_SHARE_ICONPATH", topicList.getShareICOPath());
            bundle.putString("PARAM_SHARE_WECHAT_ICONPATH", topicList.getWeChatShareIcoPath());
            bundle.putString("PARAM_SHARE_FB_ICONPATH", topicList.getFBShareIcoPath());
            bundle.putString("PARAM_SHARE_FB_TEXT", topicList.getFBShareText());
            bundle.putString("PARAM_BANNER_IMGPATH", topicList.getBannerPath());
            bundle.putString("PARAM_SHARE_TEXT", topicList.getShareText());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Picks the cache folder: the external cache dir when storage is mounted and that dir exists,
     * else the internal cache dir. Any exception while choosing also falls back to the internal
     * dir. The result is stored in SYSTEM_CACHEDIR and returned.
     */
    private String getCachePath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File extCacheDir = context.getExternalCacheDir();
                SYSTEM_CACHEDIR = (extCacheDir != null ? extCacheDir : context.getCacheDir()) + CachePath;
            } catch (Exception e) {
                e.printStackTrace();
                SYSTEM_CACHEDIR = context.getCacheDir() + CachePath;
            }
        } else {
            SYSTEM_CACHEDIR = context.getCacheDir() + CachePath;
        }
        return SYSTEM_CACHEDIR;
    }

    /**
     * Writes the bean as a Java serialized object to the cache file. Nothing is written unless
     * external storage is mounted, even when getCachePath picks the internal dir. I/O errors,
     * including a bean that cannot be serialized, are printed and ignored, so caching never stops
     * the list update.
     */
    private void Object2Serializable(CommunityTopicBean ctBean) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f1 = new File(getCachePath());
            // The folder is created on first use, as the path may not exist yet.
            if (!f1.exists()) {
                f1.mkdirs();
            }
            File f2 = new File(f1.getAbsolutePath() + CacheName);
            try {
                // createNewFile does nothing when the file exists; opening the output stream
                // empties it, so the old content is replaced.
                f2.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(f2);
                try {
                    ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
                    outputStream.writeObject(ctBean);
                    outputStream.close();
                } finally {
                    fileOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the cached bean back for initData. A missing file, a class outside isCacheClass, a bad
     * stream or an object of another type all end in the catch block, which returns null, so the
     * screen simply waits for the network.
     */
    private CommunityTopicBean Servialzable2Object(String filePath) {
        CommunityTopicBean ctBean = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream inputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            inputStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Each class named in the stream is checked before it is loaded; anything
                    // outside the accepted packages stops the read with InvalidClassException.
                    if (!isCacheClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in topic cache");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A wrong object type throws ClassCastException here, which the catch block also turns
            // into null.
            ctBean = (CommunityTopicBean) inputStream.readObject();
            return ctBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Each stream that was opened is closed.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts a serialized class name only if it names a primitive or a class under java.lang,
     * java.util, java.math or the community bean package. Leading "[" array marks are stripped and
     * an "L...;" element name is unwrapped. Examples: "[Ljava.lang.String;" becomes
     * "java.lang.String" and passes; "[I" becomes "I", a one-letter primitive code, and passes.
     */
    private static boolean isCacheClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        } else if (n.length() == 1) {
            return true;
        }
        return n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("java.math.")
                || n.startsWith("com.raltanor.headportrait.community.jacksonbean.");
    }

    /**
     * Hides the loading dialog, resets mLoadMoreAble and stops both list indicators in one call.
     */
    private void refreshEnd(boolean b) {
        UIUtil.GetInstance().hideLoading();
        mLoadMoreAble = true;
        onRefreshFinish(b);
        onLoadMoreFinish();
    }

    /**
     * Stops the refresh indicator on the UI thread, since it is also called from request
     * callbacks; b is passed to stopRefresh as the success flag.
     */
    private void onRefreshFinish(final boolean b) {
        ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopRefresh(b);
            }
        });
    }

    /**
     * Stops the load-more footer indicator on the UI thread, like onRefreshFinish.
     */
    private void onLoadMoreFinish() {
        ((CommunityTopicActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopLoadMore();
            }
        });
    }

    /**
     * Tells the tag and score steps whether to give a bean to the adapter through setList or
     * setMoreList.
     */
    private enum LoadDataType {
        REFRESH_DATA, LOAD_MORE
    }
}
