/*
 * Shows an emoticon preview in a dialog: it finds or fetches the emoticon file, asks the hosting
 * activity to render it into frames, and plays those frames in an image view, with a progress
 * spinner and a tap-to-retry failure view. The constructor builds the dialog once, show() starts
 * loading, and the OK button hands the running animation task to the caller's listener for saving.
 * When the dialog is dismissed or cancelled, the listener is told first, and then release()
 * cancels playback and clears the dialog and activity references, so later show() calls return at
 * once. Render callbacks check the activity field and post their view changes to the UI thread.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.emoticon.listenerinterface.OnSavedListener;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.Print;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps one preview dialog for one emoticon item; create a new instance per preview, since
 * release() clears the dialog it built.
 */
public class EmoticonShowCommunityOKDialog {

    private Activity activity = null;
    public Dialog dialog = null;
    private CustomDialogClickListener clickListener = null;
    public View bgView;
    public View progressBar;
    public View failView;
    public ImageView gifImageView;
    /**
     * Stays null until a render succeeds; the OK button does nothing while it is null or has no
     * frames.
     */
    public GifAnimUtil.GifPlayAsyncTask gifTask = null;
    public ArrayList<ViewInfo> viewInfos = new ArrayList<ViewInfo>();
    /**
     * Set true when a render is requested, not when frames arrive, so it does not mean the
     * animation is showing.
     */
    public boolean emoticonLoaded;
    /**
     * Only ever cleared, in the download-path callback; nothing in this class sets it true.
     */
    public boolean isDownloading;
    private TextView okButton;
    private EmoticonItemBean itemBean;
    private EmoticonBean emoticonBean;
    /**
     * onDismiss and onCancel run from the dialog's own listeners, before release(); onSave
     * receives the live animation task and a callback.
     */
    public interface CustomDialogClickListener {
        public void onDismiss();

        public void onSave(GifAnimUtil.GifPlayAsyncTask gifTask, OnSavedListener callback);

        public void onCancel();

    }

    /**
     * The bean used for loading comes from EmoticonDownloadManager rather than from itemBean
     * itself; its saved flag seeds isSaved, which picks the analytics event in dismiss().
     */
    public EmoticonShowCommunityOKDialog(Activity content, EmoticonItemBean itemBean, boolean isPush) {
        this.activity = content;
        this.itemBean = itemBean;
        emoticonBean = EmoticonDownloadManager.copyOfDialogEmoticonBean(activity, itemBean);
        isSaved = emoticonBean.saved;
        initDialog();
    }

