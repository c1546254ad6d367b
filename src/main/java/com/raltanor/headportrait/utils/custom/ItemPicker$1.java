package com.raltanor.headportrait.utils.custom;

import android.view.View;

/**
 * 不让穿透点击
 */
class ItemPicker$1 implements View.OnClickListener {
  /**
   * Any click listener makes the view clickable, so touches stop here instead of reaching views
   * behind the picker.
   */
  @Override
  public void onClick(View v) { //不让穿透点击
  }
}
