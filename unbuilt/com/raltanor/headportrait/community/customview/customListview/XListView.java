package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh list the screens name XListView, with the listener types that it and
 * XListViewWithImage share: pull the header down to refresh, pull the footer up (or tap it) to
 * load more. Written from its callers.
 */
public class XListView extends XListViewWithImage {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		/**
		 * The load that starts by itself as the list nears its end (setmOpenNewPullLoading).
		 */
		default void onLoadMoreNew() {
		}
	}

	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}
}
