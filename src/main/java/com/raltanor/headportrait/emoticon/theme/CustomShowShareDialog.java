/*
 * Shows a dialog that previews an emoticon animation and lets the user save it, or save and then
 * share it, as a GIF, a movie or a JPG. show decodes the cached GIF on a background thread and
 * starts the preview animation. Every save and share path needs that animation's task (animTask)
 * before it does anything. Each action builds an EmoticonSaveFormatUtil for a format, and its
 * callback replaces the emoticon field with the saved bean before toasting, sharing or closing.
 * The busy flag blocks overlapping saves, clickEnabled limits how often shares run, and release
 * runs on dismiss or cancel, stops the animation and clears dialog so that late callbacks stop.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.emoticon.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.share.ShareControl;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifDecoder;
import com.raltanor.mcc.GIF;
import com.raltanor.mshare.messenger.MShareMessenger;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import android.widget.AdapterView;

/**
 * Not a Dialog itself: it owns a BaseDialog in the public dialog field, and that field is null
 * after release.
 */
public class CustomShowShareDialog {
    private String logTag = CustomShowShareDialog.class.getSimpleName();
    EmoticonActivity activity = null;
    public BaseDialog dialog = null;
    ImageView previewImage = null;
    private View shareContainer;
    private TextView gifButton;
    private TextView movButton;
    private TextView jpgButton;
    private View loadingView = null;
    /**
     * Notified from the dialog's dismiss and cancel listeners; it may be null, and both listeners
     * check for that.
     */
    CustomShowShareDialog.CustomDialogClickListener clickListener = null;
    /**
     * Share limiter: shareGif clears it and resetClickRunnable sets it again 500 ms later, so a
     * second share inside that window does nothing.
     */
    boolean clickEnabled = true;
    /**
     * Set on the UI thread once show has decoded the cached GIF; it stays null if no cached file
     * was found, and then save and share clicks return early.
     */
    public GifAnimUtil.GifPlayAsyncTask animTask = null;
    public ArrayList<ViewInfo> viewInfos = new ArrayList<>();
    /**
     * Chosen output format, mov by default. restoreSavedFormat replaces it with the stored choice,
     * the format buttons change it, and each save path uses it to pick the saveAs method.
     */
    ShareSupportType.FormatType format = ShareSupportType.FormatType.mov;
    /**
     * Starts from the emoticon's own flag and is set true whenever dismissDialog runs while the
     * dialog exists.
     */
    private boolean needsRefresh = false;
    EmoticonSaveFormatUtil saveUtil;
    /**
     * Read only by shareGif's analytics event; empty until setPictureId is called.
     */
    private String pictureId = "";
    /**
     * True while a save started by any of the three actions is running. Each entry point returns
     * at once while it is set, and the save callbacks clear it again.
     */
    boolean busy = false;
    TextView saveButton;

    /**
     * Replaced by the bean each completed save returns, so later actions start from the saved
     * copy.
     */
    EmoticonBean emoticon;

    /**
     * Builds all views at once. emoticon must be non-null because its needsRefresh is read here.
     * The dialog is not shown until show is called.
     */
    public CustomShowShareDialog(EmoticonActivity activity, EmoticonBean emoticon) {
        this.activity = activity;
        this.needsRefresh = emoticon.needsRefresh;
        this.emoticon = emoticon;
        this.initViews();
    }

    /**
     * 对话框点击返回监听类
     */
    public interface CustomDialogClickListener {
        public void onDialogCancelled();

        public void onDialogDismissed();
    }

