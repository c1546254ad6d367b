/*
 * Wraps the root RelativeLayout of activity_google_viewpager_item. inflate loads the layout and
 * optionally attaches it to the parent, and bind checks and wraps either that result or a view the
 * caller already inflated.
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

public final class ActivityGoogleViewpagerItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private ActivityGoogleViewpagerItemBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root to parent only when requested lets a caller take layout params from a
    // container while leaving the actual attachment to whatever code manages that container.
    View root = inflater.inflate(R.layout.activity_google_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleViewpagerItemBinding bind(@NonNull View rootView) {
    // Null fails here with a NullPointerException naming "rootView", before any cast or
    // construction happens.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityGoogleViewpagerItemBinding((RelativeLayout) rootView);
  }
}
