/*
 * Provides a ViewBinding with no fields, an empty constructor, and getRoot returning null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class Adloading4bannerBinding implements ViewBinding {
  public Adloading4bannerBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
