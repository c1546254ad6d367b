/*
 * Satisfies the ViewBinding interface with an empty constructor and a getRoot that returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityWebviewBinding implements ViewBinding {
  public ActivityWebviewBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
