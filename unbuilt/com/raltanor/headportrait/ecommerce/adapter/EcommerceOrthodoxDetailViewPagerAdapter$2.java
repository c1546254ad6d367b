/*
 * Applies a finished head render to one pager page and decides whether the product animation
 * plays. On success the rendered bitmap goes into the head view and into the thumbnail image cache
 * under the page's background path. The placeholder and spinner are hidden, and the activity is
 * told its resource is ready. Only the page the ViewPager currently shows can start or stop the
 * animation, so renders that finish for off-screen pages just update their own views.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageCacher$CACHER_TYPE;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.ecommerce.customview.ChangeHeadAniView;
import com.raltanor.headportrait.ecommerce.interfaces.ResCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;

class EcommerceOrthodoxDetailViewPagerAdapter$2 implements ResCallBack {
    final EcommerceOrthodoxDetailViewPagerAdapter adapter;
    final ChangeHeadView headView;
    final String localBgPath;
    final ImageView imageView;
    final ProgressBar progressBar;
    final int index;
    final EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder;
    final ChangeHeadAniView headAniView;

    EcommerceOrthodoxDetailViewPagerAdapter$2(EcommerceOrthodoxDetailViewPagerAdapter adapter, ChangeHeadView headView, String localBgPath, ImageView imageView, ProgressBar progressBar, int i, EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder, ChangeHeadAniView headAniView)
    {
        this.adapter = adapter;
        this.headView = headView;
        this.localBgPath = localBgPath;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.index = i;
        this.holder = holder;
        this.headAniView = headAniView;
    }

    @Override
    public void onSuccess(Bitmap bitmap, HashMap<String, Matrix> headTransMap, String resId, float[] centerXY, float[] adjHeights, String localPath, boolean ready,
                          String head, LinkedHashMap<String, String> linkedHashMap)
    {
        adapter.activity.setResourceReady(true);
        headView.setResID(resId);
        headView.setImageBitmap(bitmap);
        // The cached bitmap is keyed by localBgPath, the downloaded or cached background file, not
        // by the resource id.
        ImageCacher.getInstance(ImageCacher$CACHER_TYPE.ECOMMERCE_THUMPIC, adapter.activity).saveBitmap(bitmap, localBgPath);
        imageView.setVisibility(4);
        progressBar.setVisibility(4);
        // 仅对当前显示的页处理商品动画
        if (index == adapter.viewPager.getCurrentItem() && ready && adapter.headSwapEnabled)
        {
            // Plays only when HeadManager knows the adapter-wide currentHeadUid, which the UI task
            // sets to the first rendered head's uid just before calling this method; otherwise the
            // page is left as it is.
            if (HeadManager.getInstance().getHead(adapter.currentHeadUid) != null)
            {
                adapter.activity.setAnimationPlaying(true);
                holder.productAnimView.setHeadData(headTransMap, linkedHashMap);
                holder.productAnimView.play();
            }
        } else
        if (index == adapter.viewPager.getCurrentItem() && HeadManager.getInstance().getHead(head) != null && !HeadManager.getInstance().getHead(head).isStarFace)
        {
            adapter.activity.setAnimationPlaying(false);
            holder.productAnimView.stop();
            holder.productAnimView.clearAnimation();
            holder.productAnimView.setVisibility(4);
            adapter.activity.onAnimationStopped();
            return;
        }
    }

    @Override
    public void onFail()
    {
        // On failure the placeholder image comes back and both the spinner and the head animation
        // view are hidden.
        imageView.setVisibility(0);
        progressBar.setVisibility(4);
        headAniView.setVisibility(4);
    }
}
