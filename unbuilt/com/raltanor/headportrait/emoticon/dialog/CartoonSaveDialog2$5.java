/*
 * Click listener that hides the tip layout, since 8 is View.GONE, so it takes no space.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class CartoonSaveDialog2$5 implements View.OnClickListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onClick(View view) {
    this.saveDialog.tipLayout.setVisibility(8);
  }
}