    /**
     * 设置对话框的返回监听
     */
    public CustomShowShareDialog setClickListener(CustomDialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** The older screen's listener: the path of a GIF the user picks, and the dialog shown. */
    public interface UploadGifClickListener {
        void onShareGifPictureClick(String path);

        void show();
    }

    UploadGifClickListener uploadGifClickListener;

    /**
     * The overload is chosen by argument type; both overloads return this, so calls can be chained
     * after construction.
     */
    public CustomShowShareDialog setClickListener(UploadGifClickListener listener) {
        this.uploadGifClickListener = listener;
        return this;
    }

    /**
     * 初始化画面
     */
    private CustomShowShareDialog initViews() {
        // The order below matters: saveButton and shareListview must be found before
        // refreshShareVisibility runs, and the format buttons before updateFormatButtons runs.
        dialog = new BaseDialog(this.activity, R.style.CAROEMD);
        dialog.setContentView(R.layout.header_item_views_shareto);

        shareContainer = dialog.findViewById(R.id.share_container);
        gifButton = (TextView) dialog.findViewById(R.id.button_gif);
        movButton = (TextView) dialog.findViewById(R.id.button_mov);
        jpgButton = (TextView) dialog.findViewById(R.id.button_jpg);
        gifButton.setOnClickListener(new MyOnClickListener());
        movButton.setOnClickListener(new MyOnClickListener());
        jpgButton.setOnClickListener(new MyOnClickListener());

        previewImage = (ImageView) dialog.findViewById(R.id.share_custom_content);
        loadingView = dialog.findViewById(R.id.share_dialog_progress_container);

        saveButton = (TextView) dialog.findViewById(R.id.but_save);
        saveButton.setBackgroundResource(R.drawable.header_but_bg_white);
        saveButton.setText(activity.getResources().getString(R.string.EPP_Save));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a click while a save or share is running, before anything is logged.
                if (busy) return;
                HashMap<String, String> stringHashMap = new HashMap<String, String>();
                stringHashMap.put("emoticon_gif_play_sava", "click");
                stringHashMap.put("emoticon_click_name", emoticon.name);
                Util.logEvent(activity, "event_emoticon", "emoticon_gif_play_sava", stringHashMap);
                EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_Save);
                // No frames means show has not yet started the preview, so there is nothing to
                // save.
                if (animTask == null || animTask.getFrames() == null) return;
                if (busy) return;
                busy = true;
                // A new util is built for each save from the current emoticon, which an earlier
                // save may already have replaced; release frees the last one.
                saveUtil = new EmoticonSaveFormatUtil(activity, emoticon);
                if (format == ShareSupportType.FormatType.gif) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Save, emoticon.resID, "gif");
                    saveUtil.saveAsGif(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                        @Override
                        public void onSaved(EmoticonBean localBean) {
                            emoticon = localBean;
                            busy = false;
                            // The toast is posted through runOnUiThread so it appears on the UI
                            // thread whichever thread delivers onSaved.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    new SystemBlackToast(activity, activity.getString(R.string.EPP_SaveSuccess));
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            // On failure only the guard is lifted; no message is shown and the
                            // dialog stays open.
                            busy = false;
                        }
                    });
                } else if (format == ShareSupportType.FormatType.mov) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Save, emoticon.resID, "movie");
                    saveUtil.saveAsMovie(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                        @Override
                        public void onSaved(EmoticonBean localBean) {
                            emoticon = localBean;
                            busy = false;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(activity, activity.getString(R.string.EPP_SaveSuccess));
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            busy = false;
                        }
                    });
                } else {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Save, emoticon.resID, "jpg");
                    saveUtil.saveAsJpg(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                        @Override
                        public void onSaved(EmoticonBean localBean) {
                            emoticon = localBean;
                            busy = false;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(activity, activity.getString(R.string.EPP_SaveSuccess));
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            busy = false;
                        }
                    });
                }
            }
        });

        ((ImageView) dialog.findViewById(R.id.share_close_btn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_Close);
                        dismissDialog();
                    }
                });
        // Closing the dialog by either path runs release. Android also dismisses a cancelled
        // dialog, so one cancel can reach both listeners.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onDialogDismissed();
                }
                release();

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onDialogCancelled();
                }
                release();
            }
        });
        // Assigned before refreshShareVisibility, which changes this view's visibility.
        shareListview = (HShareListview) dialog.findViewById(R.id.shareListview);
        // In pick mode the platform list, the format buttons and the save button are hidden, and
        // only frameLayout_hshare is shown.
        refreshShareVisibility();
        dialog.findViewById(R.id.but_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button ignores the chosen format: it always saves as GIF and sends
                        // the file to FB_MESSENGER.
                        if (animTask == null || animTask.getFrames() == null) return;
                        if (busy) return;
                        busy = true;
                        saveUtil = new EmoticonSaveFormatUtil(activity, emoticon);
                        saveUtil.saveAsGif(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                            @Override
                            public void onSaved(final EmoticonBean localBean) {
                                emoticon = localBean;
                                busy = false;
                                // release sets dialog to null on close, so a save that completes
                                // after the dialog is gone stops here without sharing.
                                if (dialog == null || dialog.getContext() == null)
                                    return;
                                if (emoticon == null) {
                                    busy = false;
                                    dismissDialog();
                                } else {
                                    // Marks the item as saved before handing the file to the
                                    // messenger share and closing the dialog.
                                    saveButton.setText(activity.getResources().getString(R.string.EPP_Saved));
                                    saveButton.setBackgroundResource(R.drawable.header_but_bg);

                                    Util.shareToApp(new ShareObj(ShareType.SHARE_GIF, localBean.filePath, "", "", new ShareManager.OnShareManagerListener() {
                                    }), activity, ShareManager.ShareFrom.EMOTICON, SharePlatforms.FB_MESSENGER);
                                    dismissDialog();
                                }
                            }

                            @Override
                            public void onFailed() {
                                busy = false;
                                dismissDialog();
                            }
                        });
                    }
                });
        // setShareData runs here with the default mov format, then again in restoreSavedFormat
        // with the stored format.
        initShareList();
        updateFormatButtons();
        restoreSavedFormat();
        return this;
    }

    /**
     * Loads the format last used for a platform share, which saveAndShare stores, and falls back
     * to mov. The stored value must match an enum name exactly: a stored "jpg" selects jpg, while
     * an unknown value keeps mov. The platform list and the button highlight are then refreshed to
     * match.
     */
    private void restoreSavedFormat() {
        String choice = SharedPreferencesManager.getInstance().getString("last_save_emoticon_choice", ShareSupportType.FormatType.mov.name());
        ShareSupportType.FormatType lastChoice = ShareSupportType.FormatType.mov;
        if (choice != null) {
            for (ShareSupportType.FormatType f : ShareSupportType.FormatType.values()) {
                if (f.name().equals(choice)) {
                    lastChoice = f;
                    break;
                }
            }
        }
        format = lastChoice;
        shareListview.setShareData(CommunityContentShareTable.shareTYPE.emoticon.toString(), lastChoice, HShareListview.EntryShareType.emoticon);
        updateFormatButtons();
    }

    /**
     * Clears all three highlights, then highlights the button matching format; any other format
     * value leaves no button highlighted.
     */
    final void updateFormatButtons() {
        gifButton.setBackgroundResource(0);
        movButton.setBackgroundResource(0);
        jpgButton.setBackgroundResource(0);
        if (format == ShareSupportType.FormatType.gif) {
            gifButton.setBackgroundResource(R.drawable.header_share_format_bg);
        } else if (format == ShareSupportType.FormatType.mov) {
            movButton.setBackgroundResource(R.drawable.header_share_format_bg);
        } else if (format == ShareSupportType.FormatType.jpg) {
            jpgButton.setBackgroundResource(R.drawable.header_share_format_bg);
        }
    }

    /**
     * Public so callers can run it again when MShareMessenger.isPickMode changes; it does nothing
     * once release has cleared dialog.
     */
    public void refreshShareVisibility() {
        if (dialog != null) {
            View view = dialog.findViewById(R.id.frameLayout_hshare);
            if (MShareMessenger.isPickMode) {
                view.setVisibility(View.VISIBLE);
                shareListview.setVisibility(View.GONE);
                shareContainer.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.GONE);
                shareListview.setVisibility(View.VISIBLE);
                shareContainer.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        }
    }

    HShareListview shareListview;

    /**
     * 初始化分享单条
     */
    private void initShareList() {
        // The list is keyed by the current format, so every format change must call setShareData
        // again, as the format buttons and restoreSavedFormat do.
        shareListview.setShareData(CommunityContentShareTable.shareTYPE.emoticon.toString(), format, HShareListview.EntryShareType.emoticon);
        //点击事件监听器
        shareListview.setOnClickHListViewListener(new HShareListview.onItemClickEvent() {
            @Override
            //来自横向滚动
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
                // Tapping any platform entry starts the save-then-share flow for that entry.
                saveAndShare(viewInfo);
            }
        });
    }

    /**
     * Feeds the share_picture_value event in shareGif, which is written as "pictureID=" followed
     * by the id.
     */
    public void setPictureId(String id) {
        pictureId = id;
    }

    //保存和分享---顺序（先保存---在分享）
    private void saveAndShare(final ViewInfo viewInfo) {
        // Saves in the chosen format and shares the saved file to the tapped platform. Like the
        // other actions, it needs decoded frames and no save already running.
        if (animTask == null || animTask.getFrames() == null) return;
        if (busy) return;
        busy = true;
        // The format is stored only when sharing to a platform, not on a plain save;
        // restoreSavedFormat reads it the next time the dialog is built.
        SharedPreferencesManager.getInstance().putString("last_save_emoticon_choice", format.name());
        final SharePlatforms platforms = viewInfo.getPlatform();

        saveUtil = new EmoticonSaveFormatUtil(activity, emoticon);
        if (format == ShareSupportType.FormatType.gif) {
            EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticon.resID, platforms.getEventName(), "gif");
            FBEvent.logEvent(FBEventTypes.Emoticon_Share, platforms.getEventName(), emoticon.resID, "gif");
            saveUtil.saveAsGif(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                @Override
                public void onSaved(EmoticonBean localBean) {
                    // A null bean from the GIF save lifts the guard and closes the dialog without
                    // sharing.
                    if (localBean == null) {
                        busy = false;
                        dismissDialog();
                        return;
                    }
                    emoticon = localBean;
                    if (dialog == null || dialog.getContext() == null)
                        return;
                    // shareGif returns false on every path, so in all three formats the dialog
                    // closes after each share attempt.
                    if (!shareGif(viewInfo, emoticon.filePath, emoticon.shareId, format)) {
                        dismissDialog();
                    }
                    busy = false;
                }

                @Override
                public void onFailed() {
                    busy = false;
                    dismissDialog();
                }
            });
        } else if (format == ShareSupportType.FormatType.mov) {
            FBEvent.logEvent(FBEventTypes.Emoticon_Share, platforms.getEventName(), emoticon.resID, "movie");
            EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticon.resID, platforms.getEventName(), "movie");
            saveUtil.saveAsMovie(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                @Override
                public void onSaved(EmoticonBean localBean) {
                    emoticon = localBean;
                    if (dialog == null || dialog.getContext() == null)
                        return;
                    if (!shareGif(viewInfo, emoticon.filePath, emoticon.shareId, format)) {
                        dismissDialog();
                    }
                    busy = false;
                }

                @Override
                public void onFailed() {
                    busy = false;
                    dismissDialog();
                }
            });
        } else {
            FBEvent.logEvent(FBEventTypes.Emoticon_Share, platforms.getEventName(), emoticon.resID, "jpg");
            EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticon.resID, platforms.getEventName(), "jpg");
            saveUtil.saveAsJpg(animTask, new EmoticonSaveFormatUtil.PlatformSaveListener() {
                @Override
                public void onSaved(EmoticonBean localBean) {
                    emoticon = localBean;
                    busy = false;
                    if (dialog == null || dialog.getContext() == null)
                        return;
                    if (!shareGif(viewInfo,emoticon.filePath, emoticon.shareId,format)){
                        dismissDialog();
                    }
                    }

                @Override
                public void onFailed() {
                    busy = false;
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 分享
     */
    final boolean shareGif(final ViewInfo viewInfo, String file, String id, ShareSupportType.FormatType format) {
        // Returns false before doing any work when there is no file or the share id is empty.
        if (file == null || id.length() == 0)
            return false;
        try {
            // Runs the share only while the limiter flag is set; a call within 500 ms of the
            // previous one falls through and returns false.
            if (clickEnabled) {
                clickEnabled = false;
                try {
                    SharePlatforms sharePlatforms = viewInfo.getPlatform();
                    // pictureId starts as an empty string, so this event is logged unless
                    // setPictureId(null) was called.
                    if (pictureId != null) {
                        try {
                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("sharePicture", "click");
                            maps.put("share_picture_value", "pictureID=" + pictureId);
                            maps.put("share_picture_type", sharePlatforms.getTypeName());
                            Util.logEvent(activity, "event_emoticon", "sharePicture", maps);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Sets the shared Util.currentShareType before the share starts.
                    Util.currentShareType = Util.ShareType.emoticon;
                    //检查网络
                    if (!GetPhoneInfo.isNetworkAvailable(activity)
                            && sharePlatforms != SharePlatforms.MORE) {
                        // Sharing while offline is refused for every platform except MORE. The
                        // toast uses the application context, and the limiter is re-armed as on
                        // the normal path.
                        new SystemBlackToast(CrashApplication.getInstance()).showTextResource(R.string.network_error);
                        handler.removeCallbacks(resetClickRunnable);
                        handler.postDelayed(resetClickRunnable, 500);
                        return false;
                    }
                    // The saved file path, the share id and the chosen format are handed to
                    // ShareControl for the tapped platform.
                    ShareControl shareControl = new ShareControl(activity);
                    shareControl.share(new ShareObj(ShareType.SHARE_GIF, file, id, new ShareManager.OnShareManagerListener() {
                    }), activity, format, sharePlatforms);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing the reset before posting it keeps only one pending reset, so the 500 ms
                // wait restarts from this share.
                handler.removeCallbacks(resetClickRunnable);
                handler.postDelayed(resetClickRunnable, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a share as well as after a failure, so callers cannot tell the two apart
        // from the result.
        return false;
    }

    /**
     * 延时重置点击事件
     */
    private Runnable resetClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * this object, and resetClickRunnable runs on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Shows the dialog and decodes the cached GIF for the holder's item on a background thread; it
     * does nothing if the dialog is already showing or has been released.
     */
    public void show(final EmoticonThemeContentAdapter.ViewHolder holder) {
        if (dialog != null && !dialog.isShowing()) {
            loadingView.setVisibility(View.INVISIBLE);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int version = holder.bean.version;
                    // The cache key joins the resource id and the bean version, so each version
                    // has its own cache entry; for example, resId 12 with version 3 gives "12_3".
                    String key = holder.resId + "_" + version;

                    //从cacher中寻找对应的GIF
                    String gifPath = FileCacher.getInstance(FileCacher.CACHER_TYPE.EMOTICON_GIF, activity).getFilePath(key);
                    // With no cached file nothing is decoded, animTask stays null, and save and
                    // share clicks do nothing.
                    if (gifPath != null) {
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(gifPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GifDecoder gifDecoder = new GifDecoder(new GifAction() {
                            @Override
                            public void parseOk(boolean parseStatus, int frameIndex) {

                            }
                        });

                        // All frames are decoded on this thread before the preview starts; parseOk
                        // progress callbacks are ignored.
                        final GIF.Frame[] gifFrames = gifDecoder.decodeGIF(inputStream);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips starting the animation if release ran while the frames
                                // were decoding.
                                if (dialog == null) return;
                                animTask = GifAnimUtil.runGifAnim(previewImage, null, -1, gifFrames, -1);
                            }
                        });

                    }
                }
            });
            thread.start();
            // The dialog appears at once while decoding continues, and the preview fills in when
            // the frames are ready.
            dialog.show();
            EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Show);
        }
    }

    /**
     * Each call while the dialog exists logs emoticon_cancel_share, even after a successful share,
     * and sets needsRefresh; exceptions from dismiss are caught and printed. Once release has
     * cleared dialog, later calls do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.needsRefresh = true;
            HashMap<String, String> stringHashMap = new HashMap<String, String>();
            stringHashMap.put("emoticon_share_and_save", "click");
            Util.logEvent(activity, "event_emoticon", "emoticon_cancel_share", stringHashMap);
        }
    }

    /**
     * Undoes what show started: it tells the activity its page is ready, cancels the preview
     * animation and frees the last save util. Clearing dialog makes the null checks in pending
     * save callbacks, show and refreshShareVisibility stop early.
     */
    public void release() {
        if (activity != null) {
            activity.onPageReady();
        }
        if (animTask != null && !animTask.isCancelled()) {
            animTask.cancel(true);
        }
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Hide);
        dialog = null;
        if (saveUtil != null) {
            saveUtil.release();
        }
    }

    /**
     * Shared by the three format buttons: the view id picks the format, which then drives the
     * platform list and the highlight.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_gif:
                    FBEvent.logEvent(FBEventTypes.Emoticon_SaveType, emoticon.resID, "gif");
                    format = ShareSupportType.FormatType.gif;
                    break;
                case R.id.button_mov:
                    FBEvent.logEvent(FBEventTypes.Emoticon_SaveType, emoticon.resID, "movie");
                    format = ShareSupportType.FormatType.mov;
                    break;
                case R.id.button_jpg:
                    FBEvent.logEvent(FBEventTypes.Emoticon_SaveType, emoticon.resID, "jpg");
                    format = ShareSupportType.FormatType.jpg;
                    break;
            }
            // Reloads the platform list for the new format; the stored last choice is updated only
            // when a share starts.
            shareListview.setShareData(CommunityContentShareTable.shareTYPE.emoticon.toString(), format, HShareListview.EntryShareType.emoticon);
            updateFormatButtons();
        }
    }
}
