// Stand-in for HListView (it.sephiroth.android.library.widget), a horizontal ListView served only from JitPack.
// Android's AdapterView, with the library's item-click listener, which is told its own AdapterView type.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {
    public AdapterView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public interface OnItemClickListener extends android.widget.AdapterView.OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        @Override
        default void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            onItemClick((AdapterView<?>) parent, view, position, id);
        }
    }
}
