package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list, and the listener its owner gives it for refresh and load-more.
 */
public class XListView extends XListViewWithImage {

    public interface IXListViewListener {
        void onRefresh();

        default void onLoadMore() {
        }

        /**
         * Called when the list is scrolled near its end with pull loading on.
         */
        default void onAutoLoadMore() {
            onLoadMore();
        }

        default void onLoadMoreNew() {
        }
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
