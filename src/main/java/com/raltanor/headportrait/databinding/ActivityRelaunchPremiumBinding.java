/*
 * Provides a ViewBinding implementation that keeps no views; its constructor is empty and getRoot
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityRelaunchPremiumBinding implements ViewBinding {
  public ActivityRelaunchPremiumBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
