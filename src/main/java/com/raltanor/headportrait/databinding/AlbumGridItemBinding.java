/*
 * Implements ViewBinding with an empty constructor, no fields, and getRoot that returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AlbumGridItemBinding implements ViewBinding {
  public AlbumGridItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
