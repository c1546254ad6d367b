/*
 * Shows a payment-way picker for a virtual order passed in as JSON, and hands the chosen platform
 * to a static listener the caller sets. onCreate parses the order, builds a fixed three-row
 * PaymentItem array, binds it to the list through PaymentAdapter, fills the total and success
 * texts, and wires the buttons. A row tap stores selectedIndex, which the adapter reads to draw
 * the chosen mark and the confirm handler reads to pick the platform. onActivityResult routes
 * wallet and PayPal results: a PayPal confirmation leads to showPaymentSuccess, and cancelled,
 * invalid or other results lead to showPaymentFailure, both of which switch views on the UI thread
 * and clear processing. Network state is checked at creation and again on each refresh tap.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.WalletConstants;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.payments.BrainTreePaymentServer;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONException;

/**
 * 支付方式选择
 */
public class PaymentVirtualActivity extends BaseActivity {

    /**
     * Order parsed from the "PARAM_JSON" extra. Its PayableAmount, CurrencyUnit and OrderIds feed
     * the total, the success texts and every event log, so onCreate finishes the page at once when
     * it is null.
     */
    protected SubmitVirtualOrderResponse orderResponse;

    /**
     * Set false at creation and by both result screens; nothing in this class sets it true.
     */
    protected boolean processing;
    /**
     * Index into paymentItems of the chosen way, or -1 until the user taps a row. The confirm
     * handler refuses to go on while it is negative.
     */
    protected int selectedIndex;

    private View outLayout;
    private View noNetLayout;
    private View successLayout;
    private View scrollView;

    private View backButton;
    private View backHomeButton;
    private TextView titleText;
    private View noticeLayout;
    private TextView noticeText;
    private TextView totalText;
    private ListView paymentList;
    private View confirmButton;
    private View refreshButton;
    private View reorderButton;
    private View checkOrderButton;
    private TextView successIdText;
    private TextView successAmountText;


    /**
     * List positions map straight onto this array, so with the order built in onCreate row 0 is
     * Alipay, row 1 WeiXinPay and row 2 CmbPay.
     */
    private PaymentItem[] paymentItems;
    private PaymentAdapter paymentAdapter;

    private View checkOrderNoNetView;
    private View checkOrderSuccessView;
    private View reorderSuccessView;

    public interface OnChoosePaymentListener {
        void onPaymentChosen(PaymentPlat payment);
    }

