/*
 * Backs a list view with FollowBean rows and splits them into two view types by position. The
 * backing list is created inside setData, so getItem needs setData to have run first, while
 * getCount reports 0 until then.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltanor.headportrait.community.bean.FollowBean;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {
    private Context mContex;
    private List<FollowBean> followBeanList;        //列表数据源
    private static final int STATUS_TYPE_PIC = 0;
    private static final int STATUS_TYPE_DESCRIPE = 1;


    public FollowAdapter(Context context) {
        mContex = context;
    }

    /**
     * 设置数据
     */
    public void setData(List<FollowBean> followBeanList) {
        // The list is created once and then reused, so the adapter keeps its own copy of the rows.
        // A null argument leaves the rows it already holds in place.
        if (this.followBeanList == null) {
            this.followBeanList = new ArrayList<FollowBean>();
        }
        if (followBeanList != null) {
            this.followBeanList.clear();
            this.followBeanList.addAll(followBeanList);
        }
    }

    @Override
    public int getCount() {
        return followBeanList == null ? 0 : followBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return followBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position modulo 3. Positions 1, 4 and 7 give remainder 1 and
        // use the description type, while 0, 2, 3 and 5 fall to the picture type, matching the two
        // types declared in getViewTypeCount.
        int type = position % 3;
        switch (type) {
            case 1:
                return STATUS_TYPE_DESCRIPE;
            default:
                return STATUS_TYPE_PIC;
        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }
}
