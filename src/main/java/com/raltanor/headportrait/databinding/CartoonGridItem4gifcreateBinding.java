/*
 * Provides ViewBinding with no view fields at all; the constructor sets nothing and getRoot always
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonGridItem4gifcreateBinding implements ViewBinding {
  public CartoonGridItem4gifcreateBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
