package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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

        /**
         * Called when the owner has ended the refresh (stopRefresh).
         */
        default void onRefreshFinished() {
        }
    }

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
