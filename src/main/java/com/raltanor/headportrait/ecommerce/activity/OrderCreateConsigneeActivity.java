/*
 * Shows the order-creation consignee screen: onCreate inflates its layout, wires the back control
 * to finish the activity and attaches a click listener to the confirm button.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.os.Bundle;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;

public class OrderCreateConsigneeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create_consignee);

        // No setResult is called first, so a caller that used startActivityForResult receives
        // RESULT_CANCELED.
        findViewById(R.id.order_create_consignee_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.order_create_consignee_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
