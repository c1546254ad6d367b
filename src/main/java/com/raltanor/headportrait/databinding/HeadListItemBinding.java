/*
 * Implements ViewBinding; getRoot returns null, and no view fields are kept.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class HeadListItemBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
