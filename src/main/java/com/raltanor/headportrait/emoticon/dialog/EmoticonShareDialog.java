/*
 * Builds and drives a share-and-save dialog for one emoticon. The constructor takes a dialog copy
 * of the bean, builds the layout, wires the buttons and picks an ad. show() finds the emoticon's
 * file, either built in, cached, or downloaded through DataManager, and hands the path to the host
 * activity's renderForSaveDialog. The returned frames play in gifImageView through gifPlayTask. A
 * share action, from a list item or from the Messenger button in pick mode, needs those frames: it
 * saves them as GIF, movie or image through EmoticonSaveFormatUtil, then passes the file to
 * ShareManager. The saving flag blocks overlapping saves, canShare adds a 500 ms throttle, and
 * hiding the dialog nulls dialog, which late callbacks check before touching the UI.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.mshare.messenger.MShareMessenger;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Not a Dialog subclass: it wraps the BaseDialog held in the public dialog field, which becomes
 * null once the dialog is hidden, so each wrapper shows its dialog at most once and show() does
 * nothing afterwards.
 */
public class EmoticonShareDialog
{
    private String tag = EmoticonShareDialog.class.getSimpleName();
    private Activity activity = null;
    public BaseDialog dialog = null;
    private CustomDialogClickListener clickListener = null;
    public View progressBar;

    public HShareListview shareListView;
    /**
     * Throttle for shareToPlatform: cleared on entry and set back by resetShareRunnable 500 ms
     * later, so a second call inside that window returns without sharing.
     */
    private boolean canShare = true;

    public ArrayList<ViewInfo> viewInfos = new ArrayList<ViewInfo>();

    public View backgroundView;
    public View failView;
    public ImageView gifImageView;
    /**
     * Created only when the host activity finishes rendering; while it is null or has no frames,
     * the Messenger button and every list share return early.
     */
    public GifAnimUtil.GifPlayAsyncTask gifPlayTask;

    private boolean saved = false;
    /**
     * Starts empty rather than null, so shareToPlatform logs the sharePicture event even when
     * setPictureId was never called; only an explicit null skips it.
     */
    private String pictureId = "";
    /**
     * Replaced by the bean each successful save hands back, so the paths passed to ShareManager
     * are the savePath and savePathIcon of the latest save.
     */
    private EmoticonBean emoticonBean;
    private EmoticonItemBean emoticonItemBean;
    EmoticonSaveFormatUtil saveFormatUtil;

    /**
     * Guards the save step: set before a save starts and cleared in the save callbacks, so a
     * second tap while frames are still being encoded returns early.
     */
    private boolean saving = false;
    public boolean pendingDownload;
    /**
     * Set as soon as a path reaches renderEmoticon; rendering finishes asynchronously, so true
     * here does not yet mean gifPlayTask has frames.
     */
    public boolean emoticonLoaded;

    private ImageView aimeeAdImage;
    private RelativeLayout adContainer;
    private LinearLayout facebookAdLayout;
    private AdView adView;
    private NativeExpressAdView nativeExpressAdView;
    private InterstitialAd interstitialAd;

    private RelativeLayout facebookAdBannerLayout;
    private CachedImageView facebookAdBannerLogo;
    private LinearLayout facebookAdBannerSocial;
    private TextView facebookAdBannerTip;
    private TextView facebookAdBannerYes;
    private TextView facebookAdBannerNo;
    private Button facebookAdBannerCallAction;
    private ImageView facebookAdBannerClose;

    private RelativeLayout facebookAdIconLayout;
    private CachedImageView facebookAdIconLogo;
    private LinearLayout facebookAdIconSocial;
    private TextView facebookAdIconTip;
    private TextView facebookAdIconYes;
    private TextView facebookAdIconNo;
    private Button facebookAdIconCallAction;
    private ImageView facebookAdIconClose;

    /**
     * onDismissed comes from the dialog's dismiss listener and onCancelled from its cancel
     * listener; onDialogHidden runs right after either one.
     */
    public interface CustomDialogClickListener {
        void onDismissed();
        void onCancelled();
    }

    /**
     * Receives the interstitial preloaded in shareToPlatform once ShareManager reports success,
     * leaving it to the host to decide whether to show it.
     */
    public interface OnShowInterstitialAdListener {
        void onShowInterstitialAd(InterstitialAd interstitialAd);
    }


