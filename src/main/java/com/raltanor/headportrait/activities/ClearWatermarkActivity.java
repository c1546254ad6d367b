/*
 * Lets the user remove the watermark from a comic, either by spending account credits or by paying
 * cash. The launching intent supplies a price list, the user's credit balance, a resource id and
 * an entry type; setup reads these, shows the credit cost and balance, and asks store billing for
 * the localized cash price. Each resume refreshes the balance from the server and, for users who
 * cannot afford the removal, estimates its cost by buying credits at the cheapest rate per credit.
 * Cash payment uses store billing when a store product has loaded, otherwise a server order plus a
 * payment-platform chooser. Each success path disables the watermark and refreshes the comic
 * through MyActivityGroup when it exists, else sends a broadcast if requested, and then finishes;
 * a shared paying flag limits repeated taps.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.billing.beans.CreditLstItem;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.billing.beans.PriceInfo;
import com.raltanor.headportrait.billing.beans.ResourcePriceResponseBean;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
import com.raltanor.headportrait.ecommerce.activity.ConfirmPayActivity;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CreditUtil;
import com.raltanor.headportrait.share.activity.ComicSaveShareClearWatermarkActivity;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for the four views registered in setupViews; every network callback below writes
 * back into the fields of this one instance.
 */
public class ClearWatermarkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built with no Looper argument while the activity is being constructed, so it posts to the
     * main thread; its only use here is the delayed reset of paying.
     */
    public Handler handler = new Handler() {
    };

    /**
     * Fallback used by every success path when MyActivityGroup.instance is null; it does nothing
     * unless the launching intent set "nd" to true.
     */
    private void sendClearWaterBroadcast() {
        if (needBroadcast)
            sendBroadcast(new Intent("Action_ClearWater"));
    }

    /**
     * Starts at 0 and keeps that value if the extra does not parse; onResume forces it to 0 when
     * logged out and otherwise replaces it with the server balance.
     */
    private long userCredits;
    /**
     * Parsed from the intent JSON; its PriceLst is scanned for the "cash" and "credit" entries,
     * and the first SkuIdList entry gives the store product id.
     */
    private ResourcePriceResponseBean priceResponse;
    /**
     * Stays null when PriceLst has no "cash" entry, and setupViews then closes the screen before
     * anything else is loaded.
     */
    private String cashPriceId;
    private String resourceId;
    private String entryType;
    /**
     * Read in onCreate before any payment can complete, so sendClearWaterBroadcast always sees the
     * launcher's choice.
     */
    private boolean needBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_watermark_activity);
        //代表是否需要发送清除水印广播
        needBroadcast = getIntent().getBooleanExtra("nd", false);
        // Stretches the window to full screen in both directions so the layout and its background
        // image fill the display.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Must run before setupViews, which reads priceResponse and userCredits right away.
        readIntentExtras();
        setupViews();
    }

    /**
     * Expects the bundle stored under CommonUti.INIT_VALUES; every value the screen prices and
     * pays with comes from it.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra(CommonUti.INIT_VALUES);
        String json = bundle.getString(CommonUti.CLEAR_WATERMARK_PRICE_INFO);
        priceResponse = Util.parseObject(json, ResourcePriceResponseBean.class);

        String sCredits = bundle.getString(CommonUti.USER_CREDITS);

        // Long.parseLong throws NumberFormatException on a null or non-numeric string; the catch
        // keeps the earlier userCredits, which is 0 on first creation.
        try {
            userCredits = Long.parseLong(sCredits);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        resourceId = bundle.getString(CommonUti.RESOURCE_ID);
        entryType = bundle.getString(CommonUti.ENTRY_TYPE);
    }

    /**
     * Wires up clicks, shows the credit cost, and stops early when no cash price exists; otherwise
     * it shows the balance, starts the store price query and sets the background.
     */
    private void setupViews() {
        findViewById(R.id.credits_pay_con).setOnClickListener(this);
        findViewById(R.id.credits_buy_con).setOnClickListener(this);
        // Registered so taps inside the content area reach onClick, which takes no action for this
        // id.
        findViewById(R.id.all_layout).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        PriceInfo creditPrice = getCreditPriceInfo();

        if (creditPrice != null) {
            // Uses intValue, so any fraction in the credit price is dropped; a price of 30 shows
            // as "30".
            showCreditsSpendCount(creditPrice.price.intValue());
        }

        findCashPriceId();

        // Without a cash price id neither cash path can run, so the screen shows a busy message
        // and closes; the return keeps the balance and store queries from starting on a finishing
        // activity.
        if (cashPriceId == null) {
            UIUtil.showNetworkBusy();
            finish();
            return;
        }

        showCreditsBalance(userCredits);
        loadSkuDetails();
        showComicBackground();

    }

    /**
     * Prefers the current head view's bgFrame from the running MyActivityGroup and falls back to
     * the cached bitmap from ImageUtil when no group instance exists.
     */
    private void showComicBackground() {
        ImageView comicIv = (ImageView) findViewById(R.id.comic_iv);

        if (MyActivityGroup.instance != null) {
            comicIv.setImageBitmap(MyActivityGroup.instance.getCurrentHeadView().bgFrame);
        } else {
            comicIv.setImageBitmap(ImageUtil.getCachedBitmap());
        }
    }

    /**
     * Takes the first entry whose PriceType equals "cash" ignoring case; later cash entries are
     * ignored.
     */
    private void findCashPriceId() {
        for (PriceInfo pi : priceResponse.PriceLst) {
            if (pi.PriceType.equalsIgnoreCase("cash")) {
                cashPriceId = pi.ID;
                break;
            }
        }
    }

    /**
     * Builds the text from the same first "cash" entry as findCashPriceId, for example unitMark
     * "$" and price 0.99 give "$0.99"; returns "" when no entry matches.
     */
    private String getCashPriceText() {

        for (PriceInfo pi : priceResponse.PriceLst) {

            if (pi.PriceType.equalsIgnoreCase("cash")) {
                return pi.unitMark + pi.price;
            }
        }

        return "";
    }

    /**
     * Scans the list on each call instead of caching; returns the first "credit" entry or null,
     * and callers skip credit pricing when it is null.
     */
    private PriceInfo getCreditPriceInfo() {

        for (PriceInfo pi : priceResponse.PriceLst) {

            if (pi.PriceType.equalsIgnoreCase("credit")) {
                return pi;
            }
        }
        return null;
    }

    private void showBuyButtonPrice(String priceText) {
        TextView moneyBuyTv = (TextView) findViewById(R.id.money_buy_tv);
        String buy = getResources().getString(com.raltanor.headportrait.R.string.comics_watermark_remove_quickpurchase_btn2);
        // Locale.US keeps digits and separators the same whatever the device language; the
        // resource string carries the placeholder that priceText fills.
        buy = String.format(Locale.US, buy, priceText);
        moneyBuyTv.setText(buy);
    }


    /**
     * Fills the cost line with the whole number of credits one removal takes.
     */
    private void showCreditsSpendCount(int creditsCount) {
        TextView countsTv = (TextView) findViewById(R.id.credits_spend_count_tv);
        String buy = getResources().getString(com.raltanor.headportrait.R.string.tobeadd_2);
        buy = String.format(Locale.US, buy, String.valueOf(creditsCount));
        countsTv.setText(buy);

    }

    /**
     * Chooses among three states: not logged in, visitor account, and full account; only the full
     * account shows the balance and can switch the button to spending credits.
     */
    private void showCreditsBalance(long credits) {
        // Hidden first so that each branch starts from the same state.
        findViewById(R.id.credits_notice_1_con).setVisibility(View.INVISIBLE);

        if (!UserInfoManager.isLogin()) {
            //未登录
            findViewById(R.id.credits_notice_con).setVisibility(View.INVISIBLE);
            TextView t = (TextView) findViewById(R.id.credits_notice_1_tv);
            t.setText(R.string.comics_watermark_remove_notloggedin_header2);
            findViewById(R.id.credits_pay_ad_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.credits_pay_tv)).setText(R.string.comics_watermark_remove_loggedin_buycredits_btn);

        } else {

            if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                //访客
                findViewById(R.id.credits_notice_con).setVisibility(View.INVISIBLE);
                TextView t = (TextView) findViewById(R.id.credits_notice_1_tv);
                t.setText(R.string.comics_watermark_remove_guest_header);
            } else {
                //登录账号
                findViewById(R.id.credits_notice_1_con).setVisibility(View.INVISIBLE);
                findViewById(R.id.credits_notice_con).setVisibility(View.VISIBLE);
                TextView moneyBuyTv = (TextView) findViewById(R.id.credits_notice_tv);
                // A zero balance gets a different text color from any positive balance.
                if (credits == 0) {
                    moneyBuyTv.setTextColor(Color.parseColor("#C62828"));
                } else {
                    moneyBuyTv.setTextColor(Color.parseColor("#616161"));
                }
                String buy = getResources().getString(com.raltanor.headportrait.R.string.comics_watermark_remove_loggedin_balance);
                buy = String.format(Locale.US, buy, String.valueOf(credits));
                moneyBuyTv.setText(buy);

                TextView creditsPayBtn = (TextView) findViewById(R.id.credits_pay_tv);
                TextView creditsPayAdTv = (TextView) findViewById(R.id.credits_pay_ad_tv);

                PriceInfo creditPrice = getCreditPriceInfo();

                // The button offers spending credits only when the balance covers the price, e.g.
                // balance 50 and price 30 show "use credits" and hide the ad line, while balance
                // 20 shows "buy credits" and keeps the ad line visible for the estimate from
                // onResume.
                if (creditPrice != null && credits >= creditPrice.price.intValue()) {
                    //Use Credits   进行支付
                    creditsPayBtn.setText(R.string.comics_watermark_remove_usecredits_btn);
                    creditsPayAdTv.setVisibility(View.GONE);
                } else {
                    //Buy Credits    购买
                    creditsPayBtn.setText(R.string.comics_watermark_remove_loggedin_buycredits_btn);
                    creditsPayAdTv.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The finish override below applies the exit animation on this path as well.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on first display and after returning from any screen opened here, such as the
        // credit list, so the balance and credit estimate are rebuilt each time.
        super.onResume();
        //价格显示，Buy button按钮的支付价格显示
        showBuyButtonPrice(getCashPriceText());

        if (!UserInfoManager.isLogin()) {
            // A logged-out user has no balance, so the view is reset to 0 without a server call.
            userCredits = 0;
            showCreditsBalance(userCredits);
        } else {
            //获取用户credis
            CreditUtil.getCreditRequest(this, new CreditUtil.OnListener() {
                @Override
                public void onSuccess(BigDecimal body) {
                    userCredits = body.longValue();
                    //显示用户的当前credits和按钮情况，如果可以使用credits付款就显示Use Credits,否则显示Buy Credits
                    showCreditsBalance(userCredits);
                }

                @Override
                public void onFail(ServerErrorTypes serverErrorTypes) {

                }
            });
        }
        //获取点数的列表, 比较点数和需要的服务器端点数，然后显示最优的点数价格
        CreditUtil.creditList(this, new CreditUtil.OnListener() {
            @Override
            public void onCreditsListSuccess(GetCreditsListRespBean body) {
                //当前点数购买的显示
                PriceInfo creditInfo = getCreditPriceInfo();
                //代表需要使用Credits

                if (creditInfo != null && userCredits >= creditInfo.price.intValue()) {
                    return;
                }

                if (creditInfo == null) {
                    return;
                }

                CreditLstItem bestItem = null;

                //寻找最优算法，  需要购买的点数最多时候的点数对应的价格最小的点数对象
                for (CreditLstItem creditItem : body.CreditLst) {
                    //每个credits的单价 ，购买的credits数
                    if (bestItem == null || (bestItem.price.floatValue() / bestItem.ProCount.floatValue())
                            > (creditItem.price.floatValue() / creditItem.ProCount.floatValue())) {
                        bestItem = creditItem;
                    }
                }

                if (bestItem == null) {
                    return;
                }

                final CreditLstItem finalBestItem = bestItem;

                // Marshalled to the UI thread because this callback may not arrive on it. The
                // estimate is price per credit times the credits one removal needs, e.g. 0.00699 ×
                // 30 = 0.2097, shown as 0.21.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCreditsPayPrice(finalBestItem.unitMark,
                                finalBestItem.price.floatValue() / finalBestItem.ProCount.floatValue() * creditInfo.price.intValue());
                    }
                });

                // Asks billing for the store's price of the chosen package so the server-based
                // estimate can be replaced with a price in the store's currency.
                BillingUtil.querySkuDetails(bestItem.PlatFormID, new BillingUtil.OnCallback() {
                    @Override
                    public void onSkuDetailsLoaded(SkuDetails skuDetails) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //价格
                                String priceStr = skuDetails.getPrice();

                                try {

                                    // Takes the text after the last space in the store's price
                                    // string. Float.parseFloat trims the leading space. For "US$
                                    // 3.99" this gives 3.99, divided by 500 credits gives 0.00798,
                                    // times the credits the removal costs.
                                    // With no space, lastIndexOf returns -1 and substring throws.
                                    // The catch below then leaves the earlier estimate on screen.
                                    String priceNum = priceStr.substring(priceStr.lastIndexOf(" "), priceStr.length());
                                    float actualPrice = Float.parseFloat(priceNum);
                                    actualPrice = actualPrice / finalBestItem.ProCount.floatValue() * creditInfo.price.intValue();

                                    // Replaces the earlier estimate, using the store's currency
                                    // value as the unit mark.
                                    showCreditsPayPrice(skuDetails.getCurrency(), actualPrice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void updateAllPrice(List<SkuDetails> skuDetailss) {

                    }

                    @Override
                    public void onFail(SkuDetails skuDetails) {

                    }

                    @Override
                    public void onSucess() {
                        // Releases the billing connection once this query reports success.
                        BillingUtil.dispose();
                    }

                });

            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {

            }
        });


    }

    /**
     * 显示点数列表中点数花费的价格
     *
     * @param unitMark
     * @param price
     */
    private void showCreditsPayPrice(String unitMark, float price) {
        TextView creditsPayAdTv = (TextView) findViewById(R.id.credits_pay_ad_tv);
        String priceStr = String.format(Locale.US, unitMark + "%.2f", price);
        String text = getResources().getString(com.raltanor.headportrait.R.string.comics_watermark_remove_credits_btn2);
        text = String.format(Locale.US, text, priceStr);
        creditsPayAdTv.setText(text);
        creditsPayAdTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on the background layout are received and take no action.
            case R.id.all_layout:
                break;
            case R.id.btn_close:
                // Logs the close to both event trackers before closing the screen.
                MCEventManager.inst.EventLog(EventTypes.ComicClearWatermark_Btn_Close);
                FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWaterMark_Close);
                finish();
                break;
            case R.id.credits_pay_con:

                // Checked before the paying flag, so offline taps never set paying.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }

                // Ignores taps while an earlier credit or cash attempt is still marked as running.
                if (paying) {
                    return;
                }
                PriceInfo creditPrice = getCreditPriceInfo();
                if (creditPrice != null) {
                    FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RemoveWaterMark_Pay, "" + creditPrice.price.intValue(), "Credit", "Credit");
                }
                FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWaterMark_PaywithCredit, entryType, resourceId);
                // Static field that records the payment kind as "credit" for the share screen.
                ComicSaveShareClearWatermarkActivity.lastShareTitle = "credit";

                // Logged-out and visitor users get the login prompt instead of a payment; paying
                // stays false so they can tap again afterwards.
                if (!UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                    paying = false;
                    VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.BuyCredit, new TargetPointLoginSuccessCallBack() {
                        @Override
                        public void success() {

                        }
                    });
                } else {
                    // Set before the balance request and cleared on every outcome of it, or later
                    // in the credit pay-back callbacks.
                    paying = true;
                    //使用或购买点数。。
                    CreditUtil.getCreditRequest(this, new CreditUtil.OnListener() {
                        @Override
                        public void onSuccess(BigDecimal body) {
                            userCredits = body.longValue();
                            showCreditsBalance(userCredits);
                            PriceInfo creditPrice = getCreditPriceInfo();
                            // The same affordability rule as showCreditsBalance, now applied to
                            // the fresh balance.
                            if (creditPrice != null && userCredits >= creditPrice.price.intValue()) {
                                //使用点数
                                //*************使用点数记录
                                MCEventManager.inst.EventLog(EventTypes.ComicClearWatermark_Btn_CreditPay);
                                UIUtil.GetInstance().showLoading(ClearWatermarkActivity.this, null);
                                // Pays with the credit price entry's ID; 102 and resourceId are
                                // the same values passed by every payment call in this class.
                                PaymentUtil.requestPayment(ClearWatermarkActivity.this, creditPrice.ID,
                                        102, resourceId, null, new PaymentUtil.OnCallback() {

                                            @Override
                                            public void onOrderSubmitted(SubmitVirtualOrderResponse body) {
                                                UIUtil.GetInstance().hideLoading();
                                                Print.i("BaseActivity", "BaseActivity", "支付成功");
                                                FBEvent.logFBEvent(FBEventTypes.Caricature_RMWaterMark_Credit_Success,
                                                        entryType,
                                                        resourceId);
                                                // With the activity group alive, the global
                                                // watermark flag is turned off and the comic redrawn
                                                // on the live CreateActivity if there is one,
                                                // otherwise on the group itself; without a group,
                                                // the broadcast is the only signal.
                                                if (MyActivityGroup.instance != null) {
                                                    ComicSaveHelper.watermarkEnabled = false;
                                                    boolean isSet = CreateActivity.instance != null && !com.raltanor.headportrait.utils.Util.isActivityDestroyed(CreateActivity.instance);
                                                    if (isSet) {
                                                        MyActivityGroup.instance.refreshComic(false, isSet, CreateActivity.instance, true);
                                                    } else {
                                                        MyActivityGroup.instance.refreshComic(false, isSet, MyActivityGroup.instance, true);
                                                    }
                                                } else {
                                                    sendClearWaterBroadcast();
                                                }
                                                finish();
                                                // Reports the credit payment back with the order's
                                                // payable amount and info; paying is cleared only
                                                // when this report finishes, whether it succeeds or
                                                // fails.
                                                CreditUtil.creditPayBack(context,
                                                        String.valueOf(body.PayableAmount),
                                                        body.OrderInfo, new CreditUtil.OnListener() {
                                                            @Override
                                                            public void onSuccess(BigDecimal body) {
                                                                paying = false;
                                                            }

                                                            @Override
                                                            public void onFail(ServerErrorTypes serverErrorTypes) {
                                                                paying = false;
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onError(ServerErrorTypes err) {
                                                // Clears paying and hides the loading view before
                                                // the error toast is posted to the UI thread.
                                                paying = false;
                                                UIUtil.GetInstance().hideLoading();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new SystemBlackToast(ClearWatermarkActivity.this, getString(com.raltanor.headportrait.R.string.shop_order_payment_paymenterror_popup)).show();
                                                    }
                                                });
                                            }
                                        });
                                finish();
                            } else {
                                // Balance too low: the user is sent to the credit list with the
                                // entry type, and onResume refreshes the balance on return.
                                paying = false;
                                //购买点数
                                MCEventManager.inst.EventLog(EventTypes.ComicClearWatermark_Btn_CreditAdd);
                                SetUIManager.getinstance().entryCreditListActivity(ClearWatermarkActivity.this,entryType);
                            }
                        }

                        @Override
                        public void onFail(ServerErrorTypes serverErrorTypes) {
                            // Covers a failed balance request: paying is reset and the server
                            // error is shown.
                            paying = false;
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.ShowNetworkError(serverErrorTypes);
                        }
                    });

                }
                break;
            case R.id.credits_buy_con:
                // The same network and paying checks as the credit button, in the same order.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }

                if (paying) {
                    return;
                }
                paying = true;
                MCEventManager.inst.EventLog(EventTypes.ComicClearWatermark_Btn_DirectlyPay);
                // Logs a fixed amount and currency with the entry type and resource id before any
                // price is known.
                FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RMWaterMark_DirectlyPurchase, "0.99", entryType, resourceId, "USD");
                // Records the payment kind as "cash" for the share screen.
                ComicSaveShareClearWatermarkActivity.lastShareTitle = "cash";
                purchaseDirectly();
                break;
        }
    }

    /**
     * Every close, including those from payment callbacks and the back key, plays the fade-in,
     * hide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_hold, R.anim.hide_out);
    }

    /**
     * Null until a loadSkuDetails callback fills it; purchaseDirectly uses it to choose between
     * the store path and the server order path.
     */
    private SkuDetails skuDetails;

    /**
     * Uses the first SkuIdList entry's PlatFormID, or an empty string when the list is null or
     * empty, and queries it as a single-item list.
     */
    private void loadSkuDetails() {
        String skuId = "";

        if (priceResponse.SkuIdList != null && !priceResponse.SkuIdList.isEmpty()) {
            skuId = priceResponse.SkuIdList.get(0).PlatFormID;
        }

        final String finalPlatFormId = skuId;
        List<String> list = new ArrayList<>();
        list.add(finalPlatFormId);
        // Both price callbacks store the result in skuDetails and update the buy button on the UI
        // thread; onSkuDetailsLoaded shadows the field, hence the explicit
        // ClearWatermarkActivity.this.
        BillingUtil.setupAndQuerySkus(this, list, 102, new BillingUtil.OnCallback() {
            @Override
            public void onSkuDetailsLoaded(final SkuDetails skuDetails) {
                ClearWatermarkActivity.this.skuDetails = skuDetails;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //价格
                        showBuyButtonPrice(skuDetails.getPrice());
                    }
                });
            }

            @Override
            public void updateAllPrice(List<SkuDetails> skuDetailss) {
                // Takes only the first item, matching the single id requested above; a null or
                // empty list leaves skuDetails unchanged.
                if (skuDetailss != null && skuDetailss.size() > 0) {
                    skuDetails = skuDetailss.get(0);
                    if (skuDetails != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //价格
                                showBuyButtonPrice(skuDetails.getPrice());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(SkuDetails skuDetails) {

            }

            @Override
            public void onSucess() {
                // Releases the billing connection after the query completes.
                BillingUtil.dispose();
            }


        });

    }

    //直接进行相应平台的支付
    public void purchaseDirectly() {

        // This early return also skips resetPayingDelayed, so paying is cleared here by hand.
        if (skuDetails == null && !LanguageManager.isLocalPaymentAvailable()) {
            paying = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new SystemBlackToast(ClearWatermarkActivity.this, getString(R.string.emoticons_purchase_notavailableinregion)).show();
                }
            });
            return;
        }

        // Shown for both purchase paths and hidden in each of their completion and failure
        // callbacks.
        UIUtil.GetInstance().showLoading(this, null);

        if (skuDetails != null) {
            paying = false;
            String skuId = "";

            if (priceResponse.SkuIdList != null && !priceResponse.SkuIdList.isEmpty()) {
                skuId = priceResponse.SkuIdList.get(0).PlatFormID;
            }
            final String finalPlatFormId = skuId;
            FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RemoveWaterMark_Pay, skuDetails.getPrice(), "DirectlyPurchase", skuDetails.getCurrency());
            // Passes the store product id, the server's cash price id and the loaded store
            // product, plus the same 102 and resourceId as the other payment calls.
            BillingUtil.startPurchase(this, finalPlatFormId, cashPriceId, skuDetails,
                    102, resourceId, new BillingUtil.OnCallback() {

                        @Override
                        public void onSkuDetailsLoaded(SkuDetails skuDetails) {

                        }

                        @Override
                        public void updateAllPrice(List<SkuDetails> skuDetailss) {

                        }

                        // Hides the loading view, shows the not-available message and releases
                        // billing.
                        @Override
                        public void onFail(SkuDetails skuDetails) {
                            UIUtil.GetInstance().hideLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(ClearWatermarkActivity.this, getString(R.string.emoticons_purchase_notavailableinregion)).show();
                                }
                            });
                            BillingUtil.dispose();
                        }

                        @Override
                        public void onSucess() {
                            UIUtil.GetInstance().hideLoading();
                            FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RemoveWaterMark_Success, skuDetails.getPrice(), "DirectlyPurchase", skuDetails.getCurrency());
                            try {
                                // Micros are divided by 1,000,000, e.g. "990000" gives 0.99; a
                                // null value logs 0, and any parse error is caught so logging
                                // cannot stop the success steps below.
                                String price = skuDetails.getPriceMicros();
                                HashMap<String, String> userMap = new HashMap<>();
                                userMap.put("productType", "WaterMark");
                                FBEvent.logFBEventPurchase(price == null ? 0 : (Double.valueOf(price) / 1000000), skuDetails.getCurrency(), userMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BillingUtil.dispose();
                            // The comic refresh and the close run on the UI thread because this
                            // callback may arrive elsewhere.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Print.i("BaseActivity", "BaseActivity", "支付成功");
                                    FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RMWaterMark_Directly_Success, "0.99", entryType, resourceId, "USD");
                                    if (MyActivityGroup.instance != null) {
                                        ComicSaveHelper.watermarkEnabled = false;
                                        boolean isSet = CreateActivity.instance != null && !com.raltanor.headportrait.utils.Util.isActivityDestroyed(CreateActivity.instance);
                                        if (isSet) {
                                            MyActivityGroup.instance.refreshComic(false, isSet, CreateActivity.instance, true);
                                        } else {
                                            MyActivityGroup.instance.refreshComic(false, isSet, MyActivityGroup.instance, true);
                                        }
                                    } else {
                                        sendClearWaterBroadcast();
                                    }
                                    finish();
                                }
                            });
                        }

                    });
        } else {
            // Creates a server order for the cash price; on success the platform chooser opens
            // with the order as JSON.
            PaymentUtil.requestPayment(this, cashPriceId, 102,
                    resourceId, null, new PaymentUtil.OnCallback() {
                        @Override
                        public void onOrderSubmitted(final SubmitVirtualOrderResponse body) {
                            UIUtil.GetInstance().hideLoading();
                            Intent paymentIntent = new Intent(context, PaymentVirtualActivity.class);
                            try {
                                paymentIntent.putExtra("PARAM_JSON", Util.toJSONString(body));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            //调用各个支付平台的支付方法
                            PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                                @Override
                                public void onPaymentChosen(final PaymentPlat plat) {
                                    // For this one platform value a confirmation screen opens as
                                    // well, and the payment request below is still sent.
                                    if (plat == PaymentPlat.WeiXinPay) {
                                        showConfirmPay(body);
                                    }
                                    RemoteDataManager.getInstance().requestVirtualPayment(ClearWatermarkActivity.this, plat, body,
                                            new OnChoosePaymentCallback() {
                                                @Override
                                                public void success(ServerBaseBean info) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWaterMark_Success);
                                                            paying = false;
                                                            Print.i("BaseActivity", "BaseActivity", "支付成功");
                                                            // Closes the screens opened for the chosen platform
                                                            // before the comic is refreshed and this screen
                                                            // finishes.
                                                            if (plat == PaymentPlat.WeiXinPay) {
                                                                finishConfirmPayActivities();
                                                            }
                                                            if (plat == PaymentPlat.CmbPay) {
                                                                CmbPayActivity.finishAllInstances();
                                                            }
                                                            if (MyActivityGroup.instance != null) {
                                                                ComicSaveHelper.watermarkEnabled = false;
                                                                boolean isSet = CreateActivity.instance != null && !com.raltanor.headportrait.utils.Util.isActivityDestroyed(CreateActivity.instance);
                                                                if (isSet) {
                                                                    MyActivityGroup.instance.refreshComic(false, isSet, CreateActivity.instance, true);
                                                                } else {
                                                                    MyActivityGroup.instance.refreshComic(false, isSet, MyActivityGroup.instance, true);
                                                                }
                                                            } else {
                                                                sendClearWaterBroadcast();
                                                            }
                                                            finish();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void failed(ServerErrorTypes err) {
                                                    paying = false;

                                                    // Errors of type ERROR_OTHER end silently with
                                                    // paying cleared; any other error shows the payment
                                                    // error toast.
                                                    if (err == ServerErrorTypes.ERROR_OTHER)
                                                        return;

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            new SystemBlackToast(ClearWatermarkActivity.this, getString(R.string.shop_order_payment_paymenterror_popup)).show();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            };
                            startActivity(paymentIntent);
                        }

                        @Override
                        public void onError(ServerErrorTypes err) {
                            // Order creation failed: paying is reset, loading hidden, and the
                            // error shown on the UI thread.
                            paying = false;
                            UIUtil.GetInstance().hideLoading();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(ClearWatermarkActivity.this, getString(R.string.shop_order_payment_paymenterror_popup)).show();
                                }
                            });
                        }
                    });
        }
        // Posted on every path that gets this far, so paying returns to false 500 ms later
        // whatever the pending callbacks report.
        resetPayingDelayed();
    }

    /**
     * Opens the confirmation screen for the order's ids. Continuing reopens the platform chooser
     * with a fresh listener for the same order; a completed payment applies the removal directly
     * and closes this screen.
     */
    private void showConfirmPay(final SubmitVirtualOrderResponse response) {

        // Unlike the chooser in purchaseDirectly, the listener set here does not open another
        // confirmation screen.
        SetUIManager.getinstance().entryConfirmPayActivity(context, response.OrderIds, new ConfirmPayActivity.CompletedPayListener() {
            @Override
            public void onContinuePay() {

                Intent paymentIntent = new Intent(context, PaymentVirtualActivity.class);
                try {
                    paymentIntent.putExtra("PARAM_JSON", Util.toJSONString(response));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //调用各个支付平台的支付方法
                PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                    @Override
                    public void onPaymentChosen(final PaymentPlat plat) {

                        RemoteDataManager.getInstance().requestVirtualPayment(ClearWatermarkActivity.this, plat, response,
                                new OnChoosePaymentCallback() {
                                    @Override
                                    public void success(ServerBaseBean info) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWaterMark_Success);
                                                paying = false;
                                                Print.i("BaseActivity", "BaseActivity", "支付成功");
                                                if (plat == PaymentPlat.WeiXinPay) {
                                                    finishConfirmPayActivities();
                                                }
                                                if (MyActivityGroup.instance != null) {
                                                    ComicSaveHelper.watermarkEnabled = false;
                                                    boolean isSet = CreateActivity.instance != null && !com.raltanor.headportrait.utils.Util.isActivityDestroyed(CreateActivity.instance);
                                                    if (isSet) {
                                                        MyActivityGroup.instance.refreshComic(false, isSet, CreateActivity.instance, true);
                                                    } else {
                                                        MyActivityGroup.instance.refreshComic(false, isSet, MyActivityGroup.instance, true);
                                                    }
                                                } else {
                                                    sendClearWaterBroadcast();
                                                }
                                                finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void failed(ServerErrorTypes err) {
                                        paying = false;

                                        if (err == ServerErrorTypes.ERROR_OTHER)
                                            return;

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new SystemBlackToast(ClearWatermarkActivity.this, getString(R.string.shop_order_payment_paymenterror_popup)).show();
                                            }
                                        });
                                    }
                                });
                    }
                };
                startActivity(paymentIntent);
            }

            @Override
            public void onPaymentCompleted() {
                // Uses the same removal steps as the other success paths, with no further server
                // request.
                if (MyActivityGroup.instance != null) {
                    ComicSaveHelper.watermarkEnabled = false;
                    boolean isSet = CreateActivity.instance != null && !com.raltanor.headportrait.utils.Util.isActivityDestroyed(CreateActivity.instance);
                    if (isSet) {
                        MyActivityGroup.instance.refreshComic(false, isSet, CreateActivity.instance, true);
                    } else {
                        MyActivityGroup.instance.refreshComic(false, isSet, MyActivityGroup.instance, true);
                    }
                } else {
                    sendClearWaterBroadcast();
                }
                finish();
            }
        });
    }

    /**
     * Closes every open ConfirmPayActivity found in the app-wide activity list, which may hold
     * more than one.
     */
    private void finishConfirmPayActivities() {
        for (Activity act : CrashApplicationLike.activities) {
            if (act instanceof ConfirmPayActivity) {
                act.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands each result to BillingUtil, which lets store purchases started by this screen
        // complete.
        BillingUtil.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * One shared instance, so each resetPayingDelayed call posts this same runnable.
     */
    private Runnable resetPayingRunnable = new Runnable() {
        @Override
        public void run() {
            paying = false;
        }
    };

    /**
     * Guard shared by both buttons: set before payment work starts and cleared by callbacks or by
     * the delayed reset.
     */
    public boolean paying;

    public void resetPayingDelayed() {
        // The reset fires 500 ms after the call, on the main thread.
        handler.postDelayed(resetPayingRunnable, 500);
    }


}
