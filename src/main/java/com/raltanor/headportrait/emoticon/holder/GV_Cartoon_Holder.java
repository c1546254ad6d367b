/*
 * Caches the child views of a cartoon grid cell so an adapter can bind them without searching the
 * view tree again. It exposes the gif view, progress view and fail view through
 * SSRenderUtil.SSRenderHolder, so the render utility can switch this cell between loading, failure
 * and the rendered gif.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.view.CartoonRelayout;
import com.raltanor.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class GV_Cartoon_Holder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    public final View rootView;
    public View overlayView;
    public RelativeLayout contentLayout;
    public CartoonRelayout cartoonView;
    public SimpleDraweeView ssgifImage;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public View progressView;
    public View failView;
    public TextView labelText;
    public RelativeLayout bottomLayout;


    /**
     * The inflated layout must contain a SimpleDraweeView with id cartoon_gif_image, because
     * setAspectRatio is called on it without a null check.
     */
    public GV_Cartoon_Holder(View itemView) {
        super(itemView);
        rootView = itemView;
        overlayView = itemView.findViewById(R.id.btn_dil);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_dil);
        cartoonView = (CartoonRelayout) itemView.findViewById(R.id.csl_dil);
        ssgifImage = (SimpleDraweeView) itemView.findViewById(R.id.cartoon_gif_image);
        // An aspect ratio of 1 makes the drawee's height follow its width, so the gif area stays
        // square. It is set once here because the holder is reused across binds.
        ssgifImage.setAspectRatio(1);
        firstIcon = (ImageView) itemView.findViewById(R.id.cartoon_first_icon);
        secondIcon = (ImageView) itemView.findViewById(R.id.cartoon_second_icon);
        thirdIcon = (ImageView) itemView.findViewById(R.id.cartoon_third_icon);
        progressView = itemView.findViewById(R.id.emoticon_progress);
        failView = itemView.findViewById(R.id.palygif_fail);
        labelText = (TextView) itemView.findViewById(R.id.fontTextView);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
    }

    /**
     * Returns the palygif_fail view found in the constructor. The interface marks it nullable, so
     * callers must allow for a layout without that id.
     */
    @Override
    @Nullable
    public View getFailView() {
        return failView;
    }

    @Override
    @Nullable
    public View getProgressView() {
        return progressView;
    }

    /**
     * Hands the square cartoon_gif_image drawee to the render utility as the target for the
     * rendered gif.
     */
    @Override
    @Nullable
    public SimpleDraweeView getSsgifView() {
        return ssgifImage;
    }
}
