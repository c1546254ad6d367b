/*
 * Builds the show-type-2 picture by fetching the product image (mIamgePath) through the file
 * cache, downloading it on a miss, then compositing the caller's sourceBitmap onto it with
 * CustomProductActivity.compositeRender and the product's mFourPoints. The listener gets the
 * composite, or null when a bitmap is missing or Util.stopRender is set. This class owns
 * sourceBitmap: every path recycles it, along with the decoded product image.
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

public class GenerateImage2 implements IGenerateImage {
    private ProductDetailsInfo productInfo;
    private MixListener listener;
    private FileCacher cacher;
    private Bitmap sourceBitmap;

    GenerateImage2(Bitmap sourceBitmap, FileCacher cacher, ProductDetailsInfo productInfo, MixListener listener){
        this.productInfo = productInfo;
        this.listener = listener;
        this.cacher = cacher;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void generateImage() {
        String imagePath = cacher.getFilePathFromCache(productInfo.mIamgePath);
        Bitmap bitmap = null;
        // There is no empty-URL check here, unlike the background lookups; any cache miss starts a
        // download, then the cache is read once more.
        if (imagePath == null) {
            FileDownloader fileDownLoader1 = new FileDownloader(CrashApplicationLike.getAppContext(), productInfo.mIamgePath, 0, cacher, true, CrashApplicationLike.getClientProvider(), new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String s, String s1) {

                }
            });
            fileDownLoader1.startDownload();
            imagePath = cacher.getFilePathFromCache(productInfo.mIamgePath);
            if (imagePath != null) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }

        // Util.stopRender is read once here, before compositing starts.
        if ((bitmap != null) && (sourceBitmap != null) && (!Util.stopRender)) {
            // bitmap is reassigned above, so this final alias is what lets the callback recycle
            // it.
            final Bitmap imageCopy = bitmap;
            CustomProductActivity.compositeRender(sourceBitmap, bitmap, productInfo.mFourPoints, new MixListener() {
                @Override
                public void onRendered(final Bitmap bitmapRet) {
                    // Both inputs are released only after compositeRender reports back, so only
                    // bitmapRet leaves this class.
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }

                    if(imageCopy != null && !imageCopy.isRecycled()){
                        imageCopy.recycle();
                    }
                    if (listener != null) {
                        listener.onRendered(bitmapRet);
                    }
                }
            });
        } else {
            // On the failure path both bitmaps are still released, and the listener learns of the
            // failure through a null result.
            com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(bitmap);
            com.raltanor.headportrait.ecommerce.util.Util.recycleBitmap(sourceBitmap);
            if(listener != null){
                listener.onRendered(null);
            }
        }
    }
}
