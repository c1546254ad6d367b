/*
 * Implements ViewBinding with no stored views; getRoot returns null and the constructor does
 * nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityUserAgreementBinding implements ViewBinding {
  public ActivityUserAgreementBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
