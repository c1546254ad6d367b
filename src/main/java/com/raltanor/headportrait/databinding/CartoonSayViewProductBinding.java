/*
 * Meets ViewBinding with no view references, an empty constructor, and a getRoot returning null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonSayViewProductBinding implements ViewBinding {
  public CartoonSayViewProductBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
