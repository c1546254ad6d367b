package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.comic.ComicTopLayoutHelper;
import com.raltanor.headportrait.comic.IHideShowLayout;
import com.raltanor.headportrait.comic.UpdatedDailyTipHelper;
import com.raltanor.headportrait.comic.interfaces.LoadingProcessInterface;
import com.raltanor.headportrait.comicinfo.AdvUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResAdvResponseBean;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.OnLoadingShowCallback;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.activity.ComicSaveAdvActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareClearWatermarkActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareForeignActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareNewActivity;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.DrawGifView;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.utils.Print;
import java.util.List;

public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener, ChangeBodyView.ChangeBodyViewListener, ChangeHeadView.ChangeHeadViewListener, ComicRenderGoods.ComicRenderGoodsListerner {

    public CustomViewPager viewPager;
    public HeadBoderImageView headBorderView;
    public RelativeLayout baseLayout;
    public ChangeBodyViewPagerAdapter viewPagerAdapter;
    public HeadList headList;

    private TextView bottomText;

    public UpdatedDailyTipHelper dailyTipHelper;
    public RenderManager renderManager;
    public ChangeBodyView changeBodyView;
    public TextView dressIcon;
    public static MyActivityGroup instance;
    private NewChangeBodyFragment changeBodyFragment;
    private BaseFragment currentFragment;

    private View overlayView = null;
    private View backgroundView;
    private boolean isBackingOut;
    protected boolean isBusy = false;
    boolean isCameraMode = false;
    private ComicSaveHelper saveHelper;
    public ComicShareHelper shareHelper;
    public static boolean isAutoRefreshEnabled = true;
    public static boolean isLoading = false;
    public static boolean hasClassificationSelected;
    protected AsyncTask<Void, Float, Boolean> loadTask;
    private boolean canHandleBack = true;
    public static boolean alive;
    private ComicBean comicBean;
    public static IN_WHICH_ACTIVITY currentActivityType;
    public static String comicTag = "comic";
    public ComicTopLayoutHelper topLayoutHelper = new ComicTopLayoutHelper();
    public RefreshViewPager refreshPager;
    boolean isDirty = false;
    private boolean isExiting;



    /**
     * 保存漫画
     */
    public void saveComic(final boolean isNeedTipWhenLoadFailed, final boolean isSaveTopicImage, final OnSaveListener onSaveListener) {
        // 防止加载过程中再次触发
        if (!isAutoRefreshEnabled)
            return;

        if (isLoading)
            return;
        isDirty = false;
        // isLoading is static, so it blocks a second save from any instance until onSaveResult or
        // onSaveCancelled clears it. isDirty is reset here so a cancel from an earlier run cannot
        // suppress this run's result.
        isLoading = true;

        // Topic-image saves show their progress over CreateActivity.instance rather than this
        // screen. Either static may be null if that activity is not alive.
        final android.app.Activity context = isSaveTopicImage ? CreateActivity.instance : MyActivityGroup.instance;
        UIUtil.GetInstance().showLoadingPercentDialog(context, getResources().getString(com.raltanor.headportrait.R.string.loading_save), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Marks this run as abandoned. If the task still reports a result after
                // cancel(true), onSaveResult sees isDirty and returns before the caller's listener
                // runs.
                isDirty = true;
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void isShowing(CommunityNotificationDialog dialog) {
                // The save task starts only once the loading dialog is showing, because the dialog
                // is handed to it as the progress sink. Until then loadTask is null and cancelling
                // has nothing to stop.
                loadTask = startComicSave(isNeedTipWhenLoadFailed, isSaveTopicImage, false, dialog, new OnSaveListener() {
                    @Override
                    public void onSaveResult(ComicSaveHelper.SaveResult result) {
                        loadTask = null;
                        isLoading = false;
                        UIUtil.GetInstance().hideLoading();
                        if (isDirty) {
                            return;
                        }
                        // After a delivered result, isAutoRefreshEnabled stays false, so later
                        // saveComic calls return at the first check until the flag is set true
                        // again.
                        isAutoRefreshEnabled = false;
                        if (onSaveListener != null) {
                            onSaveListener.onSaveResult(result);
                        }
                    }

                    @Override
                    public void onSaveCancelled() {
                        loadTask = null;
                        UIUtil.GetInstance().hideLoading();
                        if (onSaveListener != null) {
                            onSaveListener.onSaveCancelled();
                        }
                        isLoading = false;
                    }
                });
            }
        });
    }

    public static ComicSaveHelper.SaveResult lastSaveResult;
    public static String sharedText;

    private void shareComic(final boolean showTipTitle, final Activity context, boolean clearWatermark, boolean isReSave, boolean isSaveTopicImage) {

        if (shareHelper == null)
            shareHelper = new ComicShareHelper();
        // With useShareDialog set, the in-page share dialog is used and none of the routing below
        // applies.
        if (Util.useShareDialog) {
            UIUtil.GetInstance().hideLoading();
            shareHelper.showShareDialog(showTipTitle, context, lastQuery, (FrameLayout) context.findViewById(com.raltanor.headportrait.R.id.comic_share_layout), lastSaveResult, null);
        } else {
            /**
             * 分享参数：去水印状态需要的本套漫画的资源信息
             */
            String PARAM_JSON = null;
            // If serialising the resource list fails, PARAM_JSON stays null and the share screens
            // still open without it.
            try {
                PARAM_JSON = com.raltanor.utils.Util.toJSONString(getCurrentHeadView().resourceData.resourceLst);
            } catch (Exception e) {
            }

            /**
             * 分享页面需要跳转到的路由
             */
            int gotoType_int = 1;

            if (clearWatermark) {//如果针对去水印版本侦听事件
                UIUtil.GetInstance().hideLoading();
                if (getCurrentHeadView() != null && getCurrentHeadView().resourceData != null && getCurrentHeadView().resourceData.resourceLst != null && getCurrentHeadView().resourceData.resourceLst.Name != null) {
                    MCEventManager.inst.EventLog(EventTypes.Comic_page_ClearWaterMark, ComicSaveShareClearWatermarkActivity.lastSharePath, getCurrentHeadView().resourceData.resourceLst.Name, ComicSaveShareClearWatermarkActivity.lastShareTitle);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_share_removelogo, ComicSaveShareClearWatermarkActivity.lastSharePath, getCurrentHeadView().resourceData.resourceLst.Name, ComicSaveShareClearWatermarkActivity.lastShareTitle);
                }
                SetUIManager.getinstance().entryComicSaveShareClearWatermarkActivity(context, PARAM_JSON);
            } else {
                // The route comes from the stored COMIC_SAVESHARE_GOTO_TYPE. A missing or
                // non-numeric value keeps the default 1, which takes the advert path below.
                String gotoType = SharedPreferencesManager.getInstance().getStringWithDefault("COMIC_SAVESHARE_GOTO_TYPE", "1");
                try {
                    gotoType_int = Integer.valueOf(gotoType);
                } catch (Exception e) {
                }

                if (gotoType_int == 2) {
                    UIUtil.GetInstance().hideLoading();
                    // Route 2 opens the advert watermark screen only after a completed save; with
                    // no lastSaveResult it does nothing beyond hiding the loading dialog.
                    if (lastSaveResult == null) {
                        return;
                    }
                    SetUIManager.getinstance().entryComicSaveShareAdvClearWatermarkActivity(MyActivityGroup.this, PARAM_JSON);
                } else {
                    final Activity finalContext = context;
                    AdvUtil.fetchAdv(context, lastQuery, new AdvUtil.OnCallback() {
                        @Override
                        public void onAdv(final GetResAdvResponseBean result) {
                            FileCacher fc = FileCacher.getInstance(OtherDataCache.class, finalContext, MCClientProvider.instance);

                            //图片有效
                            if (result.AdvPicPath != null && !result.AdvPicPath.isEmpty()) {
                                //结构化路径
                                result.AdvPicPath = DataManager.Inst(MyActivityGroup.this).realDataPath(result.AdvPicPath);

                                String imgPath = fc.getFilePathFromCache(result.AdvPicPath);

                                //没获取到图片
                                if (imgPath == null) {
                                    //现在下载
                                    new FileDownloader(finalContext, result.AdvPicPath, null, fc, false, CrashApplicationLike.getDownloadExecutor(), new FileDownloader.OnFileDownloadListener() {
                                        @Override
                                        public void downloaded(String s, String finalImgPath) {
                                            //下载到了，显示
                                            if (finalImgPath != null) {
                                                Intent intent = new Intent(finalContext, ComicSaveAdvActivity.class);
                                                intent.putExtra("SHOW_TIP_TITLE", showTipTitle);
                                                intent.putExtra("RESOURCE_ID", lastQuery);
                                                intent.putExtra("IMAGE_PATH", finalImgPath);
                                                intent.putExtra("LINK_URL", result.LinkUrl);
                                                intent.putExtra("BOTTON_CONTENT", result.BottonContent);
                                                startActivity(intent);
                                            } else {
                                                //图片没下下来，也到分享界面
                                                onNoAdv();
                                            }
                                        }
                                    }).startDownload();
                                } else {
                                    Intent intent = new Intent(finalContext, ComicSaveAdvActivity.class);
                                    intent.putExtra("SHOW_TIP_TITLE", showTipTitle);
                                    intent.putExtra("RESOURCE_ID", lastQuery);
                                    intent.putExtra("IMAGE_PATH", imgPath);
                                    intent.putExtra("LINK_URL", result.LinkUrl);
                                    intent.putExtra("BOTTON_CONTENT", result.BottonContent);
                                    startActivity(intent);
                                }
                            }
                            //图片无效
                            else {
                                onNoAdv();
                            }
                        }

                        @Override
                        public void onNoAdv() {
                            // showTipTitle is passed as the second argument of openShareActivity,
                            // where it is forwarded under the names isSaveTopicImage and
                            // "showtiptitle".
                            MyActivityGroup.this.openShareActivity(finalContext, showTipTitle);
                        }
                    });
                }
            }
        }
    }

    private void openShareActivity(final Activity context, boolean isSaveTopicImage) {
        String bwJson = SharedPreferencesManager.getInstance().getString2("e_bw_can_custom");
        boolean bwNoAdjust = false;
        if (bwJson != null && bwJson.equalsIgnoreCase("true")) {
            bwNoAdjust = true;
        }
        boolean isColor = DataUtil.isColor(lastQuery);
        String e_share_enpt_used = SharedPreferencesManager.getInstance().getString2("e_share_enpt_used");
        // Share is treated as black-and-white unless the resource is colour or the stored
        // e_bw_can_custom value is "true" (any case). forceShareDialog overrides both and always
        // uses the dialog.
        boolean isBW = !isColor && !bwNoAdjust;

        if (Util.forceShareDialog) {
            isBW = true;
        }

        String PARAM_JSON = null;

        ChangeBodyViewPagerAdapter.ViewHolder currentHolder = getCurrentViewHolder();

        // Without a current head view and its resource data, no share UI opens at all.
        if (currentHolder == null || currentHolder.headView == null || currentHolder.headView.resourceData == null) {
            return;
        }

        ResourceLst resourceData = currentHolder.headView.resourceData.resourceLst;

        if (isBW) {
            shareHelper.showShareDialog(isSaveTopicImage, context, lastQuery, (FrameLayout) context.findViewById(com.raltanor.headportrait.R.id.comic_share_layout), lastSaveResult, null);
        } else {
            // E-commerce countries always get ComicSaveShareNewActivity. Other countries get the
            // foreign screen only when e_share_enpt_used is exactly "true", otherwise the dialog.
            if (CountryEcomerceManager.isEcomerceCountry()) {
                Intent intent = new Intent(context, ComicSaveShareNewActivity.class);
                intent.putExtra("showtiptitle", isSaveTopicImage);
                try {
                    PARAM_JSON = com.raltanor.utils.Util.toJSONString(resourceData);
                    intent.putExtra("PARAM_JSON", PARAM_JSON);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("resourceid", lastQuery);

                // Art title and nickname are added only when ArtInfo exists; the comic title needs
                // only resItem.
                if (comicBean != null && comicBean.resItem != null && comicBean.resItem.ArtInfo != null) {
                    intent.putExtra("comic_art_title", comicBean.resItem.ArtInfo.ArtTitle);
                    intent.putExtra("comic_art_nickname", comicBean.resItem.ArtInfo.NickName);
                }
                if (comicBean != null && comicBean.resItem != null) {
                    intent.putExtra("comic_title", comicBean.resItem.RTitle);
                }

                startActivity(intent);
            } else {
                //判断是否走国际化版本
                if (e_share_enpt_used != null && e_share_enpt_used.equals("true")) {
                    Intent intent = new Intent(context, ComicSaveShareForeignActivity.class);
                    intent.putExtra("showtiptitle", isSaveTopicImage);
                    try {
                        PARAM_JSON = com.raltanor.utils.Util.toJSONString(resourceData);
                        intent.putExtra("PARAM_JSON", PARAM_JSON);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("resourceid", lastQuery);
                    startActivity(intent);
                } else {
                    shareHelper.showShareDialog(isSaveTopicImage, context, lastQuery, (FrameLayout) context.findViewById(com.raltanor.headportrait.R.id.comic_share_layout), lastSaveResult, null);
                }


            }
        }
    }

    public boolean isShareInProgress() {
        if (shareHelper != null) {
            return shareHelper.dismissIfVisible();
        } else {
            return false;
        }
    }

    public boolean isShareVisible() {
        return shareHelper != null && shareHelper.isContentVisible();
    }

    public interface OnSaveListener {
        void onSaveResult(ComicSaveHelper.SaveResult result);
        void onSaveCancelled();
    }

    private void showChangeBodyLayer(boolean needToDo) {
        // Only acts while the gallery is hidden. isExiting is set only in that case, but scrolling
        // of the pager is re-enabled on every call.
        if (NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.galleryLayout != null
                && NewChangeBodyFragment.instance.galleryLayout.getVisibility() != View.VISIBLE) {
            if (bottomText != null) {
                setTextDrawableAndColor(bottomText, com.raltanor.headportrait.R.drawable.home_background_click, "#157dfb");
            }
            if (needToDo) {
                NewChangeBodyFragment.instance.showLayout((IHideShowLayout.IFinishListener) null);
                if (dailyTipHelper != null) {
                    // With the animated show, the daily tip slides out 300 ms later rather than
                    // together with the layout.
                    NewChangeBodyFragment.instance.galleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dailyTipHelper.slideOut(true);
                        }
                    }, 300);
                }
            } else {
                if (dailyTipHelper != null) {
                    dailyTipHelper.slideOut(false);
                }
                NewChangeBodyFragment.instance.showGallery();
            }
            isExiting = true;
        }
        viewPager.setCanScroll(true);
    }

    /**
     * Returns true only when the gallery was visible and was hidden. In the animated case the
     * result is whatever hideLayout reports.
     */
    private boolean hideChangeBodyLayer(boolean needToDo) {
        // The bottom text is reset to the default drawable and black before the visibility check,
        // so it changes even when nothing is hidden.
        setTextDrawableAndColor(bottomText, com.raltanor.headportrait.R.drawable.home_background, "#000000");
        boolean hasShow = false;
        if (NewChangeBodyFragment.instance == null || NewChangeBodyFragment.instance.galleryLayout == null) {
            return hasShow;
        }
        if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() == View.VISIBLE) {
            isExiting = false;
            if (needToDo) {
                hasShow = NewChangeBodyFragment.instance.hideLayout(null);
                if (dailyTipHelper != null) {
                    dailyTipHelper.slideIn(true);
                }
            } else {
                NewChangeBodyFragment.instance.hideGallery();
                if (dailyTipHelper != null) {
                    dailyTipHelper.slideIn(false);
                }
                hasShow = true;
            }
        }
        return hasShow;
    }

    public void animateHeadViews(boolean showing, Animation anim) {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup childLayout = (ViewGroup) viewPager.getChildAt(i);
            ChangeHeadView changeHeadView = (ChangeHeadView) childLayout.findViewById(com.raltanor.headportrait.R.id.CustomShowViewId);
            // Each pager child must contain CustomShowViewId carrying a ViewHolder tag; any child
            // without one fails here.
            ChangeBodyViewPagerAdapter.ViewHolder holder = (ChangeBodyViewPagerAdapter.ViewHolder) changeHeadView.getTag(com.raltanor.headportrait.R.id.tag_customshowview_layout);
            if (!showing) {
                holder.comicInfoView.animateOffset(0, anim);
                continue;
            }
            if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() == View.VISIBLE) {
                int top = NewChangeBodyFragment.instance.galleryLayout.getTop();
                // The info view is shifted by its bottom minus the gallery top minus the filter
                // bar bottom. For example, bottom 1200, gallery top 900 and filter bottom 100 give
                // an offset of 200. Hiding, or a hidden gallery, resets the offset to 0.
                int gap = holder.comicInfoView.getBottom() - top - NewChangeBodyFragment.instance.filterLayout.getBottom();
                holder.comicInfoView.animateOffset(gap, anim);
            } else {
                holder.comicInfoView.animateOffset(0, anim);
            }
        }
    }

    private Runnable enableRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Despite its name, this task only re-opens back handling after the debounce window.
            canHandleBack = true;
        }
    };

    //////////////////////////////////////////// 下边是处理返回事件 ////////////////////////////////////////////

    private String lastQuery = "";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Print.i("MyActivityGroup", "", "event..action:" + event.getAction());
        // Only the release of the back key is handled. Every other key event returns false from
        // here without reaching super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The order matters. An open head list leaves delete mode first, then the 500 ms
            // debounce applies, then a visible share panel is dismissed, and only after that does
            // the activity close.
            if (headList != null && headList.isVisible()) {
                headList.hideDeleteMode();
                headBorderView.setVisibility(View.INVISIBLE);
                return true;
            }
            if (shouldIgnoreBackPress()) {
                return false;
            }
            Print.i("MyActivityGroup", "", ".......dispatch...key....event........");
            // isShareInProgress has a side effect: it dismisses the share content when visible and
            // returns true only if it did, which consumes this back press.
            if (isShareInProgress()) {
                return true;
            }
            backToEntryActivity();
            return true;
        }
        return false;
    }


    private void backToEntryActivity() {
        Print.i("MyActivityGroup", "", "MyActivityGroup......backToEntryActivity..............");

        //防抖动
        if (isBackingOut) {
            return;
        }
        isBackingOut = true;

        // The render manager is cleared on the render thread, not the UI thread. finish() does not
        // wait for this to complete.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                if (renderManager != null) {
                    renderManager.clearAll();
                }
            }
        });

        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
            // A community-entry session is reset to Normal before finishing, so the next comic
            // screen does not inherit the community selection mode.
            Util.selectTopicImageType = Util.SelectTopicImageType.Normal;
            finish();

        } else {
            finish();
        }
    }

    /**
     * 是否处理回退事件
     * @return false: 进行回退，否则不处理
     */
    private boolean shouldIgnoreBackPress() {
        // Back presses within 500 ms of a handled one are ignored. removeCallbacks keeps only one
        // re-enable pending, so each press restarts the window.
        if (!canHandleBack)
            return true;
        canHandleBack = false;
        messageHandler.removeCallbacks(enableRefreshTask);
        messageHandler.postDelayed(enableRefreshTask, 500);
        return false;
    }

    //////////////////////////////////////////// 上边是处理返回事件 ////////////////////////////////////////////

    public AsyncTask<Void, Float, Boolean> startComicSave(boolean isNeedTipWhenLoadFailed, final boolean isSaveTopicImage, final boolean shouldAddToGallery,
                                                          final LoadingProcessInterface loadingProcessInterface, final OnSaveListener onSaveListener) {
        if (Util.isSaveBlocked()) {
            onSaveListener.onSaveCancelled();
            return null;
        }

        final ChangeBodyViewPagerAdapter.ViewHolder viewHolder = MyActivityGroup.this.getCurrentViewHolder();
        // Saving needs a current page with a resource path whose loaded flag is false. These early
        // exits call onSaveListener without a null check, so callers must pass a non-null
        // listener.
        if (viewHolder == null || viewHolder.resourcePath == null || viewHolder.loaded) {
            onSaveListener.onSaveCancelled();
            return null;
        }
        final ChangeHeadView headView = viewHolder.headView;
        lastQuery = viewHolder.resId;
        comicBean = viewHolder.comicBean;

        if (headView == null || headView.bgFrame == null) {
            onSaveListener.onSaveCancelled();
            return null;
        }

        if (saveHelper == null)
            saveHelper = new ComicSaveHelper();
        // The static saving flag is reset on every call. It becomes true only for topic-image
        // saves that carry animated GIF views, and in that case the bitmap is never scaled down.
        ComicSaveHelper.saving = false;

        if (isSaveTopicImage && DrawControl.instance != null) {
            List<DrawGifView> gifViews = DrawControl.instance.getGifViews();
            if (gifViews != null && !gifViews.isEmpty()) {
                ComicSaveHelper.saving = true;
            }
        }

        final Bitmap original;
        // A scaled copy is made only when scale is not 1, e.g. scale 0.5 turns a 1080x1440 bgFrame
        // into 540x720. Each callback recycles the copy only when it differs from bgFrame, so the
        // view's own bitmap is never recycled here.
        if (ComicSaveHelper.scale != 1 && !ComicSaveHelper.saving) {
            original = Bitmap.createScaledBitmap(headView.bgFrame, (int) (headView.bgFrame.getWidth() * ComicSaveHelper.scale), (int) (headView.bgFrame.getHeight() * ComicSaveHelper.scale), true);
        } else {
            original = headView.bgFrame;
        }

        ResourceDataItem resourceData = viewHolder.headView.resourceData;
        // comicBean.resItem is filled from the head view's resource list when empty, so the share
        // path later finds titles on the same bean.
        if (comicBean.resItem == null && resourceData != null) {
            comicBean.resItem = resourceData.resourceLst;
        }
        final boolean isColorFix = DataUtil.isColor(viewHolder.resId);

        // The display matrix is copied so that later pans or zooms of the head view do not change
        // the transform used by the running save.
        final Matrix mx = new Matrix(headView.getAdjustShowMatrix());
        // Resources that DataUtil does not mark as colour get a background rebuilt from the
        // original bitmap. That extra bitmap belongs to this call and is recycled in both
        // callbacks.
        if (!isColorFix) {
            final Bitmap bwBackground = RenderBgView.createBackgroundBitmap(original, viewHolder.isColor);
            return saveHelper.saveComic(
                viewHolder.comicBean,
                isNeedTipWhenLoadFailed,
                isSaveTopicImage,
                viewHolder.isColor,
                bwBackground,
                resourceData,
                mx,
                shouldAddToGallery,
                loadingProcessInterface,
                new OnSaveListener() {
                    @Override
                    public void onSaveResult(ComicSaveHelper.SaveResult result) {
                        if (original != headView.bgFrame) {
                            original.recycle();
                        }
                        if (bwBackground != null && !bwBackground.isRecycled()) {
                            bwBackground.recycle();
                        }
                        if (onSaveListener != null) {
                            onSaveListener.onSaveResult(result);
                        }
                    }
                    @Override
                    public void onSaveCancelled() {
                        if (original != headView.bgFrame) {
                            original.recycle();
                        }
                        if (bwBackground != null && !bwBackground.isRecycled()) {
                            bwBackground.recycle();
                        }
                        if (onSaveListener != null) {
                            onSaveListener.onSaveCancelled();
                        }
                    }
                });
        } else {
            return saveHelper.saveComic(viewHolder.comicBean, isNeedTipWhenLoadFailed, isSaveTopicImage, viewHolder.isColor, original, resourceData, mx, shouldAddToGallery,
                                        loadingProcessInterface, new OnSaveListener() {
                                            @Override
                                            public void onSaveResult(ComicSaveHelper.SaveResult result) {
                                                if (original != headView.bgFrame) {
                                                    original.recycle();
                                                }
                                                if (onSaveListener != null) {
                                                    onSaveListener.onSaveResult(result);
                                                }
                                            }

                                            @Override
                                            public void onSaveCancelled() {
                                                if (original != headView.bgFrame) {
                                                    original.recycle();
                                                }
                                                if (onSaveListener != null) {
                                                    onSaveListener.onSaveCancelled();
                                                }
                                            }
                                        });
        }
    }

    //////////////////////////////////////////// 下边是右上角菜单 ////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 1 and 2 here must match the cases in onOptionsItemSelected.
        menu.add(0, 1, 1, com.raltanor.headportrait.R.string.btn_set);
        menu.add(0, 2, 2, com.raltanor.headportrait.R.string.btn_exit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Intent settings = new Intent(this, PersonalCenterActivity.class);
                settings.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(settings);
                break;
            case 2:
                // Head data is saved before exiting. A failure is only logged so that the exit
                // still goes ahead.
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        if (renderManager != null) {
                            renderManager.clearAll();
                        }
                    }
                });
                // finish() runs before exitApp, while the render cleanup is still queued on the
                // render thread.
                finish();
                CrashApplicationLike.getInstance().exitApp();
                break;
            default:
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending head changes are checked on every stop, before any listener is detached.
        HeadManager.getInstance().checkNeedSaveHead();
        try {
            Print.i("MyActivityGroup", "", "MyActivityGroup......onStop..............");
            if (currentFragment != null) {
                currentFragment.setOnStartListener(null);
                // The gallery layer is hidden without animation when the change-body fragment is
                // current. Exceptions from this teardown are only logged so that rendering is
                // still stopped below.
                if (currentFragment == changeBodyFragment) {
                    hideChangeBodyLayer(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ChangeBodyViewPagerAdapter.ViewHolder viewHolder = MyActivityGroup.this.getCurrentViewHolder();
        if (viewHolder != null && viewHolder.headView != null && viewHolder.comicRenderGoods != null) {
            // Rendering is stopped for the current page only; other pages are not touched here.
            viewHolder.comicRenderGoods.stopRendering();
        }
    }

}
