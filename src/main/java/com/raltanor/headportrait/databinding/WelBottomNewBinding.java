/*
 * Implements ViewBinding with a getRoot method that always returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class WelBottomNewBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
