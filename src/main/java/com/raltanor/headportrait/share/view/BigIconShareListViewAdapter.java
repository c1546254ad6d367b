/*
 * Adapts an array of share platforms into grid cells, each showing the platform's icon and title
 * and reporting icon taps through OnPlatClickListener. The cell layout depends on
 * Util.isChinaVersion. The fitToGrid and grayscale flags are both false by default and are read
 * during getView, so their setters should run before the adapter is attached. When fitting is on,
 * each cell gets an equal part of the parent's width.
 */
package com.raltanor.headportrait.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.ShareIconManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.utils.Util;

public class BigIconShareListViewAdapter extends BaseAdapter {
    private Context context;

    private SharePlatforms[] platforms;
    private boolean fitToGrid, grayscale;
    private OnPlatClickListener listener;
    private CommunityContentShareTable.shareTYPE shareType;

    public BigIconShareListViewAdapter(Context context, SharePlatforms[] platforms,CommunityContentShareTable.shareTYPE shareType, OnPlatClickListener listener) {
        this.context = context;
        this.platforms = platforms;
        this.listener = listener;
        this.shareType = shareType;
    }

    public interface OnPlatClickListener {
        void onPlatClick(SharePlatforms plat);
    }

    @Override
    public int getCount() {
        // A null array yields an empty grid.
        if (platforms == null)
            return 0;

        return platforms.length;
    }

    @Override
    public Object getItem(int position) {
        return platforms[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final SharePlatforms platform;

        int width = 0;
        // Width is the parent width minus the dimen_33_dip offset, divided by the number of
        // platforms; e.g. a 1000 px parent with a 100 px offset and five platforms gives 180 px
        // per cell. It stays 0 when there is no parent or fitting is off.
        if (parent != null && fitToGrid) {
            width = (parent.getWidth() - context.getResources().getDimensionPixelOffset(R.dimen.dimen_33_dip)) / platforms.length;
        }

        if (convertView == null) {
            viewHolder = new ViewHolder();

            if (Util.isChinaVersion) {
                convertView = LayoutInflater.from(context).inflate(R.layout.e_share_list_item, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.comic_share_tips, parent, false);
            }

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_share);

            viewHolder.modouIcon = (ImageView) convertView.findViewById(R.id.iv_share_modou);
            viewHolder.modouIcon.setClickable(false);
            // Give every item an equal share of the row width
            if (fitToGrid) {
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                layoutParams.width = width;
                convertView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParamsIcon = viewHolder.icon.getLayoutParams();
                // The icon keeps its own width unless that exceeds the cell width less the
                // dimen_10_dip margin; sizing runs only when a view is first inflated, so recycled
                // views keep the width computed then.
                layoutParamsIcon.width = Math.min(layoutParamsIcon.width, width - context.getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip));
                viewHolder.icon.setLayoutParams(layoutParamsIcon);
            }

            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_share);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        platform = platforms[position];
        viewHolder.icon.setImageResource(ShareIconManager.getShareIcon(platform, grayscale));
        viewHolder.label.setText(platform.getTitleResId());

        // The extra icon is visible only for WEIXIN_TIMELINE on comic shares in the China build;
        // elsewhere in that build it is GONE, while other builds keep it INVISIBLE so its space
        // stays reserved.
        if (Util.isChinaVersion) {
            if (platform == SharePlatforms.WEIXIN_TIMELINE && shareType == CommunityContentShareTable.shareTYPE.comic) {
                viewHolder.modouIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.modouIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.modouIcon.setVisibility(View.INVISIBLE);
        }

        // A fresh listener per bind captures this position's platform, so a recycled view reports
        // the platform it now shows; only the icon, not the whole cell, reacts to taps.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlatClick(platform);
            }
        });

        return convertView;
    }

    public void setFitToGrid(boolean fitToGrid) {
        this.fitToGrid = fitToGrid;
    }

    public void setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
    }

    public class ViewHolder {
        public ImageView icon;
        public ImageView modouIcon;
        public TextView label;
    }
}
