/*
 * Font icon cell with an extra load indicator, shown while the resource is not downloaded and
 * hidden once it is.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.ui.IconLoadingView;

public class FontIconLoadingView extends IconLoadingView {

    public FontIconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Inflates the font cell layout and binds the inherited icon and progress bar fields; the
        // progress bar starts hidden.
        View view = mInflater.inflate(R.layout.font_loading_icon, this, false);
        icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
        icon_iv_progressbar = (ProgressBar) view.findViewById(R.id.icon_iv_progressbar);
        icon_iv_progressbar.setVisibility(View.INVISIBLE);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private View loadIcon;

    /**
     * The indicator starts hidden, and it must be set before either download-state method runs,
     * since both call setVisibility on it.
     */
    public void setLoadIcon(View loadIcon) {
        this.loadIcon = loadIcon;
        loadIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setResHasDownload() {
        super.setResHasDownload();
        loadIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setResNotDownload() {
        super.setResNotDownload();
        loadIcon.setVisibility(View.VISIBLE);
    }

}
