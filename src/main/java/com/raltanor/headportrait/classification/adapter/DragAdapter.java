/*
 * Adapter for the draggable grid of chosen entries, driven by DragGrid through setHidePosition,
 * moveItem, setDropped and removeItem. getView blanks a cell in three cases: the cell just moved
 * to while a move is pending and not yet dropped, cell 0 while dragging is disabled, and
 * hidePosition. moveItem sets moving and posts a task to the grid that clears it, so only rebinds
 * that run before that task keep the moved cell blank. classIds from the base class keeps addItem
 * from adding a theme twice.
 */
package com.raltanor.headportrait.classification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.classification.view.DragGrid;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * 拖动的适配器
 */
public class DragAdapter extends ClBaseAdapter {

    /**
     * Target of the latest move; -1 means none, and setDropped(true) resets it to that.
     */
    private int lastMovedPosition = -1;
    private boolean dropped = false;
    private boolean moving = false;

    public DragAdapter(Context context) {
        super(context, ADAPTER_TYPE.TYPE_DRAG);
    }

    /**
     * A single shared field that each getView call sets to the holder of the cell being bound.
     */
    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(parent, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bean = getBean(position);
        holder.titleView.setText(holder.bean.getComicTheme().getName());

        boolean show = true;

        holder.itemLayout.setVisibility(View.VISIBLE);
        if (moving) {
            if (position == lastMovedPosition
                    && !dropped
                    ) {
                holder.itemLayout.setVisibility(View.INVISIBLE);
                show = false;
            }
        }

        // While dragging is disabled the first cell is left blank.
        if (!dragEnabled) {
            if (position == 0) {
                holder.itemLayout.setVisibility(View.INVISIBLE);
                show = false;
            }
        }

        if (hidePosition == position) {
            holder.itemLayout.setVisibility(View.INVISIBLE);
            show = false;
        }

        // Visibility is set in one place at the end, so the three hide rules above can be checked
        // in any order.
        if (show) {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }

        applyPositionMargin(holder, position, parent);

        loadIcon(holder);

        if (hidePosition == position) {
            // When the hidden cell is the last entry, its right-hand background is hidden as well.
            if (position == items.size() - 1) {
                holder.rightBgView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * When false, getView blanks the cell at position 0.
     */
    boolean dragEnabled = true;

    /**
     * 添加一个元素
     */
    public void addItem(ClassificationBean bean) {
        long theme = bean.getComicTheme().getId();
        // A theme already in the grid is ignored; a new one goes to the front.
        if (!classIds.contains(theme)) {
            items.add(0, bean);
            classIds.add(theme);
            this.notifyDataSetChanged();
        }

    }

    /**
     * 拖动变更
     */
    public void moveItem(DragGrid dragGrid, int oldPosition, int newPosition) {
        lastMovedPosition = newPosition;
        ClassificationBean item = getBean(oldPosition);
        if (oldPosition < newPosition) {
            // Removes by object and reinserts at the target, e.g. [A,B,C,D] moving 0 to 2 gives
            // [B,C,D] and then [B,C,A,D].
            items.remove(item);
            items.add(newPosition, item);
        } else {
            items.remove(item);
            items.add(newPosition, item);
        }
        moving = true;
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
        // The reset runs on the grid's message queue, after the rebind that the notifications
        // above trigger.
        dragGrid.post(new Runnable() {
            @Override
            public void run() {
                moving = false;
            }
        });
        // Moving the entry with id -2 to a different position stores true under a
        // shared-preferences key.
        if (item.getComicTheme().getId() == -2 && oldPosition != newPosition) {
            // remember that the bought-designs entry has been moved
            SharedPreferencesManager.getInstance().putBoolean("USER_TRANSLATE_3.2", true);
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
        // Out-of-range or -1 positions are ignored, so removeItem can be called without a cell
        // being hidden.
        if (hidePosition >= items.size()|| hidePosition < 0)
            return;
        long theme = items.get(hidePosition).getComicTheme().getId();
        if (classIds.contains(theme)) {
            items.remove(hidePosition);
            classIds.remove(theme);
            hidePosition = -1;
            this.notifyDataSetChanged();
        }

    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDropped(boolean drop) {
        this.dropped = drop;
        // Once dropped, no moved cell needs to stay blank, so the marker is cleared.
        if (drop) {
            this.lastMovedPosition = -1;
        }
    }
}
