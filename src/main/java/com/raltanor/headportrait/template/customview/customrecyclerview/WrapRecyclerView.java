/*
 * RecyclerView that wraps its adapter in RecyclerWrapAdapter whenever it holds header or footer
 * views. Under a staggered grid it also stretches the header items across all columns. The
 * constructor posts this view as a Runnable, so run executes once on the UI thread after
 * construction, and at no other time.
 */
package com.raltanor.headportrait.template.customview.customrecyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.utils.Print;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView implements Runnable {

    private Adapter adapter;

    /**
     * The wrapper receives these list objects themselves, so whatever they contain when setAdapter
     * is called decides whether wrapping happens.
     */
    private ArrayList<View> headerViews = new ArrayList<>();

    private ArrayList<View> footerViews = new ArrayList<>();

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        post(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {

        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            adapter = new RecyclerWrapAdapter(headerViews, footerViews, adapter);
            super.setAdapter(adapter);
        }

        // This stores the wrapper when one was made, which the instanceof test in layoutHeaders
        // depends on.
        this.adapter = adapter;

    }



    // lets the header items span the full width of the staggered grid
    private void layoutHeaders(LayoutManager layoutManager) {
        Print.e("WrapRecyclerView","layoutStaggeredGridHeadAttach","Attach!!");
        // The loop stops at the first non-header position or at the end of the list. It reads
        // child views by child index, so it reaches the headers only while they are the first
        // attached children.
        for (int i = 0; adapter instanceof RecyclerWrapAdapter && i < adapter.getItemCount() && ((RecyclerWrapAdapter)adapter).isHeaderPosition(i); i++) {
            View view = getChildAt(i);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.requestLayout();
        }
    }


    @Override
    public void run() {
        // Other layout managers are ignored. A staggered grid set after the single posted run is
        // not processed.
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            layoutHeaders((StaggeredGridLayoutManager) getLayoutManager());
        }
    }
}
