/*
 * Wraps the premium helper library in static calls. Ad unit ids and rate-dialog settings are built
 * from string resources and handed over, with the home and welcome activity classes, in
 * initPremiumHelper; the other methods forward ad, rating, settings and screen-tracking requests.
 * Interstitial and rewarded ads are requested only while isPremium returns false. The paywall is
 * the app's own SubscriptionActivity, opened either with no callback or for a result.
 */
package com.raltanor.common.utils;

import android.content.Intent;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.start.activity.WelcomeActivity;
import com.telriro.ads.PhAdListener;
import com.telriro.ads.PhFullScreenContentCallback;
import com.telriro.ads.PhOnUserEarnedRewardListener;
import com.telriro.ads.config.AdManagerConfiguration;
import com.telriro.premiumhelper.Premium;
import com.telriro.premiumhelper.PremiumHelper;
import com.telriro.premiumhelper.configuration.Configuration;
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.telriro.premiumhelper.ui.rate.RateDialogConfiguration;
import com.telriro.premiumhelper.ui.rate.RateHelper;
import com.telriro.premiumhelper.ui.settings.Settings;
import com.telriro.premiumhelper.ui.settings.SettingsFragment;

import timber.log.Timber;

public class PhUtils {
    /**
     * One string resource per ad format, including the two exit formats. The result is used only
     * inside initPremiumHelper.
     */
    private static AdManagerConfiguration buildAdConfig(Context context) {
        return new AdManagerConfiguration.Builder()
            .bannerAd(context.getString(2131887399))
            .interstitialAd(context.getString(2131887412))
            .rewardedAd(context.getString(2131887431))
            .nativeAd(context.getString(2131887415))
            .exitBannerAd(context.getString(2131887404))
            .exitNativeAd(context.getString(2131887405))
            .build();
    }

    /**
     * Uses the STARS dialog type and the VALIDATE_INTENT mode. The last two strings are the same
     * resources that createSettingsFragment passes to its settings config.
     */
    private static RateDialogConfiguration buildRateConfig(Context context) {
        return new RateDialogConfiguration.Builder()
            .d(Configuration.RateDialogType.STARS)
            .b(RateHelper.RateMode.VALIDATE_INTENT)
            .c(new RateDialogConfiguration.RateBarDialogStyle.Builder()
                .b(2131100461)
                .a())
            .e(3)
            .f(context.getString(2131887445))
            .g(context.getString(2131887446))
            .a();
    }

    /**
     * Reads the same two string resources that buildRateConfig uses, so both screens show the same
     * values.
     */
    public static SettingsFragment createSettingsFragment(Context context) {
        Settings.Config config = new Settings.Config.Builder(context.getString(2131887445), context.getString(2131887446)).a();
        return Premium.d().a(config);
    }

    public static boolean isPremium() {
        return Premium.e();
    }

    public static void updatePremium() {
        Premium.f();
    }

    /**
     * The Builder takes false, and the built configuration carries both helper configs along with
     * MainHomeActivity and WelcomeActivity. The two follow-up calls run only after i0 has received
     * it.
     */
    public static void initPremiumHelper(Application application) {
        PremiumHelper.i0(application, new PremiumHelperConfiguration.Builder(false)
            .g(MainHomeActivity.class)
            .f(WelcomeActivity.class)
            .e(application.getString(2131887414))
            .w(2131623996)
            .l(2131623990)
            .k(2131623991)
            .j(buildRateConfig(application))
            .a(buildAdConfig(application), null)
            .v(false)
            .r(30L)
            .y(false)
            .h(true)
            .u(false)
            .n(120L)
            .q(1)
            .x(application.getString(2131887449))
            .i(application.getString(2131887425))
            .d());
        Premium.Utils.b();
        // Passes the same string resource that was given to the builder, together with the literal
        // "$123".
        PremiumHelper.O().B(application.getString(2131887414), "$123");
    }

    public static void loadAd(Activity activity, PhAdListener adListener) {
        Premium.Ads.a(activity, adListener);
    }

    /**
     * Logs the calling activity's simple class name, then forwards with -1 and the caller's
     * frequency.
     */
    public static void showHappyMoment(AppCompatActivity activity, int happyMomentFrequency) {
        Timber.d("onHappyMoment: Activity=%s", activity.getClass().getSimpleName());
        Premium.g(activity, -1, happyMomentFrequency);
    }

    public static boolean shouldShowRateDialog(Activity activity) {
        return Premium.j(activity);
    }

    public static void setDebugMode() {
        Premium.k(true);
    }
    public static void showRateDialog(Activity activity){
        Premium.Utils.c(activity);
    }
    /**
     * The step is passed through unchanged.
     */
    public static void launchRateFlow(AppCompatActivity activity,int step){
        Premium.l(activity,step);
    }

    /**
     * The log line is written on every call, premium or not. The ad request itself is skipped for
     * premium users and carries no callback.
     */
    public static void showInterstitialAd2(Activity activity) {
        Timber.d("InterstitialAd: showInterstitialAd(): Activity=%s", activity.getClass().getSimpleName());
        if (!PhUtils.isPremium())
            Premium.Ads.b(activity, null);
    }

    /** The interstitial shown as the next screen opens: the same ad as showInterstitialAd2. */
    public static void showInterstitialAdOnNextActivity2(Activity activity) {
        showInterstitialAd2(activity);
    }

    /**
     * The premium offering, which here is the app's own paywall; source names where it was asked
     * for (the paywall reads "hd").
     */
    public static void showPremiumPage(Context context, String source) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException. No
        // callback is passed.
        SubscriptionActivity.launchWithCallback((Activity) context, source, null);
    }

    /** The paywall, answering the caller's onActivityResult with the given request code. */
    public static void showPremiumWithRequestCode(Activity activity, int requestCode) {
        // The paywall's result comes back to this activity's onActivityResult, tagged with
        // requestCode.
        activity.startActivityForResult(new Intent(activity, SubscriptionActivity.class), requestCode);
    }

    public static void trackScreenView(Activity activity, String screenName) {
        Premium.m(activity, screenName);
    }

    /**
     * Logs on every call. For premium users the listener and callback are never handed to the
     * library, so the caller gets no reward or content event.
     */
    public static void showRewardedAd2(Activity activity, PhOnUserEarnedRewardListener phOnUserEarnedRewardListener, PhFullScreenContentCallback phFullScreenContentCallback) {
        Timber.d("InterstitialAd: showRewardedAd(): Activity=%s", activity.getClass().getSimpleName());
        if (!PhUtils.isPremium())
            Premium.Ads.c(activity, phOnUserEarnedRewardListener, phFullScreenContentCallback);
    }
}
