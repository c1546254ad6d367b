/*
 * Shows one emoticon in a modal dialog: it finds the emoticon's file, has the host activity render
 * it to GIF frames, and plays them, with retry, share and close controls. The constructor copies
 * the item into an EmoticonBean and builds the dialog. show() then calls loadEmoticon, which gets
 * a path from debug mode, from a cached FileInfo or from an async DataManager fetch, and passes it
 * to loadEmoticonFromPath. Rendering is done by EmoticonScrollingActivity or
 * EmoticonSearchActivity, whose callback swaps the loading, retry and image views on the UI
 * thread. Dismiss and cancel both end in release(), which stops playback and clears the activity
 * field that the render callbacks check.
 */
package com.raltanor.headportrait.emoticon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.emoticon.listenerinterface.OnSavedListener;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonShowCommunityOKDialog {
    Activity activity = null;
    public Dialog dialog = null;
    public ImageView imageView;
    EmoticonBean emoticonBean;
    /**
     * Set false when a load starts and true once a path has been handed to the renderer, which is
     * before any frames arrive.
     */
    public boolean loaded;
    public boolean loading;
    /**
     * Play task for the rendered frames; the share button needs it to hold frames, and release
     * cancels it.
     */
    public GifAnimUtil.GifPlayAsyncTask gifTask;

    CustomDialogClickListener clickListener = null;

    public EmoticonShowCommunityOKDialog setClickListener(CustomDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Callbacks to the owner: onSave receives the playing task, while onDismissed and onCancel
     * come from the dialog's own listeners, and release follows each of them.
     */
    public interface CustomDialogClickListener {
        void onDismissed();
        void onSave(GifAnimUtil.GifPlayAsyncTask task, OnSavedListener listener);
        void onCancel();
    }

    public View contentView;
    public View loadingView;
    public View retryView;
    public ArrayList<ViewInfo> viewInfos = new ArrayList<>();

    private boolean shareAndSave = false;
    private String eventSource = "";

    public EmoticonShowCommunityOKDialog(Activity activity, EmoticonItemBean itemBean, boolean shareAndSave) {
        this.activity = activity;
        this.itemBean = itemBean;
        this.emoticonBean= EmoticonDownloadManager.copyOfDialogEmoticonBean(activity, itemBean);
        // This flag comes from the copied bean's enabled field and picks which cancel event
        // dismiss() logs.
        this.shareAndSave = emoticonBean.enabled;

        setupDialog();
    }

    private EmoticonItemBean itemBean;
    boolean saving = false;

    private TextView shareButton;

    private EmoticonShowCommunityOKDialog setupDialog() {
        dialog = new BaseDialog(activity, 2131362047);
        dialog.setContentView(2130968904);

        contentView = dialog.findViewById(R.id.emoticon_ok_dialog_layout_content);
        loadingView = dialog.findViewById(R.id.emoticon_ok_dialog_layout_loading);
        retryView = dialog.findViewById(R.id.emoticon_ok_dialog_layout_retry);

        imageView = (ImageView) dialog.findViewById(R.id.emoticon_ok_dialog_layout_imgview);
        imageView.setBackgroundColor(Color.WHITE);
        // Retry hides itself and runs the whole lookup again for the same bean, including the
        // async fetch.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryView.setVisibility(View.INVISIBLE);
                loadEmoticon(emoticonBean, activity);
            }
        });

        shareButton = (TextView) dialog.findViewById(R.id.emoticon_ok_dialog_layout_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before rendering has produced frames, or while a save is under way, are
                // ignored; saving is set before onSave, so a second tap cannot start a duplicate
                // save.
                if (gifTask == null) return;
                if (gifTask.getFrames() == null) return;
                if (saving) return;
                if (clickListener != null) {
                    saving = true;
                    clickListener.onSave(gifTask, new OnSavedListener() {
                    });
                }
            }
        });

        ((ImageView) dialog.findViewById(R.id.emoticon_ok_dialog_layout_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Any dismissal, including the close button, tells the owner and then releases the play
        // task and references.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) clickListener.onDismissed();
                release();
            }
        });
        // A dialog cancel also dismisses it, so onCancel and onDismissed both fire and release can
        // run twice; the isCancelled check stops the second pass from cancelling the task again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (clickListener != null) clickListener.onCancel();
                release();
            }
        });

        return this;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * Loading starts only when the dialog exists and is not already showing; after release the
     * dialog is null, so show does nothing and the instance cannot be shown again.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            loadEmoticon(emoticonBean, activity);
            dialog.show();
        }
    }

    /**
     * Closes the dialog, which fires the dismiss listener and so release, then logs a cancel event
     * whose name depends on whether share-and-save is enabled.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();

            if (shareAndSave) {
                HashMap<String, String> map = new HashMap<>();
                map.put("emoticon_share_and_save", "click");
                Util.logEvent(activity, "event_emoticon", "emoticon_cancel_share", map);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("emoticon_share_and_save", "click");
                Util.logEvent(activity, "event_emoticon", "emoticon_cancel_share_without_save", map);
            }
        }
    }

    public void release() {
        if (activity != null) {
        }

        // Cancelling the play task stops frame playback into the image view; setting activity to
        // null below makes late render callbacks skip their view updates.
        if (gifTask != null && !gifTask.isCancelled()) {
            gifTask.cancel(true);
        }

        onRelease();
        dialog = null;
        activity = null;
    }

    /**
     * Empty hook run by release; a subclass that overrides it can free its own resources here.
     */
    public void onRelease() {

    }

    /**
     * Shows the loading view and resolves a file path for the bean by one of three routes; a null
     * bean returns before any view changes.
     */
    final void loadEmoticon(final EmoticonBean bean, final Activity activity) {
        if (bean == null) return;
        final String id = bean.resID;
        loadingView.setVisibility(View.VISIBLE);
        loaded = false;
        // In debug mode the resource id itself is passed as the path, marked as a real path,
        // skipping both the cache and the fetch.
        if (Util.debugMode) {
            if (activity != null) {
                loadEmoticonFromPath(bean, id, true);
                loaded = true;
            }
        } else {
            // An entry cached under the emoticon folder is used directly, with its own isRealPath
            // flag.
            FileInfo temp = DataManager.Inst(activity).getFileInfoById(activity, "emoticon/", bean.resID, false, false);
            if (temp != null && temp.path != null) {
                loadEmoticonFromPath(bean, temp.path, temp.isRealPath);
                loaded = true;
            } else {
                Print.debug("loadEmoticon", "loadEmoticon", "materialBlackPath = " + bean.materialBlackPath);
                // Otherwise the path is fetched asynchronously and always passed on as not a real
                // path; the activity checked in these callbacks is this method's parameter.
                DataManager.Inst(activity).getDataPathById(activity, bean, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(Object o) {
                        onPathReady((String)o);
                    }

                    public void onPathReady(String realPath) {
                        loading = false;
                        if (activity != null) {
                            loadEmoticonFromPath(bean, realPath, false);
                            loaded = true;
                        }
                    }

                    @Override
                    public void OnFaild() {
                        if (activity != null) {
                            retryView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onDownloadSlow() {

                    }
                });
            }
        }
    }

    /**
     * Hands the path to the host activity's renderEmoticon; its callback arrives off the UI thread
     * and posts view updates back through runOnUiThread.
     */
    final void loadEmoticonFromPath(final EmoticonBean bean, final String emoticonPath, boolean realPath) {
        // When there is no bean, or release has already cleared the activity, both state views are
        // hidden and nothing is rendered.
        if (bean == null || activity == null) {
            retryView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            // host keeps the activity for runOnUiThread, because release may clear the field
            // before the render callback arrives.
            final Activity host = activity;
            // Only these two host types can render; with any other host no render starts and the
            // loading view stays visible.
            if(activity instanceof EmoticonScrollingActivity) {
                ((EmoticonScrollingActivity) activity).renderEmoticon(bean, emoticonPath, realPath, new EmoticonSaveDialogRenderCallback() {
                    @Override
                    public void onRenderSuccess(final GIF.Frame[] frames) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update if release ran during rendering; otherwise the
                                // old bitmap is cleared and a new play task replaces gifTask,
                                // which also enables the share button.
                                if (activity == null) return;
                                retryView.setVisibility(View.INVISIBLE);
                                loadingView.setVisibility(View.INVISIBLE);
                                imageView.setImageBitmap(null);
                                gifTask = GifAnimUtil.createPlayTask(imageView, null, -1, frames, -1);
                                gifTask.play(true);
                            }
                        });
                    }

                    @Override
                    public void onRenderFailed() {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                retryView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });
            }else if(activity instanceof EmoticonSearchActivity) {
                ((EmoticonSearchActivity) activity).renderEmoticon(bean, emoticonPath, realPath, new EmoticonSaveDialogRenderCallback() {
                    // Same handling as the scrolling host, including the activity check before the
                    // views are touched.
                    @Override
                    public void onRenderSuccess(final GIF.Frame[] frames) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null) return;
                                retryView.setVisibility(View.INVISIBLE);
                                loadingView.setVisibility(View.INVISIBLE);
                                imageView.setImageBitmap(null);
                                gifTask = GifAnimUtil.createPlayTask(imageView, null, -1, frames, -1);
                                gifTask.play(true);
                            }
                        });
                    }

                    @Override
                    public void onRenderFailed() {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                retryView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });
            }

        }
    }
}
