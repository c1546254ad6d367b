/*
 * Implements ViewBinding but holds no views, and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonsaveDialog2Binding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
