/*
 * Implements ViewBinding with no fields and a getRoot that returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdloadingBinding implements ViewBinding {
  public AdloadingBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
