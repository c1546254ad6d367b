/*
 * Shows emoticon items as display-only grid cells for EmoticonSearchActivity, with no click or
 * favorite handling. Each non-placeholder item is converted by
 * EmoticonDownloadManager.copyOfPayDialogEmoticonBean, decorated with a pay icon, description and
 * state badge, and then loaded through its holder. setItems refills the list in place and leaves
 * notifying the RecyclerView to the caller.
 */
package com.raltanor.headportrait.emoticon.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class PayDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<EmoticonItemBean> items = new ArrayList<EmoticonItemBean>();

    private EmoticonSearchActivity activity;

    public PayDialogAdapter(EmoticonSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 用来加载item布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Every viewType, including 3 for null entries, gets this grid layout; onBindViewHolder
        // binds only type 2, so other types keep the inflated defaults.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_pay_grid_item, parent, false);
        return new GridViewHolder(itemView);
    }

    /**
     * 给ItemView slide各组件赋值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 2: // grid item
                GridViewHolder gridViewholder = (GridViewHolder) holder;
                // These resets run before the null checks, so a recycled cell returning early
                // shows neutral styling instead of a previous item's overlay or hint.
                gridViewholder.emoticonLayout.setBackgroundColor(Color.WHITE);
                gridViewholder.backgroundView.setBackgroundResource(0);
                gridViewholder.overlayView.setVisibility(View.INVISIBLE);
                gridViewholder.hintView.setVisibility(View.INVISIBLE);
                EmoticonItemBean item = items.get(position);
                if (item == null)
                    return;
                // INVISIBLE hides placeholder content while the cell still keeps its space.
                if (item.emptyView) {
                    gridViewholder.contentLayout.setVisibility(View.INVISIBLE);
                } else {
                    gridViewholder.contentLayout.setVisibility(View.VISIBLE);
                    EmoticonBean bean = EmoticonDownloadManager.copyOfPayDialogEmoticonBean(activity, item);
                    if (bean == null)//null state
                        return;
                    // Only charged beans show payIcon; others use GONE so it takes no space.
                    if (bean.isNeedPay == ETransformUtil.payCharge) {
                        gridViewholder.payIcon.setVisibility(View.VISIBLE);
                    } else {
                        gridViewholder.payIcon.setVisibility(View.GONE);
                    }
                    // The favorite button is hidden on every bound cell here, so cells offer no
                    // favorite action.
                    gridViewholder.favoriteButton.setVisibility(View.INVISIBLE);

                    if (!TextUtils.isEmpty(bean.description)){
                        gridViewholder.descriptionText.setText(bean.description);
                        gridViewholder.descriptionText.setVisibility(View.VISIBLE);
                    } else {
                        gridViewholder.descriptionText.setVisibility(View.GONE);
                    }
                    View favoriteView = gridViewholder.stateView;
                    if (bean.state == 1) {
                        favoriteView.setVisibility(View.VISIBLE);
                    } else {
                        favoriteView.setVisibility(View.INVISIBLE);
                    }
                    // loadEmoticon reads the bean from the holder, so it must be stored first.
                    gridViewholder.emoticonBean = bean;
                    EmoticonDownloadManager.loadEmoticon(gridViewholder, activity);
                }
                break;
            case 3: // footer
                break;
            default:
                break;
        }
    }

    /**
     * 重新设置items
     */
    public void setItems(List<EmoticonItemBean> items) {
        // A null argument is ignored; otherwise the existing list is refilled with the given
        // references, without notifying the RecyclerView.
        if (this.items == null || items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * 获取布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry maps to 3, which onCreateViewHolder still inflates as a grid cell and
        // onBindViewHolder leaves unbound.
        if (items.get(position) == null)
            return 3;
        return items.get(position).type;
    }

    /**
     * 获取总item数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
