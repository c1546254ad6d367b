/*
 * Home screen that closes other tracked activities, initializes ads and Facebook by language, lays
 * out four polygon menu tiles and a bottom banner, checks for an app update and routes launches
 * that arrive from notifications. Tile and banner bitmaps come from a home-page image cache and
 * are checked against an MD5 stored in preferences, with a bundled drawable as fallback. Tile
 * bitmaps are recycled in onStop and rebuilt by refreshMenuViews in onStart and onRestart. Home
 * actions pass through the debounced enterByType into static flows that show a cancelable loading
 * dialog, check head resources off the UI thread and then open the camera, the gender dialog or a
 * product screen. These flows share the static volatile loadingCancelled flag: each flow resets
 * it, the dialog's cancel listener sets it, and later steps read it.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.notifications.NotificationsManager;
import com.facebook.share.widget.LikeView;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.ads.MobileAds;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.buycomicutil.UserBuyComicUtils;
import com.raltanor.headportrait.activities.customviews.NewsView;
import com.raltanor.headportrait.activities.customviews.NotificationJump;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.billing.util.PayOrderInfoUtil;
import com.raltanor.headportrait.buy.DownloadAPKJobService;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.comic.NotificationToComicHelper;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.customview.ActivitySpaceUtils;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.requestsendbean.MessageSendUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper;
import com.raltanor.headportrait.community.util.NotificationToCommunityHelper;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.VungleAdvUtil;
import com.raltanor.headportrait.community.widget.ScrollPostText;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.daohang.MenuClipView;
import com.raltanor.headportrait.daohang.PolyItem;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.CameraDressingInterface;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListActivity;
import com.raltanor.headportrait.ecommerce.im.request.bean.CommonMessageBean;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.util.EntryToEmoticonHelper;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.PopUpSelectGenderDialog;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newcartoon.NewCartoonActivity;
import com.raltanor.headportrait.newdressings.operators.NDCameraDressingInterface;
import com.raltanor.headportrait.newdressings.operators.NDDressingDataManage;
import com.raltanor.headportrait.search.db.ComicPackageBean;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.set.activity.RatingActivity;
import com.raltanor.headportrait.set.activity.StoragePermissionActivity;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPackageInfo;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.testresource.OnTestResourceCallback;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.utils.ColorSelectPop;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.ResourceLoader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.HomeBottomView;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so initViews can register this activity on the message, profile and
 * score views; onClick maps their view ids to enterByType codes.
 */
