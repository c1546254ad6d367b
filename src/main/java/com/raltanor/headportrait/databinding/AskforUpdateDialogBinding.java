/*
 * Satisfies ViewBinding with no fields; construction sets nothing and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AskforUpdateDialogBinding implements ViewBinding {
  public AskforUpdateDialogBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
