/*
 * Shows one community topic as a three-tab pager of post lists (newest, hottest, followed users)
 * and handles what a user does to a post in those lists: praise, delete, report, open comments,
 * and share the topic. Topic data arrives once through the launch extras in onCreate and is kept
 * in fields that the fragments and helpers read. mCurrentType tracks the visible tab and decides
 * which fragment's adapter list each network callback edits. Screens started for a result set
 * mComeForm in onActivityResult, and onRestart reads it to decide whether to reload, redraw or
 * re-sync after login.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.advs.AdvActivity;
import com.raltanor.headportrait.advs.FBADOperator;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.comicinfo.beans.remotes.CompaintTypeItemBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.ComplaintResourceFeelingReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResourceComplaintsType;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResourceFeelingRespBean;
import com.raltanor.headportrait.community.adapter.CommunityTopicContentAdapter;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.fragment.CommunityTopicContentFollowFragment;
import com.raltanor.headportrait.community.fragment.CommunityTopicContentHotFragment;
import com.raltanor.headportrait.community.fragment.CommunityTopicContentNewFragment;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.jacksonbean.comment.ComplaintResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DeleteResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseStatusBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.request.TaskServerRequest;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestComplaintSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDeleteSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestPraiseBean;
import com.raltanor.headportrait.community.util.BannerControlManager;
import com.raltanor.headportrait.community.util.CommunityJoinEmoticonHelp;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.RemoteDataManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.BeansCacheCache;
import com.raltanor.headportrait.community.util.filecache.CommunityShareSaveFileCache;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.AccountKitLoginActivity;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.community.CommunityShared;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ViewPagerAdapter;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the click listener for the join button and the tap-to-top target, and as the item
 * listener that opens a post's comment screen.
 */
