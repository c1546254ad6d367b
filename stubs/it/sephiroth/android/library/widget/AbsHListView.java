// Stand-in for HListView (it.sephiroth.android.library.widget), a horizontal ListView served only from JitPack.
// The scroll listener of a horizontal list and its scroll states.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {
    protected OnScrollListener scrollListener;

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setOnScrollListener(OnScrollListener listener) { scrollListener = listener; }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
