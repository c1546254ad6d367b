/*
 * Implements ViewBinding without keeping views: empty constructor, and getRoot always returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AlbumSearchLayoutBinding implements ViewBinding {
  public AlbumSearchLayoutBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
