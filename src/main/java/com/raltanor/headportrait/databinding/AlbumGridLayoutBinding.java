/*
 * Provides ViewBinding with no stored views, so getRoot returns null after an empty constructor.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AlbumGridLayoutBinding implements ViewBinding {
  public AlbumGridLayoutBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
