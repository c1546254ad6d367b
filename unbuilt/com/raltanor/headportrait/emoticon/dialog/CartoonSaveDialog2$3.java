/*
 * Fling listener that hides the save dialog each time a downward fling is detected.
 */
package com.raltanor.headportrait.emoticon.dialog;

class CartoonSaveDialog2$3 implements FlingDownGestureDetector.FlingListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onFlingDown() {
    this.saveDialog.hideWithAnimation();
  }
}
