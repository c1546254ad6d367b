/*
 * Routes clicks on the dialog's three buttons to the matching callback, chosen by view id, and
 * then dismisses the dialog.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.view.View;

import com.raltanor.headportrait.R;

class ThreeSelectDialogClickListener implements View.OnClickListener {
    /**
     * The dialog this listener was created with; callbackListener is read from it on each click,
     * so a later change to the listener is picked up.
     */
    ThreeSelectDialog dialog;

    public ThreeSelectDialogClickListener(ThreeSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // In each case the callback runs before dismiss. Any other view id matches no case, so
        // nothing happens and the dialog stays open.
        switch (v.getId()) {
            case R.id.btn_top:
                if (dialog.callbackListener != null) {
                    dialog.callbackListener.onTopClick();
                }
                dialog.dismiss();
                break;
            case R.id.btn_mid:
                if (dialog.callbackListener != null) {
                    dialog.callbackListener.onMidClick();
                }
                dialog.dismiss();
                break;
            case R.id.btn_down:
                if (dialog.callbackListener != null) {
                    dialog.callbackListener.onDownClick();
                }
                dialog.dismiss();
                break;

        }
    }
}
