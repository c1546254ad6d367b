/*
 * Binds the activity_blacklist_item layout by keeping only its root RelativeLayout. The inflate
 * overloads produce the view and route it through bind, so every instance is built by bind's call
 * to the private constructor.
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

public final class ActivityBlacklistItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private ActivityBlacklistItemBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlacklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlacklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blacklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlacklistItemBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException naming "rootView", because the NonNull annotation
    // alone is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBlacklistItemBinding((RelativeLayout) rootView);
  }
}
