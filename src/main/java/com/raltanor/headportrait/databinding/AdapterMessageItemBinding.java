/*
 * Implements ViewBinding with no view fields, an empty constructor, and getRoot returning null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdapterMessageItemBinding implements ViewBinding {
  public AdapterMessageItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
