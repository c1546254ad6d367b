/*
 * Turns the activity_gif_create_new layout into a binding object that holds just its root
 * RelativeLayout. inflate performs the inflation and optional attachment, then defers to bind,
 * which checks the view and wraps it.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltanor.headportrait.R;

public final class ActivityGifCreateNewBinding implements ViewBinding {
  /**
   * Final and assigned only in the constructor, so a binding always refers to the one view it was
   * created with.
   */
  private final RelativeLayout rootView;

  private ActivityGifCreateNewBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGifCreateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGifCreateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gif_create_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGifCreateNewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A ClassCastException here means the view is not a RelativeLayout.
    return new ActivityGifCreateNewBinding((RelativeLayout) rootView);
  }
}
