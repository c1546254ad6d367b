package com.raltanor.headportrait.utils.custom;

import android.view.View;

/**
 * When run, makes the held view visible. view must be set before this is posted.
 */
class ItemPicker$6 implements Runnable {
  View view;

  @Override
  public void run() {
    view.setVisibility(View.VISIBLE);
  }
}
