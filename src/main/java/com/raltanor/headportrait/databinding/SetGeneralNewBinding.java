/*
 * Binds the views of the set_general_new layout to typed fields, so callers can reach them without
 * repeating ID lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up twelve required child views by ID in a fixed order and builds the instance through the
 * private constructor. If any lookup returns null, bind throws NullPointerException naming the
 * first missing ID, so a constructed binding has every field set. getRoot returns the
 * ConstraintLayout that bind received.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.telriro.ads.PhShimmerBannerAdView;

public final class SetGeneralNewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which casts it to ConstraintLayout, so the layout's top view
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final RelativeLayout adsConsentLayout;

  @NonNull
  public final RelativeLayout removeAdsLayout;

  @NonNull
  public final RelativeLayout addShortcutLayout;

  @NonNull
  public final RelativeLayout agreementPolicyLayout;

  @NonNull
  public final RelativeLayout agreementTermsLayout;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final RelativeLayout languageLayout;

  @NonNull
  public final RelativeLayout rateUsLayout;

  @NonNull
  public final RelativeLayout shareAppLayout;

  @NonNull
  public final CustomToolbar titleView;

  @NonNull
  public final TextView contactSupportText;

  /**
   * Private, so instances come only from bind after every view has been found; it only stores the
   * references it is given.
   */
  private SetGeneralNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhShimmerBannerAdView banner, @NonNull RelativeLayout adsConsentLayout,
      @NonNull RelativeLayout removeAdsLayout, @NonNull RelativeLayout addShortcutLayout,
      @NonNull RelativeLayout agreementPolicyLayout, @NonNull RelativeLayout agreementTermsLayout,
      @NonNull RelativeLayout feedbackLayout, @NonNull RelativeLayout languageLayout,
      @NonNull RelativeLayout rateUsLayout, @NonNull RelativeLayout shareAppLayout,
      @NonNull CustomToolbar titleView, @NonNull TextView contactSupportText) {
    this.rootView = rootView;
    this.banner = banner;
    this.adsConsentLayout = adsConsentLayout;
    this.removeAdsLayout = removeAdsLayout;
    this.addShortcutLayout = addShortcutLayout;
    this.agreementPolicyLayout = agreementPolicyLayout;
    this.agreementTermsLayout = agreementTermsLayout;
    this.feedbackLayout = feedbackLayout;
    this.languageLayout = languageLayout;
    this.rateUsLayout = rateUsLayout;
    this.shareAppLayout = shareAppLayout;
    this.titleView = titleView;
    this.contactSupportText = contactSupportText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetGeneralNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetGeneralNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_general_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetGeneralNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner;
      PhShimmerBannerAdView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.llt_ads_consent;
      RelativeLayout adsConsentLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsConsentLayout == null) {
        break missingId;
      }

      id = R.id.llt_remove_ads;
      RelativeLayout removeAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsLayout == null) {
        break missingId;
      }

      id = R.id.llt_set_addshortcut;
      RelativeLayout addShortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (addShortcutLayout == null) {
        break missingId;
      }

      id = R.id.llt_set_agreement_policy;
      RelativeLayout agreementPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementPolicyLayout == null) {
        break missingId;
      }

      id = R.id.llt_set_agreement_terms;
      RelativeLayout agreementTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementTermsLayout == null) {
        break missingId;
      }

      id = R.id.llt_set_feedback;
      RelativeLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.llt_set_language;
      RelativeLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.llt_set_rateus;
      RelativeLayout rateUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateUsLayout == null) {
        break missingId;
      }

      id = R.id.llt_share_app;
      RelativeLayout shareAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareAppLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      CustomToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_contact_support;
      TextView contactSupportText = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new SetGeneralNewBinding((ConstraintLayout) rootView, banner, adsConsentLayout,
          removeAdsLayout, addShortcutLayout, agreementPolicyLayout, agreementTermsLayout,
          feedbackLayout, languageLayout, rateUsLayout, shareAppLayout, titleView,
          contactSupportText);
    }
    // getResourceName yields the package:type/entry form, for example
    // "com.raltanor.headportrait:id/banner" when the banner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
