/*
 * Grid adapter for sticker material entries that renders each one as an icon cell with a new-item
 * dot, a selection border and a download state. getView recycles cells through a ViewHolder, so
 * every visible flag is set on both branches on each bind. Selection comes from the global
 * CreateActivity draw control: the border marks the entry matching the current word sticker, or a
 * full-GIF entry with no resID when no full GIF is placed. Download state is looked up in the
 * sticker file cache through DataManager.
 */
package com.raltanor.headportrait.text.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.local.GroupItem;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.data.ui.IconLoadingView;
import com.raltanor.headportrait.text.tail.DrawGifView;
import com.raltanor.headportrait.text.tail.DrawViewTest;

import java.util.ArrayList;
import java.util.List;

public class CreateBaseAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Adapter-owned list; setBeans replaces its contents rather than the list itself, and getBeans
     * hands out this same list.
     */
    protected List<StickerMaterialBean> beans = new ArrayList<>();
    protected LayoutInflater inflater;
    public boolean enabled;

    public CreateBaseAdapter(Context context) {
        this.context = context;
        this.enabled = false;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given items, so later changes to the caller's list do not reach the adapter until
     * setBeans is called again.
     */
    public void setBeans(List<StickerMaterialBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public IconLoadingView iconView;
        public ImageView borderView;
        public ImageView newTipView;
        /**
         * resID of the bean the cell last showed.
         */
        public String resId;
    }

    @Override
    public int getCount() {
        return this.beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // A null convertView means a new cell is built; otherwise the recycled cell's holder is
        // taken back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.create_add_qp, parent, false);
            holder.iconView = (IconLoadingView) view.findViewById(R.id.tv_text_add);
            holder.borderView = (ImageView) view.findViewById(R.id.tv_text_add_kuang);
            holder.newTipView = (ImageView) view.findViewById(R.id.iv_show_new_tip);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final StickerMaterialBean bean = beans.get(position);
        holder.resId = bean.resID;

        // Word entries always use the bundled edit icon, whatever their resID.
        if (bean.stickerType == StickerMaterialBean.StickerTypes.WORD) {
            holder.iconView.setIcon(DataUIUtil.decodeAsset(CrashApplicationLike.getContext(), "sign_edit_icon.png"));
        } else if (bean.resID != null) {
            // resID为"0"时使用本地图标，否则异步获取图标
            if (bean.resID.equals("0")) {
                holder.iconView.setIcon(R.drawable.dress_cancel_select);
            } else {
                DataUIUtil.getIconAsyn(context, bean, holder.iconView);
            }
        } else {
            holder.iconView.setIcon(R.drawable.dress_cancel_select);
        }

        if (bean.hasHotPoint) {
            holder.newTipView.setVisibility(View.VISIBLE);
        } else {
            holder.newTipView.setVisibility(View.INVISIBLE);
        }

        // Reset first, because a recycled cell may still show the border from another row.
        holder.borderView.setVisibility(View.INVISIBLE);
        if (CreateActivity.instance != null) {
            DrawViewTest imageView = CreateActivity.drawControl.getCurrent();
            if (imageView != null && imageView.sticker != null) {
                if(imageView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER) {
                    // The border shows only when the current draw view holds a word sticker with
                    // this entry's resID.
                    if (imageView.sticker.resID.equals(bean.resID)) {
                        holder.borderView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // A full-GIF entry with no resID gets the border when no placed DrawGifView carries a
        // FULL_GIF sticker.
        if (bean.stickerType == StickerMaterialBean.StickerTypes.FULL_GIF && bean.resID == null) {
            boolean hasFullGif = false;
            for (DrawViewTest imageView : CreateActivity.drawControl.getDrawViews()) {
                if (imageView instanceof DrawGifView && imageView.sticker.stickerType == StickerMaterialBean.StickerTypes.FULL_GIF) {
                    hasFullGif = true;
                    break;
                }
            }
            if (!hasFullGif)
                holder.borderView.setVisibility(View.VISIBLE);
        }

        // Entries without a resID need no download, so their indicator is shown as downloaded.
        if (bean.resID != null) {
            boolean hasDownloaded = false;
            // A GIF group counts as downloaded only when every sub item has a cached file path;
            // one miss stops the scan, and an empty group counts as downloaded.
            if (bean.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
                hasDownloaded = true;
                for (GroupItem sub : bean.groupItems) {
                    FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "sticker/", sub.resID, false, false);
                    if (fileInfo == null || fileInfo.filePath == null) {
                        hasDownloaded = false;
                        break;
                    }
                }
            } else {
                FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "sticker/", bean.resID, false, false);
                // A cache entry without a file path counts as not downloaded.
                hasDownloaded = !(fileInfo == null || fileInfo.filePath == null);
            }
            if (!hasDownloaded)
                holder.iconView.setResNotDownload();
            else
                holder.iconView.setResHasDownload();
        } else {
            holder.iconView.setResHasDownload();
        }

        return view;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<StickerMaterialBean> getBeans() {
        return beans;
    }
}
