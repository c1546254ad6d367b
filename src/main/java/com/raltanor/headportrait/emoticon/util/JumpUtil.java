/*
 * Static helpers for the social and emoticon screens: starting activities with intent extras,
 * opening web links, blurring bitmaps and throttling clicks. The GIF-creation path starts in
 * prepareGifCreate. It shows a cancelable loading dialog and turns the post's background image
 * into a locally cached file, downloading it when it is not cached. It then calls
 * renderSocialItems, which renders every item asynchronously and opens the background-taking
 * screen once all renders have succeeded. A download failure, a cancel, or a failed or empty
 * render dismisses the loading dialog held by the UIUtil singleton and reports through
 * GotoGifCreateListener.onFail.
 */
package com.raltanor.headportrait.emoticon.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.gson.Gson;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.config.UrlConfigs;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social;
import com.raltanor.headportrait.emoticon.activity.socialsacts.OtherUsersSpaceAct;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchAct;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData;
import com.raltanor.headportrait.emoticon.customtab.CustomTabActivityHelper;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.emoticon.customtab.WebviewFallback;
import com.raltanor.headportrait.utils.HttpsUtil;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.HeadGenderFixUtil;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renderutils.SSRenderUtilNew;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JumpUtil {
    /**
     * Time of the previous isFastClick call in milliseconds, shared by every caller in the
     * process. It starts at 0, so the first call sees a gap of at least one second.
     */
    private static long lastClickTime;

    /**
     * Downscales to 40% before blurring, so the returned bitmap is smaller than the input:
     * 1000x500 becomes 400x200. The radius goes straight to ScriptIntrinsicBlur, which accepts
     * only values above 0 and up to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4F), Math.round(bitmap.getHeight() * 0.4F), false);
        // createBitmap(Bitmap) gives a bitmap of the same size and config to receive the blur, so
        // input and output are separate allocations.
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input1 = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation output1 = Allocation.createFromBitmap(rs, outputBitmap);
        blur.setRadius(radius);
        blur.setInput(input1);
        blur.forEach(output1);
        // forEach writes only into the allocation; copyTo moves the pixels back into the Java
        // bitmap, and it must run before the RenderScript context is destroyed.
        output1.copyTo(outputBitmap);
        rs.destroy();
        return  outputBitmap;
    }

    /**
     * Only failure has a callback; on success the flow ends by starting the background-taking
     * activity.
     */
    public interface GotoGifCreateListener {
        void onFail();
    }

    public static void prepareGifCreate(final Activity activity, final SocialItemDetail detail, final GotoGifCreateListener listener) {
        // A one-element array lets the anonymous cancel listener change the flag; 1 means the user
        // dismissed the loading dialog.
        final int[] cancelTag = {0};
        UIUtil.getInstance().showLoading(activity,  new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelTag[0] = 1;
            }
        });
        final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
        // The URL is switched to https before it is used as the cache key, so the cache lookup,
        // the download and getCachedPath all use the same string.
        detail.setOriginalBgImg(HttpsUtil.toHttps(detail.getOriginalBgImg()));
        Bitmap bitmap = cacher.getBitmap(detail.getOriginalBgImg());
        if (bitmap != null) {
            // On a cache hit, the URL in detail is replaced by the local cached path and rendering
            // starts at once on this thread.
            detail.setOriginalBgImg(cacher.getCachedPath(detail.getOriginalBgImg()));
            renderSocialItems(cancelTag, activity, detail, listener);
        }
        else {
            ImageDownloader downloader = new ImageDownloader(detail.getOriginalBgImg(), new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, Bitmap bitmap) {
                    // A null bitmap means the download failed, so the flow stops here.
                    if(bitmap==null){
                        UIUtil.getInstance().dismissLoadingDialog();
                        listener.onFail();
                        return;
                    }
                    // As on the cache-hit path, the URL is swapped for the cached path before
                    // rendering.
                    detail.setOriginalBgImg(cacher.getCachedPath(detail.getOriginalBgImg()));
                    startGifCreateRender(cancelTag, activity, detail, listener);
                }
            }, cacher);
            downloader.startDownload();
        }
    }


    static void startGifCreateRender(int[] cancelTag, Activity activity, SocialItemDetail detail, GotoGifCreateListener listener) {
        renderSocialItems(cancelTag, activity, detail, listener);
    }

    static void goToTakeBackground(Activity activity, SocialItemDetail detail, GotoGifCreateListener listener) {
        startTakeBackground(activity, detail, listener);
    }

    /**
     * Renders each item through SSRenderUtilNew, giving each its own slice of one shared head
     * list, and counts successful callbacks. When the count reaches the number of items, it closes
     * the dialog and opens the background screen. The cancel flag is checked only here, before any
     * render starts.
     */
    private static void renderSocialItems(int[] cancelTag, final Activity activity, final SocialItemDetail detail, final GotoGifCreateListener listener) {
        if (cancelTag[0] == 1) {
            UIUtil.getInstance().dismissLoadingDialog();
            listener.onFail();
            return;
        }

        // Captured for the completion check: success callbacks must reach this count, so every
        // item has to render.
        final int itemCount = detail.getItems().size();
        final int[] renderedItemCount = {0};
        int offset = 0;
        // Joins every item's head-gender string in order; items with "10" and "0" give "100". A
        // single lookup then returns heads for all items together.
        String top = "";
        for (int i = 0; i < detail.getItems().size(); ++i) {
            top += detail.getItems().get(i).getResource().getHeadGender();
        }
        List<HeadInfoBean> headBeanList = new ArrayList<>();
        int size = HeadManager.getInstance().getHeadInfos().size();
        headBeanList.addAll(HeadGenderFixUtil.INSTANCE.getHeadsByGenders(top, size, size));
        for (int i = 0; i < detail.getItems().size(); ++i) {
            if (detail.getItems().get(i) == null ||
                    detail.getItems().get(i).getResource().toSSRenderBean() == null
                    )
                break;
            List<HeadInfoBean> tempHeadInfoBeanList = new ArrayList<>();
            // Item i gets the heads from index offset onward, where offset is the summed
            // gender-string length of the earlier items; with "10" and "0", item 1 starts at index
            // 2. Item 0 gets the whole list object itself.
            if (i > 0) {
                offset += detail.getItems().get(i - 1).getResource().getHeadGender().length();
                for (int j = 0; j < headBeanList.size(); ++j) {
                    if (j >= offset) {
                        tempHeadInfoBeanList.add(headBeanList.get(j));
                    }
                }
            }
            else {
                tempHeadInfoBeanList = headBeanList;
            }
            // The slice is stored on the item as JSON, and a copy of it is also passed to the
            // renderer below.
            detail.getItems().get(i).setHeadInfoBeanListString(new Gson().toJson(tempHeadInfoBeanList));
            SSRenderBean ssRenderBean = detail.getItems().get(i).getResource().toSSRenderBean();
            if (detail.getItems().get(i).getResource().getResourceType() == 2) {
                ssRenderBean.setResourceType(2);
            }

            final int index = i;
            // Each render is passed 10 + i and its own copy of the slice. index is captured so
            // that each callback writes to the item it belongs to.
            SSRenderUtilNew.INSTANCE.render(activity, null, ssRenderBean, 10 + i, new SSRenderUtilNew.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NotNull String renderPath) {
                    // An empty path counts as a failed render.
                    if (TextUtils.isEmpty(renderPath)) {
                        UIUtil.getInstance().dismissLoadingDialog();
                        listener.onFail();
                        return;
                    }
                    // One rendered file serves as both the small and the static render path.
                    detail.getItems().get(index).getResource().setMRenderSmallPath(renderPath);
                    detail.getItems().get(index).getResource().setMRenderStaticPath(renderPath);
                    renderedItemCount[0]++;
                    // Only the callback that completes the count moves on to the background
                    // screen.
                    if (renderedItemCount[0] == itemCount) {
                        UIUtil.getInstance().dismissLoadingDialog();
                        goToTakeBackground(activity, detail, listener);
                    }
                }

                @Override
                public void onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    listener.onFail();
                }
            }, false, new ArrayList<>(tempHeadInfoBeanList));
        }
    }

    /**
     * Passes the whole detail, now holding the local background and render paths, under the key
     * "bean", with watermarking turned on.
     */
    private static void startTakeBackground(Activity activity, SocialItemDetail detail, GotoGifCreateListener listener) {
        Intent takeBGIntent = new Intent(activity, TakeBackGroundActivity.class);
        takeBGIntent.putExtra("isWatermark", true);
        takeBGIntent.putExtra("bean", detail);
        activity.startActivity(takeBGIntent);
    }

    public static void startLikeUsers(Context context, int postId) {
        Intent intent = new Intent(context, ActLikeUsers4Social.class);
        intent.putExtra("id", postId);
        context.startActivity(intent);
    }

    public static void startOtherUserSpace(Context context, int userId) {
        Intent intent = new Intent(context, OtherUsersSpaceAct.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Reads the preview size from the image name, where the text after the first "_" must look
     * like WIDTHxHEIGHT.ext. For "p_640x480.jpg", previewImgStr is "640x480.jpg", previewImgx is
     * "640" and previewImgy is "480". If "x" or "." is missing there, substring throws; if the
     * parts are not digits, Integer.valueOf throws.
     */
    public static void startSocialDetail(Activity activity, SocialItem socialItem, View view) {
        String previewImgStr = socialItem.getPreviewImg()
                .substring(socialItem.getPreviewImg().indexOf("_") + 1);
        String previewImgxy = previewImgStr
                .substring(previewImgStr.indexOf("x") + 1);
        String previewImgx = previewImgStr.substring(0, previewImgStr.indexOf("x"));
        String previewImgy = previewImgxy.substring(0, previewImgxy.indexOf("."));
        Intent intent = new Intent(activity, SocialDetailAct.class);
        intent.putExtra("item", socialItem);
        intent.putExtra("previewImgx", Integer.valueOf(previewImgx));
        intent.putExtra("previewImgy", Integer.valueOf(previewImgy));
        activity.startActivity(intent);
    }

    public static void startSocialSearch(Context context, SocialSearchIntentData data) {
        Intent intent = new Intent(context, SocialSearchAct.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Returns true when at least 1000 ms have passed since the previous call. Every call resets
     * the timer, even one that returns false, so taps 600 ms apart keep returning false.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= 1000) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * Scans every installed package for an exact, case-sensitive name match.
     */
    public static boolean isPackageInstalled(Context c, String packagename) {
        PackageManager pm = c.getPackageManager();
        List<PackageInfo> pacList = pm.getInstalledPackages(0);
        for (int i = 0; i < pacList.size(); i++) {
            String pacName = pacList.get(i).packageName;
            if (pacName.equals(packagename)) {
                return true;
            }
        }
        return false;
    }

    private static void openInCustomTab(Activity context, String url) {
        final int toolbarColor = Color.parseColor("#FEB852");
        final int secondaryToolbarColor = Color.parseColor("#FEB852");

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(toolbarColor)
                .setSecondaryToolbarColor(secondaryToolbarColor)
                .build();
        builder.setDefaultColorSchemeParams(params);
        builder.setShareState(1);

        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(true);
        // The builder takes the close icon as a Bitmap, so the drawable resource is rasterised
        // first.
        builder.setCloseButtonIcon(drawableToBitmap(context.getDrawable(R.drawable.custom_tab_close)));

        //animations
        builder.setStartAnimations(context, 2130772056, 2130772058);
        builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        CustomTabActivityHelper.openCustomTab(context, builder.build(), Uri.parse(url), new WebviewFallback());
    }

    /**
     * If Chrome is installed, the URL opens in a custom tab. Otherwise, URLs on the app's web
     * domain open in AppBaoWebViewActivity and all others go to an ACTION_VIEW handler, which throws if
     * no app can handle it.
     */
    public static void openUrl(Activity activity, String url) {
        boolean chromeInstalled = isPackageInstalled(activity, "com.android.chrome");

        if (chromeInstalled) {
            openInCustomTab(activity, url);
        } else {
            Intent intent = new Intent();
            // This is a substring test, so any URL that contains WEB_DOMAIN anywhere, even in a
            // query string, opens in the in-app web view.
            if (url.contains(UrlConfigs.WEB_DOMAIN)) {
                intent.putExtra("url", url);
                intent.setClass(activity, AppBaoWebViewActivity.class);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; a drawable with no
     * intrinsic size reports -1, which createBitmap rejects. draw uses the bounds, so they are set
     * for the bitmap and then restored, leaving the caller's drawable as it was.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Rect oldBounds = new Rect(drawable.getBounds());

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);

        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    /**
     * "" + message turns a null message into the text "null" instead of passing null to Log.e.
     */
    public static void logUploadError(String message) {
        Log.e("uploadFiles", "" + message);
    }
}
