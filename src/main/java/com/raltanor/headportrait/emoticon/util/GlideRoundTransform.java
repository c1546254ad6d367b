/*
 * A Glide bitmap transformation that centre-crops an image to the requested size and then draws it
 * into an ARGB_8888 bitmap with rounded corners. The radius is fixed in pixels when the object is
 * built, from a dp value and the system display density.
 */
package com.raltanor.headportrait.emoticon.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, held per instance.
     */
    private float radius = 0f;

    public GlideRoundTransform() {
        // Uses four dp by default.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        // The radius is dp times density, so 8 dp at density 3.0 gives 24 px. Resources.getSystem
        // uses the device's display metrics, not an activity's.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    /**
     * 进行图形的变换操作(这是父类的抽象方法，需要重写)
     *
     * @param pool 　Bitmap池
     * @param toTransform 要变换的Bitmap
     * @param outWidth    输出宽度
     * @param outHeight   输出高度
     * @return 圆角处理后的Bitmap
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded rectangle fill the output size exactly.
        return roundBitmap(pool,TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    /**
     * 返回圆角矩形
     */
    private Bitmap roundBitmap(BitmapPool mBitmapPool,Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when there is one. Otherwise a new one is
        // made.
        Bitmap result = mBitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if(result == null){
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // CLAMP never takes effect, because the rectangle drawn is exactly the size of the source.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);//防止边缘的锯齿
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // Only the rounded rectangle is painted, so the pixels outside the corners stay as the
        // result bitmap held them.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest){

    }
}
