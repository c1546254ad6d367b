/*
 * Bubble-text adapter that keeps the base holder and selection rules but uses its own cell layout
 * and default bubble icon. It replaces getView as a whole and has no full-GIF border case, while
 * the word-sticker border and the sticker cache download check work as in the base adapter.
 */
package com.raltanor.headportrait.text.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.raltanor.headportrait.text.tail.DrawViewTest;

/**
 * 文字qp选择界面的适配器
 */
public class CreateQPAdapter extends CreateBaseAdapter {

    public CreateQPAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates the bubble cell layout, which uses the same view ids as the base cell.
            view = inflater.inflate(R.layout.create_add_qp_new, parent, false);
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

        if (bean.stickerType == StickerMaterialBean.StickerTypes.WORD) {
            holder.iconView.setIcon(DataUIUtil.decodeAsset(CrashApplicationLike.getContext(), "sign_edit_icon.png"));
        } else if (bean.resID != null) {
            // resID为"0"时使用本地图标，否则异步获取图标
            if (bean.resID.equals("0")) {
                holder.iconView.setIcon(R.drawable.sketchpad_bubble_default);
            } else {
                DataUIUtil.getIconAsyn(context, bean, holder.iconView);
            }
        } else {
            // Entries with no resID fall back to the default bubble icon.
            holder.iconView.setIcon(R.drawable.sketchpad_bubble_default);
        }
        if (bean.hasHotPoint) {
            holder.newTipView.setVisibility(View.VISIBLE);
        } else {
            holder.newTipView.setVisibility(View.INVISIBLE);
        }
        // Cleared on every bind so a recycled cell does not keep another row's border.
        holder.borderView.setVisibility(View.INVISIBLE);
        if (CreateActivity.instance != null) {
            DrawViewTest imageView = CreateActivity.drawControl.getCurrent();
            if (imageView != null && imageView.sticker != null) {
                if (imageView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER) {
                    StickerMaterialBean temp = imageView.sticker;
                    // The border appears only for the entry whose resID equals the current word
                    // sticker's.
                    if (temp != null && temp.resID.equals(bean.resID)) {
                        holder.borderView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Entries without a resID need no download, so their indicator is shown as downloaded.
        if (bean.resID != null) {
            boolean hasDownloaded = false;
            // Groups need every sub item cached; an empty group counts as downloaded.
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
                // A cache entry with no file path counts as missing.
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
}
