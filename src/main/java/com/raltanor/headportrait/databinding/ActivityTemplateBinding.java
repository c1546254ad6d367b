/*
 * Provides ViewBinding with nothing bound: no fields, an empty constructor, and getRoot returning
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTemplateBinding implements ViewBinding {
  public ActivityTemplateBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
