/*
 * Static helpers that request, bind and display template ads from the ad SDK. loadExpressAd
 * requests one ad and, when it loads, binds it through bindExpressAd and renders it. bindExpressAd
 * puts the rendered view into a FrameLayout inside a BaseDialog, shows the dialog when rendering
 * succeeds and dismisses it on click or dislike. For download-type ads it also adds toast
 * feedback. bindExpressView is the dialog-free variant used by ExpressContainerAdListener.
 * currentExpressAd is set both here and by that listener and holds whichever ad was stored last.
 */
package com.raltanor.headline.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raltanor.common.dialog.BaseDialog;

import java.util.List;

public class TTAdUtils {

    /**
     * Package-visible so ExpressContainerAdListener can set it. Each load overwrites it, so only
     * the latest ad is held.
     */
    static TTNativeExpressAd currentExpressAd=null;

    /**
     * Private and not assigned anywhere in this class, so it keeps its default of 0 when passed as
     * the requested height.
     */
    private static int expressHeight;

    /**
     * Static, so the "downloading" toast appears once per process across all ads, not once per ad
     * or per download.
     */
    private static boolean downloadTipShown = false;

    /**
     * The dialog is shown only from onRenderSuccess, so render() must be called after this
     * binding. The rendered view replaces whatever container held.
     */
    public static void bindExpressAd(Activity activity, TTNativeExpressAd ad, FrameLayout container, BaseDialog dialog) {
        ad.setExpressInteractionListener(
                new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis()));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis()));
                        // Clearing first keeps at most one ad view in the container if an ad
                        // renders again.
                        container.removeAllViews();
                        container.addView(view);
                        dialog.show();
                    }
                });
        // Dislike handling is attached to every ad, before the interaction-type check can return
        // early.
        bindDislike(activity, ad, container, dialog);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast.show(activity, "点击开始下载", 1);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadTipShown) {
                    downloadTipShown = true;
                    TToast.show(activity, "下载中，点击暂停", 1);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(activity, "下载暂停，点击继续", 1);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(activity, "下载失败，点击重新下载", 1);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(activity, "点击安装", 1);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(activity, "安装完成，点击图片打开", 1);
            }
        });
    }

    /**
     * 设置广告的dislike回调
     */
    private static void bindDislike(final Activity activity, TTNativeExpressAd ad, final FrameLayout container, final BaseDialog dialog) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The toast appears at once, while the view removal and dialog dismissal are
                // posted through runOnUiThread, because Android view and dialog changes belong on
                // the UI thread.
                TToast.show(activity, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        dialog.dismiss();
                    }
                });

                // enforce only adds an extra toast; the removal above is posted either way.
                if (enforce) {
					TToast.show(activity, "NativeExpressActivity 模版信息流 sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(activity, "点击取消 ");
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * The passed ad is stored at once and replaced only when a load returns ads. After an error or
     * an empty result it stays as currentExpressAd and the dialog is not shown.
     */
    public static void loadExpressAd(final Activity activity, final FrameLayout container, TTAdNative ttan, TTNativeExpressAd ad, final BaseDialog dialog) {
        currentExpressAd = ad;

        // Requests one ad at an accepted width of 320 - 40 = 280 and a height of expressHeight.
        // setAdCount(1) matches reading only ads.get(0) below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320.0f - 40.0f, expressHeight)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        ttan.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are dropped, so nothing is shown for this request.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                currentExpressAd = ads.get(0);
                // Binding comes before render() so onRenderSuccess finds its listener and can show
                // the dialog.
                bindExpressAd(activity, currentExpressAd, container, dialog);
                currentExpressAd.render();
            }
        });

    }

    /**
     * Same render handling as bindExpressAd, but with no dialog, no dislike callback and no
     * download listener.
     */
    public static void bindExpressView(TTNativeExpressAd ad, final FrameLayout container) {
        ad.setExpressInteractionListener(
                new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis()));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis()));
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
    }

}
