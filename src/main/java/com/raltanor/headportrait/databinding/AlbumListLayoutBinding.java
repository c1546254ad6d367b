/*
 * Meets the ViewBinding interface with no fields, and its getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AlbumListLayoutBinding implements ViewBinding {
  public AlbumListLayoutBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
