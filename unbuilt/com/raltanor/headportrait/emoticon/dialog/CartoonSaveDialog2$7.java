/*
 * Cancel listener that calls the save dialog's clearDialog, so cancelling runs the same call as
 * dismissing.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.DialogInterface;

class CartoonSaveDialog2$7 implements DialogInterface.OnCancelListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onCancel(DialogInterface dialogInterface) {
    this.saveDialog.clearDialog();
  }
}
