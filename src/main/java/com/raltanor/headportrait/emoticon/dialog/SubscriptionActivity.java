/*
 * Shows a three-plan paywall (12-month, 1-month and lifetime rows) and sends the Continue tap down
 * one of three payment paths. When isWeixinInstalled reports true, it shows fixed yuan prices and
 * pays through a server-created WeChat order handed to WXPayUtils. Otherwise, if Play services
 * report 0, it connects a BillingClient, reads owned purchases, loads product details into
 * productDetailsList and lets updatePrices replace the placeholder USD prices. Failing both, it
 * opens a web payment page. Google Play purchases come back through onPurchasesUpdated, are
 * acknowledged, and a successful acknowledgement finishes with a pay-success broadcast. selectPlan
 * keeps selectedIndex, productId and priceAmount in step for both paths, and the static sourceType
 * and callback carry caller data from launchWithCallback into the new instance.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.common.internal.ImmutableList;
import com.google.android.gms.common.GoogleApiAvailability;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aalogin.SSLoginActUtil;
import com.raltanor.headportrait.aalogin.SSLoginUtil;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.wxpay.WechatOrder;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.pay.billing.SubscriptionUtil;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.wxapi.WXPayUtils;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.weixinutil.WeixinUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements both billing listener interfaces so that this instance is passed to
 * BillingClient.setListener and to every acknowledgePurchase call. Purchase updates and
 * acknowledgement results therefore both arrive in this activity.
 */
