/*
 * Implements ViewBinding with an empty constructor and no fields, and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonGridItemBinding implements ViewBinding {
  public CartoonGridItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
