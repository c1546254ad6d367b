/*
 * Shows the order-creation invoice information screen: after BaseActivity's onCreate it only
 * inflates the layout and wires no views.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.os.Bundle;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;

public class InvoiceInformationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create_invoice_info);
    }
}
