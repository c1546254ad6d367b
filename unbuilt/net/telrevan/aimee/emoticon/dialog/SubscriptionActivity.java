/*
 * Shows a paywall screen for three plans and runs the Play Billing purchase path for them: a
 * yearly subscription (plan 0), a monthly subscription (plan 1) and a one-time "forever" product
 * (plan 2). On create, the views are bound and fixed prices are shown, then a BillingClient
 * connects and asks for existing subscription purchases, then one-time purchases. It then loads
 * product details for all three, and only when the last query returns does updatePrices write
 * store prices and lock the rows already owned. A tap on a row or the continue button launches the
 * billing flow; onPurchasesUpdated acknowledges a new purchase, and a good acknowledgement sets a
 * keyboard flag, broadcasts success and closes the screen. Static callbacks and source strings are
 * shared across instances and decide which extra callback fires on success or on finish.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Html;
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
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.billing.SubscriptionUtil;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;

import org.jetbrains.annotations.NotNull;

public class SubscriptionActivity extends BaseActivity implements PurchasesUpdatedListener , AcknowledgePurchaseResponseListener {

    /**
     * Static, so a callback set by startWithCallback outlives the activity instance that used it
     * and stays in place for later launches until overwritten.
     */
    private static SubscriptionCallBack subscriptionCallBack;
    private static SubscriptionAdCallBack adCallBack;

    /**
     * Compared with "hd" in onPurchaseSucceeded; only that value makes the stored
     * subscriptionCallBack fire. start() does not reset it, so a value from an earlier
     * startWithCallback stays in force.
     */
    private static String subscriptionSource = "";

    /**
     * Compared with "ad" in finish(); only then is adCallBack.onAdClosed() called.
     */
    private static String finishSource = "";
    private String tag = SubscriptionActivity.class.getSimpleName();

    /**
     * Replaced with a new client each time billingStart runs, including after a service disconnect
     * and when queryActiveSubscriptions finds the client missing or not ready.
     */
    private BillingClient billingClient;



    /**
     * Text put in place of "%@" in the free-trial strings. Both stay empty until updatePrices
     * fills them, so selectPlan before that inserts an empty string.
     */
    private String monthTrialPrice = "";
    private String yearTrialPrice = "";

    /**
     * Set by queryActiveSubscriptions; after its priority step at most one of the three is true,
     * forever over year over month, and updatePrices reads them to lock rows.
     */
    private boolean monthSubscribed = false;
    private boolean yearSubscribed = false;
    private boolean foreverPurchased = false;

    /**
     * The two outcomes queryActiveSubscriptions reports once both purchase queries have returned.
     */
    private interface onGetStateSuscription {
        public void ActiveSubscriptionState();
        public void NoSubscriptionsState();
    }

    /**
     * Holds the callback last given to queryActiveSubscriptions; the query itself calls the local
     * parameter.
     */
    onGetStateSuscription subscriptionStateCallback;

    ImageView unlockImage;
    ImageView noWaterImage;

    /**
     * Opens the screen sliding up, with no callback or source set, so on success only the
     * broadcast and finish run.
     */
    public static void start(Activity activity) {
        Intent it = new Intent(activity, SubscriptionActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.up_anim, R.anim.no_anim);
    }

    /**
     * Stores the source and callback in the static fields before the activity is created, so the
     * new instance can read them when a purchase succeeds.
     */
    public static void startWithCallback(Activity activity, String source, SubscriptionCallBack callback) {
        subscriptionSource = source;
        subscriptionCallBack = callback;
        Intent it = new Intent(activity, SubscriptionActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.up_anim, R.anim.no_anim);
    }

    /**
     * Fired from onPurchaseSucceeded, only when the source passed to startWithCallback was "hd".
     */
    public interface SubscriptionCallBack {
        void SubscriptionSuccess();
    }

    /**
     * Fired from finish() when finishSource is "ad".
     */
    public interface SubscriptionAdCallBack {
        void onAdClosed();
    }

    TextView termsText, privacyText;

    /**
     * Every close path ends here: cancelAndClose, onPurchaseSucceeded and the back button all call
     * finish.
     */
    @Override
    public void finish() {
        super.finish();
        // Pairs with the up animation used when the screen was opened, so the screen slides down
        // as it closes.
        context.overridePendingTransition(R.anim.no_anim, R.anim.down_anim);

        if (finishSource.equals("ad")){
            adCallBack.onAdClosed();
        }
    }

    ImageView point1Image, point2Image, point3Image;
    TextView price1Text, price2Text, price3Text, time3Text;
    ConstraintLayout item1Layout, item2Layout, item3Layout;
    LinearLayout continueLayout;
    TextView continueTopText, continueText, freeText;
    ImageView closeButton;
    /**
     * Drawee listener that starts an animated image once its final frame is set; a still image
     * gives a null animatable and is left as is.
     */
    ControllerListener imageLoadListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable final ImageInfo imageInfo,
                @Nullable final Animatable animatable) {

            if (animatable != null) {
                // app-specific logic to enable animation starting
                animatable.start();
            }
        }
    };


    boolean loadingFlag = false;
    /**
     * Index of the chosen plan, as mapped in launchBillingFlow: 0 year, 1 month, 2 forever.
     * Written only by selectPlan.
     */
    int selectedPlan = 0;

    /**
     * Filled by enablePurchases with the month, year and forever details. It is appended to and
     * never cleared, and onBuyClicked needs exactly three entries.
     */
    List<ProductDetails> productDetailsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, because bindViews looks up every view by id and
        // the billing callbacks write to them.
        setContentView(R.layout.subscription_dialog);

        StatusBarUtil.setWhiteStatusBar(this);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the billing connection held by this instance; a client replaced earlier by
        // billingStart is not ended here.
        if (billingClient != null) {
            billingClient.endConnection();
        }

        // Asks the server for fresh user info when the screen goes away; both result handlers are
        // empty, so the result is not used here.
        requetRefreshInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the two image fields are looked up again each time the screen
        // returns to the front.
        bindWatermarkViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }




    void bindWatermarkViews() {
        unlockImage = findViewById(R.id.vv_unlock);
        noWaterImage = findViewById(R.id.iv_nowater);

    }



    /**
     * Writes store prices into the three rows once all product details are loaded, then disables
     * the rows and button for what the user already owns. It runs only on the UI thread, from
     * enablePurchases' last callback.
     */
    void updatePrices() {

        ProductDetails yearDetails = null;
        ProductDetails monthDetails = null;
        ProductDetails foreverDetails = null;
        // Sorts the loaded details by product id into the three slots; a product missing from the
        // list leaves its slot null.
        for (int i = 0; i < productDetailsList.size(); i++) {
            if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getYearSku())) {
                yearDetails = productDetailsList.get(i);
            } else if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getMonthSku())) {
                monthDetails = productDetailsList.get(i);
            } else if (productDetailsList.get(i).getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getForeverSku())) {
                foreverDetails = productDetailsList.get(i);
            }
        }

        float actualPrice1 = 0;
        float actualPrice2 = 0;

        //year
        if (yearSubscribed) {
            // selectPlan runs before the rows are disabled, because selecting a plan changes the
            // same views. A later branch with its own selectPlan would win, but
            // queryActiveSubscriptions leaves at most one owned flag true.
            selectPlan(0);
            freeText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            continueLayout.setEnabled(false);
            item1Layout.setEnabled(false);
            item2Layout.setEnabled(false);

        } else {

            //get actual price
            float calcActualYearPrice = Math.round (((float)yearDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000) / 12 * 100);
            // Monthly equivalent of the year price, kept to two decimals. For example, 35,900,000
            // micros becomes 35.9, divided by 12 gives 2.9916, times 100 rounds to 299, and
            // divided by 100 gives 2.99.
            actualPrice1 = (float) (calcActualYearPrice / 100);
            yearTrialPrice = yearDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

            // Puts the year offer's formatted first-phase price into the trial text. The text is
            // still hidden, because selectPlan(0) and selectPlan(1) set freeText to GONE.
            freeText.setText(getString(R.string.subscription_free_trialyear).replace("%@", yearTrialPrice));

            //price
            String priceStr = yearDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "/" + getString(R.string.subscribe_year);
            price1Text.setText(priceStr);
        }

        //month
        if (monthSubscribed) {

            // Reached only when neither year nor forever is owned, because
            // queryActiveSubscriptions clears the month flag in both of those cases.
            selectPlan(1);
            freeText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            item2Layout.setEnabled(false);

        } else {

            //get actual price
            float calcActualMonthPrice = Math.round ((float)monthDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000 / 1 * 100);
            // Same rounding as the year price, without dividing by 12. For example, 5,990,000
            // micros gives 5.99, times 100 rounds to 599, and back to 5.99.
            actualPrice2 = (float) (calcActualMonthPrice / 100.0);

            //price
            String priceStr = monthDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "/" + getString(R.string.subscribe_month);
            price2Text.setText(priceStr);
            // Built from the currency code and the rounded number rather than the formatted price,
            // e.g. "USD5.99"; selectPlan(1) puts it into the monthly trial text.
            monthTrialPrice = monthDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + actualPrice2;
        }

        // Forever ownership disables all three rows and the continue button, so nothing more can
        // be bought from this screen.
        if (foreverPurchased) {

            selectPlan(2);
            // The forever price text is set in both branches, so it always shows the store price
            // once this method runs.
            price3Text.setText(foreverDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            freeText.setVisibility(View.GONE);
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            // Must come after selectPlan(2), which re-enables continueLayout; the other order
            // would leave the button active.
            continueLayout.setEnabled(false);
            item1Layout.setEnabled(false);
            item2Layout.setEnabled(false);
            item3Layout.setEnabled(false);

        } else {

            //price
            price3Text.setText(foreverDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }

    /**
     * Sets fixed price strings on the year and month rows and marks both rows clickable.
     * updatePrices overwrites the text with store prices when the details arrive, and the forever
     * row keeps its layout text until then.
     */
    void setDefaultPrices() {
        String priceStr = "";
        priceStr = getString(R.string.subscribe_year_bottom) + " $ 35.90/" + getString(R.string.subscribe_year);
        price1Text.setText(priceStr);

        item1Layout.setClickable(true);
        item2Layout.setClickable(true);

        priceStr = "";
        priceStr = "$ 5.99 /" + getString(R.string.subscribe_month);
        price2Text.setText(priceStr);
    }

    /**
     * Binds the views, shows the fixed prices and the default plan, wires the click handlers, then
     * starts billing. Billing starts after the views are bound because its callbacks write to
     * them.
     */
    void bindViews() {

        termsText = (TextView) findViewById(R.id.stringb1);
        // The Html wrapper underlines the terms and privacy labels so they read as links; each one
        // opens the web view through the private startActivity overload.
        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b1) + "</u>"));
        privacyText = (TextView) findViewById(R.id.stringb2);
        privacyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b3) + "</u>"));
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("https://web.example/termsofuse.html", getResources().getString(R.string.wel_string_b1));

            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("https://web.example/privacypolicy.html", getResources().getString(R.string.wel_string_b3));
            }
        });
        item1Layout = (ConstraintLayout) findViewById(R.id.llt_item1);
        item2Layout = (ConstraintLayout) findViewById(R.id.llt_item2);
        item3Layout = (ConstraintLayout) findViewById(R.id.llt_item3);
        point1Image = (ImageView) findViewById(R.id.img1);
        price1Text = (TextView) findViewById(R.id.tv_price1);
        point2Image = (ImageView) findViewById(R.id.img2);
        price2Text = (TextView) findViewById(R.id.tv_price2);
        point3Image = (ImageView) findViewById(R.id.img3);
        time3Text = (TextView) findViewById(R.id.tv_time3);
        price3Text = (TextView) findViewById(R.id.tv_price3);
        continueLayout = (LinearLayout) findViewById(R.id.llt_btn_goon);
        continueTopText = (TextView) findViewById(R.id.tv_continue_top);
        continueText = (TextView) findViewById(R.id.tv_continue);
        freeText = (TextView) findViewById(R.id.tv_free);

        setDefaultPrices();
        // selectedPlan starts at 0, so the yearly row is highlighted before any billing data
        // arrives.
        selectPlan(selectedPlan);

        // Tapping a row both selects it and starts the purchase at once; onBuyClicked refuses
        // until all three products are loaded.
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(0);
                onBuyClicked();
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(1);
                onBuyClicked();
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(2);
                onBuyClicked();
            }
        });
        // The continue button buys whatever plan selectPlan last stored.
        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClicked();
            }
        });

        billingStart();

        // The close button is bound after billingStart; its click goes through cancelAndClose, so
        // the cancel broadcast is sent before finish.
        closeButton = (ImageView) findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndClose();
            }
        });
    }

    /**
     * Opens an in-app web page, adding the app version code, current language code, version name
     * and a platform tag to the URL as query parameters, and passes the URL and title to the web
     * view activity as extras.
     */
    private void startActivity(String urlPath, String title){// 增加版本号
        String versionName = Util.getVersionName(SubscriptionActivity.this);
        String url = urlPath + "?ver=" + Util.getVersionCode(SubscriptionActivity.this) + "&lang="
                + LanguageManager.getCurrentCode() + "&versionName=" + versionName + "&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(SubscriptionActivity.this, AppBaoWebViewActivity.class);
        SubscriptionActivity.this.startActivity(intent);
    }

    /**
     * Set the client to activate the subscription
     */
    private void billingStart() {
        // Pending purchases are allowed, and this activity is the purchase listener, so every
        // billing flow result comes back through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Any setup code other than OK does nothing more, so product details are never
                // loaded and onBuyClicked keeps reporting the error.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Getting Suscription state
                    queryActiveSubscriptions(new onGetStateSuscription() {
                        @Override
                        public void ActiveSubscriptionState() {
                            //Save subscription state to activate keyboard
                            SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", true);
                            // Both outcomes go on to load product details. The active case also
                            // stores the keyboard flag first, so updatePrices can then lock the
                            // owned rows.
                            stateNoSubscription();
                        }

                        @Override
                        public void NoSubscriptionsState() {
                            stateNoSubscription();
                        }
                    });
                }
            }

            // Builds a fresh client and connects again, which runs the whole purchase query and
            // product loading chain once more on success.
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection with a new client.
                billingStart();
            }
        });
    }

    /**
     * Acknowledge the purchases of the known products, or report their state
     */
    private void confirmPurchase(List<Purchase> purchases){

        // Each purchase goes to the first product it contains, checked in the order month, year,
        // forever. A purchase with none of the three is ignored.
        for(Purchase purchase : purchases) {

            if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getMonthSku())) {

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        // The result arrives in onAcknowledgePurchaseResponse, which runs the
                        // success path. A purchase that is already acknowledged sends nothing, so
                        // that path does not run for it.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }
                } else if (purchase.getPurchaseState() == 2) {

                    // A purchase in this state is not acknowledged; the user only gets a toast
                    // asking them to finish the transaction.
                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                    Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                }

            }
            else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getYearSku())) {

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }
                } else if (purchase.getPurchaseState() == 2) {

                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();

                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                    Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                }
            }
            else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getForeverSku())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                // Entry to this branch already requires the PURCHASED state, so here the forever
                // product is only acknowledged when it is not yet acknowledged.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }
                } else if (purchase.getPurchaseState() == 2) {

                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                    Toast.makeText(getApplicationContext(), "Not suscribed, subscription approval failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checking if the user is currently subscribed
     */
    private void queryActiveSubscriptions(onGetStateSuscription callback){

        // Without a ready client it calls billingStart instead, and the new connection calls this
        // method again with its own callback, so the result still comes through a callback.
        subscriptionStateCallback = callback;
        if (billingClient != null) {
            if (billingClient.isReady()) {

                // Subscriptions are queried first; the one-time query is nested inside its
                // response, so the flags are combined only after both queries have returned.
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {

                        // A flag is written only for a matching purchase; products with no
                        // purchase keep their earlier value, which is false for a new instance.
                        if (!list.isEmpty()){
                            for (Purchase purchase : list){

                                if(purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getMonthSku())){

                                    if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {

                                        monthSubscribed = false;
                                    }
                                    else{
                                        monthSubscribed = true;
                                    }

                                } else if (purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getYearSku())){

                                    if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {

                                        yearSubscribed = false;
                                    }
                                    else{
                                        yearSubscribed = true;
                                    }
                                }
                            }
                        }

                        // The local params shadows the outer one; it queries one-time products to
                        // find whether the forever product was bought.
                        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();
                        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {

                                if (!list.isEmpty()){
                                    for (Purchase purchase : list){

                                        if(purchase.getProducts().contains(SubscriptionUtil.Instance.INSTANCE.getForeverSku())) {

                                            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {

                                                foreverPurchased = false;
                                            }
                                            else{
                                                foreverPurchased = true;
                                            }
                                        }
                                    }
                                }

                                // With nothing owned, the no-subscription callback runs; otherwise
                                // the priority step below runs before the active callback.
                                if(monthSubscribed==false && yearSubscribed==false && foreverPurchased == false){

                                    callback.NoSubscriptionsState();
                                } else {

                                    // Keeps a single owned plan: forever clears both subscription
                                    // flags and year clears month. For example, owning year and
                                    // month leaves only yearSubscribed true.
                                    if(foreverPurchased){
                                        monthSubscribed = false;
                                        yearSubscribed = false;
                                    } else if(yearSubscribed){
                                        monthSubscribed = false;
                                    }
                                    callback.ActiveSubscriptionState();
                                }
                            }
                        });
                    }
                });
            }
            else{
                billingStart();
            }
        }
        else{
            billingStart();
        }
    }

    /**
     * Activate the buying process
     */
    private void launchBillingFlow(int plan) {

        // Turns a plan index into its product id, finds the loaded details and offer token for it,
        // and opens the Play purchase sheet for that one product.
        ProductDetails productDetails = null;

        //Select order according to the selected plan
        String orderID = "";
        String offerToken = "";
        // A plan outside 0 to 2 leaves orderID empty, so no details match and productDetails stays
        // null.
        if (plan == 0) {
            orderID = SubscriptionUtil.Instance.INSTANCE.getYearSku();
        } else if (plan == 1) {
            orderID = SubscriptionUtil.Instance.INSTANCE.getMonthSku();
        } else if (plan == 2) {
            orderID = SubscriptionUtil.Instance.INSTANCE.getForeverSku();
        }

        //Select product details of the selected order
        for (int i = 0; i < productDetailsList.size(); i++) {

            // The loop does not stop on a match, so if the list held the same id twice, the last
            // entry would be used.
            if (productDetailsList.get(i).getProductId().equals(orderID)) {
                productDetails = productDetailsList.get(i);
            }
        }

        //Select offertoken of the selected product
        if (plan == 2){

            // Plan 2 is the one-time product, so its token is read from the one-time offer details
            // rather than the subscription offers.
            offerToken = productDetails.getOneTimePurchaseOfferDetails().b();
        }
        else{
            // The subscription plans always use the first offer listed for the product.
            offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }

        //Set the list of offered products to buy
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for productDetails by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );
        // The flow's result arrives in onPurchasesUpdated, the listener set in billingStart.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        //Launch subscritions buying process
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Loads product details in two steps, the two subscriptions and then the forever product, and
     * only after the second step hands off to updatePrices. It runs only when the device reports
     * subscription support; otherwise the list stays empty and buying stays blocked.
     */
    private void enablePurchases(){
        //Set products to retrieve validated by Google Play
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(SubscriptionUtil.Instance.INSTANCE.getMonthSku())
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(SubscriptionUtil.Instance.INSTANCE.getYearSku())
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()
                        ))
                        .build();


        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {

            //Getting suscription details
            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull @NotNull BillingResult result, @NonNull @NotNull List<ProductDetails> list) {
                            // On a non-OK result the forever query is never sent, so updatePrices
                            // does not run and the fixed prices stay on screen.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (ProductDetails details : list) {
                                    if (details.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getMonthSku())){
                                        // Appended, not replaced: a second run of enablePurchases
                                        // would grow the list past three, and onBuyClicked would
                                        // then refuse to buy.
                                        productDetailsList.add(details);
                                    }
                                    if (details.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getYearSku())){
                                        productDetailsList.add(details);
                                    }
                                }

                                //retrieve forever sku
                                ImmutableList productList = ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(SubscriptionUtil.Instance.INSTANCE.getForeverSku())
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                );

                                // The forever product is queried separately because it is a
                                // one-time product type and not a subscription.
                                QueryProductDetailsParams queryProductDetailsParams =
                                        QueryProductDetailsParams.newBuilder()
                                                .setProductList(productList)
                                                .build();
                                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                                        new ProductDetailsResponseListener() {
                                            @Override
                                            public void onProductDetailsResponse(@NonNull @NotNull BillingResult result, @NonNull @NotNull List<ProductDetails> list) {
                                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                                    // An empty forever result skips updatePrices, so the
                                                    // subscription details loaded above are kept but
                                                    // never shown.
                                                    if (!list.isEmpty()){

                                                        for (ProductDetails details : list) {
                                                            if (details.getProductId().equals(SubscriptionUtil.Instance.INSTANCE.getForeverSku())){
                                                                productDetailsList.add(details);
                                                            }
                                                        }

                                                        // updatePrices touches views, so it is posted to the
                                                        // UI thread instead of running in the billing
                                                        // callback.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                updatePrices();
                                                            }
                                                        });                                            }
                                                }
                                            }
                                        });
                            }
                        }
                    }
            );
        }
    }

    /**
     * Starts loading product details when the client is ready. A client that exists but is not
     * ready is left alone, and only a missing client is rebuilt.
     */
    private void stateNoSubscription() {
        if (billingClient != null) {
            if (billingClient.isReady()) {

                enablePurchases();
            }
        } else {
            billingStart();
        }
    }


    /**
     * Broadcast the cancel action and close the dialog
     */
    private void cancelAndClose() {

        // Tells listeners elsewhere in the app that the user backed out without buying, then
        // closes the screen.
        Intent i = new Intent("IntentActiong_Cancel");
        sendBroadcast(i);

        finish();
    }

    /**
     * Broadcast the success action after a successful transaction and close the dialog
     */
    private void onPurchaseSucceeded() {

        // The success broadcast is sent first; the "hd" callback then runs, and finish runs last,
        // which also checks the "ad" source.
        Intent i = new Intent("IntentActiong_PaySuc");
        sendBroadcast(i);
        if(subscriptionSource.equals("hd")){
            subscriptionCallBack.SubscriptionSuccess();
        }
        finish();
    }

    /**
     * Start buying the selected plan, or report that the products are not loaded
     */
    void onBuyClicked() {
        // Needs all three products to be loaded; with fewer, or with more after a repeated load,
        // the purchase is refused with an error message.
        if (productDetailsList == null || productDetailsList.size() != 3) {
            new SystemBlackToast(this, getString(R.string.prompt_gp_error));
        } else {
            launchBillingFlow(selectedPlan);
        }
    }

    /**
     * Set the interface colors based on the selected plan
     */
    void selectPlan(int planSelect) {
        // Resets all three rows to transparent with an unselected dot, then highlights only the
        // chosen row, so exactly one row looks selected after any value from 0 to 2.
        item1Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item2Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item3Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        point1Image.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        point2Image.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        point3Image.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        if (planSelect == 0) {
            continueTopText.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.GONE);
            // For both subscription plans the trial text is written but stays hidden; only plan 2
            // makes freeText visible.
            freeText.setVisibility(View.GONE);
            continueTopText.setText(getString(R.string.subscribe_year_btn));
            String str = getString(R.string.subscription_free_trialyear);
            str = str.replace("%@", yearTrialPrice);
            freeText.setText(str);
            item1Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            point1Image.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        } else if (planSelect == 1) {
            continueTopText.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.GONE);
            freeText.setVisibility(View.GONE);
            continueTopText.setText(getString(R.string.subscribe_month_btn));
            String str = getString(R.string.subscription_free_trial);
            str = str.replace("%@", monthTrialPrice);
            freeText.setText(str);
            item2Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            point2Image.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        } else if (planSelect == 2) {
            continueTopText.setVisibility(View.GONE);
            continueText.setVisibility(View.VISIBLE);
            freeText.setVisibility(View.VISIBLE);
            continueText.setText(getString(R.string.subscription_button_forever));
            // Plan 2 re-enables the continue button, which is why updatePrices disables it again
            // after calling selectPlan(2).
            continueLayout.setEnabled(true);
            String str = getString(R.string.subscription_button_noSubscription);
            freeText.setText(str);
            item3Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            point3Image.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        }
        // Stored even for a value outside 0 to 2, which leaves every row unselected.
        selectedPlan = planSelect;
    }

    /**
     * Result Action for Subscription callback
     */
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

        // ITEM_ALREADY_OWNED counts as success here, so an already-owned product also sets the
        // flag and closes the screen.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The flag and the success path run on the UI thread because they show a toast
                    // and finish the activity.
                    SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", true);
                    new SystemBlackToast(SubscriptionActivity.this, getString(R.string.subscribed)).show();
                    onPurchaseSucceeded();
                }
            });
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {


            new SystemBlackToast(this, getString(R.string.e_payment_fail));
        } else {
            Toast.makeText(this, "Error " , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Result Action for onPurchaseUpdated callback
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

        // Only an OK result with a non-null list goes on to acknowledgement; ITEM_ALREADY_OWNED is
        // ignored at this point.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            confirmPurchase(list);
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            new SystemBlackToast(this, getString(R.string.e_payment_fail));
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the shared subscription helper, after the base class
        // has handled it.
        SubscriptionUtil.Instance.INSTANCE.getUtil().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // The base back handling runs first, then cancelAndClose sends the cancel broadcast and
        // calls finish.
        super.onBackPressed();
        cancelAndClose();
    }

    private void requetRefreshInfo() {
        // Called from onDestroy; success and failure both do nothing, so this screen never waits
        // on or uses the reply.
        RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes errors) {

            }
        });
    }
}
