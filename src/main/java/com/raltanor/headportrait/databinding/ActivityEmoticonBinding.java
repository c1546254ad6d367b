/*
 * Keeps the inflated activity_emoticon root so callers can reach it through getRoot. inflate loads
 * the layout and calls bind, and bind casts the given view to RelativeLayout and stores it.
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

public final class ActivityEmoticonBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private ActivityEmoticonBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmoticonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmoticonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_emoticon, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmoticonBinding bind(@NonNull View rootView) {
    // Rejecting null here makes the failure name the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityEmoticonBinding((RelativeLayout) rootView);
  }
}
