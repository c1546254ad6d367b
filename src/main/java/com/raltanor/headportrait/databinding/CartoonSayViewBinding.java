/*
 * Implements ViewBinding without fields; getRoot returns null and the constructor does nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonSayViewBinding implements ViewBinding {
  public CartoonSayViewBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
