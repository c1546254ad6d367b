package com.raltanor.common.dialog;

import android.content.DialogInterface;

/**
 * Button callbacks. which is the button value passed by DialogInterface.OnClickListener.
 */
public interface MaterialDialogClickListener {
    /**
     * 取消点击
     *
     * @param dialog
     * @param which
     */
    void CancelClick(DialogInterface dialog, int which);

    /**
     * 确定点击
     *
     * @param dialog
     * @param which
     */
    void ConfirmClick(DialogInterface dialog, int which);
}
