/*
 * Implements ViewBinding keeping no views at all; construction does nothing and getRoot always
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonSayAdapterCartoonsayItemBinding implements ViewBinding {
  public CartoonSayAdapterCartoonsayItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
