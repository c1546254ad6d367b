/*
 * Receives the result of a page background download and resumes the same render chain that a
 * cached file would start. A non-null destination path is recorded on the holder, the banner bean
 * and the head view's local_bg_path tag before renderHead runs, so later steps can find the file.
 * A null path means the download produced nothing, and the page falls back to its static image.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.data.entities.remote.BannerBean;
import com.raltanor.headportrait.ecommerce.customview.ChangeHeadAniView;
import com.raltanor.headportrait.utils.FileDownloader;

import java.util.List;

class EcommerceOrthodoxDetailViewPagerAdapter$1 extends FileDownloader.OnFileDownloadListener {
    final EcommerceOrthodoxDetailViewPagerAdapter adapter;
    final EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder;
    final BannerBean bean;
    final ChangeHeadView headView;
    final String resId;
    final List headList;
    final int index;
    final ProgressBar progressBar;
    final ChangeHeadAniView headAniView;
    final ImageView imageView;

    /**
     * Captures everything getView knew about the page, so renderHead can later be called with the
     * same arguments as in the cached-file case.
     */
    EcommerceOrthodoxDetailViewPagerAdapter$1(EcommerceOrthodoxDetailViewPagerAdapter adapter, EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder, BannerBean bean, ChangeHeadView headView, String resId, List headList, int i, ProgressBar progressBar, ChangeHeadAniView headAniView, ImageView imageView)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
        this.headView = headView;
        this.resId = resId;
        this.headList = headList;
        this.index = i;
        this.progressBar = progressBar;
        this.headAniView = headAniView;
        this.imageView = imageView;
    }

    @Override
    public void downloaded(String src, String dest)
    {
        if (dest != null)
        {
            holder.localPath = dest.toString();
            bean.localBgPath = dest;
            headView.setTag(R.id.local_bg_path, dest);
            adapter.renderHead(holder, resId, dest, headView, headList, index, progressBar, headAniView, true, bean.productType, bean, imageView);
            return;
        } else
        {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE: the placeholder image shows, the spinner
            // hides, and no render is attempted.
            imageView.setVisibility(0);
            progressBar.setVisibility(4);
            return;
        }
    }
}
