package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.search.model.BodyGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The body picker's group names; the selected group is marked, and a group flagged 100 shows its
 * new mark.
 */
public class GroupAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private List<BodyGroup> data = new ArrayList<>();

    public GroupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<BodyGroup> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.change_body_group_item, parent, false);
        }
        BodyGroup group = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.group_name);
        name.setText(group.getName());
        name.setSelected(position == NewChangeBodyActivity.selectedGroupIndex);
        convertView.findViewById(R.id.group_new_mark).setVisibility(group.getFlag() == 100 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
