/*
 * Implements ViewBinding without view references; construction does nothing and getRoot returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CamareVpItemBinding implements ViewBinding {
  public CamareVpItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
