/*
 * Builds the Intents that open the app's screens and starts them from a caller Activity, covering
 * login, registration, account binding, community pages, credits, watermark removal, orders,
 * payment and coupons. One lazily created shared instance serves every caller. Listener objects
 * are never put in an Intent: they are saved in static fields, either here or through the target
 * screen's static setter, before that screen starts, and each new call replaces the previous
 * listener. Most methods only fill extras and call startActivity, but the credit list and
 * watermark flows first make a network request behind a loading indicator. When the user is logged
 * in, they then fetch the credit balance and start the screen with JSON-serialized data, using 0
 * if the balance request fails.
 */
package com.raltanor.headportrait.set.operators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.headportrait.activities.ClearWatermarkActivity;
import com.raltanor.headportrait.activities.CreditListActivity;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.billing.beans.ResourcePriceRequestBean;
import com.raltanor.headportrait.billing.beans.ResourcePriceResponseBean;
import com.raltanor.headportrait.billing.request.GetResourcePriceRequest;
import com.raltanor.headportrait.comicinfo.activities.WishActivity;
import com.raltanor.headportrait.community.activity.CommunityMyFansActivity;
import com.raltanor.headportrait.community.activity.CommunityNotificationActivity;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.FollowsActivity;
import com.raltanor.headportrait.community.activity.GetAwardActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.dressing.DressingPhotoCommentActivity;
import com.raltanor.headportrait.ecommerce.activity.AddressManagerActivity;
import com.raltanor.headportrait.ecommerce.activity.ChooseQuanVirtualActivity;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
import com.raltanor.headportrait.ecommerce.activity.ConfirmPayActivity;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.cart.CartListActivity_;
import com.raltanor.headportrait.ecommerce.enties.remote.EmoticonCreditCoupons;
import com.raltanor.headportrait.ecommerce.im.activity.LeaveMessageActivity;
import com.raltanor.headportrait.ecommerce.mycredits.MyCreditsActivity;
import com.raltanor.headportrait.ecommerce.mywallet.MyWalletActivity;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.payments.OnPaymentCallback;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newcartoon.NewCartoonActivity;
import com.raltanor.headportrait.set.activity.AccountKitLoginActivity;
import com.raltanor.headportrait.set.activity.DetailUserMissionActivity;
import com.raltanor.headportrait.set.activity.FeedBackWebActivity;
import com.raltanor.headportrait.set.activity.LoginActivity;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.activity.RegisterActivity;
import com.raltanor.headportrait.set.activity.RegisterFinishUpdateHeadActivity;
import com.raltanor.headportrait.set.activity.SendAuthCodeActivity;
import com.raltanor.headportrait.set.activity.UserBindingActivity;
import com.raltanor.headportrait.set.activity.VisitorBindPhoneAndEmailActivity;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.listener.BindSuccessListener;
import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CreditUtil;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.set.util.PublicHtmlActivity;
import com.raltanor.headportrait.set.util.ShopCerticationActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareAdvClearWaterMarkActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareClearWatermarkActivity;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.studio.activity.IntroduceActivity;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 界面入口管理类
 *
 */
public class SetUIManager {
    /**
     * The single shared instance, created on the first getinstance call and returned by every
     * later call.
     */
    static SetUIManager manager;
    public static SetUIManager getinstance(){
        if(manager==null){
            manager=new SetUIManager();
        }
        return manager;
    }

    /**
     * Login callback kept outside the Intent so the started login or register screen can reach it.
     * Each entry method overwrites it, so only the most recent listener is held, and passing null
     * (as judgeHasLogin does) clears it.
     */
    public static LoginSuccessListener successListener;
    public static void setLoginListener(LoginSuccessListener listener){
        successListener=listener;
    }

    /**
     * 登录界面
     * @param activity
     * @param listener
     */
    public void entryLoginActivity(Activity activity,LoginSuccessListener listener) {
        // The listener is stored before the screen starts so it is already in place when that
        // screen runs.
        setLoginListener(listener);
        activity.startActivity(new Intent(activity,LoginActivity.class));
    }

    /**
     * 注册界面
     * @param activity
     * @param listener
     */
    public void entryRegisterActivity(Activity activity,LoginSuccessListener listener) {
        setLoginListener(listener);
        activity.startActivity(new Intent(activity,RegisterActivity.class));
    }

