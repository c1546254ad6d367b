/*
 * Shows one comic resource, received as JSON in the PARAM_JSON extra, with its rating, tags,
 * author follow state, recommended products and a paged list of comments (feelings). Users can
 * praise, copy, delete or report comments and add new ones as text or uploaded pictures. onCreate
 * parses the resource, then sets up views, data and listeners in that order, and onStart runs
 * refreshResource, which chains a resource reload, the rating and the tags. Header updates go
 * through the adapter's header holder and are skipped while it is null. sortByNew decides the
 * order of every load, and isClicking is a shared 500 ms debounce that clickState clears.
 */
package com.raltanor.headportrait.comicinfo.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.customviews.KeyEmotionLayout;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.comicinfo.FeelingUtil;
import com.raltanor.headportrait.comicinfo.RateUtil;
import com.raltanor.headportrait.comicinfo.TagUtil;
import com.raltanor.headportrait.comicinfo.adapters.ComicInfoComitListAdapter;
import com.raltanor.headportrait.comicinfo.beans.remotes.Feeling;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetAllTags;
import com.raltanor.headportrait.comicinfo.beans.remotes.TagItem;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.comicinfo.customviews.ComicInfoScoreDialog;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.customview.CommunitySendMessageView;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityMaterialDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.following.CancelFollow;
import com.raltanor.headportrait.community.jacksonbean.following.Followingbean;
import com.raltanor.headportrait.community.jacksonbean.following.RelationType;
import com.raltanor.headportrait.community.jacksonbean.following.UserRelationBean;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.GetMartProductRespBean;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductItem;
import com.raltanor.headportrait.ecommerce.im.request.UserInfoRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.Profiles;
import com.raltanor.headportrait.ecommerce.im.request.bean.UserInfoBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetRecommendListCallback;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.emoticon.util.GifBean;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.NumberUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnLoginCallBack so that a login started from the send bar ends in loginSuccess, which
 * refreshes only the rating.
 */
public class ComicInfoActivity extends BaseActivity implements CommunitySendMessageView.OnLoginCallBack {
    /**
     * 是否 最新
     */
    public boolean sortByNew;
    /**
     * Created in initData.
     */
    protected ComicShareHelper shareHelper;

    /**
     * 关注类型
     */
    public int relationType;
    /**
     * These three fields hold the last RateUtil result. ratingAverage is on a 0 to 100 scale that
     * updateRateView converts to stars. A userRating of -1 is treated everywhere as not yet rated
     * by this user.
     */
    public int ratingCount;
    /**
     * 平均星级
     */
    public float ratingAverage;
    /**
     * 用户评价星级
     */
    public int userRating;
    /**
     * Set only when ecommerce is open and the mart reply carries a product list; the same list is
     * handed to the adapter.
     */
    public List<ProductItem> recommendedProducts;
    /**
     * 标题的总布局
     */
    private RelativeLayout headTitleLayout;
    /**
     * 作品信息
     */
    private RelativeLayout infoLayout;
    /**
     * 主页面漫画
     */
    private ImageView comicImageView;
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 头部 提示文字
     */
    private TextView topicText;
    /**
     * 分享
     */
    private TextView shareButton;
    /**
     * 评论标题
     */
    private RelativeLayout commentTitleLayout;
    /**
     * 热门布局
     */
    private ViewGroup hotButton;
    /**
     * 最新布局
     */
    private ViewGroup newButton;
    /**
     * 主页列表
     */
    private XListViewWithImage commentListView;
    /**
     * 作品tag
     */
    private List<TagItem> tagItems;
    /**
     * Makes only the first onStart delay refreshResource by 500 ms; every later start refreshes at
     * once.
     */
    private boolean isFirstStart = true;
    /**
     * Created in initData and used by initListeners and nearly every callback, so initData must
     * run before initListeners.
     */
    private ComicInfoComitListAdapter commentAdapter;
    /**
     * 作者信息
     */
    private Feeling authorFeeling;
    /**
     * 广告信息
     */
    private Feeling adFeeling;

    /**
     * onCreate finishes the activity when this is null, so the rest of the code reads it without
     * checks. refreshResource may swap in a newer copy with the same Name.
     */
    private ResourceLst resourceInfo;

    /**
     * Text and picture input bar; its visibility and the main layout's bottom margin are toggled
     * together in onScroll.
     */
    private CommunitySendMessageView sendMessageView;
    private View emptyFeelingView;
    /**
     * 是否正在上传
     **/
    private boolean isUploading;
    /**
     * Set while a comment is being posted so that a second send is dropped. Every completion,
     * failure and early-exit path after it is set clears it again.
     */
    private boolean isSending;
    /**
     * Read once in initData and used in onScroll as the scroll distance at which the title bar
     * starts and finishes fading in.
     */
    private int screenWidth;
    private int statusBarHeight;
    /**
     * Filled by loadRewardedVideo and paused or resumed together with the activity.
     */
    private RewardedVideoAd rewardedVideoAd;
    private VunglePub vunglePub;

    /**
     * Emotion and keyboard panel. When it is null, isKeyboardShown falls back to measuring the
     * send bar instead.
     */
    private KeyEmotionLayout keyEmotionLayout;

