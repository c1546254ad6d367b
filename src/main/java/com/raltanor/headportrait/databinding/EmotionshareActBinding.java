/*
 * Binds the emotionshare_act layout to nineteen typed child-view fields plus its ConstraintLayout
 * root. inflate builds the view tree and hands its root to bind. bind looks up each child by
 * resource id in a fixed order and passes the found views, in the same order, to the private
 * constructor. If any lookup returns null, no binding is created and a NullPointerException names
 * the first absent id. Every field is final and assigned once, so a caller holding a binding can
 * use any field without a null check.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.createavatar.SquareLayout;
import com.raltanor.headportrait.share.view.HShareListview;
import com.telriro.ads.PhShimmerBannerAdView;

/**
 * Emotionshare 界面
 */
public final class EmotionshareActBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the view it receives to ConstraintLayout, so a
   * root of another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final SquareLayout bg;

  @NonNull
  public final SimpleDraweeView changeHeadTip;

  @NonNull
  public final SimpleDraweeView emoticonThemeContentItemPalygif;

  /**
   * Looked up by id emoticon_theme_content_item_palygif_fail, so this field's name does not follow
   * its id the way most fields here do; search by the id when tracing it in the layout.
   */
  @NonNull
  public final ImageView failView;

  /**
   * Looked up by id emoticon_theme_content_item_progressbar rather than an id matching the field
   * name.
   */
  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final FrameLayout flBannerAd;

  /**
   * Looked up by id hlv_share_emoticon, not by a name matching this field.
   */
  @NonNull
  public final HShareListview shareListView;

  /**
   * Typed as plain View, so the lookup succeeds for any view class that carries this id.
   */
  @NonNull
  public final View imageViewLine;

  /**
   * Looked up by id img_photo, not by an id matching the field name.
   */
  @NonNull
  public final ImageView btnToPhoto;

  @NonNull
  public final ImageView ivMohu;

  @NonNull
  public final LinearLayout llPersonalizedCustomization;

  @NonNull
  public final LinearLayout lltContent;

  @NonNull
  public final RecyclerView lvStores;

  @NonNull
  public final RelativeLayout rltTip;

  @NonNull
  public final RecyclerView rlvHeadlistview;

  /**
   * A RelativeLayout found inside the root by id; it is a different view from rootView, the
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * Parameters must stay in the order bind passes them. Several neighbours share a type
   * (changeHeadTip and emoticonThemeContentItemPalygif, btnToPhoto and ivMohu,
   * llPersonalizedCustomization and lltContent), so a swap still compiles but binds the wrong
   * views.
   */
  private EmotionshareActBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhShimmerBannerAdView banner, @NonNull FrameLayout bannerContainer,
      @NonNull SquareLayout bg, @NonNull SimpleDraweeView changeHeadTip,
      @NonNull SimpleDraweeView emoticonThemeContentItemPalygif,
      @NonNull ImageView failView,
      @NonNull CircularProgressIndicator progressView,
      @NonNull FrameLayout flBannerAd, @NonNull HShareListview shareListView,
      @NonNull View imageViewLine, @NonNull ImageView btnToPhoto, @NonNull ImageView ivMohu,
      @NonNull LinearLayout llPersonalizedCustomization, @NonNull LinearLayout lltContent,
      @NonNull RecyclerView lvStores, @NonNull RelativeLayout rltTip,
      @NonNull RecyclerView rlvHeadlistview, @NonNull RelativeLayout rootLayout,
      @NonNull CustomToolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.bg = bg;
    this.changeHeadTip = changeHeadTip;
    this.emoticonThemeContentItemPalygif = emoticonThemeContentItemPalygif;
    this.failView = failView;
    this.progressView = progressView;
    this.flBannerAd = flBannerAd;
    this.shareListView = shareListView;
    this.imageViewLine = imageViewLine;
    this.btnToPhoto = btnToPhoto;
    this.ivMohu = ivMohu;
    this.llPersonalizedCustomization = llPersonalizedCustomization;
    this.lltContent = lltContent;
    this.lvStores = lvStores;
    this.rltTip = rltTip;
    this.rlvHeadlistview = rlvHeadlistview;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmotionshareActBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmotionshareActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, because inflating with true would return the
    // parent instead of the layout root. Passing the parent still lets it supply layout params for
    // the root.
    View root = inflater.inflate(R.layout.emotionshare_act, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmotionshareActBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its resource id.
    int id;
    // Each break skips the constructor and falls through to the throw below, so lookup order
    // decides which id is reported. For example, if both bg and toolbar are absent, the message
    // names bg.
    missingId: {
      id = R.id.banner;
      PhShimmerBannerAdView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bg;
      SquareLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.changeHeadTip;
      SimpleDraweeView changeHeadTip = ViewBindings.findChildViewById(rootView, id);
      if (changeHeadTip == null) {
        break missingId;
      }

      id = R.id.emoticon_theme_content_item_palygif;
      SimpleDraweeView emoticonThemeContentItemPalygif = ViewBindings.findChildViewById(rootView, id);
      if (emoticonThemeContentItemPalygif == null) {
        break missingId;
      }

      id = R.id.emoticon_theme_content_item_palygif_fail;
      ImageView failView = ViewBindings.findChildViewById(rootView, id);
      if (failView == null) {
        break missingId;
      }

      id = R.id.emoticon_theme_content_item_progressbar;
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad;
      FrameLayout flBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (flBannerAd == null) {
        break missingId;
      }

      id = R.id.hlv_share_emoticon;
      HShareListview shareListView = ViewBindings.findChildViewById(rootView, id);
      if (shareListView == null) {
        break missingId;
      }

      id = R.id.imageViewLine;
      View imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView btnToPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnToPhoto == null) {
        break missingId;
      }

      id = R.id.iv_mohu;
      ImageView ivMohu = ViewBindings.findChildViewById(rootView, id);
      if (ivMohu == null) {
        break missingId;
      }

      id = R.id.ll_personalized_customization;
      LinearLayout llPersonalizedCustomization = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalizedCustomization == null) {
        break missingId;
      }

      id = R.id.llt_content;
      LinearLayout lltContent = ViewBindings.findChildViewById(rootView, id);
      if (lltContent == null) {
        break missingId;
      }

      id = R.id.lv_stores;
      RecyclerView lvStores = ViewBindings.findChildViewById(rootView, id);
      if (lvStores == null) {
        break missingId;
      }

      id = R.id.rlt_tip;
      RelativeLayout rltTip = ViewBindings.findChildViewById(rootView, id);
      if (rltTip == null) {
        break missingId;
      }

      id = R.id.rlv_headlistview;
      RecyclerView rlvHeadlistview = ViewBindings.findChildViewById(rootView, id);
      if (rlvHeadlistview == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view; the argument order mirrors the
      // constructor's parameters.
      return new EmotionshareActBinding((ConstraintLayout) rootView, banner, bannerContainer, bg,
          changeHeadTip, emoticonThemeContentItemPalygif, failView,
          progressView, flBannerAd, shareListView, imageViewLine, btnToPhoto,
          ivMohu, llPersonalizedCustomization, lltContent, lvStores, rltTip, rlvHeadlistview,
          rootLayout, toolbar);
    }
    // Turns the numeric id into its full resource name so the exception message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
