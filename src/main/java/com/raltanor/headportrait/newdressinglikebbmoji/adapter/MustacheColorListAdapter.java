/*
 * Shows beard colour swatches in a RecyclerView and marks the one matching the head's current
 * beard colour. Binding reads the head state and circle drawing from the hosting
 * NewDressingActivity, so the context passed in must be that activity. The current colour is the
 * last two characters of the "beard" attachment id. When the head has no beard id, it falls back
 * to the last two characters of the "hair" id, so a colour is still marked. Taps on a swatch go to
 * the listener set through setListener, with the holder and bound position.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIHairColor;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.ColorGridViewHolder;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.List;

import org.jcodec.common.StringUtils;

/**
 * 胡须颜色列表
 */

public class MustacheColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<UIHairColor> colors;

    public MustacheColorListAdapter(Context context, List<UIHairColor> uidressingMaterials) {
        this.context = context;
        colors = uidressingMaterials;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public List<UIHairColor> getColors() {
        return colors;
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ColorGridViewHolder temViewHolder = (ColorGridViewHolder) holder;
        // Throws ClassCastException unless the context given to the constructor is a
        // NewDressingActivity; this runs before the null-item check.
        HeadInfoBean headInfo = ((NewDressingActivity) context).headInfo;
        final UIHairColor item = colors.get(position);
        // The click listener is attached before the null check, so null entries still report taps;
        // position is the value captured at bind time.
        temViewHolder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(((ColorGridViewHolder) holder), position);
            }
        });
        // A null entry skips drawing, so the recycled holder keeps its previous swatch and mark.
        if (null == item) return;
        temViewHolder.firstImage.setImageBitmap(((NewDressingActivity) context).createColorCircleBitmap(item.getHexColor(), Util.dip2px(context, 16), Color.parseColor("#fafafa")));
        String mustacheAttachmentId = headInfo.attachmentMap.get("beard");
        // 没有胡须时按头发颜色选中
        if (StringUtils.isEmpty(mustacheAttachmentId)) {
            String hairAttachmentId = headInfo.attachmentMap.get("hair");
            // The hair id must exist and have at least two characters here, otherwise this throws.
            // For example, "hair0305" gives "05", which marks the item with code "05".
            String colorId = hairAttachmentId.substring(hairAttachmentId.length() - 2);
            if (colorId.equals(item.getCode())) {
                temViewHolder.secondImage.setVisibility(View.VISIBLE);
            } else {
                temViewHolder.secondImage.setVisibility(View.GONE);
            }
            // Returns so the beard comparison below, which would fail on a missing beard id, is
            // not reached.
            return;
        }

        // For example, "beard0102" gives "02", which marks the item whose code is "02".
        String colorId = mustacheAttachmentId.substring(mustacheAttachmentId.length() - 2);
        if (colorId.equals(item.getCode())) {
            temViewHolder.secondImage.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because recycled holders otherwise keep the mark of the
            // item they showed before.
            temViewHolder.secondImage.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ColorGridViewHolder(view);
        return viewHolder;
    }

    public interface OnItemClickListener {
        public void onItemClick(ColorGridViewHolder holder, int position);
    }
}
