/*
 * Caches the child views of an emotion grid cell, including a square container and a second name
 * text, so an adapter can bind them once per reuse. Through SSRenderUtil.SSRenderHolder it gives
 * the render utility the gif, progress and fail views, so rendering can show loading, failure or
 * the result in this cell.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.view.SqRelayout;
import com.raltanor.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class GV_Emotion_Holder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    public final View rootView;
    public View overlayView;
    public RelativeLayout contentLayout;
    public SqRelayout squareView;
    public SimpleDraweeView ssgifImage;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public View progressView;
    public View failView;
    public TextView labelText;
    public TextView secondaryText;
    public RelativeLayout bottomLayout;


    /**
     * The layout must supply emotion_gif_image, since its aspect ratio is set with no null check.
     * The progress and fail ids are the same as in the cartoon cell, so both holders can share
     * them.
     */
    public GV_Emotion_Holder(View itemView) {
        super(itemView);
        rootView = itemView;
        overlayView = itemView.findViewById(R.id.btn_dil);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_dil);
        squareView = (SqRelayout) itemView.findViewById(R.id.sq_dil);
        ssgifImage = (SimpleDraweeView) itemView.findViewById(R.id.emotion_gif_image);
        // Ratio 1 makes the drawee's height equal its width. For example, a 120-pixel-wide column
        // yields a 120-pixel-high gif area.
        ssgifImage.setAspectRatio(1);
        firstIcon = (ImageView) itemView.findViewById(R.id.emotion_first_icon);
        secondIcon = (ImageView) itemView.findViewById(R.id.emotion_second_icon);
        thirdIcon = (ImageView) itemView.findViewById(R.id.emotion_third_icon);
        progressView = itemView.findViewById(R.id.emoticon_progress);
        failView = itemView.findViewById(R.id.palygif_fail);
        labelText = (TextView) itemView.findViewById(R.id.fontTextView);
        secondaryText = (TextView) itemView.findViewById(R.id.tv_name_dil);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
    }

    @Nullable
    @Override
    public View getFailView() {
        return failView;
    }

    @Nullable
    @Override
    public View getProgressView() {
        return progressView;
    }

    /**
     * Returns the emotion_gif_image drawee that the render utility draws into; nullable by
     * contract.
     */
    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return ssgifImage;
    }


}