    /**
     * Same pattern as the login entry, but it opens the Account Kit based quick login screen,
     * which judgeHasLogin also uses.
     */
    public void entryQuickLoginActivity(Activity activity,LoginSuccessListener listener) {
        setLoginListener(listener);
        activity.startActivity(new Intent(activity,AccountKitLoginActivity.class));
    }

    /**
     * Binding callback held statically in the same way as successListener; each call to
     * setVisitorBindListener replaces it.
     */
    public static BindSuccessListener bindSuccessListener;
    public static void setVisitorBindListener(BindSuccessListener listener){
        bindSuccessListener = listener;
    }

    public void entryVisitorBindActivity(Activity activity,BindSuccessListener listener){
        setVisitorBindListener(listener);
        // Language picks the binding screen. Chinese opens the phone/email bind screen with
        // request code 6781, and any other language opens the account binding screen with
        // CommonUti.BINDING_FACEBOOOK as the request code. Both results come back to the caller's
        // onActivityResult under those codes.
        if(LanguageManager.isChinese()){
            activity.startActivityForResult(new Intent(activity,VisitorBindPhoneAndEmailActivity.class),6781);
        }else {
            activity.startActivityForResult(new Intent(activity, UserBindingActivity.class), CommonUti.BINDING_FACEBOOOK);
        }
    }

    /**
     * Unlike entryVisitorBindActivity, this hands the listener to the target activity's own static
     * setter, not to bindSuccessListener. It uses the same request code 6781, so a caller's
     * onActivityResult cannot tell this result from the Chinese branch above by code alone.
     */
    public void entryVisitorBindPhoneEmailActivity(Activity activity,String type,VisitorBindPhoneAndEmailActivity.BindSuccessListener listener){
        VisitorBindPhoneAndEmailActivity.setBindSuccessListener(listener);
        Intent intent=new Intent(activity, VisitorBindPhoneAndEmailActivity.class);
        // The binding type string is forwarded unchanged under CommonUti.BINDING_TYPE for the
        // target screen to read.
        intent.putExtra(CommonUti.BINDING_TYPE, type);
        activity.startActivityForResult(intent,6781);
    }

