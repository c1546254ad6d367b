package com.raltanor.headportrait.dressing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltanor.headportrait.dressing.adapter.ClassTitleAdapter;
import com.raltanor.headportrait.dressing.bean.ClassTitleBean;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * Horizontal list of class titles. A subclass must assign adapter before setData is called.
 */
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
     * A null list is ignored, so the old beans and selection stay. Otherwise the selection goes
     * back to the first item before the adapter gets the new beans.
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
}
