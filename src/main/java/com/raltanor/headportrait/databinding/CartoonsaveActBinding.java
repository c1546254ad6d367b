/*
 * Binds the views of the cartoonsave_act layout to typed fields so callers can reach them without
 * their own lookups. inflate builds the view tree from R.layout.cartoonsave_act and hands it to
 * bind. bind looks up every required id in a fixed order and passes the views to the private
 * constructor only when all of them are found. A missing view stops the lookup at once and raises
 * a NullPointerException naming that id, so a built instance never holds a null field. Instances
 * come only from inflate or bind, and every field is final once set.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.raltanor.headportrait.emoticon.view.CartoonRelayout;
import com.telriro.ads.PhShimmerBannerAdView;

public final class CartoonsaveActBinding implements ViewBinding {
  /**
   * The layout's root, cast to ConstraintLayout in bind. It is private and reached only through
   * getRoot, while every child view is a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.banner. Like every public field below, it is looked up in bind and is
   * non-null in any instance that bind returns.
   */
  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * Declared with the custom CartoonRelayout type, so the view under R.id.bg must be of that class
   * for bind to succeed.
   */
  @NonNull
  public final CartoonRelayout bg;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final CircularProgressIndicator cartoonThemeContentItemProgressbar;

  @NonNull
  public final SimpleDraweeView changetip;

  @NonNull
  public final SimpleDraweeView emoticonThemeContentItemPalygif;

  @NonNull
  public final FrameLayout flBannerAd;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgPlatform1;

  @NonNull
  public final ImageView imgPlatform2;

  @NonNull
  public final ImageView imgPlatform3;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMohu;

  @NonNull
  public final LinearLayout llCartoonType;

  @NonNull
  public final LinearLayout llPersonalizedCustomization;

  @NonNull
  public final LinearLayout lltContent;

  @NonNull
  public final ImageView lltHdBg;

  @NonNull
  public final LinearLayout lltHdRenderfail;

  @NonNull
  public final LinearLayout lltShare;

  @NonNull
  public final RecyclerView lvStores;

  @NonNull
  public final RelativeLayout rltTip;

  @NonNull
  public final RecyclerView rlvHeadlistview;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CustomToolbar titleView;

  @NonNull
  public final TextView tvJpg;

  @NonNull
  public final TextView tvRemove;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final ImageView ivHd;

  @NonNull
  public final RecyclerView rvHeadChange;

  @NonNull
  public final TextView btnRemoveWatermark;

  @NonNull
  public final TextView btnHdRetry;

  /**
   * headChangeTip, btnToPhoto and btnSocialSearch are typed as plain View, so bind accepts any
   * widget class at their ids; callers that need specific methods must cast them.
   */
  @NonNull
  public final View headChangeTip;

  @NonNull
  public final View btnToPhoto;

  @NonNull
  public final View btnSocialSearch;

  /**
   * Stores views that bind has already checked. The parameter order must match the argument order
   * at the single call in bind. Many parameters share a type, such as ImageView for btnSave,
   * btnShare, imgPhoto and others, so a swap would still compile but would wire the wrong view to
   * a field.
   */
  private CartoonsaveActBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhShimmerBannerAdView banner, @NonNull FrameLayout bannerContainer,
      @NonNull CartoonRelayout bg, @NonNull ImageView btnSave, @NonNull ImageView btnShare,
      @NonNull CircularProgressIndicator cartoonThemeContentItemProgressbar,
      @NonNull SimpleDraweeView changetip,
      @NonNull SimpleDraweeView emoticonThemeContentItemPalygif,
      @NonNull FrameLayout flBannerAd, @NonNull ImageView imgPhoto, @NonNull ImageView imgPlatform1,
      @NonNull ImageView imgPlatform2, @NonNull ImageView imgPlatform3,
      @NonNull ImageView imgSearch, @NonNull ImageView ivBack, @NonNull ImageView ivMohu,
      @NonNull LinearLayout llCartoonType, @NonNull LinearLayout llPersonalizedCustomization,
      @NonNull LinearLayout lltContent, @NonNull ImageView lltHdBg,
      @NonNull LinearLayout lltHdRenderfail, @NonNull LinearLayout lltShare,
      @NonNull RecyclerView lvStores, @NonNull RelativeLayout rltTip,
      @NonNull RecyclerView rlvHeadlistview, @NonNull RelativeLayout rootLayout,
      @NonNull CustomToolbar titleView, @NonNull TextView tvJpg, @NonNull TextView tvRemove,
      @NonNull TextView tvVideo, @NonNull ImageView ivHd,
      @NonNull RecyclerView rvHeadChange, @NonNull TextView btnRemoveWatermark, @NonNull TextView btnHdRetry, @NonNull View headChangeTip, @NonNull View btnToPhoto, @NonNull View btnSocialSearch) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.bg = bg;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.cartoonThemeContentItemProgressbar = cartoonThemeContentItemProgressbar;
    this.changetip = changetip;
    this.emoticonThemeContentItemPalygif = emoticonThemeContentItemPalygif;
    this.flBannerAd = flBannerAd;
    this.imgPhoto = imgPhoto;
    this.imgPlatform1 = imgPlatform1;
    this.imgPlatform2 = imgPlatform2;
    this.imgPlatform3 = imgPlatform3;
    this.imgSearch = imgSearch;
    this.ivBack = ivBack;
    this.ivMohu = ivMohu;
    this.llCartoonType = llCartoonType;
    this.llPersonalizedCustomization = llPersonalizedCustomization;
    this.lltContent = lltContent;
    this.lltHdBg = lltHdBg;
    this.lltHdRenderfail = lltHdRenderfail;
    this.lltShare = lltShare;
    this.lvStores = lvStores;
    this.rltTip = rltTip;
    this.rlvHeadlistview = rlvHeadlistview;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.tvJpg = tvJpg;
    this.tvRemove = tvRemove;
    this.tvVideo = tvVideo;
    this.ivHd = ivHd;
    this.rvHeadChange = rvHeadChange;
    this.btnRemoveWatermark = btnRemoveWatermark;
    this.btnHdRetry = btnHdRetry;
    this.headChangeTip = headChangeTip;
    this.btnToPhoto = btnToPhoto;
    this.btnSocialSearch = btnSocialSearch;
  }

  /**
   * Returns the same ConstraintLayout that bind received, narrowing ViewBinding's View return type
   * so callers get ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. LayoutInflater then ignores the root element's
   * layout_ attributes, and the caller must attach the returned root itself.
   */
  @NonNull
  public static CartoonsaveActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root gets layout params built for that parent.
   * Inflation itself never attaches, because false is passed; the attachment happens here through
   * addView. When attachToParent is true, parent must be non-null because addView is called on it.
   * bind runs after addView, so it searches a tree that is already attached.
   */
  @NonNull
  public static CartoonsaveActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cartoonsave_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required ids, including a tree inflated elsewhere.
   * The order of the checks decides which id is reported when several are missing: if both R.id.bg
   * and R.id.tv_jpg are absent, the message names bg because bg is checked earlier. rootView must
   * be a ConstraintLayout, or the cast at construction throws ClassCastException after every
   * lookup has succeeded.
   */
  @NonNull
  public static CartoonsaveActBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is assigned before each lookup, not after it, so at a break it still holds the id whose
    // lookup just returned null.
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
      // The generic lookup returns whatever view carries this id. If that view is not a
      // CartoonRelayout, the assignment throws ClassCastException here and the missing-view
      // message is never reached.
      CartoonRelayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cartoon_theme_content_item_progressbar;
      CircularProgressIndicator cartoonThemeContentItemProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (cartoonThemeContentItemProgressbar == null) {
        break missingId;
      }

      id = R.id.changetip;
      SimpleDraweeView changetip = ViewBindings.findChildViewById(rootView, id);
      if (changetip == null) {
        break missingId;
      }

      id = R.id.emoticon_theme_content_item_palygif;
      SimpleDraweeView emoticonThemeContentItemPalygif = ViewBindings.findChildViewById(rootView, id);
      if (emoticonThemeContentItemPalygif == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad;
      FrameLayout flBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (flBannerAd == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_platform_1;
      ImageView imgPlatform1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlatform1 == null) {
        break missingId;
      }

      id = R.id.img_platform_2;
      ImageView imgPlatform2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlatform2 == null) {
        break missingId;
      }

      id = R.id.img_platform_3;
      ImageView imgPlatform3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlatform3 == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_mohu;
      ImageView ivMohu = ViewBindings.findChildViewById(rootView, id);
      if (ivMohu == null) {
        break missingId;
      }

      id = R.id.ll_cartoon_type;
      LinearLayout llCartoonType = ViewBindings.findChildViewById(rootView, id);
      if (llCartoonType == null) {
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

      id = R.id.llt_hd_bg;
      ImageView lltHdBg = ViewBindings.findChildViewById(rootView, id);
      if (lltHdBg == null) {
        break missingId;
      }

      id = R.id.llt_hd_renderfail;
      LinearLayout lltHdRenderfail = ViewBindings.findChildViewById(rootView, id);
      if (lltHdRenderfail == null) {
        break missingId;
      }

      id = R.id.llt_share;
      LinearLayout lltShare = ViewBindings.findChildViewById(rootView, id);
      if (lltShare == null) {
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

      id = R.id.titleView;
      CustomToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_jpg;
      TextView tvJpg = ViewBindings.findChildViewById(rootView, id);
      if (tvJpg == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.iv_hd;
      ImageView ivHd = ViewBindings.findChildViewById(rootView, id);
      if (ivHd == null) {
        break missingId;
      }

      id = R.id.rv_head_change;
      RecyclerView rvHeadChange = ViewBindings.findChildViewById(rootView, id);
      if (rvHeadChange == null) {
        break missingId;
      }

      id = R.id.btn_remove_watermark;
      TextView btnRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.btn_hd_retry;
      TextView btnHdRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnHdRetry == null) {
        break missingId;
      }

      id = R.id.head_change_tip;
      View headChangeTip = ViewBindings.findChildViewById(rootView, id);
      if (headChangeTip == null) {
        break missingId;
      }

      id = R.id.btn_to_photo;
      View btnToPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnToPhoto == null) {
        break missingId;
      }

      // This is the last check. Adding a view takes a new lookup block here, a field, a
      // constructor parameter and an argument in the return below, all in matching positions.
      id = R.id.btn_social_search;
      View btnSocialSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSocialSearch == null) {
        break missingId;
      }

      // Reached only when all 37 lookups have found a view.
      return new CartoonsaveActBinding((ConstraintLayout) rootView, banner, bannerContainer, bg,
          btnSave, btnShare, cartoonThemeContentItemProgressbar, changetip,
          emoticonThemeContentItemPalygif, flBannerAd, imgPhoto, imgPlatform1, imgPlatform2,
          imgPlatform3, imgSearch, ivBack, ivMohu, llCartoonType, llPersonalizedCustomization,
          lltContent, lltHdBg, lltHdRenderfail, lltShare, lvStores, rltTip, rlvHeadlistview,
          rootLayout, titleView, tvJpg, tvRemove, tvVideo, ivHd, rvHeadChange, btnRemoveWatermark, btnHdRetry, headChangeTip, btnToPhoto, btnSocialSearch);
    }
    // Turns the numeric id into a readable name such as "com.raltanor.headportrait:id/banner", so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate also ends in bind, so the inflate path raises this exception too. With
    // attachToParent true, the root has already been added to parent and stays there after the
    // throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
