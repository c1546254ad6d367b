/*
 * Loads Facebook Audience Network ads for community posts, comics, emoticons and a full-screen
 * slot, and turns a loaded native ad into feed beans. Each loader first checks a boolean switch in
 * SharedPreferencesManager and reads its placement ID from the same store. Most loaders keep their
 * ad in the static nativeAd or interstitialAd field, so a newer load replaces the older one, and
 * callbacks compare the delivered ad with the field to drop stale results. Results go to a
 * FacebookAdLoadedListener: the post loader uses the one set by setMListener, and the other
 * loaders take it as a parameter. Emoticon loads add a show-frequency counter and a Timer that
 * reports a timeout.
 */
package com.raltanor.headportrait.community.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.community.bean.CommunityTimeLineFeedsBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;

import java.util.Timer;
import java.util.TimerTask;

/**
 * FacebookAD工具类
 */
public class FacebookADUtil {
    /**
     * Used both as the log tag and as a prefix inside the log messages.
     */
    private static final String TAG = "FacebookADUtil";
    /**
     * Shared by every native loader except the full-screen one, so the last load wins; getPostAd,
     * getTimeLineFeedsAd, isLoaded and destroy all read this field.
     */
    private static NativeAd nativeAd;
    /**
     * Written by both interstitial loaders; the emoticon loader destroys whatever is here before
     * it creates a new one.
     */
    private static InterstitialAd interstitialAd;

    /**
     * The two style-taking loaders compare against this value; any other displayStyle, including
     * null, selects the icon placement.
     */
    public static final String displayStyle_banner = "Banner";//获取大横幅类型广告标识
    public static final String displayStyle_icon = "Icon";//获取图标类型广告标识

    /**
     * Read only by the post loader's onAdLoaded, at callback time, so it must be set through
     * setMListener before that ad finishes loading.
     */
    private static FacebookAdLoadedListener mListener;
    private static AdView adView;


