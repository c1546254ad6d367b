/*
 * Provides ViewBinding with nothing bound, so getRoot returns null; the constructor does nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetLoginBinding implements ViewBinding {
  public BottomSheetLoginBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
