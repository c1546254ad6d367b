/*
 * Lists dressing materials and marks as checked the one whose resID equals headInfo.PupilName.
 * Selection is read from PupilName, and every cell is shown as downloaded without any local file
 * lookup. setData must provide a non-null HeadInfoBean before binding or clicks, since both read
 * PupilName. Taps on the currently selected item are dropped, and other taps reach the listener
 * with the bean, which is null past the end of the list.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.data.ui.IconLoadingView;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.newdressings.BaseRecycleViewHolder;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

public class ND_MeiTongAdapter extends RecyclerView.Adapter {
    Context context;
    public List<DressingMaterialBean> beans = null;
    OnItemClickListerner listener;
    /**
     * Read at both bind time and click time, so replacing it through setData changes the highlight
     * and which tap is ignored.
     */
    HeadInfoBean headInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ND_FaceHairHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ND_MeiTongAdapter(Context context, OnItemClickListerner listerner) {
        this.context = context;
        this.listener = listerner;
    }

    public void setData(List<DressingMaterialBean> beans, HeadInfoBean headInfo) {
        // A null list is stored as is, which makes getItemCount return 0.
        this.beans = beans;
        this.headInfo = headInfo;
        notifyDataSetChanged();
    }

    public ND_FaceHairHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.li_nd_hairface, parent, false);
        return new ND_FaceHairHolder(v, new BaseRecycleViewHolder.BaseRVOnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                DressingMaterialBean bean = null;
                if (position < beans.size())
                    bean = beans.get(position);
                //选同一个。。。
                if (bean != null) {
                    // PupilName holds the selected item's resID; equality with the tapped bean
                    // means nothing would change, so the listener is not called.
                    String resids = headInfo.PupilName;
                    if (resids != null && bean.resID != null && resids.equals(bean.resID)) {
                        return;
                    }
                }
                if (listener != null)
                    listener.onItemClick(view, position, bean);
            }
        });
    }

    public void bindHolder(ND_FaceHairHolder holder, int position) {
        // Positions past the list bind a placeholder cell with a null bean.
        holder.bind(position < beans.size() ? beans.get(position) : null, headInfo);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class ND_FaceHairHolder extends BaseRecycleViewHolder {
        public IconLoadingView icon;
        public ImageView iconBg;

        public ND_FaceHairHolder(View rootView, BaseRecycleViewHolder.BaseRVOnItemClickListerner listerner) {
            super(rootView, listerner);
            icon = (IconLoadingView) rootView.findViewById(R.id.gallery_item_iv);
            iconBg = (ImageView) rootView.findViewById(R.id.gallery_item_iv_bg);
        }

        public void bind(DressingMaterialBean bean, HeadInfoBean headInfo) {
            if (bean != null) {
                iconBg.setVisibility(View.VISIBLE);
                DataUIUtil.getIconAsyn(context, bean, icon);
                // These cells are always put in the downloaded state; no local file is checked.
                icon.setResHasDownload();
                String resId = headInfo.PupilName;
                if (resId != null && bean.resID != null && resId.equals(bean.resID))
                    iconBg.setImageResource(R.drawable.nd_facehair_checked);
                else
                    iconBg.setImageResource(R.drawable.nd_facehair_unchecked);

            } else {
                // The placeholder shows a fixed icon with its frame hidden.
                icon.setIcon(R.drawable.makeup_wishlist_icon);
                iconBg.setVisibility(View.INVISIBLE);
                icon.setResHasDownload();
            }
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View rootView, int position, DressingMaterialBean bean);
    }
}