    /**
     * The caller sets this before starting the page. The confirm handler calls it without a null
     * check, and onDestroy sets it back to null unless the page is only being recreated (as on
     * rotation), so each launch needs a fresh assignment.
     */
    public static OnChoosePaymentListener paymentListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_payment_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        try {
            // A parse failure is only printed, leaving orderResponse null for the check below.
            String orderArg = this.getIntent().getStringExtra("PARAM_JSON");
            orderResponse = Util.parseObject(orderArg, SubmitVirtualOrderResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderResponse == null) {
            finish();
            return;
        }

        // Clears any prePayInfo left on the shared UIManager instance before this page goes on.
        UIManager.getInstance().prePayInfo = null;

        paymentItems = new PaymentItem[]{
                new PaymentItem(R.drawable.pay_way1, getResources().getString(R.string.e_payment_type1), null, PaymentPlat.Alipay),
                new PaymentItem(R.drawable.pay_way2, getResources().getString(R.string.e_payment_type2), null, PaymentPlat.WeiXinPay),
                new PaymentItem(R.drawable.pay_way3, getResources().getString(R.string.shop_product_productpage_purchase_payment_paymentmethods_netcom), null, PaymentPlat.CmbPay),
        };
        outLayout = findViewById(R.id.e_pay_out_layout);
        noNetLayout = findViewById(R.id.e_pay_nonet_layout);
        successLayout = findViewById(R.id.e_pay_sucess_layout);
        scrollView = findViewById(R.id.e_payment_scroll);

        // The success layout starts hidden but clickable, so once shown it takes taps itself
        // instead of letting them reach the rows beneath it.
        successLayout.setVisibility(View.INVISIBLE);
        successLayout.setClickable(true);
        backButton = findViewById(R.id.e_pay_back);
        backHomeButton = findViewById(R.id.e_pay_back_home);

        titleText = (TextView) findViewById(R.id.e_pay_title);
        noticeLayout = findViewById(R.id.e_pay_notice_layout);
        noticeText = (TextView) findViewById(R.id.e_pay_notice_str);
        totalText = (TextView) findViewById(R.id.e_pay_total_str);
        paymentList = (ListView) findViewById(R.id.e_payment_list);
        confirmButton = findViewById(R.id.e_pay_confirm);
        refreshButton = findViewById(R.id.e_pay_refresh);
        reorderButton = findViewById(R.id.e_pay_reorder);
        checkOrderButton = findViewById(R.id.e_pay_check_order);
        successIdText = (TextView) findViewById(R.id.e_sucess_id_str);
        successAmountText = (TextView) findViewById(R.id.e_sucess_amount_str);
        refreshButton = findViewById(R.id.e_pay_refresh);
        checkOrderSuccessView = findViewById(R.id.e_pay_check_order_success);
        checkOrderNoNetView = findViewById(R.id.e_pay_check_order_nonet);
        reorderSuccessView = findViewById(R.id.e_pay_reorder_success);

        // The adapter must be set before fitListViewHeight, which reads it back from the list and
        // returns early when it is null.
        paymentAdapter = new PaymentAdapter(context);
        // Set before any row is drawn, so every row starts with the unselected icon.
        selectedIndex = -1;
        paymentList.setAdapter(paymentAdapter);
        fitListViewHeight(paymentList);

        noticeLayout.setVisibility(View.GONE);

        float price = orderResponse.PayableAmount;
        // String.format fills the resource's placeholder with the order ids, then Html.fromHtml
        // renders any markup the resource holds.
        String idstr = String.format(getResources().getString(R.string.e_payment_success_id), orderResponse.OrderIds);
        successIdText.setText(Html.fromHtml(idstr));

        String currency = SetEcommerceUtil.getCurrencySymbol(orderResponse.CurrencyUnit);
        // The success amount puts a space between symbol and price; the total below does not.
        String amountStr = String.format(getResources().getString(R.string.e_payment_success_amount), currency + " " + SetEcommerceUtil.formatPrice(price));
        successAmountText.setText(Html.fromHtml(amountStr));

        refreshNetworkState();
        // Runs after refreshNetworkState and hides the content again whenever the no-net layout
        // ended up visible.
        hideContentIfNoNet();

        processing = false;

        totalText.setText(currency + SetEcommerceUtil.formatPrice(price));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavePage();
            }
        });
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavePage();
            }
        });
        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes paymentItems directly, because getItem returns null for
                // every row.
                selectedIndex = position;
                PaymentPlat platform = paymentItems[selectedIndex].platform;
                MCEventManager.inst.EventLog(EventTypes.Emoticon_Payment_Btn_Platform, orderResponse.OrderIds, platform.name());
                // Forces every row to be redrawn, so getView moves the selected icon to the new
                // position.
                paymentAdapter.notifyDataSetInvalidated();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a multi-line notice asks for a way and the page stays open.
                if (selectedIndex < 0) {
                    UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE, context.getResources().getString(R.string.e_payment_choose), null);
                    return;
                }
                // finish only asks for the page to close; onDestroy, which nulls paymentListener,
                // runs later, so the listener is still set when it is called two lines below.
                finish();
                MCEventManager.inst.EventLog(EventTypes.Emoticon_Payment_Btn_Confirm, orderResponse.OrderIds);
                PaymentPlat platform = paymentItems[selectedIndex].platform;
                paymentListener.onPaymentChosen(platform);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshNetworkState();
            }
        });

    }

    /**
     * Posted to the UI thread and callable from any thread. Besides showing the success overlay it
     * swaps the back button for back-home, which keeps system back working through onBackPressed.
     */
    private void showPaymentSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
                successLayout.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.e_payment_success));
                backHomeButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                processing = false;
            }
        });
    }

    /**
     * Unlike success, this keeps the payment list in place and only retitles the page and reveals
     * the notice hidden at creation.
     */
    private void showPaymentFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
                titleText.setText(getResources().getString(R.string.e_payment_fail));
                noticeLayout.setVisibility(View.VISIBLE);
                processing = false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The static field would otherwise keep the caller's listener reachable after this page is
        // gone. A page recreated for a configuration change (rotation) keeps it for its new
        // instance.
        if (!isChangingConfigurations()) paymentListener = null;
        super.onDestroy();
    }

    /**
     * Shared by the back button, the back-home button and system back; each logs the back event
     * with the order ids before closing.
     */
    protected void leavePage() {
        MCEventManager.inst.EventLog(EventTypes.Emoticon_Payment_Btn_Back, orderResponse.OrderIds);
        finish();
    }

    /**
     * When the network is back, the no-net layout is hidden and the content (ways, total,
     * Confirm) shown again; without a network the no-net layout shows in its place.
     */
    private void refreshNetworkState() {
        if (GetPhoneInfo.isNetworkAvailable()) {
            noNetLayout.setVisibility(View.INVISIBLE);
            outLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            outLayout.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only hides content; it never shows it back, which is left to refreshNetworkState.
     */
    private void hideContentIfNoNet() {
        if (noNetLayout.getVisibility() == View.VISIBLE) {
            outLayout.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The back button is hidden once the success screen is up; back then leaves as the
        // back-home button does.
        if (backButton.getVisibility() == View.VISIBLE || backHomeButton.getVisibility() == View.VISIBLE) {
            leavePage();
        }
    }

    /**
     * 设置ListView 高度 <br>
     * 在ScrollView中填充ListView时，ListView显示会有问题
     *
     * @param listView
     */
    private void fitListViewHeight(ListView listView) {
        // Example: three rows measuring 60 px each with a 1 px divider give 180 + 1 × (3 − 1) =
        // 182 px, the full height so the list needs no scrolling of its own inside the scroll
        // view.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures with UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //适配器每一项分隔线的高度累加
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Data behind one list row. All three rows are built with a null description, so their
     * description view stays hidden.
     */
    private class PaymentItem {
        int iconRes;
        String title;
        String description;
        PaymentPlat platform;

        public PaymentItem(int iconRes, String title, String description, PaymentPlat platform) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.platform = platform;
        }
    }

    private class PaymentAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PaymentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Follows the array, so the list has three rows; before the array exists it reports
            // none.
            if (paymentItems != null) {
                return paymentItems.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Unused by this class: the click and confirm handlers read paymentItems by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = null;
            ViewHolder viewHolder;
            // A fresh row is inflated with attachToRoot false so it gets the parent's layout
            // params, and its subviews are cached in a ViewHolder stored as the tag; a reused row
            // reads that holder back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                result = inflater.inflate(R.layout.e_payment_item, parent, false);
                viewHolder.iconImage = (ImageView) result.findViewById(R.id.e_pay_item_icon);
                viewHolder.nameText = (TextView) result.findViewById(R.id.e_pay_item_name);
                viewHolder.descText = (TextView) result.findViewById(R.id.e_pay_item_desc);
                viewHolder.selectIcon = (ImageView) result.findViewById(R.id.e_pay_item_select);
                viewHolder.dividerLine = result.findViewById(R.id.e_pay_item_foot_line);
                result.setTag(viewHolder);
            } else {
                result = convertView;
                viewHolder = (ViewHolder) result.getTag();
            }
            if (paymentItems != null && position < paymentItems.length) {
                PaymentItem item = paymentItems[position];
                viewHolder.iconImage.setImageResource(item.iconRes);
                viewHolder.nameText.setText(item.title);
                // A null or empty description removes the description view with GONE so the title
                // takes its space.
                if (item.description == null || item.description.isEmpty()) {
                    viewHolder.descText.setVisibility(View.GONE);
                } else {
                    viewHolder.descText.setVisibility(View.VISIBLE);
                    viewHolder.descText.setText(item.description);
                }
                // The selected icon depends only on selectedIndex, so redrawing after a tap is
                // enough to move it.
                if (selectedIndex == position) {
                    viewHolder.selectIcon.setImageResource(R.drawable.pay_choose_selected);
                } else {
                    viewHolder.selectIcon.setImageResource(R.drawable.pay_choose);
                }
            }
            // The last row, position 2 of 3, hides its foot line. INVISIBLE keeps the space, so
            // every row measures the same height in fitListViewHeight.
            if (position == paymentItems.length - 1) {
                viewHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
            return result;
        }


        /**
         * Caches a row's subviews so reused rows skip the lookups by id.
         */
        private class ViewHolder {
            public ImageView iconImage;
            public TextView nameText;
            public TextView descText;
            public ImageView selectIcon;
            public View dividerLine;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful masked-wallet result passes two of its values on to requestFullWallet; any
        // other outcome of this request does nothing in this block.
        if (requestCode == BrainTreePaymentServer.maskedWalletRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                MaskedWallet maskedWallet =
                        data.getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
                BrainTreePaymentServer.requestFullWallet(maskedWallet.b(), maskedWallet.c());
            }
        }

        // This chain runs for every request code, the masked-wallet one included. Any RESULT_OK
        // other than a full wallet is read as a PayPal confirmation.
        if (requestCode == BrainTreePaymentServer.fullWalletRequestCode && resultCode == Activity.RESULT_OK) {
            FullWallet fullWallet = data
                    .getParcelableExtra(WalletConstants.EXTRA_FULL_WALLET);
            BrainTreePaymentServer.tokenizeFullWallet(fullWallet);
        } else if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data
                    .getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            // A missing confirmation changes nothing on screen; a present one is logged as JSON
            // indented by four spaces and then shown as success.
            if (confirm != null) {
                try {
                    Print.e("", "paymentExample", confirm
                            .toJSONObject().toString(4));
                    showPaymentSuccess();
                } catch (JSONException e) {
                    // A JSONException thrown while printing skips showPaymentSuccess, so the page
                    // stays as it was.
                    Print.e("", "paymentExample", "an extremely unlikely failure occurred: ");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel, an invalid PayPal setup and any other code all end on the failure screen;
            // only the logged text differs.
            showPaymentFailure();
            Print.e("", "paymentExample", "The user canceled.");
        } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
            showPaymentFailure();
            Print.e("", "paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        } else {
            showPaymentFailure();
        }

    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }
}
