/*
 * Binds the activity_emoticon_floating_menu layout. Unlike the RelativeLayout-rooted bindings, the
 * root is stored as a plain View, so bind accepts any non-null view without a cast and getRoot
 * returns View. inflate creates the view and passes it to bind.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltanor.headportrait.R;

public final class ActivityEmoticonFloatingMenuBinding implements ViewBinding {
  private final View rootView;

  private ActivityEmoticonFloatingMenuBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmoticonFloatingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmoticonFloatingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_emoticon_floating_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmoticonFloatingMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no cast, any view type passed here is accepted, including one not inflated from this
    // layout.
    return new ActivityEmoticonFloatingMenuBinding(rootView);
  }
}
