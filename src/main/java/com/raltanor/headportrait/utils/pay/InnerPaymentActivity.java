/*
 * Shows the checkout screen for a pending order and lets the user pay for it with one of the
 * platforms offered for the order's currency. onCreate reads the order from UIManager's
 * prePayInfo, builds the platform rows for PaymentAdapter and wires the buttons. The pay button
 * sends a prepay request through RemoteDataManager. A PayPal reply starts the PayPal SDK screens,
 * whose answer arrives in onActivityResult, while any other platform's reply counts as paid at
 * once. onPaySuccess and onPayFailed swap the result views, and a TimerThread started in onStart
 * and stopped in onStop refreshes the countdown through updateCountdown until the order expires.
 */
package com.raltanor.headportrait.utils.pay;

import com.raltanor.headportrait.ecommerce.operators.UIManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayPayPalServerBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.networks.ServerErrorTypes;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONException;

public class InnerPaymentActivity extends BaseActivity {

    /**
     * Taken from UIManager.getInstance().prePayInfo in onCreate; when it is null the activity
     * finishes before any view is wired, so every other method can assume it is set.
     */
    protected OrderInfoPrePay orderInfo;
    private TextView remainTimeText;
    private TextView amountText;
    /**
     * True from the pay click until onPaySuccess or onPayFailed; while it is set, updateCountdown
     * will not switch to the expired view even if the remaining time reaches zero.
     */
    protected boolean paying;
    private ListView paymentList;
    private View payButton;
    private View refreshButton;
    private TimerThread timerThread;
    private View expiredView;
    private View networkErrorView;
    private View countdownView;
    private TextView titleText;
    private TextView priceText;
    private View checkButton;
    private View recreateButton;
    private View recreateHintButton;
    private View checkLinkButton;
    private View checkOrderButton;
    /**
     * Index into paymentItems of the chosen row, or -1 while nothing is chosen; the pay button
     * refuses to proceed at -1.
     */
    protected int selectedIndex;
    /**
     * Read from the IS_FIRST_PAYMENT intent extra, false when absent, and passed to both the page
     * start and page stop events.
     */
    private boolean firstPayment;

    PaymentAdapter paymentAdapter;
    PaymentItem[] paymentItems;
    View backButton;
    View backHomeButton;
    TextView statusText;
    View successView;
    View failedView;

    /**
     * One selectable row of the platform list: icon resource, the two texts and the PaymentPlat
     * sent with the prepay request.
     */
    class PaymentItem {
        int iconRes;
        String title;
        String subtitle;
        PaymentPlat paymentPlat;
        final InnerPaymentActivity activity;

        public PaymentItem(InnerPaymentActivity activity, int iconRes, String title, String subtitle, PaymentPlat paymentPlat) {
            this.activity = activity;
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
            this.paymentPlat = paymentPlat;
        }
    }

    /**
     * Feeds paymentItems to the list; rows are looked up by position, which is why getItem and
     * getItemId return placeholders.
     */
    class PaymentAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        final InnerPaymentActivity activity;

