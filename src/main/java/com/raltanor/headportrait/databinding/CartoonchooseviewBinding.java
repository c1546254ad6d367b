/*
 * Implements ViewBinding holding nothing; the no-argument constructor is empty and getRoot returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CartoonchooseviewBinding implements ViewBinding {
  public CartoonchooseviewBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
