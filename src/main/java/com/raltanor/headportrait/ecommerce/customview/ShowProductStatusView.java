/*
 * Shows up to three remotely loaded images in a row inside this layout. initViews inflates the
 * layout into the view and adds three hidden CachedImageViews to its container. setList then shows
 * one image per URL and hides the rest.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowProductStatusView extends RelativeLayout {
    private View rootView = null;
    private Context context = null;
    private List<CachedImageView> imageViews = new ArrayList<>();
    private LinearLayout imageContainer = null;

    public ShowProductStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ShowProductStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.e_product_status_layout, this);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.parent_relativelayout);
        // A fixed pool of three views is created once; setList only shows and hides them and never
        // adds more.
        for (int i = 0; i < 3; i++) {
            CachedImageView imageView = new CachedImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.GONE);
            imageView.setAdjustViewBounds(true);
            imageViews.add(imageView);
            imageContainer.addView(imageView);
        }
    }

    public void setList(List<String> urls) {
        // URLs beyond the third are ignored.
        for (int i = 0; i < urls.size() && i < imageViews.size(); i++) {
            CachedImageView imageView = imageViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Every image after the first gets an 8dp left margin, so two images are separated by
            // one gap and none is added at the left edge.
            if (i != 0) {
                layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dimen_8_dip), 0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.VISIBLE);
            imageView.setUrlForDetail(urls.get(i), new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean b) {

                }
            });
        }
        // Hides views left over from an earlier, longer list. With three or more URLs this loop
        // does not run.
        for (int i = urls.size(); i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(View.GONE);
        }
    }
}
