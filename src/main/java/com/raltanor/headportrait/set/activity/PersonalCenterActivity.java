/*
 * Drives the personal-center screen: it shows one of three banners (logged in, guest, logged out),
 * order-status badges, the cart count, the credit balance and red hint dots, and it routes taps to
 * other screens. onCreate inflates the layout, stores the static instance and calls initView to
 * find and wire every view. onStart redraws the banner from cached user data and then starts
 * network refreshes of user info, order counts and hint dots; onResume refreshes credits and the
 * cart count each time the screen becomes visible. Most taps pass through
 * VisitorAccountManager.visitorOperate, whose success callback performs the actual navigation, and
 * a 500 ms flag drops repeated taps. The album and favorite taps store jumpType before the
 * storage-permission flow, so the permission result can resume the same jump through doJump.
 */
package com.raltanor.headportrait.set.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.beanmall.util.DeleteInvalidDecimal;
import com.raltanor.headportrait.cache.CacheOperator;
import com.raltanor.headportrait.comicinfo.activities.FavoriteActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.daohang.CustomBGTextView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.cart.CartListActivity_;
import com.raltanor.headportrait.ecommerce.cash.cashutils.WebShareUtils;
import com.raltanor.headportrait.ecommerce.enties.local.OrderCountSummary;
import com.raltanor.headportrait.ecommerce.enties.remote.CartNumInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCartNumCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetOrderCountCallback;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.util.IntentUtil;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.listener.RefreshUserInfoListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.listener.VisitorBindSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CreditUtil;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.set.view.PullToZoomScrollView;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.community.CommunitySpecificShared;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.ShareView;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles every view registered with this activity. The back arrow is the only
 * exception: it has its own anonymous listener, so the tap throttle never applies to it.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SetActivity";
    private TextView title;

    /**
     * Shown only when CountryEcomerceManager.isEcommerceOpen() is true; otherwise the whole order
     * section is GONE.
     */
    private LinearLayout ecommerce_order_layout;//电商总订单栏
    //test
    private TextView testConfiger, webDebug;
    /**
     * Banner container. Most banner child views are looked up inside it rather than in the whole
     * window, and the container itself is also a click target whose behaviour depends on the login
     * state.
     */
    View mBannerView;
    private RelativeLayout rl_head_title;//title栏
    private ImageView set_topic_comment_notification;//消息提醒
    private CustomBGTextView messageShakeView; //提示消息数量控件
    /**
     * Fields of the logged-in, non-guest banner. setViewContent fills all of them except
     * set_credits_number, which refreshCredits fills.
     */
    private TextView set_login_nickname, set_login_age, set_login_sian, set_login_city, set_login_md_number,
            set_credits_number, set_login_paise_number;//已登录用户信息
    private CachedImageCircleView imageView_head;
    private RelativeLayout set_character;
    private ImageView set_goback;
    /**
     * set_log_in, set_visitor and set_log_out_rl are the three banner states; setViewContent makes
     * exactly one of them visible on each pass that completes.
     */
    private View set_log_in;

    /**
     * Hidden once in initView and never shown again by this class.
     */
    private FrameLayout set_log_in_two;
    private TextView supername;
    /**
     * Cart badge; it is written only through setCartNum, which also hides it for counts of zero or
     * less.
     */
    private TextView tv_cartnum;
    private ImageView set_log_out;
    private TextView set_log_out_content;
    private RelativeLayout set_log_out_rl;
    /**
     * Visible only when LanguageManager.getLanguageType() returns 1.
     */
    private RelativeLayout invite_authentication; //邀请认证

    //游客访问
    private RelativeLayout set_visitor;
    private CachedImageCircleView visitor_imageView_head;
    private TextView set_visitor_nickname, set_visitor_md;
    private TextView set_visitor_bind; //立即绑定
    /**
     * Red hint dots. The first four are driven by tip classes in refreshHotPointView;
     * red_general_for_newversion is driven only by Util.isUpdateAvailable.
     */
    private View red_mission, red_join, red_award, red_general, red_general_for_newversion;

    //电商订单状态
    private RelativeLayout tv_payment_layout, tv_production_layout, tv_receive_layout, tv_evaluate_layout;//电商订单状态layout
    /**
     * Each count badge is hidden with INVISIBLE rather than GONE, so the surrounding layout keeps
     * its space whether or not a count is shown.
     */
    private CustomBGTextView tv_payment_num, tv_production_num, tv_receive_num, tv_evaluate_num;//订单状态数量
    private TextView set_customer_service; //联系客服


    /**
     * Re-read from the "isLogin" preference on every setViewContent and requestRefreshData call,
     * so it only mirrors the last read value.
     */
    private boolean isYetLogin;
    /**
     * Scrolled back to the top in onRestart.
     */
    private PullToZoomScrollView scrollView_pc;
    private TextView set_cache_size_txt;

    /**
     * Set by onClick and cleared 500 ms later by clickState; any tap that arrives while it is true
     * is ignored.
     */
    private boolean hasClicked = false; //限制用户在n秒内的多次点击效果


    public static final String facebook = "FaceBook";

    public static final String qq = "QZone";

    public static final String sina = "SinaWeibo";

    /**
     * Static reference to the most recently created screen. It is assigned in onCreate and used as
     * the Context for CacheOperator, DataManager and WebShareUtils, and to start SetActivity.
     */
    public static PersonalCenterActivity instance;

    /**
     * Static hook invoked at the very start of onCreate, before setContentView, so it runs before
     * any view of this screen exists.
     */
    public static IntentUtil.OnCreateListener onCreateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCreateListener != null) {
            onCreateListener.onCreated();
        }
        setContentView(R.layout.set_new_activity);
        // The share view must be found here because onBackPressed and showShare use it directly,
        // without a null check.
        shareViewNew = (ShareView) this.findViewById(R.id.share_view);
        BaseActivityUtils.initShadowView(this.findViewById(R.id.shadow_view), 2);
        // Must be assigned before initView, because initView calls
        // CacheOperator.getInstance(instance) to display the cache size.
        instance = this;
        Resources resources = getResources();
        // getDimension returns pixels as a float and the cast truncates it; for example, 180.75 px
        // becomes 180.
        banner_height = (int) resources.getDimension(R.dimen.set_banner_height);
        initView();
    }

    int banner_height;

    /**
     * Switches the title bar to its transparent look. The colour #00444444 has alpha 00, so the
     * title text becomes invisible while keeping the same RGB as the opaque style. The icons
     * switch to white variants, the background is removed, and alpha is reset to 1 so a previous
     * partial fade does not linger.
     */
    private void transBackoundTitle() {
        title.setTextColor(Color.parseColor("#00444444"));
        set_goback.setImageResource(R.drawable.set_back_selector);
        set_topic_comment_notification.setImageResource(R.drawable.me_message_white_selector);
        rl_head_title.setBackgroundResource(0);
        rl_head_title.setAlpha(1);
    }

    /**
     * Switches the title bar to its opaque look: dark text, dark icons, and a colour background on
     * API 21 and later or a drawable on earlier versions. The alpha argument applies to the whole
     * bar, text and icons included; View.setAlpha expects values from 0 (invisible) to 1 (opaque).
     */
    private void whiteBackgroundTitle(float alpha) {
        title.setTextColor(Color.parseColor("#444444"));
        set_goback.setImageResource(R.drawable.home_return_selector);
        set_topic_comment_notification.setImageResource(R.drawable.me_message_selector);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_head_title.setBackgroundColor(getResources().getColor(R.color.mdtitle_layout_bg));
        } else {
            rl_head_title.setBackgroundResource(R.drawable.navigation_bar);
        }
        rl_head_title.setAlpha(alpha);
    }

    /**
     * Shows the count as text and hides the badge when it is zero or negative; for example, 3
     * displays "3", while 0 or -1 make the badge GONE.
     */
    private void setCartNum(int num) {
        tv_cartnum.setText(num + "");
        tv_cartnum.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 各种对象绑定事件
     */
    private void initView() {
        invite_authentication = (RelativeLayout) findViewById(R.id.invite_authentication);
        if (LanguageManager.getLanguageType() == 1) {
            invite_authentication.setVisibility(View.VISIBLE);
        } else {
            invite_authentication.setVisibility(View.GONE);
        }
        invite_authentication.setOnClickListener(this);
        tv_cartnum = (TextView) findViewById(R.id.tv_cartnum);
        mBannerView = findViewById(R.id.bannerView);
        // These ids are resolved within mBannerView, so they must exist inside the banner layout.
        set_log_in = mBannerView.findViewById(R.id.set_log_in);
        set_log_out = (ImageView) mBannerView.findViewById(R.id.set_log_out);
        set_log_out_content = (TextView) mBannerView.findViewById(R.id.set_log_out_content);
        set_log_out_rl = (RelativeLayout) mBannerView.findViewById(R.id.set_log_out_rl);
        set_visitor = (RelativeLayout) mBannerView.findViewById(R.id.set_visitor);
        visitor_imageView_head = (CachedImageCircleView) mBannerView.findViewById(R.id.visitor_imageView_head);
        set_visitor_nickname = (TextView) mBannerView.findViewById(R.id.set_visitor_nickname);
        set_visitor_md = (TextView) mBannerView.findViewById(R.id.set_visitor_md);
        set_visitor_bind = (TextView) mBannerView.findViewById(R.id.set_visitor_bind);
        set_visitor_bind.setOnClickListener(this);
        supername = (TextView) mBannerView.findViewById(R.id.usertype);
        set_log_in_two = (FrameLayout) mBannerView.findViewById(R.id.set_log_in_two);
        set_log_in_two.setVisibility(View.GONE);
        set_login_age = (TextView) mBannerView.findViewById(R.id.set_login_age);
        set_login_sian = (TextView) mBannerView.findViewById(R.id.set_login_sian);
        set_login_city = (TextView) mBannerView.findViewById(R.id.set_login_city);
        set_login_md_number = (TextView) mBannerView.findViewById(R.id.set_login_md_number);
        set_credits_number = (TextView) mBannerView.findViewById(R.id.set_credits_number);
        // The credit top-up button is found only to attach the listener and is not kept in a
        // field.
        mBannerView.findViewById(R.id.set_credits_pay).setOnClickListener(this);
        set_login_paise_number = (TextView) mBannerView.findViewById(R.id.set_login_paise_number);
        set_login_nickname = (TextView) mBannerView.findViewById(R.id.set_login_nickname);
        imageView_head = (CachedImageCircleView) mBannerView.findViewById(R.id.imageView_head);
        set_character = (RelativeLayout) findViewById(R.id.set_character);
        //test
        testConfiger = (TextView) findViewById(R.id.testConfiger);
        webDebug = (TextView) findViewById(R.id.web_debug);
        if (Util.debugMode) {
            testConfiger.setVisibility(View.VISIBLE);
            webDebug.setVisibility(View.VISIBLE);
        } else {
            testConfiger.setVisibility(View.GONE);
            webDebug.setVisibility(View.GONE);
        }
        // The label shows yes or no according to the stored test_configer flag, as the flag stood
        // when the screen was created.
        String str = SharedPreferencesManager.getInstance().getBoolean2("test_configer") ? "是" : "否";
        testConfiger.setText("配置文件设置的是测试的地址：  " + str);
        testConfiger.setOnClickListener(this);
        webDebug.setOnClickListener(this);
        findViewById(R.id.set_cart).setOnClickListener(this);       //ecommerce order cart
        findViewById(R.id.set_quan).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        rl_head_title = (RelativeLayout) findViewById(R.id.rl_head_title);
        scrollView_pc = (PullToZoomScrollView) findViewById(R.id.scrollView_pc);
        findViewById(R.id.set_follows).setOnClickListener(this);

        //热点红点
        red_mission = findViewById(R.id.red_mission);
        red_join = findViewById(R.id.red_join);
        red_award = findViewById(R.id.red_award);
        red_general = findViewById(R.id.red_general);
        red_general_for_newversion = findViewById(R.id.red_general_for_newversion);

        tv_payment_layout = (RelativeLayout) findViewById(R.id.tv_payment_layout);
        tv_production_layout = (RelativeLayout) findViewById(R.id.tv_production_layout);
        tv_receive_layout = (RelativeLayout) findViewById(R.id.tv_receive_layout);
        tv_evaluate_layout = (RelativeLayout) findViewById(R.id.tv_evaluate_layout);
        tv_payment_num = (CustomBGTextView) findViewById(R.id.tv_payment_num);
        tv_production_num = (CustomBGTextView) findViewById(R.id.tv_production_num);
        tv_receive_num = (CustomBGTextView) findViewById(R.id.tv_receive_num);
        tv_evaluate_num = (CustomBGTextView) findViewById(R.id.tv_evaluate_num);
        set_customer_service = (TextView) findViewById(R.id.set_customer_service);
        set_topic_comment_notification = (ImageView) findViewById(R.id.set_topic_comment_notification);
        messageShakeView = (CustomBGTextView) findViewById(R.id.set_topic_message_shake_view);
        set_login_md_number.setOnClickListener(this);
        set_topic_comment_notification.setOnClickListener(this);
        findViewById(R.id.set_fans).setOnClickListener(this);
        findViewById(R.id.set_template).setOnClickListener(this);
        findViewById(R.id.set_character).setOnClickListener(this);
        findViewById(R.id.set_mission).setOnClickListener(this);
        findViewById(R.id.set_join_topic).setOnClickListener(this);
        findViewById(R.id.set_topic_award).setOnClickListener(this);
        set_customer_service.setOnClickListener(this);
        findViewById(R.id.set_all_order_layout).setOnClickListener(this);
        tv_payment_layout.setOnClickListener(this);
        tv_production_layout.setOnClickListener(this);
        tv_receive_layout.setOnClickListener(this);
        tv_evaluate_layout.setOnClickListener(this);
        imageView_head.setOnClickListener(this);
        set_login_nickname.setOnClickListener(this);
        set_log_out.setOnClickListener(this);
        set_log_out_content.setOnClickListener(this);
        mBannerView.setOnClickListener(this);
        findViewById(R.id.set_set_general).setOnClickListener(this);
        findViewById(R.id.set_album).setOnClickListener(this);
        findViewById(R.id.set_favorite).setOnClickListener(this);
        findViewById(R.id.set_reset_rl).setOnClickListener(this);
        // Only the row is hidden when caching is disabled; the size text below is still computed
        // and set.
        if (!Util.isCacheEnabled) {
            findViewById(R.id.set_clear_cache_layout).setVisibility(View.GONE);
        }
        set_cache_size_txt = (TextView) findViewById(R.id.set_cache_size_txt);
        set_cache_size_txt.setText(CacheOperator.getInstance(instance).getFormattedCacheSize());
        // All four tip dots start hidden; refreshHotPointData in onStart decides which ones to
        // show.
        red_mission.setVisibility(View.INVISIBLE);
        red_join.setVisibility(View.INVISIBLE);
        red_award.setVisibility(View.INVISIBLE);
        red_general.setVisibility(View.INVISIBLE);

        set_goback = (ImageView) findViewById(R.id.set_set_goback);
        // This listener replaces the shared onClick for the back button, so it logs its event and
        // finishes immediately, with no throttling.
        set_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Back);
                PersonalCenterActivity.this.finish();
            }
        });

        ecommerce_order_layout = (LinearLayout) findViewById(R.id.ecommerce_order_layout);
        if (CountryEcomerceManager.isEcommerceOpen()) {
            ecommerce_order_layout.setVisibility(View.VISIBLE);
        } else {
            ecommerce_order_layout.setVisibility(View.GONE);
        }
        if (LanguageManager.isCustomerServiceEnabled()) {
            set_customer_service.setVisibility(View.VISIBLE);
            findViewById(R.id.set_customer_service_layout).setVisibility(View.VISIBLE);
        } else {
            set_customer_service.setVisibility(View.GONE);
            findViewById(R.id.set_customer_service_layout).setVisibility(View.GONE);
        }

        // Starts with the cart badge hidden.
        setCartNum(0);
    }

    /**
     * Called from onStart; it only delegates to setViewContent.
     */
    private void initLoadViewPageView() {
        setViewContent();
    }

    /**
     * 请求刷新用户数据
     */
    public void requestRefreshData() {
        isYetLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if (isYetLogin) {//已登录
            new RefreshUserInfoRequest(this).request(new RefreshUserInfoListener() {
                @Override
                public void success(UserInfoBean userInfo) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setViewContent();
                        }
                    });

                }
            });
        }
    }

    /**
     * Chooses the banner state from the "isLogin" preference and the cached user type. A guest
     * gets set_visitor, any other logged-in user gets set_log_in, and a logged-out user gets
     * set_log_out_rl with the order badges and cart badge cleared. Everything runs inside a try
     * block, so any exception is only printed, which can leave the banner half updated.
     */
    public void setViewContent() {
        try {
            isYetLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
            if (isYetLogin) {//已登录
                set_log_out_rl.setVisibility(View.GONE);
                UserInfoBean userInfo = UserInfoManager.instance().getUserInfo();
                // These defaults apply when no cached user exists. In that case userType is empty,
                // the guest test fails, and the logged-in banner shows blank text and an age of
                // "0".
                String nickname = "";
                String md = "";
                String userType = "";
                int age = 0;
                String sign = "";
                String city = "";
                String headUrl = "";
                if (userInfo != null) {
                    nickname = userInfo.NickName;
                    md = userInfo.Amount + "";
                    userType = userInfo.UserType;
                    age = userInfo.Age;
                    sign = userInfo.UserSign;
                    city = userInfo.CityName;
                    headUrl = CommunityUtil.GetImageUrlStrHead(userInfo.UserIcon);
                }
                // The guest check ignores letter case, but the official-user check below uses
                // exact equals.
                if (userType != null && userType.equalsIgnoreCase(UserInfoManager.userGuest)) {
                    set_log_in.setVisibility(View.GONE);
                    set_visitor.setVisibility(View.VISIBLE);
                    // The placeholder is set before the remote load starts, and it is set again if
                    // the load reports failure. With an empty URL, the placeholder is all the user
                    // sees.
                    visitor_imageView_head.setImageResource(R.drawable.user_head_icon);
                    if (headUrl != null && !headUrl.equals("")) {
                        visitor_imageView_head.setUrl(headUrl, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    visitor_imageView_head.setImageResource(R.drawable.user_head_icon);
                                }
                            }
                        });
                    }
                    set_visitor_nickname.setText(nickname);
                    // The guest amount and set_login_md_number pass through
                    // DeleteInvalidDecimal.deleteInvalidDecimal, while set_login_paise_number
                    // receives the unformatted string.
                    set_visitor_md.setText(DeleteInvalidDecimal.deleteInvalidDecimal(md));
                } else {
                    set_log_in.setVisibility(View.VISIBLE);
                    set_visitor.setVisibility(View.GONE);
                    set_login_age.setText(age + "");
                    // A null signature is replaced with six spaces instead of an empty string, so
                    // the signature line keeps some visible width.
                    set_login_sian.setText((sign == null) ? "      " : sign);
                    set_login_city.setText((city == null) ? "" : city);
                    if (userType != null && userType.equals(UserInfoManager.userOfficial)) {
                        supername.setVisibility(View.VISIBLE);
                    } else {
                        supername.setVisibility(View.GONE);
                    }
                    set_login_nickname.setText(nickname);
                    imageView_head.setUrl(null);
                    if (headUrl != null && !headUrl.equals("")) {
                        imageView_head.setUrl(headUrl, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    imageView_head.setImageResource(R.drawable.user_head_icon);
                                }
                            }
                        });
                    } else {
                        imageView_head.setImageResource(R.drawable.user_head_icon);
                    }
                    set_login_md_number.setText(DeleteInvalidDecimal.deleteInvalidDecimal(md));
                    set_login_paise_number.setText(md);
                }
            } else {//未登录
                // In the logged-out branch, all four order badges are set to INVISIBLE and the
                // cart badge is reset to hidden, so counts from a previous session are not shown.
                imageView_head.setUrl(null);
                set_log_out_rl.setVisibility(View.VISIBLE);
                set_log_in.setVisibility(View.GONE);
                set_visitor.setVisibility(View.GONE);
                tv_payment_num.setVisibility(View.INVISIBLE);
                tv_production_num.setVisibility(View.INVISIBLE);
                tv_receive_num.setVisibility(View.INVISIBLE);
                tv_evaluate_num.setVisibility(View.INVISIBLE);
                setCartNum(0);
            }
        } catch (Exception e) {
            // Exceptions are printed and then swallowed, so the screen keeps whatever state it
            // reached before the failure.
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (scrollView_pc != null) {
            scrollView_pc.scrollBy(0, -scrollView_pc.getScrollY());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initLoadViewPageView();
        LogOutManager.getInstance().resumePendingActivity();
        requestRefreshData();
        requestGetOrderCount();
        refreshHotPointData();
    }

    /********************************* 刷新氪币 *********************************/
    @Override
    protected void onResume() {
        super.onResume();
        refreshCredits();
        requestCartNum();
    }

    /**
     * A null result keeps the previous badge value, and a failure is ignored, so the badge keeps
     * its last known state.
     */
    private void requestCartNum() {
        RemoteDataManager.getInstance().getCartNum(PersonalCenterActivity.this, new OnGetCartNumCallback() {
            @Override
            public void success(CartNumInfo cartNumInfo) {
                if (cartNumInfo != null) {
                    setCartNum(cartNumInfo.Count);
                }

            }

            @Override
            public void failed(ServerErrorTypes serverErrorTypes) {

            }
        });
    }

    /**
     * Without a network, this shows the no-network notice and stops. onStart's
     * requestGetOrderCount performs the same check, so both can show the notice on a single visit.
     * The request is sent only for a logged-in user.
     */
    private void refreshCredits() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        if (LocalDataManager.getInstance().isLogin()) {
            CreditUtil.getCreditRequest(PersonalCenterActivity.this, new CreditUtil.OnListener() {
                @Override
                public void onSuccess(BigDecimal value) {
                    // longValue drops any fractional part; for example, a balance of 12.9 is
                    // displayed as "12".
                    set_credits_number.setText(value.longValue() + "");
                }

                @Override
                public void onFail(ServerErrorTypes errorTypes) {

                }
            });
        }

    }

    /********************************* end *********************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 6781 causes a profile refresh; all other results are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6781:
                requestRefreshData();
                break;
            default:
                break;
        }
    }

    /**
     * 限制用户多次点击处理事件：在n秒内无法重复点击
     *
     * @param view
     */
    private void clickState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        if (hasClicked)
            return;
        hasClicked = true;
        clickState(view);
        int id = view.getId();
        boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
        Intent intent;
        SharedPreferencesManager share = SharedPreferencesManager.getInstance();
        switch (id) {
            case R.id.invite_authentication:
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Invite_authentication);
                // This is a three-way choice. A logged-out user gets a dialog whose cancel button
                // still shares and whose confirm button opens quick login. A guest gets a dialog
                // whose cancel button shares and whose confirm button opens phone binding. Any
                // other user shares directly.
                if (!UserInfoManager.isLogin()) {
                    MaterialDialogUtils.showMessageDialog(context, getString(R.string.profile_settings_share_loginforrewards)
                            , getString(R.string.profile_settings_share_loginforrewards_share)
                            , getString(R.string.head_login), new MaterialDialogClickListener() {
                                @Override
                                public void CancelClick(DialogInterface dialog, int which) {
                                    share();
                                }

                                @Override
                                public void ConfirmClick(DialogInterface dialog, int which) {
                                    SetUIManager.getinstance().entryQuickLoginActivity(context, null);
                                }
                            });
                } else if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                    MaterialDialogUtils.showMessageDialog(context, getString(R.string.profile_settings_share_guest_header)
                            , getString(R.string.profile_settings_share_loginforrewards_share)
                            , getString(R.string.guest_profile_register_btn), new MaterialDialogClickListener() {
                                @Override
                                public void CancelClick(DialogInterface dialog, int which) {
                                    share();
                                }

                                @Override
                                public void ConfirmClick(DialogInterface dialog, int which) {
                                    SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(context, CommonUti.BINDING_PHONE, null);
                                }
                            });

                } else {
                    share();
                }
                break;
            case R.id.web_debug:
                // Debug-only entry that opens a fixed test page in the in-app HTML screen.
                HtmlUtils.openHtmlActivity(context, "http://203.0.113.30:3000/test/android_test.html");
                break;
            case R.id.testConfiger:
                // This toggles the stored test-server flag: Util.isTestServer receives the old
                // value (default false) and the preference is written with its inverse. The server
                // config is then reloaded and the app restarted, so the new endpoint applies from
                // a fresh start.
                Util.isTestServer = SharedPreferencesManager.getInstance().getBooleanWithDefault("test_configer", false);
                if (Util.isTestServer)//以前是测试
                {
                    SharedPreferencesManager.getInstance().putBoolean("test_configer", false);
                } else//以前是正式的
                {
                    SharedPreferencesManager.getInstance().putBoolean("test_configer", true);
                }
                CrashApplicationLike.getInstance().reloadServerConfig();
                CrashApplicationLike.getInstance().restartApp();
                break;
            case R.id.set_customer_service:
                MCEventManager.inst.EventLog(EventTypes.My_Btn_CustomService, LocalDataManager.getInstance().isLogin());
                // The customer-service screen opens only from the success callback of
                // visitorOperate, which takes the PersonalCustomService format.
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.PersonalCustomService, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                UIManager.getInstance().openCustomerService(PersonalCenterActivity.this, null);
                            }
                        });
                break;
            case R.id.set_credits_pay:
                MCEventManager.inst.EventLog(EventTypes.My_Btn_AddCredit, true);
                FBEvent.logFBEvent(FBEventTypes.Personal_BuyCredit);
                // The string passed with the credit list screen names this screen as the entry
                // point.
                SetUIManager.getinstance().entryCreditListActivity(context, "PersonalCenterActivity");
                break;
            case R.id.set_quan:
                MCEventManager.inst.EventLog(EventTypes.My_Lottery_Page);
                // This checks for a network before the login gate, so without a network the coupon
                // page is never reached. On success, gotoMyQuans builds the URL.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this, VisitorAccountManager.ShowLoginFormat.MyCoupon, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        gotoMyQuans();
                    }
                });
                break;
            case R.id.set_set_general:
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("set_general", "click");
                Util.logEvent(PersonalCenterActivity.this, "event_set", "set_general", map2);
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Set);
                intent = new Intent(PersonalCenterActivity.this, SetActivity.class);
                // Started through the static instance, which refers to this screen after onCreate.
                instance.startActivity(intent);
                break;
            case R.id.set_cart:
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Enter_Cart);
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this, VisitorAccountManager.ShowLoginFormat.CartList, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(PersonalCenterActivity.this, CartListActivity_.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.set_album:
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("entry_album", "click");
                Util.logEvent(context, "event_enter_activity", "entry_album", map3);
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Album);
                // The target is recorded before the permission check, so
                // onRequestPermissionsResult and doJump know to open the album if the permission
                // must be requested first.
                jumpType = 2;
                // Storage permission flow: when a runtime permission is required and missing, a
                // previously denied request (rationale expected) opens StoragePermissionActivity
                // with jump_type 2; otherwise the system permission request is started. Only when
                // the permission is present does the album open straight away.
                if (PermissionHelper.getInstance().isRuntimePermissionRequired() && PermissionHelper.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 已拒绝权限
                        intent = new Intent(this, StoragePermissionActivity.class);
                        intent.putExtra("jump_type", 2);
                        startActivity(intent);
                    } else {
                        PermissionHelper.getInstance().requestStoragePermission(this);
                    }

                } else {
                    intent = new Intent(getApplicationContext(), AlbumActivityVertical.class);
                    intent.putExtra("come_from_type", "come_from_entry");
                    startActivity(intent);
                }

                break;
            case R.id.set_favorite:
                // For favorites, the login gate runs first and the storage-permission check runs
                // inside its success callback, with jumpType set to 3. After the permission
                // result, doJump case 3 runs the login gate again.
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this, VisitorAccountManager.ShowLoginFormat.MyCollect, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        MCEventManager.inst.EventLog(EventTypes.My_Btn_Collect);
                        jumpType = 3;
                        if (PermissionHelper.getInstance().isRuntimePermissionRequired() && PermissionHelper.lacksPermission(PersonalCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(PersonalCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 已拒绝权限
                                Intent intent = new Intent(PersonalCenterActivity.this, StoragePermissionActivity.class);
                                intent.putExtra("jump_type", 3);
                                startActivity(intent);
                            } else {
                                PermissionHelper.getInstance().requestStoragePermission(PersonalCenterActivity.this);
                            }

                        } else {
                            Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                            intent.putExtra("come_from_type", "come_from_entry");
                            startActivity(intent);
                        }

                    }
                });

                break;
            case R.id.set_reset_rl:
                // The loading indicator is shown on the main thread. clearCache runs on the
                // thread-pool executor, and onPostExecute returns to the main thread to hide the
                // indicator and re-read the cache size.
                UIUtil.GetInstance().showLoading(context, null);
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        CacheOperator.getInstance(instance).clearCache();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        UIUtil.GetInstance().hideLoading();
                        set_cache_size_txt.setText(CacheOperator.getInstance(instance).getFormattedCacheSize());
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            // When logged out, a banner tap starts the login flow and refreshes the profile on
            // success; the break sits inside the if. When logged in, control falls through to the
            // avatar case and opens DetailUserActivity.
            case R.id.bannerView:
                if (!share.getBoolean2("isLogin")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("set_login_click", "click");
                    Util.logEvent(PersonalCenterActivity.this, "event_set", "set_login_click", map);
                    MCEventManager.inst.EventLog(EventTypes.My_Btn_Login, false);
                    VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                            , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                                @Override
                                public void success() {
                                    requestRefreshData();
                                }
                            });
                    break;
                }
                // 已登录时与点击头像相同
            case R.id.imageView_head:
            case R.id.set_login_nickname:
                // Reached by a tap on the avatar or nickname, and by a banner tap while logged in.
                intent = new Intent();
                intent.setClass(this, DetailUserActivity.class);
                startActivity(intent);
                HashMap<String, String> map5 = new HashMap<String, String>();
                map5.put("set_logout_click", "click");
                Util.logEvent(PersonalCenterActivity.this, "event_set", "set_logout_click", map5);
                MCEventManager.inst.EventLog(EventTypes.My_Btn_UserBanner, true);
                break;
            case R.id.set_log_out_content:
            // Both logged-out banner controls start the same login flow as a banner tap, then
            // refresh the profile on success.
            case R.id.set_log_out://登录，仅显示logo
                HashMap<String, String> map6 = new HashMap<String, String>();
                map6.put("set_login_click", "click");
                Util.logEvent(PersonalCenterActivity.this, "event_set", "set_login_click", map6);
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Login, false);
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                requestRefreshData();
                            }
                        });
                break;
            case R.id.set_topic_comment_notification:
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Message, LocalDataManager.getInstance().isLogin());
                //跳转到通知界面
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                SetUIManager.getinstance().entryCommunityNotificationActivity(PersonalCenterActivity.this);
                            }
                        });
                break;
            case R.id.set_mission:
            case R.id.set_login_md_number:
                //跳转到挣氪币界面
                MCEventManager.inst.EventLog(EventTypes.My_Btn_MakeBean, LocalDataManager.getInstance().isLogin());
                // judgeHasLogin gates the mission screen. The mission dot (tip class 52) is marked
                // consumed before the screen opens, so it is gone on return.
                if (SetUIManager.getinstance().judgeHasLogin(PersonalCenterActivity.this)) {
                    removeHotPointView(52, true);
                    SetUIManager.getinstance().entryUserMissionActivity(PersonalCenterActivity.this);
                }
                break;
            case R.id.set_fans:
                //跳转到粉丝界面
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Fans);
                if (!hasNetwork) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                // The fans screen is opened with the current user's integer id.
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.MyFans, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                SetUIManager.getinstance().entryFansActivity(PersonalCenterActivity.this,
                                        UserInfoManager.instance().getUserIntId());
                            }
                        });
                break;
            case R.id.set_follows:
                //跳转到关注界面
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Follow);
                if (!hasNetwork) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.MyFollow, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                SetUIManager.getinstance().entryFollowsActivity(PersonalCenterActivity.this,
                                        UserInfoManager.instance().getUserIntId());
                            }
                        });
                break;
            case R.id.set_join_topic:
                //跳转到参与的题单界面
                MCEventManager.inst.EventLog(EventTypes.My_Btn_JoinActivity, LocalDataManager.getInstance().isLogin());
                if (!hasNetwork) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                // The join-topic dot (tip class 53) is cleared, and the community screen is opened
                // with the user's UID and 0. The icon and name values read here are not passed on.
                if (SetUIManager.getinstance().judgeHasLogin(PersonalCenterActivity.this)) {
                    removeHotPointView(53, true);
                    UserInfoBean userInfo = UserInfoManager.instance().getUserInfo();
                    String userUid = userInfo.UserUID;
                    String userImg = userInfo.UserIcon;
                    String userName = userInfo.NickName;
                    if (userName == null || userName.isEmpty())
                        userName = userInfo.UserName;
                    SetUIManager.getinstance().entryCommunitySpecificUserActivity(PersonalCenterActivity.this, userUid, 0);

                }
                break;
            case R.id.set_topic_award:
                //跳转到获奖界面
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Award, LocalDataManager.getInstance().isLogin());
                // Clears the award dot (tip class 54) before opening the award screen.
                if (SetUIManager.getinstance().judgeHasLogin(PersonalCenterActivity.this)) {
                    removeHotPointView(54, true);
                    SetUIManager.getinstance().entryGetAwardActivity(PersonalCenterActivity.this);
                }
                break;
            case R.id.set_visitor_bind:
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Guset_Bind);
                // After a successful bind, the banner is redrawn so the guest view switches to the
                // regular logged-in view.
                VisitorAccountManager.getInstance().immediatelyBinding(this, new VisitorBindSuccessCallBack() {
                    @Override
                    public void success() {
                        setViewContent();
                    }
                });
                break;
            case R.id.set_all_order_layout:
                //跳转到订单页面，全部订单
                MCEventManager.inst.EventLog(EventTypes.My_Btn_AllOrder, LocalDataManager.getInstance().isLogin());
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                // The order list tabs are chosen by index: 0 is all orders, 1 is
                                // awaiting payment, 2 is awaiting shipment, 3 is awaiting receipt
                                // and 4 is awaiting review.
                                UIManager.getInstance().openMyOrderList(PersonalCenterActivity.this, 0);
                            }
                        });


                break;
            case R.id.tv_payment_layout:
                //跳转到订单页面，待付款订单
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Pay, LocalDataManager.getInstance().isLogin());
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                UIManager.getInstance().openMyOrderList(PersonalCenterActivity.this, 1);
                            }
                        });

                break;
            case R.id.tv_production_layout:
                //跳转到订单页面，待发货订单
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Ship, LocalDataManager.getInstance().isLogin());
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                UIManager.getInstance().openMyOrderList(PersonalCenterActivity.this, 2);
                            }
                        });
                break;
            case R.id.tv_receive_layout:
                //跳转到订单页面，待收货订单
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Receive, LocalDataManager.getInstance().isLogin());
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                UIManager.getInstance().openMyOrderList(PersonalCenterActivity.this, 3);
                            }
                        });
                break;
            case R.id.tv_evaluate_layout:
                //跳转到订单页面，待评价订单
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this
                        , VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                UIManager.getInstance().openMyOrderList(PersonalCenterActivity.this, 4);
                            }
                        });
                // Unlike the other order cases, this logs its event after calling visitorOperate
                // rather than before.
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Evalute, LocalDataManager.getInstance().isLogin());
                break;
            default:
                break;
        }
    }

    /**
     * Appends the app language as a lang query parameter with '?', which expects the stored coupon
     * URL to have no query string; for example, base "B" with language code "en" becomes
     * "B?lang=en".
     */
    private void gotoMyQuans() {
        String myQuans = SharedPreferencesManager.getInstance().getStringWithDefault("My_Coupons_Html", "");
        myQuans += "?lang=" + LanguageManager.getLanguageCode();
        SetUIManager.getinstance().JumpPublicHtmlActivity(this, myQuans, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
    }

    /**
     * 通过inputstream读取bytearray
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        byte[] data = outputStream.toByteArray();
        outputStream.close();
        inputStream.close();
        return data;
    }

    /*******************************热点*******************************/

    /**
     * 从本地获取缓存的热点信息，拉取以及提示*
     */
    private void refreshHotPointData() {
        TipsListBean tipsListBean = DataManager.Inst(this).getCacheTipsInfo(this, 5);
        refreshHotPointView(tipsListBean);

        //是否显示新版本红点
        if (Util.isUpdateAvailable) {
            red_general_for_newversion.setVisibility(View.VISIBLE);
        } else {
            red_general_for_newversion.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 刷新热点显示
     *
     * @param tipsListBean
     */
    private void refreshHotPointView(TipsListBean tipsListBean) {
        red_mission.setVisibility(View.INVISIBLE);
        red_join.setVisibility(View.INVISIBLE);
        red_award.setVisibility(View.INVISIBLE);
        red_general.setVisibility(View.INVISIBLE);
        if (tipsListBean == null || tipsListBean.tipClasses == null ||
                tipsListBean.tipClasses.size() <= 0)
            return;
        List<Integer> tipClasses = tipsListBean.tipClasses;
        for (int i = 0; i < tipClasses.size(); i++) {
            int tipClass = tipClasses.get(i);

            switch (tipClass) {
                case 52:
                    red_mission.setVisibility(View.VISIBLE);
                    break;
                case 53:
                    red_join.setVisibility(View.VISIBLE);
                    break;
                case 54:
                    red_award.setVisibility(View.VISIBLE);
                    break;
                case 55:
                case 210:
                    red_general.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * 移除某个热点
     */
    private void removeHotPointView(int tipClass, boolean tipIsConsumed) {
        // Uses the static instance as the Context for DataManager.
        Context context = instance;
        boolean isRemoved = DataManager.Inst(context).markTipsInfo(tipClass, tipIsConsumed);
        if (!isRemoved)
            return;

        switch (tipClass) {
            case 52:
                red_mission.setVisibility(View.INVISIBLE);
                break;
            case 53:
                red_join.setVisibility(View.INVISIBLE);
                break;
            case 54:
                red_award.setVisibility(View.INVISIBLE);
                break;
            case 55:
            case 210:
                red_general.setVisibility(View.INVISIBLE);
                break;
        }


    }

    /********************* 电商 **********************/
    private void requestGetOrderCount() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }


        if (LocalDataManager.getInstance().isLogin()) {
            RemoteDataManager.getInstance().getOrderCount(PersonalCenterActivity.this, new OnGetOrderCountCallback() {
                @Override
                public void success(final OrderCountSummary orderCountSummary) {
                    PersonalCenterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Badges are updated only when the summary's status code equals
                            // ServiceRespondCode.defaultErrorCode; any other code leaves them
                            // unchanged.
                            if (null != orderCountSummary && orderCountSummary.getStatusCode() == ServiceRespondCode.defaultErrorCode) {
                                // Each count follows the same rule: below 1, the animation is
                                // cleared and the badge becomes INVISIBLE; otherwise the badge
                                // shows the number and its shake animation is cleared and started
                                // again. For example, a wait-pay count of 2 shows "2" and shakes,
                                // while 0 hides the badge.
                                if (orderCountSummary.getWaitPayCount() < 1) {
                                    tv_payment_num.clearAnimation();
                                    tv_payment_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_payment_num.setVisibility(View.VISIBLE);
                                    tv_payment_num.setText(orderCountSummary.getWaitPayCount() + "");
                                    tv_payment_num.clearAnimation();
                                    EntryActivity.runNoticeShakeAnim(tv_payment_num);
                                }

                                if (orderCountSummary.getWaitSend() < 1) {
                                    tv_production_num.clearAnimation();
                                    tv_production_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_production_num.setVisibility(View.VISIBLE);
                                    tv_production_num.setText(orderCountSummary.getWaitSend() + "");
                                    tv_production_num.clearAnimation();
                                    EntryActivity.runNoticeShakeAnim(tv_production_num);
                                }

                                if (orderCountSummary.getWaitReceive() < 1) {
                                    tv_receive_num.clearAnimation();
                                    tv_receive_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_receive_num.setVisibility(View.VISIBLE);
                                    tv_receive_num.setText(orderCountSummary.getWaitReceive() + "");
                                    tv_receive_num.clearAnimation();
                                    EntryActivity.runNoticeShakeAnim(tv_receive_num);

                                }

                                if (orderCountSummary.getWaitComment() < 1) {
                                    tv_evaluate_num.clearAnimation();
                                    tv_evaluate_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_evaluate_num.setVisibility(View.VISIBLE);
                                    tv_evaluate_num.setText(orderCountSummary.getWaitComment() + "");
                                    tv_evaluate_num.clearAnimation();
                                    EntryActivity.runNoticeShakeAnim(tv_evaluate_num);

                                }
                            }
                        }
                    });
                }

                @Override
                public void failed(ServerErrorTypes serverErrorTypes) {
                    UIUtil.ShowNetworkError(serverErrorTypes);
                }
            });
        }
    }

    /********************************* share *********************************/
    //popView 分享链接到其它地方
    ShareView shareViewNew;

    /**
     * 分享
     */
    private void share() {
        String imageUrl = SharedPreferencesManager.getInstance().getString2("invite_authentication_share_image_url");
        popShareDialog(imageUrl);
    }

    /**
     * 分享
     */
    private void showShare(String imageUrl, String webLink, String thema, String content) {
        //设置分享外层view图标
        shareViewNew.setShareIcon(R.drawable.more_share);

        WebShareUtils.shareWebLinkWithType(instance, shareViewNew, imageUrl, thema, content, webLink,
                CommunityContentShareTable.shareTYPE.invitefrient, ShareManager.ShareFrom.OTHER, CommunitySpecificShared.CommunitySpecificType.INVITE_AUTHENTICATION);


    }

    /**
     * 弹出分享对话框
     *
     * @param imageUrl
     */
    private void popShareDialog(String imageUrl) {

        SharedPreferencesManager share = SharedPreferencesManager.getInstance();
        String str = share.getString2("invite_authentication_share");
        int verionCode = Util.getVersionCode((Context) PersonalCenterActivity.this);
        String platform = "android";
        String webLink = str + "?lang=" + LanguageManager.getLanguageCode() + "&platform=" + platform + "&ver=" + verionCode;
        if (UserInfoManager.isLogin()) {
            webLink = webLink + "&trace=" + URLEncoder.encode("fuid:" + UserInfoManager.instance().getUserIntId());
        }
        String content = share.getString2("invite_authentication_share_content");
        // The title text comes from a string resource, while the body text comes from the stored
        // share preference.
        String thema = getString(R.string.invitefriend_message);

        showShare(imageUrl, webLink, thema, content);
    }

    /**
     * 分享界面显示时先关闭分享界面
     */
    @Override
    public void onBackPressed() {
        // If the share view consumes the back press, the screen stays open; otherwise it finishes
        // directly without calling super.
        if (!shareViewNew.handleBackPressed()) {
            finish();
        }
    }

    /********* 权限相关 ***********/
    private int jumpType;

    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10003 is handled here; other codes reach only the superclass. A grant
        // resumes the stored jump through doJump, while a denial opens StoragePermissionActivity
        // carrying jumpType.
        switch (requestCode) {
            case 10003:
                PermissionHelper.getInstance().handlePermissionResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        doJump();
                    }

                    @Override
                    public void onDenied() {
                        Intent intent = new Intent(PersonalCenterActivity.this, StoragePermissionActivity.class);
                        intent.putExtra("jump_type", jumpType);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Continues the navigation chosen before the permission request. The album opens directly,
     * favorites pass through the login gate again, and any other jumpType does nothing.
     */
    private void doJump() {
        Intent intent;
        switch (jumpType) {

            case 2:
                intent = new Intent(getApplicationContext(), AlbumActivityVertical.class);
                intent.putExtra("come_from_type", "come_from_entry");
                startActivity(intent);
                break;

            case 3:
                VisitorAccountManager.getInstance().visitorOperate(PersonalCenterActivity.this, VisitorAccountManager.ShowLoginFormat.MyCollect, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                        intent.putExtra("come_from_type", "come_from_entry");
                        startActivity(intent);
                    }
                });
                break;
        }

    }

}
