/*
 * Queries an order's status and then moves on to the custom product screen. The confirm button
 * first checks the network and shows a no-network notice if it is down; otherwise it calls
 * OrderService.checkOrder, and both its success and failure callbacks lead into applyOrderInfo.
 * That method records the status, reads the permission and cache flags from CollectOperator into
 * fields, and starts CustomProductActivity on either outcome.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.interfaces.OrderInfoCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.OrderInfo;
import com.raltanor.headportrait.ecommerce.operators.CollectOperator;
import com.raltanor.headportrait.ecommerce.operators.OrderService;

public class OrderCheckActivity extends BaseActivity {

    /**
     * Status of the last checked order; 0 before any answer and after a failed or null one.
     */
    private int status = 0;
    private boolean hasPermission = false;
    private boolean hasCache = false;

    /**
     * A null info, passed by the failure callback, gives status 0; a non-null one copies
     * info.status. The flags are re-read on every call, so they reflect the moment the answer
     * arrived, not when the button was pressed.
     */
    final void applyOrderInfo(OrderInfo info) {
        if (null != info) {
            status = info.status;
        }else {
            status = 0;
        }

        hasPermission = CollectOperator.getInstance().hasPermission(this, "hi~");
        hasCache = CollectOperator.getInstance().hasCache(this, "hi~");

        startActivity(new Intent(this, CustomProductActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_status_query);

        findViewById(R.id.order_create_consignee_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.order_create_consignee_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectOperator.getInstance().isNetworkAvailable(OrderCheckActivity.this)) {
                    UIUtil.GetInstance().showNoNetwork(OrderCheckActivity.this);
                    return;
                }

                OrderService.getInstance().checkOrder(OrderCheckActivity.this, "hi～", new OrderInfoCallback() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        applyOrderInfo(orderInfo);
                    }

                    @Override
                    public void failed() {
                        applyOrderInfo(null);
                    }
                });
            }
        });
    }
}
