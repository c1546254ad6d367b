/*
 * Continues a page render once the animation operator has finished initialising. It asks the same
 * operator to render the page's background with its head list, and the result goes to the next
 * callback. The fields carry the page's view, resource id, file path, bean, holder and final
 * ResCallBack along the chain, and each later step reaches them through this object.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.AnimationRenderOperator$OnInitedCallback;
import com.raltanor.headportrait.data.entities.remote.BannerBean;
import com.raltanor.headportrait.ecommerce.interfaces.ResCallBack;
import com.raltanor.headportrait.utils.Print;

import java.util.List;

class EcommerceOrthodoxDetailViewPagerAdapter$3 implements AnimationRenderOperator$OnInitedCallback {
    final EcommerceOrthodoxDetailViewPagerAdapter adapter;
    final ChangeHeadView headView;
    final String resId;
    final String localPath;
    final List headList;
    final int index;
    final BannerBean bean;
    final EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder;
    final ResCallBack callback;

    EcommerceOrthodoxDetailViewPagerAdapter$3(EcommerceOrthodoxDetailViewPagerAdapter adapter, ChangeHeadView headView, String resId, String localPath, List headList, int i, BannerBean bean, EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder, ResCallBack callback)
    {
        this.adapter = adapter;
        this.headView = headView;
        this.resId = resId;
        this.localPath = localPath;
        this.headList = headList;
        this.index = i;
        this.bean = bean;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onInited()
    {
        Print.log("devtrace", "devtrace", "第" + headView.getTag() + "张图执行了第3步");
        // The trace log counts this as step 3. Step 4 is the UI task that the render callback
        // posts.
        adapter.animationOperator.render(resId, localPath, headView, headList, index, new EcommerceOrthodoxDetailViewPagerAdapter$3$1(this));
    }
}
