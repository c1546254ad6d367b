/*
 * Implements ViewBinding with a getRoot method that returns null on every single call.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class UserDictionaryAddWordFullscreenBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
