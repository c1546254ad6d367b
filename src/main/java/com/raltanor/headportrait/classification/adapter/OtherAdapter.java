/*
 * Adapter for the second grid of entries, which receives entries through insertItem and gives them
 * up through setHidePosition and removeItem. getView blanks the cell at insertPosition until
 * setEnabled(true) clears it, and also the cell at hidePosition. The base class hides the cancel
 * button for this adapter type, and classIds stops the same theme from being inserted twice.
 */
package com.raltanor.headportrait.classification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.comic.ClassificationBean;

public class OtherAdapter extends ClBaseAdapter {
    public OtherAdapter(Context context) {
        super(context, ADAPTER_TYPE.TYPE_OTHER);
    }

    boolean enabled = true;

    /**
     * Position of the last inserted entry, kept blank in getView; -1 means none.
     */
    private int insertPosition = -1;


    /**
     * A single shared field that each getView call sets to the holder of the cell being bound.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(parent, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bean = getBean(position);
        holder.titleView.setText(holder.bean.getComicTheme().getName());

        holder.itemLayout.setVisibility(View.VISIBLE);
        if (insertPosition == position) {
            holder.itemLayout.setVisibility(View.INVISIBLE);
        }
        if (hidePosition == position) {
            holder.itemLayout.setVisibility(View.INVISIBLE);
        }

        applyPositionMargin(holder, position, parent);

        loadIcon(holder);

        return convertView;
    }


    /**
     * 添加一个元素来自后面的GRIDVIEW
     */
    public void insertItem(ClassificationBean bean, int position) {

        long theme = bean.getComicTheme().getId();
        // The position must lie between 0 and the list size, or the list insert throws; e.g.
        // inserting at 3 blanks cell 3 until setEnabled(true).
        if (!classIds.contains(theme)) {
            items.add(position, bean);
            classIds.add(theme);
            this.insertPosition = position;
            this.notifyDataSetChanged();
        }

    }

    /**
     * 隐藏用于拖动的元素
     */
    public int hidePosition = -1;

    public void setHidePosition(int position) {
        hidePosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * 删除用于拖动的元素
     */
    public void removeItem() {
        // Runs only for a valid hidePosition whose theme id is still tracked, and then resets it
        // to -1.
        if (hidePosition >= 0 && hidePosition < items.size()) {
            long theme = items.get(hidePosition).getComicTheme().getId();
            if (classIds.contains(theme)) {
                items.remove(hidePosition);
                classIds.remove(theme);
                hidePosition = -1;
                this.notifyDataSetChanged();
            }

        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Enabling clears the inserted-entry placeholder, but unlike setHidePosition it does not
        // refresh the grid.
        if (enabled) {
            insertPosition = -1;
        }
    }
}
