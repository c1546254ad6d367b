/*
 * Feeds a list of category titles to an adapter view. Each row shows a bean's title, two dividers,
 * and a marker icon that is visible only when the bean's showNewTip is set. The owning
 * ClassTitleView's selectedPosition decides which row gets the highlight background, and getView
 * records that row's view as currentView. Rows are recycled through a ViewHolder kept in the view
 * tag, so every visible property is reset on each bind. replaceBeans copies into the adapter's own
 * list but sends no data-set-changed notification, so the caller must send one for the list to
 * redraw.
 */
package com.raltanor.headportrait.dressing.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.dressing.bean.ClassTitleBean;
import com.raltanor.headportrait.dressing.view.ClassTitleView;

import java.util.ArrayList;
import java.util.List;

public class ClassTitleAdapter extends BaseAdapter {
    /**
     * Public and also returned by getBeans, so outside code shares this exact list; getCount and
     * getView read it directly.
     */
    public List<ClassTitleBean> beans = new ArrayList<ClassTitleBean>();
    /**
     * Last row view bound for the selected position; it keeps that view until getView binds the
     * selected row again.
     */
    private View currentView;
    private ClassTitleView titleView;

    public ClassTitleAdapter(ClassTitleView titleView) {
        this.titleView = titleView;
    }

    /**
     * Places the icon beside the title text through margins, treating the text box as 80 by 35
     * units scaled by the newBuyDensity dimension. With a scale of 2 the box is 160 by 70 and the
     * icon 12 wide, so a 100-wide title at size 28 gives right margin (160-100)/2-12 = 18 and top
     * margin (70-28)/2-8 = 13. A title wider than 85% of the box, say 140 > 136, gets a fixed
     * right margin of 10 instead. The icon must sit in a RelativeLayout, or the cast of its layout
     * params fails.
     */
    private void alignIconToText(TextView titleView, ImageView iconView) {
        float textLength = titleView.getPaint().measureText(titleView.getText().toString());
        float textHeight = titleView.getTextSize();

        float resDensity = CrashApplicationLike.getAppContext().getResources().getDimension(R.dimen.newBuyDensity);
        int tvWidth = (int) (80.0f * resDensity);
        int tvHeight = (int) (35.0f * resDensity);
        float iconWidth = 6.0f * resDensity;

        float marginTop = (tvHeight - textHeight) / 2 - 4.0f * resDensity;
        float marginRignt = 0.0f;
        if (textLength > tvWidth * 0.85) {
            marginRignt = resDensity * 5.0f;
        } else {
            marginRignt = (tvWidth - textLength) / 2 - iconWidth;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        params.rightMargin = (int) marginRignt;
        params.topMargin = (int) marginTop;

        iconView.setLayoutParams(params);
    }

    public List<ClassTitleBean> getBeans() {
        return beans;
    }

    public void setCurrentView(View currentView) {
        this.currentView = currentView;
    }

    /**
     * Clears before copying, so passing the list obtained from getBeans leaves the adapter empty.
     */
    public void replaceBeans(List<ClassTitleBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ClassTitleBean bean = beans.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_title_item, parent, false);

            holder.setTitleView((TextView) convertView.findViewById(R.id.class_title_name));
            holder.setIconView((ImageView) convertView.findViewById(R.id.class_title_icon));
            holder.setTopDivider(convertView.findViewById(R.id.class_title_top_divider));
            holder.setBottomDivider(convertView.findViewById(R.id.class_title_bottom_divider));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Dividers and title are forced visible, and the icon visibility is set on both branches,
        // because a recycled row may still carry another row's state.
        holder.getTopDivider().setVisibility(View.VISIBLE);
        holder.getBottomDivider().setVisibility(View.VISIBLE);

        if (titleView.selectedPosition == position) {
            holder.getTitleView().setBackgroundColor(Color.parseColor("#e9e9e9"));
        } else {
            holder.getTitleView().setBackgroundColor(Color.WHITE);
        }
        if (bean.showNewTip) {
            holder.getIconView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            holder.getIconView().setVisibility(View.INVISIBLE);
        }
        holder.getTitleView().setVisibility(View.VISIBLE);
        holder.getTitleView().setText(bean.title);

        // Must run after setText, since the margins come from the measured width of the new title.
        alignIconToText(holder.getTitleView(), holder.getIconView());
        if (titleView.selectedPosition == position) {
            setCurrentView(convertView);
        }

        return convertView;
    }


    /**
     * Caches the four child views found once per inflated row, so rebinding a recycled row skips
     * the findViewById lookups.
     */
    class ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private View topDivider;
        private View bottomDivider;


        public ImageView getIconView() {
            return this.iconView;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public View getTopDivider() {
            return this.topDivider;
        }

        public View getBottomDivider() {
            return this.bottomDivider;
        }

        public void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public void setTopDivider(View topDivider) {
            this.topDivider = topDivider;
        }

        public void setBottomDivider(View bottomDivider) {
            this.bottomDivider = bottomDivider;
        }


    }

}
