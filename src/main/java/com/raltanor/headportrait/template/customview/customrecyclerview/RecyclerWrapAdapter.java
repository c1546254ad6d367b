/*
 * Adapter that shows header views, then the wrapped adapter's items, then footer views, as one
 * list. Positions below the header count are headers. The next getItemCount() positions go to the
 * wrapped adapter, shifted down by the header count, and any positions after that are footers.
 * Headers and footers use the reserved view types -100 and -101 and are never bound.
 */
package com.raltanor.headportrait.template.customview.customrecyclerview;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerWrapAdapter extends RecyclerView.Adapter implements WrapperAdapter {
    private RecyclerView.Adapter wrappedAdapter;
    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    /**
     * Stands in for a null list so that size() calls never meet null. This one list is shared by
     * every instance.
     */
    private static final ArrayList<View> EMPTY_LIST = new ArrayList<>();

    /**
     * The lists are kept by reference, so views the caller adds to them later change the counts
     * reported here.
     */
    public RecyclerWrapAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, final RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        if (headerViews == null) {
            this.headerViews = EMPTY_LIST;
        } else {
            this.headerViews = headerViews;
        }
        if (footerViews == null) {
            this.footerViews = EMPTY_LIST;
        } else {
            this.footerViews = footerViews;

        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public boolean isHeaderPosition(int position) {
        return position >= 0 && position < headerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header position reports type -100, and creating that type always wraps the first
        // header view. The footer type -101 likewise always wraps the first footer view. A wrapped
        // adapter that itself returns -100 or -101 would be routed here instead.
        if (viewType == -100) {
            return new HeaderViewHolder(headerViews.get(0));
        } else if (viewType == -101) {
            return new HeaderViewHolder(footerViews.get(0));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerOffset = getHeaderCount();
        if (position < headerOffset) {
            return;
        }
        // Example: with 2 headers, position 5 binds wrapped item 3. Positions past the wrapped
        // items are footers and are skipped by the check below.
        int wrapperPosition = position - headerOffset;
        // 此处我们还可以判断，是否要绑定footerView
        if (wrappedAdapter != null && wrapperPosition < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, wrapperPosition);
        }
    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            // Example: 2 headers, 1 footer and 10 wrapped items give 13.
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        }
        return getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return -100;
        }

        int wrapPosition = position - headerCount;
        // 此处我们还可以判断，是否要绑定footerView
        if (wrappedAdapter != null && wrapPosition < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(wrapPosition);
        }

        // This is reached for every position after the headers and wrapped items, and also for all
        // non-header positions when there is no wrapped adapter.
        return -101;
    }

    @Override
    public long getItemId(int position) {
        int headerOffset = getHeaderCount();
        // -1 is the same value as RecyclerView.NO_ID. It is returned for headers, for footers, and
        // whenever there is no wrapped adapter.
        if (wrappedAdapter == null || position < headerOffset) {
            return -1;
        }

        int wrapperPosition = position - headerOffset;
        if (wrapperPosition < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemId(wrapperPosition);
        }

        return -1;
    }


    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }
}
