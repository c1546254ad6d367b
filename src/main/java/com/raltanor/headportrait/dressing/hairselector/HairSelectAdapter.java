/*
 * RecyclerView adapter that draws each hair color as a circular swatch and marks the one whose id
 * equals selectedColorId. It keeps the list passed to setColors rather than a copy and renders
 * swatches through DressingActivity.createColorCircle. A tap does not change the selection here;
 * it only hands the color id to HairColorClickListener, so the caller must call setColors again
 * with the new id to move the mark.
 */
package com.raltanor.headportrait.dressing.hairselector;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class HairSelectAdapter extends RecyclerView.Adapter<HairSelectAdapter.MyViewHolder> {
    private DressingActivity activity;
    /**
     * Starts empty, so getItemCount is 0 until setColors supplies data.
     */
    public List<HairColor> colors = new ArrayList<HairColor>();
    private HairColorClickListener clickListener;

    public HairSelectAdapter(DressingActivity activity, HairColorClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Selection is matched by id, not position; if no color has this id, no mark is shown.
     */
    public int selectedColorId;

    /**
     * A null list is ignored and the previous list and selection stay.
     */
    public void setColors(List<HairColor> colors, int selectColotId) {
        if (colors != null) {
            this.colors = colors;
            this.selectedColorId = selectColotId;
            notifyDataSetChanged();
        }
    }

    // 创建viewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dress_hair_select_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    // 绑定viewHolder
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HairColor color = colors.get(position);
        // The 40 dip size is converted to pixels, and a new bitmap is drawn on every bind.
        holder.colorIcon.setImageBitmap(activity.createColorCircle(color.iconRGBColor, Util.dip2px(activity, 40), Color.WHITE));
        if (selectedColorId == color.colorID) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // The click listener is replaced on every bind, so a recycled row reports the color it
        // shows now.
        final int colorId = color.colorID;
        holder.colorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用配置颜色
                if (clickListener != null) {
                    clickListener.onColorClick(colorId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout colorItem;
        public ImageView colorIcon;
        public ImageView selectedIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            colorItem = (FrameLayout) itemView.findViewById(R.id.color_item);
            colorIcon = (ImageView) itemView.findViewById(R.id.hair_color);
            selectedIcon = (ImageView) itemView.findViewById(R.id.hair_selected);
        }
    }

    public interface HairColorClickListener {
        void onColorClick(int colorId);
    }
}
