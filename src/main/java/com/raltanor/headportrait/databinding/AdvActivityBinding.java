/*
 * Implements ViewBinding keeping no views; construction does nothing and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdvActivityBinding implements ViewBinding {
  public AdvActivityBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
