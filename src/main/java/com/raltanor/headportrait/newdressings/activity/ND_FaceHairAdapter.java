/*
 * Lists face-hair dressing materials for one attachment slot of a head, marking as checked the
 * item whose resID equals the entry for attachmentKey in headInfo.attachmentMap. setData must
 * supply a HeadInfoBean before any cell binds or is tapped, since both read its attachment map.
 * Each bound cell starts an async icon load and shows a downloaded or not-downloaded state,
 * depending on whether the resource file can already be found locally. Clicks on the currently
 * attached item are swallowed, and other clicks go to the caller's listener. The highlight moves
 * only when setData is called again with updated head info.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.data.ui.IconLoadingView;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.newdressings.BaseRecycleViewHolder;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

public class ND_FaceHairAdapter extends RecyclerView.Adapter {
    Context context;
    private List<DressingMaterialBean> beans = null;
    OnItemClickListerner listener;
    /**
     * The key into headInfo.attachmentMap naming the slot this list edits; it is fixed for the
     * adapter's life.
     */
    String attachmentKey;
    HeadInfoBean headInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ND_FaceHairHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ND_FaceHairAdapter(Context context, String attachmentKey, OnItemClickListerner listerner) {
        this.context = context;
        this.attachmentKey = attachmentKey;
        this.listener = listerner;
    }

    public void setData(List<DressingMaterialBean> beans, HeadInfoBean headInfo) {
        // A null list keeps the previous one, so callers can refresh only the head info; the head
        // info itself is replaced every time, even with null.
        if (beans != null)
            this.beans = beans;
        this.headInfo = headInfo;
        notifyDataSetChanged();
    }

    /**
     * Returns the first index whose resID equals resid, or 0 when resid is null or not found, so
     * an unknown selection maps to the first cell. For example, "b" in [a, b, c] gives 1 and "z"
     * gives 0. A list must already be set unless resid is null.
     */
    public int indexOfResId(String resid) {
        if (resid == null)
            return 0;
        for (int i = 0; i < beans.size(); i++) {
            String bResId = beans.get(i).resID;
            if (resid.equals(bResId))
                return i;
        }
        return 0;
    }

    public ND_FaceHairHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.li_nd_hairface, parent, false);
        return new ND_FaceHairHolder(v, new BaseRecycleViewHolder.BaseRVOnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                DressingMaterialBean bean = null;
                if (position < beans.size()) {
                    bean = beans.get(position);
                }
                if (bean != null) {
                    // The current head info is read at click time, so a tap on the item already
                    // attached to this slot never reaches the listener.
                    String resids = headInfo.attachmentMap.get(attachmentKey);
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
                // Only the lookup's nullness matters here: a null result switches the icon view to
                // its not-downloaded state.
                if (DataManager.Inst(context).getFileInfoById(context, NDHeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, true) == null) {
                    icon.setResNotDownload();
                } else {
                    icon.setResHasDownload();
                }
                String resId = headInfo.attachmentMap.get(attachmentKey);
                if (resId != null && bean.resID != null && resId.equals(bean.resID))
                    iconBg.setImageResource(R.drawable.nd_facehair_checked);
                else
                    iconBg.setImageResource(R.drawable.nd_facehair_unchecked);
            } else {
                // The placeholder cell shows a fixed icon, hides the frame, and counts as
                // downloaded.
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
