/*
 * Meets the ViewBinding interface with an empty constructor, no fields, and getRoot returning
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CameraActivityBinding implements ViewBinding {
  public CameraActivityBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
