/*
 * Click listener that shares through the save dialog's shareToPlatform with index 2.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class CartoonSaveDialog2$14 implements View.OnClickListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onClick(View view) {
    this.saveDialog.shareToPlatform(2);
  }
}
