package com.telriro.premiumhelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.telriro.ads.PhAdListener;
import com.telriro.ads.PhFullScreenContentCallback;
import com.telriro.ads.PhLoadAdError;
import com.telriro.ads.PhOnUserEarnedRewardListener;
import com.telriro.premiumhelper.ui.settings.Settings;

/**
 * Stand-in for the premium helper SDK's static API (not served by any registry), under the short
 * names the app calls. Nobody is premium here, no ad loads, no rate or happy-moment screen shows,
 * and nothing is tracked.
 */
public class Premium {
    /** The settings screen builder. */
    public static Settings d() {
        return new Settings();
    }

    /** Whether the user is premium: never, as no purchase can be made here. */
    public static boolean e() {
        return false;
    }

    /** Refreshes the premium state from the store. */
    public static void f() {
    }

    /** Happy moment (activity, delay, frequency). */
    public static void g(AppCompatActivity activity, int delay, int frequency) {
    }

    /** Whether the rate dialog should show. */
    public static boolean j(Activity activity) {
        return false;
    }

    /** Debug mode. */
    public static void k(boolean debug) {
    }

    /** Rate flow. */
    public static void l(AppCompatActivity activity, int step) {
    }

    /** Screen view tracking. */
    public static void m(Activity activity, String screenName) {
    }

    public static class Utils {
        /** Ignores the consent of the next start. */
        public static void b() {
        }

        /** Rate dialog. */
        public static void c(Activity activity) {
        }
    }

    public static class Ads {
        /** Loads a rewarded ad: it reports "no fill", as the ad networks cannot be reached here. */
        public static void a(Activity activity, PhAdListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.b(new PhLoadAdError(PhLoadAdError.NO_FILL, "No fill")));
        }

        /** Shows an interstitial ad: none is loaded. */
        public static void b(Activity activity, PhFullScreenContentCallback callback) {
        }

        /** Shows the rewarded ad: none is loaded. */
        public static void c(Activity activity, PhOnUserEarnedRewardListener reward, PhFullScreenContentCallback callback) {
        }
    }
}
