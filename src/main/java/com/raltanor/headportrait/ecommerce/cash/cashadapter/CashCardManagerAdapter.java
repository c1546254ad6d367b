/*
 * Shows the user's bank cards in a RecyclerView, with one extra row at the end for adding a card.
 * getItemCount and getItemViewType treat the position equal to cards.size() as the add row and
 * every lower position as a card row. onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Every tap goes to the one CashCardManagerListener: card rows pass
 * their CardQueryResult and the add row passes null. setCards swaps the list without notifying the
 * RecyclerView, so a refresh call must follow it.
 */
package com.raltanor.headportrait.ecommerce.cash.cashadapter;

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
import com.raltanor.headportrait.ecommerce.cash.cashbean.CardQueryResult;

import java.util.ArrayList;
import java.util.List;

public class CashCardManagerAdapter extends RecyclerView.Adapter {

    /**
     * Receives every tap. Row taps and unbind taps send the same index and item, so the view
     * argument tells them apart. The item is null only for the add row.
     */
    public interface CashCardManagerListener {
        public void onCardClick(View itemView, int index, CardQueryResult item);
    }

    /**
     * View type for a card row; typeAdd marks the single trailing add row.
     */
    private final int typeItem = 0;

    private final int typeAdd = 1;

    private Activity activity = null;
    private LayoutInflater inflater = null;

    /**
     * Must stay non-null, because the item count and the view type both call size() on it. It
     * starts empty, so a fresh adapter shows only the add row.
     */
    private List<CardQueryResult> cards = null;

    /**
     * Called without a null check from every click handler.
     */
    private CashCardManagerListener listener = null;

    public CashCardManagerAdapter(Activity activity, CashCardManagerListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        this.cards = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show after the next
     * refresh.
     */
    public void setCards(List<CardQueryResult> cards) {
        this.cards = cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeAdd) {
            View view = inflater.inflate(R.layout.cash_card_manager_item_add, parent, false);
            return new ViewHolderAdd(view);
        } else {
            View view = inflater.inflate(R.layout.cash_card_manager_item, parent, false);
            return new ViewHolderItem(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == typeItem) {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            final CardQueryResult item = cards.get(position);

            final CachedImageCircleView icon = viewHolder.cardIcon;
            final String iconUrl = item.bankIcon;
            // The placeholder is set first because holders are recycled and would otherwise show
            // the previous card's icon.
            viewHolder.cardIcon.setImageResource(R.drawable.tuxian_ka_moren);
            // A card with no icon URL gets the error drawable instead of a load attempt.
            if (item.bankIcon == null) {
                viewHolder.cardIcon.setImageResource(R.drawable.tixian_wrong);
            } else {
                viewHolder.cardIcon.setUrl(iconUrl, R.drawable.tuxian_ka_moren, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean iscached) {
                        // When the listener reports the image was not cached, the view is tagged
                        // with the URL and reset to the placeholder.
                        if (!iscached) {
                            icon.setTag(iconUrl);
                            icon.setImageResource(R.drawable.tuxian_ka_moren);
                        }
                    }
                });
            }

            viewHolder.bankNameText.setText(item.bankName);
            viewHolder.cardNumText.setText(item.cardNo);

            if (item.mainCard == 1) {
                viewHolder.defaultImage.setImageResource(R.drawable.tixian_xuanze);
            } else {
                // Resource id 0 clears the marker. This is needed because a recycled holder may
                // still show it from a main card.
                viewHolder.defaultImage.setImageResource(0);
            }

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(v, position, item);
                }
            });

            viewHolder.unbindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(v, position, item);
                }
            });

        } else if (itemViewType == typeAdd) {
            ViewHolderAdd viewHolder = (ViewHolderAdd) holder;
            viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add row reports its position, which equals cards.size(), with a null
                    // item.
                    listener.onCardClick(v, position, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of cards, for the add row. For example, 2 cards give 3 rows:
        // positions 0 and 1 are cards and 2 is the add row. An empty list gives only the add row.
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
     * Holds the card row's views, looked up once when the row is inflated.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout = null;

        private CachedImageCircleView cardIcon = null;
        private TextView bankNameText = null;
        private TextView cardNumText = null;
        private TextView cardTypeText = null;

        private ImageView defaultImage = null;
        private TextView unbindText = null;

        public ViewHolderItem(View itemView) {
            super(itemView);

            this.itemLayout = itemView.findViewById(R.id.cash_card_manager_item_layout);

            this.cardIcon = itemView.findViewById(R.id.cash_card_manager_item_cardicon_image);
            this.bankNameText = itemView.findViewById(R.id.cash_card_manager_item_cardbank_text);
            this.cardTypeText = itemView.findViewById(R.id.cash_card_manager_item_cardtype_text);
            this.cardNumText = itemView.findViewById(R.id.cash_card_manager_item_cardnum_text);

            this.defaultImage = itemView.findViewById(R.id.cash_card_manager_item_default_image);
            this.unbindText = itemView.findViewById(R.id.cash_card_manager_item_unbundling_text);
        }
    }

    /**
     * Holds the add row's clickable layout.
     */
    public static class ViewHolderAdd extends RecyclerView.ViewHolder {

        private LinearLayout addLayout = null;

        public ViewHolderAdd(View itemView) {
            super(itemView);

            this.addLayout = itemView.findViewById(R.id.cash_card_manager_addcard_layout);
        }
    }
}
