/*
 * Lets the user pick a coupon from a list passed in by the caller, or type one in, and applies it
 * to the current order on the server. start() launches the screen for a result with the list under
 * "list", and onCreate binds that list to QuanAdapter. A row tap or the submit button leads to
 * submitCoupon, which records the code in the static chosenCouponCode and calls saveCoupon with
 * OrderConfirmActivity's static cartId and currentOrder. The reply goes through onCouponCodeSet
 * onto the UI thread and into handleCouponResult. On success that method stores the returned order
 * in the static orderInfo and finishes with RESULT_OK; otherwise it shows an inline error.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.adapter.QuanAdapter;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.QuanCanUsed;
import com.raltanor.headportrait.ecommerce.interfaces.OnSetCouponCodeCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class ChooseQuanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QuanAdapter.OnRecyclerViewItemClickListener {

    /**
     * Set only by handleCouponResult on a successful reply; static so the calling screen can read
     * the updated order after this activity has finished.
     */
    public static OrderInfo orderInfo;
    /** The code last sent for the order; the order screen applies it again on RESULT_OK. */
    public static String chosenCouponCode;
    SwipeRefreshLayout swipeLayout;
    LinearLayoutManager layoutManager;
    QuanAdapter adapter;
    EditText couponEdit;
    TextView couponSubmit;
    View emptyView;
    List<QuanCanUsed> quans = new ArrayList<>();

    /**
     * data becomes the coupon list read back in onCreate; the caller gets requestid in
     * onActivityResult, with RESULT_OK only when a coupon was accepted.
     */
    public static void start(Activity parent, int requestid, ArrayList<QuanCanUsed> data) {
        Intent intent = new Intent(parent, ChooseQuanActivity.class);
        intent.putParcelableArrayListExtra("list", data);
        parent.startActivityForResult(intent, requestid);
    }

    private TextView orderConfirmBack;
    private TextView usedText;
    private TextView helpText;
    private TextView errorMsgText;
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_choosequan);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);

        orderConfirmBack = (TextView) findViewById(R.id.order_confirm_back);
        couponSubmit = (TextView) findViewById(R.id.coupon_submit);
        couponSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While submitting is true further taps are ignored; resetSubmitDelayed clears it
                // 500 ms later whether or not the request has answered by then.
                if (submitting) return;
                submitting = true;
                resetSubmitDelayed(v);
                Util.hideSoftKeyboard(couponEdit);
                String coupon = couponEdit.getText().toString();
                submitCoupon(coupon);
            }
        });
        couponEdit = (EditText) findViewById(R.id.coupon_edit);
        helpText = (TextView) findViewById(R.id.choosequan_help_text);
        listView = (RecyclerView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.emptyview);
        emptyView.setVisibility(View.GONE);
        usedText = (TextView) emptyView.findViewById(R.id.tv_used);
        errorMsgText = (TextView) findViewById(R.id.tv_error_msg);
        usedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        orderConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The refresh gesture is disabled and onRefresh is empty, so the swipe layout only wraps
        // the list.
        swipeLayout.setEnabled(false);
        swipeLayout.setProgressViewOffset(true, -20, 100);
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        // The list comes only from the "list" extra set by start() and replaces the empty list the
        // field was created with; the adapter shares this same list object.
        quans = this.getIntent().getParcelableArrayListExtra("list");
        adapter = new QuanAdapter(this, quans);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // With no coupons the empty view replaces the list, while the manual code field and submit
        // button stay usable.
        if (quans.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Guards only the submit button; list taps in onItemClick call submitCoupon without checking
     * it.
     */
    boolean submitting = false;

    // Re-enables the submit button after a short delay to block double clicks
    private void resetSubmitDelayed(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitting = false;
            }
        }, 500);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        Util.hideSoftKeyboard(couponEdit);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(View view) {
        // The row view is turned back into its adapter position, which indexes quans directly
        // because the adapter was built on that same list.
        int pos = listView.getChildAdapterPosition(view);
        submitCoupon(quans.get(pos).CouponCode);
    }

    /**
     * defaultErrorCode is the success code here. Each of the five 1110xx codes shows its own
     * string resource below the field and keeps the screen open; any other code shows a generic
     * network-busy notice instead.
     */
    void handleCouponResult(OrderInfo info) {
        if (info.StatusCode == ServiceRespondCode.defaultErrorCode) {
            orderInfo = info;
            setResult(Activity.RESULT_OK);
            finish();
        } else if (info.StatusCode == ServiceRespondCode.errorCode111012) {
            // 您输入的优惠码错误！
            Print.i("BaseActivity","BaseActivity", "您输入的优惠码错误！");
            showError(this.getResources().getString(R.string.e_coupon_invalid));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111013) {
            // 您已达到最大使用次数，不能再使用优惠码！
            Print.i("BaseActivity","BaseActivity", "您已达到最大使用次数，不能再使用优惠码！");
            showError(this.getResources().getString(R.string.e_coupon_max_time));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111014) {
            // 您输入的优惠码不可用于当前订单！
            Print.i("BaseActivity","BaseActivity", "您输入的优惠码不可用于当前订单！");
            showError(this.getResources().getString(R.string.e_coupon_not_reach));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111016) {
            // 优惠码不在有效期内或过期
            Print.i("BaseActivity","BaseActivity", " 优惠码不在有效期内或过期");
            showError(this.getResources().getString(R.string.e_coupon_timeout));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111017) {
            // 您使用的优惠码已经被抢光了！
            Print.i("BaseActivity","BaseActivity", "您使用的优惠码已经被抢光了！");
            showError(this.getResources().getString(R.string.e_coupon_short));
        } else {
            UIUtil.showNetworkBusy();
        }
    }

    /**
     * The message stays visible until the next submitCoupon call hides it.
     */
    void showError(String message) {
        errorMsgText.setVisibility(View.VISIBLE);
        errorMsgText.setText(message);
    }

    private void submitCoupon(String couponCode) {

        // The old error is hidden first, so even an empty submission clears it; a null or empty
        // code then returns without sending a request.
        errorMsgText.setVisibility(View.GONE);
        if(couponCode==null || couponCode.length()<=0){
            return;
        }

        // Recorded before the request is sent, so it holds the last attempted code even when the
        // server rejects it.
        chosenCouponCode = couponCode;
        UIUtil.GetInstance().showLoading(this, null);
        RemoteDataManager.getInstance().saveCoupon(this, OrderConfirmActivity.cartId, OrderConfirmActivity.currentOrder, couponCode, new OnSetCouponCodeCallback() {
            @Override
            public void onCouponCodeSet(final OrderInfo orderInfo) {
                // success() forwards here, and the reply is posted to the UI thread before the
                // loading view and error text are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();

                        handleCouponResult(orderInfo);
                    }
                });
            }

            @Override
            public void success(Object o) {
                onCouponCodeSet((OrderInfo) o);
            }

            @Override
            public void failed(ServerErrorTypes type) {
                // On a network failure the screen stays open and chosenCouponCode keeps the code
                // that was tried.
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(type);
            }
        });
    }
}