    /**
     * 设置监听事件
     *
     * @param listener
     * @return
     */
    public EmoticonShowCommunityOKDialog setClickListener(CustomDialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * 初始化Dialog，只执行一遍
     */
    private EmoticonShowCommunityOKDialog initDialog() {
        // All view lookups below depend on this layout; loadEmoticon uses progressBar and
        // failView, so this must run before show().
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.emoticon_ok_dialog1);
        bgView = dialog.findViewById(R.id.bg);
        progressBar = dialog.findViewById(R.id.emoticon_theme_content_item_progressbar);
        failView = dialog.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        gifImageView = (ImageView) dialog.findViewById(R.id.emoticon_theme_content_item_palygif);
        gifImageView.setBackgroundColor(Color.WHITE);
        // Retry reruns the whole load, which shows the spinner again and either reuses a cached
        // file or starts a new fetch.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failView.setVisibility(View.INVISIBLE);
                loadEmoticon(emoticonBean, activity);
            }
        });

        okButton = (TextView) dialog.findViewById(R.id.emoticon_ok_tv);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs decoded frames; saveRequested is only ever set here and never
                // cleared, so a second tap returns early and onSave runs at most once per dialog.
                if (gifTask != null && gifTask.ifHasFrames()) {
                    if (EmoticonShowCommunityOKDialog.this.clickListener != null) {
                        if (saveRequested)
                            return;
                        saveRequested = true;
                        EmoticonShowCommunityOKDialog.this.clickListener.onSave(gifTask, new OnSavedListener() {
                        });
                    }
                }
            }
        });

        //关闭Dialog
        ImageView close = (ImageView) dialog.findViewById(R.id.emoticon_ok_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Android also calls the dismiss listener after a cancel, so a back-press gives onCancel
        // and then onDismiss, and release() runs twice; the second run only cancels the task again
        // and reassigns nulls.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (EmoticonShowCommunityOKDialog.this.clickListener != null)
                    EmoticonShowCommunityOKDialog.this.clickListener.onDismiss();
                EmoticonShowCommunityOKDialog.this.release();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (EmoticonShowCommunityOKDialog.this.clickListener != null)
                    EmoticonShowCommunityOKDialog.this.clickListener.onCancel();
                EmoticonShowCommunityOKDialog.this.release();
            }
        });


        return this;
    }

    /**
     * Stored by setShareSource; no shown method reads it.
     */
    private String shareSource = "";

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    /**
     * 显示窗体
     */
    public void show() {
        // Loading starts before the dialog appears, so the spinner is already visible; a released
        // instance (dialog null) or one already showing is left alone.
        if (dialog == null || dialog.isShowing())
            return;
        loadEmoticon(emoticonBean, activity);
        dialog.show();
    }

    /**
     * 隐藏窗体
     */
    public void dismiss() {
        // The event name depends on isSaved, which is set only in the constructor from the bean's
        // saved flag.
        if (dialog != null) {
            dialog.dismiss();
            if (isSaved) {
                HashMap<String, String> map = new HashMap<>();
                map.put("emoticon_share_and_save", "click");
                Util.logEvent(activity, "event_emoticon", "emoticon_cancel_share", map);
            }
            else {
                HashMap<String, String> map = new HashMap<>();
                map.put("emoticon_share_and_save", "click");
                Util.logEvent(activity, "event_emoticon", "emoticon_cancel_share_without_save", map);
            }
        }
    }

    /**
     * Empty hook called from release() before the dialog and activity fields are cleared, so an
     * override can still use them.
     */
    public void onRelease() {

    }

    /**
     * Clearing activity makes render callbacks that arrive later return early, because each of
     * them checks this field.
     */
    public void release() {
        Activity tempActivity = activity;
        if (gifTask != null)
            gifTask.cancel();
        onRelease();
        dialog = null;
        activity = null;
    }

    /**
     * Field initialisers run before the constructor body whatever their position in the source, so
     * the constructor's assignment from the bean overwrites this false.
     */
    private boolean isSaved = false;
    private boolean saveRequested = false;

    /**
     * Three routes: a file found by the DataManager lookup is rendered at once; otherwise the path
     * is fetched asynchronously; in built-in mode resID itself is passed as the path with isSolid
     * true. The parameter shadows the activity field.
     */
    private void loadEmoticon(EmoticonBean emoticonBean, Activity activity) {
        if (emoticonBean == null) return;
        String ThemeID = emoticonBean.resID;
        progressBar.setVisibility(View.VISIBLE);
        emoticonLoaded = false;
        if (!Util.useBuildinEmoticons) {

            // Looks the emoticon up in the "emoticon/" folder by resID; a null result or a null
            // filePath falls through to the async fetch.
            FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "emoticon/", emoticonBean.resID, false, false);
            if (fileInfo != null && fileInfo.filePath != null) {
                renderGif(emoticonBean, fileInfo.filePath, fileInfo.isBuildin);
                emoticonLoaded = true;
            } else {
                Print.i("loadEmoticon", "loadEmoticon", "materialBlackPath = " + emoticonBean.materialBlackPath);
                final Activity tempActivity = activity;
                final EmoticonBean tempBean = emoticonBean;
                // The callbacks capture the local copies, so they use the activity that started
                // the load, not whatever the field holds later.
                DataManager.Inst(activity).getDataPathById(activity, emoticonBean, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(String path) {
                        onPathReady(path);
                    }

                    public void onPathReady(String path) {
                        isDownloading = false;
                        // tempActivity is the captured parameter, not the field, so release() does
                        // not affect this check; renderGif checks the field itself.
                        if (tempActivity == null)
                            return;
                        renderGif(tempBean, path, false);
                        emoticonLoaded = true;
                    }

                    @Override
                    public void OnFaild() {
                        if (tempActivity == null) {
                            return;
                        }
                        // Showing failView brings back the retry tap; the spinner is hidden so the
                        // two indicators never overlap.
                        failView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onDownloadSlow() {

                    }
                });
            }
        } else {
            if (activity == null)
                return;

            // In built-in mode the resource ID is passed where a file path goes, and isSolid is
            // true.
            renderGif(emoticonBean, ThemeID, true);
            emoticonLoaded = true;
        }
    }


    /**
     * Rendering is delegated to the host activity's renderForSaveDialog; only the two activity
     * types tested here get a render request, and for any other host the spinner is left as it
     * was.
     */
    private void renderGif(EmoticonBean emoticonBean, String path, boolean isSolid) {
        if (emoticonBean != null) {
            if (activity != null) {
                if (activity instanceof EmoticonScrollingActivity) {

                    ((EmoticonScrollingActivity) activity).renderForSaveDialog(emoticonBean, path, isSolid, new EmoticonSaveDialogRenderCallback() {
                        @Override
                        public void onRenderSuccess(final GIF.Frame[] frames) {
                            // The result may arrive off the UI thread, hence runOnUiThread; a null
                            // activity means release() has already run.
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failView.setVisibility(View.INVISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // The image is cleared before the new task starts, and the new
                                    // task replaces gifTask, which the OK button later passes to
                                    // onSave.
                                    gifImageView.setImageBitmap(null);
                                    gifTask = GifAnimUtil.runGifAnim(gifImageView, null, -1, frames, -1);
                                    gifTask.setNeedRecyle(true);
                                }
                            });
                        }

                        @Override
                        public void onRenderFailed() {
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failView.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });
                } else if (activity instanceof EmoticonSearchActivity) {

                    ((EmoticonSearchActivity) activity).renderForSaveDialog(emoticonBean, path, isSolid, new EmoticonSaveDialogRenderCallback() {
                        @Override
                        public void onRenderSuccess(final GIF.Frame[] frames) {
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failView.setVisibility(View.INVISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    gifImageView.setImageBitmap(null);
                                    gifTask = GifAnimUtil.runGifAnim(gifImageView, null, -1, frames, -1);
                                    gifTask.setNeedRecyle(true);
                                }
                            });
                        }

                        @Override
                        public void onRenderFailed() {
                            if (activity == null)
                                return;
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
            else {
                // With no activity there is nothing to render through, so both indicators are
                // hidden and the image stays empty.
                failView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // A null bean gets the same treatment: both indicators are hidden and nothing is
            // rendered.
            failView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
