/*
 * Shows a horizontal list of class titles and keeps the tapped index in selectedPosition. setData
 * resets the selection to the first row and swaps in the adapter's beans. TitleClickListener
 * records a tap, redraws the rows, looks up the matching bean and reports both to a
 * ClassTitleViewListener. The adapter must be assigned before setData or any tap, since both
 * dereference it.
 */
package com.raltanor.headportrait.dressing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.dressing.adapter.ClassTitleAdapter;
import com.raltanor.headportrait.dressing.bean.ClassTitleBean;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public abstract class ClassTitleView extends HListView {

    public interface ClassTitleViewListener {
        void onClassTitleSelected(int position, ClassTitleBean bean);
    }

    protected ClassTitleAdapter adapter;
    public int selectedPosition;

    public ClassTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null list is ignored and keeps the current rows and selection; otherwise the selection
     * returns to index 0 before the new beans are shown.
     */
    public void setData(List<ClassTitleBean> list) {
        if (list == null) {
            return;
        }
        selectedPosition = 0;
        setSelection(0);
        adapter.replaceBeans(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both fields must be set before a tap arrives; listener is called without a null check.
     */
    static class TitleClickListener implements AdapterView.OnItemClickListener {
        ClassTitleView.ClassTitleViewListener listener;
        ClassTitleView classTitleView;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            classTitleView.selectedPosition = position;
            classTitleView.adapter.notifyDataSetInvalidated();
            ClassTitleBean bean = null;
            ClassTitleAdapter adapter = this.classTitleView.adapter;
            if (adapter != null) {
                List<ClassTitleBean> beans = adapter.getBeans();
                // A position past the end of the bean list is still reported, with a null bean.
                if (beans != null && beans.size() > position) {
                    bean = beans.get(position);
                }
            }
            this.listener.onClassTitleSelected(position, bean);
        }
    }
}
