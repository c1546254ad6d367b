package com.raltanor.headportrait.dressing.view;

import android.view.View;

import com.raltanor.headportrait.dressing.adapter.ClassTitleAdapter;
import com.raltanor.headportrait.dressing.bean.ClassTitleBean;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.List;

class ClassTitleView$1 implements AdapterView.OnItemClickListener {
    ClassTitleView.ClassTitleViewListener listener;
    ClassTitleView classTitleView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the new position before the adapter is invalidated, so the rebuilt rows can read
        // the current selectedPosition.
        classTitleView.selectedPosition = position;
        classTitleView.adapter.notifyDataSetInvalidated();
        ClassTitleBean bean = null;
        ClassTitleAdapter adapter = this.classTitleView.adapter;
        if (adapter != null) {
            List<ClassTitleBean> beans = adapter.getBeans();
            // bean stays null when there is no adapter or list, or the position is past the end.
            // The listener is still called, with null.
            if (beans != null && beans.size() > position) {
                bean = beans.get(position);
            }
        }
        this.listener.onClassTitleSelected(position, bean);
    }
}
