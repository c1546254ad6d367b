/*
 * Routes taps on the three dialog buttons to the matching callback of the dialog's listener,
 * chosen by view id, then dismisses the dialog. Taps on views with any other id are ignored.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.view.View;

import com.raltanor.headportrait.R;

class ThreeSelectDialogClickListener implements View.OnClickListener {
    ThreeSelectDialog dialog;

    ThreeSelectDialogClickListener(ThreeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs even when the listener is null. Because dismiss is not cancel, taps never
        // trigger onDismiss.
        switch (v.getId()) {
            case R.id.btn_top:
                if (dialog.listener != null) {
                    dialog.listener.onTopClick();
                }

                dialog.dismiss();
                break;

            case R.id.btn_mid:
                if (dialog.listener != null) {
                    dialog.listener.onMidClick();
                }

                dialog.dismiss();
                break;

            case R.id.btn_down:
                if (dialog.listener != null) {
                    dialog.listener.onBottomClick();
                }

                dialog.dismiss();
                break;
        }
    }
}
