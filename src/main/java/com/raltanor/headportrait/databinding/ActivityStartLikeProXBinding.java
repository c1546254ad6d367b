/*
 * Implements ViewBinding with an empty constructor and no fields, and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityStartLikeProXBinding implements ViewBinding {
  public ActivityStartLikeProXBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
