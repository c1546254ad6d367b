/*
 * Implements ViewBinding with a getRoot method that returns null each time it is called.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class UserDictionaryPreferenceListFragmentBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
