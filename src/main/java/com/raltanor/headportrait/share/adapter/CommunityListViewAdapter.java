/*
 * Draws one row per share platform and decides, row by row, whether that platform can be picked
 * for the current output format. The list view calls getCount, then getView for each visible
 * position. getView inflates share_list_item only for a fresh row, keeps its child views in a
 * ViewHolder stored as the row's tag, and fills them from the ViewInfo at that position. Drawing
 * also writes each ViewInfo's selected flag, so a flag matches the format only once its row has
 * been drawn.
 */
package com.raltanor.headportrait.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.util.ShareSupportType;
import com.raltanor.headportrait.share.view.ViewInfo;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * 分享平台列表的适配器
 */
public class CommunityListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the caller's list itself in the constructor, so later changes to that list are
     * what getCount and getView see.
     */
    ArrayList<ViewInfo> items = new ArrayList<ViewInfo>();
    private ShareSupportType.FormatType formatType;
    private String title;

    public CommunityListViewAdapter(ArrayList<ViewInfo> arry, Context context, String title, ShareSupportType.FormatType formatType) {
        this.items = arry;
        this.context = context;
        this.title = title;
        this.formatType = formatType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        if (items != null) {
            Print.i("ViewPageAdapter", "ViewPageAdapter", "getCount()" + items.size());
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-row cache of looked-up child views, kept as the row view's tag so a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        public ImageView iconView;
        public ImageView thumbView;
        public ImageView badgeView;
        public TextView nameView;
        public ViewInfo viewInfo;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Print.i("ViewPageAdapter", "ViewPageAdapter", "getView()" + i);

        ViewHolder holder;
        LayoutInflater inflater;
        View curView = view;
        // Only a fresh row is inflated and wired; a recycled view already carries the holder from
        // its first pass.
        if (view == null) {
            holder = new ViewHolder();
            inflater = LayoutInflater.from(context);
            curView = inflater.inflate(R.layout.share_list_item, viewGroup, false);
            holder.iconView = (ImageView) curView.findViewById(R.id.share_plugin_iconImageView);
            holder.badgeView = (ImageView) curView.findViewById(R.id.new_image);
            holder.thumbView = (ImageView) curView.findViewById(R.id.share_plugin_imageView);
            holder.nameView = (TextView) curView.findViewById(R.id.shareTextView);
            curView.setTag(holder);
        } else {
            holder = (ViewHolder) curView.getTag();
        }
        holder.viewInfo = items.get(i);

        SharePlatforms platform = items.get(i).getPlatform();

        // notFormat skips the checks and enables every platform. For gif a platform must pass
        // isShareSupported, and for mov it must pass isImageSupported; one that fails gets
        // getUnClickIcon() and selected false. SharePlatforms gives most entries the same drawable
        // for both icons, so the row often looks unchanged.
        if (formatType != ShareSupportType.FormatType.notFormat) {
            if (formatType == ShareSupportType.FormatType.gif && !ShareSupportType.isShareSupported(platform)) {
                holder.iconView.setImageResource(platform.getUnClickIcon());
                holder.viewInfo.setSelected(false);
            } else if (formatType == ShareSupportType.FormatType.mov && !ShareSupportType.isImageSupported(platform)) {
                holder.viewInfo.setSelected(false);
                holder.iconView.setImageResource(platform.getUnClickIcon());
            } else {
                holder.viewInfo.setSelected(true);
                holder.iconView.setImageResource(platform.getIconID());
            }
        } else {
            holder.viewInfo.setSelected(true);
            holder.iconView.setImageResource(platform.getIconID());
        }
        holder.nameView.setText(items.get(i).getName());
        // Hidden on every row, including recycled ones.
        holder.badgeView.setVisibility(View.GONE);
        return curView;
    }
}
