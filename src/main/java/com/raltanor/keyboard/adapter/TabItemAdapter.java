/*
 * Feeds the emoticon theme tab bar. Position 0 is a combined favourite-and-buy cell (view type 1),
 * and every later position is a theme icon cell (type 0). setList replaces the list and the
 * selected position and rebinds everything, and onBindViewHolder draws the selected state from
 * selectedPosition. Clicks on a whole cell reach this adapter's onClick, which reads the position
 * saved as the view tag. Inside the first cell, the favourite and buy icons have their own
 * listeners. context is captured in onCreateViewHolder and used while binding.
 */
package com.raltanor.keyboard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表的适配器
 */

public class TabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Starts empty, so the count is 0 before setList. setList stores the caller's list itself, so
     * later edits to it need a notify call.
     */
    private List<SSEmoticonThemeBean> themes = new ArrayList<>();
    /**
     * Public and read on every bind; changing it directly needs a notify call before the marks
     * move.
     */
    public int selectedPosition;
    private Context context;

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of a non-empty list is type 1; for five themes the types are 1, 0, 0, 0,
        // 0.
        if (themes != null && themes.size() > 0 && position < 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SSEmoticonThemeBean themeBean = themes.get(position);
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                MyViewHolder holder1 = (MyViewHolder) holder;
                // The placeholder goes in first so a recycled holder does not show the previous
                // theme's icon.
                holder1.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.aa_temp_headicon_placeholder));

                if (selectedPosition == position)
                    holder1.selectedMark.setVisibility(View.VISIBLE);
                else
                    holder1.selectedMark.setVisibility(View.GONE);

                boolean selected;
                // The path is used only to choose between loadImage and setImageResource and for
                // the log line. The image itself comes from LocalEmotionUtil.getEmotionIcon, keyed
                // by theme id and selected state.
                String iconPath = themeBean.getIconPath();
                if (selectedPosition == position) {
                    iconPath = themeBean.getActiveIconPath();
                }
                selected = (selectedPosition == position);
                String themeId = String.valueOf(themes.get(position).getId());
                if (!TextUtils.isEmpty(iconPath)) {
                    Print.i("themePath", "themePath", "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(iconPath));
                    holder1.thumbnail.loadImage(null, LocalEmotionUtil.getEmotionIcon(themeId, selected), new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean success) {

                        }
                    });
                } else {
                    holder1.thumbnail.setImageResource(LocalEmotionUtil.getEmotionIcon(themeId, selected));
                }
                // The position is re-tagged on every bind because recycled views change positions;
                // onClick reads this tag.
                holder1.itemView.setTag(position);
                break;
            case 1:
                FavouriteAndBuyViewHolder holder2 = (FavouriteAndBuyViewHolder) holder;
                String themeId1 = String.valueOf(themes.get(position).getId());
                if (selectedPosition == position) {
                    // The selected frame background is applied only when none is set; the
                    // unselected branch clears it to null.
                    if (holder2.root.getBackground() == null)
                        holder2.root.setBackgroundResource(R.drawable.aa_emoticon_tabbar_selected_frame);
                    holder2.selectionFrame.setVisibility(View.VISIBLE);
                    // The id is compared as a string. Theme -5 marks the favourite side as
                    // selected, and any other id at position 0 marks the buy side.
                    if (themeId1.equals(String.valueOf(-5))) {
                        holder2.buyMark.setVisibility(View.GONE);
                        holder2.favouriteMark.setVisibility(View.VISIBLE);
                        holder2.favouriteIcon.setImageResource(LocalEmotionUtil.getEmotionIcon("-5", true));
                        holder2.buyIcon.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", false));
                    } else {
                        holder2.buyMark.setVisibility(View.VISIBLE);
                        holder2.favouriteMark.setVisibility(View.GONE);
                        holder2.favouriteIcon.setImageResource(LocalEmotionUtil.getEmotionIcon("-5", false));
                        holder2.buyIcon.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", true));
                    }
                } else {
                    holder2.root.setBackground(null);
                    holder2.selectionFrame.setVisibility(View.GONE);
                    holder2.buyMark.setVisibility(View.GONE);
                    holder2.favouriteMark.setVisibility(View.GONE);
                    holder2.favouriteIcon.setImageResource(LocalEmotionUtil.getEmotionIcon("-5", false));
                    // When unselected, the buy icon uses the popmore drawable rather than the id
                    // -2 icon used in both selected branches.
                    holder2.buyIcon.setImageResource(R.drawable.aa_ic_tab_popmore_normal);
                }
                // A new listener is attached on every bind and replaces the one left on the
                // recycled view.
                holder2.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onFavouriteClick();
                        }
                    }
                });
                holder2.buyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onBuyClick();
                        }
                    }
                });
                holder2.itemView.setTag(position);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the Integer position from the last bind. For the first cell, a tap
            // outside its two icons reports index 0.
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // RecyclerView creates a holder before binding it, so context is set here before
        // onBindViewHolder uses it.
        context = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.aa_emoticon_tabbar_item, parent, false);
            holder = new MyViewHolder(view);
            // Both cell types send whole-cell taps to this adapter's onClick.
            view.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.aa_emoticon_tabbar_favorite_and_buy_layout, parent, false);
            holder = new FavouriteAndBuyViewHolder(view);
            view.setOnClickListener(this);
        }
        return holder;
    }

    public void setList(List<SSEmoticonThemeBean> themes, int position) {
        // A null list is ignored, and the old list and selection are kept.
        if (themes == null) {
            return;
        }
        this.themes = themes;
        this.selectedPosition = position;
        // Rebinds everything, since both the list and the selected position may have changed.
        this.notifyDataSetChanged();
    }

    private OnRecyclerViewItemClickListener itemClickListener;

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(int index);

        void onFavouriteClick();

        void onBuyClick();

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public CachedImageView thumbnail;
        public ImageView selectedMark;

        public MyViewHolder(View view) {
            super(view);
            // The layout's thumb_nail must be a CachedImageView, because binding calls its
            // loadImage.
            thumbnail = (CachedImageView) view.findViewById(R.id.thumb_nail);
            selectedMark = (ImageView) view.findViewById(R.id.image_view_selected);
        }
    }

    class FavouriteAndBuyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public FrameLayout badgeFrame;

        public CachedImageView buyIcon;
        public ImageView buyMark;

        public FrameLayout selectionFrame;
        public CachedImageView favouriteIcon;
        public ImageView favouriteMark;

        public FavouriteAndBuyViewHolder(View view) {
            super(view);
            root = (LinearLayout) view.findViewById(R.id.root);
            badgeFrame = (FrameLayout) view.findViewById(R.id.aa_emoticon_tabbar_favorite_and_buy_badge_frame);

            buyIcon = (CachedImageView) view.findViewById(R.id.aa_emoticon_tabbar_buy_icon);
            buyMark = (ImageView) view.findViewById(R.id.aa_emoticon_tabbar_buy_icon_selected_mark);

            selectionFrame = (FrameLayout) view.findViewById(R.id.aa_emoticon_tabbar_favorite_and_buy_selected_frame);
            favouriteIcon = (CachedImageView) view.findViewById(R.id.aa_emoticon_tabbar_favorite_icon);
            favouriteMark = (ImageView) view.findViewById(R.id.aa_emoticon_tabbar_favorite_icon_selected_mark);
        }
    }

}
