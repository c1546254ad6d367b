package net.telrevan.aimee.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;

/**
 * Loads one app open ad and shows it when the app comes to the foreground. Activity lifecycle
 * callbacks track which activity it is shown on.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;
    private CrashApplicationLike application;
    private AppOpenAd appOpenAd;
    /**
     * This flag is static, so every instance shares it.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime;


    /**
     * True only when the ad was loaded more than 100000 ms (100 s) ago and ads are enabled.
     */
    private boolean isLoadedRecently() {
        return new Date().getTime() - loadTime > 100000 && CrashApplicationLike.getInstance().adsEnabled;
    }
    public void loadAd() {

        // Does not request a new ad while a usable one is held.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {


                        appOpenAd = ad;
                        // The load time feeds the 100 s check in isLoadedRecently.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                this.application, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void showAdIfAvailable() {
        // Any call that cannot show an ad requests a fresh one instead.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad is dropped before loading, because isAdAvailable needs a
                            // non-null ad and would otherwise block the new request.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {


                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is the last started or resumed activity. It is null after any
            // activity is destroyed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Subscribers never get the app open ad.
        if (!GoogleSubscriptionUtil.isSubscribed()){
            showAdIfAvailable();

        }
        Log.d("AppOpenManager", "onStart"+GoogleSubscriptionUtil.isSubscribed());
        Log.d("AppOpenManager", "onStart");
    }




    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedRecently();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

    }


    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is cleared when any activity is destroyed, not only the current one.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }
}
