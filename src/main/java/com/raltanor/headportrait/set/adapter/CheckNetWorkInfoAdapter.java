package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.entity.local.CheckNetWorkInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the network check: each service's name and whether it answered.
 */
public class CheckNetWorkInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<CheckNetWorkInfoBean> lists = new ArrayList<>();

    public CheckNetWorkInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setLists(List<CheckNetWorkInfoBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.set_check_net_work_item, parent, false);
        }
        CheckNetWorkInfoBean bean = lists.get(position);
        ((TextView) convertView.findViewById(R.id.set_check_net_work_item_name)).setText(bean.getName());
        ((CheckBox) convertView.findViewById(R.id.set_check_net_work_item_state)).setChecked(bean.getState());
        return convertView;
    }
}
