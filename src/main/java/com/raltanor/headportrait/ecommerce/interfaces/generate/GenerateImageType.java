/*
 * Chooses an image generator from productInfo.mShowType and runs it on demand. create builds the
 * matching GenerateImage1 to 4 with the shared EcommerceResCache file cacher, and render starts
 * it. Call create first, then render.
 */
package com.raltanor.headportrait.ecommerce.interfaces.generate;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.interfaces.IGenerateImage;
import com.raltanor.headportrait.ecommerce.util.MixListener;

public class GenerateImageType {

    private IGenerateImage generator;

    /**
     * The private constructor makes create the only way to get an instance.
     */
    private GenerateImageType(){}

    public static GenerateImageType create(Context context, Bitmap bitmap, ProductDetailsInfo productInfo, MixListener listener){
        GenerateImageType ret = new GenerateImageType();
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
        // Types 2 to 4 take over the bitmap; type 1 and unknown types recycle it here, since
        // nothing will use it.
        switch (productInfo.mShowType){
            case 1:
                ret.generator = new GenerateImage1(cacher, productInfo, listener);
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                break;
            case 2:
                ret.generator = new GenerateImage2(bitmap, cacher, productInfo, listener);
                break;
            case 3:
                ret.generator = new GenerateImage3(bitmap, cacher, productInfo, listener);
                break;
            case 4:
                ret.generator = new GenerateImage4(bitmap, cacher, productInfo, listener);
                break;
            default:
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                break;
        }

        return ret;
    }

    /**
     * An unknown show type leaves generator null, so render does nothing and the listener is never
     * called.
     */
    public void render(){
        if(generator != null) {
            generator.generateImage();
        }
    }
}
