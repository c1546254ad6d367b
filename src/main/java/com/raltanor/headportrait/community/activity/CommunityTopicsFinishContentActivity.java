/*
 * Shows the posts of a closed community topic, fetched from the server, with a share panel and
 * links to a poster's page or a post's comment page. onCreate reads the topic parameters from the
 * launching Intent, builds the list and its adapter, then requests the posts through
 * doUpdateContent. A successful response is kept in communityTopicContentBean, and communicates
 * pushes it into the adapter on the UI thread. mComeForm is state shared across the screen:
 * onActivityResult and the pull-to-refresh listener write it, doUpdateContent reads it to decide
 * whether to show a loading dialog, and onRestart reads it to choose between reloading, redrawing
 * or doing nothing. Adapter clicks share a clicked flag that drops repeated taps for one second.
 */
package com.raltanor.headportrait.community.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.adapter.CommunityTopicFinishContentAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.requestsendbean.RequestCommunityTopicContentSendBean;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.RemoteDataManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.CommunityShareSaveFileCache;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.community.CommunityShared;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.UserHeadView;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener for the back button and for md_number_list; the adapter's
 * callbacks are separate anonymous listeners set in setClickListener.
 */
public class CommunityTopicsFinishContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView goback;    // 返回按钮
    private XListViewWithImage mListview;   // 列表
    private CommunityTopicFinishContentAdapter mTopicContentAdapter;    // mListview设置适配器
    private TextView md_number_list;
    public static final String CLOSE_BANNER = "close";
    /**
     * Values held in mComeForm. onActivityResult sets ALBUM, SENDMESSAGE, SENDMESSAGE_CANCEL,
     * COMMENT and USER, and onRefresh sets ERFRESH. onRestart switches on the value and then
     * resets it to DEFAULT.
     */
    public static final int RESTART_COMEFORM_DEFAULT = 0;
    public static final int RESTART_COMEFORM_ALBUM = 1;      //通过相册回来
    public static final int RESTART_COMEFORM_SENDMESSAGE = 2;    //通过发布消息回来
    public static final int RESTART_COMEFORM_COMMENT = 3;    //通过评论回来
    public static final int RESTART_COMEFORM_USER = 4;        // 通过ICON跳转
    public static final int RESTART_COMEFORM_ERFRESH = 5;        // 通过下拉刷新跳转
    public static final int RESTART_COMEFORM_SENDMESSAGE_CANCEL = 201;    //通过取消发布消息回来
    /**
     * Request codes that onActivityResult switches on. They are a separate set from the
     * RESTART_COMEFORM values, even where the numbers match.
     */
    public static final int REQUEST_CODE_FORSENDACTIVITY = 1;  //跳转发送详情页
    public static final int REQUEST_CODE_FORGETPICTURE = 2;    // 跳转相片选择
    public static final int REQUEST_CODE_FORCOMMENT = 3;       // 跳转评论
    public static final int REQUEST_CODE_FORUSER = 4;       // 跳转具体个人
    /**
     * Passed as request.size, so each load asks for up to 999 posts in a single request.
     */
    private int REQUEST_SERVICE_GETNEW_NUM = 999;
    private int mComeForm = RESTART_COMEFORM_DEFAULT;   // restart 来自哪
    /**
     * Set on the first adapter click and cleared 1000 ms later by restoreClickableState; any click
     * in between is ignored, even one on a different view.
     */
    protected boolean clicked = false;      // 解决用户重复点击问题
    /**
     * Starts equal to REQUEST_SERVICE_GETNEW_NUM and is used as the request size for reloads
     * started from onRestart.
     */
    private int mRequestSize = REQUEST_SERVICE_GETNEW_NUM;

    private boolean isLogin = false;
    /**
     * Filled by checklogin, and only while the isLogin preference is true; it stays null if no
     * login has been seen, and that null is sent as loginuseruid.
     */
    private String myUserID = null;
    private String mTopicTitle = null;
    private String mTagHotPath = null;
    private String mTagFirePath = null;
    private String mTopicUID = null;
    private String mBannerImgPath = null;
    private String mShareOnClosedUrl = null;
    private String mShareIconPath = null;
    private String mWeChatShareIcoPath = null;
    private String mFBShareIcoPath = null;
    private String mFBShareText = null;
    private String mShareText =  null;
    /**
     * Holds the last response whose post list was non-empty. A success with an empty or null list
     * leaves the previous value in place, so communicates then rebuilds the list from the older
     * data.
     */
    private CommunityTopicContentBean communityTopicContentBean = null;
    /**
     * Received as String extras and turned into numbers with Integer.parseInt in initView, so a
     * missing or non-numeric extra throws NumberFormatException while the screen is being created.
     */
    private String mTagHotCount =  null;
    private String mActiveUID =  null;
    private String mTagFireCount =  null;
    private String mDetailURL =null;

    private View share_view;
    private View share_view_layout;
    /**
     * Length in milliseconds of the show animation, and also the delay before popShareDialog sets
     * the share views VISIBLE.
     */
    private static final int anim_duration = 150;
    private CommunityShared communityShared;

    private RemoteDataManager mRemoteDataManager = null;
    /**
     * Always false when handed to the adapter header, because onCreate sets it just before
     * initView.
     */
    private boolean mBannerStats = false;

    private UserHeadView community_topic_finish_head_view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_content_finish);
        // 对mHeadRelativeLayt做阴影处理
        View mHeadRelativeLayt = findViewById(R.id.shadow_view);
        BaseActivityUtils.applyShadow(mHeadRelativeLayt, 2);
        checklogin();

        // The launching Intent must carry extras, because b is used without a null check.
        Bundle b = this.getIntent().getExtras();
        mBannerImgPath = b.getString("PARAM_BANNER_IMGPATH");
        mTopicTitle = b.getString("PARAM_TOPIC_TITEL");
        mTopicUID = b.getString("TOPIC_UID");
        mTagHotPath =b.getString("TAGICO_HOT");
        mTagFirePath = b.getString("TAGICO_FIRE");
        mShareOnClosedUrl = b.getString("PARAM_SHARE_URL_ONCLOSED");
        mShareIconPath = b.getString("PARAM_SHARE_ICONPATH");
        mWeChatShareIcoPath = b.getString("PARAM_SHARE_WECHAT_ICONPATH");
        mFBShareIcoPath = b.getString("PARAM_SHARE_FB_ICONPATH");
        mFBShareText = b.getString("PARAM_SHARE_FB_TEXT");
        mShareText = b.getString("PARAM_SHARE_TEXT");
        mActiveUID = b.getString("ACTIVE_UID");
        mDetailURL =b.getString("PARAM_SHARE_URL_TO_TOUCH");
        mTagFireCount = b.getString("TAGICO_FIRE_COUNT");
        mTagHotCount = b.getString("TAGICO_HOT_COUNT");
        // Keeps the RemoteDataManager instance that onActivityResult asks for locally recorded
        // praise changes.
        mRemoteDataManager = RemoteDataManager.GetInstance();
        mBannerStats = false;
        // The order matters. initView creates mListview and mTopicContentAdapter, which
        // setClickListener then wires up, and initData runs last so the adapter is already
        // attached when the response arrives.
        initView();
        setClickListener(); // 对控件设置监听事件
        initData();

        checkMessage();
        
        // These cache names must match the ones popShareDialog checks with hasPic. Any picture
        // that is not yet in the cache when sharing starts is passed to the share panel as null.
        CommunityUtil.downLoadSharePicBig(this,mBannerImgPath,"/pic");
        CommunityUtil.downLoadSharePicSmall(this,mShareIconPath, "/temppic");
        CommunityUtil.downLoadSharePicSmall(this,mWeChatShareIcoPath, "/weChatTemppic");
        CommunityUtil.downLoadSharePicSmall(this,mFBShareIcoPath, "/fbTemppic");
    }

    /**
     * Refreshes the login flag from shared preferences and fetches the user id only when the flag
     * is set. It is called again before each request so that a login made on another screen is
     * picked up.
     */
    private void checklogin(){
        isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if(isLogin){
            myUserID = UserInfoManager.instance().getUserStringId();
        }
    }

    /*
    * 对控件设置监听事件
    * */
    private void setClickListener() {
        mListview.setNeedShowMore(false);
        // Pull-up is enabled, but onLoadMore only stops the footer indicator, so no further page
        // is ever requested.
        mListview.setPullLoadEnable(true);
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh ends with false. Success ends it with true through
                // communicates, which is the only place true is passed, so false marks a refresh
                // that did not load data.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }

                // Setting ERFRESH makes doUpdateContent skip the modal loading dialog, because the
                // pull header already shows progress.
                mComeForm = RESTART_COMEFORM_ERFRESH;

                // Tracking is wrapped in try/catch so that an analytics failure cannot stop
                // updateData from running.
                try {
                    HashMap<String, String> gradides0 = new HashMap<>();
                    gradides0.put("community_topiccontent_refresh", "click");
                    gradides0.put("community_value", "refresh_TopicUID" + mTopicUID);
                    Util.trackEvent(CommunityTopicsFinishContentActivity.this, "event_community_topiccontent", "community_topiccontent_refresh", gradides0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateData();
            }

            @Override
            public void onLoadMore() {
                onLoadMoreFinish();
            }
        });

        goback.setOnClickListener(this);
        
        // The clicked guard is set before any checks, so even a click that is ignored below still
        // blocks further clicks for one second.
        mTopicContentAdapter.setViewClickListener(new IClickListener() {
            @Override
            public void click(final View v, Object obj) {
                if(clicked){
                    return;
                }
                clicked = true;
                restoreClickableState(v);
                // The adapter reports its share button with the string "shareclick". That opens
                // the share panel with IsClosedTopic false, using the URL and text meant for a
                // closed topic.
                if(obj instanceof String && obj.equals("shareclick")) {
                    popShareDialog(false, mShareOnClosedUrl, mShareText,mTopicUID,mActiveUID);
                    return;
                }
                // For user clicks, obj is expected to be the row view whose tag is the adapter's
                // ViewHolder. Any other tag leaves the click unhandled.
                if(obj instanceof View){
                    View view = ((View)obj);
                    if(!(view.getTag() instanceof CommunityTopicFinishContentAdapter.ViewHolder)) {
                        return;
                    }

                    CommunityTopicFinishContentAdapter.ViewHolder vh = (CommunityTopicFinishContentAdapter.ViewHolder) view.getTag();
                    int i = v.getId();
                    // The clicked view's id tells which of the two users in a row was tapped. Left
                    // ids use UserUIDLeft and right ids use UserUIDRight, and both open the user
                    // page with REQUEST_CODE_FORUSER so praise state is merged back when it
                    // returns.
                    switch (i) {
                        case R.id.topiccontent_user_icon: // 用户左的ICON跳转
                        case R.id.topiccontent_user_name: {
                            Intent it = new Intent(CommunityTopicsFinishContentActivity.this, CommunitySpecificUserActivity.class);
                            it.putExtra("USER_UID", vh.UserUIDLeft);
                            startActivityForResult(it, REQUEST_CODE_FORUSER);
                            try {
                                HashMap<String, String> gradides0 = new HashMap<>();
                                gradides0.put("community_topiccontent_clickuser", "click");
                                gradides0.put("community_value", "clickUserid=" + vh.UserUIDLeft);
                                Util.trackEvent(CommunityTopicsFinishContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickuser", gradides0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case R.id.topiccontent_user_icon2: // 用户右的ICON跳转
                        case R.id.topiccontent_user_name2: {
                            Intent it = new Intent(CommunityTopicsFinishContentActivity.this, CommunitySpecificUserActivity.class);
                            it.putExtra("USER_UID", vh.UserUIDRight);
                            startActivityForResult(it, REQUEST_CODE_FORUSER);
                            try {
                                HashMap<String, String> gradides0 = new HashMap<>();
                                gradides0.put("community_topiccontent_clickuser", "click");
                                gradides0.put("community_value", "clickUserid=" + vh.UserUIDRight);
                                Util.trackEvent(CommunityTopicsFinishContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickuser", gradides0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        // These ids are matched only so that they fall through to break; this
                        // screen takes no action for them.
                        case R.id.topic_content_commenticon: // 点击跳转
                        case R.id.topic_content_praise: // 点赞按钮
                        case R.id.topic_img: // 内容头像
                            break;
                    }
                }
            }

            @Override
            public void longClick(View v, Object obj) {
            }
        });
        
        // A tap on a row opens the comment page for that post. PARAM_TOPIC_CLOSED is true and
        // IS_COMMENT is false, and the result is handled under REQUEST_CODE_FORCOMMENT.
        mTopicContentAdapter.setonListviewclickListener(new CommunityTopicFinishContentAdapter.listviewclickListener() {
            @Override
            public void onClick(View v, PostList value) {
                Intent i = new Intent(CommunityTopicsFinishContentActivity.this, CommunityTopicCommentActivity.class);
                i.putExtra("PARAM_TOPIC_STATUS", value.getStatus());
                i.putExtra("PARAM_TOPIC_TITEL", mTopicTitle);
                i.putExtra("TOPIC_UID", mTopicUID);    // 主题UID
                i.putExtra("IS_COMMENT", false);
                i.putExtra("ACTIVE_UID", mActiveUID);
                i.putExtra("NICK_NAME", value.getNickName());
                i.putExtra("USER_ICON", value.getUserIcon());
                i.putExtra("PARAM_TOPIC_CLOSED", true);

                // POST_UID is added only when the post has one, so the comment page may receive no
                // POST_UID extra.
                if(value.getPostUID() != null) {
                    i.putExtra("POST_UID",value.getPostUID());
                }
                // IsAdv is checked before IsTop, so a post with both flags is sent as "ADV"; a
                // post with neither is "NORMAL".
                if(value.IsAdv){
                    i.putExtra("POST_TYPE", "ADV");
                } else if(value.IsTop){
                    i.putExtra("POST_TYPE", "TOP");
                } else {
                    i.putExtra("POST_TYPE", "NORMAL");
                }
                startActivityForResult(i, REQUEST_CODE_FORCOMMENT);
            }
        });
    }

    /*
    * 初始化控件
    * */
    private void initView() {
        goback = (TextView) findViewById(R.id.topiccontent_goback);
        mListview = (XListViewWithImage) findViewById(R.id.topic_content_listview);
        // The fire count is passed before the hot count, and both are parsed from String extras.
        // For example, "12" and "5" become 12 and 5.
        mTopicContentAdapter = new CommunityTopicFinishContentAdapter(this, mTagHotPath,mTagFirePath,Integer.parseInt(mTagFireCount),Integer.parseInt(mTagHotCount),mDetailURL);
        md_number_list = (TextView)findViewById(R.id.md_number_list);
        md_number_list.setOnClickListener(this);
        // The title always comes from a string resource rather than from mTopicTitle, and it is
        // then scaled to the screen width.
        md_number_list.setText(getResources().getString(R.string.community_content_finish_title));
        TextUtil.adjustTextSize( this, md_number_list, ScreenConstants.getScreenWidth(), 0.0F);

        // 放置HEADERVIEW
        mTopicContentAdapter.setHeadListString(mBannerImgPath, mTopicUID, mBannerStats);
        
        mListview.setAdapter(mTopicContentAdapter);
        // The foot view is removed until data arrives; communicates adds it back after the first
        // load that fills the list.
        if (mListview.hasFootView()) {
            mListview.removeFootView();
        }
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        community_topic_finish_head_view = (UserHeadView) findViewById(R.id.community_topic_finish_head_view);
        community_topic_finish_head_view.setUserHeadViewType(UserHeadView.UserHeadViewType.COMMUNITY_TOPIC_FINISH_ACTIVITY);
    }

    /**
     * Pull-to-refresh reloads everything with the same request as the first load (up to 999 posts,
     * type "getnew"), not only posts newer than the current ones.
     */
    private void updateData() {
        doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
    }

    /*
    * 加载数据
    * */
    private void initData() {
        loadData();
    }

    /**
     * Builds and starts one post request. PullType becomes the requested size and getType the
     * fetch type, and the request is sent as the "extend" JSON object with IsClosedTopic set to
     * true.
     */
    private void doUpdateContent(int PullType, String getType) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        // Login is read again here, so myUserID matches the current preference whenever the
        // previous state was logged in.
        checklogin();
        // 拉取最新动态信息
        new RequestCommunityTopicContentSendBean();
        final RequestCommunityTopicContentSendBean request = new RequestCommunityTopicContentSendBean();
        request.loginuseruid = myUserID;
        request.size = PullType;
        request.activeUID = mActiveUID;
        request.gettype = getType;
        request.themeversion = "1.0";
        request.IsClosedTopic = true;
        final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder()
                .url(NIConstants.CommunityTopicContentUrl)
                .setJsonObj("extend", request)
                .listener(new BaseReqListener<CommunityTopicContentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        // 手动下拉更新不会调用hide函数
                        onRefreshFinish(false);
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(errorType);
                    }

                    @Override
                    public void onSuccess(CommunityTopicContentBean response) {
                        // StatusCode -100 logs the user out and returns before hideLoading and
                        // communicates, so the list and the refresh indicator are left as they
                        // are.
                        if(response != null && response.StatusCode == -100){
                            LogOutManager.getInstance().logOut(CommunityTopicsFinishContentActivity.this);
                            return;
                        }
                        // 解析收到的bean
                        // 加载完毕
                        UIUtil.GetInstance().hideLoading();
                        // Only a response with at least one post replaces the stored bean. For
                        // example, a response with 0 posts keeps the previous bean.
                        if (response != null && response.getPost_List() != null && response.getPost_List().size() > 0) { //获取到数据
                            // 如果PostList没有数据，则不需要处理
                            communityTopicContentBean = response;
                        }
                        // Called on every success other than the logout case, so the pull
                        // indicator stops even when no new data was stored.
                        communicates();
                    }
                }).build();
        // The modal loading dialog appears only for loads not started from the comment page, the
        // user page or pull-to-refresh. It is shown before startRequest, so cancelling the dialog
        // cancels this request.
        if (mComeForm != RESTART_COMEFORM_COMMENT
                && mComeForm != RESTART_COMEFORM_USER
                && mComeForm != RESTART_COMEFORM_ERFRESH) {
            UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    baseRequestClient.cancel();
                }
            });
        }
        baseRequestClient.startRequest();
    }

    /**
     * Posts the list update to the UI thread, because it is called from the network listener.
     */
    private synchronized void communicates() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish(true);

                // The list is rebuilt only when the stored bean has a post list and a status code
                // equal to 59006; otherwise only the refresh indicator stops.
                if (communityTopicContentBean != null && communityTopicContentBean.getPost_List() != null && communityTopicContentBean.getStatusCode().equals(59006)) {
                    // The adapter's list is cleared before setList, so each successful load starts
                    // from an empty list.
                    mTopicContentAdapter.mAlPostList.clear();
                    mTopicContentAdapter.setList(communityTopicContentBean);
                    mTopicContentAdapter.notifyDataSetChanged();
                    // The foot view is added only if it is missing, so repeated loads do not add a
                    // second one.
                    if (!mListview.hasFootView()) {
                        mListview.addFootView();
                    }

                }
            }
        });
    }

    /*
    * 访问网络加载数据
    * */
    private void loadData() {
        // Checks login and network first. The try/catch means an exception thrown while building
        // or starting the request is only printed and does not end onCreate.
        checklogin();
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        try {
            doUpdateContent(REQUEST_SERVICE_GETNEW_NUM, "getnew");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        checklogin();
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        // Returning from send-cancel or from the album does nothing. A sent message scrolls to the
        // top and reloads. Returning from a comment or user page only redraws, to show the praise
        // changes that onActivityResult merged in. Every other value, including DEFAULT and
        // ERFRESH, reloads the full list.
        switch(mComeForm){
            case RESTART_COMEFORM_SENDMESSAGE_CANCEL:  //从发布页面取消返回
                break;
            case RESTART_COMEFORM_ALBUM: //从相册 点击打开自己的相册，选择照片返回
                break;
            case RESTART_COMEFORM_SENDMESSAGE: {
                mListview.setSelection(0);
                doUpdateContent(mRequestSize, "getnew");
            }
            break;
            case RESTART_COMEFORM_COMMENT: {
                mTopicContentAdapter.notifyDataSetChanged();
            }
            break;
            case RESTART_COMEFORM_USER: {
                mTopicContentAdapter.notifyDataSetChanged();
            }
            break;
            default:
                doUpdateContent(mRequestSize, "getnew");
                break;
        }
        // The reset means a later restart takes the default reload path unless mComeForm is set
        // again first.
        mComeForm = RESTART_COMEFORM_DEFAULT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mComeForm is reset before the switch, so an unhandled request code leaves it at DEFAULT.
        mComeForm = RESTART_COMEFORM_DEFAULT;
        switch (requestCode) {
            // A picked photo is wrapped in a one-item list under "datetype" and passed, together
            // with the topic ids and title, to the send-message page. A cancelled pick or missing
            // data returns with mComeForm at DEFAULT.
            case REQUEST_CODE_FORGETPICTURE: { // 从相片选择界面返回
                if (resultCode != Activity.RESULT_OK) { // 表示取消选择
                    return;
                }
                if(data == null){
                    return;
                }

                Uri uri = data.getData();

                mComeForm = RESTART_COMEFORM_ALBUM;
                List<Parcelable> photoLst = new ArrayList<Parcelable>();
                photoLst.add(uri);
                final Intent i = new Intent();
                i.setClass(this.getApplicationContext(), CommunityTopicSendMessageActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("datetype", (Serializable) photoLst);
                b.putString("PARAM_TOPICUID", mTopicUID);
                b.putString("PARAM_ACTIVEUID", mActiveUID);
                b.putString("PARAM_TOPIC_TITLE", mTopicTitle);

                i.putExtras(b);
                startActivityForResult(i, REQUEST_CODE_FORSENDACTIVITY);
            }
            break;
            case REQUEST_CODE_FORSENDACTIVITY: { // 从发布页面返回
                // Any result other than RESULT_OK counts as a cancelled post, so onRestart does
                // nothing in that case instead of reloading.
                if (resultCode != Activity.RESULT_OK) { // 表示取消发送
                    mComeForm = RESTART_COMEFORM_SENDMESSAGE_CANCEL;
                }else{
                    mComeForm = RESTART_COMEFORM_SENDMESSAGE;
                }
            }
            break;
            case REQUEST_CODE_FORCOMMENT: {
                mComeForm = RESTART_COMEFORM_COMMENT;

                // Each loaded post takes the locally recorded praise state and count change. For
                // example, a post with count 10 and a change of +1 becomes 11 and is marked
                // praised if the state is PRAISED. If the adapter list is null, mComeForm goes
                // back to DEFAULT so that a later restart reloads.
                if (mTopicContentAdapter.mAlPostList != null) {
                    for (PostList item : mTopicContentAdapter.mAlPostList) {
                        RemoteDataManager.LocalPraiseItem localPraiseItem = mRemoteDataManager.getSelfPraiseItem(item.getPostUID(), item.getPraisedState());
                        if (localPraiseItem.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) {
                            item.setPraisedState(true);
                        } else {
                            item.setPraisedState(false);
                        }
                        item.setPraiseCount(item.getPraiseCount() + localPraiseItem.praiseCountChange);
                    }
                }else{
                    mComeForm = RESTART_COMEFORM_DEFAULT;
                }
            }
            break;
            case REQUEST_CODE_FORUSER: {
                mComeForm = RESTART_COMEFORM_USER;

                // Same merge as for the comment page, applied after returning from a user page,
                // because praise may have changed there too.
                if (mTopicContentAdapter.mAlPostList != null) {
                    for (PostList item : mTopicContentAdapter.mAlPostList) {
                        RemoteDataManager.LocalPraiseItem localPraiseItem = mRemoteDataManager.getSelfPraiseItem(item.getPostUID(), item.getPraisedState());
                        if (localPraiseItem.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) {
                            item.setPraisedState(true);
                        } else {
                            item.setPraisedState(false);
                        }
                        item.setPraiseCount(item.getPraiseCount() + localPraiseItem.praiseCountChange);
                    }
                }else{
                    mComeForm = RESTART_COMEFORM_DEFAULT;
                }
            }
            break;
        }
    }

    /*
    * 下拉刷新结束
    * */
    private void onRefreshFinish(final boolean isUpdateLastDate) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopRefresh(isUpdateLastDate);
            }
        });
    }

    /*
    * 上拉加载更多结束
    * */
    private void onLoadMoreFinish() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListview.stopLoadMore();
            }
        });
    }

    /**
     * Clears clicked 1000 ms later through v's message queue, which ends the one-second block on
     * adapter clicks.
     */
    private void restoreClickableState(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }

    /**
     * Holds the previous tap time on md_number_list; 0 means no tap has been seen yet.
     */
    private int lastTime = 0;
    private int DOUBLE_CLICK_TIME_SPACE = 500;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs the back tap and then closes this screen.
            case R.id.topiccontent_goback: {
                HashMap<String, String> gradides0 = new HashMap<>();
                gradides0.put("community_topiccontent_back", "click");
                Util.trackEvent(CommunityTopicsFinishContentActivity.this, "event_community_topiccontent", "community_topiccontent_back", gradides0);
                finish();
                break;
            }
            case R.id.md_number_list: {
                // The time is cut to an int, but int subtraction wraps, so the gap stays correct.
                // A second tap within 500 ms scrolls to the top: taps at t and t+300 scroll (300 <
                // 500), while t and t+700 do not.
                int curTime = (int) System.currentTimeMillis();
                if (lastTime != 0 && curTime - lastTime < DOUBLE_CLICK_TIME_SPACE) {
                    mListview.setSelection(0);
                }
                lastTime = curTime;
                break;
            }
        }

    }

    /**
     * 分享
     */
    private void popShareDialog(boolean IsClosedTopic, final String shareUrl, final String shareText,final String topicUid,final String ActiveUid) {
        if (shareUrl == null || shareUrl.length() <= 0) {
            return;
        }
        if (shareText == null || shareText.length() <= 0) {
            return;
        }
        share_view = findViewById(R.id.share_view);
        share_view_layout = findViewById(R.id.share_view_layout);
        share_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissShareDialog();
            }
        });
        communityShared = new CommunityShared(this, (ViewGroup) share_view,IsClosedTopic,topicUid,ActiveUid);
        communityShared.setListener(new CommunityShared.CommunitySharedListener() {
            @Override
            public void communityDimissDialogClose() {
                dismissShareDialog();
            }
        });

        // For each of the four cache names, the cached file path is passed when hasPic finds it
        // and null otherwise, so the share panel may get any mix of paths and nulls.
        CommunityShareSaveFileCache communityShareSaveFileCache_06 = new CommunityShareSaveFileCache(this);
        if (communityShareSaveFileCache_06.hasPic("/temppic")) {
            String SharePicPath_tem = communityShareSaveFileCache_06.getFilePath("/temppic");    // 分享用的较小图片
            communityShared.setSharePicPath(SharePicPath_tem);
        } else {
            communityShared.setSharePicPath(null);
        }
        if (communityShareSaveFileCache_06.hasPic("/pic")) {
            String BigPicPath_tem = communityShareSaveFileCache_06.getFilePath("/pic");          // 分享用的有效大图
            communityShared.setBigPicPath(BigPicPath_tem);
        } else {
            communityShared.setBigPicPath(null);
        }
        if(communityShareSaveFileCache_06.hasPic("/weChatTemppic")){
            String SharePicPath_WeChat_tem = communityShareSaveFileCache_06.getFilePath("/weChatTemppic");
            communityShared.setWeChatPicPath(SharePicPath_WeChat_tem);
        }else{
            communityShared.setWeChatPicPath(null);
        }
        if(communityShareSaveFileCache_06.hasPic("/fbTemppic")){
            String SharePicPath_Facebook_tem = communityShareSaveFileCache_06.getFilePath("/fbTemppic");
            communityShared.setFacebookPicPath(SharePicPath_Facebook_tem);
        }else{
            communityShared.setFacebookPicPath(null);
        }

        communityShared.setShareUrl(shareUrl);
        communityShared.setShareText(shareText);

        // The fade duration is set on the object from AnimationManager.getInstance() each time
        // before it starts.
        AnimationManager.getInstance().alpha01Anim.setDuration(anim_duration);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha01Anim);
        share_view.startAnimation(AnimationManager.getInstance().showAnim);

        // The views are made VISIBLE only after the animation time has passed.
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.VISIBLE);
                share_view_layout.setVisibility(View.VISIBLE);
            }
        }, anim_duration);

    }

    /**
     * Relies on share_view and share_view_layout having been found by popShareDialog, so it may
     * only be called after the panel has been shown once. The views are hidden after the 100 ms
     * fade.
     */
    public void dismissShareDialog() {
        AnimationManager.getInstance().alpha10Anim.setDuration(100L);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha10Anim);
        share_view.startAnimation(AnimationManager.getInstance().hideAnim);
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.INVISIBLE);
                share_view_layout.setVisibility(View.INVISIBLE);
            }
        }, 100L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /*
        * 每次来更新头像
        * */
        community_topic_finish_head_view.refresh();
    }

    private void checkMessage(){
    }
}
