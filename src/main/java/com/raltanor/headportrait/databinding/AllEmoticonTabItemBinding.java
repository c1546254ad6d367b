/*
 * Implements ViewBinding with an empty constructor and a getRoot returning null, storing nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AllEmoticonTabItemBinding implements ViewBinding {
  public AllEmoticonTabItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
