/*
 * Custom dislike popup for the ad SDK: it supplies the layout id and the id of the list view the
 * base class asks for. onCreate fills that list from filterWords through the inner adapter. A tap
 * dismisses the dialog and then passes the tapped FilterWord to itemClickListener when one is set.
 */
package com.raltanor.headline.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.raltanor.headportrait.R;

import java.util.List;

/**
 * 自定义dislike弹窗
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface OnDislikeItemClick {
        void onItemSelected(FilterWord filterWord);
    }

    /**
     * Protected, so instances come from subclasses or from this package.
     */
    protected DislikeDialog() {
        super(null);
    }

    /**
     * Package-visible source list for the adapter; null gives an empty list.
     */
    List<FilterWord> filterWords;

    private OnDislikeItemClick itemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This id must match the one returned by getTTDislikeListViewIds and exist in
        // dlg_dislike_custom.
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new MyDislikeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (itemClickListener != null) {
                    FilterWord filterWord = null;
                    // A failed lookup or cast is swallowed and leaves filterWord null, so the
                    // listener must accept null.
                    try {
                        filterWord = (FilterWord) (adapterView.getAdapter().getItem(i));
                    } catch (Throwable e) {
                    }
                    itemClickListener.onItemSelected(filterWord);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }


    /**
     * Reads filterWords on every call rather than keeping a copy.
     */
    class MyDislikeAdapter extends BaseAdapter {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(i);
            // Builds a new TextView for each row and ignores the recycled view argument, so rows
            // are never reused.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            // getItem returns null only when filterWords is null, and then getCount is 0, so this
            // line is not reached.
            textView.setText(filterWord.getName());
            return textView;
        }

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift when the list changes.
            return i;
        }
    }
}
