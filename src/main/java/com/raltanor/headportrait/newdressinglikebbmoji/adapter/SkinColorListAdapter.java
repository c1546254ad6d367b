/*
 * Shows skin colors as round swatches and marks the one whose colorID equals the current head's
 * skinColorID. The context must be a NewDressingActivity, because binding casts it to read
 * headInfo and to draw the swatch bitmaps. Taps on a swatch go, with the holder and position, to
 * the listener set through setOnItemClickListener, and are ignored while none is set.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.ColorGridViewHolder;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.List;

/**
 * 新资源颜色的adapter
 */
public class SkinColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to NewDressingActivity during binding, so another Context type fails there.
     */
    Context context;
    List<ComicSkinColor> colors;

    public SkinColorListAdapter(Context context, List<ComicSkinColor> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public List<ComicSkinColor> getColors() {
        return colors;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ColorGridViewHolder colorHolder = (ColorGridViewHolder) holder;
        // The click handler captures the position passed to this bind.
        colorHolder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(((ColorGridViewHolder) holder), position);
                }
            }
        });
        ComicSkinColor color = colors.get(position);
        // A null entry still gets the click handler but no swatch drawing or check-mark update.
        if (color != null) {
            HeadInfoBean headInfo = ((NewDressingActivity) context).headInfo;
            // The female icon RGB is used for the swatch, drawn at 16dp converted to pixels, with
            // white passed as the last argument.
            colorHolder.firstImage.setImageBitmap(((NewDressingActivity) context).createRgbCircleBitmap(color.genderColors.femaleColor.iconRGBColor, Util.dip2px(context, 16.0F), Color.parseColor("#ffffff")));
            // If the head's skinColorID is 3, only the entry with colorID 3 shows secondImage and
            // all others hide it.
            if (color.colorID == headInfo.skinColorID) {
                colorHolder.secondImage.setVisibility(View.VISIBLE);
            } else {
                colorHolder.secondImage.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_new_dressing_color_item, parent, false);
        return new ColorGridViewHolder(contentView);
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(ColorGridViewHolder holder, int position);
    }
}
