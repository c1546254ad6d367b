/*
 * Shows a swipeable gallery of comic renderings of the user's current head, with a horizontal icon
 * strip that follows the pager's selection. The comic list is fetched for a category chosen from
 * the first stored head's gender, then filtered by that head's age. A receiver registered in
 * onCreate reloads or re-renders the list when the head changes, prepares the product list, and
 * starts a share without the watermark. Sharing is a chain: startSaveComic renders the current
 * page to a file, saveAndShare may upload it, shorten a share link and stamp a code image, and
 * then shareComic and shareComicByType pick the destination screen from preferences, ad data and
 * ecommerce state. The saving and loadingComics flags stop a second save or load while one is
 * running.
 */
package com.raltanor.headportrait.newcartoon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.headportrait.comic.interfaces.LoadingProcessInterface;
import com.raltanor.headportrait.comicinfo.AdvUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResAdvResponseBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.ShareUrlToShareBeanResult;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newdressings.activity.NDDressingActivity;
import com.raltanor.headportrait.newdressings.operators.NDCameraDressingInterface;
import com.raltanor.headportrait.newdressings.operators.NDDressingDataManage;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.activity.ComicSaveAdvActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareForeignActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareNewActivity;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.DrawGifView;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.RequestResID;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the pager adapter (render completion, current position, page name, stop check) and to
 * the goods view. comicBeans is the one list both adapters read, so it is changed in place and
 * both adapters are notified afterwards.
 */
