/*
 * Shows a three-option paywall (yearly, monthly and one-time "forever" purchase), loads live
 * prices from the billing helper, and launches a purchase for the chosen option. On creation the
 * rows show fixed placeholder prices and querySkuDetails asks for the three products; its callback
 * fills skuDetailsList in month, year, forever order and calls updatePrices, which fills in real
 * prices and locks rows already paid for. Tapping a row or the continue button goes through
 * selectPlan then startPurchaseIfReady, which re-queries when prices are missing and otherwise
 * hands off to startPurchase. A successful purchase sets the shared "SubscriptFlag4Keyboard"
 * preference, sends a success broadcast and finishes; closing or going back sends a cancel
 * broadcast instead.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.pay.billing.SubscriptionUtil;
import com.raltanor.headportrait.pay.billing.util.Purchase;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.helpers.MyProgressDialog;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.event.facebookevent.FBEvent;

import org.jetbrains.annotations.NotNull;

public class SubscriptionActivityNew extends BaseActivity {

    ImageView unlockImage;
    ImageView noWaterImage;

    ConstraintLayout item1Layout;
    ConstraintLayout item2Layout;
    ConstraintLayout item3Layout;

    ImageView optionImage1;
    TextView timeText1;
    TextView priceText1;
    TextView totalText;
    ImageView optionImage2;
    TextView timeText2;
    TextView priceText2;
    ImageView optionImage3;
    TextView timeText3;
    TextView priceText3;

    LinearLayout continueButtonLayout;
    TextView continueText;
    TextView freeTrialText;

    TextView termsText;
    TextView privacyText;
    ImageView closeButton;
    TextView discountText;

    private MyProgressDialog progressDialog;
    /**
     * Log tag, also used as the message prefix when the analytics price cannot be parsed.
     */
    private String tag = SubscriptionActivityNew.class.getSimpleName();

    /**
     * Display strings substituted for "%@" in the free-trial line by selectPlan; empty until
     * updatePrices runs, so selecting a plan earlier shows the text with an empty price.
     */
    private String monthlyPrice = "";
    private String yearlyPrice = "";

    boolean purchasing = false;
    /**
     * Index of the highlighted row: 0 yearly, 1 monthly, 2 forever. startPurchase maps it to a
     * SKU, and updatePrices may change it to reflect paid plans.
     */
    int selectedPlan = 0;


    /**
     * Filled only by querySkuDetails, always with exactly three entries (month, year, forever),
     * any of which is null when the store returned no match for that SKU; empty until the first
     * query answers.
     */
    List<SkuDetails> skuDetailsList = new ArrayList<SkuDetails>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_dialog);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The superclass call closes the activity; the cancel broadcast still goes out afterwards
        // so listeners learn the paywall was dismissed without buying.
        super.onBackPressed();
        sendCancelBroadcast();
    }

    /**
     * Both broadcast helpers end with finish(), so every exit path plays the slide-down transition
     * set in the overridden finish.
     */
    private void sendPaySucBroadcast() {
        Intent intent = new Intent("IntentActiong_PaySuc");
        this.sendBroadcast(intent);
        finish();
    }

    private void sendCancelBroadcast() {
        Intent intent = new Intent("IntentActiong_Cancel");
        this.sendBroadcast(intent);
        finish();
    }

    private void initViews() {
        discountText = findViewById(R.id.tv_youhui);
        termsText = findViewById(R.id.stringb1);
        // Wrapping the localized string in a u tag renders the link text underlined.
        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b1) + "</u>"));
        privacyText = findViewById(R.id.stringb2);
        privacyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b3) + "</u>"));
        // The shared layout's terms box belongs to SubscriptionActivity; this paywall asks for no agreement.
        findViewById(R.id.iv_checkout).setVisibility(View.GONE);


        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("https://app.example/termsofuse.html", getResources().getString(R.string.wel_string_b1));
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("https://app.example/privacypolicy.html", getResources().getString(R.string.wel_string_b3));
            }
        });

        item1Layout = findViewById(R.id.llt_item1);
        item2Layout = findViewById(R.id.llt_item2);
        item3Layout = findViewById(R.id.llt_item3);

        optionImage1 = findViewById(R.id.img1);
        timeText1 = findViewById(R.id.tv_time1);
        priceText1 = findViewById(R.id.tv_price1);
        totalText = findViewById(R.id.tv_price1total);
        optionImage2 = findViewById(R.id.img2);
        timeText2 = findViewById(R.id.tv_time2);
        priceText2 = findViewById(R.id.tv_price2);
        optionImage3 = findViewById(R.id.img3);
        timeText3 = findViewById(R.id.tv_time3);
        priceText3 = findViewById(R.id.tv_price3);

        continueButtonLayout = findViewById(R.id.llt_btn_goon);
        continueText = findViewById(R.id.tv_continue);
        freeTrialText = findViewById(R.id.tv_free);

        // Placeholders go in first so the rows are not blank while the store query is pending;
        // selectPlan then highlights the default yearly row.
        setDefaultPrices();
        selectPlan(selectedPlan);

        // Each row tap both selects its plan and immediately starts the purchase, so there is no
        // separate confirm step for rows; the continue button buys whatever is already selected.
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(0);
                startPurchaseIfReady();
            }
        });

        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(1);
                startPurchaseIfReady();
            }
        });

        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(2);
                startPurchaseIfReady();
            }
        });

        continueButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPurchaseIfReady();
            }
        });

        // Initial load passes false so that opening the screen never starts a purchase by itself.
        querySkuDetails(false);


        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCancelBroadcast();
            }
        });
    }

    /**
     * Opens the given page in the in-app web view, appending version code, current language,
     * version name and platform as query parameters; e.g. a page with version code 12 gets
     * "?ver=12&lang=...&versionName=...&platform=Android" added.
     */
    private void startActivity(String url, String title) {
        String versionName = Util.getVersionName(this);
        url = url + "?ver=" + Util.getVersionCode(this) + "&lang=" + LanguageManager.getLanguage() + "&versionName=" + versionName + "&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        this.startActivity(intent);
    }


    /**
     * Clears all three rows to the unselected look, then highlights only the chosen one and sets
     * the button and free-trial text for it; an option outside 0..2 leaves every row unselected
     * but is still stored in selectedPlan.
     */
    void selectPlan(int option) {
        item1Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item2Layout.setBackgroundColor(getResources().getColor(R.color.trans));
        item3Layout.setBackgroundColor(getResources().getColor(R.color.trans));

        optionImage1.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        optionImage2.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);
        optionImage3.setImageResource(R.drawable.subscripton_popups_point_unselected_icon);

        if (option == 0) {
            continueText.setText(getString(R.string.subscription_continue_botton1));
            freeTrialText.setText(getString(R.string.subscription_free_trialyear).replace("%@", yearlyPrice));
            item1Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            optionImage1.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        } else if (option == 1) {
            continueText.setText(getString(R.string.subscription_continue_botton1));
            freeTrialText.setText(getString(R.string.subscription_free_trial).replace("%@", monthlyPrice));
            item2Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            optionImage2.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        } else if (option == 2) {
            continueText.setText(getString(R.string.subscription_button_forever));
            freeTrialText.setText(getString(R.string.subscription_button_noSubscription));
            item3Layout.setBackground(getResources().getDrawable(R.drawable.aaa_yj_bg_gray8));
            optionImage3.setImageResource(R.drawable.subscripton_popups_point_selected_icon);
        }


        // The total line applies only to the yearly plan, so it is visible only for option 0.
        selectedPlan = option;
        if (selectedPlan == 0) {
            totalText.setVisibility(View.VISIBLE);
        } else {
            totalText.setVisibility(View.GONE);
        }
    }

    private void startPurchaseIfReady() {
        // Anything other than three entries means prices have not loaded yet; the re-query passes
        // true so the purchase starts by itself once details arrive. If the query fails, onFail
        // does nothing and the user must tap again.
        if (skuDetailsList == null || skuDetailsList.size() != 3) {
            new SystemBlackToast(this, getString(R.string.prompt_gp_error));
            querySkuDetails(true);
            return;
        }

        startPurchase(selectedPlan);
    }

    private void startPurchase(final int plan) {
        // Default is the monthly SKU; plans 0 and 2 override it, so any other plan value falls
        // through to monthly.
        String selectedSKU = SubscriptionUtil.Instance.INSTANCE.getMcMonthlySku();
        if (plan == 0) {
            selectedSKU = SubscriptionUtil.Instance.INSTANCE.getMcYearlySku();
        } else if (plan == 2) {
            selectedSKU = SubscriptionUtil.Instance.INSTANCE.getForeverSku();
        }

        SkuDetails selectedDetails = null;
        List<String> oldSkus = new ArrayList<String>();
        // One pass both finds the details matching the chosen SKU and collects every SKU already
        // marked paid, which is passed to the billing helper alongside the new purchase.
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails sk = skuDetailsList.get(i);

            if (sk.getSku().equals(selectedSKU)) {
                selectedDetails = sk;
            }

            if (sk.isPayed) {
                oldSkus.add(sk.getSku());
            }
        }

        purchasing = true;
        // The progress dialog stays up until one of the listener callbacks dismisses it.
        progressDialog = MyProgressDialog.createAndShow(this, "", "", true, true, null);

        // The forever plan is a one-time purchase and goes through doPurchaseForever; the two
        // recurring plans go through subscribe. Both listeners handle success and failure the same
        // way.
        if (selectedPlan == 2) {

            final SkuDetails skuDetails = selectedDetails;
            SubscriptionUtil.Instance.INSTANCE.getInstance().doPurchaseForever(this, skuDetails, oldSkus, new SubscriptionUtil.SubscriptionListener() {
                @Override
                public void onPurchaseSuccess(@NotNull String sku, @NotNull Purchase purchase) {
                    // Marking the details paid keeps the in-memory list consistent with the new
                    // purchase before the activity closes.
                    skuDetails.isPayed = true;
                    SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", true);
                    progressDialog.dismiss();
                    purchasing = false;
                    new SystemBlackToast(SubscriptionActivityNew.this, SubscriptionActivityNew.this.getString(R.string.subscribed));

                    // Prices come in micro-units, so dividing by 1,000,000 gives the amount, e.g.
                    // "6990000" logs 6.99. A parse failure is only logged, and the success
                    // broadcast still goes out.
                    String price = skuDetails.getPriceMicros();
                    String currency = skuDetails.getCurrency();

                    String month = "1month";
                    if (plan == 0)
                        month = "1year";
                    else if (plan == 1)
                        month = "1month";
                    else if (plan == 2)
                        month = "forever";

                    try {
                        FBEvent.logSubscription(Double.valueOf(price) / 1000000, currency, month, "Main App");
                    } catch (NumberFormatException e) {
                        Print.e(tag, tag, e.getMessage());
                    }

                    sendPaySucBroadcast();
                }

                @Override
                public void onPurchaseFailed() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    purchasing = false;
                }
            });

        } else {
            final SkuDetails skuDetails = selectedDetails;
            SubscriptionUtil.Instance.INSTANCE.getInstance().subscribe(this, skuDetails, oldSkus, new SubscriptionUtil.SubscriptionListener() {
                @Override
                public void onPurchaseSuccess(@NotNull String sku, @NotNull Purchase purchase) {
                    skuDetails.isPayed = true;
                    SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", true);
                    progressDialog.dismiss();
                    purchasing = false;
                    new SystemBlackToast(SubscriptionActivityNew.this, SubscriptionActivityNew.this.getString(R.string.subscribed));

                    String price = skuDetails.getPriceMicros();
                    String currency = skuDetails.getCurrency();

                    String month = "1month";
                    if (plan == 0)
                        month = "1year";
                    else if (plan == 1)
                        month = "1month";
                    else if (plan == 2)
                        month = "forever";

                    try {
                        FBEvent.logSubscription(Double.valueOf(price) / 1000000, currency, month, "Main App");
                    } catch (NumberFormatException e) {
                        Print.e(tag, tag, e.getMessage());
                    }

                    sendPaySucBroadcast();
                }

                @Override
                public void onPurchaseFailed() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    purchasing = false;
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        context.overridePendingTransition(R.anim.no_anim, R.anim.down_anim);
    }

    void bindUnlockViews() {
        unlockImage = findViewById(R.id.vv_unlock);
        noWaterImage = findViewById(R.id.iv_nowater);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the two image views each time the activity resumes.
        bindUnlockViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Requests details for the three product IDs; when startAfterLoad is true the callback
     * continues straight into a purchase attempt.
     */
    void querySkuDetails(boolean startAfterLoad) {

        List<String> ids = new ArrayList<String>();
        ids.add(SubscriptionUtil.Instance.INSTANCE.getMcMonthlySku());
        ids.add(SubscriptionUtil.Instance.INSTANCE.getMcYearlySku());
        ids.add(SubscriptionUtil.Instance.INSTANCE.getForeverSku());

        SubscriptionUtil.Instance.INSTANCE.getInstance().getSkuDetails(this, ids, new SubscriptionUtil.SkuDetailsGetListener() {
            @Override
            public void onGetSkuDetails(@NotNull ArrayList<SkuDetails> skuDetails, boolean hasPaymentFlag) {
                // The store's paid status replaces whatever the preference held, so the flag also
                // turns false when nothing is owned.
                SharedPreferencesManager.getInstance().setBoolean("SubscriptFlag4Keyboard", hasPaymentFlag);

                String month3 = SubscriptionUtil.Instance.INSTANCE.getMcMonthlySku();
                String month = SubscriptionUtil.Instance.INSTANCE.getMcYearlySku();
                String forever = SubscriptionUtil.Instance.INSTANCE.getForeverSku();
                SkuDetails skuDetails1 = null;
                SkuDetails skuDetails2 = null;
                SkuDetails skuDetails3 = null;

                // Clearing before refilling keeps the list at exactly three entries across
                // repeated queries, which startPurchaseIfReady relies on.
                skuDetailsList.clear();

                for (int i = 0; i < skuDetails.size(); i++) {
                    if (skuDetails.get(i).getSku().equals(month3)) {
                        skuDetails1 = skuDetails.get(i);
                    } else if (skuDetails.get(i).getSku().equals(month)) {
                        skuDetails2 = skuDetails.get(i);

                    } else if (skuDetails.get(i).getSku().equals(forever)) {
                        skuDetails3 = skuDetails.get(i);
                    }
                }

                // Stored in the order month, year, forever
                skuDetailsList.add(skuDetails1);
                skuDetailsList.add(skuDetails2);
                skuDetailsList.add(skuDetails3);

                updatePrices();

                if (startAfterLoad) {
                    startPurchaseIfReady();
                }
            }

            @Override
            public void onFail() {

            }

        });
    }


    /**
     * Starts from index-based picks, then re-matches every entry by SKU, so each variable ends up
     * holding the right product whatever order the list is in.
     */
    void updatePrices() {

        SkuDetails monthDetails = skuDetailsList.get(1);
        SkuDetails yearDetails = skuDetailsList.get(0);
        SkuDetails foreverDetails = skuDetailsList.get(2);
        this.timeText1.setText("12 " + getString(R.string.subscribe_months) + ":");
        this.timeText2.setText("1 " + getString(R.string.subscribe_month) + ":");


        for (int i = 0; i < skuDetailsList.size(); i++) {
            if (this.skuDetailsList.get(i).getSku().equals(SubscriptionUtil.Instance.INSTANCE.getMcYearlySku())) {
                yearDetails = skuDetailsList.get(i);
            } else if (skuDetailsList.get(i).getSku().equals(SubscriptionUtil.Instance.INSTANCE.getMcMonthlySku())) {
                monthDetails = skuDetailsList.get(i);
            } else if (skuDetailsList.get(i).getSku().equals(SubscriptionUtil.Instance.INSTANCE.getForeverSku())) {
                foreverDetails = skuDetailsList.get(i);
            }
        }

        // Each paid branch calls selectPlan, so the last branch that runs decides the final
        // selection; forever is checked last, so a paid forever plan always ends selected.
        if (yearDetails.isPayed) {
            discountText.setVisibility(View.GONE);
            this.priceText1.setText(getString(R.string.emoticons_categories_purchased));
            this.totalText.setVisibility(View.GONE);

            item1Layout.setClickable(false);

            selectPlan(1);
        } else {
            item1Layout.setClickable(true);
            // Yearly price per month, rounded to two decimals: micros "35990000" gives 35.99 / 12
            // = 2.9991, times 100 rounds to 300, so 3.0 is shown, printed as a float with no
            // trailing zero.
            float price1 = (float) (Math.round(Float.parseFloat(yearDetails.getPriceMicros()) / 1000000 / 12f * 100f) / 100.0);
            priceText1.setText(yearDetails.getCurrency() + price1 + "/" + getString(R.string.subscribe_month));
            yearlyPrice = yearDetails.getPrice();


            freeTrialText.setText(getString(R.string.subscription_free_trialyear).replace("%@", yearlyPrice));

            String total = yearDetails.getPrice();

            totalText.setText(String.format(getString(R.string.subscription_payment_total), total));
            discountText.setVisibility(View.VISIBLE);

            // Savings badge compares the monthly price with the yearly per-month price and
            // truncates to an int: 6.99 monthly against 3.0 yearly gives (3.99 × 100 / 6.99) =
            // 57.08, shown as "-57%".
            float month3Price = (float) (Math.round(Float.parseFloat(monthDetails.getPriceMicros()) / 1000000 / 1f * 100f) / 100.0);
            discountText.setText("-" + (int) ((month3Price - price1) * 100f / month3Price) + "%");

        }


        if (monthDetails.isPayed) {
            this.priceText2.setText(getString(R.string.emoticons_categories_purchased));
            this.item2Layout.setClickable(false);

            selectPlan(0);
        } else {
            this.item2Layout.setClickable(true);
            float price3Month = (float) (Math.round(Float.parseFloat(monthDetails.getPriceMicros()) / 1000000 / 1f * 100f) / 100.0);
            priceText2.setText(monthDetails.getCurrency() + price3Month + "/" + getString(R.string.subscribe_month));

            // Kept for selectPlan, which puts it into the monthly free-trial text.
            monthlyPrice = monthDetails.getCurrency() + price3Month;
        }


        // A paid forever plan covers everything, so all rows and the continue button are disabled
        // and only the purchased label remains.
        if (foreverDetails.isPayed) {
            selectPlan(2);
            freeTrialText.setVisibility(View.GONE);
            priceText3.setText(foreverDetails.getPrice());
            continueText.setText(getString(R.string.emoticons_categories_purchased));
            continueText.setGravity(4);
            continueButtonLayout.setEnabled(false);

            item1Layout.setClickable(false);
            item2Layout.setClickable(false);
            item3Layout.setClickable(false);
        } else {
            item3Layout.setClickable(true);
            priceText3.setText(foreverDetails.getPrice());

        }

    }


    /**
     * Fixed fallback values shown until real store prices arrive; they are consistent with the
     * formulas in updatePrices, e.g. 2.99 against 6.99 gives 57.2, truncated to the "-57%" shown.
     */
    void setDefaultPrices() {
        this.timeText1.setText("12 " + getString(R.string.subscribe_months) + ":");
        this.timeText2.setText("1 " + getString(R.string.subscribe_month) + ":");

        discountText.setVisibility(View.VISIBLE);
        priceText1.setText("USD2.99/" + getString(R.string.subscribe_month));
        priceText2.setText("USD6.99/" + getString(R.string.subscribe_month));
        totalText.setText(String.format(getString(R.string.subscription_payment_total), "US$35.90"));
        discountText.setText("-57%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the billing helper so it can process the result of the
        // purchase flow launched from this screen.
        SubscriptionUtil.Instance.INSTANCE.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
}
