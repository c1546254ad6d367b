/*
 * Binding with no layout file behind it; getRoot never returns a view and always throws
 * UnsupportedOperationException.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DressHairSelectItemBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    throw new UnsupportedOperationException("There are no layout files for DressHairSelectItem");
  }
}
