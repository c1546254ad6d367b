/*
 * Builds the show-type-4 picture in a single GL pass: the product image and background are fetched
 * through the file cache (downloaded on a miss), the mFourPoints text is parsed into int pairs,
 * and RenderThread's onRender callback calls Animation.compositePictureMask with the background,
 * product image, sourceBitmap and those pairs. The listener is called from inside that callback
 * with the result, or with null when an input is missing or Util.stopRender is set. The three
 * input bitmaps are recycled on both outcomes.
 */
package com.raltanor.headportrait.ecommerce.interfaces.generate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.interfaces.IGenerateImage;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRenderListener;

public class GenerateImage4 implements IGenerateImage {
    private ProductDetailsInfo productInfo;
    private MixListener listener;
    private FileCacher cacher;
    private Bitmap sourceBitmap;

    GenerateImage4(Bitmap sourceBitmap, FileCacher cacher, ProductDetailsInfo productInfo, MixListener listener) {
        this.productInfo = productInfo;
        this.listener = listener;
        this.cacher = cacher;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void generateImage() {
        //下载 保存图片
        Bitmap image = null;
        // For the product image, a cache miss always downloads, then the cache is read again;
        // image stays null if no file appeared.
        String imagePath = this.cacher.getFilePathFromCache(this.productInfo.mIamgePath);
        if (imagePath == null) {
            FileDownloader fileDownloader = new FileDownloader(CrashApplicationLike.getAppContext(), this.productInfo.mIamgePath, 0, this.cacher, true, CrashApplicationLike.getClientProvider(), new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String s, String s1) {
                }
            });
            fileDownloader.startDownload();
            String path = this.cacher.getFilePathFromCache(this.productInfo.mIamgePath);
            if (path != null) {
                image = BitmapFactory.decodeFile(path);
            }
        } else {
            image = BitmapFactory.decodeFile(imagePath);
        }
        //下载 保存背景图片
        Bitmap bkg = null;
        String bkgPath = this.cacher.getFilePathFromCache(this.productInfo.mBkgImage);
        // For the background image, the download is attempted only for a non-empty mBkgImage on a
        // cache miss.
        if (bkgPath == null && !this.productInfo.mBkgImage.isEmpty()) {
            FileDownloader fileDownloader = new FileDownloader(CrashApplicationLike.getAppContext(), this.productInfo.mBkgImage,0, cacher, true, CrashApplicationLike.getClientProvider(), new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String s, String s1) {
                }
            });
            fileDownloader.startDownload();
            String str = this.cacher.getFilePathFromCache(this.productInfo.mBkgImage);
            if (str != null) {
                bkg = BitmapFactory.decodeFile(str);
            }
        } else {
            bkg = BitmapFactory.decodeFile(bkgPath);
        }
        // The points are parsed here on the calling side, before the render request, and captured
        // by the callback.
        final int[] pointPairs = CustomProductActivity.parseIntPairs(this.productInfo.mFourPoints);
        // Final copies are needed because image and bkg are assigned in branches and cannot be
        // captured directly.
        final Bitmap bkgCopy = bkg;
        final Bitmap imageCopy = image;
        // onRender is requested even when a download failed; the null checks happen later, inside
        // the callback.
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                // Util.stopRender is read when the callback runs, not when generateImage was
                // called.
                if (bkgCopy != null && imageCopy != null && sourceBitmap != null && !Util.stopRender) {
                    // The GL composite takes the GLContext handed to the render callback and
                    // returns an object that is cast to Bitmap.
                    Bitmap im = (Bitmap) Animation.compositePictureMask(glContext, bkgCopy, imageCopy, sourceBitmap, pointPairs);
                    // The inputs are recycled only after compositePictureMask has returned.
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }
                    if (imageCopy != null && !imageCopy.isRecycled()) {
                        imageCopy.recycle();
                    }
                    if (bkgCopy != null && !bkgCopy.isRecycled()) {
                        bkgCopy.recycle();
                    }
                    if (listener != null) {
                        listener.onRendered(im);
                    }
                } else {
                    // With a missing input or the stop flag set, all three bitmaps are released
                    // and the listener gets null.
                    com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(bkgCopy);
                    com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(imageCopy);
                    com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(sourceBitmap);
                    if (listener != null) {
                        listener.onRendered(null);
                    }
                }
            }
        });
    }
}
