/*
 * Implements ViewBinding keeping no state at all; the constructor is empty and getRoot always
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdditionalSubtypeDialogBinding implements ViewBinding {
  public AdditionalSubtypeDialogBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
