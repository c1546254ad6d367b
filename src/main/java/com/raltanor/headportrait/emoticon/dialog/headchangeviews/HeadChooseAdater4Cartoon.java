/*
 * Shows a strip of circular head icons, each with a badge, drawn from a caller's list. The strip
 * shows at most five heads, or one when collapsed. Positions below selectedCount get one badge
 * drawable and the rest get the other, so the count passed in decides how many leading heads are
 * marked.
 */
package com.raltanor.headportrait.emoticon.dialog.headchangeviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

public class HeadChooseAdater4Cartoon extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions 0 to selectedCount - 1 get emoji_can_dressing_head and later ones get
     * emoji_cant_dressing_head. For example, with 2, positions 0 and 1 get the first badge and 2
     * onward get the second.
     */
    int selectedCount;
    List<HeadInfoBean> heads;
    /**
     * Public so the owner can collapse the strip. The adapter issues no notify call when this
     * changes.
     */
    public boolean expanded = true;

    Context context;

    public HeadChooseAdater4Cartoon(Context context, List<HeadInfoBean> headInfoBeans, int selectedCount) {
        this.context = context;
        this.selectedCount = selectedCount;
        this.heads = headInfoBeans;
    }

    @Override
    public int getItemCount() {
        // Collapsed shows only position 0. Expanded is capped at five: 8 heads give 5 items and 3
        // heads give 3.
        if (!expanded) return 1;
        if (heads.size() > 5) return 5;
        return heads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MHolder holderM = (MHolder) holder;

        if (position < selectedCount) {
            holderM.badgeView.setImageResource(R.drawable.emoji_can_dressing_head);
        } else {
            holderM.badgeView.setImageResource(R.drawable.emoji_cant_dressing_head);
        }

        // A fully transparent fill and border leave only the bitmap visible inside the circle.
        holderM.headView.setmCircleInColor(Color.parseColor("#00000000"));
        holderM.headView.setBorderColor(Color.parseColor("#00000000"));
        holderM.headView.setImageBitmap(HeadManager.getInstance().GetHeadIcon(heads.get(position).headUID));

        // A tap only clears the pressed state and redraws the view. It records no selection and
        // reports nothing to a caller.
        holderM.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderM.headView.setPressed(false);
                holderM.headView.invalidate();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_item_4_cartoon, parent, false);
        return new MHolder(contentView);
    }

    class MHolder extends RecyclerView.ViewHolder {
        CircleImageViewNew headView;
        ImageView badgeView;

        public MHolder(View itemView) {
            super(itemView);
            headView = (CircleImageViewNew) itemView.findViewById(R.id.head_choose_view_4_bbmoji);
            badgeView = (ImageView) itemView.findViewById(R.id.badge_4_head_choose_item);
        }
    }

}
