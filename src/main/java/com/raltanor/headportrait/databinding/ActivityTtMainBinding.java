/*
 * Meets ViewBinding with an empty no-argument constructor, no fields, and a getRoot that returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTtMainBinding implements ViewBinding {
  public ActivityTtMainBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
