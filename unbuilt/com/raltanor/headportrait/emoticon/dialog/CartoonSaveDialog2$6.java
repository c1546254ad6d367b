/*
 * Dismiss listener that calls the save dialog's clearDialog each time the dialog is dismissed, the
 * same as cancelling.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.DialogInterface;

class CartoonSaveDialog2$6 implements DialogInterface.OnDismissListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    this.saveDialog.clearDialog();
  }
}
