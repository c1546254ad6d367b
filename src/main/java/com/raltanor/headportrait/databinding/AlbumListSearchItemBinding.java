/*
 * Implements ViewBinding with no view fields; the constructor is empty and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AlbumListSearchItemBinding implements ViewBinding {
  public AlbumListSearchItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
