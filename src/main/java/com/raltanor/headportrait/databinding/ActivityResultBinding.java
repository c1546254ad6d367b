/*
 * Satisfies ViewBinding without storing views; the no-argument constructor sets nothing and
 * getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityResultBinding implements ViewBinding {
  public ActivityResultBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
