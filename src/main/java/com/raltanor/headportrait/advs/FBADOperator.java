/*
 * Singleton that decides when to show a full-screen native ad and launches AdvActivity to show it.
 * startAdLoop runs only when the fullscreen-ad preference is on; it starts a background thread
 * that polls every 100 ms until the top activity suits the ad type and the daily count and a
 * random interval allow a show. The thread then sets loading and asks the main thread to load an
 * ad. loading stays true through the whole display and is cleared only by releaseAd, onError or a
 * dead activity, so at most one load or ad is in flight at a time. pause, resume and stop set
 * flags that the thread reads on its next pass.
 */
package com.raltanor.headportrait.advs;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.MCThreadManager;

public class FBADOperator {

    private static FBADOperator instance;
    /**
     * The activity given to startAdLoop; loads and launches run against it and are skipped once it
     * is destroyed or finishing.
     */
    private static Activity activity;

    private AdvActivity.FullAdvEnum adType;
    /**
     * The ad handed to AdvActivity, set when a load completes and cleared by releaseAd.
     */
    public NativeAd nativeAd;

    private Thread loadThread;
    /**
     * These flags are volatile because the loop thread reads them while the main thread and other
     * callers write them.
     */
    private volatile boolean loading;
    private volatile boolean paused;
    private volatile boolean running;

    /**
     * Extra pixels added to the top margin for ad types whose extraOffset is true.
     */
    private int offset;

    /**
     * Config is read from preferences once, when the instance is first created, and later calls
     * reuse it.
     */
    public static FBADOperator getInstance() {
        if (instance == null) {
            instance = new FBADOperator();
            instance.loadConfig();
        }
        return instance;
    }

    private static int maxShowPerDay = 5; //最大可以播放次数
    private static int minIntervalSeconds = 1; //最小显示间隔
    private static int maxIntervalSeconds = 90; //最大显示间隔
    private static int showSeconds = 15;
    private static long nextCountResetTime; //下一次统计重置时间
    /**
     * Ads shown since the last reset; the count is saved to preferences so it survives a restart.
     */
    private static int currentShowCount;
    /**
     * Time in milliseconds when the next ad may show, or 0 when no interval is scheduled yet.
     */
    private static long nextShowTime;

    /**
     * A config value that fails to parse stops the remaining config reads, and the later fields keep their
     * current values.
     */
    public void loadConfig() {
        // Defaults to 24 hours (86400000 ms) from now when no reset time was stored.
        nextCountResetTime = SharedPreferencesManager.getInstance().getLongWithDefault("facebook_ad_for_fullscreen_next_count_date", System.currentTimeMillis() + 86400000L);
        currentShowCount = SharedPreferencesManager.getInstance().readInt("facebook_ad_for_fullscreen_current_show_count", 0);
        try {
            maxShowPerDay = Integer.parseInt(SharedPreferencesManager.getInstance().getString2("facebook_ad_for_fullscreen_max_per_day"));
            minIntervalSeconds = Integer.parseInt(SharedPreferencesManager.getInstance().getString2("facebook_ad_for_fullscreen_during_min"));
            maxIntervalSeconds = Integer.parseInt(SharedPreferencesManager.getInstance().getString2("facebook_ad_for_fullscreen_during_max"));
            showSeconds = Integer.parseInt(SharedPreferencesManager.getInstance().getString2("facebook_ad_for_fullscreen_show_during"));
        } catch (Exception e) {
        }
        //重置时间最多在24小时之后
        nextCountResetTime = Math.min(nextCountResetTime, System.currentTimeMillis() + 86400000L);

    }

