/*
 * Implements ViewBinding without fields; the no-argument constructor is empty and getRoot returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class BeardGalleryItemBinding implements ViewBinding {
  public BeardGalleryItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
