/*
 * Implements ViewBinding with no view references; the constructor is empty and getRoot always
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTtFullScreenVideoBinding implements ViewBinding {
  public ActivityTtFullScreenVideoBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
