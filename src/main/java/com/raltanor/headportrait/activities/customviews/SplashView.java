/*
 * Shows the launch splash, either today's promotional image from flash data or an empty image,
 * then counts down and reports to a ClickEventListener. initViews must run first, since it binds
 * the child views that every other method uses. Data arrives as cached JSON through
 * handleFlashJson, or through FlashDataListener, which for status 80008 fetches new or
 * re-versioned images, saves the model to shared preferences and applies it. applyFlashData picks
 * today's entry, resolves its JumpType and calls showSplash, which starts two posted runnables:
 * one ticks a seconds label, the other ends the splash and reports the jump type and parameter.
 */
package com.raltanor.headportrait.activities.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.SplashActivity;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.ecommerce.enties.remote.AppFlashEggDataBean;
import com.raltanor.headportrait.ecommerce.enties.remote.AppFlashEggDataModel;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.List;

/**
 * 启动页视图
 */

public class SplashView extends FrameLayout {


    private SplashActivity activity;
    private TextView countdownText;
    private LinearLayout jumpLayout;
    private ImageView splashImage;
    /**
     * Filled from today's flash entry by applyFlashData; cooldown holds a millisecond wait as
     * text, which showSplash parses.
     */
    private String imageUrl;
    private String pageParam;
    private String cooldown;
    private String expireAt;
    /**
     * Reset to NOTHING in initViews and whenever no entry applies; passed to every listener
     * callback.
     */
    private NotificationJump.JumpType jumpType;
    /**
     * Once set to true it is not reset anywhere here, so a later showSplash call with a bitmap
     * still shows the empty splash.
     */
    public boolean useDefaultImage;
    public long startTime;//启动页开始时间 ms

    ClickEventListener clickListener;

    public interface ClickEventListener {
        void onImageClick(NotificationJump.JumpType jumpType, String param);

        void onJumpClick(NotificationJump.JumpType jumpType, String param);

