/*
 * Implements ViewBinding; getRoot here returns null each time it is called.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class WelcomeActivityBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
