/*
 * Binds ComicBean icons into RecyclerView rows, each with a loading icon and a background that
 * marks the selected row. createItemHolder gives each holder a click listener that maps the
 * position to its comic and forwards it to the caller's OnItemClickListerner, skipping the row
 * that is already selected. bindComic starts the async icon load and sets the download marker from
 * two DataManager file lookups. selectedPosition is set by the caller and read at both bind and
 * click time; setSelectedPosition doesn't redraw rows by itself.
 */
package com.raltanor.headportrait.newcartoon;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.newdressings.BaseRecycleViewHolder;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;

import java.util.List;

/**
 * 漫画图标列表的adapter
 */
public class NC_ComicIconAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Public and may be null; getItemCount treats null as an empty list.
     */
    public List<ComicBean> comicList = null;
    OnItemClickListerner onItemClickListener;
    /**
     * Defaults to 0, so the first row shows as checked until the caller sets another position.
     */
    public int selectedPosition;

    public interface OnItemClickListerner {
        void onItemClick(View view, int postion, ComicBean item);
    }

    public NC_ComicIconAdapter(Context context, List<ComicBean> groundItemArray, OnItemClickListerner cb) {
        this.context = context;
        this.comicList = groundItemArray;
        this.onItemClickListener = cb;
    }

    //单选方式下设置已经选择的动画位置
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItemHolder((NC_ComicItemHolder) holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return createItemHolder(parent,viewType);
    }

    public NC_ComicItemHolder createItemHolder(final ViewGroup parent,final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.newcartoon_li_comic, parent, false);

        return new NC_ComicItemHolder(view, new BaseRecycleViewHolder.BaseRVOnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                // A position of -1 means the holder has no valid row, so the click is dropped.
                if (position == -1) {
                    return;
                }
                ComicBean item = null;
                // A position past the end of the list leaves item null, and the null is still
                // forwarded.
                if (position < comicList.size()) {
                    item = comicList.get(position);
                }
                // Clicking the row that is already selected does nothing.
                if (position == selectedPosition) {
                    return;
                }

               if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position, item);
                    return;
                }
            }
        });
    }


    public void bindItemHolder(NC_ComicItemHolder holder, int position) {
        ComicBean data = null;
        // Same end-of-list guard as the click handler; data stays null past the end.
        if (position < comicList.size()) {
            data = comicList.get(position);
        }
        holder.bindComic(data, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return comicList == null ? 0 : comicList.size();
    }

    public class NC_ComicItemHolder extends BaseRecycleViewHolder {
        public NC_IconLoadingView iconView;
        public ImageView backgroundView;

        public NC_ComicItemHolder(View itemView, BaseRVOnItemClickListerner listerner) {
            super(itemView, listerner);
            // The icon is center-cropped to fill its box.
            iconView = (NC_IconLoadingView) itemView.findViewById(R.id.gallery_item_iv);
            iconView.setScallType(ImageView.ScaleType.CENTER_CROP);
            backgroundView = (ImageView) itemView.findViewById(R.id.gallery_item_iv_bg);
        }

        public void bindComic(ComicBean bean, int position) {
            // The checked background marks the row equal to selectedPosition; every other row gets
            // the unchecked one.
            int bgResId = position == selectedPosition ? R.drawable.nd_facehair_checked : R.drawable.nd_facehair_unchecked;
            backgroundView.setImageResource(bgResId);
            // The loading state is shown until DataUIUtil's async load fills the icon.
            iconView.loadingStart();
            //加载动画图标
            DataUIUtil.getIconAsyn(context, bean, iconView);
            // The row counts as downloaded only when both lookups, with the third argument true
            // and then false, return a file entry; otherwise it is marked not downloaded.
            if (DataManager.Inst(context).getFileInfoById(context, "comic/", bean.resID, true, false) != null) {
                if (DataManager.Inst(context).getFileInfoById(context, "comic/", bean.resID, false, false) == null)
                    iconView.setResNotDownload();
                else
                    iconView.setResHasDownload();
            } else {
                iconView.setResNotDownload();
            }
        }
    }

}
