/*
 * Wraps another ListAdapter so that each row it produces sits inside a SwipeItemLayout with a
 * swipe-revealed menu built here. Every other adapter call is passed straight to the wrapped
 * adapter. getView works in one of two ways. It either builds a new layout around the wrapped row
 * view plus a SwipeDeleteView, or it reuses a recycled layout, closes its menu and lets the
 * wrapped adapter rebind the inner content view. Menu taps reach onItemClick, because this adapter
 * registers itself as each menu's listener, and are forwarded with the row position to the
 * listener set through setOnMenuItemClickListener.
 */
package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.raltanor.headportrait.set.entity.local.SwipeDeleteBeans;
import com.raltanor.headportrait.set.entity.local.SwipeDeleteItemBean;
import com.raltanor.headportrait.set.view.SwipeDeleteView;
import com.raltanor.headportrait.set.view.SwipeItemLayout;
import com.raltanor.headportrait.set.view.SwipePullListView;

public class SwipeItemAdapter implements WrapperListAdapter, SwipeDeleteView.OnSwipeItemClickListener {

    private ListAdapter mAdapter;
    private Context mContext;

    /**
     * Both interpolators are stored and handed to every new SwipeItemLayout, close first and then
     * open, the same order as the layout constructor call in getView.
     */
    public SwipeItemAdapter(Context context, ListAdapter adapter, Interpolator mCloseInterpolator, Interpolator mOpenInterpolator) {
        this.mCloseInterpolator = mCloseInterpolator;
        this.mOpenInterpolator = mOpenInterpolator;
        mAdapter = adapter;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemLayout layout = null;
        // A null convertView means there is no recycled row, so the whole wrapper is built. The
        // wrapped adapter inflates the content, the menu model takes the item's view type,
        // createMenu fills it, and the layout joins content and menu.
        if (convertView == null) {
            View contentView = mAdapter.getView(position, convertView, parent);
            SwipeDeleteBeans deleteBeans = new SwipeDeleteBeans(mContext);
            // The wrapped view type is recorded on the menu model, though createMenu as written
            // adds the same two items whatever the type is.
            deleteBeans.setViewType(mAdapter.getItemViewType(position));
            createMenu(deleteBeans);
            SwipeDeleteView deleteView = new SwipeDeleteView(deleteBeans);
            // This registration is what routes taps on menu items into onItemClick below.
            deleteView.setOnSwipeItemClickListener(this);
            layout = new SwipeItemLayout(contentView, deleteView, mCloseInterpolator, mOpenInterpolator);
            // The position has to be stored on every bind, because a recycled layout later shows a
            // different row.
            layout.setPosition(position);
        } else {
            // The cast requires every convertView handed back to be a SwipeItemLayout that this
            // adapter returned earlier.
            layout = (SwipeItemLayout) convertView;
            // Closing first keeps a row that was swiped open from reappearing open at its new
            // position.
            layout.closeMenu();
            layout.setPosition(position);
            // The return value is ignored, so the wrapped adapter must rebind the content view it
            // is given in place and not return a new one.
            mAdapter.getView(position, layout.getContentView(), parent);
        }
        return layout;
    }

    /**
     * Adds two items in order, each with a title, a solid background and width 300, so every row
     * gets the same menu.
     */
    public void createMenu(SwipeDeleteBeans beans) {
        SwipeDeleteItemBean item1 = new SwipeDeleteItemBean(mContext);
        item1.setTitle("Item 1");
        item1.setBackground(new ColorDrawable(Color.GRAY));
        item1.setWidth(300);
        beans.addMenuItem(item1);
        SwipeDeleteItemBean item2 = new SwipeDeleteItemBean(mContext);
        item2.setTitle("Item 2");
        item2.setBackground(new ColorDrawable(Color.RED));
        item2.setWidth(300);
        beans.addMenuItem(item2);
    }

    @Override
    public void onItemClick(SwipeDeleteView view, SwipeDeleteBeans beans, int index) {
        // Taps are dropped while no listener is set.
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(view.getPosition(), beans, index);
        }
    }

    private SwipePullListView.OnMenuItemClickListener onMenuItemClickListener;
    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;

    public void setOnMenuItemClickListener(SwipePullListView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Observers, ids, enablement and view types are all delegated. Because view types pass through
     * unchanged, the list only hands back a recycled layout for rows of the type its menu was
     * built for.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

}
