/*
 * Shows each Products entry as a BasePagerAdapter item holding its first large ad image, a
 * progress bar, a watermark view and a tap-to-retry failure icon. setList sorts the given list by
 * Sequence, highest first, and copies it into beanList, which getCount, getItem and getView all
 * read. getView builds or reuses a ViewHolder kept under a view tag, resets the indicators, routes
 * image taps to the registered BeanMallListener, then either starts loadImage or shows the
 * placeholder. loadImage learns the outcome from the CachedImageView callback, and on failure the
 * fail icon's click calls loadImage again with the same holder and URL.
 */
package com.raltanor.headportrait.beanmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.Products;
import com.raltanor.headportrait.beanmall.request.BeanRequestUtil;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 购买详情适配器
 */
public class BeanMallDetailAdapter extends BasePagerAdapter {
    private Context context;
    /**
     * Filled only through setList; getItem and getView index it directly, so a position must be
     * below its size.
     */
    public List<Products> beanList = new ArrayList<Products>();
    private static final String TAG = "BeanMallListViewAdapter";

    public BeanMallDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Collections.sort reorders the caller's own list in place before it is copied; e.g. Sequence
     * values 5, 2, 9 end up as 9, 5, 2 in both lists.
     */
    public void setList(List<Products> list) {
        Print.d(TAG, "", "setList");
        beanList.clear();
        Collections.sort(list, new Comparator<Products>() {
            @Override
            public int compare(Products c1, Products c2) {
                // Returning 1 when c1 is smaller puts the larger Sequence first, giving descending
                // order.
                if (c1.Sequence < c2.Sequence) {
                    return 1;
                } else if (c1.Sequence == c2.Sequence) {
                    return 0;
                } else if (c1.Sequence > c2.Sequence) {
                    return -1;
                }
                return 0;
            }
        });
        beanList.addAll(list);
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    public interface BeanMallListener {
        void onClick(ViewHolder holder);
    }

    /**
     * Stays null until setBeanMallOnClickListener is called; until then image taps do nothing.
     */
    private BeanMallListener beanMallListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A holder is built only when a view is inflated and is kept under the tag id, so reused
        // views skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bean_detail_activity_item, null);
            holder.md_detail_image = (CachedImageView) convertView.findViewById(R.id.md_detail_image);
            holder.md_detail_fail = (ImageView) convertView.findViewById(R.id.md_detail_fail);
            holder.waterView = (WatermarkView) convertView.findViewById(R.id.waterView);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ma_detail_par);
            // After this, the watermark can be found by R.id.watermarkID but no longer by its
            // layout id R.id.waterView.
            holder.waterView.setId(R.id.watermarkID);
            convertView.setTag(R.id.tag_bean_mall_icon_viewholder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_bean_mall_icon_viewholder);
        }
        // Reset on every bind because a reused view may still show the failure state of the item
        // it showed before.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.waterView.setVisibility(View.VISIBLE);
        holder.md_detail_fail.setVisibility(View.INVISIBLE);
        holder.waterView.setTag(position);
        // The listener is given the holder rather than the position; it reads beanMallListener
        // when tapped, so a listener set after binding still receives the tap.
        holder.md_detail_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanMallListener != null) {

                    beanMallListener.onClick(holder);
                }
            }
        });

        Products bean = beanList.get(position);
        // A null entry skips image setup, so a reused view keeps the image it showed before.
        if (bean != null) {
            // Only the first entry of Path is used.
            if (bean.Big_ADImage != null && bean.Big_ADImage.Path != null && bean.Big_ADImage.Path.size() > 0) {
                String path = BeanRequestUtil.getDownloadUrlStr(bean.Big_ADImage.Path.get(0));
                loadImage(holder, path);
            } else {
                // With no image path the placeholder stays, and the spinner is hidden because no
                // load will finish to hide it.
                holder.md_detail_image.setImageResource(R.drawable.ms_detail_backage_list);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }


    //--------------------加载图片------------------------
    private void loadImage(final ViewHolder holder, final String downloadPath) {
        final CachedImageView image = holder.md_detail_image;
        final ImageView md_detail_fail = holder.md_detail_fail;
        final ProgressBar progressBar = holder.progressBar;
        final WatermarkView waterView = holder.waterView;
        // The placeholder goes in before the request so a reused view does not keep the previous
        // item's image while loading.
        image.setImageResource(R.drawable.ms_detail_backage_list);
        image.setUrl(downloadPath, new CacheViewOperator.CachedImageViewListener() {
            @Override
            public void onFinished(boolean success) {
                // On failure the watermark stays visible and the fail icon gets a listener that
                // reloads the same URL; each failure installs a new listener in place of the old
                // one.
                if (!success) {
                    md_detail_fail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    waterView.setVisibility(View.VISIBLE);
                    md_detail_fail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressBar.setVisibility(View.VISIBLE);
                            md_detail_fail.setVisibility(View.INVISIBLE);
                            loadImage(holder, downloadPath);
                        }
                    });
                } else {
                    md_detail_fail.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so it can be set before or after items are bound.
     */
    public void setBeanMallOnClickListener(BeanMallListener beanMallListener) {
        this.beanMallListener = beanMallListener;
    }

    //----------------viewholder----------------------
    public class ViewHolder {
        private ProgressBar progressBar;
        public WatermarkView waterView;
        private CachedImageView md_detail_image;
        private ImageView md_detail_fail;
    }
}
