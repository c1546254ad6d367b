package com.raltanor.headportrait.weibotool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.model.FriendInfo;

import java.util.ArrayList;

/**
 * The friends list of the search screen: a row each, showing the nickname.
 */
public class FriendListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList friends;

    public FriendListAdapter(Activity activity, ArrayList friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((FriendInfo) getItem(position)).getNick());
        return convertView;
    }
}
