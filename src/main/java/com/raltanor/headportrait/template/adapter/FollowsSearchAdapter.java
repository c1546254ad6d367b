/*
 * Serves a fixed list of ten rows built from the fans item layout with no data behind them:
 * getItem returns null, and getView only caches view lookups and hides the trailing image.
 */
package com.raltanor.headportrait.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;

public class FollowsSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // The count is ten regardless of any data.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With no constructor, the inflater is created lazily from the parent's context on the
            // first new row and then reused.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.activity_fans_item, parent, false);
            holder = new ViewHolder();
            holder.head = (CachedImageCircleView) convertView.findViewById(R.id.t_fans_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.t_fans_nickname);
            holder.userType = (TextView) convertView.findViewById(R.id.t_fans_usertype);
            holder.tips = (TextView) convertView.findViewById(R.id.t_fans_tips);
            holder.image = (ImageView) convertView.findViewById(R.id.t_fans_image);
            // The holder is stored as the view's tag so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the image is changed on each bind; head, nickname, type and tips keep whatever the
        // layout or an earlier use set.
        holder.image.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private CachedImageCircleView head;
        private TextView nickname;
        private TextView userType;
        private TextView tips;
        private ImageView image;
    }
}
