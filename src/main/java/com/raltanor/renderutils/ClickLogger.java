/*
 * Logs one fixed debug message under tag "dq" each time a view is clicked.
 */
package com.raltanor.renderutils;

import android.util.Log;
import android.view.View;

class ClickLogger implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Log.d("dq", "sdflsdjf");
    }
}
