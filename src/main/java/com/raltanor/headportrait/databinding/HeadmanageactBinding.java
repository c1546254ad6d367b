/*
 * Turns the headmanageact layout into typed view references so callers avoid repeated lookups.
 * Either inflate overload creates the layout's view tree and hands its root to bind. bind looks up
 * four child views by ID, casts the root itself, and passes all of them to the private
 * constructor. The resulting object keeps final references to these views and returns the root
 * from getRoot.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;

public final class HeadmanageactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAddhead;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of searching for a
   * child by ID.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RecyclerView headlistviewall;

  @NonNull
  public final RelativeLayout rlAddhead;

  @NonNull
  public final CustomToolbar titleView;

  private HeadmanageactBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAddhead,
      @NonNull RelativeLayout rootContainer, @NonNull RecyclerView headlistviewall,
      @NonNull RelativeLayout rlAddhead, @NonNull CustomToolbar titleView) {
    this.rootView = rootView;
    this.btnAddhead = btnAddhead;
    this.rootContainer = rootContainer;
    this.headlistviewall = headlistviewall;
    this.rlAddhead = rlAddhead;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadmanageactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadmanageactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here and the view is added by hand afterwards,
    // so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.headmanageact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadmanageactBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found;
    // with rl_addhead absent, the exception reports the resource name of rl_addhead.
    missingId: {
      id = R.id.btn_addhead;
      TextView btnAddhead = ViewBindings.findChildViewById(rootView, id);
      if (btnAddhead == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException before the
      // remaining lookups run.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.headlistviewall;
      RecyclerView headlistviewall = ViewBindings.findChildViewById(rootView, id);
      if (headlistviewall == null) {
        break missingId;
      }

      id = R.id.rl_addhead;
      RelativeLayout rlAddhead = ViewBindings.findChildViewById(rootView, id);
      if (rlAddhead == null) {
        break missingId;
      }

      id = R.id.titleView;
      CustomToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new HeadmanageactBinding((RelativeLayout) rootView, btnAddhead, rootContainer,
          headlistviewall, rlAddhead, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
