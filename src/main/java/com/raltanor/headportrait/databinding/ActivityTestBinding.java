/*
 * Implements ViewBinding holding no views, so getRoot returns null and construction does nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTestBinding implements ViewBinding {
  public ActivityTestBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
