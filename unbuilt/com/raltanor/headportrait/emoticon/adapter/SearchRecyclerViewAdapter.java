/*
 * Binds search results as grid cells that all use one layout, sending taps to an
 * EmoticonButtonListener and leaving favorite handling to the activity's bindFavoriteButton. Each
 * non-placeholder item is converted by copyOfSearchEmoticonBean, shown with its description and
 * state badge, and loaded through the holder by loadEmoticon. The pay icon is always hidden here,
 * and setItems refills the backing list in place without notifying the RecyclerView.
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
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonButtonListener;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<EmoticonItemBean> items = new ArrayList<EmoticonItemBean>();
    private EmoticonSearchActivity activity;
    private EmoticonButtonListener listener;

    public SearchRecyclerViewAdapter(EmoticonSearchActivity activity, EmoticonButtonListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 用来加载item布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The same grid layout is used for every viewType, though onBindViewHolder fills in only
        // type 2.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_grid_item, parent, false);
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
                gridViewholder.emoticonLayout.setBackgroundColor(Color.WHITE);
                // Clearing the old listener before the null checks keeps a recycled cell that
                // returns early from forwarding taps for a previous item.
                gridViewholder.emoticonLayout.setOnClickListener(null);
                gridViewholder.backgroundView.setBackgroundResource(0);
                gridViewholder.overlayView.setVisibility(View.INVISIBLE);
                gridViewholder.hintView.setVisibility(View.INVISIBLE);
                final EmoticonItemBean item = items.get(position);
                if (item == null)
                    return;
                // Placeholder items hide their content but keep the cell's space.
                if (item.emptyView) {
                    gridViewholder.contentLayout.setVisibility(View.INVISIBLE);
                } else {
                    gridViewholder.contentLayout.setVisibility(View.VISIBLE);
                    // The bean is final so the click listener captures this bind's bean and item,
                    // not whatever the holder shows later.
                    final EmoticonBean bean = EmoticonDownloadManager.copyOfSearchEmoticonBean(activity, item);
                    if (bean == null)//null state
                        return;
                    if (!TextUtils.isEmpty(bean.description)) {
                        gridViewholder.descriptionText.setText(bean.description);
                        gridViewholder.descriptionText.setVisibility(View.VISIBLE);
                    } else {
                        gridViewholder.descriptionText.setVisibility(View.GONE);
                    }
                    final View favoriteView = gridViewholder.stateView;
                    // Only state 1 shows the state view, which is also passed along on taps.
                    if (bean.state == 1) {
                        favoriteView.setVisibility(View.VISIBLE);
                    } else {
                        favoriteView.setVisibility(View.INVISIBLE);
                    }
                    gridViewholder.emoticonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SearchRecyclerViewAdapter.this.listener != null)
                                SearchRecyclerViewAdapter.this.listener.onEmoticonClick(v, favoriteView, bean, item);
                        }
                    });
                    // loadEmoticon reads the bean from the holder, so it is stored first.
                    gridViewholder.emoticonBean = bean;
                    EmoticonDownloadManager.loadEmoticon(gridViewholder, activity);

                    // Hidden whatever the bean's pay state, since this adapter never checks
                    // isNeedPay.
                    gridViewholder.payIcon.setVisibility(View.GONE);

                    gridViewholder.favoriteButton.setVisibility(View.VISIBLE);
                    // The button carries its own holder as tag when it is passed to the activity
                    // along with the item.
                    gridViewholder.favoriteButton.setTag(gridViewholder);

                    // The favorite state and its click handling are set by the activity; this
                    // adapter only makes the button visible.
                    activity.bindFavoriteButton(gridViewholder.favoriteButton, item);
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
        // A null argument is ignored; otherwise the list is refilled in place and the caller must
        // notify the RecyclerView.
        if (this.items == null || items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * 获取items
     */
    public List<EmoticonItemBean> getItems() {
        // Returns the live backing list, not a copy.
        return items;
    }

    /**
     * 获取布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry maps to 3, which is inflated as a grid cell but not bound; RecyclerView
        // only asks for positions below getItemCount.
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
