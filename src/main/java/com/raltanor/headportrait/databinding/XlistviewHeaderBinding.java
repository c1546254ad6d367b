/*
 * Implements ViewBinding with a getRoot method that returns null on every call.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class XlistviewHeaderBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
