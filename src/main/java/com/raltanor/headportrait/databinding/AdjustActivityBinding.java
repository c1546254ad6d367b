/*
 * Implements ViewBinding holding no views, so getRoot returns null; the constructor sets nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdjustActivityBinding implements ViewBinding {
  public AdjustActivityBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
