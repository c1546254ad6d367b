/*
 * Shows hair colour swatches in a RecyclerView, one circle bitmap per entry, and marks the swatch
 * that matches the head's current hair colour. Binding reads the head state and the circle drawing
 * from the hosting NewDressingActivity, so the context passed in must be that activity. The
 * current colour is the last two characters of the "hair" attachment id, and each item is compared
 * with it by its code. Taps on a swatch are forwarded, with the holder and the bound position, to
 * the listener given to setListener.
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

/**
 * 颜色列表
 */

public class HairColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<UIHairColor> colors;

    public HairColorListAdapter(Context context, List<UIHairColor> uidressingMaterials) {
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
        // onCreateViewHolder always builds a ColorGridViewHolder, so this cast holds for holders
        // made by this adapter.
        final ColorGridViewHolder temViewHolder = (ColorGridViewHolder) holder;
        temViewHolder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured when the holder was bound, not re-read at
                    // click time.
                    listener.onItemClick(((ColorGridViewHolder) holder), position);
                }
            }
        });
        final UIHairColor item = colors.get(position);
        // A null entry skips drawing, so the recycled holder keeps whatever swatch and mark it
        // showed before.
        if (item != null) {
            // Throws ClassCastException unless the context given to the constructor is a
            // NewDressingActivity.
            HeadInfoBean headInfo = ((NewDressingActivity)context).headInfo;
            temViewHolder.firstImage.setImageBitmap(((NewDressingActivity)context).createColorCircleBitmap(item.getHexColor(),Util.dip2px(context,16), Color.parseColor("#fafafa")));
            String hairAttachmentId = headInfo.attachmentMap.get("hair");
            // The colour id is the last two characters of the hair attachment id, so "hair0305"
            // gives "05" and selects the item whose code is "05". The hair entry must exist and
            // have at least two characters, or this line throws.
            String colorId = hairAttachmentId.substring(hairAttachmentId.length() - 2);
            if (colorId.equals(item.getCode())) {
                // Both branches set visibility because recycled holders otherwise keep the mark of
                // the item they showed before.
                temViewHolder.secondImage.setVisibility(View.VISIBLE);
            } else {
                temViewHolder.secondImage.setVisibility(View.GONE);
            }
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
