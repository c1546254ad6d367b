/*
 * Takes the picture URIs chosen for a new post, shows them in a SendMessagePicView, then reads
 * each one's bytes on a pool thread. Back on the UI thread, it saves acceptable images through a
 * SendMessageFileCache. A GIF is dropped, with a notice dialog, when CommunityUtil.getGifWH
 * returns false or when it is 3072 KB or larger, and the view then gets the trimmed list. The task
 * edits the very list object held in mAlUri, so removals show up there too.
 */
package com.raltanor.headportrait.community.util;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.SendMessagePicView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;
import com.raltanor.headportrait.community.util.filecache.SendMessageFileCache;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Print;

import java.util.ArrayList;

public class SendMessageControl {
    private ArrayList<Uri> mAlUri = null;
    public SendMessageFileCache cache;

    private SendMessagePicView mSendMessageAddPicture = null;
    private Activity mContext = null;

    public SendMessageControl(SendMessagePicView mSendMessageAddPicture,
                              Activity mContext) {
        super();
        this.mSendMessageAddPicture = mSendMessageAddPicture;
        this.mContext = mContext;
    }

    /**
     * A null list becomes an empty one, so only the empty case needs handling. An empty list
     * resets the view through setPicAdd(0) and starts no task.
     */
    public void Uri2Bm(ArrayList<Uri> mAlUri) {
        // A new cache is created on every call, so a task still running from an earlier call saves
        // into the newest cache.
        cache = new SendMessageFileCache(mContext);
        this.mAlUri = mAlUri;
        if (this.mAlUri == null) {
            this.mAlUri = new ArrayList<Uri>();
        }

        if (this.mAlUri == null || this.mAlUri.size() == 0) {
            mSendMessageAddPicture.setPicAdd(0);
        } else {
            mSendMessageAddPicture.setAlUri(this.mAlUri);

            // The pool executor runs the reads alongside other AsyncTasks instead of waiting in
            // the default serial queue.
            new CheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.mAlUri);
        }
    }

    private class CheckTask extends
            AsyncTask<ArrayList<Uri>, Void, ArrayList<byte[]>> {

        ArrayList<Uri> alUri = null;

        @Override
        protected void onPreExecute() {
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(ArrayList<byte[]> result) {
            try {

                boolean needFefresh = false;
                int removedCount = 0;
                for (int i = 0; i < result.size(); i++) {
                    byte[] resultBytes = result.get(i);
                    // A null read is skipped without removing its URI, so that entry stays in the
                    // list and in the view.
                    if (resultBytes != null) {
                        // 已移除的项会使alUri中后面的下标前移
                        int uriIndex = i - removedCount;
                        CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(resultBytes);

                        switch (imageType) {
                            case GIF:
                                boolean iswh = CommunityUtil.getGifWH(resultBytes);

                                // Integer division gives whole kilobytes against a limit of 3 *
                                // 1024 = 3072. So 3,145,728 bytes (3072 KB) is rejected, while
                                // 3,145,727 bytes (3071 KB) is kept.
                                long savedSize = resultBytes.length / 1024;

                                if (!iswh || savedSize >= 3 * 1024) {
                                    alUri.remove(uriIndex);
                                    removedCount++;
                                    needFefresh = true;
                                    UIUtil.GetInstance().hideLoading();
                                    UIUtil.GetInstance().showNotificationDialog(
                                            mContext,
                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                            mContext.getResources().getString(
                                                    R.string.community_sendmessage_gif_sobig),
                                            null);
                                } else {
                                    // Each kept image is saved under a name made from
                                    // MessageManager's getFakeServerTime value, converted to a
                                    // string.
                                    cache.saveFile(
                                            alUri.get(uriIndex),
                                            mContext,
                                            ""
                                                    + MessageManager.GetInstance()
                                                    .getFakeServerTime());
                                }

                                break;
                            default:
                                cache.saveFile(
                                        alUri.get(uriIndex),
                                        mContext,
                                        ""
                                                + MessageManager.GetInstance()
                                                .getFakeServerTime());
                                break;
                        }
                    }
                }

                // The view is refreshed only after a removal, because it already received the full
                // list before the task started.
                if (needFefresh) {
                    Print.e("tester", "tester",
                            "aaaaaaaaaaa======" + mAlUri.size());
                    mSendMessageAddPicture.setAlUri(mAlUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Print.i("", "Exception", e.getMessage());

                new SystemBlackToast(
                        mContext,
                        mContext.getResources().getString(
                                R.string.community_file_not_exist));
                alUri.clear();
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Index i of the returned list matches index i of the URIs; entries may be null, and
         * onPostExecute skips those.
         */
        @Override
        protected ArrayList<byte[]> doInBackground(
                ArrayList<Uri>... lstParameter) {
            alUri = lstParameter[0];

            ArrayList<byte[]> bytesList = new ArrayList<byte[]>();
            for (int i = 0; i < alUri.size(); i++) {
                bytesList.add(BasefileSendCache.uri2Byte(alUri.get(i), mContext));
            }

            return bytesList;
        }
    }
}
