/*
 * Implements ViewBinding with no view fields, only the getRoot method the interface requires.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActLikeusers4socialShowBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
