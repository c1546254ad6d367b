/*
 * Fills the activity's icon ad views from one Facebook native ad. The caller sets the activity and
 * ad fields and then runs it, and because it touches views it has to run on the UI thread. It
 * always records the ad on the activity. Only for an ad with a title does it show the icon panel,
 * set the logo and text, and register the clickable views with the ad.
 */
package com.raltanor.headportrait.share.activity;

import android.text.Html;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;

import java.util.ArrayList;
import java.util.List;

class IconAdRunnable implements Runnable {
    ComicSaveShareForeignActivity activity;
    NativeAd ad;

    @Override
    public void run() {
        // Stored even when null or untitled, so activity.nativeAd always holds the ad from the
        // last run; in those cases the icon panel is left unchanged.
        activity.nativeAd = ad;
        if (ad != null && ad.getAdTitle() != null) {
            activity.iconAdLayout.setVisibility(View.VISIBLE);
            //Set logo
            String adIconUrl = ad.getAdIcon().getUrl();
            if (adIconUrl != null && adIconUrl.length() > 0) {
                // The placeholder covers the logo while setUrl fetches the icon. A null or empty
                // URL keeps only the placeholder.
                activity.iconAdLogo.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.topic_default));
                activity.iconAdLogo.setUrl(adIconUrl, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean success) {

                    }
                });
            } else {
                activity.iconAdLogo.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.topic_default));
            }
            String adMessage = String.format(activity.getResources()
                    .getString(R.string.comics_share_adpopup_text), ad.getAdTitle());

            activity.iconAdTitle.setText(Html.fromHtml(adMessage));

            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(activity.iconAdLogo);
            clickableViews.add(activity.iconAdTitle);
            clickableViews.add(activity.iconAdCallAction);
            // Registering the logo, title and call-to-action with the ad inside iconAdLayout lets
            // the ad react to taps on them.
            ad.registerViewForInteraction(activity.iconAdLayout, clickableViews);

            AdChoicesView adChoicesView = new AdChoicesView(activity.context, ad, true);
            // Clearing first keeps a single AdChoicesView in iconAdSocial when run executes again
            // for a new ad.
            activity.iconAdSocial.removeAllViews();
            activity.iconAdSocial.addView(adChoicesView, 0);
        }
    }
}
