/*
 * Click listener that hides the save dialog through its animated hide method.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class CartoonSaveDialog2$1 implements View.OnClickListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onClick(View view) {
    this.saveDialog.hideWithAnimation();
  }
}
