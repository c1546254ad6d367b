/*
 * Shows a three-tier credit purchase screen from a credit list passed in the intent, and runs a
 * purchase for the tapped tier. onCreate reads the extras. initViews then closes the screen if
 * there are fewer than three tiers; otherwise it draws the server prices and counts and asks
 * BillingUtil for store SKU details, which redraw the prices with store strings when they arrive.
 * A tap sets the purchasing flag and calls startPurchase. startPurchase buys through the store
 * when skuDetailsMap holds a SKU for the tier; otherwise it submits a server order and opens a
 * payment-method chooser.
 */
package com.raltanor.headportrait.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.billing.beans.CreditLstItem;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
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
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreditListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed from the CREDIT_LIST_INFO extra; CreditLst indexes 0, 1 and 2 feed the first, second
     * and third buttons.
     */
    private GetCreditsListRespBean creditList;
    /**
     * Balance shown in the notice text; it stays 0 when the USER_CREDITS extra is missing or not a
     * whole number, because the parse failure is only printed.
     */
    private long userCredits;
    /**
     * Store SKU details keyed by getSku(), looked up by each item's PlatFormID; it stays empty
     * until the query callback fills it, so earlier price text and taps use server values.
     */
    private Map<String, SkuDetails> skuDetailsMap;
    private String entryType;
    /**
     * Set by a pay-button tap and cleared by purchase callbacks or unlockRunnable; while it is
     * true, further pay taps are ignored.
     */
    public boolean purchasing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_list_activity);
        // Stretches the window to full width and height after the content view is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Extras must be read first because initViews uses creditList straight away.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        creditList = Util.parseObject(getIntent().getStringExtra(CommonUti.CREDIT_LIST_INFO), GetCreditsListRespBean.class);
        String userCreditStr = getIntent().getStringExtra(CommonUti.USER_CREDITS);
        try {
            // Long.parseLong throws NumberFormatException for null as well, so a missing extra
            // also ends here with userCredits left at 0.
            userCredits = Long.parseLong(userCreditStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Created empty here, so the first updatePriceAndCount, which runs before any SKU result,
        // finds no keys and falls back to server prices.
        skuDetailsMap = new HashMap<>();

        entryType = getIntent().getStringExtra(CommonUti.ENTRY_TYPE);
    }

    private void initViews() {
        // Listeners are attached before the size check, so they exist even on the finish path.
        // With more than three items only the first three are shown, while querySkuDetails still
        // asks for every item's SKU.
        findViewById(R.id.credits_pay_btn).setOnClickListener(this);
        findViewById(R.id.credits_pay_btn_2).setOnClickListener(this);
        findViewById(R.id.credits_pay_btn_3).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);

        // 因为界面上顶多有三个档次价格可选
        if (creditList.CreditLst.size() < 3) {
            // finish() does not stop onCreate; the return skips price drawing and the SKU query,
            // which would index past a short list.
            finish();
            return;
        }

        updatePriceAndCount();
        querySkuDetails();
    }


    /**
     * Fills each button with the store price when a SKU detail exists for its PlatFormID, and
     * otherwise with the item's unit mark and price. It runs once from initViews and again on the
     * UI thread after SKU details arrive.
     */
    private void updatePriceAndCount() {
        final CreditLstItem item1 = creditList.CreditLst.get(0);
        final CreditLstItem item2 = creditList.CreditLst.get(1);
        final CreditLstItem item3 = creditList.CreditLst.get(2);

        if (skuDetailsMap.containsKey(item1.PlatFormID)) {
            setButtonText(R.id.credits_pay_btn, skuDetailsMap.get(item1.PlatFormID).getPrice());
        } else {
            // Example: unitMark "$" and price 4.5 give "$4.50"; Locale.US keeps a dot as the
            // decimal separator.
            setButtonText(R.id.credits_pay_btn, String.format(Locale.US, item1.unitMark + "%.2f",
                    item1.price.floatValue()));
        }

        if (skuDetailsMap.containsKey(item2.PlatFormID)) {
            setButtonText(R.id.credits_pay_btn_2, skuDetailsMap.get(item2.PlatFormID).getPrice());
        } else {
            setButtonText(R.id.credits_pay_btn_2, String.format(Locale.US, item2.unitMark + "%.2f",
                    item2.price.floatValue()));
        }

        if (skuDetailsMap.containsKey(item3.PlatFormID)) {
            setButtonText(R.id.credits_pay_btn_3, skuDetailsMap.get(item3.PlatFormID).getPrice());
        } else {
            setButtonText(R.id.credits_pay_btn_3, String.format(Locale.US, item3.unitMark + "%.2f",
                    item3.price.floatValue()));
        }

        // Counts are shown as whole numbers; intValue drops any fraction in ProCount.
        setCountText(R.id.credits_count_tv, item1.ProCount.intValue());
        setCountText(R.id.credits_count_tv_2, item2.ProCount.intValue());
        setCountText(R.id.credits_count_tv_3, item3.ProCount.intValue());
    }

    private void setButtonText(int btnId, String text) {
        TextView tv = (TextView) findViewById(btnId);
        tv.setText(text);
    }

    private void setCountText(int countTvId, int count) {
        TextView tv = (TextView) findViewById(countTvId);
        tv.setText(String.format(Locale.US, "%d", count));
    }

    /**
     * Chooses the notice by account state: not logged in, visitor, or logged in. Only the
     * logged-in case shows the balance, passed as a string into the resource format, with a
     * different text color when it is zero.
     */
    private void updateNoticeText(long userCredit) {
        if (!UserInfoManager.isLogin()) {
            TextView tv = (TextView) findViewById(R.id.credits_notice_tv);
            tv.setText(R.string.comics_watermark_remove_notloggedin_header2);
        } else if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
            TextView tv = (TextView) findViewById(R.id.credits_notice_tv);
            tv.setText(R.string.comics_watermark_remove_guest_header);
        } else {
            TextView tv = (TextView) findViewById(R.id.credits_notice_tv);
            if (userCredit == 0) {
                tv.setTextColor(Color.parseColor("#C62828"));
            } else {
                tv.setTextColor(Color.parseColor("#616161"));
            }
            String content = getResources().getString(R.string.comics_watermark_remove_loggedin_balance);
            tv.setText(String.format(Locale.US, content, String.valueOf(userCredit)));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so the notice follows login-state changes made while the
        // screen was hidden; the balance itself only comes from the launching intent.
        updateNoticeText(userCredits);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credits_pay_btn:
                if (purchasing) {
                    return;
                }
                purchasing = true;
                startPurchase(creditList.CreditLst.get(0));
                break;
            case R.id.credits_pay_btn_2:
                if (purchasing) {
                    return;
                }
                purchasing = true;
                startPurchase(creditList.CreditLst.get(1));
                break;
            case R.id.credits_pay_btn_3:
                if (purchasing) {
                    return;
                }
                purchasing = true;
                startPurchase(creditList.CreditLst.get(2));
                break;
            case R.id.close_btn:
                MCEventManager.inst.EventLog(EventTypes.CreditAdd_Btn_Close);
                FBEvent.logFBEvent(FBEventTypes.Caricature_RMWaterMark_BuyCredit_Close, entryType);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish, whether from back, close or purchase completion, plays the
        // fade_in_hold/hide_out transition.
        super.finish();
        overridePendingTransition(R.anim.fade_in_hold, R.anim.hide_out);
    }

    /**
     * Requests store details for every item's PlatFormID; results are stored under getSku(), so a
     * later lookup by PlatFormID matches only when the two ids are equal.
     */
    private void querySkuDetails() {
        List<String> itemSkus = new ArrayList<>();
        for (CreditLstItem item : creditList.CreditLst) {
            itemSkus.add(item.PlatFormID);
        }
        BillingUtil.querySkuDetails(this, itemSkus, 103, new BillingUtil.OnCallback() {

            @Override
            public void updateAllPrice(List<SkuDetails> list) {
                // The map is filled directly, but views are redrawn only through runOnUiThread, so
                // the thread the callback arrives on does not matter for the view updates.
                for (SkuDetails details : list) {
                    skuDetailsMap.put(details.getSku(), details);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePriceAndCount();
                    }
                });
            }

            @Override
            public void onFail(SkuDetails skuDetails) {

            }

            @Override
            public void onSucess() {
                // BillingUtil.dispose is called once the query reports success; failure and
                // cancellation do nothing here, leaving server prices on screen.
                BillingUtil.dispose();
            }

            public void onCanceled(SkuDetails skuDetails) {

            }
        });
    }

    /**
     * Logs the buy tap and shows a loading indicator. It then takes the store path when
     * skuDetailsMap has the tier's PlatFormID, and the server-order path otherwise; either way
     * unlockPurchaseAfterDelay is scheduled at the end.
     */
    public void startPurchase(final CreditLstItem item) {
        MCEventManager.inst.EventLog(EventTypes.CreditAdd_Btn_Buy, item.ID);

        String creditAmount = null;
        // Maps the credit count to a fixed amount string for the analytics event: 9 gives "1.99",
        // 30 gives "4.99", 120 gives "9.99", and any other count leaves it null. compareTo is used
        // so that a value such as 30.0 still matches, which equals would reject because of its
        // different scale.
        if (item.ProCount.compareTo(new BigDecimal(9)) == 0) {
            creditAmount = "1.99";
        } else if (item.ProCount.compareTo(new BigDecimal(30)) == 0) {
            creditAmount = "4.99";
        } else if (item.ProCount.compareTo(new BigDecimal(120)) == 0) {
            creditAmount = "9.99";
        }
        FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RemoveWaterMark_BuyCredit, creditAmount, item.ProCount + "", entryType, "USD");

        UIUtil.GetInstance().showLoading(this, null);
        if (skuDetailsMap.containsKey(item.PlatFormID)) {
            final SkuDetails sku = skuDetailsMap.get(item.PlatFormID);
            // Store path: the SKU found earlier is captured so that onSucess can read its
            // micro-unit price and currency.
            BillingUtil.purchase(this, item.PlatFormID, item.ID, sku, 103, "", new BillingUtil.OnCallback() {
                @Override
                public void updateAllPrice(List<SkuDetails> list) {

                }

                @Override
                public void onFail(SkuDetails skuDetails) {
                    // On failure the lock and loader are cleared, and an error toast is shown on
                    // the UI thread before BillingUtil.dispose.
                    UIUtil.GetInstance().hideLoading();
                    purchasing = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SystemBlackToast(CreditListActivity.this,
                                    getString(R.string.shop_order_payment_paymenterror_popup)).show();

                        }
                    });
                    BillingUtil.dispose();
                }

                @Override
                public void onSucess() {
                    UIUtil.GetInstance().hideLoading();
                    purchasing = false;
                    BillingUtil.dispose();
                    String creditAmount = null;
                    if (item.ProCount.compareTo(new BigDecimal(9)) == 0) {
                        creditAmount = "1.99";
                    } else if (item.ProCount.compareTo(new BigDecimal(30)) == 0) {
                        creditAmount = "4.99";
                    } else if (item.ProCount.compareTo(new BigDecimal(120)) == 0) {
                        creditAmount = "9.99";
                    }
                    FBEvent.logFBValueSumEvent(FBEventTypes.Caricature_RMWaterMark_BuyCredit_Success, creditAmount, item.ProCount + "", entryType, "USD");

                    String priceMicros = sku.getPriceMicros();
                    // Store prices are in millionths of the currency unit: "4990000" becomes 4.99,
                    // and a null value is logged as 0.
                    double price = priceMicros == null ? 0 : Double.valueOf(priceMicros) / 1000000;

                    HashMap<String, String> map = new HashMap<>();
                    map.put("productType", "Credits");

                    FBEvent.logFBEventPurchase(price, sku.getCurrency(), map);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Print.i("BaseActivity", "BaseActivity", "支付成功");
                            // The screen closes only after a store success; a store failure leaves
                            // it open for another try.
                            finish();
                        }

                    });
                }

                public void onCanceled(SkuDetails skuDetails) {

                }
            });
        } else {
            // Server-order path, used when no store SKU was found for the tier; the order is made
            // for item.ID.
            PaymentUtil.requestPayment(this, item.ID, 103, null, null, new PaymentUtil.OnCallback() {
                @Override
                public void onOrderSubmitted(final SubmitVirtualOrderResponse response) {
                    // Checked after the order is submitted: where local payment is unavailable,
                    // the lock and loader are cleared and a not-available toast is shown, and no
                    // chooser opens.
                    if (!LanguageManager.isLocalPaymentAvailable()) {
                        purchasing = false;
                        UIUtil.GetInstance().hideLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(CreditListActivity.this,
                                        getString(R.string.emoticons_purchase_notavailableinregion))
                                        .show();
                            }
                        });
                    } else {
                        final Intent intent = new Intent(context, PaymentVirtualActivity.class);
                        try {
                            // A serialization failure is only printed, and the chooser then starts
                            // without PARAM_JSON.
                            intent.putExtra("PARAM_JSON", Util.toJSONString(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        UIUtil.GetInstance().hideLoading();

                        // The chooser reports the chosen method through this static listener, so
                        // it must be assigned before startActivity; the callback then requests
                        // payment for the same order response.
                        PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                            @Override
                            public void onPaymentChosen(final PaymentPlat plat) {
                                UIUtil.GetInstance().showLoading(context, null);
                                RemoteDataManager.getInstance().requestVirtualPayment(CreditListActivity.this, plat, response, new OnChoosePaymentCallback() {
                                    @Override
                                    public void success(ServerBaseBean data) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIUtil.GetInstance().hideLoading();
                                                purchasing = false;
                                                Print.i("BaseActivity", "BaseActivity", "支付成功");
                                                // For CmbPay, every open CmbPayActivity instance is
                                                // closed on success.
                                                if (plat == PaymentPlat.CmbPay) {
                                                    CmbPayActivity.finishAllInstances();
                                                }
                                                new SystemBlackToast(context, getResources().getString(R.string.comics_watermark_remove_buycredits_purchasesuccessful_5mins_notice), 1500);
                                                // The screen closes 1500 ms later, the same duration
                                                // passed to the success toast.
                                                MCThreadManager.getMainHandler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                }, 1500);
                                            }
                                        });
                                    }

                                    @Override
                                    public void failed(ServerErrorTypes serverErrorTypes) {
                                        purchasing = false;
                                        UIUtil.GetInstance().hideLoading();
                                        // ERROR_OTHER ends silently; any other error type builds
                                        // the payment error message.
                                        if (serverErrorTypes != ServerErrorTypes.ERROR_OTHER)
                                            new SystemBlackToast(CreditListActivity.this,
                                                    getString(R.string.shop_order_payment_paymenterror_popup));
                                    }

                                    @Override
                                    public void cancel() {
                                        purchasing = false;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIUtil.GetInstance().hideLoading();
                                            }
                                        });
                                    }
                                });
                            }

                        };
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(ServerErrorTypes serverErrorTypes) {
                    purchasing = false;
                    UIUtil.GetInstance().hideLoading();
                    if (serverErrorTypes != ServerErrorTypes.ERROR_OTHER)
                        new SystemBlackToast(CreditListActivity.this,
                                getString(R.string.shop_order_payment_paymenterror_popup)).show();
                }
            });
        }
        // Runs right after the purchase starts, not when it ends, so the lock is released 500 ms
        // after the tap whatever state the purchase is in; the callbacks also clear it themselves.
        unlockPurchaseAfterDelay();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        // Every result, whatever its request code, is handed to BillingUtil.handleActivityResult;
        // nothing else happens here.
        BillingUtil.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * One shared instance is posted each time, so every scheduled unlock runs the same flag reset.
     */
    private Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            purchasing = false;
        }
    };

    public void unlockPurchaseAfterDelay() {
        MCThreadManager.getMainHandler().postDelayed(unlockRunnable, 500);
    }
}
