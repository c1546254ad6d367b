/*
 * Touch listener that passes each touch event to its gesture detector and returns the detector's
 * result as whether the event was consumed.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CartoonSaveDialog2$4 implements View.OnTouchListener {
  GestureDetector gestureDetector;
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return this.gestureDetector.onTouchEvent(event);
  }
}
