/*
 * Supplies a snackbar type on the Material transient bottom bar that wraps caller-supplied content
 * in the app's own base layout rather than the library default.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.raltanor.headportrait.R;

/**
 * MSnackbar.
 */
public class MSnackbar extends BaseTransientBottomBar<MSnackbar> {

  /**
   * Passes the parent, the content view and the animation callback unchanged to the Material base
   * class, which attaches the content to the given parent.
   */
  protected MSnackbar(@NonNull ViewGroup parent, @NonNull View content,
      @NonNull com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
    super(parent, content, contentViewCallback);
  }

  /**
   * The base class calls this to choose the outer layout it inflates around the content view.
   */
  @Override
  protected int getSnackbarBaseLayoutResId() {
    return R.layout.snackbar_base_layout;
  }

}