    public void startAdLoop(Activity activity, AdvActivity.FullAdvEnum adType) {
        // A second call while the loop runs is ignored and keeps the first activity and ad type.
        if (running) {
            return;
        }

        if (!SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_fullscreen")) {
            return;
        }

        FBADOperator.activity = activity;
        this.adType = adType;
        running = true;
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass either waits or starts one load; after stop clears running, the loop
                // exits within about a second.
                while (running) {
                    // While paused, or while an ad is loading or on screen, the thread checks once
                    // per second.
                    if (paused || loading) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // canShowAd runs only after the top-activity check passes, so the interval
                    // timer does not start while an unsuitable screen is on top.
                    if (!(isTopActivityAllowed() && canShowAd())) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Set before posting so the next pass waits instead of starting a second load.
                    loading = true;
                    try {
                        loadAndShowAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        loadThread.start();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void loadAndShowAd() {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity may have closed between scheduling and running; resetting loading
                // lets the loop try again later.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    loading = false;
                    return;
                }
                FacebookADUtil.loadFacebookAD(activity, new FacebookADUtil.FacebookAdLoadedListener() {
                    @Override
                    public void onFinish(InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onFinish(NativeAd nativeAd) {
                        // Stored before the launch so AdvActivity.onCreate finds it through
                        // getNativeAd.
                        FBADOperator.this.nativeAd = nativeAd;
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                                    loading = false;
                                    return;
                                }
                                // Each launch counts against maxShowPerDay and is saved at once so
                                // the count survives a restart.
                                currentShowCount++; //计数加1
                                SharedPreferencesManager.getInstance().putInt("facebook_ad_for_fullscreen_current_show_count", currentShowCount);

                                Intent i = new Intent(activity, AdvActivity.class);
                                // REORDER_TO_FRONT brings an existing AdvActivity forward instead
                                // of stacking a second one.
                                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                activity.startActivity(i);
                                activity.overridePendingTransition(R.anim.drop_in, R.anim.fade_in_hold);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // A failed load frees the loop, which then waits for a new random interval
                        // before the next try.
                        loading = false;
                    }
                });
            }
        });

    }

    /**
     * Called from AdvActivity.onDestroy; also finishes every AdvActivity in the activity list.
     */
    public void releaseAd() {
        nativeAd = null;
        loading = false;
        for (Activity activity : CrashApplicationLike.activityList) {
            if (activity instanceof AdvActivity) {
                activity.finish();
            }
        }
    }

    /**
     * For COMIC an ad may show only when the activity list is empty or its last entry is a
     * MyActivityGroup; EMOTICON and COMMUNITY are always allowed.
     */
    private boolean isTopActivityAllowed() {
        switch (adType)  {
            case COMIC:
                synchronized (CrashApplicationLike.activityList) {
                    if (!CrashApplicationLike.activityList.isEmpty() && !(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1) instanceof MyActivityGroup)) {
                        return false;
                    }
                }
                break;
        }
        return true;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void stop() {
        running = false;
    }

    private boolean canShowAd() {
        // Once the reset time passes, the count goes back to 0 and the next reset moves 24 hours
        // ahead, and both are saved to preferences.
        if (System.currentTimeMillis() > nextCountResetTime) {
            nextCountResetTime = System.currentTimeMillis() + 86400000L;
            currentShowCount = 0;
            SharedPreferencesManager.getInstance().putLong("facebook_ad_for_fullscreen_next_count_date", nextCountResetTime);
            SharedPreferencesManager.getInstance().putInt("facebook_ad_for_fullscreen_current_show_count", 0);
        }
        // With the default of 5, a sixth show in the same window is refused until the next reset.
        if (currentShowCount >= maxShowPerDay) {
            return false;
        }

        // The first allowed call only schedules the next show after a random delay between
        // minIntervalSeconds and maxIntervalSeconds, then returns false; with the defaults of 1
        // and 90 that is now plus 1000 to just under 90000 ms.
        if (nextShowTime == 0) {
            nextShowTime = (long) (System.currentTimeMillis() + (minIntervalSeconds + Math.random() * (maxIntervalSeconds - minIntervalSeconds)) * 1000);
        } else {
            if (nextShowTime <= System.currentTimeMillis()) {
                // Clearing it means the next check after this show schedules a fresh random delay.
                nextShowTime = 0;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public AdvActivity.FullAdvEnum getAdType() {
        return adType;
    }

    /**
     * Pixel value that FullAdvEnum.toPixels adds for types whose extraOffset is true.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Seconds AdvActivity waits before closing itself, read from preferences or 15 by default.
     */
    public int getShowSeconds() {
        return showSeconds;
    }
}
