/*
 * Feeds a RecyclerView of emoticon theme tabs. When the list is non-empty, the first item uses a
 * separate favourite layout and every later item shows a theme icon. setList installs the theme
 * list and the selected index, and setCurrentId moves the selection by redrawing only the old and
 * new rows. A tap on a whole row goes through this adapter's onClick, which reads the position
 * stored as the row's tag and forwards it to the click listener. A tap on the favourite icon
 * itself goes to onFavouriteClick instead. Icons come from LocalEmotionUtil, keyed by theme id and
 * selected state.
 */
package com.raltanor.headportrait.acreategifs.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class TabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Set only through setList, which ignores null.
     */
    private List<SSEmoticonThemeBean> themes;
    private Context context;
    /**
     * Index of the highlighted tab; each row compares its position against it when bound.
     */
    public int selectedIndex;

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override

    public int getItemViewType(int position) {
        // Only position 0 of a non-empty list gets type 1, the favourite layout; for example, with
        // three themes the types are 1, 0, 0.
        if (themes != null && themes.size() > 0 && position < 1) {
            return 1;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        SSEmoticonThemeBean theme = themes.get(position);
        switch (getItemViewType(position)) {
            case 1:

                FavouriteAndBuyViewHolder holder1 = (FavouriteAndBuyViewHolder) rawHolder;
                // The selected favourite tab hides its badge when the theme id is -5 and shows it
                // otherwise; both cases use the selected icon.
                String id2 = String.valueOf(themes.get(position).getId());
                if (selectedIndex == position) {
                    if (id2.equals(String.valueOf(-5))) {
                        holder1.badge.setVisibility(View.GONE);
                        holder1.iconView.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", true));
                    } else {
                        holder1.badge.setVisibility(View.VISIBLE);
                        holder1.iconView.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", true));
                    }
                } else {
                    // The unselected state clears the layout background and the badge and shows
                    // the plain favourite icon.
                    holder1.favouriteLayout.setBackground(null);
                    holder1.badge.setVisibility(View.GONE);
                    holder1.iconView.setImageResource(R.drawable.emotion_icon_m2);

                }

                // This listener sits on the icon, so a tap on the icon reports onFavouriteClick. A
                // tap elsewhere on the row reaches the row listener set in onCreateViewHolder.
                holder1.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onFavouriteClick();
                        }
                    }
                });
                // The tag carries the position that onClick later hands to onItemClick.
                holder1.itemView.setTag(position);


                break;
            default:
                MyViewHolder holder = (MyViewHolder) rawHolder;
                // Placeholder drawable set before the real icon, so a recycled row does not keep
                // showing another theme's icon.
                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.emotion_icon_default));

                if (selectedIndex == position) {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedMark.setVisibility(View.GONE);
                }
                // The selected row prefers the theme's active icon path. The path only decides
                // which branch runs, since both branches draw the local icon for this id and
                // selected state.
                String themePath = theme.getIconPath();
                if (selectedIndex == position) {
                    themePath = theme.getActiveIconPath();
                }

                boolean isSelected = selectedIndex == position ? true : false;
                final String id = String.valueOf(themes.get(position).getId());
                if (!TextUtils.isEmpty(themePath)) {
                    Print.i("themePath", "themePath", "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(themePath));
                    holder.thumbnail.loadImage(null, LocalEmotionUtil.getEmotionIcon(id, isSelected), new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean b) {

                        }
                    });

                } else {
                    holder.thumbnail.setImageResource(LocalEmotionUtil.getEmotionIcon(id, isSelected));
                }
                holder.itemView.setTag(position);
        }

    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Relies on every row having an Integer tag, which onBindViewHolder sets.
            itemClickListener.onItemClick((int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // The parent's context is kept because the default branch of onBindViewHolder reads
        // resources through it.
        context = parent.getContext();
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.tab_item_theme, parent, false);

            holder = new MyViewHolder(v);
            v.setOnClickListener(this);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.tab_item_favourite, parent, false);

            holder = new FavouriteAndBuyViewHolder(v);
            v.setOnClickListener(this);
        }

        return holder;
    }

    /**
     * position is the row to redraw as deselected, usually the old selection, and selectedIndex is
     * the new one. Both rows are notified so only they rebind. Does nothing before a list has been
     * set.
     */
    public void setCurrentId(int position, int selectedIndex) {
        if (themes == null) {
            return;
        }
        this.selectedIndex = selectedIndex;
        this.notifyItemChanged(position);
        this.notifyItemChanged(this.selectedIndex);
    }

    /**
     * Replaces the list and the selection and rebinds every row; a null list leaves the old state
     * unchanged.
     */
    public void setList(List<SSEmoticonThemeBean> themes, int position) {
        if (themes == null) {
            return;
        }
        this.themes = themes;
        this.selectedIndex = position;
        this.notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public CachedImageView thumbnail;
        public ImageView selectedMark;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (CachedImageView) view.findViewById(R.id.thumb_nail);
            selectedMark = (ImageView) view.findViewById(R.id.image_view_selected);
        }
    }

    class FavouriteAndBuyViewHolder extends RecyclerView.ViewHolder {
        public ImageView badge;
        public LinearLayout favouriteLayout, buyLayout;
        public CachedImageView iconView;

        public FavouriteAndBuyViewHolder(View view) {
            super(view);
            favouriteLayout = (LinearLayout) view.findViewById(R.id.tab_favourite_layout);
            buyLayout = (LinearLayout) view.findViewById(R.id.tab_buy_layout);
            iconView = (CachedImageView) view.findViewById(R.id.tab_icon);
            badge = (ImageView) view.findViewById(R.id.tab_badge);


        }
    }


    private OnRecyclerViewItemClickListener itemClickListener;

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {

        public void onItemClick(int position);

        /**
         * Fired from the favourite icon, which passes no position.
         */
        public void onFavouriteClick();


    }

}
