package com.raltanor.headportrait.emoticon.theme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

/**
 * The older emoticon screen's theme list: one row per theme of EmoticonActivity.themeList, its
 * name, the selected theme marked. Written from its callers.
 */
public class EmoticonThemeListAdapter extends BaseAdapter {
    private final EmoticonActivity activity;

    public EmoticonThemeListAdapter(EmoticonActivity activity) {
        this.activity = activity;
    }

    /** The theme at EmoticonActivity.selectedThemeIndex, or null while none is loaded. */
    public EmoticonThemeBean getSelectedTheme() {
        int index = EmoticonActivity.selectedThemeIndex;
        return index >= 0 && index < getCount() ? activity.themeList.get(index) : null;
    }

    @Override
    public int getCount() {
        return activity.themeList == null ? 0 : activity.themeList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.themeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(activity.themeList.get(position).name);
        row.setSelected(position == EmoticonActivity.selectedThemeIndex);
        return row;
    }
}
