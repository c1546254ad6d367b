/*
 * Starts an asynchronous interstitial load using GoogleAdUtil.interstitialUnitId and reports the
 * result in the static CrashApplicationLike.interstitialAd field. A successful load stores the ad
 * there and a failure stores null. Until a callback arrives, the field keeps its previous value.
 */
package net.telrevan.aimee.advs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.raltanor.headportrait.crash.CrashApplicationLike;

public class InterstitialAdUtil {


    public InterstitialAdUtil() {



    }

    public static void loadInterstitial(Context context){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, GoogleAdUtil.interstitialUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failure clears any earlier ad, so readers get null rather than a stale
                        // one.
                        CrashApplicationLike.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        CrashApplicationLike.interstitialAd = interstitialAd;
                    }
                });

    }

}
