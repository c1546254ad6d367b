/*
 * Implements ViewBinding with no stored state at all; the constructor is empty and getRoot always
 * returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CameraPictureCorrectDialogBinding implements ViewBinding {
  public CameraPictureCorrectDialogBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
