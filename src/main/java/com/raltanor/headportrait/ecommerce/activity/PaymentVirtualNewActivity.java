/*
 * Lets the user pick how to pay for a virtual item and reports that choice back through a static
 * listener. The product's price list, and an optional Google Play SKU, are read from the launching
 * intent. Two mutually exclusive cards are shown: a money card listing payment platforms, and a
 * credit card showing the user's credit balance, the cost and an optional coupon.
 * `isMoneyExpanded` decides which card is active, and the confirm button validates only that card
 * before finishing and calling the listener. The credit balance and the coupon list load
 * asynchronously after `onCreate`. A coupon chosen on a separate screen comes back through
 * `onActivityResult` with request code 101.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBalanceResult;
import com.raltanor.headportrait.ecommerce.cash.cashutils.BalanceUtils;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.EmoticonCreditCoupons;
import com.raltanor.headportrait.ecommerce.enties.remote.EmoticonCreditCouponsRsp;
import com.raltanor.headportrait.emoticon.util.GetPriceFromPriceList;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PaymentVirtualNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The confirm handler calls this directly after `finish()`, with no null check, so a listener
     * has to be assigned before this screen is started.
     */
    public static OnChoosePaymentListener paymentListener;

    /**
     * Alias for `this`, so anonymous listeners and callbacks can reach the activity without
     * writing the qualified `PaymentVirtualNewActivity.this`.
     */
    private PaymentVirtualNewActivity activity;

    private View noNetLayout;
    private TextView titleText;

    private View noticeLayout;
    private TextView noticeText;
    private TextView totalText;

    private ListView paymentList;
    private PaymentAdapter paymentAdapter;
    /**
     * Row order in the list equals array order, so `selectedIndex` is a direct index into this
     * array.
     */
    private PaymentItem[] paymentItems;
    private DataList dataList;
    /**
     * `localPrice` is the non-credit price entry and `creditPrice` is the credit entry of the
     * price list. Either may be null, and then the texts built from it show "###".
     */
    private Price localPrice, creditPrice;

    private View confirmButton;
    private View refreshButton;
    private View backButton;
    private View backHomeButton;
    private View scrollLayout;

    // 积分
    private TextView creditUserText;
    private CachedImageCircleView creditUserImage;
    private TextView creditUserNumText;
    private TextView creditSelectDiscountText;
    private TextView creditPaySumNumText;
    private TextView creditPayNeedNumText;
    private TextView creditRechargeBtn;

    private ImageView moneyToggleImage;
    private View moneyToggleLayout;
    private View moneyBgLayout;
    private View moneyCardLayout;
    private View totalLayout;

    private View creditLayout;
    private View creditBgLayout;
    private View creditToggleImage;
    private View creditToggleLayout;
    private View creditClickLayout;
    private View creditSelectDiscountLayout;

    /**
     * True means the money card is active and false means the credit card is active. After
     * `updateToggleState` exactly one of the two toggle layouts is visible.
     */
    private boolean isMoneyExpanded;

    private SkuDetails skuDetails;
    /**
     * Holds only coupons that passed the filter in `handleCouponsRsp`, or null. Indices returned
     * by the coupon chooser point into this list.
     */
    private List<EmoticonCreditCoupons> coupons;
    private EmoticonCreditCoupons selectedCoupon;
    /**
     * Stays 0 until the balance request succeeds. A credit confirm before that shows the
     * insufficient-balance dialog unless the cost after the coupon is 0 or less.
     */
    private int creditBalance;

    protected boolean processing;
    /**
     * -1 means no payment platform has been picked yet; confirm on the money card then shows a
     * prompt instead of finishing.
     */
    protected int selectedIndex;
    /**
     * Time of the last accepted click in `onClick`, used to drop taps that arrive within 100 ms of
     * the previous one.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_payment_virtual_activity);

        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);

        activity = this;
        try {
            // Any parse failure is caught below and leaves `dataList` null, which then closes the
            // screen.
            String jsonData = getIntent().getStringExtra("PARAM_JSON");
            dataList = Util.parseObject(jsonData, DataList.class);
            String google_data = getIntent().getStringExtra("PARAM_GOOGLE_JSON");
            if (google_data != null) {
                // `skuDetails` is only built when the Google extra is present; it stays null
                // otherwise.
                skuDetails = new SkuDetails(google_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns before any view lookup, so nothing else in `onCreate` runs for a screen without
        // a price list.
        if (dataList == null || dataList.PriceList == null) {
            finish();
            return;
        }
        localPrice = GetPriceFromPriceList.getNonMmcPrice(dataList.PriceList);
        creditPrice = GetPriceFromPriceList.getMmcPrice(dataList.PriceList);

        // With no Google SKU and a Chinese UI language, the three local platforms are offered. In
        // every other case, including a Chinese UI language with a SKU, only Google Play is
        // offered.
        if (skuDetails == null && LanguageManager.isChinese()) {
            paymentItems = new PaymentItem[]{
                    new PaymentItem(R.drawable.pay_way1, getResources().getString(R.string.e_payment_type1), null, PaymentPlat.Alipay),
                    new PaymentItem(R.drawable.pay_way2, getResources().getString(R.string.e_payment_type2), null, PaymentPlat.WeiXinPay),
                    new PaymentItem(R.drawable.pay_way3, getResources().getString(R.string.shop_product_productpage_purchase_payment_paymentmethods_netcom), null, PaymentPlat.CmbPay)
            };
        } else {
            paymentItems = new PaymentItem[]{
                    new PaymentItem(R.drawable.google_play,
                            context.getString(R.string.google_play_pay), null,
                            PaymentPlat.GooglePlay)
            };
        }

        noNetLayout = findViewById(R.id.e_pay_nonet_layout);
        scrollLayout = findViewById(R.id.e_payment_scroll);
        backButton = findViewById(R.id.e_pay_back);
        backHomeButton = findViewById(R.id.e_pay_back_home);
        titleText = (TextView) findViewById(R.id.e_pay_title);
        noticeLayout = findViewById(R.id.e_pay_notice_layout);
        noticeText = (TextView) findViewById(R.id.e_pay_notice_str);
        totalText = (TextView) findViewById(R.id.e_pay_total_str);
        paymentList = (ListView) findViewById(R.id.e_payment_list);
        confirmButton = findViewById(R.id.e_pay_confirm);
        refreshButton = findViewById(R.id.e_pay_refresh);

        // The adapter reads `paymentItems` and `selectedIndex` from the activity, so both must be
        // set before the list is first laid out.
        paymentAdapter = new PaymentAdapter(context);
        selectedIndex = -1;
        paymentList.setAdapter(paymentAdapter);
        // Has to follow `setAdapter`, because it measures rows through `listView.getAdapter()`.
        fixListViewHeight(paymentList);

        noticeLayout.setVisibility(View.GONE);
        if (localPrice != null) {
            double priceRaw = localPrice.price;
            String priceStr = SetEcommerceUtil.getCurrencySymbol(localPrice.unitCode) + SetEcommerceUtil.formatPrice(priceRaw);
            // Google's formatted price string replaces the locally computed one when a SKU with a
            // price exists.
            if (skuDetails != null && skuDetails.getPrice() != null) {
                priceStr = skuDetails.getPrice();
            }
            totalText.setText(priceStr);
        } else {
            totalText.setText("###");
        }
        refreshNetworkState();
        processing = false;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                // Invalidating makes the list rebuild its rows, so the check icon moves to the
                // newly tapped position.
                paymentAdapter.notifyDataSetInvalidated();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the active card's toggle layout is not actually visible, this click only
                // re-applies the card views and does not pay.
                if (isMoneyExpanded && moneyToggleLayout.getVisibility() != View.VISIBLE ||
                        !isMoneyExpanded && creditToggleLayout.getVisibility() != View.VISIBLE) {
                    updateToggleState();
                    return;
                }
                if (!isMoneyExpanded) {
                    if (creditPrice == null) {
                        new SystemBlackToast(activity, activity.getText(R.string.now_payment_data_error).toString());
                        return;
                    }
                    // Credit cost after the coupon. For example, a price of 300 with a face value
                    // of 100 gives 200, and a balance of 150 gives 150 - 200 < 0, so the dialog
                    // shows. Unlike `refreshPayAmount`, this value is not clamped at 0.
                    int creditPrivate = 0;
                    if (selectedCoupon != null) {
                        creditPrivate = ((int) creditPrice.price) - ((int) selectedCoupon.FaceValue);
                    } else {
                        creditPrivate = (int) creditPrice.price;
                    }
                    if (creditBalance - creditPrivate < 0) {
                        showInsufficientDialog();
                        return;
                    }

                    // The screen is finished first and then the listener gets the coupon's
                    // `CountryCode`, or an empty string when no coupon is selected.
                    finish();
                    paymentListener.onCreditCouponChosen(selectedCoupon == null ? "" : selectedCoupon.CountryCode);
                } else {
                    if (localPrice == null) {
                        new SystemBlackToast(activity, activity.getText(R.string.now_payment_data_error).toString());
                        return;
                    }
                    if (selectedIndex < 0) {
                        UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE,
                                context.getResources().getString(R.string.e_payment_choose), null);
                        return;
                    } else {
                        // `selectedIndex` only comes from list clicks, so it is within
                        // `paymentItems` here.
                        PaymentPlat plat = paymentItems[selectedIndex].plat;
                        // Google Play can appear in the list without a SKU, in a non-Chinese UI
                        // language, so that case is blocked here with a toast.
                        if (plat == PaymentPlat.GooglePlay && skuDetails == null) {
                            new SystemBlackToast(activity, getString(R.string.emoticons_purchase_notavailableinregion)).show();
                            return;
                        }
                        finish();
                        paymentListener.onPaymentChosen(plat);
                    }
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNetworkState();
            }
        });

        // 几个大布局
        moneyCardLayout = findViewById(R.id.e_pay_money_card_layout);
        moneyToggleImage = (ImageView) findViewById(R.id.e_pay_money_toggle_image);
        moneyToggleLayout = findViewById(R.id.e_pay_money_toggle_layout);
        moneyBgLayout = findViewById(R.id.e_pay_money_bg_layout);
        totalLayout = findViewById(R.id.e_pay_total_layout);

        creditToggleImage = findViewById(R.id.e_pay_credit_toggle_image);
        creditToggleLayout = findViewById(R.id.e_pay_credit_toggle_layout);
        creditLayout = findViewById(R.id.e_pay_credit_layout);
        creditBgLayout = findViewById(R.id.e_pay_credit_bg_layout);
        creditClickLayout = findViewById(R.id.e_pay_credit_click_layout);

        // 积分
        creditUserImage = (CachedImageCircleView) findViewById(R.id.e_pay_credit_user_image);
        creditUserText = (TextView) findViewById(R.id.e_pay_credit_user_text);
        creditUserNumText = (TextView) findViewById(R.id.e_pay_credit_usernum_text);
        creditRechargeBtn = (TextView) findViewById(R.id.e_pay_credit_recharge_btn);
        creditSelectDiscountLayout = findViewById(R.id.e_pay_credit_select_discount_layout);
        creditSelectDiscountText = (TextView) findViewById(R.id.e_pay_credit_select_discount_text);
        creditPaySumNumText = (TextView) findViewById(R.id.e_pay_credit_paysum_num_text);
        creditPayNeedNumText = (TextView) findViewById(R.id.e_pay_credit_payneed_num_text);

        if (creditPrice != null) {
            creditPaySumNumText.setText(String.format(activity.getString(R.string.credit_sum_num), "" + (int) creditPrice.price));
        } else {
            creditPaySumNumText.setText(String.format(activity.getString(R.string.credit_sum_num), "###"));
        }
        // Placeholder only; `applyCoupons(null)` at the end of `onCreate` replaces it through
        // `refreshPayAmount`.
        creditPayNeedNumText.setText(String.format(activity.getString(R.string.credit_need_num), "###"));

        String headUrl = UserInfoManager.instance().getUserHeadIcon();
        // The avatar is shown from the home-page image cache path derived from the user's head
        // icon URL.
        String cachPath = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, activity).getCachePath(headUrl);
        creditUserImage.setUrl(cachPath);
        creditUserText.setText(UserInfoManager.instance().getUserNicName());

        // Runs asynchronously; until it succeeds, `creditBalance` stays 0 and the balance text
        // keeps its layout default.
        loadBalance();

        creditSelectDiscountLayout.setOnClickListener(this);
        creditRechargeBtn.setOnClickListener(this);

        // Both card headers flip the same flag, so tapping the header of the active card also
        // switches to the other card.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMoneyExpanded = !isMoneyExpanded;
                updateToggleState();
            }
        });
        creditClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMoneyExpanded = !isMoneyExpanded;
                updateToggleState();
            }
        });

        // The screen opens with the credit card active.
        isMoneyExpanded = false;
        updateToggleState();

        // Fills the coupon and cost texts before the network request. If `requestCoupons` returns
        // early because the user is not logged in or there is no network, this state remains.
        applyCoupons(null);
        requestCoupons();
    }

    /**
     * The two cards use opposite tests of `isMoneyExpanded`, so one call always leaves exactly one
     * card expanded.
     */
    private void updateToggleState() {
        updateMoneyCard();
        updateCreditCard();
    }

    private void updateMoneyCard() {
        if (isMoneyExpanded) {
            moneyToggleImage.setSelected(true);
            moneyToggleLayout.setVisibility(View.VISIBLE);
            moneyBgLayout.setBackgroundResource(R.drawable.pay_virtual_card_bg);
        } else {
            moneyToggleImage.setSelected(false);
            moneyToggleLayout.setVisibility(View.GONE);
            // The collapsed card drops the card drawable for a plain white background.
            moneyBgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private void updateCreditCard() {
        if (!isMoneyExpanded) {
            creditToggleImage.setSelected(true);
            creditToggleLayout.setVisibility(View.VISIBLE);
            creditBgLayout.setBackgroundResource(R.drawable.pay_virtual_card_bg);
        } else {
            creditToggleImage.setSelected(false);
            creditToggleLayout.setVisibility(View.GONE);
            creditBgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private void requestCoupons() {
        if (!UserInfoManager.isLogin()) return;
        if (!GetPhoneInfo.isNetworkAvailable()) return;
        // The loading indicator is hidden in both `onFail` and `handleCouponsRsp`, so every
        // completed request clears it.
        UIUtil.GetInstance().showLoading(activity, null);
        MCRequestClient.newBuilder().url(NIConstants.EmoticonCreditGetUserCoupons).addKeyValue("Token", UserInfoManager.instance().getUserToken()).listener(new BaseReqListener<EmoticonCreditCouponsRsp>() {
            @Override
            public void onSuccess(EmoticonCreditCouponsRsp content) {
                handleCouponsRsp((EmoticonCreditCouponsRsp) content);
            }

            @Override
            public void onFail(ServerErrorTypes type) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(type);
                applyCoupons(null);
            }

            private void handleCouponsRsp(EmoticonCreditCouponsRsp rsp) {
                UIUtil.GetInstance().hideLoading();
                // On a non-success status code, the list is reset to empty-state texts and a
                // generic error is shown.
                if (rsp.StatusCode == rsp.STATUS_CODE_SUCCESS) {
                    List<EmoticonCreditCoupons> validCoupons = new ArrayList<EmoticonCreditCoupons>();
                    if (rsp.Coupons != null) {
                        for (EmoticonCreditCoupons coupon : rsp.Coupons) {
                            // Only unused coupons (status 0) in the "MMC" currency, compared
                            // case-insensitively, with discount type 3 are kept. Any other coupon
                            // is never offered.
                            if (coupon.CouponStatus == 0 && coupon.CurrencyUnit.equalsIgnoreCase("MMC") && coupon.DiscountType == 3) {
                                validCoupons.add(coupon);
                            }
                        }
                    }
                    applyCoupons(validCoupons);
                } else {
                    applyCoupons(null);
                    UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                }
            }
        }).build().startRequest();
    }

    /**
     * Replaces the list but keeps `selectedCoupon`. When a coupon is selected, `refreshPayAmount`
     * overwrites the discount text with its name.
     */
    private void applyCoupons(List<EmoticonCreditCoupons> coupons) {
        this.coupons = coupons;
        if (coupons == null || coupons.size() == 0) {
            creditSelectDiscountText.setText(activity.getText(R.string.profile_mycoupons_nocouponsavailable));
        } else {
            creditSelectDiscountText.setText(activity.getText(R.string.has_discount_text));
        }
        refreshPayAmount();
    }

    /**
     * Cost with a coupon is `price - FaceValue`, clamped at 0. For example, 500 - 120 shows 380,
     * and 100 - 150 shows 0. Both values are truncated to `int` first.
     */
    private void refreshPayAmount() {
        if (selectedCoupon == null) {
            if (creditPrice != null) {
                int needPrice = (int) creditPrice.price;
                creditPayNeedNumText.setText(String.format(activity.getString(R.string.credit_need_num), "" + needPrice));
            } else {
                creditPayNeedNumText.setText(String.format(activity.getString(R.string.credit_need_num), "###"));
            }
        } else {
            creditSelectDiscountText.setText(selectedCoupon.CouponName);
            if (creditPrice != null) {
                int needPrice = (int) creditPrice.price - (int) selectedCoupon.FaceValue;
                if (needPrice < 0) needPrice = 0;
                creditPayNeedNumText.setText(String.format(activity.getString(R.string.credit_need_num), "" + needPrice));
            } else {
                creditPayNeedNumText.setText(String.format(activity.getString(R.string.credit_need_num), "###"));
            }
        }
    }

    private void loadBalance() {
        // The balance callback can run off the UI thread, so views are only touched inside
        // `runOnUiThread`. A failure is ignored and the balance stays 0.
        BalanceUtils.getBalanceList(activity, new BalanceUtils.GetBalanceInterface() {
            @Override
            public void OnListSuccess(final List<QueryBalanceResult> balances) {
                PaymentVirtualNewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyBalance(balances);
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
    }

    private void applyBalance(List<QueryBalanceResult> balances) {
        if (balances != null) {
            if (balances.size() > 0) {
                for (QueryBalanceResult result : balances) {
                    // Only entries with currency type 1 count as credits. If several match, the
                    // last one wins, and the total is truncated to `int`.
                    if (result.currencyType == 1) {
                        creditBalance = (int) result.totalBalance;
                        creditUserNumText.setText("" + ((int) result.totalBalance));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps within 100 ms of the last accepted one are dropped, so a double tap does not open
        // the chooser or credits screen twice.
        if (System.currentTimeMillis() - lastClickTime < 100) return;
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.e_pay_credit_select_discount_layout:
                int chosenIndex = -1;
                if (selectedCoupon != null) {
                    // The current selection is passed as an index so the chooser can mark it; -1
                    // means no coupon is selected.
                    chosenIndex = EmoticonCreditCoupons.getIndexFromList(coupons, selectedCoupon);
                }
                // Request code 101 is the one `onActivityResult` checks to read the chosen coupon.
                SetUIManager.getinstance().entryChooseQuanVirtualActivity(activity, coupons, chosenIndex, 101);
                break;
            case R.id.e_pay_credit_recharge_btn:
                SetUIManager.getinstance().entryMyCreditsActivity(this);
                break;
        }
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The listener is static and is cleared when this screen is destroyed, so it has to be set
        // again before each launch. A screen recreated for a configuration change (rotation) keeps
        // it for its new instance.
        if (!isChangingConfigurations()) paymentListener = null;
        super.onDestroy();
    }

    protected void goBack() {
        finish();
    }

    private void refreshNetworkState() {
        // `INVISIBLE`, not `GONE`, keeps the hidden views' space, so the layout does not jump when
        // the network state changes.
        if (GetPhoneInfo.isNetworkAvailable()) {
            noNetLayout.setVisibility(View.INVISIBLE);
            scrollLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press does nothing unless the back button is visible.
        if (backButton.getVisibility() == View.VISIBLE) {
            goBack();
        }
    }

    /**
     * Rows are driven entirely by `paymentItems` and the activity's `selectedIndex`. `getItem` and
     * `getItemId` return placeholders because clicks are resolved by position only.
     */
    private class PaymentAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public PaymentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (paymentItems != null)
                return paymentItems.length;
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.e_payment_virtual_item,
                        viewGroup, false);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.e_pay_item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.e_pay_item_name);
                holder.descText = (TextView) convertView.findViewById(R.id.e_pay_item_desc);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.e_pay_item_select);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Guards against a position beyond the array, in which case a recycled row keeps its
            // old content.
            if (paymentItems != null && i < paymentItems.length) {
                PaymentItem item = paymentItems[i];
                holder.iconImage.setImageResource(item.iconRes);
                holder.nameText.setText(item.name);
                if (item.desc != null && !item.desc.isEmpty()) {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(item.desc);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }
                // The check icon depends only on `selectedIndex`, so a rebuild after a click
                // updates every row.
                if (selectedIndex == i) {
                    holder.selectIcon.setImageResource(R.drawable.pay_choose_selected_virtual);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.pay_choose);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView iconImage;
            public TextView nameText;
            public TextView descText;
            public ImageView selectIcon;
        }
    }

    private class PaymentItem {
        int iconRes;
        String name;
        String desc;
        PaymentPlat plat;

        public PaymentItem(int iconRes, String name, String desc, PaymentPlat plat) {
            this.iconRes = iconRes;
            this.name = name;
            this.desc = desc;
            this.plat = plat;
        }
    }

    /**
     * Gives the list a fixed height equal to its rows plus dividers, so all rows show at once. For
     * example, 3 rows of 60 px with a 1 px divider give 60 × 3 + 1 × 2 = 182. Rows are measured
     * with unspecified size (0, 0), so wrap-content heights are used.
     */
    private void fixListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void showInsufficientDialog() {
        // Confirm opens the credits screen; cancel only closes the dialog.
        MaterialDialogUtils.showMessageDialog(activity, activity.getString(R.string.money_can_pay_dialog), activity.getString(R.string.money_can_pay_dialog_cancel), activity.getString(R.string.money_can_pay_dialog_charge), new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                SetUIManager.getinstance().entryMyCreditsActivity(PaymentVirtualNewActivity.this);
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing extra yields -2, which keeps the current coupon. -1 clears it, and 0 or more
        // picks from `coupons`, which must be the same list that was passed to the chooser.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            int chosenIndex = data.getIntExtra(ChooseQuanVirtualActivity.EXTRA_DATA_LIST_INDEX, -2);
            if (chosenIndex >= 0) {
                selectedCoupon = coupons.get(chosenIndex);
            } else if (chosenIndex == -1) {
                selectedCoupon = null;
            }
            // Re-applying the same list refreshes the discount text and the cost for the new
            // selection.
            applyCoupons(coupons);
        }
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    /**
     * `onPaymentChosen` receives the money-card platform. `onCreditCouponChosen` receives the
     * selected coupon's country code, or an empty string.
     */
    public interface OnChoosePaymentListener {
        void onPaymentChosen(PaymentPlat plat);
        void onCreditCouponChosen(String couponCode);
    }
}
