/*
 * Shows skin color swatches taken from the skin manager's comic skin colors, choosing each
 * swatch's male or female RGB string by the head's gender and marking the entry whose colorID
 * equals headInfo.skinColorID. Besides item clicks, the listener receives the selected color as an
 * ARGB int through onColorArgb, both from setHeadInfo and whenever the selected cell is bound, so
 * it may hear the same color several times. getItemCount is 0 until a head info is present, which
 * keeps bind from reading gender and selection from a null head.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.newdressings.BaseRecycleViewHolder;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

public class ND_SkinColorAdapter extends RecyclerView.Adapter {
    Context context;
    private List<ComicSkinColor> colors = null;
    OnItemClickListerner listener;
    public HeadInfoBean headInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ND_FaceHairHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public ND_SkinColorAdapter(Context context, OnItemClickListerner listerner, HeadInfoBean headInfo) {
        this.context = context;
        this.listener = listerner;
        this.headInfo = headInfo;
        // The color list is read once here; setHeadInfo never reloads it.
        colors = NDSkinManager.ins(DataManager.Inst(context), context).getSkinBean().comicSkinColors;
    }

    /**
     * Replaces the head info and triggers a redraw, then scans the list to report the selected
     * skin's color to the listener at once instead of waiting for its cell to be bound.
     */
    public void setHeadInfo(HeadInfoBean hi) {
        this.headInfo = hi;
        notifyDataSetChanged();

        if (colors == null || colors.size() == 0) {
            return;
        }

        for (int j = 0; j < colors.size(); j++) {
            ComicSkinColor csc = colors.get(j);
            String colorString = csc.genderColors.femaleColor.iconRGBColor;
            // Gender 0 picks the male color, and any other value keeps the female one.
            if (headInfo.getGender() == 0) {
                colorString = csc.genderColors.maleColor.iconRGBColor;
            }
            if (!TextUtils.isEmpty(colorString)) {
                // the icon color is stored as "R,G,B"
                String[] rgb = colorString.split(",");
                // Each part is parsed as a decimal channel and combined with full alpha, e.g.
                // "255,200,180" gives 0xFFFFC8B4.
                int color = Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
                // The loop does not stop at a match, so if several entries shared the selected
                // colorID, each would be reported.
                if (headInfo.skinColorID == csc.colorID) {
                    if (listener != null) {
                        if (color != -1) {
                            listener.onColorArgb(color);
                        }
                    }
                }
            }

        }

    }

    public ND_FaceHairHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.li_nd_haircolor, parent, false);
        return new ND_FaceHairHolder(v, new BaseRecycleViewHolder.BaseRVOnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                ComicSkinColor item = null;
                // A position past the end of the list passes a null color to the listener.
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
        // No cells exist without head info, since bind reads its gender and skinColorID.
        return colors == null || headInfo == null ? 0 : colors.size();
    }

    public class ND_FaceHairHolder extends BaseRecycleViewHolder {
        public ImageView colorView;
        public ImageView selectedMark;

        public ND_FaceHairHolder(View rootView, BaseRecycleViewHolder.BaseRVOnItemClickListerner listerner) {
            super(rootView, listerner);
            colorView = (ImageView) rootView.findViewById(R.id.gallery_item_iv);
            selectedMark = (ImageView) rootView.findViewById(R.id.gallery_item_iv_bg);
            selectedMark.setImageResource(R.drawable.makeup_haircolor_selected);
        }

        public void bind(ComicSkinColor csc) {
            if (csc != null) {
                String colorString = csc.genderColors.femaleColor.iconRGBColor;
                if (headInfo.getGender() == 0) {
                    colorString = csc.genderColors.maleColor.iconRGBColor;
                }

                // -1 stands for no color; the value stays -1 when the string is empty and the
                // swatch is hidden.
                int color = -1;
                if (TextUtils.isEmpty(colorString)) {
                    colorView.setVisibility(View.GONE);
                } else {
                    colorView.setVisibility(View.VISIBLE);
                    String[] rgb = colorString.split(",");
                    color = Color.argb(255, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
                    colorView.setBackgroundColor(color);
                }
                // The selected cell reports its color again on every bind, e.g. after the
                // notifyDataSetChanged in setHeadInfo, so onColorArgb fires once more.
                if (headInfo.skinColorID == csc.colorID) {
                    selectedMark.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        if (color != -1)
                            listener.onColorArgb(color);
                    }
                } else {
                    selectedMark.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View rootView, int position, ComicSkinColor color);

        /**
         * Receives the selected skin color as an opaque ARGB int.
         */
        void onColorArgb(int argb);
    }
}