    /**
     * 进入我的订单列表
     * @param activity
     */
    public void entryMyOrderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyOrderActivity.class));
    }

    /**
     * 进入地址管理界面
     * @param activity
     */
    public void entryAddressManagerActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddressManagerActivity.class));
    }

    /**
     * 进入个人中心界面
     * @param activity
     */
    public void entryPersonalCenterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalCenterActivity.class));
    }

    /**
     * 进去留言列表
     * @param activity
     */
    public void entryLeaveMessageActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LeaveMessageActivity.class));
    }

    /**
     * 来领奖
     * @param mContext
     */
    public void entryGetAwardActivity(Activity mContext) {
        mContext.startActivity(new Intent(mContext, GetAwardActivity.class));
    }

    /**
     * 特定用户主页
     * @param mContext
     * @param userUid
     */
    public void entryCommunitySpecificUserActivity(Context mContext, String userUid,int userId) {
        // An analytics event is logged before navigation, so it fires on every call even if the
        // screen fails to open.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("moman_published_content", "click");
        Util.logEvent(mContext, "event_user_detail", "moman_published_content", hashMap);
        Intent intent = new Intent(mContext, CommunitySpecificUserActivity.class);
        intent.putExtra("USER_UID", userUid);
        // Both the string UID and the numeric id are sent under separate keys; neither is checked
        // here.
        intent.putExtra("USER_ID",userId);
        mContext.startActivity(intent);
    }

    /**
     * 关注
     * @param mContext
     */
    public void entryFollowsActivity(Activity mContext,int userId) {
        Intent intent = new Intent();
        intent.setClass(mContext, FollowsActivity.class);
        // Sends a fixed count of 0, whereas entryFansActivity sends -1 under the same key.
        intent.putExtra("count", 0);
        intent.putExtra("USER_ID",userId);
        mContext.startActivity(intent);
    }

    /**
     * 粉丝
     * @param mContext
     */
    public void entryFansActivity(Activity mContext,int userId) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommunityMyFansActivity.class);
        // Sends a fixed count of -1 under the same key that entryFollowsActivity sets to 0.
        intent.putExtra("count", -1);
        intent.putExtra("USER_ID",userId);
        mContext.startActivity(intent);
    }

    /**
     * 任务详情
     * @param mContext
     */
    public void entryUserMissionActivity(Activity mContext) {
        // Logs the mission click event before opening the mission detail screen.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("moman_user_detail_clickmission", "click");
        Util.logEvent(mContext, "event_user_detail", "moman_user_detail_clickmission", hashMap);
        Intent intent = new Intent();
        intent.setClass(mContext, DetailUserMissionActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 消息通知
     *
     * @param activity
     */
    public void entryCommunityNotificationActivity(Activity activity) {
        // Passes -1, which fails the lableType > 0 test in the overload, so no label extra is
        // added and the screen opens without one.
        this.entryCommunityNotificationActivity(activity, -1);
    }

    /**
     * 消息通知(好友动态)
     *
     * @param activity
     */
    public void entryCommunityNotificationActivity(Activity activity, int lableType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("community_topic_message", "click");
        // Logged on every call, including calls that come through the one-argument overload.
        Util.logEvent(activity, "event_community_topic", "community_topic_message", hashMap);

        Intent intent = new Intent();
        intent.setClass(activity, CommunityNotificationActivity.class);
        // Only positive label types are sent. For zero or a negative value the "lable_type" key is
        // left out entirely rather than sent as a default.
        if (lableType > 0) {
            intent.putExtra("lable_type", lableType);
        }
        activity.startActivity(intent);
    }

    /**
     * 进去注册完成头像上传界面
     *
     * @param activity
     */
    public void entryRegisterFinishUpdateHeadActivity(Activity activity, String userName) {
        Intent intent = new Intent(activity, RegisterFinishUpdateHeadActivity.class);
        // The user name is forwarded so the head upload screen can associate the upload with the
        // new account.
        intent.putExtra(CommonUti.UserName, userName);
        activity.startActivity(intent);
    }

    /**
     * 进去发送验证码的界面
     */
    public void entrySendAuthCodeActivity(Activity activity, String entryType,
                                          String countryDialPrefix, String countryISO, String userName, String password) {
        Intent intent = new Intent(activity, SendAuthCodeActivity.class);
        // All five strings are forwarded as-is under CommonUti keys; a null argument is stored as
        // a null extra, not skipped.
        intent.putExtra(CommonUti.EntryActivityType, entryType);
        intent.putExtra(CommonUti.CountryDialPrefix, countryDialPrefix);
        intent.putExtra(CommonUti.CountryISO, countryISO);
        intent.putExtra(CommonUti.UserName, userName);
        intent.putExtra(CommonUti.Password, password);
        activity.startActivity(intent);
    }

    /**
     * 判断当前有没有登录，没有登录,则进入登录页面
     *
     * @param activity
     */
    public boolean judgeHasLogin(Activity activity) {
        // If not logged in, this opens quick login with a null listener, which also clears any
        // stored login listener, and returns false so the caller stops its action. If logged in,
        // it returns true and opens nothing.
        if (!LocalDataManager.getInstance().isLogin()) {
            getinstance().entryQuickLoginActivity(activity, null);
            return false;
        }
        return true;
    }

    /**
     * 进入积分列表
     *
     * @param activity
     */
    public void entryCreditListActivity(final Activity activity, final String entryType) {
        // The loading indicator is shown before the request and hidden in onFail and in
        // toActivity. The outer onSuccess is empty, so the screen opens only from
        // onCreditsListSuccess.
        UIUtil.GetInstance().showLoading(activity, null);
        CreditUtil.creditList(activity, new CreditUtil.OnListener() {

            @Override
            public void onSuccess(BigDecimal currentBalance) {
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(serverErrorTypes);
            }

            @Override
            public void onCreditsListSuccess(final GetCreditsListRespBean bean) {
                // Login is checked through UserInfoManager here, while judgeHasLogin uses
                // LocalDataManager. When not logged in, the screen opens at once with a balance of
                // 0 and no balance request is made.
                if (!UserInfoManager.isLogin())
                    toActivity(0, bean);
                else {
                    // A second request fetches the balance. Its failure still opens the screen,
                    // showing 0 instead of an error.
                    CreditUtil.getCreditRequest(activity, new CreditUtil.OnListener() {
                        @Override
                        public void onSuccess(BigDecimal currentBalance) {
                            // longValue drops any fraction, so a balance of 12.75 is passed on as
                            // 12.
                            toActivity(currentBalance.longValue(), bean);
                        }

                        @Override
                        public void onFail(ServerErrorTypes serverErrorTypes) {
                            toActivity(0, bean);
                        }
                    });
                }
            }

            // The list bean is serialized to a JSON string and the balance becomes a decimal
            // string, so the target screen receives only strings; for example, a balance of 12 is
            // sent as "12".
            public void toActivity(long currentBalance, GetCreditsListRespBean bean) {
                UIUtil.GetInstance().hideLoading();
                Intent intent = new Intent();
                intent.putExtra(CommonUti.CREDIT_LIST_INFO, com.raltanor.utils.Util.toJSONString(bean));
                intent.putExtra(CommonUti.USER_CREDITS, String.valueOf(currentBalance));
                intent.putExtra(CommonUti.ENTRY_TYPE, entryType);
                intent.setClass(activity, CreditListActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    public void entryMyCreditsActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyCreditsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 处理去水印的流程
     *
     * @param currentActivity
     * @param numberValue
     * @param entryType
     * @param isNewBeauty
     */
    public void entryClearWatermarkActivity(final Activity currentActivity, final String numberValue, final String entryType, final boolean isNewBeauty) {
        // Without network this shows a message and returns before the loader is shown, so no
        // hideLoading call is needed on this path.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        UIUtil.GetInstance().showLoading(currentActivity, null);
        ResourcePriceRequestBean bean = new ResourcePriceRequestBean();
        // The request asks for the "watermark" price of the given resource number; numberValue is
        // also passed on as the resource id.
        bean.number = numberValue;
        bean.pricetype = "watermark";
        GetResourcePriceRequest request = new GetResourcePriceRequest(currentActivity, bean);
        request.requestPrice(new GetResourcePriceRequest.OnCallback() {
            @Override
            public void onSucess(final ResourcePriceResponseBean responseBean) {
                // A response counts as valid only when it and its PriceLst are non-null and the
                // list is non-empty. Anything else goes through onFail, which hides the loader and
                // shows the busy message.
                if (responseBean != null && responseBean.PriceLst != null && !responseBean.PriceLst.isEmpty()) {
                    // Same login branching as the credit list flow: a logged-out user gets balance
                    // 0 without a balance request, and a failed balance request also falls back to
                    // 0.
                    if (!UserInfoManager.isLogin())
                        toActivity(0, responseBean);
                    else {
                        CreditUtil.getCreditRequest(currentActivity, new CreditUtil.OnListener() {
                            @Override
                            public void onSuccess(BigDecimal currentBalance) {
                                // The balance is truncated to a long, so any fractional credits
                                // are dropped before it is shown.
                                toActivity(currentBalance.longValue(), responseBean);
                            }

                            @Override
                            public void onFail(ServerErrorTypes serverErrorTypes) {
                                toActivity(0, responseBean);
                            }
                        });
                    }
                } else {
                    onFail();
                }
            }

            @Override
            public void onFail() {
                // Hiding the loader and showing the message are posted to the UI thread.
                // toActivity does not do this and runs on whatever thread delivers its callback.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.showNetworkBusy();
                    }
                });
            }

            public void toActivity(long currentBalance, ResourcePriceResponseBean responseBean) {
                UIUtil.GetInstance().hideLoading();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Unlike the credit list flow, these values are packed into one Bundle under
                // CommonUti.INIT_VALUES, while the "nd" flag stays a top-level extra.
                bundle.putString(CommonUti.CLEAR_WATERMARK_PRICE_INFO, com.raltanor.utils.Util.toJSONString(responseBean));
                bundle.putString(CommonUti.USER_CREDITS, String.valueOf(currentBalance));
                bundle.putString(CommonUti.ENTRY_TYPE, entryType);
                bundle.putString(CommonUti.RESOURCE_ID, numberValue);
                intent.putExtra(CommonUti.INIT_VALUES, bundle);
                intent.putExtra("nd", isNewBeauty);
                intent.setClass(currentActivity, ClearWatermarkActivity.class);
                currentActivity.startActivity(intent);
            }
        });
    }

    /**
     * 进入表情、陪聊保存分享界面的去水印Activity
     *
     * @param activity
     * @param json
     */
    public void entryComicSaveShareClearWatermarkActivity(final Activity activity, final String json) {
        Intent intent = new Intent();
        intent.putExtra("PARAM_JSON", json);
        intent.setClass(activity, ComicSaveShareClearWatermarkActivity.class);
        // The "nd" flag is set to true only when the caller is a NewCartoonActivity; otherwise the
        // key is absent rather than false.
        if (activity instanceof NewCartoonActivity)
            intent.putExtra("nd", true);
        activity.startActivity(intent);
    }

    /**
     * 进入广告表情、陪聊保存分享界面的去水印Activity
     *
     * @param activity
     * @param json
     */
    public void entryComicSaveShareAdvClearWatermarkActivity(final Activity activity, final String json) {
        Intent intent = new Intent();
        intent.putExtra("PARAM_JSON", json);
        intent.setClass(activity, ComicSaveShareAdvClearWaterMarkActivity.class);
        // Same rule as the non-advertising variant: "nd" is present and true only for a
        // NewCartoonActivity caller.
        if (activity instanceof NewCartoonActivity) intent.putExtra("nd", true);
        activity.startActivity(intent);
    }

    /**
     * 魔推介绍
     *
     * @param activity
     */
    public void entryMagicStudioIntroduceActivity(Activity activity) {
        activity.startActivity(new Intent(activity, IntroduceActivity.class));
    }

    public void entryMyWalletActivity(Activity mContext) {
        mContext.startActivity(new Intent(mContext, MyWalletActivity.class));
    }

    /**
     * 进入自生成购买评论界面
     *
     * @param activity
     * @param headUid
     * @param activityType
     * @param isColor
     * @param dressingType
     */
    public void entryDressingPhotoCommentActivity(Activity activity, String headUid, int activityType, boolean isColor, String dressingType) {
        Intent intent = new Intent(activity, DressingPhotoCommentActivity.class);
        intent.putExtra("dressing_head_uid", headUid);
        intent.putExtra("dressing_activity_type", activityType);
        intent.putExtra("dressing_is_color", isColor);
        intent.putExtra("dressing_type", dressingType);
        activity.startActivity(intent);
    }

    /**
     * 进入商店认证界面
     *
     * @param activity
     */
    public void entryShopCerticationActivity(final Activity activity) {
        Intent intent = new Intent(activity, ShopCerticationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 反馈
     *
     * @param activity
     * @param type
     */
    public void entryFeedbackActivity(final Activity activity, String type) {
        Intent intent = new Intent(activity, FeedBackWebActivity.class);
        // The feedback type extra is added only when non-null, so a null type leaves the key
        // absent.
        if (type != null) {
            intent.putExtra("feedback_type", type);
        }
        activity.startActivity(intent);
    }

    /**
     * Request code for the Account Kit login started by onLogin; the result reaches the caller's
     * onActivityResult under this value.
     */
    public static int APP_REQUEST_CODE = 99;

    /**
     * Requests a token response from Account Kit for the given login type and pre-fills the screen
     * where it can. The outcome returns to the caller's onActivityResult with APP_REQUEST_CODE.
     */
    public void onLogin(Activity activity, LoginType loginType, String countryDialPrefix, String countryISO, String phoneNumber) {
        final Intent intent = new Intent(activity, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        loginType,
                        AccountKitActivity.ResponseType.TOKEN);
        if (loginType == LoginType.EMAIL) {
            // Email login always pre-fills this fixed address, whatever the arguments contain.
            configurationBuilder.setInitialEmail("user@mail.example");
        }

        // A phone number is pre-filled only when both the ISO code and the number are non-empty.
        // The dial prefix is passed through without a check.
        if (loginType == LoginType.PHONE && !TextUtils.isEmpty(countryISO) && !TextUtils.isEmpty(phoneNumber))
            configurationBuilder.setInitialPhoneNumber(new PhoneNumber(countryDialPrefix, phoneNumber, countryISO));

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        activity.startActivityForResult(intent, APP_REQUEST_CODE);
    }

    /**
     * 帮助界面(公共的Html)
     *
     * @param activity
     * @param htmlType        打开的HTML文本的类型
     * @param htmlURL         公开界面的URL地址
     */
    public void JumpPublicHtmlActivity(Activity activity,
                                          String htmlURL,
                                          HtmlUtils.HtmlActivityType htmlType) {
        // A null type falls back to DEFAULT_TYPE. The type is sent as its ordinal int, so the
        // receiver must map it back by position, and reordering the enum constants changes what
        // each sent value means.
        if(htmlType == null)
            htmlType = HtmlUtils.HtmlActivityType.DEFAULT_TYPE;
        Intent intent = new Intent(activity, PublicHtmlActivity.class);
        intent.putExtra("html_url", htmlURL);
        intent.putExtra("html_activity_type_ordinal", htmlType.ordinal());
        activity.startActivity(intent);
    }

    public void entryCartListActivity(final Activity mActivity){
        // Navigation is deferred to visitorOperate with the CartList format. The cart opens only
        // if its success callback runs.
        VisitorAccountManager.getInstance().visitorOperate(mActivity, VisitorAccountManager.ShowLoginFormat.CartList,new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                mActivity.startActivity(new Intent(mActivity, CartListActivity_.class));
            }
        });
    }

    public void entryWishActivity(Activity mActivity,String cartoon_code){
        Intent intent = new Intent(mActivity, WishActivity.class);
        intent.putExtra("CARTOONCODE",cartoon_code);
        mActivity.startActivity(intent);
    }


    public void entryCustomProductActivity(Activity mActivity,String recommendid) {
        // When runtime permissions apply and storage write access is missing, this requests the
        // permission and returns without opening the screen. The caller must invoke the method
        // again after the grant.
        if (PermissionHelper.getInstance().isRuntimePermissionRequired() && PermissionHelper.lacksPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionHelper.getInstance().requestStoragePermission(mActivity);
            return;
        }
        Intent intent = new Intent(mActivity, CustomProductActivity.class);
        intent.putExtra("intent_recommendid", recommendid);
        intent.putExtra("intent_entryType", "IntentFromHomePage");
        // SINGLE_TOP reuses an existing CustomProductActivity at the top of the task and delivers
        // this Intent to it instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
    }

    public void entryConfirmPayActivity(Activity mActivity,String order_id,ConfirmPayActivity.CompletedPayListener listener) {
        // The completion listener is stored on the target activity statically before it starts,
        // replacing any earlier one.
        ConfirmPayActivity.setCompletedListener(listener);
        Intent intent = new Intent(mActivity, ConfirmPayActivity.class);
        intent.putExtra("order_id", order_id);
        mActivity.startActivity(intent);
    }


    public void entryCmbPayActivity(Activity mActivity,String payData,String payApiAddress,String order_id, OnPaymentCallback callback) {
        // The payment callback is stored statically on the target screen before it starts, in the
        // same way as the confirm-pay listener.
        CmbPayActivity.setPaymentCallback(callback);
        Intent intent = new Intent(mActivity, CmbPayActivity.class);
        intent.putExtra("pay_data", payData);
        intent.putExtra("pay_api_address", payApiAddress);
        intent.putExtra("order_id", order_id);
        mActivity.startActivity(intent);
    }

    public void entryChooseQuanVirtualActivity(final Activity activity,
                                               List<EmoticonCreditCoupons> extra_data_json, int now_quan_index,int requestCode) {

        // A null or empty coupon list returns without opening anything, so the caller receives no
        // result for requestCode.
        if (extra_data_json == null || extra_data_json.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, ChooseQuanVirtualActivity.class);
        // The coupon list is sent as one JSON string. The current index is passed unchecked and is
        // not compared with the list size.
        intent.putExtra(ChooseQuanVirtualActivity.EXTRA_DATA_JSON, com.raltanor.utils.Util.toJSONString(extra_data_json));
        intent.putExtra(ChooseQuanVirtualActivity.EXTRA_NOW_QUAN_INDEX, now_quan_index);
        activity.startActivityForResult(intent,requestCode);
    }
}
