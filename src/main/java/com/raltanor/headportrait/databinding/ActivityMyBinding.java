/*
 * Implements ViewBinding holding no views; the constructor is empty and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityMyBinding implements ViewBinding {
  public ActivityMyBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
