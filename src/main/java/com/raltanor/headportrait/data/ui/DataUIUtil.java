/*
 * Loads the icon of a material bean into an IconLoadingView. A FileInfo lookup in a folder picked
 * by the bean's type comes first: when it gives a path, the icon is decoded on the calling thread,
 * from assets or from disk. Otherwise the view enters its loading state, DataManager resolves a
 * data path, and the file is decoded on the AsyncTask thread pool, with the result posted to the
 * view on the UI thread. The test variant also compares the view's tag with the bean's icon path
 * before and after decoding, so a view now tagged with another path keeps its content.
 */
package com.raltanor.headportrait.data.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.changebody.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.utils.Util;

public class DataUIUtil {
    /**
     * Null-safe equality: true for the same reference, for two nulls, or when obj1.equals(obj2);
     * for example, isEquals(null, "a") gives false.
     */
    public static boolean isEquals(Object obj1, Object obj2) {
        return obj1 == obj2
                || (obj1 == null ? obj2 == null : obj1.equals(obj2));
    }

    /** Decodes an asset image and closes its stream; null when the asset cannot be opened. */
    public static Bitmap decodeAsset(Context context, String filePath) {
        InputStream in = Util.openAssetStream(context, filePath);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored so that the decoded bitmap, or null, is still
                    // returned.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 异步获取物料的Icon数据。
     *
     * @param context
     * @param bean
     * @param imageView
     */
    public static void getIconAsyn(final Context context, final MaterialBean bean, final IconLoadingView imageView) {
        // Beans that match none of the three types below keep the dressing resource folder.
        String path = HeadManager.getInstance().DRESSING_RES_PATH();
        if (bean instanceof DressingMaterialBean)
            path = HeadManager.getInstance().DRESSING_RES_PATH();
        else if (bean instanceof StickerMaterialBean)
            path = "sticker/";
        else if (bean instanceof ComicBean)
            path = "comic/";

        // Finds a file already known locally for this folder and resource id; a null result or a
        // null filePath sends the method on to the asynchronous fetch.
        final FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, path, bean.resID, true, false);
        if ((fileInfo != null) && (fileInfo.filePath != null)) {
            if (imageView != null) {

                // Built-in files are read through the asset stream and other files from the file
                // system, both on the calling thread.
                if (fileInfo.isBuildin) {
                    imageView.setIcon(decodeAsset(context, fileInfo.filePath));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileInfo.filePath);
                    imageView.setIcon(bitmap);
                }
            }
            // Returns even when imageView is null, so no fetch starts for a file that is already
            // available.
            return;
        }
        if (imageView != null) {
            // Puts the view into its loading state until one of the listener callbacks below
            // reports success or failure.
            imageView.loadingStart();
        }
        DataManager.Inst(context).getDataPathById(context, bean, true, false, false, new OnGetDataPathListener() {
            @Override
            public void OnFaild() {
                if (imageView != null) {
                    imageView.loadingFaild();
                }
            }

            @Override
            public void OnSuccess(final String data) {
                // Decodes away from the UI thread, and onPostExecute hands the bitmap to the view
                // on the UI thread. THREAD_POOL_EXECUTOR lets several icons decode in parallel
                // instead of queuing on the serial default executor.
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return BitmapFactory.decodeFile(data);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        if (imageView != null) {
                            // A file that cannot be decoded gives a null bitmap, which is shown as
                            // a failed load.
                            if (bitmap != null) {
                                imageView.setIcon(bitmap);
                            } else {
                                imageView.loadingFaild();
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onDownloadSlow() {

            }
        });
    }

    /**
     * 异步获取物料的Icon数据。
     *
     * @param context
     * @param bean
     * @param imageView
     */
    public static void getIconAsynTest(final Context context, final MaterialBean bean, final IconLoadingView imageView) {
        String path = HeadManager.getInstance().DRESSING_RES_PATH();
        if (bean instanceof DressingMaterialBean)
            path = HeadManager.getInstance().DRESSING_RES_PATH();
        else if (bean instanceof StickerMaterialBean)
            path = "sticker/";
        else if (bean instanceof ComicBean)
            path = "comic/";

        final FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, path, bean.resID, true, false);
        if ((fileInfo != null) && (fileInfo.filePath != null)) {
            if (imageView != null) {

                if (fileInfo.isBuildin) {
                    imageView.setIcon(decodeAsset(context, fileInfo.filePath));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileInfo.filePath);
                    imageView.setIcon(bitmap);
                }
            }
            return;
        }
        if (imageView != null) {
            imageView.loadingStart();
        }

        // The bean's icon path is captured here and later matched against the view's tag.
        final String url = bean.iconPath;
        DataManager.Inst(context).getDataPathById(context, bean, true, false,0, false, new OnGetDataPathListener() {
            @Override
            public void OnFaild() {
                if (imageView != null) {
                    imageView.loadingFaild();
                }
            }

            @Override
            public void OnSuccess(final String filePath) {
                // Starts the decode only while the view's tag still equals this bean's icon path;
                // if the view has since been tagged with another path, this result is dropped.
                boolean bool = isEquals((String) imageView.getTag(), url);
                if (bool) {
                    new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            return BitmapFactory.decodeFile(filePath);
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            // The tag is checked again because it can change while the background
                            // decode is running.
                            if (imageView != null && isEquals((String) imageView.getTag(), url)) {
                                if (bitmap != null) {
                                    imageView.setIcon(bitmap);
                                } else {
                                    imageView.loadingFaild();
                                }
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onDownloadSlow() {

            }
        });
    }
}