        void onCountdownEnd(NotificationJump.JumpType jumpType, String param);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the layout is inflated, because the ids are looked up among this view's
     * children; the click handlers read jumpType and pageParam at click time, so they see the
     * latest applied data.
     */
    public void initViews(SplashActivity activity) {
        jumpType = NotificationJump.JumpType.NOTHING;
        this.activity = activity;
        splashImage = (ImageView) findViewById(R.id.splash_view);
        countdownText = (TextView) findViewById(R.id.splash_jump_time);
        jumpLayout = (LinearLayout) findViewById(R.id.splash_jump);

        jumpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onJumpClick(jumpType, pageParam);
                }
            }
        });
        splashImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(jumpType, pageParam);
                }
            }
        });
    }

    //处理缓存的开机页数据
    void handleFlashJson(String json) {
        // With no cached JSON the empty splash is shown and no jump is offered.
        if (json == null) {
            applyFlashData(null);
        } else {
            AppFlashEggDataModel mode = JSONObject.parseObject(json, AppFlashEggDataModel.class);
            applyFlashData(mode);
        }
    }

    /**
     * Each downloaded entry is matched to cached ones by ID; only a matching ID with a different
     * Version drops the old image and fetches the new one. An entry whose ID is cached at the same
     * Version stays marked new, but preloadImage returns early when its bitmap is already cached.
     */
    void updateCachedImages(String cachedJson, AppFlashEggDataModel dateModel) {
        List<AppFlashEggDataBean> flashList = dateModel.FlashDataList;
        List<AppFlashEggDataBean> eggList = dateModel.EggDataList;
        if (cachedJson != null) {
            AppFlashEggDataModel cachedModel = JSONObject.parseObject(cachedJson, AppFlashEggDataModel.class);
            List<AppFlashEggDataBean> cachedFLashList = cachedModel.FlashDataList;
            List<AppFlashEggDataBean> cachedEggList = cachedModel.EggDataList;
            for (AppFlashEggDataBean flash : flashList) {
                boolean isNew = true;
                for (AppFlashEggDataBean cachedFlash : cachedFLashList) {
                    if (flash.ID == cachedFlash.ID && flash.Version != cachedFlash.Version) {
                        //新版本，先删除旧图片
                        String oldUrl = cachedFlash.PageImageUrl;
                        replaceCachedImage(oldUrl, flash.PageImageUrl);
                        isNew = false;
                    }
                }
                if (isNew) preloadImage(flash.PageImageUrl);
            }
            for (AppFlashEggDataBean egg : eggList) {
                boolean isNew = true;
                for (AppFlashEggDataBean cachedEgg : cachedEggList) {
                    if (egg.ID == cachedEgg.ID && egg.Version != cachedEgg.Version) {
                        //新版本，先删除旧图片
                        String oldUrl = cachedEgg.PageImageUrl;
                        replaceCachedImage(oldUrl, egg.PageImageUrl);
                        isNew = false;
                    }
                }
                if (isNew) preloadImage(egg.PageImageUrl);
            }
        } else {
            //第一次下载
            for (AppFlashEggDataBean flash : flashList) {
                preloadImage(flash.PageImageUrl);
            }
            for (AppFlashEggDataBean egg : eggList) {
                preloadImage(egg.PageImageUrl);
            }
        }
        // The whole model is stored and applied at once, including entries whose images are still
        // downloading.
        String resJson = JSONObject.toJSONString(dateModel);
        SharedPreferencesManager.getInstance().setString("app_flash_egg_data", resJson);
        applyFlashData(dateModel);
    }

    /**
     * Removes the old URL's bitmap from the home-page cache before starting the fetch of the new
     * URL.
     */
    private void replaceCachedImage(String oldUrl, String newUrl) {
        ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, activity);
        cacher.remove(oldUrl);
        preloadImage(newUrl);
    }

    private void preloadImage(String url) {
        ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, activity);
        // Downloads only when the URL is missing from the cache; the downloader is handed the
        // cacher, and the listener does nothing with the bitmap.
        Bitmap b = cacher.getBitmap(url);
        if (b == null) {
            ImageDownloader imageDownloader = new ImageDownloader(url, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String path, Bitmap bitmap) {
                    //不需要做任何处理
                }

            }, cacher);
            imageDownloader.startDownload();
        }
    }

    private void applyFlashData(AppFlashEggDataModel dateModel) {
        if (dateModel == null) {
            showSplash(null);
            jumpType = NotificationJump.JumpType.NOTHING;
            return;
        }
        // Picks today's entry from the flash list; with none, the empty splash is shown and no
        // jump is offered.
        AppFlashEggDataBean data = AppFlashEggDataModel.getFlashDataToday(dateModel.FlashDataList);
        if (data == null) {
            showSplash(null);
            jumpType = NotificationJump.JumpType.NOTHING;
            return;
        }

        imageUrl = data.PageImageUrl;
        pageParam = data.PageParam;
        String pageLabel = data.PageType;
        String pageDetail = data.PageDetail;
        cooldown = data.PageCooldown + "";
        expireAt = data.PageExpireAt;
        jumpType = NotificationJump.JumpType.NOTHING;
        // Labels match case-insensitively; an unknown or null PageType leaves NOTHING.
        for (NotificationJump.JumpType type : NotificationJump.JumpType.values()) {
            if (type.getLabel().equalsIgnoreCase(pageLabel)) {
                jumpType = type;
                break;
            }
        }

        // Jump type and parameter are already set here, so even the empty splash passes them to
        // onCountdownEnd.
        if (imageUrl == null || imageUrl.isEmpty()) {
            useDefaultImage = true;
            showSplash(null);
            return;
        }
        if (shouldSkipImage()) {
            useDefaultImage = true;
            showSplash(null);
            return;
        }
        ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, activity);
        Bitmap cachedBitmap = cacher.getBitmap(imageUrl);
        // An image not yet in the cache gives the empty splash on this launch while it downloads
        // in the background.
        if (cachedBitmap != null) {
            showSplash(cachedBitmap);
        } else {
            useDefaultImage = true;
            showSplash(null);
            ImageDownloader imageDownloader = new ImageDownloader(imageUrl, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String s, Bitmap bitmap) {
                    //do nothing;
                }
            }, cacher);
            imageDownloader.startDownload();
        }
    }

    //暂时不加忽略机制
    public boolean shouldSkipImage() {
        return false;
    }

    public void showSplash(Bitmap bitmap) {
        // The empty splash hides the skip control and clears the image; defaultDelay starts at 0,
        // so unless changed the label shows 0s and the stop runnable is posted with no delay.
        if (useDefaultImage || bitmap == null) {
            jumpLayout.setVisibility(GONE);
            splashImage.setImageResource(0);
            setPost(defaultDelay);
        } else {
            // Only this path logs a start event and waits for the entry's cooldown, which
            // Long.parseLong turns back into milliseconds.
            MCEventManager.inst.EventLog(EventTypes.Splash_Page_Start);
            jumpLayout.setVisibility(VISIBLE);
            splashImage.setImageBitmap(bitmap);
            setPost(Long.parseLong(cooldown));
        }
        // Reset on each call, in milliseconds since the epoch.
        startTime = System.currentTimeMillis();
    }

    //显示默认启动页
    public void showDefaultSplash() {
        // Unlike showSplash, the skip control stays visible and the wait is fixed, so the label
        // starts at 3s.
        long time = 3000; // 停留3s
        jumpLayout.setVisibility(VISIBLE);
        splashImage.setImageResource(R.drawable.mojipop_flash_20190128);
        setPost(time);
        startTime = System.currentTimeMillis();
    }

    public long defaultDelay = 0;

    /**
     * Removes both pending runnables so neither the label tick nor the end callback fires; the
     * null checks allow calls before initViews has bound the views.
     */
    public void stopCountdown() {
        if (splashImage != null)
            splashImage.removeCallbacks(stopRunnable);
        if (countdownText != null)
            countdownText.removeCallbacks(countdownRunnable);
        MCEventManager.inst.EventLog(EventTypes.Splash_Page_Stop);
    }

    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            Print.i("splash_view", "splash_view", "remainRunnable");
            // Stops the tick first so the label no longer changes, then notifies the listener.
            countdownText.removeCallbacks(countdownRunnable);
            if (clickListener != null) {
                clickListener.onCountdownEnd(jumpType, pageParam);
            }
            MCEventManager.inst.EventLog(EventTypes.Splash_Page_Stop);
        }
    };

    long countdownSeconds = 0;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before display: a 3000 ms wait shows 3s at once, then 2s, 1s and 0s at
            // one-second ticks, with the stop runnable due around the third tick.
            countdownSeconds--;
            // Clamped so the label never goes below "0s". The runnable keeps rescheduling itself
            // every second until the countdown is stopped or ends.
            if (countdownSeconds < 0) countdownSeconds = 0;
            countdownText.setText(countdownSeconds + "s");
            countdownText.postDelayed(countdownRunnable, 1000);
        }
    };

    public void setPost(long time) {
        // Seconds are truncated, so 2500 ms shows 2s while the stop still waits the full 2500 ms.
        // Each call posts both runnables; stopCountdown removes them.
        countdownSeconds = time / 1000;
        countdownText.setText(countdownSeconds + "s");
        countdownText.postDelayed(countdownRunnable, 1000);
        splashImage.postDelayed(stopRunnable, time);
    }

    public void setClickListent(ClickEventListener l) {
        this.clickListener = l;
    }

    /**
     * Connects the flash-data request to the view, keeping the cached JSON from before the request
     * so that a failure falls back to it.
     */
    static class FlashDataListener extends BaseReqListener<AppFlashEggDataModel> {String cachedJson;SplashView view;

        /**
         Listener for the flash data request.
         */
        public FlashDataListener(final SplashView view, final String aCachedJson) {
            this.view = view;
            this.cachedJson = aCachedJson;
        }

        @Override
        public void onSuccess(AppFlashEggDataModel o) {
            FlashDataListener.this.handleFlashResponse(o);
        }

        @Override
        public void onFail(ServerErrorTypes list) {
            view.handleFlashJson(cachedJson);
        }

        public void handleFlashResponse(AppFlashEggDataModel dateModel) {
            // Only status 80008 counts as fresh data; any other code falls back to the cached
            // JSON, as a failed request does.
            if (dateModel.StatusCode == 80008) {
                view.updateCachedImages(cachedJson, dateModel);
            } else {
                view.handleFlashJson(cachedJson);
            }
        }

    }
}
