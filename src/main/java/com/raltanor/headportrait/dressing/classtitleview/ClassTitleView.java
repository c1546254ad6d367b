/*
 * Abstract horizontal list of titles that owns its ClassTitleAdapter and the selected position.
 * setViewListener must run before setData, refresh or clearCurrentTip, because it is the method
 * that creates and attaches the adapter. It then calls the subclass's setUp hook. A click updates
 * selectedIndex, redraws so the row is highlighted and passes the clicked bean to the listener.
 */
package com.raltanor.headportrait.dressing.classtitleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public abstract class ClassTitleView extends HListView {

	protected ClassTitleAdapter adapter;
	public ClassTitleViewListener listener;
	/**
	 * The adapter reads this on every bind to decide which row gets the grey background.
	 */
	public int selectedIndex = 0;

	public ClassTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewListener(ClassTitleViewListener listener) {
		this.listener = listener;
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is updated before notifying the adapter, so the redraw highlights the clicked
				// item. The listener gets null if the position is past the list.
				selectedIndex = position;
				adapter.notifyDataSetChanged();
				List<ClassTitleBean> items = adapter != null ? adapter.getItems() : null;
				listener.onTitleSelected(position, items != null && items.size() > position ? items.get(position) : null);
			}
		});
		// Five times the default friction makes flings stop sooner.
		setFriction(ViewConfiguration.getScrollFriction() * 5);
		adapter = new ClassTitleAdapter(this);
		setAdapter(adapter);
		// Runs after the adapter is attached, so a subclass can call setData from it.
		setUp();
	}

	public abstract void setUp();

	/**
	 * A null list is ignored; a new list always resets the selection to the first item.
	 */
	public void setData(List<ClassTitleBean> items) {
		if (items != null) {
			selectedIndex = 0;
			setSelection(0);
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void clearCurrentTip() {
		// Requires selectedIndex to lie within the list; on an empty list get throws
		// IndexOutOfBoundsException.
		adapter.items.get(selectedIndex).showTip = false;
		adapter.notifyDataSetChanged();
	}

	public interface ClassTitleViewListener {
		void onTitleReset();

		/**
		 * 
		 * @param position
		 *            点击的索引
		 * @param value
		 *            点击的数据字段
		 */
		void onTitleSelected(int position, ClassTitleBean value);
	}
}
