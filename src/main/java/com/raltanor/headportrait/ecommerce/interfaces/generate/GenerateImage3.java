/*
 * Builds the show-type-3 picture in two stages: the caller's sourceBitmap is composited onto the
 * product image at mFourPoints by CustomProductActivity.compositeRender, and the result is then
 * combined with the background image by CustomProductActivity.multiplyBitmaps. Product and
 * background images come from the file cache, downloaded on a miss. This class owns sourceBitmap
 * and recycles it, each decoded image and the intermediate composite before the listener is
 * called.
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

public class GenerateImage3 implements IGenerateImage {
    private ProductDetailsInfo productInfo;
    private MixListener listener;
    private FileCacher cacher;
    private Bitmap sourceBitmap;

    GenerateImage3(Bitmap sourceBitmap, FileCacher cacher,ProductDetailsInfo productInfo, MixListener listener){
        this.productInfo = productInfo;
        this.listener = listener;
        this.cacher = cacher;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void generateImage() {
        Bitmap bitmap = null;
        String imagePath = cacher.getFilePathFromCache(productInfo.mIamgePath);

        // For the product image, a cache miss always downloads, with no empty-URL check, then
        // rereads the cache; bitmap stays null if nothing is there.
        if(imagePath == null){
            FileDownloader fileDownLoader1 = new FileDownloader(CrashApplicationLike.getAppContext(),productInfo.mIamgePath,0,cacher,true,CrashApplicationLike.getClientProvider(),new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String s, String s1) {

                }
            });
            fileDownLoader1.startDownload();
            imagePath = cacher.getFilePathFromCache(productInfo.mIamgePath);
            if(imagePath != null) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        }else{
            bitmap = BitmapFactory.decodeFile(imagePath);
        }

        Bitmap bkg = null;
        String bkgPath = cacher.getFilePathFromCache(productInfo.mBkgImage);
        // For the background image, an empty mBkgImage skips the download, while a miss with a URL
        // downloads and rereads the cache.
        if(bkgPath == null && !productInfo.mBkgImage.isEmpty()){
            FileDownloader fileDownLoader1 = new FileDownloader(CrashApplicationLike.getAppContext(),productInfo.mBkgImage,0,cacher,true,CrashApplicationLike.getClientProvider(),new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String s, String s1) {

                }
            });
            fileDownLoader1.startDownload();
            bkgPath = cacher.getFilePathFromCache(productInfo.mBkgImage);
            if(bkgPath != null) {
                bkg = BitmapFactory.decodeFile(bkgPath);
            }
        }else{
            bkg = BitmapFactory.decodeFile(bkgPath);
        }

        // All three bitmaps are required and Util.stopRender must be clear; otherwise everything
        // is recycled and the listener gets null.
        if ((bkg != null) && (bitmap != null) && (sourceBitmap != null)&& (!Util.stopRender)) {
            // Final aliases let the callback release the decoded images after compositing, since
            // bkg and bitmap are reassigned above.
            final Bitmap bkgCopy = bkg;
            final Bitmap imageCopy = bitmap;

            CustomProductActivity.compositeRender(sourceBitmap, bitmap, productInfo.mFourPoints, new MixListener() {
                @Override
                public void onRendered(Bitmap b1) {
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }

                    // imageCopy is recycled without a check because it was non-null when
                    // compositing began.
                    imageCopy.recycle();

                    // The multiply step runs only once the first composite exists; b1 and the
                    // background are recycled right after, so b2 is what the listener receives.
                    Bitmap b2 = CustomProductActivity.multiplyBitmaps(b1, bkgCopy);
                    b1.recycle();
                    bkgCopy.recycle();

                    if(listener != null){
                        listener.onRendered(b2);
                    }
                }
            });
        }else{
            // recycleBitmap may receive null bitmaps here, since any one of them may have failed
            // to load.
            com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(bkg);
            com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(bitmap);
            com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(sourceBitmap);
            if(listener != null){
                listener.onRendered(null);
            }
        }
    }
}
