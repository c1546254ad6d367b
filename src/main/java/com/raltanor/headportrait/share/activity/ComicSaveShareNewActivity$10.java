package com.raltanor.headportrait.share.activity;

import android.text.Html;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;

import java.util.ArrayList;
import java.util.List;

class ComicSaveShareNewActivity$10 implements Runnable {
    NativeAd ad;
    ComicSaveShareNewActivity activity;

    /**
     * Fills the icon ad layout from a native ad. An ad without a title leaves the layout hidden
     * but still replaces activity.nativeAd. The default drawable shows until the icon URL loads.
     * Only the image, title and call button take ad clicks. AdChoices is added at index 0 after
     * clearing, so repeated runs do not stack it.
     */
    public void run() {
        this.activity.nativeAd = this.ad;
        if (this.ad != null && this.ad.getAdTitle() != null) {
            this.activity.adIconLayout.setVisibility(View.VISIBLE);
            String src = this.ad.getAdIcon().getUrl();
            if (src == null || src.length() <= 0) {
                this.activity.adIconImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.topic_default));
            } else {
                this.activity.adIconImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.topic_default));
                this.activity.adIconImage.setUrl(src, new CacheViewOperator.CachedImageViewListener() {

                    @Override
                    public void onFinished(boolean success) {

                    }
                });
            }
            String icontititle = String.format(this.activity.getResources().getString(R.string.comics_share_adpopup_text), new Object[]{this.ad.getAdTitle()});
            this.activity.adIconTitle.setText(Html.fromHtml(icontititle));
            List<View> layoutlist = new ArrayList();
            layoutlist.add(this.activity.adIconImage);
            layoutlist.add(this.activity.adIconTitle);
            layoutlist.add(this.activity.adIconCallButton);
            this.ad.registerViewForInteraction(this.activity.adIconLayout, layoutlist);
            AdChoicesView adChoicesView = new AdChoicesView(this.activity.context, this.ad, true);
            this.activity.adIconSocialLayout.removeAllViews();
            this.activity.adIconSocialLayout.addView(adChoicesView, 0);
        }
    }
}