    /****************************************************帖子AD************************************************************************************************/
    /**
     * 加载facebookAD
     */
    public static void loadFacebookAD(Context con, final String mTopicUID, final String mActiveUID, final String eventSource) {
        // When the switch is off the field is cleared, so getPostAd returns null and isLoaded
        // returns true.
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad")) {
            nativeAd = new NativeAd(con, SharedPreferencesManager.getInstance().getString("facebook_ad_placement_id"));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors are only logged and mListener is not told, so a caller waiting for
                    // onFinish gets no callback.
                    Print.d(TAG, TAG, adError.toString());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A later call may have replaced the static nativeAd while this load was
                    // running, and this check keeps an outdated ad from reaching the listener.
                    if (ad != nativeAd) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onFinish(nativeAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Community_Facebook_Ad_Click, mTopicUID, mActiveUID);
                    // A click is recorded twice: as an app event carrying the topic and active
                    // IDs, and as an ads-open event tagged with the caller's eventSource.
                    FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, eventSource, "1Step", mActiveUID);
                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request an ad
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } else {
            // Same cleared state as in the post loader: feed conversion yields null and isLoaded
            // reports true.
            nativeAd = null;
        }
    }



    /**
     * 加载漫画原生广告
     */
    public static void loadFacebookAD(Context con, final String displayStyle, final FacebookAdLoadedListener listener) {
        // Gated by the comics switch, which the comic interstitial loader also uses.
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_comics")) {

            // The banner placement key is used only for an exact "Banner" match, because equals is
            // called on the constant.
            String placementid;
            //判断是获取大横幅类型广告还是图标类型广告
            if(displayStyle_banner.equals(displayStyle)){
                placementid = SharedPreferencesManager.getInstance().getString("facebook_ad_for_comics_placement_id");
            }else{
                placementid = SharedPreferencesManager.getInstance().getString("facebook_ad_icon_for_comics_placement_id");
            }
            nativeAd = new NativeAd(con, placementid);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Print.d(TAG, TAG, adError.toString());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Drops callbacks from a native ad that a newer load has already replaced.
                    if (ad != nativeAd) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFinish(nativeAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // The click source and activity tags are fixed values for the comic save
                    // screen.
                    FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, "Caricature_Save", "1Step", "NotActivities");
                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request an ad
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } else {
            nativeAd = null;
        }
    }

    /**
     * Uses the comics switch and the same icon placement key as the comic native loader, and
     * shares the interstitialAd field with the emoticon interstitial loader.
     */
    public static void loadFacebookInterstitialAD(Context con, final FacebookAdLoadedListener listener) {
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_comics")) {

            interstitialAd = new InterstitialAd(con, SharedPreferencesManager.getInstance().getString("facebook_ad_icon_for_comics_placement_id"));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Print.d(TAG, TAG, adError.toString());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // There is no staleness check here; the listener receives whatever
                    // interstitialAd holds when the callback fires.
                    if (listener != null) {
                        listener.onFinish(interstitialAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        } else {
            interstitialAd = null;
        }
    }

    /**
     * Count of isTimeToShowEmoticonAD calls since the last emoticonADShown. It is static, so it
     * lasts for the whole process.
     */
    private static int timeToShowEmoticonAD = 0;

    /**
     * Timeout timer of the emoticon interstitial load in progress, kept so that a following load
     * can cancel it.
     */
    private static Timer emoticonInterstitialTimer;

    public static boolean canOpenEmoticonAD() {
        return SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_emoticon");
    }

    /**
     * Increments the counter and then tests it. With frequency 3 and no reset, calls return true,
     * false, true, true and keep returning true. A reset makes the next call return true again
     * through the ==1 branch.
     */
    public static boolean isTimeToShowEmoticonAD() {
        timeToShowEmoticonAD++;
        int frequency = SharedPreferencesManager.getInstance().getInt("facebook_ad_for_emoticon_frequency");
        return timeToShowEmoticonAD >= frequency || timeToShowEmoticonAD == 1;
    }

    /**
     * After the reset the next isTimeToShowEmoticonAD call returns true, because the counter
     * becomes 1.
     */
    public static void emoticonADShown() {
        timeToShowEmoticonAD = 0;
    }

    public static InterstitialAd loadFacebookEmoticonInterstitialAD(Context con, final FacebookAdLoadedListener listener) {
        // overTime of 0 means no timeout is scheduled.
        return loadFacebookEmoticonInterstitialAD(con, listener, 0);
    }

    /**
     * Returns the new ad, or null when loading is disabled, because the previous ad has already
     * been destroyed and cleared by then.
     */
    public static InterstitialAd loadFacebookEmoticonInterstitialAD(Context con, final FacebookAdLoadedListener listener, long overTime) {
        // Cancelling first keeps an old timeout from firing for a load that is being abandoned.
        if (emoticonInterstitialTimer != null) {
            emoticonInterstitialTimer.cancel();
            emoticonInterstitialTimer = null;
        }
        // Only one interstitial is kept; this also destroys one created by
        // loadFacebookInterstitialAD, since both share the field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Loading needs the emoticon switch on and a language type other than 1.
        boolean canLoad = SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_emoticon") && !((LanguageManager.getLanguageType() == 1));
        String placementid = SharedPreferencesManager.getInstance().getString("facebook_ad_icon_for_emoticon_placement_id");
        if (canLoad) {
            interstitialAd = new InterstitialAd(con, placementid);
            // Captures this call's ad so the timeout task can tell whether a newer load has
            // replaced it.
            final InterstitialAd loadingAd = interstitialAd;
            final Timer timer = new Timer();
            emoticonInterstitialTimer = timer;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Print.d(TAG, TAG + "  run: overtime");
                    // The task runs on the Timer's own background thread, so onOverTime reaches
                    // the listener off the UI thread.
                    timer.cancel();
                    // A newer load has already cancelled this timer or replaced the field, so an
                    // outdated timeout is ignored.
                    if (interstitialAd != loadingAd) {
                        return;
                    }
                    if (listener != null) {
                        listener.onOverTime();
                    }
                    loadingAd.destroy();
                }
            };

            // The timeout is armed only with both a listener and a positive overTime; otherwise
            // the load waits on the SDK alone.
            if (listener != null && overTime > 0) {
                timer.schedule(timerTask, overTime);
            }
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Print.d(TAG, TAG + "  onInterstitialDisplayed: ");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Print.d(TAG, TAG + "  onInterstitialDismissed: ");
                    if (listener != null) {
                        // Dismissal is reported through onClosed, which only this loader uses.
                        listener.onClosed();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Print.d(TAG, TAG, adError.getErrorMessage());
                    if (listener != null) {
                        listener.onError();
                    }
                    // Cancelling after an error keeps onOverTime from following onError.
                    timer.cancel();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Print.d(TAG, TAG + "  onAdLoaded: ");
                    // The timer is stopped before reporting, so a completed load does not also get
                    // a timeout.
                    timer.cancel();
                    if (listener != null) {
                        // Passes the current field rather than the callback's ad.
                        listener.onFinish(interstitialAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Print.d(TAG, TAG + "  onAdClicked: ");
                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        } else {
            // The disabled path reports onError synchronously, before the method returns null.
            if (listener != null) {
                listener.onError();
            }
        }
        return interstitialAd;
    }

    /**
     * The caller creates and owns the AdView; this method only attaches a listener and starts the
     * load, gated by the emoticon switch.
     */
    public static void loadFacebookEmotionBannerAD(Context con, final AdView adView, final FacebookAdLoadedListener listener) {
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_emoticon")) {
            Print.d(TAG, TAG + "  loadFacebookEmotionBannerAD: start ");
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Print.d(TAG, TAG + "  onError: " + adError.getErrorMessage());
                    if (listener != null) {
                        listener.onError();
                    }
                    Print.d(TAG, TAG, adError.toString());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Print.d(TAG, TAG + "  onAdLoaded: ");
                    // An unexpected ad is reported as onError, not silently ignored as in the post
                    // loader.
                    if (ad != adView) {
                        if (listener != null) {
                            listener.onError();
                        }
                        return;
                    }
                    if (listener != null) {
                        // Uses the onFinish(AdView) overload, which does nothing unless the
                        // listener overrides it.
                        listener.onFinish(adView);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                    // A click is logged both as an ads-open event and as an app event for the save
                    // dialog button.
                    FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, "Emoticon_Share", "1Step", "NotActivities");
                    MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_AD_Btn, "facebook");
                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } else {
            Print.d(TAG, TAG + "  loadFacebookEmotionBannerAD: current language is not support adv ");
            if (listener != null) {
                listener.onError();
            }
        }
    }


    /**
     * 加载表情原生广告，2秒未加载完成则超时
     */
    public static void loadFacebookEmoticonAD(Context con, final String displayStyle, final FacebookAdLoadedListener listener) {
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_emoticon")) {
            String placementid;
            //判断是获取大横幅类型广告还是图标类型广告
            if(displayStyle_banner.equals(displayStyle)){
                placementid = SharedPreferencesManager.getInstance().getString("facebook_ad_for_emoticon_placement_id");
            }else{
                placementid = SharedPreferencesManager.getInstance().getString("facebook_ad_icon_for_emoticon_placement_id");
            }
            Print.i(TAG, TAG, placementid);
            // This overwrites the shared nativeAd, so getPostAd and isLoaded now see this emoticon
            // ad.
            nativeAd = new NativeAd(con, placementid);
            final NativeAd loadingAd = nativeAd;
            // A new Timer is created per call and not stored, so only this load's own callbacks
            // can cancel it.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // If the ad loads within the 2 seconds, onAdLoaded cancels the timer and this
                    // task never runs. A task that runs and finds the ad already loaded does
                    // nothing.
                    if (!loadingAd.isAdLoaded()) {
                        if (listener != null) {
                            listener.onOverTime();
                        }
                        loadingAd.destroy();
                    }
                }
            };
            // 2 * 1000 ms gives the two-second limit.
            timer.schedule(task, 2 * 1000);

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (listener != null) {
                        listener.onError();
                    }
                    Print.d(TAG, TAG, adError.toString());
                    if (timer != null) {

                        timer.cancel();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // If a newer load replaced nativeAd, this listener gets onError instead of an
                    // outdated ad.
                    if (ad != nativeAd) {
                        if (listener != null) {
                            listener.onError();
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onFinish(nativeAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, "Emoticon_Share", "1Step", "NotActivities");
                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } else {
            nativeAd = null;
            if (listener != null) {
                listener.onError();
            }
        }
    }


    /**
     * 加载FacebookComicAD
     */
    public static void loadFacebookComicAD(Context con, final FacebookAdLoadedListener listener) {

        // Uses its own switch and placement key; errors are only logged, and the listener hears
        // only a successful current load.
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_momic_md_task_ad")) {
            String placementid = SharedPreferencesManager.getInstance().getString("momic_md_task_ad_placement_id");
            nativeAd = new NativeAd(con, placementid);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Print.d(TAG, TAG, adError.toString());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad != nativeAd) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFinish(nativeAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } else {
            nativeAd = null;
        }
    }


    /*****************************************************facebook全屏广告专用******************************************************************************************/

    public static void loadFacebookAD(final Context context, final FacebookAdLoadedListener listener) {

        // When the switch is off nothing happens and the listener is never called.
        if (SharedPreferencesManager.getInstance().getBoolean("is_open_facebook_ad_for_fullscreen")) {
            // Uses a local ad, not the shared field, so concurrent loads don't interfere, and
            // getPostAd, isLoaded and destroy never see it; the caller must destroy it.
            final NativeAd nativeFBAd=new NativeAd(context,SharedPreferencesManager.getInstance().getString("facebook_ad_for_fullscreen_placement_id"));
            nativeFBAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Print.d(TAG, TAG, adError.toString());
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (listener != null) {
                        listener.onFinish(nativeFBAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (listener != null) {
                        // The only loader that forwards clicks to the listener, through onADClick.
                        listener.onADClick(nativeFBAd);
                    }
                }

                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeFBAd.loadAd(NativeAd.MediaCacheFlag.ALL);

        }
    }


    /**
     * 转换PostList
     * @return 无已加载广告时返回null
     */
    public static PostList getPostAd() {
        PostList postList = null;
        // A null title counts as "nothing loaded", so an ad still in flight yields null.
        if (nativeAd == null || nativeAd.getAdTitle() == null) {
            return null;
        } else {
            postList = new PostList();
            // The bean holds the same ad object, so a later destroy() affects the ad inside the
            // bean.
            postList.nativeAd = nativeAd;
            postList.setIsAdv(true);
            // The feed position comes from a stored setting, not from the ad.
            postList.setAdvShowIndex(SharedPreferencesManager.getInstance().getInt("facebook_ad_show_index"));
            postList.setAdSocialContext(nativeAd.getAdSocialContext());
            postList.setAdCallToAction(nativeAd.getAdCallToAction());
            postList.setAdTitle(nativeAd.getAdTitle());
            postList.setAdBody(nativeAd.getAdBody());
            postList.setAdIcon(nativeAd.getAdIcon().getUrl());
            postList.setAdCoverImage(nativeAd.getAdCoverImage().getUrl());
        }
        return postList;
    }


    /**
     * 转换timeLineFeedsBean
     * @return 无已加载广告时返回null
     */
    public static CommunityTimeLineFeedsBean getTimeLineFeedsAd() {
        CommunityTimeLineFeedsBean timeLineFeedsBean = null;
        // Same title check and field copying as getPostAd, but fills a timeline feed bean.
        if (nativeAd == null || nativeAd.getAdTitle() == null) {
            return null;
        } else {
            timeLineFeedsBean = new CommunityTimeLineFeedsBean();
            timeLineFeedsBean.nativeAd = nativeAd;
            timeLineFeedsBean.setAdv(true);
            timeLineFeedsBean.setAdvShowIndex(SharedPreferencesManager.getInstance().getInt("facebook_ad_show_index"));
            timeLineFeedsBean.setAdSocialContext(nativeAd.getAdSocialContext());
            timeLineFeedsBean.setAdCallToAction(nativeAd.getAdCallToAction());
            timeLineFeedsBean.setAdTitle(nativeAd.getAdTitle());
            timeLineFeedsBean.setAdBody(nativeAd.getAdBody());
            timeLineFeedsBean.setAdIcon(nativeAd.getAdIcon().getUrl());
            timeLineFeedsBean.setAdCoverImage(nativeAd.getAdCoverImage().getUrl());
        }
        return timeLineFeedsBean;
    }

    /**
     * 判断是否加载广告，无广告时返回true
     */
    public static boolean isLoaded() {
        // No ad counts as loaded, so callers waiting on this are not blocked when ads are switched
        // off.
        if (nativeAd == null) {
            return true;
        } else {
            return nativeAd.isAdLoaded();
        }
    }

    /**
     * 销毁广告
     */
    public static void destroy() {
        // Only the shared native ad is destroyed; interstitials and full-screen ads are left
        // alone.
        if (nativeAd != null)
            nativeAd.destroy();
    }

    /**
     * 设置Listener
     */
    public static void setMListener(FacebookAdLoadedListener listener) {
        // Stored statically and kept until replaced; only the post loader reads it.
        mListener = listener;
    }

    /**
     * facebook广告加载Listener
     */
    public static abstract class FacebookAdLoadedListener {
        /**
         * Both onFinish overloads for interstitial and native ads are abstract, so every subclass
         * implements them even if it loads only one kind.
         */
        public abstract void onFinish(InterstitialAd interstitialAd);

        public abstract void onFinish(NativeAd ad);

        /**
         * This and the remaining callbacks default to doing nothing, so a subclass overrides only
         * what its loader calls.
         */
        public void onFinish(AdView adView) {

        }

        //广告点击
        public void onADClick(NativeAd ad) {

        }

        /**
         * Called from a Timer thread, not the UI thread.
         */
        public void onOverTime() {

        }

        public void onClosed() {

        }

        public void onError() {

        }
    }


    /**
     * 获取广告随机显示时间，在开始时间与开始时间+结束时间 之间
     */
    public static int getAdShowRandomTime() {
        // Both settings are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException.
        int startTime = Integer.parseInt(SharedPreferencesManager.getInstance().getString("momic_md_task_ad_random_starttime"));
        int endTime = Integer.parseInt(SharedPreferencesManager.getInstance().getString("momic_md_task_ad_random_endtime"));
        // endTime acts as a span: with start 10 and end 5, Math.random()*5 truncates to 0..4, so
        // the result falls in 10..14.
        int result = (int) (Math.random() * endTime) + startTime;
        Print.i("FacebookADUtil.class", "getAdShowRandomTime()", "广告随机开始时间：" + result);
        return result;
    }
}
