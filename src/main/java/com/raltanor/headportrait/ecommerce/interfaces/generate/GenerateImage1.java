/*
 * Produces the show-type-1 product picture, which is just the background image: it looks up
 * mBkgImage in the file cache, downloads it into that cache on a miss, decodes the file and hands
 * the bitmap to the listener. No compositing happens and no source bitmap is taken;
 * GenerateImageType recycles the caller's bitmap before building this class.
 */
package com.raltanor.headportrait.ecommerce.interfaces.generate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.interfaces.IGenerateImage;
import com.raltanor.headportrait.ecommerce.util.MixListener;

public class GenerateImage1 implements IGenerateImage {
    private ProductDetailsInfo productInfo;
    private MixListener listener;
    private FileCacher cacher;

    GenerateImage1(FileCacher cacher, ProductDetailsInfo productInfo, MixListener listener){
        this.productInfo = productInfo;
        this.listener = listener;
        this.cacher = cacher;
    }

    @Override
    public void generateImage() {
        String bkgPath = cacher.getFilePathFromCache(productInfo.mBkgImage);
        Bitmap bkg = null;
        // Only a cache miss with a non-empty URL downloads; the cache is read again right after
        // startDownload, and bkg stays null if no path is there yet.
        if(bkgPath == null && !productInfo.mBkgImage.isEmpty()) {
            FileDownloader fileDownLoader1 = new FileDownloader(CrashApplicationLike.getAppContext(), productInfo.mBkgImage, 0, cacher, true, CrashApplicationLike.getClientProvider(), new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String s, String s1) {
                }
            });
            fileDownLoader1.startDownload();
            bkgPath = cacher.getFilePathFromCache(productInfo.mBkgImage);
            if(bkgPath != null) {
                bkg = BitmapFactory.decodeFile(bkgPath);
            }
        } else {
            bkg = BitmapFactory.decodeFile(bkgPath);
        }

        // bkg may be null when the download or decode failed, and the listener receives it either
        // way.
        if(listener != null){
            listener.onRendered(bkg);
        }
    }
}
