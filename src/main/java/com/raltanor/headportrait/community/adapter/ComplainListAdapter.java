/*
 * Backs a single-choice list of complaint types shown in a dialog. It keeps the type beans and a
 * parallel list of Boolean flags of the same length. setCompaintTypeItemBeanList fills both lists,
 * changeImageSelected marks one position and redraws, and getItemSelectedID reads back the chosen
 * type's ID. getView shows each type's name, marks its image selected from the flag and hides the
 * divider under the last row.
 */
package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comicinfo.beans.remotes.CompaintTypeItemBean;

import java.util.ArrayList;
import java.util.List;

public class ComplainListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;

    private List<CompaintTypeItemBean> compaintTypeItemBeenList;
    //记录哪个item被选择，true为被选择了，false为没有被选择
    private List<Boolean> ifSelectedList;

    /**
     * Starts with empty lists, so getCount returns 0 until a list is set.
     */
    public ComplainListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        compaintTypeItemBeenList = new ArrayList<>();
        ifSelectedList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return compaintTypeItemBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return compaintTypeItemBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = inflater.inflate(R.layout.specific_user_complain_dialog_item, parent, false);
            holder.complain_dialog_complaintype_text = (TextView) convertView.findViewById(R.id.complain_dialog_complaintype_text);
            holder.complain_dialog_complaintype_image = (ImageView) convertView.findViewById(R.id.complain_dialog_complaintype_image);
            holder.item_bottom_line = convertView.findViewById(R.id.item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // Reset to VISIBLE first because a recycled view may have been the last row before.
        holder.item_bottom_line.setVisibility(View.VISIBLE);
        // The flag list is as long as the item list, so only the final row loses its divider.
        if (position == ifSelectedList.size() - 1) {
            holder.item_bottom_line.setVisibility(View.INVISIBLE);
        }
        holder.complain_dialog_complaintype_text.setText(compaintTypeItemBeenList.get(position).TypeName);
        // Flags share the item positions, which holds because both lists are rebuilt together.
        if (ifSelectedList.get(position)) {
            holder.complain_dialog_complaintype_image.setSelected(true);
        } else {
            holder.complain_dialog_complaintype_image.setSelected(false);
        }

        return convertView;
    }

    private class ListViewHolder {
        private TextView complain_dialog_complaintype_text;
        private ImageView complain_dialog_complaintype_image;
        public View item_bottom_line;
    }

    /**
     * The list is kept by reference. Flags are rebuilt on each call, so flag and item counts
     * always match.
     */
    public void setCompaintTypeItemBeanList(List<CompaintTypeItemBean> compaintTypeItemBeanList) {
        this.compaintTypeItemBeenList = compaintTypeItemBeanList;
        ifSelectedList.clear();
        // A null list fails here with a NullPointerException, after the old flags were already
        // cleared.
        int size = this.compaintTypeItemBeenList.size();
        for (int i = 0; i < size; i++) {
            ifSelectedList.add(false);
        }
    }

    /**
     * Clears every flag before setting one, so at most one item is selected at a time. A position
     * outside the list makes set throw IndexOutOfBoundsException after all flags are already
     * cleared.
     */
    public void changeImageSelected(int position) {
        int size = this.compaintTypeItemBeenList.size();
        for (int i = 0; i < size; i++) {
            ifSelectedList.set(i, false);
        }
        ifSelectedList.set(position, true);
        notifyDataSetChanged();
    }

    /**
     * Returns the ID of the first flagged item, or 0 when nothing is selected; a type whose ID is
     * 0 therefore reads the same as no selection.
     */
    public int getItemSelectedID() {
        int ID = 0;
        int size = ifSelectedList.size();
        for (int i = 0; i < size; i++) {
            if (ifSelectedList.get(i)) {
                ID = compaintTypeItemBeenList.get(i).ID;
                break;
            }
        }
        return ID;
    }
}
