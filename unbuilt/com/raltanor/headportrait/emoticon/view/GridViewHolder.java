package com.raltanor.headportrait.emoticon.view;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.utils.GifAnimUtil.GifPlayAsyncTask;

/**
 * Holds one grid cell's child views plus per-item state (id, path, bean, download and selection
 * flags) that the binding code fills in.
 */
public class GridViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public GifPlayAsyncTask gifPlayTask;
    public String emoticonId;

    public String emoticonPath;
    public View checkedMark;
    public View deleteBox;
    public View editBox;
    public View shareBox;
    public TextView titleText;
    public View moreBox;
    public View overlayView;
    public ImageView coverImage;
    public ImageView statusImage;
    public ImageView badgeImage;
    public EmoticonBean emoticonBean;
    public boolean downloading;
    public boolean selected;


    /**
     * Looks every child up once. A missing id leaves that field null, and a missing preview_image
     * makes the setBackgroundColor call below throw.
     */
    public GridViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        this.checkedMark = rootView.findViewById(R.id.check_tick);

        this.deleteBox = rootView.findViewById(R.id.delete_box);
        this.editBox = rootView.findViewById(R.id.edit_box);
        this.shareBox = rootView.findViewById(R.id.share_box);
        this.titleText = (TextView) rootView.findViewById(R.id.title_text);
        this.moreBox = rootView.findViewById(R.id.more_box);
        this.overlayView = rootView.findViewById(R.id.mask_view);
        this.coverImage = (ImageView) rootView.findViewById(R.id.preview_image);
        this.statusImage = (ImageView) rootView.findViewById(R.id.status_image);
        this.badgeImage = (ImageView) rootView.findViewById(R.id.badge_image);

        this.coverImage.setBackgroundColor(Color.WHITE);

    }


}
