/*
 * Satisfies ViewBinding with no stored views at all: the constructor is empty and getRoot returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonSayAdapterEmoticonItemBinding implements ViewBinding {
  public CartoonSayAdapterEmoticonItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