public class CommunityTopicsContentActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String SHARE_CLICK = "shareclick";
    private TextView topic_content_join;
    private ViewPager topic_content_viewpager;
    private CommunityTopicContentNewFragment communityTopicContentNewFragment;
    private CommunityTopicContentHotFragment communityTopicContentHotFragment;
    private CommunityTopicContentFollowFragment communityTopicContentFollowFragment;
    /**
     * Page size passed as get_item_num to doUpdate when a tab's newest posts are reloaded after a
     * restart or a tab switch.
     */
    public int REQUEST_SERVICE_GETNEW_NUM = 20;
    public int REQUEST_SERVICE_LOADMORE_NUM = 20;
    /**
     * Post UIDs whose praise request is still waiting for an answer. An entry is added just before
     * sending and removed on failure or on a success that is not a logout, so repeated taps on the
     * same post send one request.
     */
    private HashSet<String> savePaise = new HashSet<>();
    /**
     * Holds one of the RESTART_COMEFORM_* values. AskForLogin and onActivityResult write it and
     * onRestart reads it. The values are only compared for equality, so their numeric order has no
     * meaning.
     */
    public int mComeForm = 0;
    public static final int RESTART_COMEFORM_DEFAULT = 0;
    public static final int RESTART_COMEFORM_ALBUM = 1;
    public static final int RESTART_COMEFORM_SENDMESSAGE = 2;
    public static final int RESTART_COMEFORM_COMMENT = 3;
    public static final int RESTART_COMEFORM_USER = 4;
    public static final int RESTART_COMEFORM_LOGIN = 6;
    public static final int RESTART_COMEFORM_ERFRESH = 5;
    public static final int RESTART_COMEFORM_SENDMESSAGE_CANCEL = 201;
    /**
     * Debounce flag shared by the toolbar back arrow, the back button and the join button. A tap
     * sets it, and restoreClickableState clears it one second later.
     */
    public boolean clicked = false;

    public String mTopicTitle = null;
    public String mTagHotPath = null;
    public String mTagFirePath = null;
    public String mTagFirePathClick = null;
    public String mTopicUID;
    public String mBannerImgPath = null;
    public boolean mBannerStats = true;
    public String mShareGoing_url = null;
    public String mActiveUID = null;
    private String mShareIconPath = null;
    private String mWeChatShareIcoPath = null;
    private String mFBShareIcoPath = null;
    private String mFBShareText = null;
    public String mDetailURL = null;
    public String mShareText = null;
    public String mTagHotCount = null;
    public String mTagFireCount = null;
    private String nickName = null;
    private String userIcon = null;

    private boolean isLogin = false;
    public String myUserID = null;
    /**
     * Request codes matched in onActivityResult. This class itself starts activities only with
     * FORSENDACTIVITY, FORCOMMENT and FORLOGIN.
     */
    public static final int REQUEST_CODE_FORSENDACTIVITY = 1;
    public static final int REQUEST_CODE_FORGETPICTURE = 2;
    public static final int REQUEST_CODE_FORCOMMENT = 3;
    public static final int REQUEST_CODE_FORUSER = 4;
    public static final int REQUEST_CODE_FORLOGIN = 5;
    private Toolbar community_topic_content_toolbar;
    private TabLayout community_topic_content_tablayout;
    private View share_view;
    private View share_view_layout;
    /**
     * Saved as the scroll position when a tab's list is stashed by changeNewTimeLine, toNewtime or
     * toHottime.
     */
    public int mCurrentPosition = 0;
    /**
     * The default has to agree with the pager's first page, because callbacks that arrive before
     * any page change act on the list of the tab named here.
     */
    public timelineType mCurrentType = timelineType.newtimeline; //当前状态  默认最新

    /**
     * onPageSelected maps pager position 0 to newtimeline, 1 to hottimeline and any other position
     * to followTimeline.
     */
    public enum timelineType {
        hottimeline, newtimeline, followTimeline
    }

    public boolean targetDailogIsTop; //弹出的dialog在上方还是下方
    public int targetDailogPosY; //被点击的离顶部或底部的距离

    private static final int anim_duration = 150;
    /**
     * Static, so the flag is shared by every instance of this activity. onRestart handles it once
     * and then sets it back to false.
     */
    public static boolean mNeedRestart = false;
    public BeansCacheCache<CommunityTopicContentBean> cacheBeans = null;
    /**
     * Platform SDK level read in onCreate. onClick compares it with 18 to choose between a media
     * scan and a media-mounted broadcast.
     */
    private int code;
    private CommunityShared communityShared;

    /**
     * Row pre-selected in the complaint type dialog. It is reset to 0 on cancel and on confirm, so
     * each new dialog opens on the first type.
     */
    private int complainIndex = 0;
    /**
     * Set in onCreateOptionsMenu. updateUserInfo and onRestart use it without a null check, so
     * they rely on the menu having been created first.
     */
    private Menu menu;
    /**
     * Handles only action_head, which opens the signed-in user's own profile. It returns true for
     * every item, so no menu click reaches any other handler.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_head) {
                SetUIManager.getinstance().entryCommunitySpecificUserActivity(CommunityTopicsContentActivity.this, UserInfoManager.instance().getUserStringId(), UserInfoManager.instance().getUserIntId());
            }
            return true;
        }
    };

    /**
     * The order of steps matters here. checklogin fills the user fields before any view is built.
     * initView finds the pager that setClickListener then attaches to. initData creates the three
     * fragments that the page listener calls into. The share images are downloaded into the file
     * cache under the same keys that popShareDialog later looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_content);
        checklogin();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle is read without a null check, so the launching code must always supply
        // extras.
        mBannerImgPath = bundle.getString("PARAM_BANNER_IMGPATH");
        mTopicTitle = bundle.getString("PARAM_TOPIC_TITEL");
        mTopicUID = bundle.getString("TOPIC_UID");
        mTagHotPath = bundle.getString("TAGICO_HOT");
        mTagFirePath = bundle.getString("TAGICO_FIRE");
        mTagFirePathClick = bundle.getString("PARAM_TAGICO_FIRE_CLICK");
        mShareGoing_url = bundle.getString("PARAM_SHARE_URL_ONGOING");
        mShareIconPath = bundle.getString("PARAM_SHARE_ICONPATH");
        mWeChatShareIcoPath = bundle.getString("PARAM_SHARE_WECHAT_ICONPATH");
        mFBShareIcoPath = bundle.getString("PARAM_SHARE_FB_ICONPATH");
        mFBShareText = bundle.getString("PARAM_SHARE_FB_TEXT");
        mShareText = bundle.getString("PARAM_SHARE_TEXT");
        mActiveUID = bundle.getString("ACTIVE_UID");
        mTagFireCount = bundle.getString("TAGICO_FIRE_COUNT");
        mTagHotCount = bundle.getString("TAGICO_HOT_COUNT");
        mDetailURL = bundle.getString("PARAM_SHARE_URL_TO_TOUCH");
        MCEventManager.inst.ActivityCreate(getClass(), mTopicUID, mActiveUID);
        cacheBeans = new BeansCacheCache<CommunityTopicContentBean>(this);
        code = GetPhoneInfo.getSdkVersion();
        // The stored banner state for this topic UID is inverted before it is kept in
        // mBannerStats. onRestart later sets mBannerStats to false after a post or login reload.
        mBannerStats = !new BannerControlManager(this).getPostBannerState(mTopicUID);
        initView();
        setClickListener();
        initData();
        // The four cache keys "/pic", "/temppic", "/weChatTemppic" and "/fbTemppic" must match the
        // ones popShareDialog checks, or the share dialog gets null image paths.
        CommunityUtil.downLoadSharePicBig(this, mBannerImgPath, "/pic");
        CommunityUtil.downLoadSharePicSmall(this, mShareIconPath, "/temppic");
        CommunityUtil.downLoadSharePicSmall(this, mWeChatShareIcoPath, "/weChatTemppic");
        CommunityUtil.downLoadSharePicSmall(this, mFBShareIcoPath, "/fbTemppic");
        // The ad loop started here is paused in onPause, resumed in onResume and stopped in
        // onDestroy.
        FBADOperator.getInstance().startAdLoop(this, AdvActivity.FullAdvEnum.COMMUNITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the ad loop here pairs with the resume call in onResume, so ads stop while the
        // activity is not in the foreground.
        FBADOperator.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FBADOperator.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad resources are released before the destroy event is logged with the same topic and
        // active UIDs used at creation.
        FacebookADUtil.destroy();
        FBADOperator.getInstance().stop();
        MCEventManager.inst.ActivityDestroy(getClass(), mTopicUID, mActiveUID);
    }

    /**
     * Reads the login flag from preferences. When it is false, myUserID, nickName and userIcon
     * are cleared. A null nickname falls back to the account user name.
     */
    public void checklogin() {
        // This is called again before each action that sends myUserID, so the fields pick up a
        // login or logout that happened on another screen.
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
     * Selecting a page records the new mCurrentType and asks that tab's fragment to load its data.
     * The tab bar's own listener only logs analytics.
     */
    private void setClickListener() {
        topic_content_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The branches follow the fragment order in createFragments: new, then hot, then
                // follow. Reordering one without the other loads the wrong list.
                if (position == 0) {
                    mCurrentType = timelineType.newtimeline;
                    communityTopicContentNewFragment.loadData();
                } else if (position == 1) {
                    mCurrentType = timelineType.hottimeline;
                    communityTopicContentHotFragment.loadData();
                } else {
                    mCurrentType = timelineType.followTimeline;
                    communityTopicContentFollowFragment.loadData();
                }
            }
        });
    }

    /**
     * The one report or delete popup currently shown on a post row, or null. onMoreClick keeps at
     * most one visible, and needHideDialog closes it.
     */
    private View currentShowingReport;


    /**
     * Toggles a post's report popup. If another popup is showing it is hidden first. A second tap
     * on the same row's button only hides the popup. Otherwise the popup becomes a delete action
     * for the user's own posts and a complaint action for everyone else's.
     */
    public void onMoreClick(View v) {
        MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_ItemMore);
        Object tag = v.getTag();
        if (tag instanceof CommunityTopicContentAdapter.ViewHolder) {
            final CommunityTopicContentAdapter.ViewHolder holder = (CommunityTopicContentAdapter.ViewHolder) tag;
            final PostList postList = holder.postList;
            // Example: with row A's popup open, tapping row B hides A and shows B. Tapping A again
            // instead hides A and returns, leaving no popup.
            if (currentShowingReport != null) {
                currentShowingReport.setVisibility(View.GONE);
                if (holder.report_con == currentShowingReport) {
                    currentShowingReport = null;
                    return;
                }
            }
            // The login state is refreshed before the author check. When the user is signed out
            // myUserID is null, equals returns false, and the popup offers a complaint.
            checklogin();
            final String myUserID = this.myUserID;
            holder.report_con.setVisibility(View.VISIBLE);
            currentShowingReport = holder.report_con;
            final View targetCon = holder.report_con;
            if (postList.getUserUID().equals(myUserID)) {
                holder.report_tv.setText(R.string.community_content_complaint_delete);
                holder.report_iv.setImageResource(R.drawable.dustbin_icon);
                // Each tap rebinds the popup's click listener, so the action always targets the
                // post currently held by this row.
                holder.report_con.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        targetCon.setVisibility(View.GONE);
                        currentShowingReport = null;
                        MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Delete);
                        onDelete(postList);
                    }
                });
            } else {
                holder.report_tv.setText(R.string.community_comment_complain);
                holder.report_iv.setImageResource(R.drawable.complaint_icon);
                holder.report_con.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        targetCon.setVisibility(View.GONE);
                        currentShowingReport = null;
                        MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Complaint);
                        // Reporting first fetches the complaint types for the current language.
                        // The dialog of types opens only when that request succeeds.
                        getComplaintTypeByLanguage(postList.getUserUID());
                    }
                });
            }
        }
    }

    /**
     * Sends a praise for a post. The call returns early if the post is already praised or a
     * request for it is in flight. The post is marked praised before sending and reverted on
     * failure. On success the server's status sets the final state, it is stored in
     * RemoteDataManager, and the row animates and its count goes up by one.
     */
    public void pariseRequest(final PostList postlist, final View dlg_share_desc, final CommunityTopicContentAdapter.ViewHolder viewHolded) {
        boolean isExists = false;
        // Praising only adds. An already praised post ignores the tap, so this method never sends
        // an unpraise.
        if (postlist.getPraisedState()) {
            return;
        }
        // Any in-flight request for the same post UID ends the call here, which stops repeated
        // taps from sending duplicates.
        for (int i = 0; i < savePaise.size(); i++) {
            if (savePaise.contains(postlist.getPostUID())) {
                isExists = true;
                break;
            }
        }
        if (isExists) {
            return;
        }
        savePaise.add(postlist.PostUID);
        final RequestPraiseBean praisedBean = new RequestPraiseBean();
        praisedBean.postUID = postlist.getPostUID();
        praisedBean.userUID = myUserID;
        praisedBean.nickName = nickName;
        praisedBean.userIcon = userIcon;
        praisedBean.postUserUID = postlist.getUserUID();
        praisedBean.activeUID = mActiveUID;
        if (postlist.IsAdv) {
            praisedBean.postType = "ADV";
        } else if (postlist.IsTop) {
            praisedBean.postType = "TOP";
        } else {
            praisedBean.postType = "NORMAL";
        }
        // At this point the previous state is always false, so the post shows as praised at once.
        // onFail puts the saved state back.
        final boolean lastPraisedState = postlist.getPraisedState();
        postlist.setPraisedState(!lastPraisedState);
        MCRequestClient.newBuilder().url(NIConstants.community_praise_post_url).setJsonObj("extend", praisedBean).listener(new BaseReqListener<PraiseStatusBean>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                //Send error
                savePaise.remove(postlist.PostUID);
                UIUtil.ShowNetworkError(types);
                postlist.setPraisedState(lastPraisedState);
            }

            @Override
            public void onSuccess(final PraiseStatusBean response) {
                // Status "-100" logs the user out and skips every later step of this callback.
                if (response != null && response.StatusCode.equals("-100")) {
                    LogOutManager.getInstance().logOut(CommunityTopicsContentActivity.this);
                    return;
                }
                boolean praised = false;

                // "59016" and every unlisted status count as praised; only "59020" counts as not
                // praised.
                if (response.StatusCode.equals("59016")) {
                    praised = true;
                } else if (response.StatusCode.equals("59020")) {
                    praised = false;
                } else {
                    praised = true;
                }
                //Receive message
                savePaise.remove(postlist.PostUID);
                postlist.setPraisedState(praised);
                // The result is stored here so that onActivityResult can re-apply praise state and
                // count changes made on the comment or user screens.
                RemoteDataManager.GetInstance().setSelfPraiseState(praisedBean, praised);
                try {
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("community_topiccontent_clickpraise", "click");
                    map.put("community_value", "clickPostuid=" + postlist.PostUID);
                    Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickpraise", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean praisedResult = praised;
                // The count update and animation run only for a praised result, and on the UI
                // thread because they touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!praisedResult) {
                            return;
                        }
                        View dlg_share_like_iv = viewHolded.mTopic_content_praise_icon;
                        LinearLayout dlg_share_comment_ll = viewHolded.mTopic_content_commenticon;
                        View get_anim_layout = viewHolded.topiccontent_anim_view;
                        int[] img_praiseiconlocation = new int[2];
                        dlg_share_like_iv.getLocationInWindow(img_praiseiconlocation);
                        int[] icon2location = new int[2];
                        dlg_share_desc.getLocationInWindow(icon2location);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) get_anim_layout.getLayoutParams();
                        // The animation view is placed at the praise icon's offset from the row.
                        // Example: icon at (300, 820) in the window and row at (0, 780) gives
                        // leftMargin 300 and topMargin 40.
                        layoutParams.leftMargin =  img_praiseiconlocation[0] - icon2location[0];
                        layoutParams.topMargin = img_praiseiconlocation[1] - icon2location[1];
                        get_anim_layout.setLayoutParams(layoutParams);
                        get_anim_layout.setVisibility(View.VISIBLE);
                        // The count is raised by one locally rather than read back from the server
                        // response.
                        int count = postlist.getPraiseCount() + 1;
                        postlist.setPraiseCount(count);
                        TextView dlg_share_like_tv = (TextView) dlg_share_desc.findViewById(R.id.topic_content_commenticon_count_praise);
                        if (dlg_share_like_tv.getVisibility() != View.VISIBLE) {
                            dlg_share_like_tv.setVisibility(View.VISIBLE);
                        }
                        dlg_share_like_tv.setText(count + "");
                        // Once the count reaches the fire threshold from the launch extras, the
                        // icon switches to the fire-click image. Example: with TAGICO_FIRE_COUNT
                        // "10", the tap that takes a post from 9 to 10 shows the fire image. Both
                        // branches size the icon to 15dip with no bottom margin.
                        if (count >= Integer.parseInt(mTagFireCount)) {
                            String strurl = CommunityUtil.GetImageUrlStrHead(mTagFirePathClick);
                            viewHolded.mTopic_content_praise_icon.setUrl(strurl);
                            LinearLayout.LayoutParams pgetlayoutParams = (LinearLayout.LayoutParams) viewHolded.mTopic_content_praise_icon.getLayoutParams();
                            pgetlayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                            pgetlayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                            pgetlayoutParams.bottomMargin = 0;
                            viewHolded.mTopic_content_praise_icon.setLayoutParams(pgetlayoutParams);
                        } else {
                            viewHolded.mTopic_content_praise_icon.setImageResource(R.drawable.activity_like_selected);
                            LinearLayout.LayoutParams pgetlayoutParams = (LinearLayout.LayoutParams) viewHolded.mTopic_content_praise_icon.getLayoutParams();
                            pgetlayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                            pgetlayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                            pgetlayoutParams.bottomMargin = 0;
                            viewHolded.mTopic_content_praise_icon.setLayoutParams(pgetlayoutParams);
                        }
                        UIUtil.runPraiseAnim(dlg_share_like_iv, dlg_share_comment_ll, get_anim_layout, new UIUtil.OnFinishCallback() {
                            @Override
                            public void onFinish() {
                            }
                        });
                    }
                });
                // Reports task code "ACT0006" for this active UID after every successful praise,
                // including one where the server reports not praised.
                TaskServerRequest taskServerRequest = new TaskServerRequest(CommunityTopicsContentActivity.this, "ACT0006", mActiveUID);
                taskServerRequest.requestTask();
            }
        }).build().startRequest();
    }

    /**
     * Runs only below Lollipop. It shortens the pager by the toolbar height once, after both have
     * been measured.
     */
    private void fit50() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        final ViewTreeObserver obr = topic_content_viewpager.getViewTreeObserver();
        obr.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener stays registered, so after the first adjustment every later
                // pre-draw returns here at once. Returning true lets each frame draw.
                if (isPreDrawed) {
                    return true;
                }
                int tbHeight = community_topic_content_toolbar.getHeight();
                // While the toolbar has no height yet, the flag stays false and a later pre-draw
                // tries again.
                if (tbHeight <= 0) {
                    isPreDrawed = false;
                    return true;
                }
                isPreDrawed = true;
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) topic_content_viewpager.getLayoutParams();
                int h1 = params.height;
                int h2 = topic_content_viewpager.getHeight();
                int h3 = topic_content_viewpager.getMeasuredHeight();
                // The largest of the layout height, the current height and the measured height is
                // used. Example: params 0, height 1000 and measured 1000 with a 56px toolbar give
                // a new height of 944.
                int height = Math.max(h3, Math.max(h1, h2));
                if (height <= 0) {
                    isPreDrawed = false;
                    return true;
                }
                height -= tbHeight;
                params.height = height;
                topic_content_viewpager.setLayoutParams(params);
                topic_content_viewpager.requestLayout();
                return true;
            }
        });

    }

    /**
     * Set once fit50 has resized the pager; reset to false whenever a measurement is still zero,
     * so the next pre-draw retries.
     */
    boolean isPreDrawed = false;

    /**
     * Binds views and wires the toolbar. fit50 must run after the pager is found, and
     * tablayoutState after the tab bar is found.
     */
    private void initView() {

        topic_content_join = (TextView) findViewById(R.id.topic_content_join);
        topic_content_join.setOnClickListener(this);
        topic_content_viewpager = (ViewPager) findViewById(R.id.topic_content_viewpager);
        fit50();


        community_topic_content_toolbar = (Toolbar) findViewById(R.id.community_topic_content_toolbar);
        setSupportActionBar(community_topic_content_toolbar);
        community_topic_content_toolbar.setOnMenuItemClickListener(onMenuItemClick);
        // Shares the clicked debounce with the topiccontent_goback case in onClick, so back taps
        // within a second finish and log only once.
        community_topic_content_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clicked) {
                    return;
                }
                clicked = true;
                restoreClickableState(view);
                finish();
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Back);
                final HashMap<String, String> map = new HashMap<>();
                map.put("community_topiccontent_back", "click");
                Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_back", map);
            }
        });
        community_topic_content_tablayout = (TabLayout) findViewById(R.id.community_topic_content_tablayout);
        tablayoutState();
    }

    /**
     * The tab listener only logs analytics per position. Loading the tab's data happens in the
     * pager's onPageSelected.
     */
    private void tablayoutState() {
        community_topic_content_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectState(tab, false);
            }

            void setTabSelectState(TabLayout.Tab tab, boolean selected) {
                if (selected) {
                    switch (tab.getPosition()) {
                        case 0:
                            MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_New);
                            FBEvent.logFBEvent(FBEventTypes.Activities_New, mActiveUID);
                            final HashMap<String, String> map = new HashMap<String, String>();
                            map.put("community_topiccontent_clicknewest", "click");
                            Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_clicknewest", map);
                            break;
                        case 1:
                            MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Hot);
                            FBEvent.logFBEvent(FBEventTypes.Activities_Hot, mActiveUID);
                            final HashMap<String, String> mapHot = new HashMap<String, String>();
                            mapHot.put("community_topiccontent_clickhottest", "click");
                            Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickhottest", mapHot);
                            break;
                        // The follow tab logs only the Facebook event, not the internal event or
                        // Util.logEvent.
                        case 2:
                            FBEvent.logFBEvent(FBEventTypes.Activities_Following, mActiveUID);
                            break;
                    }
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.community_topic_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (UserInfoManager.isLogin()) {
            updateUserInfo();
        } else {
            menu.findItem(R.id.action_head).setIcon(R.drawable.default_avatar);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The head item shows the default avatar first. A cached file for the user's icon is decoded
     * at once; otherwise the icon is downloaded. Either bitmap is cropped to a circle by
     * makeRoundCorner before it replaces the default.
     */
    private void updateUserInfo() {
        String userIcon = UserInfoManager.instance().getUserHeadIcon();
        ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, this);
        String tempPath = imageCacher.getCachedPath(userIcon);
        menu.findItem(R.id.action_head).setIcon(R.drawable.default_avatar);
        if (tempPath != null) {
            final Bitmap originBitmap = BitmapFactory.decodeFile(tempPath);
            // A cached path whose file does not decode leaves the default avatar in place, and no
            // download is started in that case.
            if (originBitmap != null) {
                final Bitmap newBitmap = makeRoundCorner(originBitmap);
                menu.findItem(R.id.action_head).setIcon(new BitmapDrawable(getResources(), newBitmap));
            }
        } else {
            new ImageDownloader(userIcon, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, Bitmap bitmap) {
                    if (bitmap != null) {
                        final Bitmap newBitmap = makeRoundCorner(bitmap);
                        menu.findItem(R.id.action_head).setIcon(new BitmapDrawable(getResources(), newBitmap));
                    }
                }
            }, imageCacher).startDownload();
        }
    }

    /**
     * Builds the pager from the three fragments and links the tab bar to it. The tab titles are
     * then set by position.
     */
    private void initData() {
        List<Fragment> fragmentsList = createFragments();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        topic_content_viewpager.setAdapter(viewPagerAdapter);

        community_topic_content_tablayout.setupWithViewPager(topic_content_viewpager);
        // Titles are assigned by index 0, 1 and 2 to match the order in createFragments. Any extra
        // tab would keep the adapter's title.
        int count = community_topic_content_tablayout.getTabCount();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                community_topic_content_tablayout.getTabAt(i).setText(getResources().getText(R.string.community_timeline));
            } else if (i == 1) {
                community_topic_content_tablayout.getTabAt(i).setText(getResources().getText(R.string.community_hot));
            } else if (i == 2) {
                community_topic_content_tablayout.getTabAt(i).setText(getResources().getText(R.string.momieworld_event_yourcircle));
            }
        }
    }

    /**
     * Creates the three fragments and keeps them in fields. Many methods here reach into those
     * fields, so they exist only after initData has run.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentsList = new ArrayList<>();
        communityTopicContentNewFragment = new CommunityTopicContentNewFragment();
        fragmentsList.add(communityTopicContentNewFragment);
        communityTopicContentHotFragment = new CommunityTopicContentHotFragment();
        fragmentsList.add(communityTopicContentHotFragment);
        communityTopicContentFollowFragment = new CommunityTopicContentFollowFragment();
        fragmentsList.add(communityTopicContentFollowFragment);
        return fragmentsList;
    }

    /**
     * Routes a data request to a fragment. A follow request always goes to the follow fragment's
     * follow-user request. Otherwise the new or hot fragment is chosen by mCurrentType, not by
     * r_cur_type, so callers should set mCurrentType first.
     */
    public void doUpdate(final timelineType r_cur_type, final int get_item_num, final String startUID, final boolean postClear, boolean loadmore) {
        if (r_cur_type == timelineType.followTimeline) {
            communityTopicContentFollowFragment.requestFollowUserPost(startUID, r_cur_type, loadmore);
            return;
        }
        // When mCurrentType is followTimeline but r_cur_type is not, neither case matches and
        // nothing is requested.
        switch (mCurrentType) {
            case newtimeline:
                this.communityTopicContentNewFragment.doUpdateContent(CommunityTopicsContentActivity.this, get_item_num, startUID, postClear);
                break;
            case hottimeline:
                this.communityTopicContentHotFragment.doUpdateContent(CommunityTopicsContentActivity.this, get_item_num, startUID, postClear);
                break;
        }
    }

    /**
     * Opens the login screen for a result. The ERFRESH marker set here makes the next
     * onActivityResult switch mComeForm to LOGIN instead of reading the request code.
     */
    public void AskForLogin() {
        Intent intent = new Intent(CommunityTopicsContentActivity.this, AccountKitLoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FORLOGIN);
        mComeForm = RESTART_COMEFORM_ERFRESH;
    }

    /**
     * Offers three ways to post: comic, emoticon or album. Each clears the appraisal info and
     * turns on the gif limit in ActivityController before moving on.
     */
    private void AskForShow() {
        final CharSequence[] items = {
                context.getResources().getText(R.string.momieworld_activity_createpost_comics),
                context.getResources().getText(R.string.momieworld_activity_createpost_emoticons),
                context.getResources().getText(R.string.momieworld_activity_createpost_albums)};
        MaterialDialogUtils.createBuilder(context).setTitle(context.getResources().getText(R.string.momieworld_activity_createpost_header))
                .setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface finalDialog, int which) {
                finalDialog.dismiss();
                if (which == 0) {
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("community_topiccontent_clickcomic", "click");
                    Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickcomic", map);
                    ActivityController.GetInstance().clearAppraisalInfo();
                    ActivityController.GetInstance().setHasGifLimit(true);
                    CommunityJoinEmoticonHelp communityJoinEmoticonHelp = new CommunityJoinEmoticonHelp();
                    communityJoinEmoticonHelp.entryComic(CommunityTopicsContentActivity.this, mTopicUID, mActiveUID, mTopicTitle, 1);
                } else if (which == 1) {
                    ActivityController.GetInstance().clearAppraisalInfo();
                    ActivityController.GetInstance().setHasGifLimit(true);
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("community_topiccontent_clickemoticon", "click");
                    Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickemoticon", map);
                    CommunityJoinEmoticonHelp communityJoinEmoticonHelp = new CommunityJoinEmoticonHelp();
                    communityJoinEmoticonHelp.entryEmoticon(CommunityTopicsContentActivity.this, mTopicUID, mActiveUID, mTopicTitle, 1);
                } else {
                    ActivityController.GetInstance().clearAppraisalInfo();
                    ActivityController.GetInstance().setHasGifLimit(true);
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("community_topiccontent_clickalbum", "click");
                    Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "community_topiccontent_clickalbum", map);
                    Intent intent = new Intent();
                    intent.setClass(CommunityTopicsContentActivity.this, CommunityTopicSendMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM_TOPICUID", mTopicUID);
                    bundle.putString("PARAM_ACTIVEUID", mActiveUID);
                    bundle.putString("PARAM_TOPIC_TITLE", mTopicTitle);
                    bundle.putBoolean("PARAM_TOPIC_SEND_MESSAGE", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }).show();
    }

    /**
     * Opens the comment screen for the tapped post, passing topic, author and post type. Its
     * result comes back as REQUEST_CODE_FORCOMMENT.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a report popup is showing, the tap only closes it and does not open the post.
        if (needHideDialog()) {
            return;
        }
        Intent intent = new Intent(CommunityTopicsContentActivity.this, CommunityTopicCommentActivity.class);
        Object holder = view.getTag();
        if (holder instanceof CommunityTopicContentAdapter.ViewHolder) {
            CommunityTopicContentAdapter.ViewHolder viewHolder = (CommunityTopicContentAdapter.ViewHolder) holder;
            PostList postList = viewHolder.postList;
            intent.putExtra("PARAM_TOPIC_STATUS", postList.getStatus());
            intent.putExtra("PARAM_TOPIC_TITEL", mTopicTitle);
            intent.putExtra("TOPIC_UID", mTopicUID);
            intent.putExtra("ACTIVE_UID", mActiveUID);
            intent.putExtra("IS_COMMENT", false);
            intent.putExtra("NICK_NAME", postList.getNickName());
            intent.putExtra("USER_TYPE", postList.UserType);
            intent.putExtra("USER_ICON", postList.getUserIcon());
            // POST_UID is left out when the post has no UID. POST_TYPE uses the same ADV, then
            // TOP, then NORMAL order as the praise and delete requests.
            if (postList.getPostUID() != null) {
                intent.putExtra("POST_UID", postList.getPostUID());
            }
            if (postList.IsAdv) {
                intent.putExtra("POST_TYPE", "ADV");
            } else if (postList.IsTop) {
                intent.putExtra("POST_TYPE", "TOP");
            } else {
                intent.putExtra("POST_TYPE", "NORMAL");
            }
            startActivityForResult(intent, REQUEST_CODE_FORCOMMENT);
            MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Post, postList.getPostUID());
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("CommunityContentList_Btn_Post", "click");
            map.put("community_topiccontent_clickemoticon", postList.getPostUID());
            Util.logEvent(this, "event_community_topiccontent", "CommunityContentList_Btn_Post", map);
        }

    }


    /**
     * Clears the newest tab and marks it current. The empty state is reset even when the newest
     * tab is already current; in that case the method stops there. Otherwise a non-empty list is
     * first stored in the adapter's saved bean under the hot slot, with mCurrentPosition as its
     * scroll position.
     */
    public void changeNewTimeLine() {
        communityTopicContentNewFragment.showEmptyType(ShowEmptyType.normal);

        if (mCurrentType == timelineType.newtimeline) {
            return;
        }
        if (communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList.size() != 0) {
            communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.setAlHotPostList(communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList);
            communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.setCurrentHotScroll(mCurrentPosition);
        }
        communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList.clear();
        communityTopicContentNewFragment.mTopicContentAdapter.notifyDataSetChanged();
        mCurrentType = timelineType.newtimeline;
        communityTopicContentNewFragment.mListview.stopRefresh(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The menu must already exist, as noted in onCreateOptionsMenu. Logged-out users get the
        // default avatar.
        if (UserInfoManager.isLogin()) {
            checklogin();
            updateUserInfo();
        } else {
            menu.findItem(R.id.action_head).setIcon(R.drawable.default_avatar);
        }
        // Without a network this returns before mNeedRestart or mComeForm is looked at, so both
        // stay pending for the next restart.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // Trace: on the hot tab, the hot list scrolls to the top and hides its banner.
        // changeNewTimeLine then makes the newest tab current, so doUpdate reloads the newest list
        // with postClear true.
        if (mNeedRestart) {
            mBannerStats = false;
            switch (mCurrentType) {
                case newtimeline:
                    communityTopicContentNewFragment.mListview.setSelection(0);
                    communityTopicContentNewFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                    break;
                case hottimeline:
                    communityTopicContentHotFragment.mListview.setSelection(0);
                    communityTopicContentHotFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                    break;
                case followTimeline:
                    communityTopicContentFollowFragment.mListview.setSelection(0);
                    communityTopicContentFollowFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                    break;
            }
            changeNewTimeLine();
            doUpdate(mCurrentType, REQUEST_SERVICE_GETNEW_NUM, communityTopicContentNewFragment.getNew, true, false);
            mNeedRestart = false;
            return;
        }
        // mComeForm is not reset in any branch here, so a later restart with no new result repeats
        // the same branch. ALBUM and DEFAULT match no case and do nothing.
        switch (mComeForm) {
            case RESTART_COMEFORM_SENDMESSAGE_CANCEL:
                break;
            case RESTART_COMEFORM_SENDMESSAGE:
                mBannerStats = false;
                switch (mCurrentType) {
                    case newtimeline:
                        communityTopicContentNewFragment.mListview.setSelection(0);
                        communityTopicContentNewFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                        break;
                    case hottimeline:
                        communityTopicContentHotFragment.mListview.setSelection(0);
                        communityTopicContentHotFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                        break;
                    case followTimeline:
                        communityTopicContentFollowFragment.mListview.setSelection(0);
                        communityTopicContentFollowFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                        break;
                }
                changeNewTimeLine();
                doUpdate(mCurrentType, REQUEST_SERVICE_GETNEW_NUM, communityTopicContentNewFragment.getNew, true, false);
                break;
            // After the comment screen only a redraw is needed, because onActivityResult has
            // already applied the praise changes to the post objects.
            case RESTART_COMEFORM_COMMENT:
                switch (mCurrentType) {
                    case newtimeline:
                        communityTopicContentNewFragment.mTopicContentAdapter.notifyDataSetChanged();
                        break;
                    case hottimeline:
                        communityTopicContentHotFragment.mTopicContentAdapter.notifyDataSetChanged();
                        break;
                    case followTimeline:
                        communityTopicContentFollowFragment.mTopicContentAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case RESTART_COMEFORM_USER:
                switch (mCurrentType) {
                    case newtimeline:
                        communityTopicContentNewFragment.mTopicContentAdapter.notifyDataSetChanged();
                        break;
                    case hottimeline:
                        communityTopicContentHotFragment.mTopicContentAdapter.notifyDataSetChanged();
                        break;
                    case followTimeline:
                        communityTopicContentFollowFragment.mTopicContentAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            // A reload happens only if the user is now signed in. Each tab reloads from its own
            // fragment's getNew start UID.
            case RESTART_COMEFORM_LOGIN:
                checklogin();
                if (isLogin) {
                    mBannerStats = false;
                    switch (mCurrentType) {
                        case newtimeline:
                            communityTopicContentNewFragment.mListview.setSelection(0);
                            communityTopicContentNewFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                            doUpdate(mCurrentType, REQUEST_SERVICE_GETNEW_NUM, communityTopicContentNewFragment.getNew, true, false);
                            break;
                        case hottimeline:
                            communityTopicContentHotFragment.mListview.setSelection(0);
                            communityTopicContentHotFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                            doUpdate(mCurrentType, REQUEST_SERVICE_GETNEW_NUM, communityTopicContentHotFragment.getNew, true, false);
                            break;
                        case followTimeline:
                            communityTopicContentFollowFragment.mListview.setSelection(0);
                            communityTopicContentFollowFragment.mTopicContentAdapter.setBannerStats(mBannerStats);
                            doUpdate(mCurrentType, REQUEST_SERVICE_GETNEW_NUM, communityTopicContentFollowFragment.getNew, true, false);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login return is recognised by the ERFRESH marker, not by its request code, so the
        // requestCode switch below is skipped.
        if (mComeForm == RESTART_COMEFORM_ERFRESH) {
            mComeForm = RESTART_COMEFORM_LOGIN;
            return;
        }
        List<PostList> postlists = null;
        switch (requestCode) {
            case REQUEST_CODE_FORSENDACTIVITY:
                if (resultCode == RESULT_OK) {
                    mComeForm = RESTART_COMEFORM_SENDMESSAGE;
                } else {
                    mComeForm = RESTART_COMEFORM_SENDMESSAGE_CANCEL;
                }
                break;
            // A picked image URI is sent on to the post editor under "datetype" as a one-item
            // list, together with the topic fields. A null data intent returns without changing
            // mComeForm.
            case REQUEST_CODE_FORGETPICTURE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    mComeForm = RESTART_COMEFORM_ALBUM;
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    uris.add(uri);
                    Intent intent = new Intent();
                    intent.setClass(CommunityTopicsContentActivity.this, CommunityTopicSendMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datetype", uris);
                    bundle.putString("PARAM_TOPICUID", mTopicUID);
                    bundle.putString("PARAM_ACTIVEUID", mActiveUID);
                    bundle.putString("PARAM_TOPIC_TITLE", mTopicTitle);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_FORSENDACTIVITY);
                }
                break;
            case REQUEST_CODE_FORCOMMENT:
                mComeForm = RESTART_COMEFORM_COMMENT;
                switch (mCurrentType) {
                    case newtimeline:
                        postlists = communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList;
                        break;
                    case hottimeline:
                        postlists = communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList;
                        break;
                    case followTimeline:
                        postlists = communityTopicContentFollowFragment.mTopicContentAdapter.mAlPostList;
                        break;
                }
                // A null list occurs only when mCurrentType matches no case, and then mComeForm
                // falls back to DEFAULT, which onRestart ignores.
                if (postlists != null) {
                    for (PostList post : postlists) {
                        // Each post's state is replaced by the recorded result, and the recorded
                        // count change is added. Example: a count of 12 with praiseCountChange 1
                        // becomes 13.
                        RemoteDataManager.LocalPraiseItem item = RemoteDataManager.GetInstance().getSelfPraiseItem(post.getPostUID(), post.getPraisedState());
                        if (item.praiseState.equals((RemoteDataManager.PraiseResult.PRAISED))) { //更新当前item的点赞状态
                            post.setPraisedState(true);
                        } else {
                            post.setPraisedState(false);
                        }
                        post.setPraiseCount(post.getPraiseCount() + item.praiseCountChange); //更新当前item的点赞数量
                    }
                } else {
                    mComeForm = RESTART_COMEFORM_DEFAULT;
                }

                break;
            case REQUEST_CODE_FORUSER:
                mComeForm = RESTART_COMEFORM_USER;
                switch (mCurrentType) {
                    case newtimeline:
                        postlists = communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList;
                        break;
                    case hottimeline:
                        postlists = communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList;
                        break;
                    case followTimeline:
                        postlists = communityTopicContentFollowFragment.mTopicContentAdapter.mAlPostList;
                        break;
                }
                if (postlists != null) {
                    for (PostList post : postlists) {
                        RemoteDataManager.LocalPraiseItem item = RemoteDataManager.GetInstance().getSelfPraiseItem(post.getPostUID(), post.getPraisedState());
                        if (item.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) { //更新当前item的点赞状态
                            post.setPraisedState(true);
                        } else {
                            post.setPraisedState(false);
                        }
                        post.setPraiseCount(post.getPraiseCount() + item.praiseCountChange); //更新当前item的点赞数量
                    }
                } else {
                    mComeForm = RESTART_COMEFORM_DEFAULT;
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (needHideDialog()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true when it closed the open report popup, which tells callers to drop the touch or
     * tap that caused it.
     */
    public boolean needHideDialog() {
        if (currentShowingReport != null) {
            currentShowingReport.setVisibility(View.GONE);
            currentShowingReport = null;
            return true;
        }
        return false;
    }

    /**
     * Asks the server to delete a post, with a cancellable loading dialog. On status "59010" the
     * post is removed from the current tab's list and that adapter is refreshed on the UI thread.
     * "-100" logs out, "-59127" builds the cannot-delete-popular toast, and any other status shows
     * the busy dialog.
     */
    final void onDelete(final PostList postList) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // The login fields are refreshed so loginUserUID carries the current user's id.
        checklogin();
        try {
            final HashMap<String, String> mapUpdate = new HashMap<String, String>();
            mapUpdate.put("community_topiccontent_clickdelete", "click");
            mapUpdate.put("community_value", "click Postuid=" + postList.PostUID);
            Util.logEvent(this, "event_community_topiccontent", "community_topiccontent_clickdelete", mapUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestDeleteSendBean deleteSendBean = new RequestDeleteSendBean();
        deleteSendBean.loginUserUID = myUserID;
        deleteSendBean.postuid = postList.getPostUID();
        deleteSendBean.activeuid = mActiveUID;
        deleteSendBean.PostLanguage = postList.getLanguage();
        // A post marked both ADV and TOP is sent as ADV, because IsAdv is checked first.
        if (postList.IsAdv) {
            deleteSendBean.posttype = "ADV";
        } else if (postList.IsTop) {
            deleteSendBean.posttype = "TOP";
        } else {
            deleteSendBean.posttype = "NORMAL";
        }
        final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder().url(NIConstants.community_DeletePostWebservice).setJsonObj("extend", deleteSendBean).listener(new BaseReqListener<DeleteResultBean>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(types);
            }

            @Override
            public void onSuccess(final DeleteResultBean deleteResult) {
                UIUtil.GetInstance().hideLoading();
                if (deleteResult != null && deleteResult.StatusCode.equals("-100")) {
                    LogOutManager.getInstance().logOut(CommunityTopicsContentActivity.this);
                    return;
                }
                // The list to edit is chosen by mCurrentType when the response arrives, so
                // switching tabs while waiting removes from the newly shown tab's list.
                if (deleteResult.StatusCode.equals("59010")) {
                    switch (mCurrentType) {
                        case newtimeline:
                            communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList.remove(postList);
                            break;
                        case hottimeline:
                            communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList.remove(postList);
                            break;
                        case followTimeline:
                            communityTopicContentFollowFragment.mTopicContentAdapter.mAlPostList.remove(postList);
                            break;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (mCurrentType) {
                                case newtimeline:
                                    communityTopicContentNewFragment.mTopicContentAdapter.notifyDataSetChanged();
                                    break;
                                case hottimeline:
                                    communityTopicContentHotFragment.mTopicContentAdapter.notifyDataSetChanged();
                                    break;
                                case followTimeline:
                                    communityTopicContentFollowFragment.mTopicContentAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });

                } else if (deleteResult.StatusCode.equals("-59127")) {
                    new SystemBlackToast(
                            CommunityTopicsContentActivity.this,
                            getString(R.string.profile_postlist_deletepost_cannotdeletepopular)
                    );
                } else {
                    UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_service_busy), null);
                }
            }
        }).build();
        // The loading dialog appears before the request starts. Cancelling the dialog cancels the
        // request, and both callbacks hide the dialog.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                baseRequestClient.cancel();
            }
        });
        baseRequestClient.startRequest();
    }

    /**
     * Sends a complaint for a post, with a cancellable loading dialog. Status "19004" shows the
     * success dialog and any other status the busy dialog. A signed-in user sends Status 1 with
     * their user id, and a signed-out user sends Status 0 with the device id.
     */
    final void onComplaint(final PostList postList) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        checklogin();
        try {
            final HashMap<String, String> mapState = new HashMap<String, String>();
            mapState.put("community_topiccontent_clickcomplaint", "click");
            mapState.put("community_value", "click Postuid=" + postList.PostUID);
            Util.logEvent(this, "event_community_topiccontent", "community_topiccontent_clickcomplaint", mapState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestComplaintSendBean complaintSendBean = new RequestComplaintSendBean();
        complaintSendBean.UIDType = 1;
        complaintSendBean.UID = "";
        complaintSendBean.Content = "";
        complaintSendBean.ActiveUID = mActiveUID;
        complaintSendBean.TargetUserUID = postList.getUserUID();
        complaintSendBean.TargetUID = postList.getPostUID();

        if (isLogin == true) {
            complaintSendBean.Status = 1;
            complaintSendBean.UserUID = myUserID;
        } else {
            complaintSendBean.Status = 0;
            complaintSendBean.UserUID = GetPhoneInfo.getDeviceId();
        }
        final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder().url(NIConstants.community_Complaint).setJsonObj("extend", complaintSendBean).listener(new BaseReqListener<ComplaintResultBean>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                //Send error
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(types);
            }

            @Override
            public void onSuccess(final ComplaintResultBean response) {
                //Receive message
                UIUtil.GetInstance().hideLoading();
                if (response != null && response.StatusCode.equals("-100")) {
                    LogOutManager.getInstance().logOut(CommunityTopicsContentActivity.this);
                    return;
                }
                if (response.StatusCode.equals("19004")) {
                    UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_complaint_success), null);
                } else {
                    UIUtil.GetInstance().showNotificationDialog(CommunityTopicsContentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_service_busy), null);
                }
            }
        }).build();
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                baseRequestClient.cancel();
            }
        });
        baseRequestClient.startRequest();
    }

    /**
     * Clears the clicked debounce one second after a tap, using the tapped view's message queue.
     */
    public void restoreClickableState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000l);
    }

    private int DOUBLE_CLICK_TIME_SPACE = 500;//双击时间间隔(毫秒)
    private int lastTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topiccontent_goback:
                if (clicked) {
                    return;
                }
                clicked = true;
                restoreClickableState(v);
                finish();
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Back);
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("community_topiccontent_back", "click");
                Util.logEvent(this, "event_community_topiccontent", "community_topiccontent_back", map);
                break;
            case R.id.topic_content_join:
                if (clicked) {
                    return;
                }
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Participate);

                clicked = true;
                restoreClickableState(v);
                try {
                    // Above SDK 18 the DCIM folder is scanned. At or below it, a media-mounted
                    // broadcast is sent when the device is before Marshmallow or write permission
                    // is held. Failures are printed and do not stop the post-type dialog from
                    // opening.
                    if (code > 18) {
                        MediaScannerConnection.scanFile(context, new String[]{
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()}, null, null);
                    } else {
                        if (!PermissionHelper.getInstance().isMarshmallowOrLater() || PermissionHelper.getInstance().checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                                    + Environment.getExternalStorageDirectory())));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AskForShow();

                final HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("community_topiccontent_sendmessage", "click");
                Util.logEvent(this, "event_community_topiccontent", "community_topiccontent_sendmessage", map1);
                break;
            case R.id.md_number_list:
                // Two taps less than 500 ms apart scroll the current tab to the top. lastTime is
                // updated on every tap, so taps at 1000, 1300 and 1700 ms scroll on both the
                // second and the third. lastTime 0 means no earlier tap.
                int currentTime = (int) System.currentTimeMillis();
                if (lastTime != 0 && (currentTime - lastTime) < DOUBLE_CLICK_TIME_SPACE) {
                    switch (mCurrentType) {
                        case newtimeline:
                            communityTopicContentNewFragment.mListview.setSelection(0);
                            break;
                        case hottimeline:
                            communityTopicContentHotFragment.mListview.setSelection(0);
                            break;
                        case followTimeline:
                            communityTopicContentFollowFragment.mListview.setSelection(0);
                            break;
                    }
                }
                lastTime = currentTime;
                break;
        }
    }


    /**
     * Opens the share sheet when both the title and the URL are non-empty. A new CommunityShared
     * is built on each call, with the banner and icon images downloaded in onCreate, or null for
     * any image not yet cached. The views fade and slide in over 150 ms and become visible once
     * the animation is over.
     */
    public void popShareDialog(boolean needdefaultshare, String Community_TopicContent_share_url_to_touch, String Community_TopicContent_share_title, final String Topic_UID, final String Active_UID) {
        if (Community_TopicContent_share_title == null || Community_TopicContent_share_title.length() <= 0 || Community_TopicContent_share_url_to_touch == null || Community_TopicContent_share_url_to_touch.length() <= 0) {
            return;
        }
        share_view = findViewById(R.id.share_view);
        share_view_layout = findViewById(R.id.share_view_layout);
        // Tapping the dimmed layer behind the sheet closes it.
        share_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareDialog();
            }
        });
        communityShared = new CommunityShared(CommunityTopicsContentActivity.this, ((ViewGroup) share_view), needdefaultshare, Topic_UID, Active_UID);
        CommunityShareSaveFileCache fileCache = new CommunityShareSaveFileCache(CommunityTopicsContentActivity.this);
        if (fileCache.hasPic("/temppic")) {
            communityShared.setShareIconPath(fileCache.getFilePath("/temppic"));
        } else {
            communityShared.setShareIconPath(null);
        }
        if (fileCache.hasPic("/pic")) {
            communityShared.setBannerPicPath(fileCache.getFilePath("/pic"));
        } else {
            communityShared.setBannerPicPath(null);
        }
        if (fileCache.hasPic("/weChatTemppic")) {
            communityShared.setWeChatIconPath(fileCache.getFilePath("/weChatTemppic"));
        } else {
            communityShared.setWeChatIconPath(null);
        }
        if (fileCache.hasPic("/fbTemppic")) {
            communityShared.setFacebookIconPath(fileCache.getFilePath("/fbTemppic"));
        } else {
            communityShared.setFacebookIconPath((String) null);
        }
        communityShared.setShareUrl(Community_TopicContent_share_url_to_touch);
        communityShared.setShareTitle(Community_TopicContent_share_title);
        communityShared.setCommunitySharedListener(new CommunityShared.CommunitySharedListener() {
            @Override
            public void communityDimissDialogClose() {
                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_CancelShare, Topic_UID, Active_UID);
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("CommunityContentList_Btn_CancelShare", "click");
                Util.logEvent(CommunityTopicsContentActivity.this, "event_community_topiccontent", "CommunityContentList_Btn_CancelShare", map);
                dismissShareDialog();
            }
        });
        // start slide animation
        AnimationManager.getInstance().alpha01Anim.setDuration(anim_duration);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha01Anim);
        share_view  .startAnimation(AnimationManager.getInstance().showAnim);
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.VISIBLE);
                share_view_layout.setVisibility(View.VISIBLE);
            }
        }, anim_duration);
    }

    /**
     * Returns true after starting the close when the sheet is visible. Before the first
     * popShareDialog call share_view is null and this returns false.
     */
    public boolean hideShareDialog() {
        if (share_view != null && share_view.getVisibility() == View.VISIBLE) {
            dismissShareDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!hideShareDialog()) {
            finish();
        }
    }

    /**
     * Reads share_view and share_view_layout without checks, so it needs a popShareDialog call
     * first. It hides them as INVISIBLE after 100 ms, which is the state hideShareDialog treats as
     * closed.
     */
    public void dismissShareDialog() {
        AnimationManager.getInstance().alpha10Anim.setDuration(100);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha10Anim);
        share_view  .startAnimation(AnimationManager.getInstance().hideAnim);
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.INVISIBLE);
                share_view_layout.setVisibility(View.INVISIBLE);
            }
        }, 100);
    }

    /**
     * Two-button prompt whose right button starts the login flow; the left button and the
     * one-button callback do nothing.
     */
    public void showCustomDialog(String content_title, String content_top, final String sure) {
        GeneralCustomDialog.getInstance().showTwoButtonDialog(this, content_title, content_top, sure, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void rightClick() {
                AskForLogin();
            }

            @Override
            public void leftClick() {

            }

            @Override
            public void clickEventForOneButton() {

            }
        }, null);
    }

    /**
     * Switches the newest tab in place. The current list is stored in the hot slot and cleared. On
     * the next UI pass the list saved in the new slot is restored with its scroll position, or the
     * fragment loads from the server if nothing was saved. The refresh indicator is stopped at
     * once and stopped again 100 ms later.
     */
    private void toNewtime() {
        communityTopicContentNewFragment.mListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                communityTopicContentNewFragment.mListview.stopRefresh(true);
            }
        },100);
        communityTopicContentNewFragment.showEmptyType(ShowEmptyType.normal);
        if (communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList.size() != 0) {
            communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.setAlHotPostList(communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList);
            communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.setCurrentHotScroll(mCurrentPosition);
        }
        communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList.clear();
        communityTopicContentNewFragment.mTopicContentAdapter.notifyDataSetChanged();
        mCurrentType = timelineType.newtimeline;
        communityTopicContentNewFragment.mListview.stopRefresh(false);

        communityTopicContentNewFragment.mListview.post(new Runnable() {
            @Override
            public void run() {
                if (communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.getAlNewPostList().size() != 0) {
                    communityTopicContentNewFragment.mTopicContentAdapter.mAlPostList.addAll(communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.getAlNewPostList());
                    communityTopicContentNewFragment.mListview.setSelection(communityTopicContentNewFragment.mTopicContentAdapter.mSaveListBean.getCurrentNewScroll());
                    communityTopicContentNewFragment.mTopicContentAdapter.notifyDataSetChanged();
                } else {
                    communityTopicContentNewFragment.loadData();
                }
            }
        });
    }

    /**
     * Mirrors toNewtime for the hot fragment. The list being left is stored in the new slot, and
     * the list in the hot slot is restored, or fresh data is loaded when that slot is empty.
     */
    private void toHottime() {
        communityTopicContentHotFragment.mListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                communityTopicContentHotFragment.mListview.stopRefresh(true);
            }
        },100);
        communityTopicContentHotFragment.showEmptyType(ShowEmptyType.normal);
        if (communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList.size() != 0) {
            communityTopicContentHotFragment.mTopicContentAdapter.mSaveListBean.setAlNewPostList(communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList);
            communityTopicContentHotFragment.mTopicContentAdapter.mSaveListBean.setCurrentNewScroll(mCurrentPosition);
        }
        communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList.clear();
        communityTopicContentHotFragment.mTopicContentAdapter.notifyDataSetChanged();
        mCurrentType = timelineType.hottimeline;
        communityTopicContentHotFragment.mListview.stopRefresh(false);

        communityTopicContentHotFragment.mListview.post(new Runnable() {
            @Override
            public void run() {
                if (communityTopicContentHotFragment.mTopicContentAdapter.mSaveListBean.getAlHotPostList().size() != 0) {
                    communityTopicContentHotFragment.mTopicContentAdapter.mAlPostList.addAll(communityTopicContentHotFragment.mTopicContentAdapter.mSaveListBean.getAlHotPostList());
                    communityTopicContentHotFragment.mListview.setSelection(communityTopicContentHotFragment.mTopicContentAdapter.mSaveListBean.getCurrentHotScroll());
                    communityTopicContentHotFragment.mTopicContentAdapter.notifyDataSetChanged();
                } else {
                    communityTopicContentHotFragment.loadData();
                }
            }
        });
    }

    /**
     * Unlike the other two, the follow tab stores nothing. Its list is cleared and reloaded
     * through doUpdate with postClear false.
     */
    private void toFollowTime() {
        communityTopicContentFollowFragment.mListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                communityTopicContentFollowFragment.mListview.stopRefresh(true);
            }
        },100);
        communityTopicContentFollowFragment.showEmptyType(ShowEmptyType.normal);
        communityTopicContentFollowFragment.mTopicContentAdapter.mAlPostList.clear();
        communityTopicContentFollowFragment.mTopicContentAdapter.notifyDataSetChanged();
        mCurrentType = timelineType.followTimeline;
        communityTopicContentFollowFragment.mListview.stopRefresh(false);
        doUpdate(mCurrentType, REQUEST_SERVICE_GETNEW_NUM, communityTopicContentFollowFragment.getNew, false, false);
    }

    /**
     * Fetches complaint types in the current language for a post's author. A status of 59015 with
     * at least one type opens the choice dialog on the UI thread. An empty list does nothing, and
     * any other status shows the no-network message.
     */
    private void getComplaintTypeByLanguage(final String userUID) {
        BaseRequestClient mcRequestClient = MCRequestClient.newBuilder()
                .url(NIConstants.community_GetComplaintsTypesByLanguage).addKeyValue("language", LanguageManager.getLanguageCode())
                .listener(new BaseReqListener<GetResourceComplaintsType>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        UIUtil.ShowNetworkError(types);
                    }

                    @Override
                    public void onSuccess(final GetResourceComplaintsType object) {
                        if (object.StatusCode == 59015) { //success
                            if (object.ItemList.size() == 0) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadComplainDialog(object.ItemList, userUID);
                                }
                            });
                        } else {
                            UIUtil.ShowNoNetwork();
                        }
                    }
                }).build();
        mcRequestClient.startRequest();
    }

    /**
     * Lists the type names in server order, so the chosen index maps straight to complaintItems.
     */
    private void loadComplainDialog(final List<CompaintTypeItemBean> complaintItems, final String userUID) {

        int count = complaintItems.size();
        String[] itemsStr = new String[count];
        for (int i = 0; i < count; i++) {
            CompaintTypeItemBean item = complaintItems.get(i);
            itemsStr[i] = item.TypeName;
        }
        MaterialDialogUtils.createBuilder(context).setTitle(context.getResources().getText(R.string.social_profile_report_btn))
                .setSingleChoiceItems(itemsStr, complainIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                complainIndex = which;
            }
        }).setNegativeButton(context.getResources().getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                complainIndex = 0;
            }
        }).setPositiveButton(context.getResources().getText(R.string.btn_set_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // read the chosen type before the selection is reset
                int selectedIndex = complainIndex;
                complainIndex = 0;
                // The author's UID is sent as both the target user and the target UID.
                complaintSpace(CommunityTopicsContentActivity.this, userUID, userUID, complaintItems.get(selectedIndex).ID);
            }
        }).show();
    }

    //对空间、动态的举报
    private void complaintSpace(Context context, final String targetUserUID, String targetUID, int complaintItemID) {
        ComplaintResourceFeelingReqBean reqBean = new ComplaintResourceFeelingReqBean();
        if (UserInfoManager.isLogin()) {
            reqBean.UserUID = UserInfoManager.instance().getUserInfo().UserUID;
        }
        reqBean.UIDType = 1;
        reqBean.TargetUserUID = targetUserUID;
        reqBean.TargetUID = targetUID;
        reqBean.ComplainTypeId = complaintItemID;
        BaseRequestClient mcRequestClient = MCRequestClient.newBuilder().url(NIConstants.complaint_resource)
                .setJsonObj("extend", reqBean).
                        listener(new BaseReqListener<GetResourceFeelingRespBean>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                UIUtil.ShowNetworkError(types);
                            }

                            @Override
                            public void onSuccess(GetResourceFeelingRespBean object) {
                                if (object.StatusCode == 19004) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new SystemBlackToast(CommunityTopicsContentActivity.this,
                                                    getString(R.string.social_profile_reportsubmitted_notice)).show();
                                        }
                                    });
                                } else {
                                    UIUtil.ShowNoNetwork();
                                }
                            }
                        }).
                        build();
        mcRequestClient.startRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }


    /**
     * Has the same steps as onItemClick, including closing an open report popup instead of opening
     * the post.
     */
    public void onItemClickMothod(AdapterView<?> parent, View view, int position, long id) {
        if (needHideDialog()) {
            return;
        }
        Intent intent = new Intent(CommunityTopicsContentActivity.this, CommunityTopicCommentActivity.class);
        Object holder = view.getTag();
        if (holder instanceof CommunityTopicContentAdapter.ViewHolder) {
            CommunityTopicContentAdapter.ViewHolder viewHolder = (CommunityTopicContentAdapter.ViewHolder) holder;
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
            } else if (postList.IsTop) {
                intent.putExtra("POST_TYPE", "TOP");
            } else {
                intent.putExtra("POST_TYPE", "NORMAL");
            }
            startActivityForResult(intent, REQUEST_CODE_FORCOMMENT);
            MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Post, postList.getPostUID());
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("CommunityContentList_Btn_Post", "click");
            map.put("community_topiccontent_clickemoticon", postList.getPostUID());
            Util.logEvent(this, "event_community_topiccontent", "CommunityContentList_Btn_Post", map);
        }
    }


    /**
     * Crops the centred square of the bitmap, masks it with a rounded rect whose radius is half
     * the side, which gives a circle, and scales it to 80dip. Example: a 120x80 source crops
     * columns 20 to 100, giving an 80x80 circle with radius 40.
     */
    public Bitmap makeRoundCorner(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0, top = 0, right = width, bottom = height;
        float roundPixels = height / 2;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPixels = width / 2;
        }
        Bitmap output = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);// 创建一个和裁剪区域大小一样的位图
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        Rect dstRect = new Rect(0, 0, right - left, bottom - top);
        RectF rectF = new RectF(dstRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // SRC_IN keeps the source pixels only where the grey circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, dstRect, paint);
        // The result is always square at 80dip, whatever the size of the source.
        int size = com.raltanor.utils.Util.dip2px(CommunityTopicsContentActivity.this, 80.0f);
        output = android.graphics.Bitmap.createScaledBitmap(output, size, size, true);
        return output;
    }


    public void askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE type, PostList postList) {
    }

    /**
     * 列表显示的类型
     */
    public static enum ShowEmptyType {
        /**
         * 需要登录
         **/
        login,
        /**
         * 没有数据
         **/
        noData,
        /**
         * 没有关注
         **/
        nofollow,
        /**
         * 没有网络
         **/
        noNet,
        /**
         * 正常列表状态
         **/
        normal
    }
}
