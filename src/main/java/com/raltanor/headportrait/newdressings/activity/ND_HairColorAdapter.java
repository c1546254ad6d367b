/*
 * Shows a row of hair color swatches, painting each cell with its color and showing a fixed
 * selected mark only on the cell whose colorID equals selectedColorId. setData and
 * setSelectedColor both change the selection and redraw all cells. Clicks are forwarded
 * unfiltered, so the listener also hears taps on the color already selected, and the mark moves
 * only when setSelectedColor or setData is called.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.newdressings.BaseRecycleViewHolder;

import java.util.List;

public class ND_HairColorAdapter extends RecyclerView.Adapter {
    Context context;
    private List<HairColor> colors = null;
    OnItemClickListerner listener;
    /**
     * Matched against HairColor.colorID with ==; being an int, the only way to select nothing is
     * an id that no color uses.
     */
    public int selectedColorId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ND_FaceHairHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ND_HairColorAdapter(Context context, OnItemClickListerner listerner) {
        this.context = context;
        this.listener = listerner;
    }

    public void setData(List<HairColor> colors, int selectedColorId) {
        this.colors = colors;
        this.selectedColorId = selectedColorId;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged rebinds every visible swatch, so the old mark is hidden and the new one
     * shown in one pass.
     */
    public void setSelectedColor(int selectedColorId) {
        this.selectedColorId = selectedColorId;
        notifyDataSetChanged();
    }

    public ND_FaceHairHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.li_nd_haircolor, parent, false);
        return new ND_FaceHairHolder(v, new BaseRecycleViewHolder.BaseRVOnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                HairColor item = null;
                // A position past the end of the list passes a null color to the listener instead
                // of throwing.
                if (position < colors.size()) {
                    item = colors.get(position);
                }
                if (listener != null)
                    listener.onItemClick(view, position, item);
            }
        });
    }

    public void bindHolder(ND_FaceHairHolder holder, int position) {
        holder.bind(position < colors.size() ? colors.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    public class ND_FaceHairHolder extends BaseRecycleViewHolder {
        public ImageView colorView;
        public ImageView selectedMark;

        public ND_FaceHairHolder(View rootView, BaseRecycleViewHolder.BaseRVOnItemClickListerner listerner) {
            super(rootView, listerner);
            colorView = (ImageView) rootView.findViewById(R.id.gallery_item_iv);
            selectedMark = (ImageView) rootView.findViewById(R.id.gallery_item_iv_bg);
            // The mark drawable is set once per holder; bind only toggles its visibility.
            selectedMark.setImageResource(R.drawable.makeup_haircolor_selected);
        }

        public void bind(HairColor color) {
            if (color != null) {
                // iconRGBColor is expected to be hex digits without the leading '#', e.g. "FF8800"
                // becomes "#FF8800"; Color.parseColor throws IllegalArgumentException for anything
                // it cannot parse.
                colorView.setBackgroundColor(Color.parseColor("#" + color.iconRGBColor));
                if (selectedColorId == color.colorID)
                    selectedMark.setVisibility(View.VISIBLE);
                else
                    selectedMark.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View rootView, int position, HairColor color);
    }
}
