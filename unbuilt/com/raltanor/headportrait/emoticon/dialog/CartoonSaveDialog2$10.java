/*
 * Click listener that forwards each click to the save dialog's openInCamera method.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class CartoonSaveDialog2$10 implements View.OnClickListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onClick(View view) {
    this.saveDialog.openInCamera();
  }
}
