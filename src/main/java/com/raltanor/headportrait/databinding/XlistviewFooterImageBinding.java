/*
 * Implements ViewBinding; its only method, getRoot, returns null on every call.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class XlistviewFooterImageBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
