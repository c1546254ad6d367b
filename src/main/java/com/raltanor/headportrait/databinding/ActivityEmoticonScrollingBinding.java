/*
 * Exposes the root RelativeLayout of activity_emoticon_scrolling through the ViewBinding
 * interface. Callers either inflate the layout, optionally attaching it to a parent, or bind an
 * existing view, and both paths reach the private constructor through bind.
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

public final class ActivityEmoticonScrollingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private ActivityEmoticonScrollingBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmoticonScrollingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmoticonScrollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when the view is not attached, so LayoutInflater can build layout
    // params from it. With a null parent, the root's layout attributes are not turned into params.
    View root = inflater.inflate(R.layout.activity_emoticon_scrolling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmoticonScrollingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityEmoticonScrollingBinding((RelativeLayout) rootView);
  }
}