public class NewCartoonActivity extends BaseActivity implements View.OnClickListener, NewCartoonPagerAdapter.NewCartoonViwePageListerner, ComicRenderGoods.ComicRenderGoodsListerner {
    private ViewPager viewPager;
    NewCartoonPagerAdapter pagerAdapter;
    LinearLayoutManager iconLayoutManager;
    NC_ComicIconAdapter iconAdapter;
    HeadChangeBroadCastReciver headChangeReceiver;
    /**
     * Never reassigned: the same instance is passed to every NewCartoonPagerAdapter and to the
     * icon adapter, so clear/add here must be followed by notifyDataSetChanged on both.
     */
    List<ComicBean> comicBeans = new ArrayList<>();
    private TextView tvGifTips;
    private ImageView imgGif;
    /**
     * Set from the "showgif" extra of the head-change broadcast and consumed once by
     * playChangeAnimation when the current page finishes rendering.
     */
    private boolean showGif;
    public RenderManager renderManager;
    private ImageView btnBack;
    private ImageView btnCamera;
    private ImageView btnDressing;
    /**
     * Reported through isStopped so the pager adapter can tell that the screen has been torn down.
     */
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the screen-open analytics event; onDestroy logs the matching stop event.
        FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor);

        // Registered once, as non-exported, so only broadcasts from this app reach it; the three
        // actions added here are the ones HeadChangeBroadCastReciver.onReceive routes.
        if (headChangeReceiver == null) {
            headChangeReceiver = new HeadChangeBroadCastReciver();
            IntentFilter intentFilter = new IntentFilter("Action_HeadChangeBroadCastReciver");
            intentFilter.addAction("INTENT_GOTOPRODUCTLIST");
            intentFilter.addAction("Action_ClearWater");
            ContextCompat.registerReceiver(this, headChangeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        MCEventManager.inst.StartEventLog();
        MCEventManager.inst.ActivityCreate(getClass());
        setContentView(R.layout.newcartoonactivit);
        BaseActivityUtils.setShadow(findViewById(R.id.shadow_view), 2);
        findViewById(R.id.mygroup_base_layout).setBackgroundColor(-5329234);
        // Must run before initViews, because the pager adapter built there is given renderManager;
        // moving it later would hand the adapter a null manager.
        this.renderManager = RenderManager.CreateInstance("CACHE_SURFACE", this, NDRenderClientProvider.getInstance());
        initViews();

        // The pager starts over an empty list; this shows a loading dialog and fills comicBeans
        // asynchronously.
        loadComics(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (headChangeReceiver != null) {
            // Paired with the registration in onCreate; clearing the field keeps a second
            // onDestroy pass from unregistering twice.
            unregisterReceiver(headChangeReceiver);
            headChangeReceiver = null;
        }
        FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_stop);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.nc_viewpager);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnCamera = (ImageView) findViewById(R.id.btn_camara);
        btnDressing = (ImageView) findViewById(R.id.btn_dressing);
        // The dressing button starts hidden, but its click listener is still attached below.
        btnDressing.setVisibility(View.GONE);
        btnShare = (ImageView) findViewById(R.id.btn_share);
        iconList = (RecyclerView) findViewById(R.id.lv_cartoon_icons);
        tvGifTips = (TextView) findViewById(R.id.tv_gif_tips);
        imgGif = (ImageView) findViewById(R.id.img_gif);
        comicShareLayout = (FrameLayout) findViewById(R.id.comic_share_layout);
        shareView = (FrameLayout) findViewById(R.id.share_view);

        btnBack.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnDressing.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // Built over the still-empty shared list; loadComics later replaces this adapter with a
        // new one over the same list.
        pagerAdapter = new NewCartoonPagerAdapter(this, comicBeans, this, renderManager);
        viewPager.setAdapter(pagerAdapter);

        iconLayoutManager = new LinearLayoutManager(this);
        iconLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconList.setLayoutManager(iconLayoutManager);
        // Moving the pager with setCurrentItem also fires onPageSelected when the page actually
        // changes, which repeats this selection update and also refreshes the goods button.
        iconAdapter = new NC_ComicIconAdapter(this, comicBeans, new NC_ComicIconAdapter.OnItemClickListerner() {
            @Override
            public void onItemClick(View v, int position, ComicBean comicBean) {
                viewPager.setCurrentItem(position);
                iconAdapter.setSelectedPosition(position);
                iconAdapter.notifyDataSetChanged();
                scrollIconToPosition(position);
            }
        });
        iconList.setAdapter(iconAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                iconAdapter.setSelectedPosition(position);
                iconAdapter.notifyDataSetChanged();
                scrollIconToPosition(position);
                refreshEcommerceButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing when the current page's view is not attached. With ecommerce open, the goods
     * view is visible only if goods are enabled, but refreshData runs either way; with ecommerce
     * closed it is always hidden.
     */
    public void refreshEcommerceButton() {
        NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder != null) {
            if (CountryEcomerceManager.isEcommerceOpen()) {
                if (!GetPhoneInfo.isGoodsEnabled()) {
                    viewHolder.goodsView.setVisibility(View.GONE);
                } else {
                    viewHolder.goodsView.setVisibility(View.VISIBLE);
                }
                viewHolder.goodsView.refreshData(viewHolder.headView,this);
            } else {
                viewHolder.goodsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps a neighbour of the selected icon on screen. Example: last visible item 7 gives a
     * threshold of 5, so position 5 scrolls to 6 and position 3 scrolls to 2. The target is
     * clamped to the list, so position 3 of 4 comics stays 3. When nothing is visible,
     * findLastVisibleItemPosition returns -1, so every position takes the forward branch.
     */
    private void scrollIconToPosition(int position) {
        if (position >= iconLayoutManager.findLastVisibleItemPosition() - 2) {
            int t = Math.max(0, Math.min(position + 1, comicBeans.size() - 1));
            iconList.scrollToPosition(t);
        } else {
            int t = Math.max(0, position - 1);
            iconList.scrollToPosition(t);
        }
    }

    @Override
    public void onPageClick(int position) {

    }

    @Override
    public void onRenderFinished(int pos) {
        // Only the page the user is looking at plays the head-change animation; renders of
        // off-screen neighbours just refresh the icons.
        if (pos == viewPager.getCurrentItem()) {
            playChangeAnimation();
        }

        if (iconAdapter != null) {
            iconAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Returns the resID of the comic on the current page, or null when the page view is not
     * attached or has no comic yet.
     */
    @Override
    public String getName() {
        NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder == null || viewHolder.headView == null || viewHolder.headView.comicBean == null) {
            return null;
        }
        return viewHolder.headView.comicBean.resID;
    }

    @Override
    public boolean isStopped() {
        return destroyed;
    }

    /**
     * Turns the server's detail list for category id into ComicBeans, resolving icon and
     * black-material paths through realDataPath and keeping the raw ResourceLst in resItem.
     * Success and failure both reach the listener on the UI thread; failure passes null.
     */
    private void requestComicBeans(int id, final OnGetComicBeanListerner listerner) {
        DataManager.Inst(this).getDetailsInfo(this, id, true, false, new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts, boolean isUpdateToLatest) {
                // A null resource list still yields an empty list rather than null, so loadComics
                // treats "no data" and "request failed" alike by checking the size.
                final List<ComicBean> comiccomicBeans = new ArrayList<>();
                if (resourceLsts != null) {
                    for (ResourceLst resourceLst : resourceLsts) {
                        ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                        comicBean.resID = resourceLst.Name;
                        comicBean.version = resourceLst.Version;
                        comicBean.iconPath = DataManager.Inst(context).realDataPath(resourceLst.ICOPath);
                        comicBean.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);
                        comicBean.parID = id;
                        comicBean.resItem = resourceLst;
                        comiccomicBeans.add(comicBean);
                        // When the server marks the data as updated, each named resource is passed
                        // with its new version to checkAndDeleteRes under the "comic/" folder.
                        if (isUpdateToLatest && resourceLst.Name != null) {
                            DataManager.Inst(NewCartoonActivity.this).checkAndDeleteRes(NewCartoonActivity.this, "comic/", resourceLst.Name, comicBean.version);
                        }
                    }
                }
                if (listerner != null) {
                    // The listener mutates the shared list and the views, so it is always
                    // delivered through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listerner.onComicBeansLoaded(comiccomicBeans);
                        }
                    });

                }
            }

            @Override
            public void OnFaild(ServerErrorTypes resultCode) {
                if (listerner != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listerner.onComicBeansLoaded(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the converted list, or null when the request failed.
     */
    interface OnGetComicBeanListerner {
        void onComicBeansLoaded(List<ComicBean> comicBeans);
    }

    @Override
    public void onClick(View v) {
        // Every button except dressing logs analytics events before acting; back simply finishes
        // the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                MCEventManager.inst.EventLog(EventTypes.New_Cartoon_Page_Back_Click);
                FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_back);
                finish();
                break;
            case R.id.btn_camara:
                MCEventManager.inst.EventLog(EventTypes.New_Cartoon_Page_Camera_Click);
                FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_takepic);
                showTakePhotoDialog();
                break;
            case R.id.btn_dressing:
                openDressing();
                break;
            case R.id.btn_share:
                MCEventManager.inst.EventLog(EventTypes.New_Cartoon_Page_Share_Click);
                FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_share);
                saveAndShare(false);
                break;
        }
    }

    private ImageView btnShare;

    private FrameLayout comicShareLayout;
    private ComicShareHelper comicShareHelper;
    /**
     * Static, so it outlives this instance. It is cleared at the start of each save, set from the
     * first uploaded file's URL on upload success, and cleared again on upload failure.
     */
    private static String uploadedImageUrl;
    /**
     * The newest save result, copied to MyActivityGroup.lastSaveResult as well so both static
     * holders carry the same value.
     */
    public static ComicSaveHelper.SaveResult lastSaveResult;

    /**
     * Saves the current page and then shares it; isClearWater true comes from the
     * Action_ClearWater broadcast and skips the short-link and code-stamping step.
     */
    private void saveAndShare(final boolean isClearWater) {
        ComicBean comicBean;

        uploadedImageUrl = null;


        // With no comics loaded there is nothing to save; this returns before the saving flag or
        // the loading dialog is touched.
        if (comicBeans == null || comicBeans.size() == 0)
            return;
        // A second tap while a save is running is ignored. The flag is cleared in both
        // onSaveResult and onSaveCancelled, including the synchronous onSaveCancelled calls made
        // by startSaveComic's early exits.
        if (saving) return;
        saving = true;
        saveCancelled = false;
        // Cancelling the loading dialog marks the save as cancelled and cancels the running task;
        // a result that still arrives afterwards only resets state.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                saveCancelled = true;
                if (saveTask != null) {
                    saveTask.cancel(true);
                }
            }
        });


        comicBean = comicBeans.get(viewPager.getCurrentItem());

        final ComicBean finalComicBean = comicBean;
        // startSaveComic may call onSaveCancelled synchronously and return null; the callback then
        // clears saveTask, and this assignment stores null again.
        saveTask = this.startSaveComic(true, false, isClearWater, null, new MyActivityGroup.OnSaveListener() {
            @Override
            public void onSaveResult(ComicSaveHelper.SaveResult result) {
                lastSaveResult = result;
                MyActivityGroup.lastSaveResult = result;
                saveTask = null;
                saving = false;
                // Placed after the flags are reset, so a cancelled save never leaves saving stuck
                // at true.
                if (saveCancelled) return;
                // In save-only mode the flow ends with a toast and nothing is shared.
                if (Util.saveOnly) {
                    UIUtil.GetInstance().hideLoading();

                    new SystemBlackToast(NewCartoonActivity.this, "保存成功....");
                } else if (LanguageManager.getCurrentIndex() == 1 || LanguageManager.getCurrentIndex() == 3) {
                    Map<String, String> uploadParams = new HashMap<>();
                    uploadParams.put("FilePurpose", "Photo");
                    Map<File, String> uploadFiles = new HashMap<>();
                    // The saved file is sent as image/png with FilePurpose=Photo; the request is
                    // started by requestWithTimeout(3000) below.
                    uploadFiles.put(new File(result.getFilePath()), "image/png");
                    new UploadFileBaseRequest<UploadFileRespBean>(NIConstants.UploadFile, UploadFileRespBean.class, uploadParams, uploadFiles, new UploadResultListener() {
                        @Override
                        public void success(Object o) {
                            handleUpload((UploadFileRespBean) o);
                        }

                        @Override
                        public void fail(ServerErrorTypes resultCode) {
                            // An upload failure still shares, only without an uploaded URL.
                            uploadedImageUrl = null;
                            NewCartoonActivity.this.shareComic(true, NewCartoonActivity.this, isClearWater, result, finalComicBean.resID, finalComicBean);
                        }

                        public void handleUpload(UploadFileRespBean uploadFileRespBean) {
                            try {
                                // A null response, a null file list or an empty one all throw here
                                // and are routed to fail(null), which shares without a URL.
                                uploadedImageUrl = uploadFileRespBean.Files.get(0).FileUrl;
                            } catch (Exception e) {
                                fail(null);
                                return;
                            }
                            // Shares without the watermark go straight to shareComic; only
                            // watermarked shares get the short link and the stamped code.
                            if (!isClearWater) {
                                String urlBase = SharedPreferencesManager.getInstance().getStringWithDefault("NewComicShareH5", null);
                                // Example: base B, uploaded URL U and resID R give
                                // "B?imageSrc=U&cartoonCode=R", which is then sent to the
                                // ShareURLToShort endpoint.
                                String fullUrl = urlBase + "?imageSrc=" + uploadedImageUrl + "&cartoonCode=" + finalComicBean.resID;

                                Map<String, String> params = new HashMap<>();
                                params.put("Url", fullUrl);
                                params.put("Description", "新漫画分享地址");
                                MCRequestClient.newBuilder().url(NIConstants.ShareURLToShort).addParasMap(params)
                                        .listener(new BaseReqListener<ShareUrlToShareBeanResult>() {
                                            @Override
                                            public void onSuccess(final ShareUrlToShareBeanResult shareBeanResult) {
                                                handleShareUrl(shareBeanResult);
                                            }

                                            @Override
                                            public void onFail(ServerErrorTypes resultCode) {
                                                // A network failure here ends the flow with the
                                                // dialog hidden and no share screen shown.
                                                UIUtil.GetInstance().hideLoading();
                                                UIUtil.ShowNetworkError(resultCode);
                                            }

                                            public void handleShareUrl(ShareUrlToShareBeanResult shareBeanResult) {
                                                // A non-zero StatusCode or a missing Url counts as a
                                                // data error and also ends the flow without sharing.
                                                if (shareBeanResult == null || shareBeanResult.StatusCode != 0 || shareBeanResult.Url == null) {
                                                    UIUtil.GetInstance().hideLoading();
                                                    UIUtil.ShowDateError();
                                                    return;
                                                }
                                                final String minaCodeUrl = shareBeanResult.Url;
                                                // Decoding, composing and saving the bitmaps run on
                                                // the thread-pool executor; the task always returns
                                                // null, and the share step is posted back to the
                                                // main thread.
                                                new AsyncTask<Void, Void, Boolean>() {
                                                    @Override
                                                    protected Boolean doInBackground(Void... voids) {
                                                        // Draw the code for the short URL onto the bottom-right corner of the saved image
                                                        Bitmap code = Util.createCodeBitmap(minaCodeUrl, 88, 88, null);
                                                        Bitmap image = BitmapFactory.decodeFile(result.getFilePath());
                                                        int w = image.getWidth();
                                                        int h = image.getHeight();
                                                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                                        Canvas canvas = new Canvas(bitmap);
                                                        canvas.drawBitmap(image, 0, 0, null);
                                                        // The 88x88 code's top-left corner is at (w-208,
                                                        // h-138), so its right edge sits 120 px from the
                                                        // image's right side and its bottom 50 px from the
                                                        // bottom. For a 1080x1440 image it is drawn at (872,
                                                        // 1302).
                                                        canvas.drawBitmap(code, w - 88 - 120, h - 50 - 88, null);
                                                        // Both sources are recycled once they are drawn onto
                                                        // the new bitmap; the composed bitmap is recycled
                                                        // only after it has been written to the album.
                                                        image.recycle();
                                                        code.recycle();
                                                        canvas.save(Canvas.ALL_SAVE_FLAG);
                                                        try {
                                                            // Written as JPEG at quality 100 under the save
                                                            // result's file name. An IOException is only
                                                            // printed, and the flow still goes on to share.
                                                            Util.saveBitmapToAlbum(bitmap, result.getFileName(), Bitmap.CompressFormat.JPEG, 100);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        bitmap.recycle();

                                                        // Records the comic's resID against the saved file,
                                                        // then asks the media scanner to index that file and
                                                        // the whole save directory.
                                                        SaveInfo saveInfo = new SaveInfo();
                                                        saveInfo.content = finalComicBean.resID;
                                                        SaveUtil.save(result.getFilePath(), saveInfo);
                                                        Util.scanFileForMedia(result.getFilePath(), CrashApplicationLike.getContext());
                                                        Util.scanDirectoryForMedia(Util.savePath, CrashApplicationLike.getContext());

                                                        // shareComic reads page views and starts activities,
                                                        // so it is posted to the main handler instead of
                                                        // running on the worker thread.
                                                        MCThreadManager.getMainHandler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                shareComic(true, NewCartoonActivity.this, isClearWater, result, finalComicBean.resID, finalComicBean);
                                                            }
                                                        });
                                                        return null;
                                                    }
                                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                            }
                                        }).build().startRequest();
                            } else {
                                NewCartoonActivity.this.shareComic(true, NewCartoonActivity.this, isClearWater, result, finalComicBean.resID, finalComicBean);
                            }
                        }
                    }).requestWithTimeout(3000);
                } else {
                    uploadedImageUrl = null;
                    NewCartoonActivity.this.shareComic(true, NewCartoonActivity.this, isClearWater, result, finalComicBean.resID, finalComicBean);
                }
                // Runs for every non-cancelled result, right after the share flow has been started
                // and not after it completes, because the upload branch continues asynchronously.
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 100);
            }

            @Override
            public void onSaveCancelled() {
                saveTask = null;
                UIUtil.GetInstance().hideLoading();
                saving = false;
            }
        });
    }

    private FrameLayout shareView;
    private RecyclerView iconList;

    /**
     * Returns without sharing when the current page has no resource data. Otherwise it goes to the
     * share dialog directly, to the watermark-free screen, to the ad/watermark-free screen when
     * COMIC_SAVESHARE_GOTO_TYPE is 2, or to the ad lookup, which falls back to shareComicByType.
     */
    private void shareComic(final boolean showSaveTip, final Activity context, final boolean isClearWater, final ComicSaveHelper.SaveResult result, final String comicResourceLstId, final ComicBean comicBean) {
        final NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder == null || viewHolder.headView == null || viewHolder.headView.resourceData == null || viewHolder.headView.resourceData.resourceLst == null) {
            return;
        }
        // Created lazily and kept; shareComicByType uses it without a null check, which holds
        // because it is only reached from onNoAdv below, after this line has run.
        if (this.comicShareHelper == null) {
            comicShareHelper = new ComicShareHelper();
        }
        if (Util.showShareDialogDirectly) {
            UIUtil.GetInstance().hideLoading();
            comicShareHelper.showShareDialog(showSaveTip, context, comicResourceLstId, (FrameLayout) context.findViewById(R.id.comic_share_layout), result, null);
        } else {

            String paramJson = null;
            try {
                // Any serialization failure leaves paramJson null, and the chosen screen is then
                // started with a null JSON extra.
                paramJson = com.raltanor.utils.Util.toJSONString(viewHolder.headView.resourceData.resourceLst);
            } catch (Exception e) {
                paramJson = null;
            }
            if (isClearWater) {
                UIUtil.GetInstance().hideLoading();
                /**
                 * Handle clear watermark share.
                 */
                SetUIManager.getinstance().entryComicSaveShareClearWatermarkActivity(context, paramJson);
            } else {
                /**
                 * Handle ShareInAdv.
                 */
                String gotoType = SharedPreferencesManager.getInstance().getStringWithDefault("COMIC_SAVESHARE_GOTO_TYPE", "1");
                // A missing preference reads as "1", and an unparsable value such as "abc" also
                // falls back to 1; only the value 2 diverts to the ad/watermark-free screen.
                int gotoTypeInt = 1;
                try {
                    gotoTypeInt = Integer.valueOf(gotoType);
                } catch (Exception e) {
                    gotoTypeInt = 1;
                }
                if (gotoTypeInt == 2) {
                    UIUtil.GetInstance().hideLoading();
                    SetUIManager.getinstance().entryComicSaveShareAdvClearWatermarkActivity(this, paramJson);
                    return;
                }

                // Shows the ad page when the server returns a picture: cached pictures open it at
                // once, others are downloaded first. An empty picture path or a failed download
                // falls back to onNoAdv.
                AdvUtil.fetchAdv(context, comicResourceLstId, new AdvUtil.OnCallback() {
                    @Override
                    public void onAdv(final GetResAdvResponseBean advResponseBean) {
                        final FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance);
                        if (advResponseBean.AdvPicPath == null || advResponseBean.AdvPicPath.isEmpty()) {
                            onNoAdv();
                            return;
                        }
                        // The path is turned into its real data path before the cache lookup and
                        // the download, so both use the same key.
                        advResponseBean.AdvPicPath = DataManager.Inst(NewCartoonActivity.this).realDataPath(advResponseBean.AdvPicPath);
                        String localPath = fileCacher.getFilePathFromCache(advResponseBean.AdvPicPath);
                        if (localPath == null) {
                            // Downloads on the app's download executor into the same FileCacher; a
                            // null filePath in the callback means the download failed.
                            new FileDownloader(context, advResponseBean.AdvPicPath, null, fileCacher, false, CrashApplicationLike.getDownloadExecutor(), new FileDownloader.OnFileDownloadListener() {
                                @Override
                                public void downloaded(String url, String filePath) {
                                    if (filePath != null) {
                                        /**
                                         * Show the adv page with the downloaded picture.
                                         */
                                        Intent newintent = new Intent(context, ComicSaveAdvActivity.class);
                                        newintent.putExtra("SHOW_TIP_TITLE", showSaveTip);
                                        newintent.putExtra("RESOURCE_ID", comicResourceLstId);
                                        newintent.putExtra("IMAGE_PATH", filePath);
                                        newintent.putExtra("LINK_URL", advResponseBean.LinkUrl);
                                        newintent.putExtra("BOTTON_CONTENT", advResponseBean.BottonContent);
                                        startActivity(newintent);
                                    } else {
                                        onNoAdv();
                                    }
                                }
                            }).startDownload();
                        } else {
                            // Same extras as the download branch, but pointing at the picture
                            // already in the cache.
                            Intent newintent = new Intent(context, ComicSaveAdvActivity.class);
                            newintent.putExtra("SHOW_TIP_TITLE", showSaveTip);
                            newintent.putExtra("RESOURCE_ID", comicResourceLstId);
                            newintent.putExtra("IMAGE_PATH", localPath);
                            newintent.putExtra("LINK_URL", advResponseBean.LinkUrl);
                            newintent.putExtra("BOTTON_CONTENT", advResponseBean.BottonContent);
                            startActivity(newintent);
                        }
                    }

                    @Override
                    public void onNoAdv() {
                        shareComicByType(context, showSaveTip, comicResourceLstId, comicBean, result);
                    }
                });
            }
        }
    }

    /**
     * newShare is true for colour comics or when e_bw_can_custom equals "true" in any case, and
     * Util.disableNewShare forces it off. With newShare, open ecommerce goes to
     * ComicSaveShareNewActivity, otherwise e_share_enpt_used must equal exactly "true" for
     * ComicSaveShareForeignActivity. Example: a colour comic, ecommerce closed and "TRUE" stored
     * falls back to the share dialog.
     */
    private void shareComicByType(final Activity context, final boolean showSaveTip, final String comicResourceLstId, final ComicBean comicBean, ComicSaveHelper.SaveResult result) {
        String can_edit_before_share = SharedPreferencesManager.getInstance().getString("e_bw_can_custom");
        boolean canEdit;
        if (can_edit_before_share != null && can_edit_before_share.equalsIgnoreCase("true")) {
            canEdit = true;
        } else {
            canEdit = false;
        }
        boolean isColor = DataUtil.isColor(comicResourceLstId);

        String enpt_used = SharedPreferencesManager.getInstance().getString("e_share_enpt_used");
        boolean newShare = false;
        if (isColor || canEdit) {
            newShare = true;
        }
        if (Util.disableNewShare) {
            newShare = false;
        }

        NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();

        // If the page view has detached since saving began, this returns without opening any share
        // screen.
        if (viewHolder == null || viewHolder.headView == null || viewHolder.headView.resourceData == null)
            return;
        final ResourceLst resourceLst = viewHolder.headView.resourceData.resourceLst;
        if (!newShare) {
            comicShareHelper.showShareDialog(showSaveTip, context, comicResourceLstId, (FrameLayout) context.findViewById(R.id.comic_share_layout), result, null);
        } else {
            if (CountryEcomerceManager.isEcommerceOpen()) {
                Intent intent = new Intent(context, ComicSaveShareNewActivity.class);
                intent.putExtra("showtiptitle", showSaveTip);
                try {
                    intent.putExtra("PARAM_JSON", com.raltanor.utils.Util.toJSONString(resourceLst));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("resourceid", comicResourceLstId);
                // Artwork title and nickname are added only when the comic's resource item carries
                // ArtInfo; the comic title needs only the resource item.
                if (comicBean != null && comicBean.resItem != null && comicBean.resItem.ArtInfo != null) {
                    intent.putExtra("comic_art_title", comicBean.resItem.ArtInfo.ArtTitle);
                    intent.putExtra("comic_art_nickname", comicBean.resItem.ArtInfo.NickName);
                }

                if (comicBean != null && comicBean.resItem != null) {
                    intent.putExtra("comic_title", comicBean.resItem.RTitle);
                }

                // Both share activities receive "nd" = true alongside the serialized resource.
                intent.putExtra("nd", true);


                startActivity(intent);
            } else if (enpt_used != null && enpt_used.equals("true")) {
                Intent intent = new Intent(context, ComicSaveShareForeignActivity.class);
                intent.putExtra("showtiptitle", showSaveTip);
                try {
                    intent.putExtra("PARAM_JSON", com.raltanor.utils.Util.toJSONString(resourceLst));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                intent.putExtra("resourceid", comicResourceLstId);

                intent.putExtra("nd", true);


                startActivity(intent);
            } else {
                comicShareHelper.showShareDialog(showSaveTip, context, comicResourceLstId, (FrameLayout) context.findViewById(R.id.comic_share_layout), result, null);
            }
        }
    }

    /**
     * saving blocks a second saveAndShare while one is running; saveCancelled records that the
     * user dismissed the loading dialog, so a late result is ignored.
     */
    boolean saving = false;
    boolean saveCancelled = false;

    private ComicSaveHelper comicSaveHelper;

    /**
     * Holds the running save so the loading dialog's cancel listener can stop it; both save
     * callbacks set it back to null.
     */
    protected AsyncTask<Void, Float, Boolean> saveTask;

    /**
     * Renders the current page's background frame and head data into a saved image through
     * ComicSaveHelper. Each early exit (save blocked, page not attached, no head view or frame)
     * calls saveListener.onSaveCancelled and returns null, so callers must expect a null task.
     */
    public AsyncTask<Void, Float, Boolean> startSaveComic(final boolean showTip,
                                                          boolean saveAdvance,
                                                          final boolean isClearWater, final LoadingProcessInterface lpi
            , final MyActivityGroup.OnSaveListener saveListener) {

        if (Util.isSaveBlocked()) {
            saveListener.onSaveCancelled();
            return null;
        }

        // The index comes straight from the pager, so it must be within comicBeans; saveAndShare
        // checks that the list is non-empty first.
        ComicBean comicBean = comicBeans.get(viewPager.getCurrentItem());

        final NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder == null) {
            saveListener.onSaveCancelled();
            return null;
        }
        final ChangeHeadView headView = viewHolder.headView;
        if (headView == null || headView.bgFrame == null) {
            saveListener.onSaveCancelled();
            return null;
        }
        if (comicSaveHelper == null) {
            comicSaveHelper = new ComicSaveHelper();
        }
        // A static flag reset on every call. It becomes true only in advance mode when DrawControl
        // has GIF views, and then the scaling below is skipped; saveAndShare passes saveAdvance
        // false, so it stays false on that path.
        ComicSaveHelper.saving = false;

        if (saveAdvance && DrawControl.instance != null) {
            List<DrawGifView> drawGifViews = DrawControl.instance.getGifViews();
            if (drawGifViews != null && !drawGifViews.isEmpty()) {
                ComicSaveHelper.saving = true;
            }
        }

        //如果缩放水平不为1，进行缩放
        final Bitmap sourceBitmap;
        // Example: an 800x1000 frame with scale 1.5 gives a 1200x1500 copy. Only such a copy is
        // recycled in the callbacks below; the view's own bgFrame is never recycled here.
        if (ComicSaveHelper.scale != 1.0f && !ComicSaveHelper.saving)
            sourceBitmap = Bitmap.createScaledBitmap(headView.bgFrame, (int) (headView.bgFrame.getWidth() * ComicSaveHelper.scale), (int) (headView.bgFrame.getHeight() * ComicSaveHelper.scale), true);
        else
            sourceBitmap = headView.bgFrame;

        final ResourceDataItem rdatas = viewHolder.headView.resourceData;
        // A bean loaded without a resource item takes the page's resource list, so the save helper
        // always receives one.
        if (comicBean.resItem == null) {
            comicBean.resItem = rdatas.resourceLst;
        }
        // The matrix is handed over as a new copy, so the save cannot change the matrix the head
        // view keeps.
        Matrix adjustShowMatrix = headView.getAdjustShowMatrix();
        //将图片和人物渲染信息传给大图保存类方法
        return comicSaveHelper.saveComic(comicBean, showTip, saveAdvance, true, sourceBitmap, rdatas, new Matrix(adjustShowMatrix), isClearWater,
                lpi, new MyActivityGroup.OnSaveListener() {
                    @Override
                    public void onSaveResult(ComicSaveHelper.SaveResult result) {
                        // Compares by reference: the scaled copy is recycled, and the view's own
                        // frame is left alone.
                        if (sourceBitmap != headView.bgFrame) {
                            sourceBitmap.recycle();
                        }
                        if (saveListener != null)
                            saveListener.onSaveResult(result);
                    }

                    @Override
                    public void onSaveCancelled() {
                        if (sourceBitmap != headView.bgFrame) {
                            sourceBitmap.recycle();
                        }
                        if (saveListener != null)
                            saveListener.onSaveCancelled();
                    }
                });
    }

    private void showTakePhotoDialog() {


        // The dialog cannot be dismissed without a choice; confirm opens the camera, and cancel
        // only logs.
        MaterialDialogUtils.showNonCancelableMessageDialog(this, getResources().getString(R.string.avatars_temporarylimit_notice), getResources().getString(R.string.networkerror_avatargenerationfailed_cancel), getResources().getString(R.string.Ensure), new MaterialDialogClickListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int which) {
                FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_takepic_cancel);
                MCEventManager.inst.EventLog(EventTypes.New_Cartoon_Page_MakeHead_Dialog_Cancel);
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_takepic_confirm);
                MCEventManager.inst.EventLog(EventTypes.New_Cartoon_Page_MakeHead_Dialog_OK);
                openCamera();
            }
        });

    }

    private void openCamera() {
        // Sets the shared dressing state to the comic-camera flow with a comic-tagged camera
        // interface, then launches the camera.
        NDDressingDataManage.dressingType = NDDressingDataManage.NDDressingType.CAMERA_IN_COMIC;
        NDDressingDataManage.currentInterface = new NDCameraDressingInterface(HeadTag.Comic);
        CameraActivity.launch(this);
    }

    /**
     * Only when a page with a live, unrecycled background bitmap is showing does this install an
     * NDDressingOtherInterface that overrides nothing.
     */
    private void prepareProductList() {
        NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder == null) return;
        final ChangeHeadView headView = viewHolder.headView;

        if (comicBeans == null || comicBeans.size() == 0 || headView == null || headView.bgFrame == null || headView.bgFrame.isRecycled()) {
            return;
        }
        NDDressingDataManage.otherInterface = new NDDressingDataManage.NDDressingOtherInterface() {

        };
    }

    private void openDressing() {
        NewCartoonPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder == null) return;
        final ChangeHeadView headView = viewHolder.headView;
        if (comicBeans == null || comicBeans.size() == 0 || headView == null || headView.bgFrame == null || headView.bgFrame.isRecycled()) {
            return;
        }
        final int position = viewPager.getCurrentItem();
        final ComicBean bean = comicBeans.get(position);
        NDDressingDataManage.dressingType = NDDressingDataManage.NDDressingType.COMIC;
        // getBitmap builds the background when the dressing screen calls it, not now, so
        // headView.bgFrame must still be valid at that time; any exception yields null.
        NDDressingDataManage.currentInterface = new NDDressingDataManage.NDDressingInterface() {
            @Override
            public Bitmap getBitmap() {
                try {
                    return RenderBgView.createBgBitmap(headView.bgFrame, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        };
        NDDressingActivity.launch(this);
    }

    /**
     * Asks the adapter for the holder at the current item, finds the page view whose tag equals it
     * (findViewWithTag matches with equals), then reads the NewCartoonPagerAdapter holder stored
     * under tag_customshowview_layout. Returns null when that page view is not attached.
     */
    public NewCartoonPagerAdapter.ViewHolder getCurrentViewHolder() {
        BasePagerAdapter.ViewHolder viewHolder = pagerAdapter.createAtPosition(viewPager.getCurrentItem());
        View view = viewPager.findViewWithTag(viewHolder);
        if (view != null) {
            NewCartoonPagerAdapter.ViewHolder viewHolder2 = (NewCartoonPagerAdapter.ViewHolder) view.getTag(R.id.tag_customshowview_layout);
            return viewHolder2;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A head change reported by the launched screen only re-renders the existing pages; the
        // comic list is not reloaded.
        if (requestCode == RequestResID.requestIdFirst) {
            if (resultCode == RESULT_OK) {
                boolean isHeadChanged = data.getBooleanExtra("isHeadChanged", false);
                if (isHeadChanged) {
                    pagerAdapter.headChanging = true;
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * The gender and age type of the head the current list was loaded for; they are updated only
     * after a successful non-new load.
     */
    int gender = -100;
    int ageType = -100;

    /**
     * With no stored head the screen closes. If the new head's gender and age type match the
     * loaded list, the pages are only re-rendered; otherwise the list is emptied, both adapters
     * are reset to the first item and the comics are reloaded.
     */
    void onHeadChanged() {
        List<HeadInfoBean> headInfoBeans = NDHeadManager.getInstance().getHeadInfos();
        if (headInfoBeans == null || headInfoBeans.size() == 0) {
            finish();
            return;
        }
        HeadInfoBean headInfoBean = headInfoBeans.get(0);
        if (gender == headInfoBean.gender && ageType == headInfoBean.ageType) {
            pagerAdapter.headChanging = true;
            pagerAdapter.notifyDataSetChanged();
            return;
        }

        comicBeans.clear();
        pagerAdapter.notifyDataSetChanged();
        iconAdapter.setSelectedPosition(0);
        iconAdapter.notifyDataSetChanged();

        loadComics(false);
    }

    /**
     * Blocks overlapping loads; the load callback clears it.
     */
    boolean loadingComics = false;

    boolean firstLoad = true;

    /**
     * isNew false shows a loading dialog and replaces the list; isNew true loads without a dialog,
     * appends to the list and turns off the adapter's needLoad.
     */
    void loadComics(final boolean isNew) {
        if (loadingComics) return;
        loadingComics = true;

        List<HeadInfoBean> headInfoBeans = NDHeadManager.getInstance().getHeadInfos();
        if (headInfoBeans == null || headInfoBeans.size() == 0) {
            finish();
            return;
        }

        final HeadInfoBean headInfoBean = headInfoBeans.get(0);

        if (!isNew) {
            UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.data_loading), null);
        }
        // Category id depends on the head's gender
        int id;
        // Example: a head with gender 1 loads category 13 when isNew is false and 11 when it is
        // true; any other gender swaps them, giving 11 and 13.
        if (headInfoBean.gender == 1)
            id = isNew ? 11 : 13;

        else
            id = isNew ? 13 : 11;

        requestComicBeans(id, new OnGetComicBeanListerner() {
            @Override
            public void onComicBeansLoaded(List<ComicBean> comicBeans) {
                if (!isNew)
                    UIUtil.GetInstance().hideLoading();
                loadingComics = false;
                if (comicBeans != null && comicBeans.size() > 0) {
                    if (!isNew) {
                        // A non-new load replaces the list, remembers which head it belongs to,
                        // and re-evaluates the goods button 2000 ms later on the UI thread.
                        NewCartoonActivity.this.comicBeans.clear();
                        gender = headInfoBean.gender;
                        ageType = headInfoBean.ageType;
                        firstLoad = true;
                        pagerAdapter.headChanging = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshEcommerceButton();
                            }
                        }, 2000);
                    } else {
                        firstLoad = false;
                        pagerAdapter.needLoad = false;
                    }
                    for (int i = 0; i < comicBeans.size(); i++) {
                        ComicBean comicBean = comicBeans.get(i);
                        // Keeps a comic if its Age equals the head's ageType2NDResultAge() or is
                        // 0. Example: result age 2 keeps comics with Age 2 and 0 and drops Age 3.
                        if (headInfoBean.ageType2NDResultAge() == comicBean.resItem.Age || comicBean.resItem.Age == 0) {
                            NewCartoonActivity.this.comicBeans.add(comicBean);
                        }
                    }
                    // Replaced with a new adapter over the same shared list instead of only being
                    // notified; headChanging is a field of each adapter instance, so it is set
                    // again on the replacement.
                    pagerAdapter = new NewCartoonPagerAdapter(NewCartoonActivity.this, NewCartoonActivity.this.comicBeans, NewCartoonActivity.this, renderManager);
                    pagerAdapter.headChanging = true;
                    viewPager.setAdapter(pagerAdapter);

                    iconAdapter.notifyDataSetChanged();
                } else {// 这表示网络给的数据是错误的或者数据没有取到
                    if (!isNew) {
                        firstLoad = true;
                        UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                        NewCartoonActivity.this.comicBeans.clear();
                        pagerAdapter.headChanging = true;
                        pagerAdapter.notifyDataSetChanged();
                        iconAdapter.notifyDataSetChanged();
                    } else {
                        firstLoad = true;
                    }
                }
            }
        });
    }

    /**
     * Routes this screen's three registered actions. The showgif extra is stored even when the
     * head has not changed.
     */
    class HeadChangeBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Action_HeadChangeBroadCastReciver".equals(intent.getAction())) {
                boolean isHeadChanged = intent.getBooleanExtra("isHeadChanged", false);
                showGif = intent.getBooleanExtra("showgif", false);
                if (isHeadChanged) {
                    onHeadChanged();
                }
            } else if ("INTENT_GOTOPRODUCTLIST".equals(intent.getAction())) {
                prepareProductList();
            } else if ("Action_ClearWater".equals(intent.getAction())) {
                saveAndShare(true);
            }
        }
    }

    private void playChangeAnimation() {
        // The animation plays at most once per head-change broadcast, because showGif is cleared
        // before playing.
        if (!showGif) return;
        showGif = false;
        int[] mydraw = {R.drawable.changemyself_01, R.drawable.changemyself_02,
                R.drawable.changemyself_03, R.drawable.changemyself_04,
                R.drawable.changemyself_05, R.drawable.changemyself_06,
                R.drawable.changemyself_07, R.drawable.changemyself_08, R.drawable.changemyself_09,
                R.drawable.changemyself_10, R.drawable.changemyself_11, R.drawable.changemyself_12};
        imgGif.setVisibility(View.VISIBLE);
        tvGifTips.setVisibility(View.VISIBLE);
        // The 12 delays pair index by index with the 12 frames: the first waits 200 ms, the rest
        // 100 ms each, so the views are hidden 1300 ms after the start.
        int[] durations = {200, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        new MyAnimation(imgGif, mydraw, durations);
    }

    @Override
    public String getType() {
        return "new";
    }

    /**
     * Frame-by-frame playback built from chained postDelayed calls on the image view; construction
     * starts it. frames and durations must be the same length, because both are indexed by the
     * same frame number.
     */
    public class MyAnimation {
        private ImageView imageView;
        private int[] frames;
        private int[] durations;

        public MyAnimation(ImageView iv, int[] frames, int[] durations) {
            this.imageView = iv;
            this.durations = durations;
            this.frames = frames;
            playFrame(0);
        }

        /**
         * Waits durations[index] and then shows frames[index], so frame 0 appears after 200 ms and
         * frame 1 after 300 ms. On the last frame the GIF image and its tip are hidden instead of
         * scheduling another step.
         */
        private void playFrame(final int index) {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(frames[index]);
                    if (index == frames.length - 1) {
                        imgGif.setVisibility(View.INVISIBLE);
                        tvGifTips.setVisibility(View.INVISIBLE);
                    } else {
                        playFrame(index + 1);
                    }
                }
            }, durations[index]);
        }
    }
}
