/*
 * Meets ViewBinding with an empty constructor and a getRoot that returns null, storing no views.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AddresspickerBinding implements ViewBinding {
  public AddresspickerBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