        public PaymentAdapter(InnerPaymentActivity activity, Context context) {
            this.activity = activity;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array gives an empty list rather than an exception.
            return this.activity.paymentItems != null ? this.activity.paymentItems.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row's ViewHolder from its tag, or inflates item_payment and caches its
         * child views in a new holder, then fills the row from paymentItems[position]. Note that
         * item.title goes into subtitleView and item.subtitle into titleView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(this);
                convertView = inflater.inflate(R.layout.item_payment, parent, false);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.payment_logo_icon);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.payment_subtile);
                holder.titleView = (TextView) convertView.findViewById(R.id.payment_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.payment_choose_icon);
                holder.itemView = convertView.findViewById(R.id.item_payment);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if (this.activity.paymentItems != null && position < this.activity.paymentItems.length) {
                PaymentItem item = this.activity.paymentItems[position];
                holder.checkIcon.setImageResource(item.iconRes);
                holder.subtitleView.setText(item.title);
                // titleView is hidden when subtitle is null or empty; every item built in onCreate
                // passes null, so it stays GONE for them.
                if (item.subtitle != null && !item.subtitle.isEmpty()) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(item.subtitle);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                // The chose_er icon marks the selected row; each other row gets not_chose_er,
                // which also resets recycled rows.
                if (this.activity.selectedIndex == position) {
                    holder.iconView.setImageResource(R.drawable.chose_er);
                } else {
                    holder.iconView.setImageResource(R.drawable.not_chose_er);
                }
            }

            // Hides item_payment on the last row and shows it on every other row; the else branch
            // is needed because a recycled row may still carry INVISIBLE from its earlier
            // position.
            if(position==this.activity.paymentItems.length-1){
                holder.itemView.setVisibility(View.INVISIBLE);
            }else{
                holder.itemView.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        /**
         * Caches the row's child views so rebinding a recycled row skips the findViewById calls.
         */
        class ViewHolder{
            public ImageView checkIcon;
            public TextView subtitleView;
            public TextView titleView;
            public ImageView iconView;
            public View itemView;
            final PaymentAdapter owner;

            ViewHolder(PaymentAdapter owner) {
                this.owner = owner;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_inner);
        // The order comes from a shared UIManager field rather than the intent, so this screen
        // depends on the caller having set prePayInfo first.
        orderInfo = UIManager.getInstance().prePayInfo;
        if (orderInfo == null) {
            finish();
            return;
        }

        // A CNY order gets two rows, Alipay and WeiXinPay; any other code, or a null currencyCode,
        // gets a single PayPal row.
        if (orderInfo.currencyCode != null && orderInfo.currencyCode.equals("CNY")) {
            paymentItems = new PaymentItem[]{
                    new PaymentItem(this, R.drawable.pay_anniu_er, getResources().getString(R.string.payment_alipay), null, PaymentPlat.Alipay),
                    new PaymentItem(this, R.drawable.wechat, getResources().getString(R.string.payment_weixin), null, PaymentPlat.WeiXinPay)
            };
        } else {
            paymentItems = new PaymentItem[]{
                    new PaymentItem(this, R.drawable.btn_paypal_checkout_66px, "PayPal", null, PaymentPlat.PayPal)
            };
        }

        expiredView = findViewById(R.id.payment_expired_view);
        networkErrorView = findViewById(R.id.payment_network_error_view);
        successView = findViewById(R.id.payment_success_view);
        countdownView = findViewById(R.id.payment_countdown_view);
        successView.setVisibility(View.INVISIBLE);
        successView.setClickable(true);

        backButton = findViewById(R.id.payment_back_button);
        backHomeButton = findViewById(R.id.payment_back_button2);
        statusText = (TextView) findViewById(R.id.status_text_view);
        failedView = findViewById(R.id.payment_failed_view);

        remainTimeText = (TextView) findViewById(R.id.payment_remain_text);
        amountText = (TextView) findViewById(R.id.payment_amount_text);
        paymentList = (ListView) findViewById(R.id.payment_lists);
        payButton = findViewById(R.id.pay_button);
        refreshButton = findViewById(R.id.payment_network_error_refresh);

        recreateButton = findViewById(R.id.payment_recreate_button);
        checkOrderButton = findViewById(R.id.payment_check_button_2);
        titleText = (TextView) findViewById(R.id.payment_title_text);
        priceText = (TextView) findViewById(R.id.payment_price_text);
        refreshButton = findViewById(R.id.payment_network_error_refresh);
        checkLinkButton = findViewById(R.id.payment_check_link_button);
        checkButton = findViewById(R.id.payment_check_button);
        recreateHintButton = findViewById(R.id.payment_recreate_button_2);

        // The adapter must be attached before setListViewHeight, which measures rows through
        // listView.getAdapter() and returns early when none is set.
        paymentAdapter = new PaymentAdapter(this, this.context);
        selectedIndex = -1;
        paymentList.setAdapter(paymentAdapter);
        setListViewHeight(paymentList);

        // This default is overwritten from the chosen row in the pay click handler before any
        // request is sent.
        orderInfo.payPlat = PaymentPlat.WeiXinPay;

        firstPayment = getIntent().getBooleanExtra("IS_FIRST_PAYMENT", false);
        EventManager.instance.onPageStart(this.getClass(), orderInfo.orderID, firstPayment);
        // On a first payment the failed view is hidden from the start.
        if (firstPayment == true) {
            failedView.setVisibility(View.GONE);
        }

        float amount = orderInfo.amount;
        String title = String.format(getResources().getString(R.string.payment_title), orderInfo.orderID);
        titleText.setText(Html.fromHtml(title));
        String priceStr = String.format(getResources().getString(R.string.payment_price), SetEcommerceUtil.formatPrice(amount));
        String currency = SetEcommerceUtil.getCurrencySymbol(orderInfo.currencyCode);
        // The currency symbol is prepended to the HTML-formatted price, and the same symbol and
        // formatted amount fill amountText below.
        priceText.setText(currency + Html.fromHtml(priceStr));
        // updateNetworkView runs first so that updateCountdown sees the current state of the
        // network error view.
        updateNetworkView();
        updateCountdown();
        paying = false;

        amountText.setText(currency + SetEcommerceUtil.formatPrice(amount));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.OrderPay_Btn_BackHome,orderInfo.orderID);
                goHome();
            }
        });

        // Tapping a row only records its position; notifyDataSetInvalidated makes the list rebind
        // so the check icons move to the new row.
        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                paymentAdapter.notifyDataSetInvalidated();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row chosen, a hint dialog is shown and nothing is sent.
                if (selectedIndex < 0) {
                    UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE, context.getResources().getString(R.string.payment_choose_hint), null);
                    return;
                }

                PaymentPlat paymentPlat = paymentItems[selectedIndex].paymentPlat;
                orderInfo.payPlat = paymentPlat;

                EventManager.instance.logEvent(EventTypes.OrderPay_Btn,orderInfo.orderID,orderInfo.payPlat.name());
                // The click is logged before the network check, so a tap made while offline is
                // still recorded.
                if (!GetPhoneInfo.isNetworkAvailable(InnerPaymentActivity.this)) {
                    UIUtil.GetInstance().showNoNetwork();
                    return;
                }

                // Set before the request so a countdown tick during the request cannot switch to
                // the expired view.
                paying = true;
                UIUtil.GetInstance().showLoading(InnerPaymentActivity.this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                // The local orderInfo string shadows the field; it is the order's own orderInfo
                // text when present, otherwise orderID, shopId and the amount joined by commas.
                String orderInfo = null;
                if (InnerPaymentActivity.this.orderInfo.orderInfo != null) {
                    orderInfo = InnerPaymentActivity.this.orderInfo.orderInfo;
                } else {
                    // Locale.US keeps the decimal point a dot on any device; an amount of 12.5
                    // with orderID A1 and shopId 7 yields A1,7,12.50.
                    String price = String.format(Locale.US, "%.2f", InnerPaymentActivity.this.orderInfo.amount);
                    orderInfo = new StringBuffer().append(InnerPaymentActivity.this.orderInfo.orderID).append(",")
                            .append(InnerPaymentActivity.this.orderInfo.shopId).append(",").append(price).toString();
                }
                EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Submit,InnerPaymentActivity.this.orderInfo.orderID,InnerPaymentActivity.this.orderInfo.payPlat.name());
                // The reply is routed by orderInfo.payPlat: PayPal continues in the SDK and
                // returns through onActivityResult, while any other platform is treated as paid as
                // soon as the server answers.
                RemoteDataManager.getInstance().requestPrePay(InnerPaymentActivity.this.context, InnerPaymentActivity.this.orderInfo, orderInfo, new OnChoosePaymentCallback() {
                    @Override
                    public void success(ServerBaseBean serverBaseBean) {
                        // Loading is hidden here because the PayPal screens take over; the cast
                        // and SDK start sit in a try block, and any exception is only printed.
                        if (InnerPaymentActivity.this.orderInfo.payPlat == PaymentPlat.PayPal) {
                            UIUtil.GetInstance().hideLoading();

                            try {
                                PrePayPayPalServerBean bean = (PrePayPayPalServerBean) serverBaseBean;
                                startPayPal(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Success,InnerPaymentActivity.this.orderInfo.orderID,InnerPaymentActivity.this.orderInfo.payPlat.name());
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void failed(ServerErrorTypes errorTypes) {
                        onPayFailed();
                    }
                });
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNetworkView();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Check,orderInfo.orderID);
                finish();
            }
        });

        checkLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Check,orderInfo.orderID);
                finish();
            }
        });

        checkOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Check,orderInfo.orderID);
                finish();
            }
        });

        // Shared by both recreate buttons: logs the event and finishes this screen, then, only
        // when no MyActivityGroup instance exists, finishes every tracked activity except
        // EntryActivity and goes back through EntryActivity.
        View.OnClickListener recreateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Recreate,orderInfo.orderID);
                finish();
                if (MyActivityGroup.instance == null) {
                    boolean hasEntry = false;
                    for (Activity activity : CrashApplication.activities) {
                        if (activity instanceof EntryActivity) {
                            hasEntry = true;
                        } else
                            activity.finish();
                    }

                    // An EntryActivity is started only when none was found among the tracked
                    // activities.
                    if (hasEntry == false) {
                        Intent intent = new Intent(InnerPaymentActivity.this, EntryActivity.class);
                        startActivity(intent);
                    }

                    EntryActivity.enterWithResources(InnerPaymentActivity.this, false, true, null);
                }
            }
        };

        recreateButton.setOnClickListener(recreateListener);
        recreateHintButton.setOnClickListener(recreateListener);
    }

    /**
     * Starts PayPalService and then PaymentActivity with the same configuration, built from the
     * client id in the prepay reply; the payment uses the reply's amount, currency unit and
     * display subject with the sale intent.
     */
    private void startPayPal(PrePayPayPalServerBean bean) {
        PayPalConfiguration config = new PayPalConfiguration()
                .environment("live")
                .clientId(bean.Value.ClientId);

        // onDestroy stops this service, so it runs only while this screen exists.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        startService(intent);

        // PayNumber is set on the payment as its invoice number before the intent is built.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(bean.Value.Amount),
                bean.Value.CurrencyUnit, bean.Value.PayDisplaySubject, "sale");
        payment.invoiceNumber(bean.Value.PayNumber);
        Intent intent1 = new Intent(this, PaymentActivity.class);
        intent1.putExtra("com.paypal.android.sdk.paypalConfiguration",
                config);
        intent1.putExtra("com.paypal.android.sdk.payment",
                payment);
        // The outcome comes back in onActivityResult, which does not check the request code.
        startActivityForResult(intent1, REQUEST_CODE_PAYMENT);
    }

    private static final int REQUEST_CODE_PAYMENT = 0;

    /**
     * Posts to the UI thread so the prepay callback and onActivityResult can both call it; it
     * shows the success view, swaps the back button for the back-home button and clears paying.
     */
    final void onPaySuccess() {
        InnerPaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
                successView.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.payment_success_hint));
                backHomeButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                paying = false;
            }
        });
    }

    /**
     * Also posted to the UI thread; it shows the failed view with the failed hint and clears
     * paying, but leaves the back buttons as they are.
     */
    final void onPayFailed() {
        InnerPaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
                statusText.setText(getResources().getString(R.string.payment_failed_hint));
                failedView.setVisibility(View.VISIBLE);
                paying = false;
            }
        });
    }

    /**
     * Finishes this screen; when a MyActivityGroup instance exists, the group is sent back to its
     * entry activity and every other tracked activity except EntryActivity is finished.
     */
    final void goHome() {
        this.finish();
        if (MyActivityGroup.instance != null) {
            for (Activity activity : CrashApplication.activities) {
                if (!(activity instanceof EntryActivity)) {
                    if (activity instanceof MyActivityGroup) {
                        MyActivityGroup.instance.backToEntryActivity();
                    } else
                        activity.finish();
                }
            }
        }
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The PayPal service is stopped even when startPayPal never ran.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
        // onCreate can finish early with a null order, so the page stop event is sent only when an
        // order id exists.
        if (orderInfo != null && orderInfo.orderID != null) {
            EventManager.instance.onPageStop(this.getClass(),orderInfo.orderID,firstPayment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a PaymentConfirmation extra leads to onPaySuccess; a cancel or the
        // other handled code is only logged and changes no view.
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm =
                    data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                try {
                    // The confirmation is logged as JSON indented by four spaces; a JSONException
                    // here skips onPaySuccess.
                    Print.log("", "paymentExample", confirm.toJSONObject().toString(4));
                    onPaySuccess();
                } catch (JSONException e) {
                    Print.log("", "paymentExample", "an extremely unlikely failure occurred: ");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Print.log("", "paymentExample", "The user canceled.");
        } else if (resultCode == 2) {
            Print.log("", "paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }

    /**
     * Asks the user to confirm leaving; the message is the time-over hint once the order's
     * remaining time is zero or less, and otherwise includes TimeoutTime formatted by
     * SetEcommerceUtil.
     */
    protected void showCancelDialog() {
        EventManager.instance.logEvent(EventTypes.OrderPay_Btn_Back,orderInfo.orderID);
        String message = null;
        if (orderInfo.getRealRemainTime() <= 0) {
            message = getResources().getString(R.string.payment_cancel_timeover_hint);
        } else {
            String timeString = SetEcommerceUtil.formatDuration(orderInfo.TimeoutTime, this);
            message = String.format(getResources().getString(R.string.payment_cancel_hint), timeString);
        }

        // The right button finishes the screen; the left one keeps it open and shows the failed
        // view.
        GeneralCustomDialog.getInstance().showTwoButtonDialog(context, message, getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok), new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void rightClick() {
                        InnerPaymentActivity.this.finish();
                    }

                    @Override
                    public void leftClick() {
                        failedView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void clickEventForOneButton() {

                    }
                }, null);
    }

    /**
     * Offline, the network error view replaces both the countdown and the expired view; online, it
     * is hidden and updateCountdown chooses between those two.
     */
    final void updateNetworkView() {
        if (GetPhoneInfo.isNetworkAvailable(this)) {
            networkErrorView.setVisibility(View.INVISIBLE);
            updateCountdown();
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            expiredView.setVisibility(View.INVISIBLE);
            countdownView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from the UI thread by onCreate, updateNetworkView and each TimerThread tick.
     */
    final void updateCountdown() {
        // While the network error view is visible, neither the countdown nor the expired view is
        // shown.
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            expiredView.setVisibility(View.INVISIBLE);
            countdownView.setVisibility(View.INVISIBLE);
            return;
        }

        // A positive remaining time shows the countdown text; zero or less switches to the expired
        // view unless a payment is in progress.
        long remainTime = orderInfo.getRealRemainTime();
        if (remainTime > 0) {
            String timeString = SetEcommerceUtil.formatRemaining(remainTime, this);
            String remainText = String.format(getResources().getString(R.string.payment_remain_time), timeString);
            remainTimeText.setMovementMethod(ScrollingMovementMethod.getInstance());
            remainTimeText.setText(Html.fromHtml(remainText));
            expiredView.setVisibility(View.INVISIBLE);
            countdownView.setVisibility(View.VISIBLE);
        } else {
            if (!paying) {
                remainTimeText.setText(Html.fromHtml(getResources().getString(R.string.payment_remain_time_zero)));
                // Once the order has expired, the running timer is told to stop, so no further
                // ticks are posted.
                if (timerThread != null && timerThread.isAlive())
                    timerThread.stopped = true;
                expiredView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Any timer still running is told to stop before a new one starts, so each start of this
     * screen leaves one live timer.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (timerThread != null && timerThread.isAlive())
            timerThread.stopped = true;
        timerThread = new TimerThread(this);
        timerThread.start();
    }

    /**
     * The timer is stopped while the screen is not visible; onStart creates a fresh one on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timerThread != null && timerThread.isAlive()) {
            timerThread.stopped = true;
            timerThread = null;
        }
    }

    /**
     * Back does nothing unless one of the two buttons is visible, and it takes the same action as
     * that button. After onPaySuccess only the back-home button is visible.
     */
    @Override
    public void onBackPressed() {
        if (backButton.getVisibility() == View.VISIBLE)
            showCancelDialog();
        if (backHomeButton.getVisibility() == View.VISIBLE) {
            goHome();
        }
    }

    /**
     * Background loop that posts updateCountdown to the UI thread, then sleeps until the remaining
     * time next crosses a whole second.
     */
    class TimerThread extends Thread {
        /**
         * volatile so a stop written on the UI thread is seen by the loop without further locking.
         */
        volatile boolean stopped = false;
        final InnerPaymentActivity activity;

        TimerThread(InnerPaymentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            while (!stopped) {
                // Remaining time is read before posting, so the sleep below lines up with the
                // value the tick just showed.
                final long remain_time = InnerPaymentActivity.this.orderInfo.getRealRemainTime();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.updateCountdown();
                    }
                });

                // wait until the next whole second of the remaining time
                try {
                    // With 5300 ms left it sleeps 300 ms and wakes at the 5000 ms mark. Once the
                    // remaining time is negative it sleeps a fixed 1000 ms, and an interrupt ends
                    // the loop.
                    sleep(remain_time >= 0 ? remain_time % 1000 : 1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    // sizes the list so all of its items show without scrolling
    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built through the adapter without a recycled view and measured with a zero
        // MeasureSpec, which is the UNSPECIFIED mode, so it reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows, so there are count minus one of them: two rows of 120 px
        // with a 2 px divider give 242 px, and a single PayPal row adds no divider.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
