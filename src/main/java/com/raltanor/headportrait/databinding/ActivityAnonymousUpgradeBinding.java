/*
 * Wraps the root view of the activity_anonymous_upgrade layout in a ViewBinding. Either inflate
 * overload builds the view tree and passes it to bind, which casts it and stores it for getRoot.
 * No child views are kept, so the binding exposes only the root.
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

public final class ActivityAnonymousUpgradeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private ActivityAnonymousUpgradeBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnonymousUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnonymousUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params, while the explicit
    // addView below decides whether the view is attached.
    View root = inflater.inflate(R.layout.activity_anonymous_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnonymousUpgradeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a RelativeLayout.
    return new ActivityAnonymousUpgradeBinding((RelativeLayout) rootView);
  }
}
