/*
 * Shows an order list inside customer service: onCreate inflates the layout, then initViews
 * attaches an OrderListAdapter to the XListViewWithImage and at once asks OrderService for the
 * order list.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.ecommerce.adapter.OrderListAdapter;
import com.raltanor.headportrait.ecommerce.interfaces.OrderListCallback;
import com.raltanor.headportrait.ecommerce.operators.OrderService;

public class CustomerServiceOrderListActivity extends Activity {

    private XListViewWithImage orderListView = null;
    private OrderListAdapter orderAdapter = null;

    private void initViews() {
        this.orderListView = (XListViewWithImage) findViewById(R.id.customer_service_order_list);
        orderAdapter = new OrderListAdapter(this);
        orderListView.setAdapter(orderAdapter);

        // The request goes out on every onCreate, so a recreated activity asks again; only the
        // failure callback is overridden here.
        OrderService.getInstance().requestOrderList(null, null, new OrderListCallback() {
            @Override
            public void failed() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_order_list);
        initViews();
    }
}
