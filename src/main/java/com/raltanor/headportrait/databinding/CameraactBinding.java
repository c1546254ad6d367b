/*
 * Implements ViewBinding holding no views; getRoot returns null, constructor empty.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CameraactBinding implements ViewBinding {
  public CameraactBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