public class SubscriptionActivity extends BaseActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * Holds the WeChat result listener most recently handed to WXPayUtils.startPay. It is
     * reassigned for each created order, so only the latest order's listener is kept here.
     */
    private PayToCompleteListener payListener = null;
    ImageView unlockImage;
    ImageView noWaterImage;
    ConstraintLayout item1Layout;
    ConstraintLayout item2Layout;
    ConstraintLayout item3Layout;
    ImageView item1Icon;
    TextView item1Time, item1Price, totalPrice;
    ImageView item2Icon;
    TextView item2Time, item2Price;
    ImageView item3Icon;
    TextView item3Time, item3Price;
    LinearLayout continueLayout;
    TextView continueText, freeTrialText;
    TextView termsText;
    TextView privacyText;
    ImageView closeButton;
    ImageView agreeCheckbox;
    TextView discountText;

    /**
     * Static so that launchWithCallback can set it before the activity exists. It keeps its value
     * after this activity ends, and launch() does not reset it, so a later plain launch still sees
     * the last type and callback. finishWithSuccess uses callback only when this equals "hd".
     */
    private static String sourceType = "";
    private static SubscriptionCallBack callback = null;

    private String className = SubscriptionActivity.class.getSimpleName();

    private BillingClient billingClient;

    /**
     * Order fields for the WeChat path. selectPlan writes them and createWechatOrder sends them to
     * the server. The Google Play path ignores them and picks its product from selectedIndex
     * instead.
     */
    private String productId = "";
    private String priceAmount = "";
    private boolean agreedToTerms = false;
    /**
     * Result of isGooglePlayServicesAvailable, taken in onCreate. 0 (ConnectionResult.SUCCESS)
     * selects the Google Play path and any other value selects the web-page fallback.
     */
    private int playServicesStatus;
    /**
     * Replaces %@ in the free-trial texts built by selectPlan and updatePrices. These stay empty
     * until updatePrices fills them, so a plan chosen before details load shows the trial text
     * without a price.
     */
    private String monthPriceText = "";
    private String yearPriceText = "";

    /**
     * Ownership flags written by queryOwnedPurchases and read by updatePrices to mark rows as
     * purchased.
     */
    private boolean yearPurchased = false;

    private boolean monthPurchased = false;

    private boolean lifetimePurchased = false;

    onGetStateSuscription stateCallback;

    boolean isReady = false;

    /**
     * Index of the highlighted row: 0 is the 12-month row, 1 the 1-month row, 2 lifetime.
     * launchBillingFlow maps it to a product id, and only selectPlan changes it.
     */
    int selectedIndex = 0;
    /**
     * Filled by queryProductDetails with the two subscription products and then the lifetime
     * product. checkAndPurchase requires exactly three entries before a purchase starts. Entries
     * are only ever appended, never cleared.
     */
    List<ProductDetails> productDetailsList = new ArrayList<>();

    /**
     * Called from onResume, so these lookups repeat every time the activity returns to the
     * foreground.
     */
    void bindViews() {
        unlockImage = findViewById(R.id.vv_unlock);
        noWaterImage = findViewById(R.id.iv_nowater);
    }


    /**
     * Binds views, wires listeners and picks the pricing mode. It reads playServicesStatus, so
     * onCreate must set that first. selectPlan(selectedIndex) dereferences the row layouts, icons,
     * continueText, freeTrialText and totalPrice, so every one of them is bound before that call.
     * Because selectedIndex starts at 0, the 12-month row is highlighted initially.
     */
    private void initViews() {
        discountText = findViewById(R.id.tv_youhui);
        termsText = findViewById(R.id.stringb1);
        String text = getResources().getString(R.string.wel_string_b1);
        // Wrapping the resource text in u tags and passing it through Html.fromHtml renders it
        // underlined.
        termsText.setText(Html.fromHtml("<u>" + text + "</u>"));
        privacyText = findViewById(R.id.stringb2);
        text = getResources().getString(R.string.wel_string_b3);
        privacyText.setText(Html.fromHtml("<u>" + text + "</u>"));
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the private two-argument startActivity below, which appends version,
                // language and platform query parameters before opening the web view.
                startActivity("https://app.example/mctermsofuse.html", getResources().getString(R.string.wel_string_b1));
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("https://app.example/mcprivacypolicy.html", getResources().getString(R.string.wel_string_b3));
            }
        });
        agreeCheckbox = findViewById(R.id.iv_checkout);

        item1Layout = findViewById(R.id.llt_item1);
        item2Layout = findViewById(R.id.llt_item2);
        item3Layout = findViewById(R.id.llt_item3);
        item1Icon = findViewById(R.id.img1);
        item1Time = findViewById(R.id.tv_time1);
        item1Price = findViewById(R.id.tv_price1);
        totalPrice = findViewById(R.id.tv_price1total);
        item2Icon = findViewById(R.id.img2);
        item2Time = findViewById(R.id.tv_time2);
        item2Price = findViewById(R.id.tv_price2);

        item3Icon = findViewById(R.id.img3);
        item3Time = findViewById(R.id.tv_time3);
        item3Price = findViewById(R.id.tv_price3);

        continueLayout = findViewById(R.id.llt_btn_goon);
        continueText = findViewById(R.id.tv_continue);
        freeTrialText = findViewById(R.id.tv_free);

        selectPlan(selectedIndex);

        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(0);
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(1);
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(2);
            }
        });
        agreeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // agreedToTerms gates the Continue button, and the checkbox drawable is its only
                // visible state. Both change together on each tap.
                if (agreedToTerms) {
                    agreedToTerms = false;
                    agreeCheckbox.setImageResource(R.drawable.userprivacy_btn_protocol_normal);
                } else {
                    agreedToTerms = true;
                    agreeCheckbox.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                }
            }
        });
        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without agreement only a toast appears and no payment path starts.
                if (!agreedToTerms) {
                    new SystemBlackToast(SubscriptionActivity.this, SubscriptionActivity.this.getString(R.string.wel_string_top_sub_b0_ts)).show();
                    return;
                }
                // Chooses the payment channel at tap time in the same order initViews uses for the
                // displayed prices: WeChat first, then Google Play when playServicesStatus is 0,
                // else the web page. Keep both checks aligned, or the prices shown will not match
                // the channel that charges.
                if (WeixinUtil.isWeixinInstalled(SubscriptionActivity.this)) {
                    getWechatOrder();
                } else {
                    if (SubscriptionActivity.this.playServicesStatus == 0) {
                        SubscriptionActivity.this.checkAndPurchase();
                    } else {
                        // Fallback when neither WeChat nor Play services are available. It shows a
                        // toast, then opens the web view on an external payment page, and records
                        // no purchase state here.
                        new SystemBlackToast(SubscriptionActivity.this, SubscriptionActivity.this.getString(R.string.prompt_gp_paypal)).show();
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://www.paypal.com/paypalme/examplepay");
                        intent.putExtra("title", getString(R.string.subscribe_window_header));
                        intent.setClass(SubscriptionActivity.this, AppBaoWebViewActivity.class);
                        SubscriptionActivity.this.startActivity(intent);
                    }
                }
            }
        });

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithCancel();
            }
        });

        // Sets the initial prices. The WeChat path gets fixed yuan prices and no trial text. Other
        // paths get placeholder USD prices, which updatePrices overwrites once Google Play details
        // arrive. connectBilling starts only when Play services report 0.
        if (WeixinUtil.isWeixinInstalled(this)) {
            showChinesePrices();
            freeTrialText.setVisibility(View.GONE);
        } else {
            if (playServicesStatus == 0) {
                connectBilling();
                showUsdPrices();
                freeTrialText.setVisibility(View.VISIBLE);

            } else {
                showUsdPrices();
                freeTrialText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Broadcasts the cancel action and then finishes. Any receiver must filter on this exact
     * action string, so its spelling must not change.
     */
    private void closeWithCancel() {
        Intent intent = new Intent("IntentActiong_Cancel");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Reached only after a Google Play acknowledgement succeeds. It broadcasts pay success and
     * calls the static callback only when sourceType is "hd", so launchWithCallback must have set
     * a callback for that type. The WeChat path does not come here; it broadcasts from its own
     * listener.
     */
    private void finishWithSuccess() {
        Intent intent = new Intent("IntentActiong_PaySuc");
        sendBroadcast(intent);
        if (sourceType.equals("hd")) {
            callback.SubscriptionSuccess();
        }
        finish();
    }

    /**
     * Guards the Play purchase. It needs Play services (status 0) and all three product details
     * loaded, otherwise it only shows the Play error toast. For example, a tap before
     * queryProductDetails has finished finds a size of 0 and just toasts.
     */
    private void checkAndPurchase() {
        if (playServicesStatus == 0) {
            if (productDetailsList == null || productDetailsList.size() != 3) {
                new SystemBlackToast(SubscriptionActivity.this, getString(R.string.prompt_gp_error)).show();
            } else {
                launchBillingFlow(selectedIndex);
            }
        } else {
            new SystemBlackToast(SubscriptionActivity.this, getString(R.string.prompt_gp_error)).show();
        }
    }

    /**
     * Starts the paywall with the slide-up entry animation, which finish() reverses with
     * down_anim. It leaves sourceType and callback as an earlier launchWithCallback set them.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.up_anim, R.anim.no_anim);
    }

    /**
     * Invoked by finishWithSuccess on the Google Play success path, only when sourceType is "hd".
     */
    public interface SubscriptionCallBack {
        void SubscriptionSuccess();
    }

    /**
     * Stores type and callback in static fields before starting the activity, so the new instance
     * can read them.
     */
    public static void launchWithCallback(Activity activity, String type, SubscriptionCallBack subscriptionCallback) {
        sourceType = type;
        callback = subscriptionCallback;
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.up_anim, R.anim.no_anim);
    }

    /**
     * Queries product details only when the client exists and is ready. A client that exists but
     * is not ready gets no retry here. With no client it calls connectBilling, whose setup
     * callback leads back to this method.
     */
    private void loadProductDetails() {
        if (billingClient != null) {
            if (billingClient.isReady()) {
                queryProductDetails();
            }
        } else {
            connectBilling();
        }
    }

    /**
     * createWechatOrder sends the user token, so the user must be logged in before the order is
     * created. A logged-out user goes through the login screen, and on success the same
     * order-then-pay sequence runs as for a logged-in user. A login failure does nothing.
     */
    private void getWechatOrder() {
        if (!UserInfoManager.isLogin()) {
            SSLoginActUtil.instance.launchLogin(this, new SSLoginUtil.SSLoginListerner() {
                @Override
                public void onSuccess() {
                    createWechatOrder(new RequestManage.CreateWechatOrderListener() {
                        @Override
                        public void onGetWechatOrder(WechatOrder wechat) {
                            // After a completed payment it stores isSubscription as 1, broadcasts
                            // pay success and finishes. Unlike finishWithSuccess, it neither sets
                            // SubscriptFlag4Keyboard nor calls the static callback.
                            payListener = new PayToCompleteListener() {
                                @Override
                                public void onPayToComplete() {
                                    SharedPreferencesManager.getInstance().putInt("isSubscription", 1);
                                    Intent intent = new Intent("IntentActiong_PaySuc");
                                    sendBroadcast(intent);
                                    finish();
                                }

                                @Override
                                public void onFailPay(String msg) {
                                    new SystemBlackToast(SubscriptionActivity.this, msg).show();

                                }
                            };
                            // Hands the server order and the listener to WXPayUtils; the outcome
                            // arrives later through payListener.
                            WXPayUtils.startPay(SubscriptionActivity.this, wechat, payListener);
                        }

                        @Override
                        public void onFail(String msg) {
                            new SystemBlackToast(SubscriptionActivity.this, msg).show();
                        }
                    });
                }

                @Override
                public void onFail(int req) {

                }
            });

        } else {
            createWechatOrder(new RequestManage.CreateWechatOrderListener() {
                @Override
                public void onGetWechatOrder(WechatOrder wechat) {
                    payListener = new PayToCompleteListener() {
                        @Override
                        public void onPayToComplete() {
                            SharedPreferencesManager.getInstance().putInt("isSubscription", 1);
                            Intent intent = new Intent("IntentActiong_PaySuc");
                            sendBroadcast(intent);
                            finish();
                        }

                        @Override
                        public void onFailPay(String msg) {
                            new SystemBlackToast(SubscriptionActivity.this, msg).show();

                        }
                    };
                    WXPayUtils.startPay(SubscriptionActivity.this, wechat, payListener);
                }

                @Override
                public void onFail(String msg) {
                    new SystemBlackToast(SubscriptionActivity.this, msg).show();
                }
            });
        }

    }

    /**
     * Result contract for WXPayUtils.startPay. onPayToComplete signals success, and onFailPay
     * delivers a message that the implementations here show as a toast.
     */
    public interface PayToCompleteListener {
        void onPayToComplete();

        void onFailPay(String filemd5);
    }

    /**
     * Overloads Activity.startActivity with a URL and a title. It appends a query string starting
     * with "?", so the url passed in must not already contain one. Example: base U, version code
     * 12 and language en give U?ver=12&lang=en&versionName=<name>&platform=Android.
     */
    private void startActivity(String url, String title) {
        String versionName = Util.getVersionName(this);
        int versionCode = Util.getVersionCode(this);
        url = url + "?ver=" + versionCode + "&lang=" + LanguageManager.getLanguage() + "&versionName=" + versionName + "&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a new BillingClient on each call, replacing any earlier one, with this activity as
     * the purchase listener. enablePendingPurchases lets PENDING purchases through, and
     * acknowledgePurchases reports those with a toast. On an OK setup it reads owned purchases,
     * and both outcomes then load product details, so the ownership flags are set before
     * updatePrices reads them. A non-OK setup result stops here with no retry.
     */
    private void connectBilling() {
        billingClient = BillingClient.newBuilder(SubscriptionActivity.this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryOwnedPurchases(new onGetStateSuscription() {
                        @Override
                        public void onHasSubscription() {
                            loadProductDetails();
                        }

                        @Override
                        public void onNoSubscription() {
                            loadProductDetails();
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Rebuilds the client and reconnects immediately on disconnect, with no delay and
                // no limit on attempts.
                connectBilling();
            }
        });
    }

    /**
     * Reads subscriptions, then one-time purchases. The second query is nested so the lifetime
     * check runs only after the subscription flags are set, and only then is the listener told
     * whether anything is owned. The billingResult codes are not checked, and an empty list leaves
     * the flags unchanged. A missing or unready client leads to connectBilling, whose setup
     * callback calls this method again.
     */
    private void queryOwnedPurchases(onGetStateSuscription listener) {
        stateCallback = listener;
        if (billingClient != null) {
            if (billingClient.isReady()) {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                // Handle the result of subscription purchases
                                if (!list.isEmpty()) {
                                    for (Purchase purchase : list) {
                                        // A purchase containing the month subscription id sets
                                        // yearPurchased, and one containing the year id sets
                                        // monthPurchased. updatePrices uses the same pairing:
                                        // monthPurchased marks row 0, which launchBillingFlow maps
                                        // to the year id, and yearPurchased marks row 1. Change
                                        // this pairing in both places together.
                                        if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId())) {
                                            // Any state other than PURCHASED, such as PENDING,
                                            // clears the flag. When one product appears in several
                                            // purchases, the last one in the list decides.
                                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                                yearPurchased = false;
                                            } else {
                                                yearPurchased = true;
                                            }
                                        } else {
                                            if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId())) {
                                                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                                    monthPurchased = false;
                                                } else {
                                                    monthPurchased = true;
                                                }
                                            }
                                        }
                                    }
                                }

                                billingClient.queryPurchasesAsync(
                                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                        new PurchasesResponseListener() {
                                            @Override
                                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                                // Handle the result of in-app purchases
                                                if (!list.isEmpty()) {
                                                    for (Purchase purchase : list) {
                                                        if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId())) {
                                                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                                                lifetimePurchased = false;
                                                            } else {
                                                                lifetimePurchased = true;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Keeps only the strongest plan. Lifetime clears
                                                // both subscription flags, and monthPurchased clears
                                                // yearPurchased. Example: owning both subscriptions
                                                // leaves only monthPurchased true, so updatePrices
                                                // marks just row 0.
                                                if (!yearPurchased && !monthPurchased && !lifetimePurchased) {
                                                    listener.onNoSubscription();
                                                } else {
                                                    if (lifetimePurchased) {
                                                        yearPurchased = false;
                                                        monthPurchased = false;
                                                    } else if (monthPurchased) {
                                                        yearPurchased = false;
                                                    }
                                                    listener.onHasSubscription();
                                                }
                                            }
                                        });
                            }
                        });
            } else {
                connectBilling();
            }
        } else {
            connectBilling();
        }
    }

    /**
     * Handles each purchase from onPurchasesUpdated by product id. A PURCHASED purchase that is
     * not yet acknowledged is acknowledged with this activity as listener, and success is reported
     * later in onAcknowledgePurchaseResponse. Google Play refunds purchases left unacknowledged
     * for three days. An already-acknowledged purchase gets no call, so no success path runs for
     * it. PENDING and UNSPECIFIED_STATE only show a toast, and ids matching none of the three
     * products are ignored.
     */
    private void acknowledgePurchases(List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
            //check forPurchaseState.PURCHASED if the user has purchased product
            if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId())) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }

                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId())) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                        }

                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                    }
                } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId())) {
                    // For the lifetime product only the PURCHASED state leads to any action; other
                    // states get no toast.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.isAcknowledged()) {
                                final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                            }

                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                            Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        }
    }

    /**
     * Loads details through two chained async queries: first the two subscriptions, then, only if
     * that succeeded, the one-time lifetime product. updatePrices runs only after the second query
     * returns a non-empty list, so it sees all three entries. If either query fails or the second
     * list is empty, the placeholder prices stay. Needs a non-null, ready billingClient, which
     * loadProductDetails checks before calling.
     */
    private void queryProductDetails() {
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId())
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId())
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // When subscriptions are unsupported, only a log line is written and nothing is loaded.
        // checkAndPurchase later finds the list short and shows its error toast.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            /**
             * Async network call to Google Play
             * Checks for a list of available Subscription Products offered by Google Play
             */
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull @NotNull final BillingResult billingResult, @NonNull @NotNull final List<ProductDetails> list) {
                    // 0 is BillingResponseCode.OK; only returned products whose id matches a
                    // requested subscription are kept.
                    if (billingResult.getResponseCode() == 0) {
                        for (ProductDetails productDetails : list) {
                            if (productDetails.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId())) {
                                productDetailsList.add(productDetails);
                            }
                            if (productDetails.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId())) {
                                productDetailsList.add(productDetails);
                            }
                        }

                        ImmutableList productList = ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId())
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(productList)
                                        .build();

                        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(@NonNull @NotNull BillingResult billingResult, @NonNull @NotNull List<ProductDetails> list) {
                                        if (billingResult.getResponseCode() == 0) {
                                            if (!list.isEmpty()) {
                                                for (ProductDetails productDetails : list) {
                                                    if (productDetails.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId())) {
                                                        productDetailsList.add(productDetails);
                                                    }

                                                }
                                                // Posted with runOnUiThread so that the view updates
                                                // inside updatePrices run on the UI thread.
                                                SubscriptionActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updatePrices();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
            });
        } else {
            Log.e("SubscriptionState", "Sorry Subscription not Supported. Please Update Play Store");
        }
    }

    /**
     * Maps the row index to a product id (0 year subscription, 1 month subscription, 2 lifetime).
     * It then finds that product's details in productDetailsList by a linear scan, where the last
     * match wins, and opens the Play purchase sheet. The result arrives in onPurchasesUpdated. It
     * relies on checkAndPurchase having confirmed that all three products are loaded.
     */
    private void launchBillingFlow(int selectedIndex) {
        String skuStr = "";
        if (selectedIndex == 0) {
            skuStr = SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId();
        } else if (selectedIndex == 1) {
            skuStr = SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId();
        } else if (selectedIndex == 2) {
            skuStr = SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId();
        }

        ProductDetails skuDetails = null;
        for (int i = 0; i < productDetailsList.size(); i++) {
            if (productDetailsList.get(i).getProductId().equals(skuStr)) {
                skuDetails = productDetailsList.get(i);
            }

        }

        String offerToken = "";
        if (selectedIndex == 2) {
            // A one-time product takes no offer token in this billing library (5.1).
            offerToken = "";
        } else {
            // Subscriptions need an offer token, and the first offer Play lists for the product is
            // the one used.
            offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }    // This match whatever subscription period user has selected

        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "skuDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(skuDetails)
                                .setOfferToken(offerToken)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(SubscriptionActivity.this, billingFlowParams);
    }

    /**
     * Fills the rows from productDetailsList and then marks owned plans. The local month receives
     * the year-subscription details and year receives the month-subscription details; row 0 shows
     * month and row 1 shows year. Every branch dereferences its details without a null check, so
     * all three products must be present, which queryProductDetails ensures before calling.
     */
    void updatePrices() {
        item1Time.setText(("12 " + getString(R.string.subscribe_months) + ":"));
        item2Time.setText(("1 " + getString(R.string.subscribe_month) + ":"));
        ProductDetails month = null;
        ProductDetails year = null;
        ProductDetails forever = null;
        for (int i = 0; i < productDetailsList.size(); i++) {
            if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId())) {
                month = productDetailsList.get(i);
            } else if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId())) {
                year = productDetailsList.get(i);
            } else if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId())) {
                forever = productDetailsList.get(i);
            }

        }

        // Row 0 owned: select it, show the purchased text, hide the total, discount and trial
        // texts, and disable Continue and rows 0 and 1.
        if (monthPurchased) {
            selectPlan(0);
            discountText.setVisibility(View.GONE);
            item1Price.setText(getString(R.string.emoticons_categories_purchased));
            totalPrice.setVisibility(View.GONE);
            freeTrialText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            continueLayout.setEnabled(false);
            item1Layout.setEnabled(false);
            item2Layout.setEnabled(false);
        } else {

            // Per-month price of the yearly plan: micros are converted to units, divided by 12 and
            // rounded to two decimals. Example: 35,900,000 micros is 35.90; divided by 12 that is
            // 2.9917; times 100 is 299.17, rounded to 299; divided by 100 gives 2.99.
            Float yearlyPrice = (float) (Math.round((float) month.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 12.0f * 100.0f) / 100.0);
            // Shown as currency code plus value, for example USD2.99 followed by the month label,
            // the same format as the showUsdPrices placeholders.
            item1Price.setText((month.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + yearlyPrice + "/" + getString(R.string.subscribe_month)));
            yearPriceText = month.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            freeTrialText.setText(getString(R.string.subscription_free_trialyear).replace("%@", yearPriceText));
            String total = month.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            totalPrice.setText(String.format((getString(R.string.subscription_payment_total)), (total)));
            discountText.setVisibility(View.VISIBLE);
            // The discount compares the monthly plan's price with the yearly plan's per-month
            // price and truncates to an int. Example: 6.99 and 2.99 give 4.00 × 100 / 6.99 = 57.2,
            // shown as -57%.
            Float monthlyPrice = (float) (Math.round((float) year.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 1.0f * 100.0f) / 100.0);
            int persent = (int) ((monthlyPrice - yearlyPrice) * 100.0f / monthlyPrice);
            discountText.setText("-" + persent + "%");
        }
        // Row 1 owned: select and mark it and disable its row. This runs after the row-0 block, so
        // with both flags set row 1 would end up selected. queryOwnedPurchases clears
        // yearPurchased whenever monthPurchased is set, so that combination never comes from
        // there.
        if (yearPurchased) {
            selectPlan(1);
            item2Price.setText(getString(R.string.emoticons_categories_purchased));
            freeTrialText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            item2Layout.setEnabled(false);
        } else {
            // Monthly plan price rounded to two decimals; for example, 6,990,000 micros gives
            // 6.99. It is also saved as monthPriceText for the 1-month trial text in selectPlan.
            Float monthlyPrice = (float) (Math.round((float) year.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 1.0f * 100.0f) / 100.0);
            item2Price.setText((year.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + monthlyPrice + "/" + getString(R.string.subscribe_month)));
            monthPriceText = year.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + "" + monthlyPrice;
        }
        // Lifetime owned: select row 2 and disable Continue and all three rows. selectPlan(2)
        // enables continueLayout, so the disabling must come after that call.
        if (lifetimePurchased) {
            selectPlan(2);
            freeTrialText.setVisibility(View.GONE);
            item3Price.setText(forever.getOneTimePurchaseOfferDetails().getFormattedPrice());
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            continueLayout.setEnabled(false);
            item1Layout.setEnabled(false);
            item2Layout.setEnabled(false);
            item3Layout.setEnabled(false);
        } else {
            item3Price.setText(forever.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }

    /**
     * Callback from queryOwnedPurchases. In connectBilling both methods lead to
     * loadProductDetails, so ownership only changes the flags, not whether prices load.
     */
    private interface onGetStateSuscription {
        void onHasSubscription();

        void onNoSubscription();
    }

    /**
     * Fixed yuan prices for the WeChat path, with the total and discount hidden. They equal the
     * priceAmount values that selectPlan sends with the server order (58.00, 8.00, 88.00), so
     * change both together.
     */
    void showChinesePrices() {
        item1Time.setText(("12 " + getString(R.string.subscribe_months) + ":"));
        item2Time.setText(("1 " + getString(R.string.subscribe_month) + ":"));
        item1Price.setText(("¥ 58.00"));
        totalPrice.setVisibility(View.GONE);
        discountText.setVisibility(View.GONE);
        item2Price.setText(("¥ 8.00"));

        item3Time.setText(getString(R.string.subscribe_window_lifetime) + ":");
        item3Price.setText(("¥ 88.00"));

        item1Layout.setClickable(true);
        item2Layout.setClickable(true);
        item3Layout.setClickable(true);
    }

    /**
     * Placeholder USD prices used before Play details load and kept on the web-page fallback. The
     * figures agree with each other: 35.90 / 12 ≈ 2.99, and (6.99 − 2.99) / 6.99 ≈ 57%. The row 2
     * price is left as the layout defines it until updatePrices sets it.
     */
    void showUsdPrices() {
        item1Time.setText(("12 " + getString(R.string.subscribe_months) + ":"));
        item2Time.setText(("1 " + getString(R.string.subscribe_month) + ":"));
        discountText.setVisibility(View.VISIBLE);
        item1Price.setText(("USD2.99/" + getString(R.string.subscribe_month)));
        item2Price.setText(("USD6.99/" + getString(R.string.subscribe_month)));
        totalPrice.setText(String.format((getString(R.string.subscription_payment_total)), "US$35.90"));
        discountText.setText("-57%");

        item3Time.setText(getString(R.string.subscribe_window_lifetime) + ":");
    }

    /**
     * Runs once for each acknowledgePurchase call. OK or ITEM_ALREADY_OWNED sets
     * SubscriptFlag4Keyboard, shows a toast and finishes with success on the UI thread. When one
     * update acknowledges several purchases, each success calls finishWithSuccess and broadcasts
     * again.
     */
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SubscriptionActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard", true);
                    new SystemBlackToast(SubscriptionActivity.this, SubscriptionActivity.this.getString(R.string.subscribed)).show();
                    finishWithSuccess();
                }
            });
        } else {
            //Handle any other error codes.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                new SystemBlackToast(SubscriptionActivity.this, SubscriptionActivity.this.getString(R.string.e_payment_fail));
            } else {
                // Any other code shows a generic error toast.
                Toast.makeText(this, "Error ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Applies the slide-down exit after every finish, including the success, cancel and WeChat
     * paths.
     */
    @Override
    public void finish() {
        super.finish();
        context.overridePendingTransition(R.anim.no_anim, R.anim.down_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the billing helper held by SubscriptionUtil.
        SubscriptionUtil.Instance.INSTANCE.getBillingHelper().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and closeWithCancel then broadcasts the
        // cancel action and calls finish again.
        super.onBackPressed();
        closeWithCancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_dialog);
        // Must be set before initViews, which reads it to choose prices and whether to connect
        // billing.
        playServicesStatus = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection when it was created, then requests fresh user info from the
        // server.
        if (null != billingClient) {
            billingClient.endConnection();
        }
        requetRefreshInfo();
    }

    /**
     * Receives the outcome of launchBillingFlow. OK with a non-null list goes to
     * acknowledgePurchases, and ITEM_ALREADY_OWNED does nothing here. Codes other than
     * USER_CANCELED show the Play debug message in a toast.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            acknowledgePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

        } else {
//            handle any other error codes.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                new SystemBlackToast(SubscriptionActivity.this, SubscriptionActivity.this.getString(R.string.e_payment_fail));
            } else {
                Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the two lookups in bindViews on each resume.
        bindViews();
    }

    /**
     * Resets all three rows to unselected, then highlights one and sets productId, priceAmount,
     * the Continue text and the trial text. An index outside 0–2 leaves every row unselected but
     * is still stored in selectedIndex. The total-price line is visible only for row 0 and only
     * off the WeChat path; the Play and non-Play branches behave alike.
     */
    void selectPlan(int sPlan) {
        item1Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item2Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item3Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item1Icon.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        item2Icon.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        item3Icon.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);

        if (sPlan == 0) {
            productId = "one_year_vip";
            priceAmount = "58.00";
            continueText.setText(getString(R.string.subscription_continue_botton1));
            // yearPriceText stays empty until updatePrices runs, so an early selection shows the
            // trial text without a price.
            freeTrialText.setText(getString(R.string.subscription_free_trialyear).replace("%@", yearPriceText));
            item1Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            item1Icon.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        } else if (sPlan == 1) {
            productId = "one_month_vip";
            priceAmount = "8.00";
            continueText.setText(getString(R.string.subscription_continue_botton1));
            freeTrialText.setText(getString(R.string.subscription_free_trial).replace("%@", monthPriceText));
            item2Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            item2Icon.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        } else if (sPlan == 2) {
            productId = "forever_vip";
            priceAmount = "88.00";
            continueText.setText(getString(R.string.subscription_button_forever));
            // Re-enables Continue, undoing the disable from the row-0-owned branch of
            // updatePrices. The lifetime-owned branch disables it again right after this call.
            continueLayout.setEnabled(true);
            freeTrialText.setText(getString(R.string.subscription_button_noSubscription));
            item3Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            item3Icon.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        }
        selectedIndex = sPlan;

        if (WeixinUtil.isWeixinInstalled(this)) {
            totalPrice.setVisibility(View.GONE);
        } else {
            if (playServicesStatus == 0) {
                if (selectedIndex == 0) {
                    totalPrice.setVisibility(View.VISIBLE);
                } else {
                    totalPrice.setVisibility(View.GONE);
                }
            } else {
                if (selectedIndex == 0) {
                    totalPrice.setVisibility(View.VISIBLE);
                } else {
                    totalPrice.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Sends the user token, the productId and priceAmount chosen by selectPlan, and a fixed
     * description to create a WeChat order. The listener receives either the order or an error
     * message. Callers must have selected a plan and be logged in.
     */
    private void createWechatOrder(RequestManage.CreateWechatOrderListener listener) {
        RequestManage.Inst(SubscriptionActivity.this).requestCreateWechatOrder(UserInfoManager.instance().getUserToken(), productId,
                "Membership", priceAmount,
                listener);
    }

    /**
     * Requests user info from the server; both callbacks are empty, so the result is not used in
     * this class.
     */
    private void requetRefreshInfo() {
        RequestManage.Inst(SubscriptionActivity.this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes serverError) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
