/*
 * Caches the views of a social source card: cover, logo, title, card, gif drawee, progress bar,
 * fail image and side icons. It implements SSRenderUtil.SSRenderHolder so the render utility can
 * show progress, failure or the rendered gif in the card. Unlike the other holders, it keeps no
 * field for the item view itself.
 */
package com.raltanor.headportrait.emoticon.holder.socials;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.NewCachImageView;
import com.raltanor.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class SocialSourcesHolder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    /**
     * Public view fields are assigned once in the constructor and never changed here. Ids the
     * layout lacks leave their field null.
     */
    public RelativeLayout containerLayout;
    public NewCachImageView coverImage;
    public ImageView logoImage;
    public TextView titleText;
    public CardView cardView;
    public SimpleDraweeView ssgifImage;
    public ProgressBar progressBar;
    public ImageView leftIcon;
    public ImageView rightIcon;
    /**
     * Typed as ImageView, but returned through getFailView as a plain View for the render utility.
     */
    public ImageView failView;
    public TextView labelText;

    /**
     * gif_image must be present because setAspectRatio is called on it unchecked. The two text
     * fields come from fontTextView and tv_titlebar, so titleText and labelText refer to different
     * views.
     */
    public SocialSourcesHolder(View itemView) {
        super(itemView);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.valid_container_layout);
        coverImage = (NewCachImageView) itemView.findViewById(R.id.iv_dil_source);
        logoImage = (ImageView) itemView.findViewById(R.id.iv_logo_source);
        titleText = (TextView) itemView.findViewById(R.id.fontTextView);
        cardView = (CardView) itemView.findViewById(R.id.cv_dil);
        ssgifImage = (SimpleDraweeView) itemView.findViewById(R.id.gif_image);
        // Ratio 1 makes the drawee's height follow its width, so a 200-pixel-wide card gets a
        // 200-pixel-high gif area.
        ssgifImage.setAspectRatio(1);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        failView = (ImageView) itemView.findViewById(R.id.load_fail_image);
        leftIcon = (ImageView) itemView.findViewById(R.id.emoticon_left_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.emoticon_right_icon);
        labelText = (TextView) itemView.findViewById(R.id.tv_titlebar);
    }

    @Nullable
    @Override
    public View getFailView() {
        return failView;
    }

    /**
     * Hands the render utility the ProgressBar found by progress_bar, declared as a View to match
     * the interface.
     */
    @Nullable
    @Override
    public View getProgressView() {
        return progressBar;
    }

    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return ssgifImage;
    }
}
