/*
 * Implements ViewBinding with no fields: the constructor sets nothing and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityMessageListBinding implements ViewBinding {
  public ActivityMessageListBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
