/*
 * Handles load events for the one AdView passed to its constructor: both outcomes are logged under
 * tag sqc, and only a successful load shows the view.
 */
package com.raltanor.headportrait.advs;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.raltanor.utils.Print;

public class GAdListerner extends AdListener {
    AdView adView;

    public GAdListerner(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Print.d("sqc", "GAdListerner  onAdFailedToLoad: " + loadAdError);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Print.d("sqc", "GAdListerner  onAdLoaded: ");
        // A failed load never gets here, so the view keeps the INVISIBLE state that GoogleAdUtil's
        // loaders set before requesting.
        adView.setVisibility(View.VISIBLE);
    }
}
