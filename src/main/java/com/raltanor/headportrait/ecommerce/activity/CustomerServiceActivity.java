/*
 * Shows the customer-service menu screen: onCreate inflates the general customer-service layout
 * and then calls initViews, which looks up two text entries and three row layouts by id, keeps
 * them in fields and gives each a click listener. It uses the same layout and view ids as
 * CustomerServiceGeneralActivity.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class CustomerServiceActivity extends Activity {

    private TextView onlineConsultView, phoneConsultView;
    private RelativeLayout orderQueryLayout, returnLayout, feedbackLayout;

    /**
     * Must run after setContentView, because findViewById searches the inflated content view. The
     * layout must hold all five ids with these exact view types: a wrong type makes the cast throw
     * ClassCastException, and a missing id gives null, so setOnClickListener throws.
     */
    private void initViews() {
        this.onlineConsultView = ((TextView) findViewById(R.id.cs_general_online_consult));
        this.phoneConsultView = ((TextView) findViewById(R.id.cs_general_phone_consult));
        this.orderQueryLayout = ((RelativeLayout) findViewById(R.id.cs_general_order_query));
        this.returnLayout = ((RelativeLayout) findViewById(R.id.cs_general_return));
        this.feedbackLayout = ((RelativeLayout) findViewById(R.id.cs_general_feedback));
        this.onlineConsultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.phoneConsultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.orderQueryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_general);
        initViews();
    }
}