    /**
     * Takes a dialog copy of the item's bean from EmoticonDownloadManager and builds every view at
     * once; the emoticon itself is not loaded until show().
     */
    public EmoticonShareDialog(final Activity activity, EmoticonItemBean emoticonItemBean) {
        this.activity = activity;
        emoticonBean = EmoticonDownloadManager.copyOfDialogEmoticonBean(activity, emoticonItemBean);
        saved = emoticonBean.saved;
        this.emoticonItemBean = emoticonItemBean;
        initDialog();
    }

    /**
     * Returns this so it can be chained onto the constructor call.
     */
    public EmoticonShareDialog setClickListener(CustomDialogClickListener clickListener){
        this.clickListener = clickListener;
        return this;
    }

    private EmoticonShareDialog initDialog(){
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        // Must come before every findViewById below, which all look up views in this layout.
        dialog.setContentView(R.layout.emoticon_share_dialog);
        facebookAdLayout = (LinearLayout) dialog.findViewById(R.id.rlt_adv_facebook);

        // All three ad objects are created for every dialog, whether or not ads are enabled;
        // interstitialAd is reused by shareWithAd and by shareToPlatform.
        adView = new AdView(activity);
        nativeExpressAdView = new NativeExpressAdView(activity);
        interstitialAd = new InterstitialAd(activity);

        adContainer = (RelativeLayout) dialog.findViewById(R.id.rlt_adv);
        aimeeAdImage = (ImageView) dialog.findViewById(R.id.img_adv_aimee);
        aimeeAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_AD_Btn, "aimee");
                openAimeeMarket();
            }
        });
        // Fetches the ad image by the two preference keys; a null bitmap leaves the image view as
        // the layout defines it.
        ImageUtil.loadHomeImage(activity, "aimee_adv_eomtionshare_url", "aimee_adv_eomtionshare_url_md5", new ImageUtil.LoadSPResourceListerner() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    aimeeAdImage.setImageBitmap(bitmap);
                }
            }
        });

        this.backgroundView = dialog.findViewById(R.id.bg);

        this.progressBar = dialog.findViewById(R.id.emoticon_theme_content_item_progressbar);
        this.failView = dialog.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        this.gifImageView = (ImageView) dialog.findViewById(R.id.emoticon_theme_content_item_palygif);

        gifImageView.setBackgroundColor(android.graphics.Color.WHITE);

        // Tapping the fail view hides it and retries loadEmoticon with the current bean, which
        // shows the progress bar again.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failView.setVisibility(View.INVISIBLE);
                loadEmoticon(emoticonBean,activity);
            }
        });

        ImageView closeView = (ImageView) dialog.findViewById(R.id.share_emoticon_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_Btn_Close);
                dismiss();
            }
        });

        // The client listener is notified first, then onDialogHidden tears down playback and nulls
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(clickListener != null) clickListener.onDismissed();
                onDialogHidden();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(clickListener!=null){
                    clickListener.onCancelled();
                }
                onDialogHidden();
            }
        });

        shareListView = (HShareListview) dialog.findViewById(R.id.hlv_share_emoticon);
        // Lays the platform entries out as a grid of four columns.
        shareListView.setGridColumnNums(4);

        // Must run after shareListView is assigned, because updateMessengerVisibility toggles it.
        updateMessengerVisibility();
        dialog.findViewById(R.id.share_messenger_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until rendered frames exist and while another save is running.
                if(gifPlayTask == null || !gifPlayTask.ifHasFrames() || saving) return;
                saving = true;
                saveFormatUtil = new EmoticonSaveFormatUtil(activity, emoticonBean);
                // This button always saves as GIF, shares the result to FB_MESSENGER through
                // Util.shareToApp, and dismisses the dialog whether the save succeeds or fails.
                saveFormatUtil.saveGif(gifPlayTask.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                    @Override
                    public void onSaveSuccess(EmoticonBean pBean) {
                        emoticonBean = pBean;
                        saving = false;
                        // The save can finish after the dialog has been hidden; onDialogHidden has
                        // nulled dialog by then, so the share is skipped.
                        if(dialog == null || dialog.getContext() == null) return;
                        if(emoticonBean==null){
                            saving = false;
                            dismiss();
                            return;
                        }
                        ShareObj shareObj = new ShareObj(ShareType.SHARE_GIF, emoticonBean.savePath, "", "",
                                new ShareManager.OnShareManagerListener() {});

                        Util.shareToApp(shareObj,activity,ShareManager.ShareFrom.EMOTICON,  SharePlatforms.FB_MESSENGER);
                        dismiss();
                    }

                    @Override
                    public void saveFail() {
                        saving = false;
                        dismiss();
                    }
                });
            }
        });
        // Runs after updateMessengerVisibility so list clicks are wired whichever of the two share
        // areas is visible.
        initShareList();

        // Hidden by default; shown only when FacebookADUtil.canOpenEmoticonAD allows ads.
        adContainer.setVisibility(View.GONE);
        if(FacebookADUtil.canOpenEmoticonAD()) {
            Print.d(tag, "init: 广告开启");
            adContainer.setVisibility(View.VISIBLE);
            // Language type 1 always gets the Google native ad; other languages get the
            // aimeeAdImage ad only when isAimeeInstalled is false, falling back to the Google ad
            // otherwise.
            if (LanguageManager.getLanguageType() == 1) {
                showGoogleNativeAd();
            } else if (!isAimeeInstalled()) {
                showAimeeAd();
            } else {
                showGoogleNativeAd();
            }
        } else {
            Print.d(tag, "init: 广告未开启");
        }

        // Each of the icon ad's yes, no, call-action and close buttons only hides
        // facebookAdIconLayout.
        facebookAdIconLayout = (RelativeLayout) dialog.findViewById(R.id.facebook_ad_icon_layout);
        facebookAdIconLogo = (CachedImageView) dialog.findViewById(R.id.facebook_ad_icon_logo);
        facebookAdIconSocial = (LinearLayout) dialog.findViewById(R.id.facebook_ad_icon_social);
        facebookAdIconTip = (TextView) dialog.findViewById(R.id.facebook_ad_icon_tip);
        facebookAdIconYes = (TextView) dialog.findViewById(R.id.facebook_ad_icon_yes);
        facebookAdIconYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdIconLayout.setVisibility(View.GONE);
            }
        });
        facebookAdIconNo = (TextView) dialog.findViewById(R.id.facebook_ad_icon_no);
        facebookAdIconNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdIconLayout.setVisibility(View.GONE);
            }
        });
        facebookAdIconCallAction = (Button) dialog.findViewById(R.id.facebook_ad_icon_call_action);
        facebookAdIconCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdIconLayout.setVisibility(View.GONE);
            }
        });
        facebookAdIconClose = (ImageView) dialog.findViewById(R.id.facebook_ad_icon_close);
        facebookAdIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdIconLayout.setVisibility(View.GONE);
            }
        });

        // Same pattern as the icon ad: all four banner buttons only hide facebookAdBannerLayout.
        facebookAdBannerLayout = (RelativeLayout) dialog.findViewById(R.id.facebook_ad_banner_layout);
        facebookAdBannerLogo = (CachedImageView) dialog.findViewById(R.id.facebook_ad_banner_logo);
        facebookAdBannerSocial = (LinearLayout) dialog.findViewById(R.id.facebook_ad_banner_social);
        facebookAdBannerTip = (TextView) dialog.findViewById(R.id.facebook_ad_banner_tip);
        facebookAdBannerYes = (TextView) dialog.findViewById(R.id.facebook_ad_banner_yes);
        facebookAdBannerYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdBannerLayout.setVisibility(View.GONE);
            }
        });
        facebookAdBannerNo = (TextView) dialog.findViewById(R.id.facebook_ad_banner_no);
        facebookAdBannerNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdBannerLayout.setVisibility(View.GONE);
            }
        });
        facebookAdBannerCallAction = (Button) dialog.findViewById(R.id.facebook_ad_banner_call_action);
        facebookAdBannerCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdBannerLayout.setVisibility(View.GONE);
            }
        });
        facebookAdBannerClose = (ImageView) dialog.findViewById(R.id.facebook_ad_banner_close);
        facebookAdBannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookAdBannerLayout.setVisibility(View.GONE);
            }
        });

        return this;
    }

    /**
     * Adds nativeExpressAdView to facebookAdLayout on every call, so it is called only once from
     * initDialog; Android refuses to add a view that already has a parent.
     */
    private void showGoogleNativeAd() {
        adContainer.setVisibility(View.VISIBLE);
        aimeeAdImage.setVisibility(View.GONE);
        facebookAdLayout.setVisibility(View.VISIBLE);
        facebookAdLayout.addView(nativeExpressAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        GoogleAdvUtil.LoadEmotionShareDialogNativeExpress4google(nativeExpressAdView);
    }

    /**
     * Shows the tappable aimeeAdImage in place of the Google ad slot; tapping it logs an event and
     * opens the store page.
     */
    private void showAimeeAd() {
        adContainer.setVisibility(View.VISIBLE);
        aimeeAdImage.setVisibility(View.VISIBLE);
        facebookAdLayout.setVisibility(View.GONE);
    }

    /**
     * Public so the host can refresh the layout after MShareMessenger.isPickMode changes; pick
     * mode shows only the Messenger button, otherwise only the platform list. Does nothing once
     * the dialog is hidden.
     */
    public void updateMessengerVisibility() {
        if(dialog==null) return;
        View messengerLayout = dialog.findViewById(R.id.share_layout_messenger);
        if(MShareMessenger.isPickMode){
            messengerLayout.setVisibility(View.VISIBLE);
            shareListView.setVisibility(View.GONE);
        }else{
            messengerLayout.setVisibility(View.GONE);
            shareListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every list tap goes through shareWithAd, which may show an interstitial before doShare runs.
     */
    private void initShareList(){
        shareListView.setTypeForList(CommunityContentShareTable.shareTYPE.emoticon.toString());
        shareListView.setOnClickHListViewListener(new HShareListview.onItemClickEvent() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, ViewInfo info, CommunityListViewAdapter adapter) {
                shareWithAd(info);
            }
        });
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    /**
     * Only the plain GIF save entry waits for an interstitial: a loading spinner shows while it
     * loads, with a 2000 ms limit. If the ad loads, it is shown and doShare waits for onClosed; on
     * timeout or error doShare runs at once. Every other platform goes straight to doShare.
     */
    private void shareWithAd(final ViewInfo info) {
        if(info == null) return;
        if(info.getPlatform() == SharePlatforms.GIF) {
            UIUtil.GetInstance().showLoading(activity, null);
            Print.d(tag, tag, "加载插页式广告：保存Gif图");
            GoogleAdvUtil.LoadEmotionInerstitialAd4SaveGif(interstitialAd, new GoogleAdvUtil.GoogleAdLoadedListener() {
                @Override
                public void onFinish() {
                    Print.d(tag, tag, "显示插页式广告：保存Gif图");
                    // The save is deferred to onClosed here, so it starts only after the user
                    // closes the ad.
                    interstitialAd.show();
                    UIUtil.GetInstance().hideLoading();
                }

                @Override
                public void onOverTime() {
                    super.onOverTime();
                    doShare(info);
                }

                @Override
                public void onError() {
                    super.onError();
                    doShare(info);
                }

                @Override
                public void onClosed() {
                    super.onClosed();
                    doShare(info);
                }
            }, 2000);
        } else {
            doShare(info);
        }
    }

    private void doShare(final ViewInfo info) {
        // Comes first because the timeout and error paths of shareWithAd land here with the
        // spinner still up.
        UIUtil.GetInstance().hideLoading();
        if(info == null) return;
        final SharePlatforms platform = info.getPlatform();
        // Nothing is saved until frames exist, and a tap during a running save is dropped.
        if(gifPlayTask == null || !gifPlayTask.ifHasFrames() || saving) return;
        saving = true;
        // Records the emoticon as recently used before the save starts, even if the save later
        // fails.
        ETransformUtil.saveRecentUseEmoticonInfo(emoticonBean.resID,emoticonItemBean);

        saveFormatUtil = new EmoticonSaveFormatUtil(activity,emoticonBean);

        // The platform's format picks one of three save paths: gif, mov, or otherwise a still
        // image saved for that platform. In each path the matching plain entry (GIF, MP4 or JPG)
        // only saves to the device and shows a toast, keeping the dialog open.
        final ShareSupportType.FormatType formatType = ShareSupportType.getFormatType(platform);
        if (formatType == ShareSupportType.FormatType.gif) {
            MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_Btn_SharePlatform,emoticonBean.resID,platform.getEventName(),"gif",emoticonBean.isNeedPay);
            FBEvent.logFBEvent(FBEventTypes.Emoticon_Share,platform.getEventName(),emoticonBean.resID,"gif");
            saveFormatUtil.saveGif(gifPlayTask.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                @Override
                public void onSaveSuccess(EmoticonBean pBean) {
                    emoticonBean = pBean;
                    // Returns without clearing saving when the dialog was hidden during the save;
                    // with dialog null, show() can no longer reopen this wrapper.
                    if(dialog == null || dialog.getContext() == null) return;
                    // The toast is posted to the UI thread with runOnUiThread.
                    if(platform == SharePlatforms.GIF) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SystemBlackToast systemBlackToast = new SystemBlackToast(activity, activity.getString(R.string.emoticons_save_savesuccessful_notice));
                            }
                        });
                    } else if(!shareToPlatform(info, emoticonBean.savePath, emoticonBean.savePathIcon, formatType)) {
                        // shareToPlatform returns false on every path, so the dialog is dismissed
                        // after each share attempt to another platform.
                        dismiss();
                    }
                    saving = false;
                }

                @Override
                public void saveFail() {
                    saving = false;
                    dismiss();
                }
            });
        } else if (formatType == ShareSupportType.FormatType.mov) {
            // Same flow as the gif branch, but the frames are encoded as a movie.
            FBEvent.logFBEvent(FBEventTypes.Emoticon_Share,platform.getEventName(),emoticonBean.resID,"movie");
            MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_Btn_SharePlatform,emoticonBean.resID,platform.getEventName(),"movie",emoticonBean.isNeedPay);
            saveFormatUtil.saveMovie(gifPlayTask.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                @Override
                public void onSaveSuccess(EmoticonBean pBean) {
                    emoticonBean = pBean;
                    if(dialog == null || dialog.getContext() == null) return;
                    if(platform == SharePlatforms.MP4) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SystemBlackToast systemBlackToast = new SystemBlackToast(activity, activity.getString(R.string.emoticons_save_savesuccessful_notice));
                            }
                        });
                    } else if(!shareToPlatform(info, emoticonBean.savePath, emoticonBean.savePathIcon, formatType)) {
                        dismiss();
                    }
                    saving = false;
                }

                @Override
                public void saveFail() {
                    saving = false;
                    dismiss();
                }
            });
        } else {
            // Any other format saves a single still image prepared for the chosen platform.
            FBEvent.logFBEvent(FBEventTypes.Emoticon_Share,platform.getEventName(),emoticonBean.resID,"jpg");
            MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_Btn_SharePlatform,emoticonBean.resID,platform.getEventName(),"jpg",emoticonBean.isNeedPay);
            saveFormatUtil.saveImage(platform, gifPlayTask.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                @Override
                public void onSaveSuccess(EmoticonBean pBean) {
                    emoticonBean = pBean;
                    if(dialog == null || dialog.getContext() == null) return;
                    if(platform == SharePlatforms.JPG) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SystemBlackToast systemBlackToast = new SystemBlackToast(activity, activity.getString(R.string.emoticons_save_savesuccessful_notice));
                            }
                        });
                    } else if(!shareToPlatform(info, emoticonBean.savePath, emoticonBean.savePathIcon, formatType)) {
                        dismiss();
                    }
                    saving = false;
                }

                @Override
                public void saveFail() {
                    saving = false;
                    dismiss();
                }
            });
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this wrapper;
     * resetShareRunnable is posted on it.
     */
    public Handler handler = new Handler();
    private Runnable resetShareRunnable = new Runnable() {
        @Override
        public void run() {
            canShare = true;
        }
    };
    /**
     * Returns false on every path, including after the share has been handed to ShareManager. A
     * null file path or an empty icon path stops it before the throttle. Otherwise canShare stays
     * false for 500 ms: a call at 0 ms resets it at 500 ms, so a call at 300 ms returns at once.
     */
    private boolean shareToPlatform(ViewInfo info, String filePath, String iconPath, ShareSupportType.FormatType formatType) {
        if(filePath==null || iconPath.length() == 0) return false;
        try {
            if(!canShare) return false;
            canShare = false;
            try {
                final SharePlatforms platform = info.getPlatform();
                // A failure while logging the analytics event is caught here, so it cannot block
                // the share.
                if (pictureId != null) {
                    try {
                        HashMap<String, String> evMap = new HashMap<String, String>();
                        evMap.put("sharePicture", "click");
                        evMap.put("share_picture_value", "pictureID=" + pictureId);
                        evMap.put("share_picture_type", platform.getTypeName());
                        Util.logEvent(activity, "event_emoticon", "sharePicture", evMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Without network, every platform except MORE stops here; the throttle is still
                // re-armed, so the user can retry after 500 ms.
                if (!GetPhoneInfo.isNetworkAvailable() && platform != SharePlatforms.MORE) {
                    UIUtil.ShowNoNetwork();
                    handler.removeCallbacks(resetShareRunnable);
                    handler.postDelayed(resetShareRunnable, 500);
                    return false;
                }
                // Image is the default; mov maps to SHARE_MOV and gif to SHARE_GIF, matching the
                // save path doShare chose.
                ShareType shareType = ShareType.SHARE_IMAGE;
                if(formatType==ShareSupportType.FormatType.mov){
                    shareType = ShareType.SHARE_MOV;
                }else if(formatType==ShareSupportType.FormatType.gif){
                    shareType = ShareType.SHARE_GIF;
                }

                Print.d(tag, tag, "加载插页式广告：分享表情");
                // Starts loading the interstitial with no listener and no wait, so it can be ready
                // when ShareManager reports success and it is handed to interstitialAdListener.
                GoogleAdvUtil.LoadEmotionInerstitialAd4SaveGif(interstitialAd, null, 0);

                ShareManager.shareWithFormat(new ShareObj(shareType, filePath, iconPath, new ShareManager.OnShareManagerListener() {
                    @Override
                    public void success() {
                        super.success();
                        // Posted to the main handler so the toast and the listener call run on the
                        // UI thread.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                SystemBlackToast systemBlackToast = new SystemBlackToast(activity, activity.getResources().getString(R.string.sharesuccess));
                                if(interstitialAdListener != null) interstitialAdListener.onShowInterstitialAd(interstitialAd);
                            }
                        });
                    }

                    @Override
                    public void otherPlatformSuccess() {
                        super.otherPlatformSuccess();
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(interstitialAdListener != null) interstitialAdListener.onShowInterstitialAd(interstitialAd);
                            }
                        });
                    }
                }), activity,formatType, platform);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Re-armed whether or not the share threw, because the inner catch falls through to
            // here, so canShare is never left false.
            handler.removeCallbacks(resetShareRunnable);
            handler.postDelayed(resetShareRunnable, 500);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Acts only while the dialog exists and is not showing; loadEmoticon runs first, so the
     * progress bar is already visible when the dialog appears.
     */
    public void show() {
        if(dialog!=null && !dialog.isShowing()){
            loadEmoticon(emoticonBean, activity);
            dialog.show();
            MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_Show);
        }
    }

    /**
     * Exceptions from dialog.dismiss are caught and the cancel event is logged anyway. The dismiss
     * listener then runs onDialogHidden, and once dialog is null further calls do nothing.
     */
    public void dismiss(){
        if(dialog!= null) {
            try{
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            saved = true;

            HashMap<String,String> evMap=new HashMap<String, String>();
            evMap.put("emoticon_share_and_save","click");
            Util.logEvent(activity,"event_emoticon","emoticon_cancel_share",evMap);
        }
    }

    /**
     * Runs from both the dismiss and the cancel listener; in Android a cancel also dismisses, so
     * after a cancel this runs twice.
     */
    public void onDialogHidden(){
        if (gifPlayTask != null)
            gifPlayTask.cancel();
        MCEventManager.inst.EventLog(EventTypes.Emotion_SaveDialog_Hide);
        // Save and render callbacks check this null before touching views, and show() and
        // dismiss() do nothing from here on.
        dialog = null;
        if(saveFormatUtil!=null){
            saveFormatUtil.release();
        }
    }

    /**
     * Looks in three places, in order. In built-in mode the resID itself is passed as the path
     * with isBuiltIn true. Otherwise a cached file from DataManager is used with its own isBuildin
     * flag. Failing that, the path is fetched asynchronously through getDataPathById, and a
     * failure shows the tap-to-retry fail view.
     */
    private void loadEmoticon(final EmoticonBean emoticonBean, final Activity activity) {
        // A null bean returns before the progress bar is touched.
        if(emoticonBean == null) return;
        final String resID = emoticonBean.resID;
        this.progressBar.setVisibility(View.VISIBLE);
        emoticonLoaded = false;
        if(Util.useBuildinEmoticons){
            if(activity==null) return;
            renderEmoticon(emoticonBean, resID,true);
            emoticonLoaded = true;
        }else {
            FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "emoticon/", emoticonBean.resID,
                    false, false);
            if (fileInfo != null && fileInfo.filePath != null) {
                renderEmoticon(emoticonBean, fileInfo.filePath, fileInfo.isBuildin);
                emoticonLoaded = true;
            } else {
                Print.i("loadEmoticon", "loadEmoticon", "materialBlackPath = " + emoticonBean.materialBlackPath);
                DataManager.Inst(activity).getDataPathById(activity, emoticonBean, false, false, false, new OnGetDataPathListener() {

                    @Override
                    public void OnSuccess(String path) {
                        onPathLoaded(path);

                    }

                    public void onDownloadSlow() {

                    }

                    // Called from OnSuccess; the downloaded path is never treated as built in.
                    public void onPathLoaded(String path) {
                        pendingDownload = false;
                        if(activity == null) return;
                        renderEmoticon(emoticonBean, path, false);
                        emoticonLoaded = true;

                    }

                    @Override
                    public void OnFaild() {
                        if(activity == null) return;
                        failView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }
    /**
     * Rendering is delegated to the host activity: only EmoticonScrollingActivity and
     * EmoticonSearchActivity are handled, and for any other activity nothing happens, so the
     * progress bar stays up.
     */
    private void renderEmoticon(EmoticonBean emoticonBean, String path, boolean isBuiltIn) {
        // With no bean or activity, both indicators are cleared so the dialog does not show a
        // spinner forever.
        if (emoticonBean == null || activity == null) {
            failView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        if (this.activity instanceof EmoticonScrollingActivity) {
            ((EmoticonScrollingActivity)this.activity).renderForSaveDialog(emoticonBean, path, isBuiltIn, new EmoticonSaveDialogRenderCallback() {
                @Override
                public void onRenderSuccess(final GIF.Frame[] frames) {
                    // View work is posted to the UI thread. If the dialog was hidden meanwhile,
                    // the indicators are cleared but no animation starts.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failView.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            if (dialog == null)
                                return;
                            gifImageView.setImageBitmap(null);
                            // The new task becomes the frame source for every save and share
                            // action, and setNeedRecyle(true) is set on it.
                            gifPlayTask = GifAnimUtil.runGifAnim(gifImageView, null, -1, frames, -1);
                            gifPlayTask.setNeedRecyle(true);

                        }
                    });
                }

                @Override
                public void onRenderFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });

        } else if (this.activity instanceof EmoticonSearchActivity) {
            ((EmoticonSearchActivity)this.activity).renderForSaveDialog(emoticonBean, path, isBuiltIn, new EmoticonSaveDialogRenderCallback() {
                // Same handling as the EmoticonScrollingActivity branch, through the search
                // activity's renderer.
                @Override
                public void onRenderSuccess(final GIF.Frame[] frames) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failView.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            if (dialog == null)
                                return;
                            gifImageView.setImageBitmap(null);
                            gifPlayTask = GifAnimUtil.runGifAnim(gifImageView, null, -1, frames, -1);
                            gifPlayTask.setNeedRecyle(true);

                        }
                    });
                }

                @Override
                public void onRenderFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; any package it finds gives true.
     */
    private boolean isAppInstalled(Context context,String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the store listing through a market URI, wrapped in a chooser with an empty title so
     * the user picks the app that handles it.
     */
    private void openMarketPage(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(Intent.createChooser(it, ""));
    }

    /**
     * Used by initDialog to decide whether the aimeeAdImage ad may be shown.
     */
    private boolean isAimeeInstalled() {
        return isAppInstalled(activity, "net.telrevan.aimee");
    }

    private void openAimeeMarket() {
        openMarketPage(activity, "net.telrevan.aimee");
    }

    /**
     * Optional; when unset, the interstitial preloaded in shareToPlatform is never handed on after
     * a ShareManager success.
     */
    private OnShowInterstitialAdListener interstitialAdListener;

    public void setInterstitialAdListener(OnShowInterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

}
