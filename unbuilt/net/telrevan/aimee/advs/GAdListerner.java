/*
 * Logs every banner load failure under the "sqc" tag; successful loads do nothing, and the stored
 * AdView is not read in this class.
 */
package net.telrevan.aimee.advs;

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
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);

        Print.d("sqc","GAdListerner  onAdFailedToLoad: "+adError);
    }
}
