/*
 * Implements ViewBinding holding nothing; the constructor sets no state and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AlbumListItemBinding implements ViewBinding {
  public AlbumListItemBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
