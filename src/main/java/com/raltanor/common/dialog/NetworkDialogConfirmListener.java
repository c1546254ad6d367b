/*
 * When confirm is clicked, opens CommonDialog's network dialog using the context field with no
 * cancel callback; the cancel button does nothing.
 */
package com.raltanor.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

//确定时显示网络设置对话框的MaterialDialogClickListener
class NetworkDialogConfirmListener implements MaterialDialogClickListener {
    Context context;

    @Override
    public void CancelClick(DialogInterface dialog, int which) {

    }

    @Override
    public void ConfirmClick(DialogInterface dialog, int which) {
        CommonDialog.showNetworkDialog(context, null);
    }
}
