/*
 * Shows eight relation label IDs, "0" to "7", each displayed through
 * HeadRemoteManager.getRelationName. The label equal to selectedLabel gets a yellow background
 * with white text, and every other label gets white with grey text. Tapping a label makes it the
 * selection and redraws the list; the caller reads the choice through getSelectedLabel.
 */
package com.raltanor.headportrait.head.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadRemoteManager;

import java.util.Arrays;
import java.util.List;

/**
 * 关系设置列表适配器
 */
public class LabelDialogAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * The IDs are strings and are matched against selectedLabel with equals, so the selection must
     * use the same textual form, such as "3".
     */
    private List<String> labels = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7");
    public int selectedIndex = 0;
    public String selectedLabel = "0";
    private boolean ready = true;

    /**
     * The given ID becomes the initial selection. If it matches none of the eight labels, nothing
     * is highlighted until a label is tapped.
     */
    public LabelDialogAdapter(Context context, String spacedLableID) {
        this.context = context;
        this.selectedLabel = spacedLableID;
    }

    public String getSelectedLabel() {
        return selectedLabel;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lable_manage_item, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.lable_tv);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final String label = labels.get(position);
        holder.labelView.setText(HeadRemoteManager.getRelationName(label));
        // Both background and text color are set on every bind, because a recycled view may still
        // carry the highlighted style from another label.
        if (label.equals(selectedLabel)) {
            holder.labelView.setBackground(context.getResources().getDrawable(R.mipmap.label_yellow));
            holder.labelView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.labelView.setBackground(context.getResources().getDrawable(R.mipmap.label_white));
            holder.labelView.setTextColor(Color.parseColor("#5f646e"));
        }
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing the whole list is what removes the highlight from the previously
                // selected label.
                selectedLabel = label;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    class ItemViewHolder {
        TextView labelView;
    }


}
