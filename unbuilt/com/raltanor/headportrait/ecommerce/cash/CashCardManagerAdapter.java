/*
 * RecyclerView adapter showing one row per card followed by a final add-card row. getItemViewType
 * marks the position equal to the card count as the add row, getItemCount adds one for it, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills card rows with icon,
 * bank name, number and default marker. Every click, whether on a row, its unbind text or the add
 * row, goes to the single listener, with a null card for the add row.
 */
package com.raltanor.headportrait.ecommerce.cash;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;

import java.util.ArrayList;
import java.util.List;

public class CashCardManagerAdapter extends RecyclerView.Adapter {
    public interface CashCardManagerListener {
        void onItemClick(View v, int position, CardQueryResult result);
    }
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int typeItem = 0;
    private final int typeAdd = 1;
    private Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Starts empty, so a new adapter shows only the add row.
     */
    private List<CardQueryResult> cards = null;
    private CashCardManagerListener listener = null;

    /**
     * The inflater comes from the activity; the listener must be non-null before any click, since
     * every click calls it unconditionally.
     */
    public CashCardManagerAdapter(Activity activity, CashCardManagerListener listener) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        cards = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Keeps the given list itself and calls no notify method, so rows change only on the next
     * refresh; passing null makes getItemCount throw.
     */
    public void setCards(List<CardQueryResult> cards) {
        this.cards = cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any viewType other than typeAdd gets a card-row holder.
        if (viewType == typeAdd) {
            View view = inflater.inflate(R.layout.cash_card_manager_item_add, parent, false);
            holder = new ViewHolderAdd(view);
        } else {
            View view = inflater.inflate(R.layout.cash_card_manager_item, parent, false);
            holder = new ViewHolderItem(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Card rows index cards by adapter position directly because the add row comes last; with
        // 2 cards, positions 0 and 1 are cards and 2 is the add row.
        int viewType = getItemViewType(position);
        if (viewType == typeItem) {
            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
            final CardQueryResult result = cards.get(position);
            final CachedImageCircleView icon = viewHolderItem.cardIcon;
            final String url = result.iconUrl;
            // The placeholder is set first so a recycled holder does not keep the previous card's
            // icon while loading; a null iconUrl replaces it with the error image.
            viewHolderItem.cardIcon.setImageResource(R.drawable.tuxian_ka_moren);
            if (result.iconUrl == null) {
                viewHolderItem.cardIcon.setImageResource(R.drawable.tixian_wrong);
            } else {
                // On a failed load the icon is tagged with its url and set back to the
                // placeholder; icon and url are captured as finals for this callback.
                viewHolderItem.cardIcon.setUrl(url, R.drawable.tuxian_ka_moren, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            icon.setTag(url);
                            icon.setImageResource(R.drawable.tuxian_ka_moren);
                        }
                    }
                });
            }
            viewHolderItem.bankText.setText(result.bankName);
            viewHolderItem.numberText.setText(result.cardNumber);
            // Only isDefault equal to 1 shows the selected marker; resource 0 clears the image for
            // any other value.
            if (result.isDefault == 1) {
                viewHolderItem.defaultImage.setImageResource(R.drawable.tixian_xuanze);
            } else {
                viewHolderItem.defaultImage.setImageResource(0);
            }
            // The row and its unbind text report the same position and card, so only the View
            // argument distinguishes them.
            viewHolderItem.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, result);
                }
            });
            viewHolderItem.unbindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, result);
                }
            });
        } else if (viewType == typeAdd) {
            ViewHolderAdd viewHolderAdd = (ViewHolderAdd) holder;
            // The add row passes a null card, and its position equals the card count.
            viewHolderAdd.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the add row, so an empty list still yields one item.
        return cards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == cards.size()) {
            return typeAdd;
        } else {
            return typeItem;
        }
    }

    /**
     * Looks up the card-row views once per holder, so binding only sets their content.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private CachedImageCircleView cardIcon;
        private TextView bankText;
        private TextView typeText;
        private TextView numberText;
        private ImageView defaultImage;
        private TextView unbindText;
        private RelativeLayout layout;

        public ViewHolderItem(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.cash_card_manager_item_layout);
            cardIcon = (CachedImageCircleView) itemView.findViewById(R.id.cash_card_manager_item_cardicon_image);
            bankText = (TextView) itemView.findViewById(R.id.cash_card_manager_item_cardbank_text);
            typeText = (TextView) itemView.findViewById(R.id.cash_card_manager_item_cardtype_text);
            numberText = (TextView) itemView.findViewById(R.id.cash_card_manager_item_cardnum_text);
            defaultImage = (ImageView) itemView.findViewById(R.id.cash_card_manager_item_default_image);
            unbindText = (TextView) itemView.findViewById(R.id.cash_card_manager_item_unbundling_text);
        }
    }

    /**
     * Holds the add-card layout that receives the click listener.
     */
    public static class ViewHolderAdd extends RecyclerView.ViewHolder {
        private LinearLayout addLayout;

        public ViewHolderAdd(View itemView) {
            super(itemView);
            addLayout = (LinearLayout) itemView.findViewById(R.id.cash_card_manager_addcard_layout);
        }
    }
}
