/*
 * Binds the mainhomeactivity layout to typed fields: inflate builds the view tree from that layout
 * resource and passes its root to bind, which looks up the bottom navigation view and the frame
 * layout by ID and wraps them together with the root RelativeLayout. Any child that cannot be
 * found makes bind throw a NullPointerException carrying that child's resource name, so no binding
 * is ever built with a null field.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.headportrait.R;

public final class MainhomeactivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FrameLayout flMainHomeFc;

  private MainhomeactivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout flMainHomeFc) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.flMainHomeFc = flMainHomeFc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainhomeactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainhomeactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root explicitly below; with attachToParent true a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.mainhomeactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainhomeactivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the first view not found,
    // e.g. flMainHomeFc when only bottomNav exists.
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottomNav);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.flMainHomeFc;
      FrameLayout flMainHomeFc = ViewBindings.findChildViewById(rootView, R.id.flMainHomeFc);
      if (flMainHomeFc == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new MainhomeactivityBinding((RelativeLayout) rootView, bottomNav, flMainHomeFc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