public class EntryActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = "EntryActivity";
    private View noMessageView;
    private View hasMessageLayout;
    private ScrollPostText scrollPostText;
    private ImageView latestTemplateView;
    private RelativeLayout homeTopLayout;
    private ColorSelectPop colorSelectPop;
    private TextView messageShakeView;
    private View messageCenterView;
    private NewsView newsView;
    private View redFeedbackTip, redScoreTip, redNewVersionTip;

    /* facebook回调管理器*/
    private CallbackManager facebookCallbackManager;

    /**
     * Written by refreshMessages: the local unread list for a logged-in user, otherwise null.
     * onStart reads the value left by the last call to choose between the empty-message icon and
     * the scrolling ticker.
     */
    private List<CommonMessageBean> unreadMessages;

    private static final int translucentWhite = Color.argb(178, 255, 255, 255);


    /* 检查是否打开相册 */
    private boolean pendingAlbumPermission;

    /**
     * Container that addMenuView adds each polygon tile to, with margins as positions; it is bound
     * in initViews before layoutMenuIcons runs.
     */
    RelativeLayout homeTopInner;
    private HomeBottomView homeBottomView;
    ImageView bottomImageView;
    /**
     * Pixel height kept free for the bottom banner: the banner height plus 8dp, or 47dp when the
     * banner view is absent. layoutMenuIcons subtracts it from the usable height, so
     * initBottomView must set it first.
     */
    int bottomSpace;
    /**
     * Remote banner image URL read from preferences in initBottomView and again in onRestart; the
     * MD5 below is its expected file checksum, and an empty value skips the check.
     */
    String bottomUrlShort;
    String bottomUrlShortMd5;

    /**
     * Four tile descriptors from setupEcoIcons or setupDefaultIcons. Index i pairs with
     * polygonCoords[i] in layoutMenuIcons and with the i-th entry of menuViews in
     * refreshMenuViews, so the arrays must keep the same length and order.
     */
    ItemRIDs[] itemRids;

    /*
    * eco_no  没有电商的格式 是以前的格式 有电商默认是一个格式  这是渐变后的
    * eco_middle    中间的渐变
    * eco_leftbottom    左下角渐变
    * 没添加别的类型
    * */
    private final String ecoNoType = "eco_no";
    /**
     * These values are compared case-insensitively with the entry_icon_format preference in
     * initIconItems; ecoNoType is also the default when that preference is unset.
     */
    private final String ecoMiddleType = "eco_middle";
    private final String ecoLeftBottomType = "eco_leftbottom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad SDK setup errors are caught and printed so the home screen still gets built.
        try {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            VungleAdvUtil.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Makes this the only live screen: group and emoticon screens use their own close methods,
        // and every other tracked activity except this one is finished.
        for (Activity activity : CrashApplicationLike.activityList) {
            if (activity instanceof MyActivityGroup) {
                ((MyActivityGroup) activity).closeGroup();
            } else if (activity instanceof EmoticonScrollingActivity) {
                ((EmoticonScrollingActivity) activity).closeActivity();
            } else if (activity != this) {
                activity.finish();
            }
        }

        /* 根据当前语言初始化facebook */
        Print.i(TAG, "", "EntryActivity......onCreate..............");
        // Language type 0 initializes the Facebook SDK now and creates the callback manager that
        // onActivityResult forwards to. Type 1 only defers SDK init by 100 ms on handler and
        // leaves the manager null. Other values skip Facebook.
        switch (LanguageManager.getLanguageType()) {
            case 0:
                /* facebook初始化 */
                FacebookSdk.sdkInitialize(EntryActivity.this);
                facebookCallbackManager = CallbackManager.Factory.create();
                break;
            case 1:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        FacebookSdk.sdkInitialize(EntryActivity.this);
                    }
                }, 100);
                break;
        }


        // The layout must be set before initViews, because every view lookup there uses
        // findViewById on this content.
        setContentView(R.layout.fragment_main);


        // Icon items are built before initViews because layoutMenuIcons indexes itemRids once for
        // each polygon row.
        initIconItems();

        //初始化布局
        initViews();

        // checkUpdate calls Integer.parseInt on stored version strings; a non-numeric value throws
        // NumberFormatException, which is caught here so onCreate continues.
        try {
            checkUpdate(EntryActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        /* 检查设备内存大小 如果低于512M 提示用户内存不足 */
        if (GetPhoneInfo.getTotalMemory() < 512) {
            // Devices whose total memory is below 512 get a one-line notice with no cancel
            // listener; startup continues normally.
            UIUtil.GetInstance().showNotificationDialog(context,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.mem_out), null);
        }

        // At most one launch source is handled, checked in this order: comic notification,
        // emoticon notification, community topic, community content, product list, custom product.
        // The community and ecommerce flags are static and are cleared when taken, so a later
        // onCreate does not repeat the jump.
        if (NotificationToComicHelper.isFromNotification) {
            /* 漫画通知过来的跳转 */
            loadComicPackage(NotificationToComicHelper.pendingComic.imagePath, NotificationToComicHelper.pendingComic.comicId);


        } else if (EntryToEmoticonHelper.getInstance().jumpFrom == EntryToEmoticonHelper.JumpToEmoticon.FromNotification) {
            /* 表情通知过来的跳转 */
            jumpToEmoticon(EntryToEmoticonHelper.getInstance().emoticonName);

        } else if (NotificationToCommunityHelper.jumpFromNotification) {
            /* 社区通知过来的跳转 */
            NotificationToCommunityHelper.jumpFromNotification = false;
            NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterTopic, EntryActivity.this);
        } else if (NotificationToCommunityContentHelper.jumpFromNotification) {
            /* 社区帖子详情页通知过来的跳转 */
            NotificationToCommunityContentHelper.jumpFromNotification = false;
            String topicName = getIntent().getStringExtra("TARGET_NOTIFICATION_PARAM");
            // The extra holds a class-name prefix. Content and finished-content screens are told
            // apart by which activity class name it starts with; anything else, including a
            // missing extra, opens the topic list.
            if (topicName != null && topicName.startsWith(CommunityTopicsContentActivity.class.getName())) {
                NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterContent, EntryActivity.this);
            } else if (topicName != null && topicName.startsWith(CommunityTopicsFinishContentActivity.class.getName())) {
                NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterFinishContent, EntryActivity.this);
            } else {
                NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterTopic, EntryActivity.this);
            }
        } else if (ProductListActivity.fromCustomProduct) {
            ProductListActivity.fromCustomProduct = false;
            // The flag is cleared whether or not ecommerce is open; the product list opens only
            // when it is.
            if (CountryEcomerceManager.isEcommerceOpen()) {
                Intent intent = getIntent();
                openProductList(EntryActivity.this, intent.getStringExtra("productlisturl_intent"), intent.getStringExtra("productlisturl_intent_type"));
            }

        } else if (CustomProductActivity.isPurchaseFlowLocked) {
            // The lock is cleared and the head background marked ready before the ecommerce check,
            // so both changes apply even when the custom product screen is not opened.
            CustomProductActivity.isPurchaseFlowLocked = false;
            CustomProductActivity.isHeadBackgroundReady = true;
            if (CountryEcomerceManager.isEcommerceOpen()) {
                Intent intent = getIntent();
                openCustomProduct(EntryActivity.this, intent.getStringExtra("custom_producturl_intent"), intent.getStringExtra("custom_producturl_intent_type"));
            }

        }
        // This check is separate from the chain above. A topic id extra opens that topic directly,
        // and this can happen in addition to a jump already started there.
        notificationTopicId = getIntent().getStringExtra(NotificationToCommunityHelper.jumpTopicContentFromNotification);
        if(notificationTopicId != null){
            NotificationToCommunityContentHelper.ParamsItem = new NotificationToCommunityContentHelper.FullParamsItem(notificationTopicId, false);
            NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterDirectly, this);
        }

        // Only launches whose intent action is FLAG_ACTIVITY_FB_CARD ask the Facebook
        // notifications library to present its card.
        if ("FLAG_ACTIVITY_FB_CARD".equals(getIntent().getAction())) {
            // If we were started by a notification, this will return it
            NotificationsManager
                    .presentCardFromNotification(this);
        }

        // Failures submitting pending payment order info are caught and printed so startup is not
        // interrupted.
        try {
            PayOrderInfoUtil.getInstance().submitPayOrderInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* news更新 如果本地有爱下载过，就不必要显示 */

        refreshNews();

    }

    /**
     * Null or empty names are ignored. Otherwise emoticon tab 1 is selected and the name is handed
     * to the helper with FromRating as the source.
     */
    public void jumpToEmoticon(String emoticonName) {
        try {
            if (emoticonName != null && !emoticonName.isEmpty()) {
                EntryToEmoticonHelper.getInstance().selectedTab = 1;
                EntryToEmoticonHelper.getInstance().jumpToEmoticon(emoticonName, EntryToEmoticonHelper.JumpToEmoticon.FromRating, EntryActivity.this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses plain String.split: "a,b," yields [a, b] because trailing empty strings are dropped,
     * while "a,,b" keeps an empty middle entry that is passed on as a resource name.
     */
    private String[] splitCommaList(String list) {
        return list.split(",");
    }

    /**
     * Resource names from the comma list are looked up remotely. On success the shared comic
     * buffers of GetComicPackageService are rebuilt and the comic flow is entered; on failure a
     * network error is shown.
     */
    private void loadComicPackage(final String comicPackageDes, String resources) {
        final List<String> packageList = Arrays.asList(splitCommaList(resources));

        UserBuyComicUtils.getInstance().getResourceInfos2(context, packageList, new UserBuyComicUtils.OnGetResourceInfosListenerBuy() {
            @Override
            public void OnSuccess(List<ResourceLst> results) {
                // The buffer is cleared and given exactly one package bean, so the get(0) below
                // always reaches the bean added here.
                GetComicPackageService.packageBuffer.clear();
                GetComicPackageService.packageBuffer.add(new ComicPackageBean());

                GetComicPackageService.packageBuffer.get(0).setDescription(comicPackageDes);

                GetComicPackageService.comicBuffer.clear();
                List<ComicBean> comic = new ArrayList<ComicBean>();
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        ResourceLst res = results.get(i);
                        // Each result becomes one ComicBean. Its icon and both material paths are
                        // mapped through DataManager.realDataPath, and the raw ResourceLst is kept
                        // on resItem.
                        ComicBean cbean = new ComicBean(MCClientProvider.instance);
                        cbean.resID = res.Name;
                        cbean.version = res.Version;
                        String icoPath = res.ICOPath;
                        cbean.iconPath = DataManager.Inst(context).realDataPath(icoPath);
                        String packPath = res.BlackSourcePath;
                        cbean.materialBlackPath = DataManager.Inst(context).realDataPath(packPath);
                        packPath = res.ColorSourcePath;
                        cbean.materialColorPath = DataManager.Inst(context).realDataPath(packPath);
                        cbean.resItem = res;
                        comic.add(cbean);
                    }
                    // comicBuffer was cleared above and is filled only after the whole loop
                    // finishes, so an exception inside the loop leaves it empty rather than half
                    // filled.
                    GetComicPackageService.comicBuffer.addAll(comic);
                    // The activity group is told not to reload comics from its own source, and it
                    // is flagged to refresh only if an instance exists.
                    MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.NOT_REFRESH;
                    if (null != MyActivityGroup.instance)
                        MyActivityGroup.needRefreshComic = true;
                    //set index of current icon
                    NewChangeBodyFragment.currentItemIndex = 0;
                    // Before entering, the current item index is reset to 0 so the comic screen
                    // starts at the first loaded resource.
                    enterWithResources(EntryActivity.this, false, false, null);

                } else {
                    // A null result list shows the data-error notice through runOnUiThread and
                    // does not enter the comic flow.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.ShowDateError();

                        }
                    });
                }

            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                UIUtil.ShowNetworkError(errorType);
            }
        });
    }

    /**
     * news更新 如果本地有爱下载过，就不必要显示
     */

    private void refreshNews() {
        // The news view is hidden first. News is shown again only when
        // SplashActivity.isAppInstalled returns false, so when that check passes a visible news
        // view stays hidden.
        if (newsView != null && newsView.getVisibility() == View.VISIBLE) {
            newsView.setVisibility(View.INVISIBLE);
        }
        if (!SplashActivity.isAppInstalled(this)) {
            if (newsView != null) {
                newsView.showNews(this);
            }
        }
    }

    /**
     * tips更新提示status
     */
    private void loadTips() {
        // Reads only the cached tips (argument 0) and makes no network request; onStart calls this
        // on every start to refresh the badges.
        TipsListBean bean = DataManager.Inst(this).getCacheTipsInfo(this, 0);
        /* 需要给通知栏赋值 */
        updateTipBadges(bean);
    }

    /**
     * Both badges are reset to invisible before the scan, so a class missing from the cached list
     * clears its badge. Class 8 shows the score badge, class 5 shows the feedback badge, and other
     * values are ignored. Example: tipClasses [5, 3] leaves only the feedback badge visible.
     */
    private void updateTipBadges(TipsListBean oldTipsListBean) {
        redFeedbackTip.setVisibility(View.INVISIBLE);
        redScoreTip.setVisibility(View.INVISIBLE);
        if (oldTipsListBean != null && oldTipsListBean.tipClasses != null && oldTipsListBean.tipClasses.size() > 0) {
            List<Integer> classes = oldTipsListBean.tipClasses;
            for (int i = 0; i < classes.size(); i++) {
                int classInt = classes.get(i);
                switch (classInt) {
                    case 8:
                        redScoreTip.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        redFeedbackTip.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only for Facebook request codes, and only when the callback
        // manager exists, which happens for language type 0.
        if (facebookCallbackManager != null && FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Print.i(TAG, "", "EntryActivity......onStart..............");
        // menuViews is empty until layoutMenuIcons has run, so the refresh only applies on later
        // starts. There it restores the tile bitmaps that onStop recycled.
        loadTips();
        if (null != menuViews && !menuViews.isEmpty())
            refreshMenuViews();
        /* 上下走马灯 */
        if (unreadMessages == null || unreadMessages.size() == 0 || !UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor()) {
            // The ticker is shown only when there are unread messages and the user is logged in
            // and is not a visitor. The value used here is the one left by the last
            // refreshMessages call; the query callback below refreshes it.
            noMessageView.setVisibility(View.VISIBLE);
            hasMessageLayout.setVisibility(View.GONE);
            scrollPostText.setVisibility(View.GONE);
        } else {
            noMessageView.setVisibility(View.GONE);
            hasMessageLayout.setVisibility(View.VISIBLE);
            scrollPostText.setVisibility(View.VISIBLE);
        }
        /* 通知栏 */
        MessageManager.GetInstance().addQueryCallback(getClass(), new MessageManager.OnQueryCallback() {
            @Override
            public void queryFinished(final String text, final int number) {
                // The query result updates views, so all handling is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /* 通知栏 */
                        if (!UserInfoManager.isLogin()) {
                            // For a logged-out user both message indicators are hidden and the
                            // callback returns, so neither offline sync nor the ticker refresh
                            // runs.
                            messageShakeView.clearAnimation();
                            messageShakeView.setVisibility(View.INVISIBLE);
                            messageCenterView.setVisibility(View.INVISIBLE);
                            return;
                        }

                        // A non-empty text with number 0 still ends with the badge invisible and
                        // its text blank; only a non-zero number leaves the badge visible with the
                        // text.
                        if (text != null && !text.isEmpty()) {
                            messageShakeView.setVisibility(View.VISIBLE);
                            if (number != 0) {
                                messageShakeView.setText(text);
                            } else {
                                messageShakeView.setText("");
                                messageShakeView.setVisibility(View.INVISIBLE);
                            }
                            messageShakeView.clearAnimation();
                            runNoticeShakeAnim(messageShakeView);
                        } else {
                            messageShakeView.clearAnimation();
                            messageShakeView.setVisibility(View.INVISIBLE);
                            messageCenterView.setVisibility(View.INVISIBLE);
                        }
                        // Offline chat messages are synced and the ticker is refreshed again on
                        // the main handler once they are inserted. refreshMessages is also called
                        // right away below, so the ticker is built twice when the sync finishes.
                        if (UserInfoManager.isLogin()) {
                            //收取离线消息
                            IMNotificationController.getInstance().syncLastChatMessages(false, new MessageSendUtil.PrivateIMSQLListener() {
                                @Override
                                public void insertFinish() {
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMessages();
                                        }
                                    });
                                }
                            });
                        }
                        refreshMessages();
                    }
                });
            }
        }).startQueryMessage();

        // Util.isUpdateAvailable is set by checkUpdate, which onCreate runs before the first
        // onStart.
        if (Util.isUpdateAvailable) {
            redNewVersionTip.setVisibility(View.VISIBLE);
        } else {
            redNewVersionTip.setVisibility(View.INVISIBLE);
        }
        refreshLikeView();
        refreshUserHead();

        // Allows the ticker to scroll again; onStop calls noAllowScroll, so the two run in pairs
        // across each visible period.
        scrollPostText.allowScroll();
    }


    /**
     * Reloads unread messages from local storage for logged-in users and clears the list
     * otherwise. A visitor with unread messages still has them loaded into the ticker and
     * scrolling started, but the ticker and its layout stay hidden.
     */
    private void refreshMessages() {
        if (UserInfoManager.isLogin()) {
            unreadMessages = MessageManager.GetInstance().queryLocalUnreadMsgs();
        } else {
            unreadMessages = null;
        }
        if (unreadMessages == null || unreadMessages.size() == 0) {
            noMessageView.setVisibility(View.VISIBLE);
            hasMessageLayout.setVisibility(View.GONE);
            scrollPostText.setVisibility(View.GONE);
        } else {
            Print.i("EntryActivity", "EntryActivity", "跑马灯消息：" + unreadMessages.size());
            if (UserInfoManager.isLogin() && !UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                scrollPostText.setVisibility(View.VISIBLE);
                hasMessageLayout.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.GONE);
            } else {
                scrollPostText.setVisibility(View.GONE);
                hasMessageLayout.setVisibility(View.GONE);
                noMessageView.setVisibility(View.VISIBLE);
            }
            // The ticker gets a new click listener on every refresh; tapping an item opens the
            // community notification screen for that item's notification type.
            scrollPostText.initData(unreadMessages, new ScrollPostText.ScrollPostTextClickListener() {
                @Override
                public void onItemClick(CommonMessageBean item, int position, View v) {
                    Print.i("EntryActivity", "EntryActivity", "position: " + position + " notificationType: " + item.notificationType);
                    if (item != null)
                        SetUIManager.getinstance().entryCommunityNotificationActivity(EntryActivity.this, item.notificationType);
                }
            });
            scrollPostText.startScroll();
        }
    }

    /**
     * Logged in: the local album-set button is replaced by the circular avatar, which starts from
     * the default drawable and falls back to it when the URL is empty or the download fails.
     * Logged out: the album-set button shows and the avatar is hidden.
     */
    private void refreshUserHead() {
        if (UserInfoManager.isLogin()) {
            findViewById(R.id.entry_album_set).setVisibility(View.INVISIBLE);
            findViewById(R.id.entry_album_set_icon).setVisibility(View.VISIBLE);
            final CachedImageCircleView headView = (CachedImageCircleView) findViewById(R.id.entry_album_set_icon);
            headView.setImageResource(R.drawable.user_head_icon);

            String url = UserInfoManager.instance().getUserHeadIcon();
            if (url != null && !url.isEmpty()) {
                headView.setUrl(url, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            headView.setImageResource(R.drawable.user_head_icon);
                        }
                    }
                });
            } else {
                headView.setImageResource(R.drawable.user_head_icon);
            }
        } else {
            /* 本地数据的头像 */
            findViewById(R.id.entry_album_set).setVisibility(View.VISIBLE);
            findViewById(R.id.entry_album_set_icon).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the Facebook like feature is enabled, the like view is set up as a page count box for
     * the page id stored under facebook_like_url and then hidden along with its overlay; nothing
     * in this class makes it visible.
     */
    private void refreshLikeView() {
        if (LanguageManager.isFacebookLikeEnabled()) {
            LikeView likeView = (LikeView) findViewById(R.id.like_view);
            likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
            likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
            likeView.setObjectIdAndType(
                    SharedPreferencesManager.getInstance().getString2("facebook_like_url"),
                    LikeView.ObjectType.PAGE);
            likeView.setVisibility(View.GONE);
            findViewById(R.id.like_view_above).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Print.i(TAG, "", "EntryActivity......onDetachedFromWindow..............");
        // The null checks cover a detach that happens before initViews has bound these views.
        if (messageShakeView != null)
            messageShakeView.setVisibility(View.INVISIBLE);
        if (messageCenterView != null)
            messageCenterView.setVisibility(View.INVISIBLE);

        super.onDetachedFromWindow();
    }

    /**
     * Debounce flag for enterByType: it is cleared on each accepted call and set back to true by
     * enableEntryRunnable 500 ms later.
     */
    private boolean enterAllowed = true;
    private Runnable enableEntryRunnable = new Runnable() {
        @Override
        public void run() {
            enterAllowed = true;
        }
    };

    /**
     * Created when the activity is constructed. It runs the delayed Facebook init from onCreate
     * and the entry debounce reset.
     */
    public Handler handler = new Handler();
    /**
     * Topic id from the notification extra in onCreate; when it is present, the topic is opened
     * directly.
     */
    private String notificationTopicId = null;

    /**
     * One home tile: a bundled drawable for fallback, a pressed drawable, two preference keys
     * whose stored values are the remote icon URL and its MD5, and the click action. entryUrl and
     * entryUrlMd5 are keys, not values; a null entryUrl marks a tile with no remote icon.
     */
    static class ItemRIDs {
        int iconRes;
        int iconResPressed;
        OnClickListener clickListener;
        String entryUrl;
        String entryUrlMd5;

        public ItemRIDs(int res, int resPressed, String url, String md5, OnClickListener listener) {
            this.entryUrl = url;
            this.entryUrlMd5 = md5;
            this.iconRes = res;
            iconResPressed = resPressed;
            this.clickListener = listener;
        }
    }

    /**
     * Single entry point for every home action. After one accepted call, others are dropped for
     * 500 ms; removing the pending runnable first keeps only one reset queued. The flag is cleared
     * even for codes with no case here, such as 3. Codes: 0 comic, 1 emoticon or app store, 2
     * album, 4 personal space, 5 rating, 6 community, 7 product list, 8 notifications after login.
     */
    public void enterByType(int type) {

        if (!enterAllowed) return;
        enterAllowed = false;
        handler.removeCallbacks(enableEntryRunnable);
        handler.postDelayed(enableEntryRunnable, 500);
        GetPhoneInfo.isNetworkAvailable();


        switch (type) {
            case 0:
                //进动态漫画
                DressingDataManager.dressingType = null;
                HashMap<String, String> evenmap = new HashMap<>();
                evenmap.put("entry_comic", "click");
                Util.logEvent(context, "event_enter_activity", "entry_comic", evenmap);
                MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Comic);

                FBEvent.logFBEvent(FBEventTypes.MainPage_Comic);
                // backToComic true makes checkHeadsThenEnter skip hiding an existing loading
                // dialog before it shows its own.
                enterWithResources(this, false, true, null);
                break;
            case 1:
                // The same isAppInstalled check that picks the emoticon tile's icon decides
                // between the emoticon flow and opening the app store.
                boolean installed = SplashActivity.isAppInstalled(this); 
                if (installed) {
                    //进表情
                    DressingDataManager.dressingType = null;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("entry_comic", "click");
                    Util.logEvent(context, "event_enter_activity", "entry_emoticon", map);
                    MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Emoticon);
                    FBEvent.logFBEvent(FBEventTypes.MainPage_Emoticon);

                    EntryToEmoticonHelper.getInstance().selectedTab = 1;
                    // presetShareImage true makes enterEmoticon show the cancelable drawing dialog
                    // while head resources are checked.
                    this.enterEmoticon(this, false, true, null);
                } else {
                    SplashActivity.openAppStore(this);
                }
                break;
            case 2:
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("entry_album", "click");
                Util.logEvent(context, "event_enter_activity", "entry_album", map2);
                MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Album);
                FBEvent.logFBEvent(FBEventTypes.MainPage_Album);

                /* 相册 */
                if (PermissionHelper.getInstance().isRuntimePermissionRequired() && PermissionHelper.lacksPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // On runtime-permission devices without storage write access, the explanation
                    // screen opens when the system says a rationale should be shown; otherwise the
                    // system request is made.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        /* 跳转到设置界面 */
                        Intent intent = new Intent(EntryActivity.this, StoragePermissionActivity.class);
                        intent.putExtra("jump_type", 2);
                        startActivity(intent);
                    } else {
                        /* 跳转到系统 */
                        PermissionHelper.getInstance().requestStoragePermission(this);
                    }
                    // The album is not opened on this call. The pending flag lets
                    // onRequestPermissionsResult open it once the grant arrives.
                    pendingAlbumPermission = true;
                    return;
                }
                // Once the permission is held, a flag left over from an earlier unanswered request
                // is cleared so onRequestPermissionsResult does not act on it.
                if (pendingAlbumPermission) {
                    pendingAlbumPermission = false;
                }
                Intent intent = new Intent(getApplicationContext(), AlbumActivityVertical.class);
                intent.putExtra("come_from_type", "come_from_entry");
                startActivity(intent);
                break;
            case 4:
                HashMap<String, String> map4 = new HashMap<>();
                map4.put("entry_set", "click");
                Util.logEvent(context, "event_enter_activity", "entry_set", map4);
                MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Personal);
                FBEvent.logFBEvent(FBEventTypes.MainPage_Personal);
                openUserSpace(EntryActivity.this);
                break;
            case 5:
                MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Ranking);
                //跳评分
                FBEvent.logFBEvent(FBEventTypes.MainPage_Ranking);
                openRating(EntryActivity.this);
                break;
            case 6:
                //打开社区
                MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Activity);
                FBEvent.logFBEvent(FBEventTypes.MainPage_Activity);
                NotificationJump.jumpToCommunity(NotificationJump.EnterCommunity.EnterTopic, EntryActivity.this);
                HashMap<String, String> map6 = new HashMap<>();
                map6.put("entry_cummunity", "click");
                Util.logEvent(context, "event_enter_activity", "entry_cummunity", map6);
                break;
            case 7:
                //电商
                FBEvent.logFBEvent(FBEventTypes.MainPage_Merchandise);
                MCEventManager.inst.EventLog(EventTypes.Entrance_Btn_Ecommerce);
                // Null URL and type open the product list without a preset tab.
                openProductList(this, null, null);
                break;
            case 8:
                //登录成功后进入通知列表
                VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        // Runs only after the visitor/login step reports success, so a user who
                        // does not log in stays on the home screen.
                        SetUIManager.getinstance().entryCommunityNotificationActivity(EntryActivity.this);
                    }
                });

                break;
        }

    }

    /**
     * Opens the current user's space with both the string and int ids from UserInfoManager; the
     * context argument is not what the call is given.
     */
    public void openUserSpace(Context context) {
        SetUIManager.getinstance().entryCommunitySpecificUserActivity(EntryActivity.this,
                UserInfoManager.instance().getUserStringId(),
                UserInfoManager.instance().getUserIntId());
    }

    /**
     * 跳转评分界面
     *
     * @param mActivity
     */
    public static void openRating(Activity mActivity) {
        // Logs the click under entry_scoreHtm before opening the rating screen.
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("entry_scoreHtm", "click");
        Util.logEvent(mActivity, "event_enter_activity", "entry_scoreHtm", map2);
        startRatingActivity(mActivity);
    }

    private static void startRatingActivity(Activity mActivity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, RatingActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 电商跳转商品列表
     *
     * @param mActivity                    当前activity
     * @param productListTabRecommendedUrl 配置的url
     * @param productListUrlType           url类型
     */
    public static void openProductList(final Activity mActivity, final String productListTabRecommendedUrl, final String productListUrlType) {

        // Loading cancellation uses the shared static flag, which is reset here, so starting this
        // flow clears a cancel left by any other flow.
        final Object lock = new Object();
        final Activity activity = mActivity;
        loadingCancelled = false;
        // onPreExecute shows a cancelable loading dialog whose cancel sets loadingCancelled. The
        // background step asks GifAnimUtil.checkResource about each head that has a headUID.
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingCancelled = true;
                    }
                });
            }

            @Override
            protected Void doInBackground(Void... params) {
                List<HeadInfoBean> headBeans = HeadManager.getInstance().getHeadInfos();

                try {
                    // The loop stops at the first head checked after a cancel. The success
                    // callbacks only read the flag; the product list opens once this loop returns,
                    // whether or not those callbacks have run.
                    for (HeadInfoBean headInfo : headBeans) {
                        if (loadingCancelled) {
                            break;
                        }
                        if (headInfo.headUID != null) {
                            GifAnimUtil.checkResource(activity, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                                @Override
                                public void success() {
                                    synchronized (lock) {
                                        if (loadingCancelled) {
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                //如果手动关闭了对话框，不进行任何操作
                if (loadingCancelled) {
                    // A cancelled dialog leaves the flow here with no screen opened; otherwise the
                    // dialog is hidden and the product list opens with the URL and type extras.
                    return;
                } else {
                    UIUtil.GetInstance().hideLoading();
                    Intent ecommerceItent = new Intent(activity, ProductListActivity.class);
                    ecommerceItent.putExtra("productlisturl_intent", productListTabRecommendedUrl);
                    ecommerceItent.putExtra("productlisturl_intent_type", productListUrlType);
                    activity.startActivity(ecommerceItent);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 直接进入定制商品界面
     * <p/>
     * 实际在该过程中还得弹个进度条
     *
     * @param mActivity
     * @param custom_entry_url url
     * @param productUrlType   intent类型
     */
    public static void openCustomProduct(final Activity mActivity, final String custom_entry_url, final String productUrlType) {

        // Uses the same loading, cancel and head-check sequence as openProductList; only the
        // opened screen and its extras differ.
        final Object lock = new Object();
        final Activity activity = mActivity;
        loadingCancelled = false;
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingCancelled = true;
                    }
                });
            }

            @Override
            protected Void doInBackground(Void... params) {
                List<HeadInfoBean> headBeans = HeadManager.getInstance().getHeadInfos();

                try {
                    for (HeadInfoBean headInfo : headBeans) {
                        if (loadingCancelled) {
                            break;
                        }
                        if (headInfo.headUID != null) {
                            GifAnimUtil.checkResource(activity, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                                @Override
                                public void success() {
                                    synchronized (lock) {
                                        if (loadingCancelled) {
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                //如果手动关闭了对话框，不进行任何操作
                if (loadingCancelled) {
                    return;
                } else {
                    UIUtil.GetInstance().hideLoading();

                    Intent customProduct = new Intent(activity, CustomProductActivity.class);

                    // The entry URL goes under both the product-list URL extra and the recommend
                    // id extra, and the entry type is always IntentFromHomePage.
                    customProduct.putExtra("productlisturl_intent", custom_entry_url);

                    customProduct.putExtra("intent_recommendid", custom_entry_url);

                    customProduct.putExtra("intent_entryType", "IntentFromHomePage");
                    activity.startActivity(customProduct);
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /* 加载框是否被手动关闭 */
    static volatile boolean loadingCancelled;

    /**
     * Only prepares comic resources through ResourceLoader; the activity argument is not used.
     */
    static public void prepareResources(Activity activity) {
        ResourceLoader.prepareComic();
    }

    /**
     * With test resources enabled, the comic flow starts only after the test background check
     * calls finish. Otherwise it starts at once. Both paths pass hasClickedBack as false.
     */
    public static void enterWithResources(final Activity activity, final boolean fromSet, final boolean backToComic, final OnEnterFunctionListener listener) {
        if (Util.useTestResources) {
            ResourceManager.getInstance().checkTestResource(activity, ResourceManager.TEST_RESOURCE_TYPES.background, new OnTestResourceCallback() {
                @Override
                public void finish() {
                    enterComicFlow(activity, fromSet, false, backToComic, listener);
                }
            });
        } else {
            enterComicFlow(activity, fromSet, false, backToComic, listener);
        }

    }

    /**
     * 进入动态漫画：有头像时加载头像资源后进入，否则进入拍照界面
     *
     * @param showPresetatShareImage
     * @param hasClickedBack
     * @param listener
     */
    public static void enterComicFlow(Activity showPresetatShareImage, final boolean fromSet, boolean hasClickedBack, final boolean backToComic, final OnEnterFunctionListener listener) {
        //清理掉之前的动画资源
        GifAnimUtil.clearAnimations();

        // Marks the current entry as comic (0) before resources are prepared, so later screens can
        // tell comic from emoticon entry.
        final Activity activity = showPresetatShareImage;

        //将进入漫画表情的flag置0
        SharedPreferencesManager.getInstance().putInt("current_entry_type", 0);

        // The serialized head list under multy/heads.ser is deleted before each comic entry; a
        // failure is printed and entry continues.
        try {
            String path = Util.appDataPath + "multy" + File.separator + "heads.ser";
            File file = new File(path);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        prepareResources(activity);

        // With a saved head, or with hasClickedBack set, head resources are checked on a new
        // thread and the gender dialog follows. Without one, the user is sent to the camera.
        if (hasClickedBack || HeadManagerUtil.hasHead()) {
            new Thread() {
                @Override
                public void run() {
                    checkHeadsThenEnter(activity, false, backToComic, listener);
                }
            }.start();

        } else {
            // Before the camera opens, the pending forward intent is cleared, beforeEnter runs,
            // and the comic camera dressing mode and interface are set.
            MyActivityGroup.forwardIntent = null;
            if (listener != null)
                listener.beforeEnter();


            //恢复原始搭配逻辑
            DressingDataManager.dressingType = DressingDataManager.DressingType.CAMERA_IN_COMIC;
            DressingDataManager.delegate = new CameraDressingInterface(HeadTag.Comic);

            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra(CameraActivityUtil.ENTRANCE_TYPE, "comic");
            activity.startActivity(intent);

        }
    }

    /**
     * 进入表情入口
     *
     * @param showPresetatShareImage
     * @param fromSet
     * @param presetShareImage
     * @param listener
     */
    public static void enterEmoticon(Activity showPresetatShareImage, final boolean fromSet, final boolean presetShareImage, final OnEnterFunctionListener listener) {
        // Resets the cancel flag. It then hides any loading dialog (presetShareImage false) or
        // shows a cancelable one with the drawing message, and runs enterEmoticonFlow on a new
        // thread.
        final Activity activity = showPresetatShareImage;
        loadingCancelled = false;

        if (!presetShareImage) {
            UIUtil.GetInstance().hideLoading();
        } else {
            UIUtil.GetInstance().showLoadingWithText(showPresetatShareImage,
                    showPresetatShareImage.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            loadingCancelled = true;
                        }
                    });
        }
        new Thread() {
            @Override
            public void run() {

                enterEmoticonFlow(activity, fromSet, presetShareImage, listener);
            }
        }.start();
    }

    // 进入表情逻辑
    private static void enterEmoticonFlow(final Activity activity, final boolean fromSet, final boolean presetShareImage, final OnEnterFunctionListener listener) {
        //清理掉之前的动画资源
        GifAnimUtil.clearAnimations();
        // Marks the current entry as emoticon (1) and prepares emoticon resources before the heads
        // are examined.
        SharedPreferencesManager.getInstance().putInt("current_entry_type", 1);
        ResourceLoader.prepareEmoticon();
        try {
            // Picks the first head that is not a star face. If every head is a star face or the
            // list is empty, info stays null and the camera opens. Example: heads [star, user]
            // select the second; [star] goes to the camera.
            List<HeadInfoBean> infos = HeadManager.getInstance().getHeadInfos();
            HeadInfoBean info = null;
            for (HeadInfoBean bean : infos) {
                if (!bean.isStarFace) {
                    info = bean;
                    break;
                }
            }
            if (info == null || infos.size() <= 0) {
                //为空，或者数量小于1 回去拍照界面
                if (listener != null)
                    listener.beforeEnter();

                //恢复原始换装逻辑
                DressingDataManager.dressingType = DressingDataManager.DressingType.CAMERA_IN_EMOTICON;
                DressingDataManager.delegate = new CameraDressingInterface(HeadTag.Comic);

                // The loading dialog that enterEmoticon may have shown is hidden before the camera
                // opens.
                UIUtil.GetInstance().hideLoading();
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra(CameraActivityUtil.ENTRANCE_TYPE, "emoticon");
                activity.startActivity(intent);


            } else {
                // A usable head exists, so head resources are checked and the gender dialog is
                // shown.
                showGenderDialogAfterLoad(activity, fromSet, presetShareImage, listener);
            }
        } catch (Exception e) {
            // Any exception during head lookup falls back to the camera with the emoticon
            // entrance, without setting the dressing type or hiding the loading dialog.
            e.printStackTrace();
            if (listener != null)
                listener.beforeEnter();
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra(CameraActivityUtil.ENTRANCE_TYPE, "emoticon");
            activity.startActivity(intent);
        }

    }

    /* 检查所有的头像，全部加载完毕后弹出性别选择 */
    private static void checkHeadsThenEnter(final Activity activity, final boolean fromSet, final boolean backToComic, final OnEnterFunctionListener listener) {
        // Resets the cancel flag, and hides an existing dialog unless backToComic, so the comic
        // button's own dialog is kept. A cancelable drawing dialog is then shown.
        loadingCancelled = false;
        if (!backToComic) {
            UIUtil.GetInstance().hideLoading();
        }

        UIUtil.GetInstance().showLoadingWithText(activity,
                activity.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingCancelled = true;
                    }
                });

        // Heads with a headUID are counted, and the method returns early if loading was cancelled.
        // Example: three heads, one with a null headUID, give totalHeads 2, so the dialog opens on
        // the second success.
        int count = 0;
        List<HeadInfoBean> headBeans = HeadManager.getInstance().getHeadInfos();
        for (HeadInfoBean bean : headBeans) {
            if (loadingCancelled) {
                return;
            }
            if (bean.headUID != null) {
                count++;
            }
        }

        final Object lock = new Object();
        // totalHeads is fixed before loading begins. If no head has a headUID, success never
        // runs and no dialog is opened from here.
        final int totalHeads = count;
        // Unlike the product flows, this task waits for the success callbacks instead of
        // onPostExecute, which does nothing here.
        new AsyncTask<Void, Void, Void>() {
            int loadedCount = 0;

            @Override
            protected Void doInBackground(Void... params) {


                List<HeadInfoBean> headBeans = HeadManager.getInstance().getHeadInfos();
                try {
                    for (HeadInfoBean headInfo : headBeans) {

                        if (loadingCancelled) {
                            break;
                        }

                        if (headInfo.headUID != null) {
                            GifAnimUtil.checkResource(activity, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                                @Override
                                public void success() {
                                    // loadedCount is only changed under lock, so concurrent
                                    // success callbacks each count once. The dialog opens on the
                                    // UI thread when the count reaches totalHeads, and the head
                                    // list is then saved.
                                    synchronized (lock) {
                                        if (loadingCancelled) {
                                            return;
                                        }
                                        loadedCount++;
                                        if (loadedCount >= totalHeads) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new PopUpSelectGenderDialog(activity).enter(fromSet, false, listener);
                                                }
                                            });
                                            HeadManager.getInstance().saveHeadInfos();
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs the same per-head resource check as the product flows. Unless cancelled, onPostExecute
     * then shows the gender dialog on the UI thread and calls beforeEnter after creating it.
     */
    private static void showGenderDialogAfterLoad(final Activity activity, final boolean fromSet, final boolean presetShareImage, final OnEnterFunctionListener listener) {
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            // The lock belongs to this task instance; the success callbacks only read the cancel
            // flag under it and do not count anything.
            final Object lock = new Object();

            @Override
            protected Void doInBackground(Void... params) {
                List<HeadInfoBean> headBeans = HeadManager.getInstance().getHeadInfos();

                try {
                    for (HeadInfoBean headInfo : headBeans) {
                        if (loadingCancelled) {
                            break;
                        }
                        if (headInfo.headUID != null) {
                            GifAnimUtil.checkResource(activity, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                                @Override
                                public void success() {
                                    synchronized (lock) {
                                        if (loadingCancelled) {
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                //如果手动关闭了对话框，不进行任何操作
                if (loadingCancelled) {
                    return;
                } else {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new PopUpSelectGenderDialog(activity).enter(fromSet, false, listener);
                            if (listener != null)
                                listener.beforeEnter();
                        }
                    });

                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * new Cartoon 进入网络版查看页面
     *
     * @param activity
     * @param fromSet
     * @param presetShareImage
     * @param listener
     */
    static void enterNewCartoon(Activity activity, boolean fromSet, boolean presetShareImage, final OnEnterFunctionListener listener) {

        // A downloaded non-star head opens the new cartoon screen directly. Otherwise, with a
        // network, camera dressing is set up for the new-dressing module and the camera opens;
        // without a network a notice is shown.
        final boolean hasDownloaded = NDHeadManagerUtil.hasNonStarHead();
        if (hasDownloaded) {
            Intent intent = new Intent(activity, NewCartoonActivity.class);
            activity.startActivity(intent);
            return;
        }

        //无用户未下载 然后检查网络
        boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();

        if (hasNetwork) {
            //无用户 有网络
            NDDressingDataManage.dressingType = NDDressingDataManage.NDDressingType.CAMERA;

            NDDressingDataManage.currentInterface = new NDCameraDressingInterface(HeadTag.Comic);

            CameraActivity.launch(activity);
        } else {
            //无用户无网络
            UIUtil.ShowNoNetwork();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes a visible news view and logs that, without leaving the app.
        if (newsView != null && newsView.getVisibility() == View.VISIBLE) {
            MCEventManager.inst.EventLog(EventTypes.News_Press_Back);
            newsView.closeNews();
        } else {
            Print.i(TAG, "", "EntryActivity......onBackPressed..............");
            // A press more than 3000 ms after the last prompt shows the exit notice, whose cancel
            // exits; a press within 3000 ms exits at once. Example: presses at 0 and 2500 ms exit
            // on the second; presses at 0 and 3500 ms show the notice again.
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 3000) {
                UIUtil.GetInstance().showNotificationDialog(context,
                        CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.btn_inOnclick)
                        , new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                exitApp();
                            }
                        });
                lastBackPressTime = now;
            } else {

                exitApp();
            }
        }
    }

    /**
     * If the application-level exit throws, this activity finishes and the process is killed
     * instead.
     */
    private void exitApp() {
        try {
            CrashApplicationLike.getInstance().exitApp();
        } catch (Exception e) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Starts at 0, so the first back press is always outside the 3000 ms window and shows the
     * notice.
     */
    private long lastBackPressTime = 0;

    /**
     * 检查更新
     *
     * @param myact
     * @return
     */
    public static boolean checkUpdate(final Activity myact) {
        // No dialog is shown, and false is returned, while the APK-downloading flag is set or no
        // Update text is stored.
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        boolean falg = sp.getBoolean2("apk_is_downloading_or_not");
        if (falg) {
            return false;
        }
        new GetPackageInfo();//本应用版本
        String update = sp.getString2("Update");
        if (update == null || update.length() <= 0)
            return false;

        // A stored AppVersion above the running version code forces the update; otherwise a
        // CheckVersion above it offers an optional one. Example: version code 40 with AppVersion
        // "42" is forced; AppVersion "" with CheckVersion "41" is optional.
        String appVersion = sp.getString2("AppVersion");
        String checkVersion = sp.getString2("CheckVersion");
        if (appVersion != null && appVersion.trim().length() > 0 && Integer.parseInt(appVersion.trim().toString()) > Util.getVersionCode()) {
            Util.isUpdateAvailable = true;
            Util.forceUpdate = true;
        } else if (checkVersion != null && checkVersion.trim().length() > 0 && Integer.parseInt(checkVersion.trim().toString()) > Util.getVersionCode()) {
            Util.isUpdateAvailable = true;
            Util.forceUpdate = false;
        }
        // This method only ever sets Util.isUpdateAvailable to true. A value set earlier in the process
        // still counts here.
        if (!Util.isUpdateAvailable) return false;
        MobclickAgent.onEvent(myact, "exist_new_version");
        StringBuffer ht = new StringBuffer();
        // Without stored text the resource message is used. "--" splits the text into lines, so
        // "New features--Bug fixes" becomes two lines, each ending in a newline.
        String text = sp.getString2("Text");
        if (text == null || text.length() == 0) {
            text = myact.getString(R.string.mainmenu_updateavailable_text);
        }

        if (text != null && text.length() > 0) {
            String txts[] = text.split("--");
            for (int i = 0; i < txts.length; i++) {
                ht.append(txts[i]);
                ht.append("\n");
            }
        }
        final Activity activity = myact;
        //强制更新
        String s_no = "";
        String s_ok = "";
        // A forced update labels the buttons Exit and Update; an optional one uses Later and
        // Update.
        if (Util.forceUpdate) {
            s_no = myact.getString(R.string.mainmenu_exit_exit);
            s_ok = myact.getString(R.string.mainmenu_exit_update);
        } else {
            s_no = myact.getString(R.string.mainmenu_updateavailable_later);
            s_ok = myact.getString(R.string.mainmenu_updateavailable_update);
        }
        final AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(myact)
                .setTitle(R.string.mainmenu_updateavailable_header)
                .setMessage(ht.toString())
                .setNegativeButton(s_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On a forced update the negative button logs the cancel and finishes the
                        // activity; on an optional one it only dismisses the dialog.
                        if (Util.forceUpdate == true) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("entry_update", "click");
                            Util.logEvent(myact, "entry_update_cancel", "entry_update", map);
                            activity.finish();
                        }
                    }
                })
                .setPositiveButton(s_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When runtime storage permission is missing, only the request is made;
                        // permissionCallback.onGranted starts the update once
                        // onRequestPermissionsResult reports the grant.
                        boolean requested = false;
                        if (PermissionHelper.getInstance().isRuntimePermissionRequired() && !PermissionHelper.getInstance().isPermissionGranted(myact, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionHelper.lacksPermission(myact, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            PermissionHelper.getInstance().requestStoragePermission(myact);
                            requested = true;
                        }
                        if (!requested) {
                            openUpdate(myact);
                        }
                    }
                });
        // The dialog cannot be cancelled, so the user must choose a button. true is returned
        // whenever it is shown.
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    /**
     * Language types other than 1 open the web page stored under app_version_update_url. Type 1
     * schedules a one-off DownloadAPKJobService job tagged downloadApkJob, with a 0 to 1 second
     * window, and logs the click. mustSchedule throws if scheduling fails.
     */
    private static void openUpdate(Context mActivity) {
        //非欧美用户直接跳转网页
        if (LanguageManager.getLanguageType() != 1) {
            SetUIManager.getinstance().JumpPublicHtmlActivity((Activity) mActivity, SharedPreferencesManager.getInstance().getString2("app_version_update_url"), HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
            return;
        }
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(mActivity));
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(DownloadAPKJobService.class)
                        // uniquely identifies the job
                .setTag("downloadApkJob")
                        // one-off job
                .setTrigger(Trigger.executionWindow(0, 1))
                .build());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("entry_update", "click");
        Util.logEvent(mActivity, "event_enter_activity", "entry_update", map);
    }


    private void initIconItems() {
        /*
        * 电商上配置了是否需要加背景色和格式 这里也要判断一下 如果电商开启了 这里也初始化对应的图标
        * */
        if (CountryEcomerceManager.isEcommerceOpen()) {
            // Every branch calls setupEcoIcons, so with ecommerce open the tile set does not
            // depend on the stored format; without ecommerce the default set is used.
            String entryType = SharedPreferencesManager.getInstance().getStringWithDefault("entry_icon_format", ecoNoType);
            if (entryType.equalsIgnoreCase(ecoMiddleType)) {
                setupEcoIcons();
            } else if (entryType.equalsIgnoreCase(ecoLeftBottomType)) {
                setupEcoIcons();
            } else {
                setupEcoIcons();
            }
        } else {
            setupDefaultIcons();
        }
    }

    /**
     * The order fixes tile positions against polygonCoords: 0 top comic, 1 middle emoticon, 2
     * bottom-left ecommerce, 3 bottom-right community. The placeholder emoticon tile has null
     * keys, so it always shows its bundled drawable.
     */
    private void setupEcoIcons() {
        /* 开始设置图标成员值 */
        itemRids = new ItemRIDs[]{
                new ItemRIDs(R.drawable.comic, R.drawable.comic, "entry_icon_moment_url", "entry_icon_moment_url_md5", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(0);
                    }
                }),
                new ItemRIDs(R.drawable.emoticon_middle_mojipop, R.drawable.emoticon_middle_mojipop, null, null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(1);
                    }
                }),
                new ItemRIDs(R.drawable.home_eco_left_below, R.drawable.home_eco_left_below,
                        "entry_icon_ecommerce_url_2", "entry_icon_ecommerce_url_2_md5", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(7);
                    }
                }),
                new ItemRIDs(R.drawable.activity, R.drawable.activity, "entry_icon_activity_url", "entry_icon_activity_url_md5", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(6);
                    }
                })
        };
        // When the app is installed, slot 1 is replaced by an emoticon tile that has remote-icon
        // keys, keeping the array length at four.
        if (SplashActivity.isAppInstalled(this)) {
            itemRids[1] = new ItemRIDs(R.drawable.emoticon_middle, R.drawable.emoticon_middle, "entry_icon_emoticon_url", "entry_icon_emoticon_url_md5", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterByType(1);
                }
            });
        }
    }

    /**
     * Same layout as setupEcoIcons except that slot 2, the bottom-left tile, opens the album
     * instead of the product list.
     */
    private void setupDefaultIcons() {
        /* 不是渐变格式 依然使用原先的icon */
        itemRids = new ItemRIDs[]{
                new ItemRIDs(R.drawable.comic, R.drawable.comic, "entry_icon_moment_url", "entry_icon_moment_url_md5", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(0);
                    }
                }),
                new ItemRIDs(R.drawable.emoticon_middle_mojipop, R.drawable.emoticon_middle_mojipop, null, null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(1);
                    }
                }),
                new ItemRIDs(R.drawable.album, R.drawable.album, "entry_icon_album_url", "entry_icon_album_url_md5", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(2);
                    }
                }),
                new ItemRIDs(R.drawable.activity, R.drawable.activity, "entry_icon_activity_url", "entry_icon_activity_url_md5", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterByType(6);
                    }
                })
        };

        if (SplashActivity.isAppInstalled(this)) {
            itemRids[1] = new ItemRIDs(R.drawable.emoticon_middle, R.drawable.emoticon_middle, "entry_icon_emoticon_url", "entry_icon_emoticon_url_md5", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterByType(1);
                }
            });
        }
    }

    /**
     * Each row holds four x,y vertices in a 480 by 800 design space, in tile order. Slanted edges
     * let neighbours interlock with a 10-unit gap: row 0's bottom runs y 356 to 325 and row 1's
     * top runs 366 to 335, while rows 2 and 3 meet along x 200 to 253 against 210 to 263.
     */
    private final float[][] polygonCoords = new float[][]{
            {10, 10, 10, 356, 470, 325, 470, 10},
            {10, 366, 10, 592, 470, 592, 470, 335},
            {10, 602, 10, 784, 253, 784, 200, 602},
            {210, 602, 263, 784, 470, 784, 470, 602}
    };

    /**
     * Filled by addMenuView in tile order; onStop recycles these bitmaps and refreshMenuViews
     * restores them.
     */
    ArrayList<MenuClipView> menuViews = new ArrayList<>();
    float screenScale = 1;

    /**
     * Rebuilds itemRids if missing, then scales each polygon: x by screen width / 480 and y by
     * usable height / 800. Usable height is the display height minus the status bar and
     * bottomSpace, and minus the navigation bar before KitKat.
     */
    private void layoutMenuIcons() {

        if (itemRids == null || itemRids.length <= 0) {
            initIconItems();
        }

        menuViews.clear();

        // Example: a 1080 px wide screen gives 2.25. A 1920 px display with a 60 px status bar and
        // 300 px bottomSpace gives 1560 / 800 = 1.95, so vertex (470, 325) maps to (1057.5,
        // 633.75).
        screenScale = ScreenConstants.getScreenWidth() / 480f;

        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        int statusBarHeight = ScreenConstants.getStatusBarHeight(this);
        int screenHeight = point.y - statusBarHeight - bottomSpace;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && ScreenConstants.checkDeviceHasNavigationBar(this)) {
            screenHeight -= ScreenConstants.getNavigationBarHeight(this);
        }
        float modelHeight = 800;
        float screenHScale = screenHeight / modelHeight;

        for (int i = 0; i < polygonCoords.length; i++) {
            float[] relativeCoords = polygonCoords[i];

            float[] abs = scalePoints(relativeCoords, screenScale, screenHScale);
            PolyItem polyItem = toPolyItem(abs);

            // The tile's keys are resolved to the stored URL and MD5 values here; tiles with null
            // keys get no remote icon values.
            String url_a = SharedPreferencesManager.getInstance().getString2(
                    itemRids[i].entryUrl);
            String signValue = SharedPreferencesManager.getInstance().getString2(
                    itemRids[i].entryUrlMd5);

            Print.i("EntryActivity", "EntryActivity", "iconUrl:  " + url_a + "  signValue" + signValue);
            // createMenuView returns null when no bitmap can be decoded; such a tile is not added
            // and gets no listener or download.
            MenuClipView menuView = createMenuView(polyItem, itemRids[i].iconRes, url_a, signValue);
            if (menuView != null) {
                menuView.setOnClickListener(itemRids[i].clickListener);
                /* 下面是联网修改图片 */
                loadMenuIcon(url_a, menuView, itemRids[i].iconRes, signValue);
                menuView.iconHolder.url = url_a;
                menuView.iconHolder.signValue = signValue;
            }
        }
    }

    /**
     * 下载eco图片
     */

    public void loadMenuIcon(String url, final MenuClipView menuView, final int iconRes, final String signValue) {
        // Skips a null URL or the literal text null. A download starts only when no bitmap is
        // cached, so a cached image is never fetched again here.
        if (url == null || url.equalsIgnoreCase("null")) {
            return;
        }

        if (!hasCachedImage(url)) {
            downloadMenuImage(url, menuView, signValue, iconRes);
        }
    }

    /**
     * 加载底部图片
     */

    void loadBottomImage(String url, final String sign) {
        // A cached banner is shown only if its MD5 matches; isImageSignValid deletes a mismatching
        // file. Otherwise the image is downloaded into the home-page cache and shown only if it is
        // then cached and passes the check.
        if (bottomImageView == null)
            return;
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("null"))
            return;
        Bitmap bitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, EntryActivity.this).getBitmap(url);
        if (null != bitmap && !isImageSignValid(url, sign)) {
            bitmap = null;
        }
        if (bitmap != null) {
            bottomImageView.setImageBitmap(bitmap);
        } else {
            final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, context);
            new ImageDownloader(url, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, Bitmap bitmap) {
                    if (bitmap != null) {
                        if (hasCachedImage(url) && isImageSignValid(url, sign)) {
                            if (bottomImageView != null) {
                                bottomImageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            }, cacher).startDownload();
        }
    }

    /**
     * 相应item设置图片
     *
     * @param item
     * @param iconRes
     * @param iconUrl
     * @return
     */
    public MenuClipView createMenuView(PolyItem item, int iconRes, String iconUrl, String signValue) {
        // The cached remote icon is used when it passes the MD5 check; otherwise the bundled
        // drawable is decoded. null is returned only when neither yields a bitmap.
        Bitmap bitmap = null;
        if (!(iconUrl == null || iconUrl.equalsIgnoreCase("null"))) {
            bitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, EntryActivity.this).getBitmap(iconUrl);
            if (null != bitmap && !isImageSignValid(iconUrl, signValue))
                bitmap = null;
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), iconRes);
        }
        if (bitmap == null)
            return null;
        MenuClipView menuView = this.addMenuView(item, bitmap);
        return menuView;
    }

    /**
     * A cached bitmap that fails its MD5 check is recycled and the bundled drawable is used, and a
     * null or "null" URL goes straight to the drawable. Unlike createMenuView, this updates an
     * existing view asynchronously.
     */
    public void setMenuBitmap(MenuClipView menuView, String iconUrl, int iconRes, String signValue) {
        Bitmap bitmap;
        bitmap = null;
        if (!(iconUrl == null || iconUrl.equalsIgnoreCase("null"))) {
            Bitmap tempBitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, EntryActivity.this).getBitmap(iconUrl);
            if (null != tempBitmap && !isImageSignValid(iconUrl, signValue))
                tempBitmap.recycle();
            else
                bitmap = tempBitmap;
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), iconRes);
        }
        menuView.setImageAsync(bitmap, 0, 0);
    }

    /**
     * Does nothing when the cache has no bitmap for the URL, so the tile keeps its current image.
     */
    public void setMenuImage(String iconUrl, final MenuClipView menuView) {
        Bitmap bitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, EntryActivity.this).getBitmap(iconUrl);
        if (bitmap != null)
            menuView.setImageAsync(bitmap, 0, 0);

    }

    /**
     * Probes the cache by decoding the bitmap and recycling it right away, so each call costs a
     * full decode; callers that need the image fetch it again.
     */
    public boolean hasCachedImage(String iconUrl) {
        Bitmap bitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, EntryActivity.this).getBitmap(iconUrl);
        if (bitmap != null) {
            bitmap.recycle();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A successful download is shown only when it is cached and passes the MD5 check. A null
     * download falls back to setMenuBitmap, which checks the cache again before using the bundled
     * drawable.
     */
    public void downloadMenuImage(String iconUrl, final MenuClipView menuView, final String signValue, final int iconRes) {
        final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, context);
        new ImageDownloader(iconUrl, new ImageDownloader.OnImageDownloadListener() {
            @Override
            public void bitmapDownloaded(String url, Bitmap bitmap) {
                if (bitmap != null) {
                    if (hasCachedImage(url) && isImageSignValid(url, signValue)) {
                        setMenuImage(url, menuView);
                    }
                } else {
                    setMenuBitmap(menuView, url, iconRes, signValue);

                }
            }
        }, cacher).startDownload();
    }

    /**
     * 如果签名不一致则会失败
     *
     * @param iconUrl
     * @param signValue
     * @return
     */
    public boolean isImageSignValid(String iconUrl, String signValue) {
        // A null or empty sign counts as valid. Otherwise the cached file's MD5 is compared
        // case-insensitively; a mismatch deletes the file so the next hasCachedImage reports
        // false. Any read error leaves the result false.
        if (signValue == null || signValue.length() <= 0)
            return true; // 不需要校验的时候就认为校验有效
        boolean valid = false;
        try {
            ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, context);
            // 计算文件的md5校验值
            String caName = cacher.getCachePath(iconUrl);
            File file2 = new File(caName);
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file2);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
            String getMD5 = CommunityTopicSendMessageActivity.getMD5(Util.readStreamToBytes(inputStream));
            Print.i("EntryActivity", "EntryActivity", "md5:  " + getMD5 + "\n  signValue" + signValue);
            // 不匹配则删除本地缓存的原始文件
            if (signValue.equalsIgnoreCase(getMD5))
                valid = true;
            if (!valid)
                file2.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /* 坐标转换 */

    protected float[] scalePoints(float[] coords, float ratX, float ratY) {
        // Expects an even-length array of x,y pairs. Example: {10, 366} with ratios 2.25 and 1.95
        // becomes {22.5, 713.7}.
        float[] r = new float[coords.length];
        for (int i = 0; i < coords.length; i += 2) {
            float x = coords[i], y = coords[i + 1];
            float nx = x * ratX;
            float ny = y * ratY;
            r[i] = nx;
            r[i + 1] = ny;
        }
        return r;
    }

    /* 添加按钮到view layer上 */
    private MenuClipView addMenuView(PolyItem item, Bitmap bitmap) {
        // The view is placed by left and top margins at the polygon's bounding box and sized to
        // it; setImage gets the vertices relative to that box.
        MenuClipView menuView = new MenuClipView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item.width, item.height);
        params.leftMargin = item.left;
        params.topMargin = item.top;
        homeTopInner.addView(menuView, params);
        menuView.setImage(bitmap, item.points, item.width, item.height);
        menuViews.add(menuView);
        return menuView;
    }

    /* 由多边形顶点计算外接矩形及相对坐标 */

    private static PolyItem toPolyItem(float[] coords) {
        // Finds the bounding box and shifts the vertices to its top-left. Example at scale 1: row
        // {10,602,10,784,253,784,200,602} gives left 10, top 602, width 243, height 182 and points
        // {0,0,0,182,243,182,190,0}.
        PolyItem item = new PolyItem();
        // Both start at Integer.MAX_VALUE so the first vertex always replaces them. Left and top
        // are truncated to int at each step, and width and height are float maxima minus those
        // ints.
        item.top = Integer.MAX_VALUE;
        item.left = Integer.MAX_VALUE;
        float xMax = Integer.MIN_VALUE;
        float yMax = Integer.MIN_VALUE;
        for (int i = 0; i < coords.length; i += 2) {
            float x = coords[i];
            float y = coords[i + 1];
            item.left = (int) Math.min(x, item.left);
            item.top = (int) Math.min(y, item.top);
            xMax = Math.max(x, xMax);
            yMax = Math.max(y, yMax);

        }
        item.width = (int) (xMax - item.left);
        item.height = (int) (yMax - item.top);

        float[] r = new float[coords.length];
        for (int i = 0; i < coords.length; i += 2) {
            float x = coords[i];
            float y = coords[i + 1];
            float nx = x - item.left;
            float ny = y - item.top;
            r[i] = nx;
            r[i + 1] = ny;
        }
        item.points = r;
        return item;
    }

    public void initViews() {
        // Binds every view used by the lifecycle methods; onStart and onStop use these fields
        // without null checks, so this must run in onCreate.
        hasMessageLayout = findViewById(R.id.has_message_layout);
        noMessageView = findViewById(R.id.no_message_image);
        noMessageView.setOnClickListener(this);

        scrollPostText = (ScrollPostText) findViewById(R.id.scroll_post_text);
        noMessageView.setVisibility(View.VISIBLE);
        hasMessageLayout.setVisibility(View.GONE);

        latestTemplateView = (ImageView) findViewById(R.id.entry_latest_template);
        latestTemplateView.setVisibility(View.INVISIBLE);

        //排行榜
        findViewById(R.id.entity_score).setOnClickListener(this);
        //个人中心
        findViewById(R.id.entry_album_set).setOnClickListener(this);
        findViewById(R.id.entry_album_set_icon).setOnClickListener(this);

        newsView = (NewsView) findViewById(R.id.entry_image_view);
        newsView.initViews(this);

        redFeedbackTip = findViewById(R.id.red_feedback);
        redFeedbackTip.setVisibility(View.INVISIBLE);
        redScoreTip = findViewById(R.id.red_score);
        redScoreTip.setVisibility(View.INVISIBLE);
        redNewVersionTip = findViewById(R.id.red_new_version_tip);
        redNewVersionTip.setVisibility(View.INVISIBLE);
        homeTopLayout = (RelativeLayout) findViewById(R.id.home_top);
        homeTopLayout.setGravity(Gravity.CENTER);

        messageShakeView = (TextView) findViewById(R.id.entry_message_shake_view);
        messageCenterView = findViewById(R.id.message_center_l);
        messageCenterView.setOnClickListener(this);
        messageShakeView.setVisibility(View.INVISIBLE);
        messageCenterView.setVisibility(View.INVISIBLE);
        homeTopInner = (RelativeLayout) homeTopLayout.findViewById(R.id.home_top_inner);

        // initBottomView sets bottomSpace, which layoutMenuIcons subtracts from the usable height,
        // so the two calls must stay in this order.
        initBottomView();
        layoutMenuIcons();
    }

    /**
     * The banner height is 130 scaled by ActivitySpaceUtils, and the side margins scale 10 units
     * of a 480-wide design: a 1080 px screen gives (int) 22.5 = 22 px. Without the banner view,
     * 47dp is kept free instead.
     */
    void initBottomView() {
        homeBottomView = (HomeBottomView) findViewById(R.id.home_bottom4game);
        if (homeBottomView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeBottomView.getLayoutParams();
            int oldHeight = params.height;
            params.height = ActivitySpaceUtils.getImageWidthTrue(130);
            bottomSpace = params.height + dpToPx(8);
            int margin = (int) (ScreenConstants.getScreenWidth() / 480f * 10);
            params.setMargins(margin, 0, margin, 0);
            homeBottomView.setLayoutParams(params);
            homeBottomView.setClickListerner(new HomeBottomView.ClickListerner() {
                @Override
                public void onClick() {
                    onBottomClicked();
                }
            });
            bottomImageView = (ImageView) homeBottomView.findViewById(R.id.img_bottom);

            bottomUrlShort = SharedPreferencesManager.getInstance().getString2("entry_icon_bottom_url_short");

            bottomUrlShortMd5 = SharedPreferencesManager.getInstance().getString2("entry_icon_bottom_url_short_md5");
            loadBottomImage(bottomUrlShort, bottomUrlShortMd5);
        } else {
            bottomSpace = dpToPx(47);
        }
        refreshBottomView();

    }

    /**
     * Truncates rather than rounds. Example: at density 2.75, 8dp is 22 px and 47dp is 129.25,
     * which becomes 129 px.
     */
    private int dpToPx(int dp) {
        float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) pxValue;
    }

    /**
     * The bottom banner, the avatar and the album-set button all open the personal space through
     * enterByType(4), so they share the debounce.
     */
    void onBottomClicked() {
        enterByType(4);
    }

    void refreshBottomView() {
        if (homeBottomView == null) {
            return;
        }
    }

    /**
     * The ticker stops after the superclass teardown; scrollPostText is bound in initViews, so
     * this assumes onCreate finished.
     */
    @Override
    public void onDestroy() {
        Print.i(TAG, "", "EntryActivity......onDestroy..............");
        super.onDestroy();

        //停止走马灯
        scrollPostText.stopScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The color picker is posted to messageShakeView so it runs after layout. A new one is
        // created only when none exists or the previous one is closed, at 5/6 of the screen
        // height.
        if (Util.showColorSelect) {
            messageShakeView.post(new Runnable() {
                @Override
                public void run() {
                    if (null == colorSelectPop || !colorSelectPop.isShowing()) {
                        colorSelectPop = new ColorSelectPop(context,
                                ScreenConstants.getScreenWidth(),
                                ScreenConstants.getScreenHeight() * 5 / 6);
                        colorSelectPop.show(findViewById(R.id.entry_image_view));
                    }
                }
            });
        }
        // These refreshes also run in onStart, so on a normal start both run twice.
        refreshLikeView();
        refreshUserHead();
    }

    public static void runNoticeShakeAnim(final View v) {
    }

    @Override
    protected void onRestart() {
        Print.i(TAG, "", "EntryActivity......onRestart..............");
        super.onRestart();
        // Picks up the tile and banner URL values stored while the activity was stopped. onStart
        // runs refreshMenuViews again right after this.
        refreshMenuViews();
        bottomUrlShort = SharedPreferencesManager.getInstance().getString2("entry_icon_bottom_url_short");
        bottomUrlShortMd5 = SharedPreferencesManager.getInstance().getString2("entry_icon_bottom_url_short_md5");
        loadBottomImage(bottomUrlShort, bottomUrlShortMd5);
    }

    /**
     * Walks menuViews alongside itemRids by index and stops if there are more views than items. A
     * tile with a null key loses its holder and shows its bundled drawable; the others get the key
     * as the holder's url, show the cached or bundled bitmap, then download if nothing is cached.
     */
    private void refreshMenuViews() {
        if (menuViews == null || menuViews.size() == 0) {
            return;
        }
        int i = -1;
        for (MenuClipView menuView : menuViews) {
            i++;
            if (itemRids.length <= i) {
                break;
            }
            if (itemRids[i].entryUrl == null) {
                menuView.iconHolder = null;
            } else {
                menuView.iconHolder.url = itemRids[i].entryUrl;
            }
            if (menuView.iconHolder == null) {
                setMenuBitmap(menuView, null, itemRids[i].iconRes, null);
            } else {
                String url_a = SharedPreferencesManager.getInstance().getString2(itemRids[i].entryUrl);
                String signValue = SharedPreferencesManager.getInstance().getString2(itemRids[i].entryUrlMd5);

                setMenuBitmap(menuView, url_a, itemRids[i].iconRes, signValue);

                loadMenuIcon(url_a, menuView, itemRids[i].iconRes, signValue);
            }
        }
    }

    @Override
    protected void onStop() {
        Print.i(TAG, "", "EntryActivity......onStop..............");
        // Each tile bitmap is recycled before the activity stops; refreshMenuViews decodes them
        // again in onRestart and onStart.
        for (MenuClipView menuView : menuViews) {
            menuView.recycleBitmap();
        }
        super.onStop();
        scrollPostText.noAllowScroll();
    }

    @Override
    public void onClick(View v) {
        // Both message views open notifications after login (8), both profile views open the
        // personal space, and the score button opens rating (5).
        switch (v.getId()) {
            case R.id.no_message_image:
            case R.id.message_center_l:
                enterByType(8);
                break;
            case R.id.entry_album_set_icon:
            case R.id.entry_album_set:
                onBottomClicked();
                break;
            case R.id.entity_score:
                enterByType(5);
                break;
        }
    }

    /**
     * Request code 10003 with a pending album request takes the flag and opens the album on grant,
     * or the permission explanation screen on denial. Every other result goes to
     * permissionCallback, whose grant starts the update chosen in the checkUpdate dialog.
     */
    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10003 && pendingAlbumPermission) {
            if (pendingAlbumPermission) {
                pendingAlbumPermission = false;
            }
            PermissionHelper.getInstance().handleResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    openAlbum();
                }

                @Override
                public void onDenied() {
                    Intent intent = new Intent(EntryActivity.this, StoragePermissionActivity.class);
                    intent.putExtra("jump_type", 2);
                    startActivity(intent);
                }
            });
        } else {
            PermissionHelper.getInstance().handleResult(requestCode, grantResults, permissionCallback);
        }
    }

    /**
     * Handles storage results from the update dialog's request: a grant calls openUpdate, and a
     * denial does nothing, so no update starts.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            EntryActivity.openUpdate(EntryActivity.this);
        }

        @Override
        public void onDenied() {

        }
    };

    /**
     * Opens the album with the same intent and extra as case 2 of enterByType, after the deferred
     * permission grant.
     */
    private void openAlbum() {
        Intent intent = new Intent(getApplicationContext(), AlbumActivityVertical.class);
        intent.putExtra("come_from_type", "come_from_entry");
        startActivity(intent);
    }
}
