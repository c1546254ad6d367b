/*
 * Implements ViewBinding holding no views at all; the constructor does nothing and getRoot returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AllEmoticonTabItem4mainactBinding implements ViewBinding {
  public AllEmoticonTabItem4mainactBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
