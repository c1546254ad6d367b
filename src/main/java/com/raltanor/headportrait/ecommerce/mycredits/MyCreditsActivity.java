/*
 * Shows a credit recharge screen. It loads the purchasable credit items from the server, then the
 * user's balance if they are logged in, and fills a one-column list. It then asks the billing
 * layer for the SKU details that match each item's platform ID, so the adapter can show them.
 * Tapping an item passes through visitor/login handling into buyCredit. That method uses the
 * billing purchase flow when the item has SKU details, and otherwise a server order followed by a
 * payment-method chooser. The shared purchasing flag blocks overlapping purchase taps. It is set
 * on a tap and cleared by each outcome callback or by a delayed reset.
 */
package com.raltanor.headportrait.ecommerce.mycredits;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.billing.beans.CreditLstItem;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.mycredits.mycreditsadapter.MyCreditsAdapter;
import com.raltanor.headportrait.ecommerce.mycredits.mycreditsbean.CreditsRechargeBean;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.CreditUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListenerOneBtn;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.tencent.open.utils.ThreadManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的积分充值界面
 */
public class MyCreditsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the Context for the adapter, loading indicator and
     * dialogs, so it is null until onCreate runs.
     */
    private Activity activity = null;

    private MyCreditsAdapter adapter;
    /**
     * Holds the credit items and their matched SKU details, and is handed to the adapter; created
     * in initViews, which must run before any load callback writes to it.
     */
    private CreditsRechargeBean rechargeBean = null;
    private RecyclerView rechargeRecycler;

    private ImageView goBackButton;
    private ImageView questionButton;

    private RelativeLayout noNetLayout;
    private TextView refreshRetryView;

    /**
     * Last fetched balance; stays 0 when the user is logged out or the balance request fails.
     */
    private long creditCount;

    /**
     * Starts at construction time, so onClick also ignores clicks in the first second after the
     * activity object is created, not only clicks within a second of the last accepted one.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * A single shared instance, so every call to schedulePurchaseReset posts the same task.
     */
    private Runnable resetPurchasingTask = new Runnable() {
        @Override
        public void run() {
            purchasing = false;
        }
    };

    /**
     * True from an item tap until a purchase outcome callback or the delayed reset clears it;
     * while true, further item taps return early.
     */
    public boolean purchasing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_credits_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        activity = this;

        // initViews must come first: loadCreditList reads rechargeRecycler through
        // checkNetworkAndShowLayout, and its callbacks use rechargeBean and adapter, all of which
        // are created there.
        initViews();
        loadCreditList();
    }

    /**
     * Makes two requests in a chain: the item list first, then the balance, but only for logged-in
     * users. Every successful path ends in showCredits, which updates the UI and then starts
     * loadSkuDetails. With no network it switches to the no-network layout and sends no request.
     */
    private void loadCreditList() {
        if (!checkNetworkAndShowLayout()) {
            return;
        }
        // Hidden again in showCredits or onFail, whichever way the list request ends.
        UIUtil.GetInstance().showLoading(activity, null);

        CreditUtil.creditList(activity, new CreditUtil.OnListener() {
            @Override
            public void onSuccess(BigDecimal balance) {

            }

            @Override
            public void onCreditsListSuccess(final GetCreditsListRespBean resultBean) {
                // A logged-out user gets no balance request, and 0 is shown.
                if (!UserInfoManager.isLogin()) {
                    showCredits(0, resultBean);
                } else {
                    // A failed balance request is not reported as an error; the list is still
                    // shown with a balance of 0.
                    CreditUtil.getCreditRequest(activity, new CreditUtil.OnListener() {
                        @Override
                        public void onSuccess(BigDecimal balance) {
                            showCredits(balance.longValue(), resultBean);
                        }

                        @Override
                        public void onFail(ServerErrorTypes errorType) {
                            showCredits(0, resultBean);
                        }
                    });
                }
            }

            // Hides the loading indicator at once, then posts the view changes to the main handler
            // so they run on the main thread whatever thread delivered the callback.
            public void showCredits(final long balance, final GetCreditsListRespBean resultBean) {
                UIUtil.GetInstance().hideLoading();
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the item list as a whole; loadSkuDetails reads this list, so it
                        // has to be set before that call.
                        rechargeBean.creditLstItemList = resultBean.CreditLst;
                        adapter.setRechargeBean(rechargeBean);
                        adapter.notifyDataSetChanged();
                        creditCount = balance;
                        showCreditCount(creditCount);
                        // 加载SKU详情
                        loadSkuDetails();
                    }
                });
            }

            // Only a network error is shown; the list keeps its previous contents, which are empty
            // on the first load.
            @Override
            public void onFail(ServerErrorTypes errorType) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorType);
            }
        });
    }


    /**
     * 内容区域组件初始化
     */
    private void initViews() {

        rechargeBean = new CreditsRechargeBean();
        rechargeRecycler = (RecyclerView) findViewById(R.id.my_credits_recharge_recycler);
        // A span count of 1 gives a single-column grid.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 1);
        rechargeRecycler.setHasFixedSize(true);
        rechargeRecycler.setLayoutManager(mGridLayoutManager);
        adapter = new MyCreditsAdapter(activity);
        adapter.setListener(new MyCreditsAdapter.MyCreditsInterface() {
            @Override
            public void onCreditItemClick(View view, int type, final CreditLstItem creditItem, final SkuDetails skuDetails) {
                // The network check comes first, so an offline tap neither logs an event nor sets
                // purchasing.
                if (!GetPhoneInfo.isNetworkConnected()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                // Logged before the purchasing check, so repeated taps are logged even when the
                // guard then drops them.
                MCEventManager.inst.EventLog(EventTypes.Credit_Page_Buy, creditItem.ID);
                if (purchasing) {
                    return;
                }
                // Set before visitorOperate runs; if its success callback is never invoked, only
                // the delayed reset below clears the flag.
                purchasing = true;
                VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.CreditsRecharge, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        buyCredit(creditItem, skuDetails);
                    }
                });
                // Runs whatever the outcome: 500 ms after the tap, purchasing turns false even if
                // a purchase is still in progress, so the guard mostly suppresses rapid repeat
                // taps.
                schedulePurchaseReset();
            }
        });

        rechargeRecycler.setAdapter(adapter);

        goBackButton = (ImageView) findViewById(R.id.my_credits_goback);
        questionButton = (ImageView) findViewById(R.id.my_credits_question);
        goBackButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);

        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
        refreshRetryView = (TextView) findViewById(R.id.refresh_retry);
        // Hidden at start; checkNetworkAndShowLayout switches it and the content views on and off.
        noNetLayout.setVisibility(View.GONE);
        refreshRetryView.setOnClickListener(this);
    }

    /**
     * 刷新积分个数
     */
    private void showCreditCount(long count) {
        // Has three cases. Logged out shows "0", a visitor account shows "0", and otherwise the
        // count is shown. For example, a balance of 250 appears as "250" for a registered user and
        // as "0" for a visitor.
        if (!UserInfoManager.isLogin()) {
            ((TextView) findViewById(R.id.my_credits_count_value)).setText("0");
        } else if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
            ((TextView) findViewById(R.id.my_credits_count_value)).setText("0");
        } else {
            ((TextView) findViewById(R.id.my_credits_count_value)).setText(count + "");
        }
    }

    /**
     * 加载各个SKU详情
     */
    private void loadSkuDetails() {
        // Collects each item's PlatFormID in list order, duplicates included, as the SKUs to
        // query.
        final List<String> additionalSkuList = new ArrayList<>();
        for (CreditLstItem creditItem : rechargeBean.creditLstItemList) {
            additionalSkuList.add(creditItem.PlatFormID);
        }
        // The same 103 code is passed to startPurchase and requestPayment in buyCredit.
        BillingUtil.setupAndQuerySkus(this, additionalSkuList, 103, new BillingUtil.OnCallback() {
            @Override
            public void updateAllPrice(List<SkuDetails> detailsList) {
                // Rebuilds the detail list in item order, keeping only details whose SKU equals an
                // item's PlatFormID. With items [A, B, C] and details returned for C and A, the
                // result is [A, C]. An item without a match adds nothing, so the list can be
                // shorter than the item list and its positions need not match item positions.
                List<SkuDetails> myDetailsList = new ArrayList<>();
                for (int i = 0, length = rechargeBean.creditLstItemList.size(); i < length; i++) {
                    CreditLstItem creditItem = rechargeBean.creditLstItemList.get(i);
                    for (SkuDetails skuDetails : detailsList) {
                        if (creditItem.PlatFormID.equals(skuDetails.getSku())) {
                            myDetailsList.add(skuDetails);
                        }
                    }
                }
                rechargeBean.skuDetailsList = myDetailsList;
                adapter.setRechargeBean(rechargeBean);
                // The bean is updated on the callback's thread; only the adapter refresh is posted
                // to the main handler.
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(SkuDetails skuDetails) {

            }

            @Override
            public void onSucess() {
                // Billing is disposed once the SKU query reports success.
                BillingUtil.dispose();
            }

            public void onSkuDetailsLoaded(SkuDetails skuDetails) {

            }
        });
    }


    /**
     * 购买积分
     */
    public void buyCredit(final CreditLstItem creditItem, final SkuDetails skuDetails) {

        // Logged on every buy attempt, before the payment path is chosen.
        MCEventManager.inst.EventLog(EventTypes.CreditAdd_Btn_Buy, creditItem.ID);

        // Each outcome callback below hides this indicator; the order path also hides it just
        // before opening the payment chooser.
        UIUtil.GetInstance().showLoading(this, null);

        //Google支付
        if (skuDetails != null) {
            /**FaceBook支付统计*/
            String valueToSum = null;
            // Maps credit counts 9, 30 and 120 to fixed value strings. Any other count leaves
            // null. compareTo ignores scale, so a ProCount of 30 or 30.00 both give "4.99".
            if (creditItem.ProCount.compareTo(new BigDecimal(9)) == 0) {
                valueToSum = "1.99";
            } else if (creditItem.ProCount.compareTo(new BigDecimal(30)) == 0) {
                valueToSum = "4.99";
            } else if (creditItem.ProCount.compareTo(new BigDecimal(120)) == 0) {
                valueToSum = "9.99";
            }
            // Sends the purchase-start event with the mapped value, the credit count as text and
            // the currency "USD".
            FBEvent.logFBValueSumEvent(FBEventTypes.Personal_BuyCredit_Pay, valueToSum, creditItem.ProCount + "", "USD");
            // The purchase result is delivered through this callback; onActivityResult forwards
            // every activity result to BillingUtil.handleActivityResult.
            BillingUtil.startPurchase(this, creditItem.PlatFormID, creditItem.ID, skuDetails, 103, "", new BillingUtil.OnCallback() {
                @Override
                public void updateAllPrice(List<SkuDetails> detailsList) {

                }

                @Override
                public void onSucess() {
                    // Clears the guard and disposes billing before the success events are logged.
                    UIUtil.GetInstance().hideLoading();
                    purchasing = false;
                    BillingUtil.dispose();
                    /**FaceBook支付成功统计*/
                    String valueToSum = null;
                    // Same count-to-value mapping as at purchase start, here for the success
                    // event.
                    if (creditItem.ProCount.compareTo(new BigDecimal(9)) == 0) {
                        valueToSum = "1.99";
                    } else if (creditItem.ProCount.compareTo(new BigDecimal(30)) == 0) {
                        valueToSum = "4.99";
                    } else if (creditItem.ProCount.compareTo(new BigDecimal(120)) == 0) {
                        valueToSum = "9.99";
                    }
                    FBEvent.logFBValueSumEvent(FBEventTypes.Personal_BuyCredit_Success, valueToSum, creditItem.ProCount + "", "USD");
                    try {
                        // The micros string is divided by 1,000,000, so "4990000" becomes 4.99. A
                        // null string gives 0, and a parse failure is caught, so the finish below
                        // still runs.
                        String priceMicros = skuDetails.getPriceMicros();
                        HashMap<String, String> param = new HashMap<>();
                        param.put("productType", "Credits");
                        FBEvent.logFBEventPurchase(
                                priceMicros == null ? 0 : Double.valueOf(priceMicros) / 1000000l,
                                skuDetails.getCurrency(), param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // finish is posted to the UI thread, so it does not depend on which thread
                    // delivered the callback.
                    MyCreditsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Print.i("BaseActivity", "BaseActivity", "支付成功");
                            finish();
                        }
                    });
                }

                @Override
                public void onFail(SkuDetails skuDetails) {
                    // On failure it clears the guard, shows the payment-error toast on the UI
                    // thread and disposes billing.
                    UIUtil.GetInstance().hideLoading();
                    MyCreditsActivity.this.purchasing = false;
                    MyCreditsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SystemBlackToast(MyCreditsActivity.this, getString(R.string.shop_order_payment_paymenterror_popup)).show();
                        }
                    });
                    BillingUtil.dispose();
                }

                public void onSkuDetailsLoaded(SkuDetails skuDetails) {

                }
            });
        } else {// 无SKU时走服务端下单支付
            // Used when the item has no SKU details, for example when the SKU query returned no
            // match for its PlatFormID.
            PaymentUtil.requestPayment(this, creditItem.ID, 103, null, null, new PaymentUtil.OnCallback() {

                @Override
                public void onOrderSubmitted(final SubmitVirtualOrderResponse response) {
                    // The order is already submitted at this point. If local payment is
                    // unavailable, the user only sees a region notice and the response is not
                    // used.
                    if (!LanguageManager.isLocalPaymentAvailable()) {
                        purchasing = false;
                        UIUtil.GetInstance().hideLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(MyCreditsActivity.this, getString(R.string.emoticons_purchase_notavailableinregion)).show();
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, PaymentVirtualActivity.class);
                        try {
                            // The order response travels as JSON in PARAM_JSON. If serializing
                            // fails, the error is printed and the chooser is still opened without
                            // that extra.
                            intent.putExtra("PARAM_JSON", Util.toJSONString(response));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        UIUtil.GetInstance().hideLoading();
                        // The listener is set on a static field before startActivity, so it is in
                        // place when the chooser reports the user's choice.
                        PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                            @Override
                            public void onPaymentChosen(final PaymentPlat plat) {
                                UIUtil.GetInstance().showLoading(context, null);
                                // Sends the payment request with the chosen platform and the
                                // submitted order response.
                                RemoteDataManager.getInstance().requestVirtualPayment(MyCreditsActivity.this, plat, response, new OnChoosePaymentCallback() {
                                    @Override
                                    public void success(ServerBaseBean resultBean) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIUtil.GetInstance().hideLoading();
                                                purchasing = false;
                                                Print.i("BaseActivity", "BaseActivity", "支付成功");
                                                // Only the CmbPay platform closes its own screens on
                                                // success.
                                                if (plat == PaymentPlat.CmbPay) {
                                                    CmbPayActivity.finishAllInstances();
                                                }
                                                new SystemBlackToast(context, getResources().getString(R.string.comics_watermark_remove_buycredits_purchasesuccessful_5mins_notice), 1500);
                                                // finish is delayed 1500 ms, the same duration
                                                // passed for the success notice.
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
                                    public void failed(ServerErrorTypes errorType) {
                                        purchasing = false;
                                        UIUtil.GetInstance().hideLoading();
                                        // ERROR_OTHER clears the guard silently; every other error
                                        // type shows the generic payment-error toast.
                                        if (errorType != ServerErrorTypes.ERROR_OTHER) {
                                            new SystemBlackToast(MyCreditsActivity.this, getString(R.string.shop_order_payment_paymenterror_popup)).show();
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        // Cancelling only clears the guard and hides loading; the
                                        // user stays on this page.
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
                public void onError(ServerErrorTypes errorType) {
                    // The same error handling as a failed payment: clear the guard, hide loading
                    // and show a toast unless the error is ERROR_OTHER.
                    purchasing = false;
                    UIUtil.GetInstance().hideLoading();
                    if (errorType != ServerErrorTypes.ERROR_OTHER) {
                        new SystemBlackToast(MyCreditsActivity.this, getString(R.string.shop_order_payment_paymenterror_popup)).show();
                    }
                }
            });
        }
    }

    /**
     * 500毫秒后允许再次点击购买
     */
    public void schedulePurchaseReset() {
        // Each call posts the shared task again without removing earlier posts; the purchasing
        // check before this call keeps repeat posts rare.
        MCThreadManager.getMainHandler().postDelayed(resetPurchasingTask, 500L);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingUtil.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The one-second debounce covers the back, help and retry views routed here; list item
        // taps go through the adapter listener instead.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.my_credits_goback:
                MCEventManager.inst.EventLog(EventTypes.Credit_Page_Back);
                exitPage();
                break;
            case R.id.refresh_retry:
                // loadCreditList runs the same network check again, which also resets which
                // layouts are shown.
                if (checkNetworkAndShowLayout()) {
                    loadCreditList();
                }
                break;
            case R.id.my_credits_question:
                MCEventManager.inst.EventLog(EventTypes.Credit_Page_Question);
                // Shows the recharge help text with a single OK button that just closes the
                // dialog.
                MaterialDialogUtils.showSingleButtonDialog(activity, activity.getResources().getText(R.string.profile_credits_recharge_hint1).toString(),
                        activity.getResources().getText(R.string.btn_set_ok).toString(),
                        new MaterialDialogClickListenerOneBtn() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
        }
    }

    /**
     * 检查网络状态显示层
     */
    private boolean checkNetworkAndShowLayout() {
        // Offline, it hides the list, the recharge section and the balance section and shows the
        // no-network layout. The boolean result lets callers skip their requests.
        if (!GetPhoneInfo.isNetworkConnected()) {
            rechargeRecycler.setVisibility(View.GONE);
            findViewById(R.id.my_credits_recharge_layout).setVisibility(View.GONE);
            findViewById(R.id.my_credits_count_layout).setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            rechargeRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.my_credits_recharge_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.my_credits_count_layout).setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through exitPage, the same as the on-screen back button, so the
        // back event is logged in both cases.
        exitPage();
    }

    private void exitPage() {
        // The event is logged before finish, whichever back control triggered it.
        FBEvent.logFBEvent(FBEventTypes.Personal_BuyCredit_Back);
        finish();
    }
}
