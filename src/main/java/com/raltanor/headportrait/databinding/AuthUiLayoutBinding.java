/*
 * Implements ViewBinding keeping no view references; getRoot returns null and the constructor is
 * empty.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AuthUiLayoutBinding implements ViewBinding {
  public AuthUiLayoutBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
