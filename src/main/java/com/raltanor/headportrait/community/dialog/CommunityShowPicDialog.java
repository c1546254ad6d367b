/*
 * Shows one picture in a zoomable view, either a bundled drawable or an image fetched by URL
 * through ImageCacher. onCreate waits for the first pre-draw, then either sets the resource or
 * starts DownLoader. DownLoader makes sure the image is in the cache, then onPostExecute detects
 * its type from the file header, shows it (animating GIFs) and wires tap-to-close and
 * long-press-to-save. If the image cannot be loaded or its type is not recognised, the dialog
 * closes. Detaching cancels the download, and dismiss() stops the GIF animation.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CommunityCustomZoomImageView;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifAnimUtil;

public class CommunityShowPicDialog extends AlertDialog {

    private Activity mContext;
    private ImageCacher cacher;
    private String imageUrl;

    private String nickName;
    private String myUserID;
    /**
     * A long press offers to save the picture only when postid is non-null.
     */
    private String postid = null;

    /**
     * Set only for GIFs in onPostExecute, and cancelled by dismiss().
     */
    public GifAnimUtil.GifPlayAsyncTask animTask;

    private int resourceID;
    private boolean isLocalDefault = false;


    /**
     * Constructor for a bundled image: resourceID is shown when isLocalDefault is true. On this
     * path no click or long-press listener is set, because those are only wired after a download.
     */
    public CommunityShowPicDialog(Activity mContext, int theme, int resourceID, String postid, boolean isLocalDefault) {
        super(mContext, theme);
        this.mContext = mContext;
        cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext);
        this.resourceID = resourceID;
        this.postid = postid;
        this.isLocalDefault = isLocalDefault;
    }


    /**
     * Constructor for a remote image: isLocalDefault stays false, so onCreate always starts a
     * download of imageUrl.
     */
    public CommunityShowPicDialog(Activity mContext, int theme, String imageUrl, String postid) {
        super(mContext, theme);
        this.mContext = mContext;
        cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext);
        this.imageUrl = imageUrl;
        this.postid = postid;
    }

    private CommunityCustomZoomImageView community_comment_adjust_imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_comment_adjust_dialog);
        community_comment_adjust_imageview = (CommunityCustomZoomImageView) findViewById(R.id.community_comment_adjust_imageview);

        ViewTreeObserver vto = community_comment_adjust_imageview.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // The listener is never removed, so this flag limits the size setup and the load to
            // the first pre-draw; later frames skip them.
            private boolean hasMeasured;

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // Called once the view has been laid out and before any image is set.
                    community_comment_adjust_imageview.initWH();
                    if (isLocalDefault) {
                        community_comment_adjust_imageview.setImageResource(resourceID);
                        community_comment_adjust_imageview.init();
                    } else {
                        loader = new DownLoader();
                        try {
                            loader.executeOnExecutor(ImageCacher.getExecutor(), imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Assigns true and returns it, so drawing always goes ahead.
                return hasMeasured = true;
            }
        });
    }

    private DownLoader loader;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the download is still running, cancelling it means onPostExecute is skipped, so no
        // view is touched after the window is gone.
        if (loader != null)
            loader.cancel(true);
        loader = null;
    }

    /**
     * Takes the image URL and returns that same URL as the cache key. The cached path is looked up
     * again on the main thread.
     */
    class DownLoader extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String path = params[0];
            // Downloads only on a cache miss. Whether the download worked is judged afterwards, by
            // the second getCachedPath call in onPostExecute.
            if (cacher.getCachedPath(path) == null) {
                ImageGetFromHttp.download(path, cacher);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            String resultPath = cacher.getCachedPath(result);
            if (resultPath != null) {
                int fileType = 0;
                String ext = "";
                // The bitmap is decoded before the type check. It is set on the view for every
                // recognised type, including GIFs, where it is set alongside the animation task.
                final Bitmap bitmap = CacheViewOperator.loadBitmap(resultPath);
                // The type is taken from the first 10 bytes of the file, not from the URL. If they
                // cannot be read, the dialog is closed.
                byte[] bbb = Util.readFileRange(resultPath, 0, 10);
                if (bbb == null) {
                    if (CommunityShowPicDialog.this.isShowing())
                        CommunityShowPicDialog.this.dismiss();
                    return;
                }
                // Each recognised type sets fileType to 1 and picks the extension used for the
                // saved copy. Any other header leaves fileType at 0, and the dialog closes below.
                switch (CommunityUtil.getImageType(bbb)) {
                    case GIF:
                        fileType = 1;
                        ext = "gif";
                        // When the host is a CommunityTopicCommentActivity whose gifAnimTask is
                        // set, that task's frames are passed to runGifAnim. In every other case
                        // runGifAnim gets only the path and topic_default.
                        if (mContext instanceof CommunityTopicCommentActivity) {
                            CommunityTopicCommentActivity mActivity = ((CommunityTopicCommentActivity) mContext);
                            if (mActivity.gifAnimTask != null && resultPath != null) {
                                animTask = GifAnimUtil.runGifAnim(community_comment_adjust_imageview,
                                        resultPath, R.drawable.topic_default, mActivity.gifAnimTask.getFrames(), -1);
                            } else {
                                animTask = GifAnimUtil.runGifAnim(community_comment_adjust_imageview,
                                        resultPath, R.drawable.topic_default);
                            }
                        } else {
                            animTask = GifAnimUtil.runGifAnim(community_comment_adjust_imageview,
                                    resultPath, R.drawable.topic_default);
                        }
                        community_comment_adjust_imageview.setIsGif(true);
                        community_comment_adjust_imageview.setImageBitmap(bitmap);
                        community_comment_adjust_imageview.init();
                        break;
                    case JPEG:
                        fileType = 1;
                        ext = "jpg";
                        community_comment_adjust_imageview.setImageBitmap(bitmap);
                        community_comment_adjust_imageview.init();
                        break;
                    case PNG:
                        fileType = 1;
                        ext = "png";
                        community_comment_adjust_imageview.setImageBitmap(bitmap);
                        community_comment_adjust_imageview.init();
                        break;
                    default:
                        break;
                }
                if (fileType == 0) {
                    if (CommunityShowPicDialog.this.isShowing())
                        CommunityShowPicDialog.this.dismiss();
                    return;
                }

                community_comment_adjust_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap closes the dialog, first removing the view's pending long press so
                        // it cannot fire afterwards.
                        if (CommunityShowPicDialog.this.isShowing()) {
                            if (community_comment_adjust_imageview.longPressRunnable != null) {
                                community_comment_adjust_imageview.removeCallbacks(community_comment_adjust_imageview.longPressRunnable);
                            }
                            CommunityShowPicDialog.this.dismiss();
                        }
                    }
                });

                // Copied into a final local so the long-press listener can capture the extension
                // chosen in the switch.
                final String finalExt = ext;
                community_comment_adjust_imageview.setonCustomListener(new CommunityCustomZoomImageView.onCustomListener() {
                    @Override
                    public void onCustomLongClick() {
                        if (postid != null) {
                            AskForShow(resultPath, finalExt);
                        }
                    }
                });
            } else {
                if (CommunityShowPicDialog.this.isShowing())
                    CommunityShowPicDialog.this.dismiss();
            }
        }

        @Override
        protected void onCancelled() {
            if (CommunityShowPicDialog.this.isShowing())
                CommunityShowPicDialog.this.dismiss();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    /**
     * When the isLogin preference is true, reads the user's id and nickname, falling back to the
     * user name when no nickname is set. When the user is not logged in, both fields keep their
     * earlier values.
     */
    private void updateUserInfo() {
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            myUserID = UserInfoManager.instance().getUserStringId();
            nickName = UserInfoManager.instance().getUserNicName();
            if (nickName == null) {
                nickName = UserInfoManager.instance().getUserName();
            }
        }


    }


    /**
     * Shows a two-button sheet at the bottom of the screen. The first button saves filepath as
     * Export_<timestamp>.<extName> under MomieWorld, scans the file and Util.saveFolderPath for
     * the media store, and reports the saved path; any exception shows the failure notice instead.
     * The second button has no action of its own.
     */
    private void AskForShow(final String filepath, final String extName) {

        final TopicAdd2Dialog dialog = new TopicAdd2Dialog(mContext, R.style.DialogTips, new TopicAdd2Dialog.Custom2ButtonLoginClickListener() {
            @Override
            public void onClickFirst() {
                try {
                    String ext = extName;
                    String fileName = Util.getFileNameTimestamp();
                    fileName = "Export_" + fileName + "." + ext;
                    String returnPath = Util.saveToFolder(
                            filepath,
                            "MomieWorld", fileName);
                    Util.scanFileForMedia(returnPath, CrashApplicationLike.getAppContext());
                    Util.scanDirectoryForMedia(Util.saveFolderPath, CrashApplicationLike.getAppContext());
                    UIUtil.GetInstance().showNotificationDialog(mContext, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, mContext.getResources().getString(R.string.community_savepicture_done) + returnPath, null);
                } catch (Exception e) {
                    UIUtil.GetInstance().showNotificationDialog(mContext, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, mContext.getResources().getString(R.string.community_savepicture_fail), null);
                }
            }

            @Override
            public void onClickSecond() {
            }
        }, mContext.getResources().getString(R.string.community_save_image), mContext.getResources().getString(R.string.cancel));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.getAttributes().gravity = Gravity.BOTTOM; // 设置窗口的位置
        // The width is set on the window attributes after show(), stretching the sheet to the full
        // screen width.
        dialog.show();
        lp = dialog.getWindow().getAttributes();
        lp.width = (ScreenConstants.getScreenWidth()); // 设置宽度
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public void dismiss() {
        // Cancels the GIF animation started in onPostExecute, if there is one; the loader is
        // cancelled in onDetachedFromWindow instead.
        super.dismiss();
		if (animTask != null){
			animTask.cancel();
		}

    }


}
