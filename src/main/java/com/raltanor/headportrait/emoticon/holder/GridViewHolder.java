/*
 * Serves as one holder for several grid cell layouts. It looks up each known id and keeps whatever
 * the inflated view contains, and it implements SSRenderUtil.SSRenderHolder so the render utility
 * can drive the gif, progress and fail views. The one-argument constructor tolerates missing views
 * and also finds the older emoticon cell's views. The two-argument constructor skips those,
 * requires the gif view, and can make the content and footer backgrounds transparent.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.headportrait.R;
import com.raltanor.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class GridViewHolder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    public final View rootView;
    public View overlayView;
    public View contentLayout;
    public View progressView;
    public TextView titleText;
    public View badgeView;
    public View failView;
    public SimpleDraweeView ssgifImage;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView labelText;
    public RelativeLayout bottomLayout;
    public LinearLayout footerLayout;
    /**
     * Neither constructor assigns tagText or selected, so they start as null and false.
     */
    public String tagText;
    public boolean selected;
    /**
     * Only the two-argument constructor stores this flag; the one-argument constructor leaves it
     * false.
     */
    public boolean transparentBg;

    /** The older emoticon lists' cell (emoticon_grid_item), null in the other cells. */
    public View emoticonLayout;
    public View backgroundView;
    public View hintView;
    public View payIcon;
    public View favoriteButton;
    public TextView descriptionText;
    public View stateView;
    public View loadingView;
    public SimpleDraweeView gifView;
    /** The emoticon the cell shows, the id it renders and whether that render is done. */
    public com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean emoticonBean;
    public String resId;
    public boolean isRendered;


    /**
     * Ids the inflated layout lacks leave their fields null, since findViewById returns null. That
     * is what lets this constructor serve the different cell layouts.
     */
    public GridViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        overlayView = itemView.findViewById(R.id.btn_dil);
        contentLayout = itemView.findViewById(R.id.rl_dil);
        progressView = itemView.findViewById(R.id.progress_bar);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        badgeView = itemView.findViewById(R.id.iv_new);
        failView = itemView.findViewById(R.id.load_fail_image);
        ssgifImage = (SimpleDraweeView) itemView.findViewById(R.id.gif_image);
        // The null check lets layouts without gif_image use this constructor. In such cells
        // getSsgifView returns null.
        if (ssgifImage != null) ssgifImage.setAspectRatio(1);
        leftIcon = (ImageView) itemView.findViewById(R.id.emoticon_left_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.emoticon_right_icon);
        labelText = (TextView) itemView.findViewById(R.id.tv_name_dil);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        footerLayout = (LinearLayout) itemView.findViewById(R.id.llFooter);
        // The emoticon_* lookups happen only here. Holders built with the two-argument constructor
        // keep these fields null.
        emoticonLayout = itemView.findViewById(R.id.emoticon_layout);
        backgroundView = itemView.findViewById(R.id.emoticon_background);
        hintView = itemView.findViewById(R.id.emoticon_hint);
        payIcon = itemView.findViewById(R.id.emoticon_pay_icon);
        favoriteButton = itemView.findViewById(R.id.emoticon_favorite);
        descriptionText = (TextView) itemView.findViewById(R.id.emoticon_description);
        stateView = itemView.findViewById(R.id.emoticon_state);
        loadingView = itemView.findViewById(R.id.emoticon_loading);
        gifView = (SimpleDraweeView) itemView.findViewById(R.id.emoticon_gif);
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

    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return ssgifImage;
    }


    /**
     * Unlike the one-argument constructor, this one calls setAspectRatio on gif_image without a
     * check, so that view is required. When transparentBg is true, rl_dil and llFooter are
     * required as well.
     */
    public GridViewHolder(View itemView, boolean transparentBg) {
        super(itemView);
        rootView = itemView;
        overlayView = itemView.findViewById(R.id.btn_dil);
        contentLayout = itemView.findViewById(R.id.rl_dil);
        progressView = itemView.findViewById(R.id.progress_bar);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        badgeView = itemView.findViewById(R.id.iv_new);
        failView = itemView.findViewById(R.id.load_fail_image);
        ssgifImage = (SimpleDraweeView) itemView.findViewById(R.id.gif_image);
        ssgifImage.setAspectRatio(1);
        leftIcon = (ImageView) itemView.findViewById(R.id.emoticon_left_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.emoticon_right_icon);
        labelText = (TextView) itemView.findViewById(R.id.tv_name_dil);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        footerLayout = (LinearLayout) itemView.findViewById(R.id.llFooter);
        this.transparentBg = transparentBg;
        // Both the content area and the footer are cleared. Clearing only one would leave the
        // other's own background showing.
        if (transparentBg) {
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            footerLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
