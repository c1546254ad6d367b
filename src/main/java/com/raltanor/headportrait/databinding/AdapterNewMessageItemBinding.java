/*
 * Provides ViewBinding without any views; construction does nothing and getRoot always returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdapterNewMessageItemBinding implements ViewBinding {
  public AdapterNewMessageItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
