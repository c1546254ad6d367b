/*
 * Builds a full-screen dialog that previews one emoticon as a still image, a GIF animation or a
 * video, with share targets below it. The constructor inflates and wires everything through
 * initDialog; the caller then sets a listener, calls show and one of showImage, playGif or
 * playVideo. Each share tap dismisses the dialog before reporting the chosen platform together
 * with the format given at construction. Dismissal and cancellation both end in release, which
 * empties the views and drops the dialog and activity references, so an instance cannot be shown
 * again.
 */
package com.raltanor.headportrait.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.album.view.CustomImageView;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.mshare.messenger.MShareMessenger;
import com.raltanor.utils.gif.GifAnimUtil;

public class AlbumEmoticonShowDialog {

    private Activity activity = null;
    private Dialog dialog = null;
    String path = "";
    private ViewGroup rootView = null;
    public CustomImageView imageView = null;
    public VideoView videoView = null;
    private ViewGroup backgroundLayout = null;
    private CustomDialogClickListener clickListener = null;

    /**
     * Kept so the dismiss listener can cancel the animation that playGif started.
     */
    private GifAnimUtil.GifPlayAsyncTask gifTask;
    /**
     * Passed unchanged to every onShareClicked call and to the share list setup.
     */
    private ShareSupportType.FormatType formatType;

    MediaController mediaController;

    public interface CustomDialogClickListener {

        public void onShareClicked(SharePlatforms what, ShareSupportType.FormatType formatType);

        public void onCancelled();

        public void onDismissed();

    }

    /**
     * The whole dialog is built here, so the activity must still be valid when the constructor
     * runs.
     */
    public AlbumEmoticonShowDialog(Activity activity, String path, boolean animate, ShareSupportType.FormatType formatType) {
        super();
        this.activity = activity;
        this.formatType = formatType;
        this.path = path == null ? "" : path;
        initDialog();
    }

    /**
     * Returns this so the call can be chained with show.
     */
    public AlbumEmoticonShowDialog setClickListener(CustomDialogClickListener listener) {
        clickListener = listener;
        return this;
    }

    public AlbumEmoticonShowDialog initDialog() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.customdialogmodule_album_send_nosava_tips, null);
        backgroundLayout = (ViewGroup) rootView.findViewById(R.id.layout_fullback);
        // The background ends up with the stored screen_width value as its width and screen_height
        // as its height, as passed to LayoutParams below.
        int mScreenWidth = SharedPreferencesManager.getInstance().getInt2("screen_height");
        int mScreenHeight = SharedPreferencesManager.getInstance().getInt2("screen_width");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mScreenHeight, mScreenWidth);
        backgroundLayout.setLayoutParams(lp);
        imageView = (CustomImageView) rootView.findViewById(R.id.bodyThumbIV);
        videoView = (VideoView) rootView.findViewById(R.id.mp4Play);

        // This local is the close button and shadows the imageView field; the two listeners below
        // attach to it, not to the picture view.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.share_emoticon_close);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Any touch event, including the first press, dismisses the dialog and is consumed, so
        // closing happens on touch-down.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // Tapping the backdrop around the content also closes the preview.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        updateShareVisibility();
        rootView.findViewById(R.id.share_messenger_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss starts teardown, but release never clears clickListener, so the share
                // callback below still fires.
                dismiss();
                if (clickListener != null) {
                    clickListener.onShareClicked(SharePlatforms.FB_MESSENGER, formatType);
                }
            }
        });

        HShareListview hShareListview = (HShareListview) rootView.findViewById(R.id.hlv_share);
        // Four platform columns; the list is filled for the album_emoticon share type with this
        // dialog's format.
        hShareListview.setGridColumnNums(4);
        hShareListview.setShareData(CommunityContentShareTable.shareTYPE.album_emoticon.toString(), formatType, HShareListview.EntryShareType.albumEmoticon);

        hShareListview.setOnClickHListViewListener(new HShareListview.onItemClickEvent() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, ViewInfo vi, CommunityListViewAdapter adapter) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onShareClicked(vi.getPlatform(), formatType);
                }
            }
        });

        dialog.setContentView(rootView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // stop the gif animation
                if (clickListener != null){
                    if (gifTask != null){
                        gifTask.cancel();
                    }
                }

                if (clickListener != null) {
                    clickListener.onDismissed();
                }
                // Runs on every dismissal, including the one that follows a cancel, so release can
                // run twice; clearViews checks each view for null before touching it.
                release();
            }
        });
        // A dialog cancel also dismisses it, so after onCancelled the caller receives onDismissed
        // as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (clickListener != null) {
                    clickListener.onCancelled();
                }
                release();
            }
        });
        return this;
    }

    public void show() {
        // After release the dialog is null and this does nothing; the isShowing check stops a
        // second show on a visible dialog.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Leaves clickListener and gifTask in place; only views, dialog and activity are dropped.
     */
    public void release() {
        clearViews();
        dialog = null;
        activity = null;
    }

    /**
     * Empties the root and background containers and drops both references; afterwards
     * updateShareVisibility returns early.
     */
    public void clearViews() {
        if (rootView != null) {
            rootView.removeAllViews();
        }
        rootView = null;
        if (rootView != null) {
            rootView.removeAllViews();
        }
        rootView = null;
        if (backgroundLayout != null) {
            backgroundLayout.removeAllViews();
        }
        backgroundLayout = null;
    }

    public void updateShareVisibility() {
        // Guards calls made after clearViews has nulled the root.
        if (rootView == null) {
            return;
        }
        View messenger = rootView.findViewById(R.id.share_layout_messenger);
        HShareListview hShareListview = (HShareListview) rootView.findViewById(R.id.hlv_share);
        if (MShareMessenger.isPickMode) {
            messenger.setVisibility(View.VISIBLE);
            hShareListview.setVisibility(View.GONE);
        } else {
            messenger.setVisibility(View.GONE);
            hShareListview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the activity to build the MediaController, so it must run before release sets the
     * activity to null.
     */
    public void playVideo(String videoPath) {
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        mediaController = new MediaController(activity);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        // Places the video surface above its window so the dialog content does not cover it.
        videoView.setZOrderOnTop(true);
        videoView.setBackgroundColor(0xFFFFFFFF);
        videoView.start();
    }

    public void playGif(String gifPath) {
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // The returned task is stored so that dismissal can stop the animation.
        gifTask = GifAnimUtil.runGifAnim(imageView, gifPath, 0);
    }

    public void showImage(String imagePath){
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // Decodes at full size; if decoding fails the bitmap is null and the view shows nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(bitmap);
    }
}
