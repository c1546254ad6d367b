/*
 * Implements ViewBinding holding no views at all; its constructor is empty and getRoot always
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetLoginGoogleBinding implements ViewBinding {
  public BottomSheetLoginGoogleBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