    /**
     * 防止二次点击
     */
    public boolean isClicking = false;
    /**
     * Author profile from loadUserProfile; applyUserProfile copies it into resourceInfo.ArtInfo.
     */
    private Profiles userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_info_view_layout);
        try {
            // A missing or malformed extra only prints the stack trace and leaves resourceInfo
            // null, which ends the activity just below.
            resourceInfo = Util.parseObject(getIntent().getStringExtra("PARAM_JSON"), ResourceLst.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resourceInfo == null) {
            finish();
            return;
        }

        // The order matters: initData creates commentAdapter, which initListeners then attaches
        // its listeners to.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The follow relation is fetched again each time the activity comes back to the
        // foreground, but only for logged-in users.
        if (UserInfoManager.isLogin())
            loadUserRelation();
    }

    private void initViews() {
        infoLayout = (RelativeLayout) findViewById(R.id.comic_info_information_layout);
        infoLayout.setVisibility(View.VISIBLE);
        comicImageView = (ImageView) findViewById(R.id.comic_info_comic_iv);
        headTitleLayout = (RelativeLayout) findViewById(R.id.comic_info_head_title);
        backButton = (ImageView) findViewById(R.id.comic_info_goback);
        topicText = (TextView) findViewById(R.id.comic_info_topic_texts);
        shareButton = (TextView) findViewById(R.id.comic_info_share_iv);
        commentTitleLayout = (RelativeLayout) findViewById(R.id.comic_info_comit_title_layout);
        hotButton = (ViewGroup) findViewById(R.id.comic_info_comit_title_hot_btn);
        newButton = (ViewGroup) findViewById(R.id.comic_info_comit_title_new_btn);
        commentListView = (XListViewWithImage) findViewById(R.id.comic_info_comit_listview);
        emptyFeelingView = findViewById(R.id.feeling_empty_con);
        sendMessageView = (CommunitySendMessageView) findViewById(R.id.comic_add_feeling_textbar);
        keyEmotionLayout = (KeyEmotionLayout) findViewById(R.id.keyemotionlayout);
        // The send bar gets the emotion layout so that it can open and close that panel itself.
        sendMessageView.setKeyEmotionLayout(keyEmotionLayout);
    }

    private void initData() {
        // The preview bitmap comes from the shared activity group's current head view and is left
        // unset when no group exists.
        if (MyActivityGroup.instance != null)
            comicImageView.setImageBitmap(MyActivityGroup.instance.getCurrentHeadView().bgFrame);
        /* 用作品信息构建作者的评论 */
        authorFeeling = new Feeling();
        // The author's own text is turned into a feeling. isAuthor and onAvatarClick recognise it
        // by identity, so this object must be kept and updated in place, which refreshResource
        // does.
        authorFeeling.NickName = resourceInfo.ArtInfo.NickName;
        authorFeeling.PraiseCount = resourceInfo.AuthorFeelingPraiseCount;
        authorFeeling.UserUID = resourceInfo.ArtInfo.AppUserID;
        authorFeeling.CreateTime = FeelingUtil.formatTimestamp(resourceInfo.AuthorFeelingTime);
        // The resource uses 1 for praised; any other value counts as not praised.
        authorFeeling.HasPraised = resourceInfo.AuthorFeelingHasPraised == 1;
        authorFeeling.UserICO = DataManager.Inst(context).realDataPath(resourceInfo.ArtInfo.ArtIco);
        authorFeeling.Content = resourceInfo.AuthorFeeling;
        authorFeeling.FeelingUID = resourceInfo.AuthorFeelingUID;
        // A missing praise count becomes zero, so the adapter always reads a BigDecimal from this
        // object.
        if (authorFeeling.PraiseCount == null) {
            authorFeeling.PraiseCount = new BigDecimal(0);
        }

        shareHelper = new ComicShareHelper();
        sortByNew = false;
        screenWidth = ScreenConstants.getScreenWidth();
        statusBarHeight = ScreenConstants.getStatusBarHeight(context);

        commentAdapter = new ComicInfoComitListAdapter(context, resourceInfo);
        commentListView.setAdapter(commentAdapter);
        commentListView.setPullLoadEnable(true);
        commentListView.setPullRefreshEnable(true);
        commentListView.setNeedShowMore(false);
        commentListView.setmOpenNewPullLoading(true);
        // The author profile and, when logged in, the follow relation are requested before the
        // first page of comments.
        loadUserProfile();
        if (UserInfoManager.isLogin())
            loadUserRelation();
        sendMessageView.setActivity(this, commentListView);
        sendMessageView.setmOnLoginCallBack(this);
        // The first page loads without the overlay and without scrolling. adFeeling is still null
        // here because only refreshResource builds it, so this page has no ad row.
        loadFeelings(false, false);
        // Recommended products are requested only when ecommerce is open, keyed by the comic name
        // and the current country code.
        if (CountryEcomerceManager.isEcommerceOpen()) {
            String currentCode = CountryEcomerceManager.getCountryCode();
            RemoteDataManager.getInstance().getMartProducts(context, resourceInfo.Name, currentCode, new OnGetRecommendListCallback() {
                @Override
                public void onRecommendListLoaded(GetMartProductRespBean getMartProductRespBean) {
                    // A null reply or a null product list leaves any earlier products in place.
                    if (getMartProductRespBean == null || getMartProductRespBean.Products == null)
                        return;
                    recommendedProducts = getMartProductRespBean.Products;
                    commentAdapter.setGoods(recommendedProducts);
                }
            });
        }
    }

    private void initListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_Back);
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 防止二次点击
                if (isClicking) return;
                // isClicking blocks repeat taps on this and the other guarded controls until
                // clickState clears it 500 ms later.
                isClicking = true;

                clickState(v);

                FBEvent.logFBEvent(FBEventTypes.Caricature_Info_Share_Click, resourceInfo.Name);
                MCEventManager.inst.EventLog(EventTypes.Comic_Info_Page_Share_Click, resourceInfo.Name);
                // The comic is saved for sharing only when the activity group exists; the two
                // event logs above run either way.
                if (MyActivityGroup.instance != null)
                    MyActivityGroup.instance.saveComicDefault(true, false, MyActivityGroup.instance, false);

            }
        });

        // 分类选中
        hotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_Hot);
                // sortByNew is set first so that selectSortTab highlights the right tab, then
                // reloads with the overlay and scrolls to list position 2.
                sortByNew = false;
                selectSortTab(true, true);
            }
        });
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_News);
                sortByNew = true;
                selectSortTab(true, true);
            }
        });

        // Data Providers
        commentAdapter.setDataListener(new ComicInfoComitListAdapter.DataListener() {

            @Override
            public boolean isAuthor(Feeling feeling) {
                // Compared by identity, so only the author object built in initData gets author
                // treatment, even if another feeling has equal fields.
                return feeling == authorFeeling;
            }

            @Override
            public void onPraiseClick(final Feeling feeling) {
                // An already-praised feeling returns before the debounce is taken, so the tap does
                // not block other controls.
                if (feeling.HasPraised) return;

                if (isClicking) return;
                isClicking = true;

                // The debounce reset is posted on the header's back button, so the header holder
                // must exist when a praise is tapped.
                clickState(getHeadViewHolder().backButton);
                // The praise request runs only from the success callback given to visitorOperate
                // for the praise format.
                VisitorAccountManager.getInstance().visitorOperate(ComicInfoActivity.this,
                        VisitorAccountManager.ShowLoginFormat.ComicFeelParise,
                        new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                UIUtil.GetInstance().showLoading(context, null);
                                FeelingUtil.praiseFeeling(context, resourceInfo.Name, feeling, new FeelingUtil.OnCallback() {
                                    @Override
                                    public void onPraised(Feeling feeling) {
                                        UIUtil.GetInstance().hideLoading();
                                        // Only a redraw follows a praise; the list is not
                                        // reloaded.
                                        commentAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(ServerErrorTypes type) {
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(type);
                                    }
                                });
                            }
                        });
            }

            @Override
            public boolean isBlocked(Feeling feeling) {
                // The ad row is recognised by identity, in the same way as the author row.
                return feeling == adFeeling;
            }

            @Override
            public void onContentClick() {
                // Only an ad with a link opens a page; a content tap on anything else does
                // nothing.
                if (resourceInfo != null && resourceInfo.AdvDetail != null && resourceInfo.AdvDetail.LinkUrl != null) {
                    MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Feeling_Ad);
                    HtmlUtils.openHtmlActivity(context, resourceInfo.AdvDetail.LinkUrl);
                }
            }

        });

        // Callbacks
        commentAdapter.setClickListener(new ComicInfoComitListAdapter.ComicInfoComitClickListener() {
            @Override
            public void onAvatarClick(View view, Feeling feeling) {

                if (isClicking) return;
                isClicking = true;

                clickState(view);

                FBEvent.logFBEvent(FBEventTypes.Personal_profile_Source, "Caricature_Details");
                Intent intentUser = new Intent(context, CommunitySpecificUserActivity.class);
                // The author row sends only USER_ID, parsed from ArtInfo.AppUserID, which must be
                // a decimal string. Other rows send both the string UID and the numeric id.
                if (feeling == authorFeeling) {
                    intentUser.putExtra("USER_ID", Integer.parseInt(feeling.UserUID));
                } else {
                    intentUser.putExtra("USER_UID", feeling.UserUID);
                    intentUser.putExtra("USER_ID", feeling.UserId);
                }
                context.startActivity(intentUser);
            }

            // 长按内容
            @Override
            public void onMoreClick(View view, final Feeling feeling) {
                MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Feeling_Long_Click);
                final int top = view.getTop();
                final int bottom = view.getBottom();
                final int first = commentListView.getFirstVisiblePosition();
                final int index = commentAdapter.getFeelings().indexOf(feeling) + 1;

                boolean itemIsText = view instanceof TextView;
                // A row is the user's own only when logged in and its UserUID equals the user's
                // string id, so logged-out users never get the delete option.
                final boolean own = UserInfoManager.isLogin() && feeling.UserUID.equals(UserInfoManager.instance().getUserStringId());
                // Text rows get Copy as the first button and the delete or complain action as the
                // second. Any other view gets that action as its only button.
                if (itemIsText) {
                    List<String> li = new ArrayList<>();
                    if (own) {
                        li.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                        li.add(getResources().getText(R.string.community_content_complaint_delete).toString());
                    } else {
                        li.add(getResources().getText(R.string.momieworld_activity_copytext).toString());
                        li.add(getResources().getText(R.string.community_comment_complain).toString());
                    }

                    // The copy text is converted with UnicodeToUtf and trimmed once, when the menu
                    // opens, not when Copy is pressed.
                    final String copyText = UnicodeUtil.UnicodeToUtf(feeling.Content).trim();
                    final CommunityMaterialDialog md = new CommunityMaterialDialog(ComicInfoActivity.this, R.style.CommunityMDialog, li, new CommunityMaterialDialog.CommunityMClickListener() {
                        @Override
                        public void oneClick() {
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(copyText);
                            new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_textcopied_notice), 1750);
                        }

                        @Override
                        public void twoClick() {
                            // Own rows are deleted and the list reloads. Other rows are reported,
                            // and success only shows a toast.
                            if (own) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FeelingUtil.deleteFeeling(context, resourceInfo.Name, feeling.FeelingUID, new FeelingUtil.OnCallback() {

                                            @Override
                                            public void onError(ServerErrorTypes type) {
                                                UIUtil.ShowNetworkError(type);
                                            }

                                            @Override
                                            public void onDone() {
                                                new SystemBlackToast(context, getString(R.string.deleted_success), 2000);
                                                // The reload keeps the current sort and shows the
                                                // overlay but does not scroll.
                                                selectSortTab(true, false);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The complaint is sent with the author's UID and the
                                        // feeling UID, not with the comic name.
                                        FeelingUtil.complainResource(context, feeling.UserUID, feeling.FeelingUID, new FeelingUtil.OnCallback() {

                                            @Override
                                            public void onError(ServerErrorTypes type) {
                                                UIUtil.ShowNetworkError(type);
                                            }

                                            @Override
                                            public void onDone() {
                                                new SystemBlackToast(context, getString(R.string.community_complaint_success), 2000);
                                            }

                                        });
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void threeClick() {

                        }
                    });
                    md.show();
                    // Tapping outside the menu closes it without any action.
                    md.setCanceledOnTouchOutside(true);
                } else {
                    List<String> li = new ArrayList<>();
                    if (own)
                        li.add(getResources().getText(R.string.community_content_complaint_delete).toString());
                    else
                        li.add(getResources().getText(R.string.community_comment_complain).toString());

                    // Same delete or complain behaviour as the text menu, but on the first button,
                    // because there is no Copy entry here.
                    final CommunityMaterialDialog md = new CommunityMaterialDialog(ComicInfoActivity.this, R.style.CommunityMDialog, li, new CommunityMaterialDialog.CommunityMClickListener() {
                        @Override
                        public void oneClick() {
                            if (own) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FeelingUtil.deleteFeeling(context, resourceInfo.Name, feeling.FeelingUID, new FeelingUtil.OnCallback() {

                                            @Override
                                            public void onError(ServerErrorTypes type) {
                                                UIUtil.ShowNetworkError(type);
                                            }

                                            @Override
                                            public void onDone() {
                                                new SystemBlackToast(context, getString(R.string.deleted_success), 2000);
                                                selectSortTab(true, false);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FeelingUtil.complainResource(context, feeling.UserUID, feeling.FeelingUID, new FeelingUtil.OnCallback() {

                                            @Override
                                            public void onError(ServerErrorTypes type) {
                                                UIUtil.ShowNetworkError(type);
                                            }

                                            @Override
                                            public void onDone() {
                                                new SystemBlackToast(context, getString(R.string.community_complaint_success), 2000);
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void twoClick() {

                        }

                        @Override
                        public void threeClick() {

                        }
                    });
                    md.show();
                    md.setCanceledOnTouchOutside(true);
                }
            }
        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child laid out yet there is nothing to measure, so the bars are left as
                // they are.
                if (commentListView.getChildAt(0) == null) {
                    return;
                }

                // The main container gets a 48 dp bottom margin only while the send bar is
                // visible, so the list is not hidden under it.
                View main = findViewById(R.id.comic_info_main);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main.getLayoutParams();
                // This is the header region: the header holder is the first child or the list is
                // at the top. The floating comment tabs are hidden and made unclickable here,
                // because the header has its own tabs.
                if ((commentListView.getChildAt(0).getTag() instanceof ComicInfoComitListAdapter.ViewHolderHead) || firstVisibleItem == 0) {
                    commentTitleLayout.setBackgroundResource(R.color.mdtitle_layout_bg);
                    commentTitleLayout.setAlpha(0);
                    hotButton.setClickable(false);
                    newButton.setClickable(false);
                    params.bottomMargin = 0;
                    main.setLayoutParams(params);
                    sendMessageView.setVisibility(View.INVISIBLE);

                    // location stays {0, 0} unless the first child is the header holder. So for
                    // any other tagged first child, the on-screen test below passes.
                    int[] location = new int[2];
                    if(commentListView.getChildAt(0).getTag() instanceof ComicInfoComitListAdapter.ViewHolderHead){
                        ComicInfoComitListAdapter.ViewHolderHead holder = (ComicInfoComitListAdapter.ViewHolderHead)commentListView.getChildAt(0).getTag();
                        holder.hotButton.getLocationOnScreen(location);
                    }

                    // While the header's hot tab is on screen, the title bar is opaque, the send
                    // bar is shown and its text field takes focus.
                    if(commentListView.getChildAt(0).getTag() != null && location[1] < ScreenConstants.getScreenHeight()) {
                        setTitleBarColor();
                        headTitleLayout.setAlpha(1);
                        topicText.setText(getResources().getString(R.string.community_detail));
                        backButton.setImageResource(R.drawable.home_return_selector);
                        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saveshare_selector, 0, 0, 0);
                        params.bottomMargin = Util.dip2px(context, 48);
                        main.setLayoutParams(params);
                        sendMessageView.setVisibility(View.VISIBLE);
                        sendMessageView.et_edittext.requestFocus();
                    }else if (commentListView.getChildAt(0).getTag() != null && (-commentListView.getChildAt(0).getTop() + headTitleLayout.getHeight()) < screenWidth
                            && (-commentListView.getChildAt(0).getTop() + headTitleLayout.getHeight()) > screenWidth / 2) {
                        // Between half and a full screen width of scroll, the alpha rises
                        // linearly. For example, width 1080, title 150 and child top -600 give
                        // (600 + 150 - 540) / 540, about 0.39.
                        float alpha = 1 * 1.0f * (((-commentListView.getChildAt(0).getTop() + headTitleLayout.getHeight() - screenWidth / 2) * 1.0f) / (screenWidth / 2));
                        setTitleBarColor();
                        headTitleLayout.setAlpha(alpha * 1.0f);
                        topicText.setText(getResources().getString(R.string.community_detail));
                        backButton.setImageResource(R.drawable.home_return_selector);
                        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saveshare_selector, 0, 0, 0);
                    } else if (commentListView.getChildAt(0).getTag() != null && (-commentListView.getChildAt(0).getTop() + headTitleLayout.getHeight()) > screenWidth) {
                        setTitleBarColor();
                        headTitleLayout.setAlpha(1);
                        topicText.setText(getResources().getString(R.string.community_detail));
                        backButton.setImageResource(R.drawable.home_return_selector);
                        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saveshare_selector, 0, 0, 0);
                    } else {
                        // Near the top, the title bar is transparent with the shop icon set and no
                        // text.
                        headTitleLayout.setAlpha(1);
                        headTitleLayout.setBackgroundColor(getResources().getColor(R.color.none));
                        topicText.setText(null);
                        backButton.setImageResource(R.drawable.shop_back_selector);
                        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_share_selector, 0, 0, 0);
                    }

                    // 处理标题
                    if (-commentListView.getChildAt(0).getTop() + commentTitleLayout.getHeight() > screenWidth
                            && commentListView.getChildAt(0).getBottom() > 0
                            && commentListView.getChildAt(0).getBottom() < commentTitleLayout.getHeight()) {

                        // The comment tab bar fades in as the first child's bottom slides under
                        // it. For example, height 120 and bottom 30 give (120 - 30) / 120 = 0.75.
                        float alpha = (-commentListView.getChildAt(0).getBottom() + commentTitleLayout.getHeight()) * 1.0f/ commentTitleLayout.getHeight() * 1.0f * 1.0f;
                        commentTitleLayout.setBackgroundResource(R.color.mdtitle_layout_bg);
                        commentTitleLayout.setAlpha(alpha * 1.0f);

                    }
                } else {
                    // Scrolled past the header: the floating tabs are opaque and clickable, the
                    // send bar is shown and the title bar is opaque.
                    commentTitleLayout.setBackgroundResource(R.color.mdtitle_layout_bg);
                    commentTitleLayout.setAlpha(1);
                    hotButton.setClickable(true);
                    newButton.setClickable(true);
                    params.bottomMargin = Util.dip2px(context, 48);
                    main.setLayoutParams(params);
                    sendMessageView.setVisibility(View.VISIBLE);
                    setTitleBarColor();
                    headTitleLayout.setAlpha(1);
                    topicText.setText(getResources().getString(R.string.community_detail));
                    backButton.setImageResource(R.drawable.home_return_selector);
                    shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saveshare_selector, 0, 0, 0);
                }


            }
        });
        commentListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page with the overlay but keeps the scroll
                // position.
                loadFeelings(true, false);
            }

            @Override
            public void onLoadMore() {
                // The last loaded feeling's FeelingUID and Language serve as the cursor for the
                // next page in the current sort.
                if (commentAdapter.getFeelings() != null) {
                    List<Feeling> feelings = commentAdapter.getFeelings();
                    if (feelings.isEmpty()) {
                        // With nothing loaded there is no cursor, so the footer just stops after
                        // one second.
                        commentListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commentListView.stopLoadMore();
                            }
                        }, 1000);
                    } else {
                        Feeling lastFeeling = feelings.get(feelings.size() - 1);
                        UIUtil.GetInstance().showLoading(context, null);
                        FeelingUtil.fetchFeelings(context, resourceInfo.Name, lastFeeling.FeelingUID, lastFeeling.Language, sortByNew, true, new FeelingUtil.OnCallback() {
                            @Override
                            public void onFeelingsLoaded(List<Feeling> newFeelings) {
                                UIUtil.GetInstance().hideLoading();
                                commentAdapter.addFeelings(newFeelings);
                                commentListView.stopLoadMore();
                            }

                            @Override
                            public void onError(ServerErrorTypes type) {
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(type);
                                commentListView.stopLoadMore();
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoadMoreNew() {
                // Same paging as onLoadMore, but without the overlay, and an error only stops the
                // footer.
                if (commentAdapter.getFeelings() != null) {
                    List<Feeling> feelings = commentAdapter.getFeelings();
                    if (feelings.isEmpty()) {
                        commentListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commentListView.stopLoadMore();
                            }
                        }, 1000);
                    } else {
                        Feeling lastFeeling = feelings.get(feelings.size() - 1);
                        FeelingUtil.fetchFeelings(context, resourceInfo.Name, lastFeeling.FeelingUID, lastFeeling.Language, sortByNew, true, new FeelingUtil.OnCallback() {
                            @Override
                            public void onFeelingsLoaded(List<Feeling> newFeelings) {
                                commentAdapter.addFeelings(newFeelings);
                                commentListView.stopLoadMore();
                            }

                            @Override
                            public void onError(ServerErrorTypes type) {
                                commentListView.stopLoadMore();
                            }
                        });
                    }
                }
            }
        });

        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes an open emotion or keyboard panel. Returning false lets
                // the touch go on to the list.
                if (isKeyboardShown()) {
                    keyEmotionLayout.hidePanel();
                }
                return false;
            }
        });

        findViewById(R.id.add_feeling_et_outside).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same panel closing for the area outside the input field.
                if (isKeyboardShown()) {
                    keyEmotionLayout.hidePanel();
                }
                return false;
            }
        });

        sendMessageView.setOnItemClickListener(new CommunitySendMessageView.CommunityTextTipsClickListener() {
            @Override
            public void onClickSend(String text) {
                // The network is checked before any login prompt appears.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
                // The text is posted only from the visitorOperate success callback for the
                // send-message format.
                VisitorAccountManager.getInstance().visitorOperate(ComicInfoActivity.this, VisitorAccountManager.ShowLoginFormat.SendTopicMessage,
                        new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                sendMessage(SEND_MESSAGE_TYPE_TEXT, null);
                            }
                        });

            }

            @Override
            public void onClickPic(final GifBean gifBean) {
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }

                // Picture sends read the stored login flag directly and open quick login instead,
                // unlike the visitor prompt used for text.
                if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
                    sendMessage(SEND_MESSAGE_TYPE_IMG, gifBean);
                } else {
                    openQuickLogin();
                }

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onClickEditText() {

            }

            @Override
            public void outOfTextLength() {
                UIUtil.GetInstance().showNotificationDialog(ComicInfoActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_outof_text_length), null);
            }
        });
    }

    /**
     * Highlights the hot or new tab in both the floating bar and the list header from sortByNew.
     * animation decides whether feelings are reloaded with the overlay, and refresh whether the
     * list then scrolls to position 2. Without a header holder, nothing changes, not even the
     * floating tabs.
     */
    public void selectSortTab(boolean animation, boolean refresh) {
        if (getHeadViewHolder() == null)
            return;
        setGroupSelected(hotButton, !sortByNew);
        setGroupSelected(newButton, sortByNew);
        getHeadViewHolder().hotButton.setSelected(!sortByNew);
        setGroupSelected(getHeadViewHolder().hotButton, !sortByNew);
        getHeadViewHolder().newButton.setSelected(sortByNew);
        setGroupSelected(getHeadViewHolder().newButton, sortByNew);
        if (animation) {
            loadFeelings(animation, refresh);
        }
    }

    private void openQuickLogin() {
        SetUIManager.getinstance().entryQuickLoginActivity(context, null);
    }

    /**
     * Replaces the adapter's rows with the first page for the current sort, fetched with no
     * cursor. On success and on failure alike, the refresh animation ends and the info placeholder
     * layout is hidden.
     */
    private void loadFeelings(final boolean isShowLoading, final boolean scrollToFirst) {
        if (isShowLoading)
            UIUtil.GetInstance().showLoading(context, null);

        FeelingUtil.fetchFeelings(context, resourceInfo.Name, null, null, sortByNew, true, new FeelingUtil.OnCallback() {
            @Override
            public void onFeelingsLoaded(final List<Feeling> feelings) {
                UIUtil.GetInstance().hideLoading();

                // 将广告的假评论，放在用户评论的列表中
                if (!sortByNew && adFeeling != null)
                    feelings.add(0, adFeeling);

                // In hot order the page starts with the ad row, but only once refreshResource has
                // built one. In newest order the ad row is never added.
                commentAdapter.setFeelings(feelings);
                // scrollToFirst selects list position 2, not 0.
                if (scrollToFirst)
                    commentListView.setSelection(2);

                commentListView.stopRefresh(true);
                // Hiding the placeholder is posted to the UI thread rather than done inline.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(ServerErrorTypes type) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(type);
                // On failure in hot order, the list is reduced to the author row, or emptied when
                // the author wrote nothing. In newest order the current rows stay.
                if (!sortByNew) {
                    List<Feeling> feelings = new ArrayList<Feeling>();
                    if (authorFeeling.Content != null && !authorFeeling.Content.isEmpty()) {
                        feelings.add(0, authorFeeling);
                    }
                    commentAdapter.setFeelings(feelings);
                }

                commentListView.stopRefresh(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Marks only the direct children of the group; nested views and the group itself keep their
     * state.
     */
    private static void setGroupSelected(ViewGroup group, boolean selected) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            group.getChildAt(i).setSelected(selected);
        }
    }

    /**
     * 刷新漫画信息，然后加载评分和标签
     */
    public void refreshResource() {
        // The overlay shown here is hidden only by finishLoading in loadTags. Every success and
        // failure path of the resource, rating and tag requests reaches it.
        UIUtil.GetInstance().showLoading(context, null);
        List<String> params = new ArrayList<>();
        params.add(resourceInfo.Name);
        DataManager.Inst(context).getResourceInfos(context, params, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                // Update resource info and views.
                if (resourceLsts != null && !resourceLsts.isEmpty() && resourceLsts.get(0).Name.equals(resourceInfo.Name)) {
                    // A reply for a different Name is ignored, but the rating and tags still load.
                    resourceInfo = resourceLsts.get(0);
                    // The author profile is applied again because the new resource object replaces
                    // the names copied into the old one.
                    applyUserProfile();
                    commentAdapter.setResource(resourceInfo);
                    // The ad row is built only when the link is non-empty; otherwise any existing
                    // adFeeling is kept as it was.
                    if (resourceInfo.AdvDetail != null && resourceInfo.AdvDetail.LinkUrl != null && !resourceInfo.AdvDetail.LinkUrl.isEmpty()) {
                        adFeeling = new Feeling();
                        adFeeling.NickName = resourceInfo.AdvDetail.BottonContent;
                        adFeeling.Content = resourceInfo.AdvDetail.AdvContent;
                        adFeeling.UserICO = DataManager.Inst(context).realDataPath(resourceInfo.AdvDetail.UserIco);
                    }
                    // The author feeling is updated field by field, so the identity checks against
                    // authorFeeling keep working after a refresh.
                    authorFeeling.NickName = resourceInfo.ArtInfo.NickName;
                    authorFeeling.PraiseCount = resourceInfo.AuthorFeelingPraiseCount;
                    authorFeeling.UserUID = resourceInfo.ArtInfo.AppUserID;
                    authorFeeling.CreateTime = FeelingUtil.formatTimestamp(resourceInfo.AuthorFeelingTime);
                    authorFeeling.HasPraised = resourceInfo.AuthorFeelingHasPraised == 1;
                    authorFeeling.UserICO = DataManager.Inst(context).realDataPath(resourceInfo.ArtInfo.ArtIco);
                    authorFeeling.Content = resourceInfo.AuthorFeeling;
                    authorFeeling.FeelingUID = resourceInfo.AuthorFeelingUID;
                    if (authorFeeling.PraiseCount == null) {
                        authorFeeling.PraiseCount = new BigDecimal(0);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resourceInfo.Hits != null) {
                                // The hit count is written only when the header holder exists,
                                // after NumberUtil formats it with a leading space.
                                if (getHeadViewHolder() == null)
                                    return;

                                getHeadViewHolder().viewCountText.setText(" " + NumberUtil.formatNumber(resourceInfo.Hits.longValue()));
                            }
                        }
                    });
                }
                loadRate();
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRate();
                    }
                });
            }

            // Always continues to loadTags. A failed check shows a zero rating, zero count and the
            // unrated button.
            private void loadRate() {
                RateUtil.checkRating(context, resourceInfo.Name, new RateUtil.OnCallback() {
                    @Override
                    public void onRated(int ratingCount, float ratingAverage, int userRating) {
                        ComicInfoActivity.this.ratingCount = ratingCount;
                        ComicInfoActivity.this.ratingAverage = ratingAverage;
                        ComicInfoActivity.this.userRating = userRating;
                        // The user's own score counts only when logged in and the server reports
                        // something other than -1.
                        if (UserInfoManager.isLogin() && userRating != -1) {
                            updateRateView(true, ratingAverage, userRating, ratingCount);
                        } else {
                            updateRateView(false, ratingAverage, 0, ratingCount);
                        }
                        loadTags();
                    }

                    @Override
                    public void onFailed() {
                        updateRateView(false, 0, 0, 0);
                        loadTags();
                    }
                });
            }
        });
    }

    /**
     * Refreshes only the rating, after a login. Unlike the refreshResource chain, it does not load
     * tags or touch the overlay.
     */
    private void refreshRate() {
        RateUtil.checkRating(context, resourceInfo.Name, new RateUtil.OnCallback() {
            @Override
            public void onRated(final int ratingCount, final float ratingAverage, final int userRating) {
                ComicInfoActivity.this.ratingCount = ratingCount;
                ComicInfoActivity.this.ratingAverage = ratingAverage;
                ComicInfoActivity.this.userRating = userRating;
                if (UserInfoManager.isLogin() && userRating != -1) {
                    updateRateView(true, ratingAverage, userRating, ratingCount);
                } else {
                    updateRateView(false, ratingAverage, 0, ratingCount);
                }
            }
            @Override
            public void onFailed() {
                updateRateView(false, 0, 0, 0);
            }
        });
    }

    private void loadTags() {
        TagUtil.fetchTags(this, resourceInfo.Name, false, new TagUtil.OnCallback() {

            @Override
            public void onTagsLoaded(GetAllTags tags) {
                // The list is rebuilt from scratch on both success and error, so refreshTagViews
                // always has a list to iterate.
                tagItems = new ArrayList<TagItem>();
                if (tags != null && tags.Items != null) {
                    for (TagItem item : tags.Items) {
                        tagItems.add(item);
                    }
                }
                refreshTagViews();
                finishLoading();
            }

            @Override
            public void onError(ServerErrorTypes type) {
                tagItems = new ArrayList<TagItem>();
                refreshTagViews();
                finishLoading();
            }

            private void finishLoading() {
                UIUtil.GetInstance().hideLoading();
                // animation false only syncs tab highlighting; no reload happens here.
                selectSortTab(false, false);
            }
        });
    }

    /**
     * Converts ratingAverage to five stars: 84 becomes 84 * 5 / 100 = 4.2 and is printed with one
     * decimal in English format. The score button's listener is replaced on every call and
     * captures the rated value passed in.
     */
    public void updateRateView(boolean rated, final float ratingAverage, float userScore, int ratingTime) {
        if (getHeadViewHolder() == null)
            return;
        getHeadViewHolder().ratingTimesText.setText(ratingTime + " ");
        getHeadViewHolder().ratingPointText.setText(String.format(Locale.ENGLISH, "%.1f", ratingAverage * 5.0f / 100));
        getHeadViewHolder().ratingBar.setRating(ratingAverage * 5.0f / 100);
        TextView scoreButton = getHeadViewHolder().scoreButton;
        if (rated) {
            scoreButton.setSelected(true);
            scoreButton.setText(getResources().getText(R.string.comics_picdetails_rated));
        } else {
            scoreButton.setSelected(false);
            scoreButton.setText(getResources().getText(R.string.comics_picdetails_rate));
        }

        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isClicking) return;
                isClicking = true;

                clickState(getHeadViewHolder().scoreButton);

                // The debounce is taken before this check, so an offline tap also blocks the other
                // guarded controls for 500 ms.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }

                if (rated) {
                    new SystemBlackToast(context, getString(R.string.comics_picdetails_alreadyrated));
                    return;
                }
                VisitorAccountManager.getInstance().visitorOperate(ComicInfoActivity.this,
                        VisitorAccountManager.ShowLoginFormat.ComicRate,
                        new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {

                                // After login the rating is checked again. -1 opens the score
                                // dialog with five as the maximum, and any other value shows the
                                // already-rated toast.
                                RateUtil.checkRating(context, resourceInfo.Name, new RateUtil.OnCallback() {
                                    @Override
                                    public void onRated(final int ratingCount, final float ratingAverage, final int userRating) {
                                        ComicInfoActivity.this.ratingCount = ratingCount;
                                        ComicInfoActivity.this.ratingAverage = ratingAverage;
                                        ComicInfoActivity.this.userRating = userRating;
                                        if (userRating == -1) {
                                            showScoreDialog(5);
                                            updateRateView(false, ratingAverage, 0, ratingCount);
                                        } else {
                                            new SystemBlackToast(context, getString(R.string.comics_picdetails_alreadyrated));
                                            updateRateView(true, ratingAverage, userRating, ratingCount);
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        updateRateView(false, 0, 0, 0);
                                    }
                                });
                            }
                        });

            }
        });
    }

    private void showScoreDialog(final int maxScore) {
        ComicInfoScoreDialog.getInstance().show(ComicInfoActivity.this, new ComicInfoScoreDialog.IBtnClickListener() {
            @Override
            public void onRate(float score) {

                // A zero score is rejected with a toast and never submitted.
                if (score == 0) {
                    new SystemBlackToast(ComicInfoActivity.this,
                            getString(R.string.comics_picdetails_rate_cannotbeempty_notice));
                    return;
                }
                // The cast applies to score before the multiply, so the fraction is dropped first:
                // 4 of 5 gives 80, and 3.5 gives 3 * 100 / 5 = 60.
                int percentage = (int) score * 100 / maxScore;

                String messge=""+percentage;
                FBEvent.logFBEvent(FBEventTypes.Caricature_Info_Rate,resourceInfo.Name, messge);

                MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_Rating);
                UIUtil.GetInstance().showLoading(context, null);
                RateUtil.submitRating(context, resourceInfo.Name, percentage, new RateUtil.OnCallback() {
                    @Override
                    public void onRated(int ratingCount, float ratingAverage, int userRating) {
                        UIUtil.GetInstance().hideLoading();
                        // The submitted percentage, not the server's userRating, is passed as the
                        // user score.
                        updateRateView(true, ratingAverage, percentage, ratingCount);
                        new SystemBlackToast(ComicInfoActivity.this,
                                getString(R.string.comics_picdetails_thanksforrating_notice));
                    }

                    @Override
                    public void onFailed() {
                        UIUtil.GetInstance().hideLoading();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void refreshTagViews() {
        if (getHeadViewHolder() == null)
            return;

        // The last child is saved before clearing and re-added after the new tags, so it stays
        // last across rebuilds and gets the add-tag handler. On an empty layout it is null, and
        // only the tags are added.
        TextView view = (TextView) getHeadViewHolder().tagLayout.getChildAt(getHeadViewHolder().tagLayout.getChildCount() - 1);
        getHeadViewHolder().tagLayout.removeAllViews();
        for (TagItem item : tagItems) {
            TextView tagTextView = new TextView(context);
            tagTextView.setText(item.Text);
            tagTextView.setTextColor(Color.WHITE);
            tagTextView.setTextSize(10);
            tagTextView.setBackgroundResource(R.drawable.comic_info_tag_button_normal);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            getHeadViewHolder().tagLayout.addView(tagTextView, params);
        }
        if (view == null) return;
        getHeadViewHolder().tagLayout.addView(view);
        getHeadViewHolder().tagLayout.requestLayout();
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) return;
                isClicking = true;

                clickState(getHeadViewHolder().backButton);

                FBEvent.logFBEvent(FBEventTypes.Caricature_Info_AddKeywords, resourceInfo.Name);
                MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_AddTag);
                VisitorAccountManager.getInstance().visitorOperate(ComicInfoActivity.this,
                        VisitorAccountManager.ShowLoginFormat.ComicAddTag,
                        new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                Intent tagIntent = new Intent(context, AddTagActivity.class);
                                try {
                                    // The whole resource is passed as JSON in PARAM_JSON, the same
                                    // extra key this activity reads in onCreate.
                                    tagIntent.putExtra("PARAM_JSON", Util.toJSONString(resourceInfo));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(tagIntent);
                            }
                        });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstStart) {
            isFirstStart = false;
            // The first refresh is posted on the list view with a 500 ms delay; later starts call
            // refreshResource directly.
            findViewById(R.id.comic_info_comit_listview).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshResource();
                }
            }, 500); // Refresh resource after a small delay.
        } else
            refreshResource();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (sendMessageView != null) {
            // The input hint asks logged-out users to log in and logged-in users to comment.
            if (UserInfoManager.isLogin())
                sendMessageView.setEditTextHint(R.string.comics_picdetails_comment_hint);
            else
                sendMessageView.setEditTextHint(R.string.comics_picdetails_logintorate_popupheader);
        }

        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
        if (vunglePub != null) {
            vunglePub.onResume();
        }

        // When isShowPlayVideoClearWater is false, a rewarded video is loaded and the rows are
        // redrawn.
        if (!GoogleAdvUtil.isShowPlayVideoClearWater()){
            GoogleAdvUtil.loadRewardedVideoAd(context);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vunglePub != null) {
            vunglePub.clearEventListeners();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The fade transition follows super.finish so that it applies to this exit.
        overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);

        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 16 returning result 1 switches to newest order. Nothing reloads here; the
        // next load uses the new sort.
        if (requestCode == 16 && resultCode == 1) {
            sortByNew = true;
        }
    }

    /**
     * 是否关注topic主
     **/
    private void loadUserRelation() {
        // Asks for the relation between the current user and the comic's author. A failure leaves
        // relationType unchanged.
        UserActionRequestManager.Inst().requestGetUserRelation(this, UserInfoManager.instance().getUserToken(), resourceInfo.ArtInfo.AppUserID, new BaseCallback() {
            @Override
            public void success(Object bean) {
                UserRelationBean temp = (UserRelationBean) bean;
                handleRelation(temp);
            }

            public void handleRelation(final UserRelationBean bean) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.StatusCode == 0) {
                            if (bean.RelationTypes != null && bean.RelationTypes.size() > 0)
                                for (RelationType item : bean.RelationTypes) {
                                    // If several entries match the author id, the last one wins.
                                    // AppUserID must be a decimal string or parseInt throws.
                                    if (item.UserId == Integer.parseInt(resourceInfo.ArtInfo.AppUserID)) {
                                        relationType = item.RelationType;
                                    }
                                }
                            // The button is updated on status 0 even when no entry matched, and
                            // then shows the previous relationType.
                            updateFollowButton();
                        }
                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes errorTypes) {
            }
        });
    }

    // 更新关注状态
    public void updateFollowButton() {

        // 0 and 1 show the follow icon, 2 shows following and 3 shows mutual. Any other value, 4
        // included, hides the button.
        if (getHeadViewHolder() == null)
            return;

        getHeadViewHolder().followButton.setVisibility(View.VISIBLE);

        if (relationType == 0) {
            getHeadViewHolder().followButton.setImageResource(R.drawable.comic_info_follow);
        } else if (relationType == 1) {
            getHeadViewHolder().followButton.setImageResource(R.drawable.comic_info_follow);
        } else if (relationType == 2) {
            getHeadViewHolder().followButton.setImageResource(R.drawable.comic_info_following);
        } else if (relationType == 3) {
            getHeadViewHolder().followButton.setImageResource(R.drawable.comic_info_follow_eachother);
        } else {
            getHeadViewHolder().followButton.setVisibility(View.GONE);
        }
    }

    public void followUser() {
        if (isClicking) return;
        isClicking = true;

        // The debounce reset is posted on the header's follow button, so the header holder must
        // exist here.
        clickState(getHeadViewHolder().followButton);

        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.TopicFollow,
                new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        // Relations 2, 3 and 4 are not followed again. Otherwise becomeFans runs,
                        // and the reply's RelationType replaces the local value.
                        if (relationType == 3 || relationType == 2 || relationType == 4) {
                            return;
                        } else {
                            UserActionRequestManager.Inst().becomeFans(ComicInfoActivity.this, Integer.parseInt(resourceInfo.ArtInfo.AppUserID), new BaseCallback() {
                                @Override
                                public void success(Object bean) {
                                    Followingbean temp = (Followingbean) bean;
                                    handleFollow(temp);
                                }

                                public void handleFollow(final Followingbean bean) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            relationType = bean.RelationType;
                                            updateFollowButton();
                                        }
                                    });

                                }

                                @Override
                                public void failed(ServerErrorTypes errorTypes) {
                                    UIUtil.ShowNetworkError(errorTypes);
                                }
                            });
                        }
                    }
                });
    }

    //cancel follow
    public void cancelFollow() {
        if (isClicking) return;
        isClicking = true;

        clickState(getHeadViewHolder().followButton);

        // Relations 0, 1 and 4 return before any request, so cancelling runs only for other values
        // such as 2 and 3. A success sets relationType back to 0.
        if (relationType == 4) {
            return;
        } else if (relationType == 0 || relationType == 1) {
            return;
        }
        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.TopicFollow,
                new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        UserActionRequestManager.Inst().cancelFollowing(ComicInfoActivity.this, Integer.parseInt(resourceInfo.ArtInfo.AppUserID), new BaseCallback() {
                            @Override
                            public void success(Object bean) {
                                CancelFollow temp = (CancelFollow) bean;
                                handleCancel(temp);
                            }

                            public void handleCancel(final CancelFollow bean) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        relationType = 0;
                                        updateFollowButton();
                                    }
                                });
                            }

                            @Override
                            public void failed(ServerErrorTypes errorTypes) {
                                UIUtil.ShowNetworkError(errorTypes);
                            }
                        });
                    }
                });
    }

    /**
     * Select the posting path in sendMessage and are compared there with equals.
     */
    private final static String SEND_MESSAGE_TYPE_TEXT = "SEND_MESSAGE_TYPE_TEXT";
    private final static String SEND_MESSAGE_TYPE_IMG = "SEND_MESSAGE_TYPE_IMG";

    /**
     * Clears isClicking 500 ms later by posting on the given view. Each handler that sets the flag
     * calls this right away, before any early return.
     */
    public void clickState(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 500L);
    }

    private void sendMessage(String sendType, final GifBean cbd) {

        if (isClicking) return;
        isClicking = true;

        clickState(getHeadViewHolder().backButton);

        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_Send);

        String message = sendMessageView.getEditText();
        // Empty text is dropped for text sends, and a missing picture for picture sends. The
        // debounce is already taken, so repeated taps stay blocked for 500 ms.
        if ((message == null || message.equals("")) && sendType.equals(SEND_MESSAGE_TYPE_TEXT)) {
            return;
        } else if (cbd == null && sendType.equals(SEND_MESSAGE_TYPE_IMG)) {
            return;
        }
        String formulatedString = CommunityUtil.FormatSubmitText(message);

        // 网络不可用
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // isSending drops a second post while one is running. It is set only after every input and
        // network check has passed.
        if (isSending)
            return;
        isSending = true;

        if (sendType.equals(SEND_MESSAGE_TYPE_TEXT)) {
            UIUtil.GetInstance().showLoading(context, null);

            // Text is posted with type 0; picture posts below use type 1 with the uploaded file's
            // URL.
            FeelingUtil.addFeeling(context, resourceInfo.Name, formulatedString, 0, new FeelingUtil.OnCallback() {
                @Override
                public void onFeelingsLoaded(List<Feeling> feelings) {
                    isSending = false;
                    UIUtil.GetInstance().hideLoading();
                    keyEmotionLayout.hidePanel();
                    sendMessageView.setEditText("");
                    sendMessageView.setEditTextHint(R.string.comics_picdetails_comment_hint);
                    // After a post the list switches to newest order, reloads with the overlay and
                    // scrolls to position 2.
                    sortByNew = true;
                    selectSortTab(true, true);
                }

                @Override
                public void onError(ServerErrorTypes type) {
                    isSending = false;
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowNetworkError(type);
                }

                @Override
                public void onLimitReached() {
                    isSending = false;
                    UIUtil.GetInstance().hideLoading();
                    new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_maxcharactersreached_notice));
                }
            });
        } else {
            // isUploading stops a second upload from starting while one is still running.
            if (isUploading)
                return;
            isUploading = true;

            Map<String, String> formDate = new HashMap<String, String>();
            // The upload is sent with FilePurpose set to CartoonFeeling and the picture's local
            // path as the only file.
            formDate.put("FilePurpose", "CartoonFeeling");

            Map<File, String> files = new HashMap<File, String>();
            files.put(new File(cbd.getPath()), "");

            UIUtil.GetInstance().showLoading(context, null);
            new UploadFileBaseRequest<UploadFileRespBean>(NIConstants.UploadFile,
                    UploadFileRespBean.class,
                    formDate,
                    files,
                    new UploadResultListener() {
                        @Override
                        public void success(Object t) {
                            handleUpload((UploadFileRespBean) t);
                        }

                        @Override
                        public void fail(ServerErrorTypes type) {
                            isSending = false;
                            UIUtil.GetInstance().hideLoading();
                            isUploading = false;
                            MaterialDialogUtils.showMessageDialog(ComicInfoActivity.this,
                                    getResources().getString(R.string.community_service_busy),
                                    getResources().getString(R.string.community_retry_cancel),
                                    getResources().getString(R.string.community_retry_retry),
                                    new MaterialDialogClickListener() {
                                        @Override
                                        public void ConfirmClick(DialogInterface dialog,
                                                                 int which) {
                                            // Retry goes back through sendMessage, so all the
                                            // checks and the isClicking debounce apply again.
                                            if (cbd != null)
                                                sendMessage(SEND_MESSAGE_TYPE_IMG, cbd);
                                            else
                                                sendMessage(SEND_MESSAGE_TYPE_TEXT, null);
                                        }

                                        @Override
                                        public void CancelClick(DialogInterface dialog,
                                                                int which) {
                                        }
                                    });
                        }

                        public void handleUpload(UploadFileRespBean bean) {
                            isUploading = false;

                            // Status -100 logs the user out instead of offering a retry.
                            if (bean != null && bean.StatusCode == -100) {
                                isSending = false;
                                UIUtil.GetInstance().hideLoading();
                                LogOutManager.getInstance().logOut(ComicInfoActivity.this);
                                return;
                            }

                            if (bean == null || bean.StatusCode != 0) {
                                isSending = false;
                                UIUtil.GetInstance().hideLoading();
                                MaterialDialogUtils.showMessageDialog(ComicInfoActivity.this,
                                        getResources().getString(R.string.community_service_busy),
                                        getResources().getString(R.string.community_retry_cancel),
                                        getResources().getString(R.string.community_retry_retry),
                                        new MaterialDialogClickListener() {
                                            @Override
                                            public void ConfirmClick(DialogInterface dialog,
                                                                     int which) {
                                                if (cbd != null)
                                                    sendMessage(SEND_MESSAGE_TYPE_IMG, cbd);
                                                else
                                                    sendMessage(SEND_MESSAGE_TYPE_TEXT, null);
                                            }

                                            @Override
                                            public void CancelClick(DialogInterface dialog,
                                                                    int which) {
                                            }
                                        });
                                return;
                            }
                            // Only the first uploaded file is posted. An empty file list ends the
                            // send after clearing the flag and the overlay.
                            if (bean.Files != null && bean.Files.size() > 0) {
                                FeelingUtil.addFeeling(context, resourceInfo.Name, bean.Files.get(0).FileUrl, 1, new FeelingUtil.OnCallback() {
                                    @Override
                                    public void onFeelingsLoaded(List<Feeling> feelings) {
                                        isSending = false;
                                        UIUtil.GetInstance().hideLoading();
                                        keyEmotionLayout.hidePanel();
                                        sendMessageView.setEditText("");
                                        sendMessageView.setEditTextHint(R.string.comics_picdetails_comment_hint);
                                        sortByNew = true;
                                        selectSortTab(true, true);
                                    }

                                    @Override
                                    public void onError(ServerErrorTypes type) {
                                        isSending = false;
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(type);
                                    }

                                    @Override
                                    public void onLimitReached() {
                                        isSending = false;
                                        UIUtil.GetInstance().hideLoading();
                                        new SystemBlackToast(context, getString(R.string.profile_messagecenter_pm_maxcharactersreached_notice));
                                    }
                                });
                            } else {
                                isSending = false;
                                UIUtil.GetInstance().hideLoading();
                            }
                        }
                    }).startGetBean();
        }
    }

    private boolean isKeyboardShown() {
        boolean result = false;
        // When the emotion layout exists, only its panel state counts. Otherwise an emotion area
        // with positive height or a shown soft keyboard counts.
        if (keyEmotionLayout != null) {
            if (keyEmotionLayout.isPanelShown()) {
                result = true;
            }
        } else {
            RelativeLayout emotionLayout = (RelativeLayout) sendMessageView.findViewById(R.id.community_e_customer_send_text_content_layout);
            LinearLayout.LayoutParams emotionLayoutParams = (LinearLayout.LayoutParams) emotionLayout.getLayoutParams();
            if (emotionLayoutParams.height > 0) {
                result = true;
            } else if (sendMessageView.isSoftInputShown()) {
                result = true;
            }
        }
        return result;
    }




    /**
     * Returns the adapter's current header holder, or null. Most header updates return early on
     * null, but the praise, follow and send handlers use it directly.
     */
    private ComicInfoComitListAdapter.ViewHolderHead getHeadViewHolder() {
        ComicInfoComitListAdapter.ViewHolderHead head = null;
        try {
            head=commentAdapter.currentHead;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return head;
    }

    @Override
    public void loginSuccess() {
        // A login from the send bar refreshes only the rating; the comments are not reloaded.
        refreshRate();
    }


    private void setTitleBarColor() {
        headTitleLayout.setBackgroundColor(getResources().getColor(R.color.mdtitle_layout_bg));
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
        if (vunglePub != null) {
            vunglePub.onPause();
        }
    }

    public void loadRewardedVideo() {
        // Keeps the returned ad so that onPause and onResume can pause and resume it.
        rewardedVideoAd = GoogleAdvUtil.playVideoAdAndSaveClearWater(this);
    }

    /**
     * Implemented by callers of the feeling delete and complaint listeners. Both listeners report
     * their main action through onDelete.
     */
    public interface ICallback {
        void onDelete();
        void onCancel();
    }

    private void loadUserProfile(){
        UserInfoRequest.fetchUserInfo(resourceInfo.ArtInfo.AppUserID, context, new UserInfoRequest.RequestUserListener() {
            @Override
            public void success(UserInfoBean userInfoBean) {
                // Only the first profile is used. An empty list or a failure keeps the resource's
                // own author data.
                if(userInfoBean.Profiles.size() > 0) {
                    userProfile = userInfoBean.Profiles.get(0);
                    applyUserProfile();
                    commentAdapter.setResource(resourceInfo);
                }
            }

            @Override
            public void fail() {

            }
        });
    }

    private void applyUserProfile(){
        // 作者资料尚未加载时保留作品自带的信息
        if (userProfile == null)
            return;
        // Overwrites the author's name, icon and id in the current resourceInfo. refreshResource
        // calls this again after replacing that object.
        resourceInfo.ArtInfo.NickName = userProfile.NickName;
        resourceInfo.ArtInfo.ArtIco = userProfile.UserIcon;
        resourceInfo.ArtInfo.AppUserID = String.valueOf(userProfile.Userid);
    }

}
