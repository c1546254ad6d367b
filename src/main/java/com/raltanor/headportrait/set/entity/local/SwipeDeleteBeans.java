package com.raltanor.headportrait.set.entity.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a swipe-list row shows when it slides open, in the order they were added.
 */
public class SwipeDeleteBeans {
    private Context mContext;
    private List<SwipeDeleteItemBean> mItems = new ArrayList<>();
    private int mViewType;

    public SwipeDeleteBeans(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeDeleteItemBean item) {
        mItems.add(item);
    }

    public List<SwipeDeleteItemBean> getMenuItems() {
        return mItems;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }
}
