/*
 * Configures and starts Google Mobile Ads banner loads for users who are not subscribed, and keeps
 * one shared AdView per banner kind in static fields. Each load method hides the view, returns
 * early when GoogleSubscriptionUtil reports a subscription, and keeps any ad unit id already on
 * the view. Otherwise it assigns a fixed unit id, then sets an AdSize, a logging GAdListerner and
 * a fresh AdRequest before calling loadAd. The init methods build a new AdView from the Context,
 * store it in the matching static field and pass it to the matching load method. Exceptions during
 * setup are printed and swallowed.
 */
package net.telrevan.aimee.advs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;

public class GoogleAdUtil {


    /**
     * These ids apply only to views that have no unit id yet, so an id that is already set, for
     * example from a layout, is kept.
     */
    private static String smallBannerUnitId  = "<SMALL_BANNER_AD_UNIT_ID>";
    private static String customBannerUnitId  = "<CUSTOM_BANNER_AD_UNIT_ID>";
    public static String largeBannerUnitId = "<LARGE_BANNER_AD_UNIT_ID>";
    public static String adaptiveBannerUnitId = "<ADAPTIVE_BANNER_AD_UNIT_ID>";

    public static String interstitialUnitId = "<INTERSTITIAL_AD_UNIT_ID>";

    /**
     * Each field is null until its init method runs for a non-subscriber, and every later init
     * call replaces it with a new AdView.
     */
    public static AdView smallBannerView=null;
    public static AdView customBannerView=null;
    public static AdView largeBannerView=null;
    public static AdView fullBannerView=null;
    public static AdView adaptiveBannerView=null;

    /**
     * The instance is created eagerly, so getInstance always returns this one object.
     */
    private static GoogleAdUtil instance =  new GoogleAdUtil();;
    /**
     * This flag is written by setEnabled and not read anywhere in this class.
     */
    private boolean enabled;

    private GoogleAdUtil() {
     String key = "jksfjls";
        String insertKey = "";

        key.replaceAll(insertKey,"");
    }

    /**
     * Despite the method name, this assigns customBannerUnitId and a fixed AdSize of 280 by 75
     * density-independent pixels.
     */
    public static void loadSmallBanner(AdView mGoogleAdView){
        // The view is hidden before the subscription check, so subscribers are left with an
        // invisible view and no ad request.
        mGoogleAdView.setVisibility(View.INVISIBLE);

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }


        try {
            String adUnitId = customBannerUnitId;

            // The unit id is set only when the view has none, so a view reused by a second load
            // call keeps its first id.
            if (TextUtils.isEmpty(mGoogleAdView.getAdUnitId())) {
                mGoogleAdView.setAdUnitId(adUnitId);
            }

            mGoogleAdView.setAdSize(new AdSize(280, 75));

            AdRequest adRequest = new AdRequest.Builder().build();
            mGoogleAdView.setAdListener(new GAdListerner(mGoogleAdView));
            mGoogleAdView.setVisibility(View.INVISIBLE);
            mGoogleAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, this assigns smallBannerUnitId; the two small and custom methods
     * use each other's ids.
     */
    public static void loadCustomBanner(AdView mGoogleAdView){
        mGoogleAdView.setVisibility(View.INVISIBLE);

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }


        try {

            String adUnitId = smallBannerUnitId;

            if (TextUtils.isEmpty(mGoogleAdView.getAdUnitId())) {
                mGoogleAdView.setAdUnitId(adUnitId);
            }

            mGoogleAdView.setAdSize(AdSize.FULL_BANNER);


            AdRequest adRequest = new AdRequest.Builder().build();
            mGoogleAdView.setVisibility(View.INVISIBLE);
            mGoogleAdView.setAdListener(new GAdListerner(mGoogleAdView));

            mGoogleAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses largeBannerUnitId together with AdSize.LARGE_BANNER.
     */
    public static void loadLargeBanner(AdView mGoogleAdView){
        mGoogleAdView.setVisibility(View.INVISIBLE);

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }


        try {
            String adUnitId = largeBannerUnitId;

            if (TextUtils.isEmpty(mGoogleAdView.getAdUnitId())) {
                mGoogleAdView.setAdUnitId(adUnitId);
            }

            mGoogleAdView.setAdSize(AdSize.LARGE_BANNER);


            AdRequest adRequest = new AdRequest.Builder().build();
            mGoogleAdView.setAdListener(new GAdListerner(mGoogleAdView));

            mGoogleAdView.setVisibility(View.INVISIBLE);
            mGoogleAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Context is needed only for the AdSize.c call below.
     */
    public static void loadAdaptiveBanner(AdView mGoogleAdView,Context context){
        mGoogleAdView.setVisibility(View.INVISIBLE);

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }


        try {
            String adUnitId = adaptiveBannerUnitId;

            if (TextUtils.isEmpty(mGoogleAdView.getAdUnitId())) {
                mGoogleAdView.setAdUnitId(adUnitId);
            }


            // The width argument uses integer division, so a screen width of 1080 gives 270, and
            // so does 1081.
            mGoogleAdView.setAdSize(AdSize.c(context,ScreenConstants.getScreenWidth()/4));

            AdRequest adRequest = new AdRequest.Builder().build();
            mGoogleAdView.setAdListener(new GAdListerner(mGoogleAdView));

            mGoogleAdView.setVisibility(View.INVISIBLE);
            mGoogleAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares adaptiveBannerUnitId with loadAdaptiveBanner but uses AdSize.MEDIUM_RECTANGLE instead of a
     * computed size.
     */
    public static void loadFullBanner(AdView mGoogleAdView){
        mGoogleAdView.setVisibility(View.INVISIBLE);

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }


        try {
            String adUnitId = adaptiveBannerUnitId;

            if (TextUtils.isEmpty(mGoogleAdView.getAdUnitId())) {
                mGoogleAdView.setAdUnitId(adUnitId);
            }

            mGoogleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mGoogleAdView.setAdListener(new GAdListerner(mGoogleAdView));

            mGoogleAdView.setVisibility(View.INVISIBLE);
            mGoogleAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking the subscription here means no AdView is created at all for subscribers; the load
     * method checks again anyway.
     */
    public static void initSmallBanner(Context context) {

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        // The new view replaces whatever this field held before.
        smallBannerView = new AdView(context);
        loadSmallBanner(smallBannerView);
    }

    public static void initCustomBanner(Context context) {

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        customBannerView = new AdView(context);
        loadCustomBanner(customBannerView);

    }

    public static void initLargeBanner(Context context) {

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        largeBannerView = new AdView(context);
        loadLargeBanner(largeBannerView);

    }

    public static void initAdaptiveBanner(Context context) {

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        adaptiveBannerView = new AdView(context);
        loadAdaptiveBanner(adaptiveBannerView,context);
    }

    public static void initFullBanner(Context context) {

        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        fullBannerView = new AdView(context);
        loadFullBanner(fullBannerView);
    }

    /**
     * Builds and loads all five banners in order: small, custom, large, full, adaptive. Each step
     * repeats the subscription check.
     */
    public static void initAllBanners(Context context){

        initSmallBanner(context);
        initCustomBanner(context);
        initLargeBanner(context);
        initFullBanner(context);
        initAdaptiveBanner(context);
    }

    public static GoogleAdUtil getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface GoogleADListener {
    }
}
