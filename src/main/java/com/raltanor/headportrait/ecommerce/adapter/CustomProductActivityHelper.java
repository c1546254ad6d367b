package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.AnimationRenderOperator;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;

public class CustomProductActivityHelper {
    private ResourceDataBean resourceData = null;
    Bitmap cachedBitmap = null;


    protected Product product = null;
    private LinearLayout authorLayout = null;
    LinearLayout recommendLayout = null;
    private LinearLayout detailLayout = null;
    LinearLayout otherBuyLayout = null;
    LinearLayout otherBuyContainer = null;
    private  View contentView = null;
    private FileCacher fileCacher = null;

    AnimationRenderOperator animationOperator = null;
    CustomProductActivity activity = null;


    /**
     * 推荐商品被点击时的回调
     * */
    public interface RecommendProducts{
        void onProductSelected(String productId);

    }
    /**
     *
     * @param headView 头像控件
     * @param bitmap 绘制到头像控件上的bitmap
     * @return 一个含有两个float的数组
     * float[0] 按控件宽度计算出的缩放比例
     * float[1] 缩放后图片高度的负值
     */

    final float[] fitHeadViewToBitmap(ChangeHeadView headView,Bitmap bitmap) {
        // If either argument is null the view is left untouched and the neutral pair {1, 0} is
        // returned: a scale of 1 and no offset.
        if (bitmap == null || headView == null) {
            return new float[]{1, 0};
        }
        float fullRenderWidth = bitmap.getWidth();
        float fullRenderHeight = bitmap.getHeight();
        //根据图片的宽度，计算缩放参数
        final float widthScale = headView.getWidth() / fullRenderWidth;
        float imageViewWidth = headView.getWidth();
        float imageViewHeight = widthScale * fullRenderHeight;

        headView.setRenderScale(widthScale);
        //根据图片的宽度，获取最终的偏移参数
        headView.setRenderOffset(-(fullRenderWidth * widthScale)/2.0f, imageViewHeight);
        Matrix renderMatrix = new Matrix();
        renderMatrix.postScale(widthScale, widthScale);
        headView.setImageMatrix(renderMatrix);
        headView.setAdjustShowMatrix(renderMatrix);
        float[] floats = new float[2];
        floats[0] = widthScale;
        floats[1] = -imageViewHeight;

        // The cast requires the view's parent to be a LinearLayout. Both sizes are truncated to
        // int.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headView.getLayoutParams();
        params.width = (int) imageViewWidth;
        params.height = (int) imageViewHeight;
        headView.setLayoutParams(params);
        return floats;
    }
}
