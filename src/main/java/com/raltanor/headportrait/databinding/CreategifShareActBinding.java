/*
 * Binds the creategif_share_act layout to typed view fields. inflate builds the view tree and
 * passes its root to bind, which looks up seven child views by resource id. bind then either
 * builds the binding or throws, naming the first id it could not find. The fields are final and
 * set once by the private constructor, so a binding only exists when every required view was
 * found.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.telriro.ads.PhShimmerBannerAdView;

/**
 * CreategifShare 界面
 */
public final class CreategifShareActBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the view it receives to ConstraintLayout, so a
   * root of any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageView imgBgMohu;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final ImageView ivDetailBack;

  @NonNull
  public final CustomToolbar titleView;

  @NonNull
  public final TextView tvRemoveWatermark;

  private CreategifShareActBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhShimmerBannerAdView banner, @NonNull Button btnSend,
      @NonNull ImageView imgBgMohu, @NonNull ImageView imgShow, @NonNull ImageView ivDetailBack,
      @NonNull CustomToolbar titleView, @NonNull TextView tvRemoveWatermark) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnSend = btnSend;
    this.imgBgMohu = imgBgMohu;
    this.imgShow = imgShow;
    this.ivDetailBack = ivDetailBack;
    this.titleView = titleView;
    this.tvRemoveWatermark = tvRemoveWatermark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreategifShareActBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreategifShareActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, because inflating with true would return the
    // parent instead of the layout root. Passing the parent still lets it supply layout params for
    // the root.
    View root = inflater.inflate(R.layout.creategif_share_act, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreategifShareActBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its resource id.
    int id;
    // Each break skips the constructor and falls through to the throw below, so the order of the
    // lookups decides which id is reported when several are absent.
    missingId: {
      id = R.id.banner;
      PhShimmerBannerAdView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.img_bg_mohu;
      ImageView imgBgMohu = ViewBindings.findChildViewById(rootView, id);
      if (imgBgMohu == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.iv_detail_back;
      ImageView ivDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailBack == null) {
        break missingId;
      }

      id = R.id.titleView;
      CustomToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_remove_watermark;
      TextView tvRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveWatermark == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new CreategifShareActBinding((ConstraintLayout) rootView, banner, btnSend, imgBgMohu,
          imgShow, ivDetailBack, titleView, tvRemoveWatermark);
    }
    // Turns the numeric id into its full resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
