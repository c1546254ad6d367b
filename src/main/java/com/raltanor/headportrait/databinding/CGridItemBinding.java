/*
 * Implements ViewBinding with no fields; getRoot returns null, constructor is empty.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CGridItemBinding implements ViewBinding {
  public CGridItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
