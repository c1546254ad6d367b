/*
 * Provides a dialog cancel listener that ignores cancellation.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.DialogInterface;

class OrderConfirmCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
    }
}
