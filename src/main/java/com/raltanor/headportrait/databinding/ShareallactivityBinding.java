/*
 * Binds the shareallactivity layout's four required child views to typed fields. The inflate
 * overloads inflate the layout and delegate to bind. bind looks up the banner, the RecyclerView,
 * the LinearLayout and the toolbar in that order, and throws NullPointerException naming the first
 * ID it does not find. The root must be a ConstraintLayout, since bind casts it before it
 * constructs the instance, and getRoot returns that same view.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.telriro.ads.PhShimmerBannerAdView;

public final class ShareallactivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout facebookBannerLayout;

  @NonNull
  public final CustomToolbar toolbar;

  private ShareallactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhShimmerBannerAdView banner, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout facebookBannerLayout, @NonNull CustomToolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.recyclerView = recyclerView;
    this.facebookBannerLayout = facebookBannerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareallactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareallactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params only. Attaching is
    // done by the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shareallactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareallactivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The lookup order decides which ID is reported when several views are missing. With lv_plats
    // and toolbar both absent, the block exits while id is still R.id.lv_plats.
    missingId: {
      id = R.id.banner;
      PhShimmerBannerAdView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.lv_plats;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlt_adv_facebook_banner;
      LinearLayout facebookBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookBannerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups found a view, so every public field is non-null.
      return new ShareallactivityBinding((ConstraintLayout) rootView, banner, recyclerView,
          facebookBannerLayout, toolbar);
    }
    // getResourceName yields the package:type/entry form, for example
    // "com.raltanor.headportrait:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
