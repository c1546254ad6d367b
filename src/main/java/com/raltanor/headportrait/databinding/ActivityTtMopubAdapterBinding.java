/*
 * Implements ViewBinding without keeping any views: the constructor sets nothing and getRoot
 * always returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTtMopubAdapterBinding implements ViewBinding {
  public ActivityTtMopubAdapterBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
