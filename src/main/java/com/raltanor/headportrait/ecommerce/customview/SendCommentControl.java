/*
 * Takes the image Uris the user picked, shows them as thumbnails and saves them to a file cache.
 * checkAndSave first passes the list to SendCommentsPicView for display on the calling thread,
 * then starts CheckTask. CheckTask reads each Uri into bytes in the background, and onPostExecute
 * runs saveImages on the main thread. saveImages checks each image, rejecting GIFs that fail a
 * dimension check or are too large, stores the rest in fileCache, and then calls onSavedListener.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;
import com.raltanor.headportrait.community.util.filecache.SendMessageFileCache;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * 发送图片管理类
 */
public class SendCommentControl {
    private ArrayList<Uri> uriList = null;
    private SendCommentsPicView picView = null;
    private Activity activity = null;
    private onSavedListener saveListener;

    /**
     * Created once per control, so every checkAndSave call adds files to the same cache that
     * onSaved receives.
     */
    public SendMessageFileCache fileCache;

    public SendCommentControl(SendCommentsPicView picView, Activity activity) {
        this.picView = picView;
        this.activity = activity;
        fileCache = new SendMessageFileCache(this.activity);
    }

    /**
     * 异步校验uriList是否合法 并转换成byte[] buff
     */
    public void checkAndSave(ArrayList<Uri> uriList,onSavedListener saveListener) {
        this.saveListener = saveListener;
        this.uriList = uriList;
        // A null list becomes an empty one; an empty list only puts the add placeholder in slot 0,
        // with no task run and no onSaved call.
        if (this.uriList == null) {
            this.uriList = new ArrayList<Uri>();
        }
        if (this.uriList != null && this.uriList.size() != 0) {
            if (picView != null) {
                picView.setAlUri(this.uriList);
            }
            CheckTask task = new CheckTask(this.uriList);
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (picView != null)
                picView.setPicAdd(0);
        }

    }

    public interface onSavedListener {
        void onSaved(SendMessageFileCache fileCache);

    }

    /**
     * 图片加载异步线程
     */
    private class CheckTask extends AsyncTask<Void, Void, Object> {
        /**
         * The same list object the caller passed in, so the clear in the catch block empties the
         * caller's list too.
         */
        ArrayList<Uri> uris = null;

        public CheckTask(ArrayList<Uri> uris) {
            this.uris = uris;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread; the cast matches the list that doInBackground returns
            // through convertToBytes.
            saveImages((ArrayList<byte[]>) o);
        }

        protected void saveImages(ArrayList<byte[]> buff) {
            try {
                int i = 0;
                // buff and uris share index i, which holds because convertToBytes adds one entry
                // per Uri, even a null one.
                for (i = 0; i < buff.size(); i++) {
                    byte[] b = buff.get(i);
                    if (b != null) {
                        CacheViewOperator.ImageType type = CommunityUtil.getImageType(b);
                        switch (type) {
                            case GIF:
                                boolean isGifWH = CommunityUtil.getGifWH(b);
                                // Size in whole KB by integer division; the limit rejects 3 MB and
                                // above. 3,145,727 bytes gives 3071 and is kept, while 3,145,728
                                // gives 3072 and is rejected.
                                int filesize = b.length / 1024;
                                if (isGifWH && filesize < 3072) {
                                    // The file name is the string form of MessageManager's fake
                                    // server time.
                                    fileCache.saveFile(uris.get(i), activity, "" + MessageManager.GetInstance().getFakeServerTime());
                                } else {
                                    // A rejected GIF hides the loading indicator and shows a
                                    // one-line notice, and the loop goes on to the next image.
                                    UIUtil.GetInstance().hideLoading();
                                    UIUtil.GetInstance().
                                            showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                    activity.getResources().getString(R.string.community_sendmessage_gif_sobig), null);
                                }
                                break;
                            default:
                                fileCache.saveFile(uris.get(i), activity, "" + MessageManager.GetInstance().getFakeServerTime());
                                break;

                        }
                    }
                }
                // Called after the loop even when some images were rejected or skipped as null.
                if (null != saveListener) {
                    saveListener.onSaved(fileCache);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Print.i("", "Exception", e.getMessage());
                new SystemBlackToast(activity,
                        activity.getResources().getString(R.string.community_file_not_exist));
                uris.clear();
            }
        }

        protected ArrayList<byte[]> convertToBytes(Void... params) {
            ArrayList<byte[]> buff = new ArrayList<byte[]>();
            byte[] b;
            for (int i = 0; i < uris.size(); i++) {
                b = BasefileSendCache.uri2Byte(uris.get(i), activity);
                buff.add(b);
            }
            return buff;
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Void... voids) {
            return convertToBytes(voids);

        }
    }
}
