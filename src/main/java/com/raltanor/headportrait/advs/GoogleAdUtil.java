/*
 * Loads Google banner ads into AdViews for four slots (strip, top, bottom and middle), each with
 * its own ad unit ID and size. Each initXxxAd method creates a new AdView from a Context, stores
 * it in the matching static field and passes it to loadXxxBanner. initAllAds does this for every
 * slot. Every path calls GoogleSubscriptionUtil.checkVIP first and stops when it returns true. A
 * banner stays INVISIBLE while loading, and only GAdListerner makes it visible once an ad arrives.
 */
package com.raltanor.headportrait.advs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;

public class GoogleAdUtil {
    public static AdView stripAdView;
    public static AdView topAdView;
    public static AdView bottomAdView;
    public static AdView middleAdView;
    private static GoogleAdUtil instance = new GoogleAdUtil();
    private boolean enabled;

    private GoogleAdUtil() {
        "jksfjls".replaceAll("", "");
    }

    public static GoogleAdUtil getInstance() {
        return instance;
    }

    /**
     * The view is hidden before the VIP check, so a view that is skipped stays hidden. A unit ID
     * already on the view is kept, because the SDK lets the ID be set only once; adUnitIdStrip
     * only fills an empty one.
     */
    public static void loadStripBanner(final AdView adView) {
        adView.setVisibility(View.INVISIBLE);
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        try {
            String adID = adUnitIdStrip;
            if (TextUtils.isEmpty(adView.getAdUnitId())) {
                adView.setAdUnitId(adID);
            }
            // A custom 280 by 75 dp size, unlike the standard sizes the other three slots use.
            AdSize adSize = new AdSize(280, 75);
            adView.setAdSize(adSize);
            AdRequest request = new AdRequest.Builder().build();
            // The listener is attached before loadAd so that the load result reaches GAdListerner,
            // the only code here that makes the view visible.
            adView.setAdListener(new GAdListerner(adView));
            adView.setVisibility(View.INVISIBLE);
            adView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-slot ad unit IDs, used only when the AdView has none of its own. InterstitialAdUtil
     * reads interstitialUnitId.
     */
    private static String adUnitIdTop = "YOUR_TOP_AD_UNIT_ID";
    private static String adUnitIdStrip = "YOUR_STRIP_AD_UNIT_ID";
    public static String adUnitIdBottom = "YOUR_BOTTOM_AD_UNIT_ID";
    public static String adUnitIdMiddle = "YOUR_MIDDLE_AD_UNIT_ID";
    public static String interstitialUnitId = "<INTERSTITIAL_AD_UNIT_ID>";

    /**
     * Same flow as loadStripBanner, with adUnitIdTop and the standard FULL_BANNER size.
     */
    public static void loadTopBanner(final AdView adView) {
        adView.setVisibility(View.INVISIBLE);
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        try {
            String adID = adUnitIdTop;
            if (TextUtils.isEmpty(adView.getAdUnitId())) {
                adView.setAdUnitId(adID);
            }
            AdSize adSize = AdSize.FULL_BANNER;
            adView.setAdSize(adSize);
            AdRequest request = new AdRequest.Builder().build();
            adView.setVisibility(View.INVISIBLE);
            adView.setAdListener(new GAdListerner(adView));
            adView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow, with adUnitIdBottom and LARGE_BANNER.
     */
    public static void loadBottomBanner(final AdView adView) {
        adView.setVisibility(View.INVISIBLE);
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        try {
            String adID = adUnitIdBottom;
            if (TextUtils.isEmpty(adView.getAdUnitId())) {
                adView.setAdUnitId(adID);
            }
            AdSize adSize = AdSize.LARGE_BANNER;
            adView.setAdSize(adSize);
            AdRequest request = new AdRequest.Builder().build();
            adView.setAdListener(new GAdListerner(adView));
            adView.setVisibility(View.INVISIBLE);
            adView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow, with adUnitIdMiddle and MEDIUM_RECTANGLE.
     */
    public static void loadMiddleBanner(final AdView adView) {
        adView.setVisibility(View.INVISIBLE);
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        try {
            String adID = adUnitIdMiddle;
            if (TextUtils.isEmpty(adView.getAdUnitId())) {
                adView.setAdUnitId(adID);
            }
            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            adView.setAdSize(adSize);
            AdRequest request = new AdRequest.Builder().build();
            adView.setAdListener(new GAdListerner(adView));
            adView.setVisibility(View.INVISIBLE);
            adView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When checkVIP is true, no view is built and stripAdView keeps its previous value (null if it
     * was never set). Otherwise each call replaces the stored view with a new one. The other init
     * methods work the same way.
     */
    public static void initStripAd(Context context) {
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        stripAdView = new AdView(context);
        loadStripBanner(stripAdView);
    }

    public static void initTopAd(Context context) {
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        topAdView = new AdView(context);
        loadTopBanner(topAdView);
    }

    public static void initBottomAd(Context context) {
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        bottomAdView = new AdView(context);
        loadBottomBanner(bottomAdView);
    }

    public static void initMiddleAd(Context context) {
        if (GoogleSubscriptionUtil.checkVIP()) {
            return;
        }
        middleAdView = new AdView(context);
        loadMiddleBanner(middleAdView);
    }


    public static void initAllAds(Context context) {
        initStripAd(context);
        initTopAd(context);
        initBottomAd(context);
        initMiddleAd(context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }



    public interface GoogleADListener {

    }

}
