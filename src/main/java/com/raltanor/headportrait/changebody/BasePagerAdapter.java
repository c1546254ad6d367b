/*
 * A PagerAdapter base in which subclasses supply items and bind views while the adapter handles
 * view reuse. Between startUpdate and finishUpdate, instantiateItem only records positions and
 * returns the item itself as the page key, and destroyItem only queues keys. finishUpdate then
 * removes the child views for queued keys and keeps them for reuse. It builds one view per
 * recorded position through getView and tags each with a ViewHolder. isViewFromObject matches
 * views to keys through that tag, and notifyDataSetChanged rebinds views in place.
 */
package com.raltanor.headportrait.changebody;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 封装 ViewHolder 的 API 引用
 * 
 */
abstract public class BasePagerAdapter extends PagerAdapter {

	public class ViewHolder {
		int position;
		Object data;

		@Override
		public boolean equals(Object o) {
			// Data is compared by reference. hashCode uses only the position, which stays
			// consistent because equal holders share a position.
			return o instanceof ViewHolder && ((ViewHolder) o).position == position && ((ViewHolder) o).data == data;
		}

		@Override
		public int hashCode() {
			return position;
		}
	}

	/** A holder equal to the tag of the page view at position, to find that view with findViewWithTag. */
	public ViewHolder createAtPosition(int position) {
		ViewHolder holder = new ViewHolder();
		holder.position = position;
		holder.data = getItem(position);
		return holder;
	}

	private SparseArray<Object> itemsByPosition = new SparseArray<>();
	private ArrayList<Integer> positions = new ArrayList<>();
	private ArrayList<Object> detachedItems = new ArrayList<>();
	private ArrayList<View> recycledViews = new ArrayList<>();
	private ViewGroup container;

	abstract protected Object getItem(int position);

	abstract protected View getView(int position, View convertView, ViewGroup container);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		detachedItems.add(object);
	}

	@Override
	public final void finishUpdate(ViewGroup container) {
		// Matched children are collected first and removed after the scan, because removing them
		// while indexing would shift the remaining children.
		Vector<View> detached = new Vector<View>();
		for (int index = 0; index < container.getChildCount(); index++) {
			if (detachedItems.size() <= 0)
				break;
			View child = container.getChildAt(index);
			int pos = 0;
			for (pos = 0; pos < detachedItems.size(); pos++) {
				if (isViewFromObject(child, detachedItems.get(pos))) {
					detached.add(child);
					recycledViews.add(child);
					detachedItems.remove(pos);
					break;
				}
			}
		}
		Iterator<View> iter = detached.iterator();
		while (iter.hasNext()) {
			container.removeView(iter.next());
		}
		// positions keeps the order of the instantiateItem calls. Each position is bound to a
		// recycled view if one is left, and to null otherwise.
		for (int i = 0; i < itemsByPosition.size(); i++) {
			int pos = positions.get(i);
			Object data = itemsByPosition.get(pos);
			View recycled = recycledViews.size() > 0 ? recycledViews.remove(0) : null;
			View v = getView(pos, recycled, container);

			// The tag is set or refreshed so that isViewFromObject can match this view to the data
			// object returned by instantiateItem.
			if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
				ViewHolder hodler = new ViewHolder();
				hodler.data = data;
				hodler.position = pos;
				v.setTag(hodler);
			} else {
				((ViewHolder) v.getTag()).data = data;
				((ViewHolder) v.getTag()).position = pos;
			}
			container.addView(v);
		}
		// All pending state is dropped so the next update cycle starts empty.
		itemsByPosition.clear();
		positions.clear();
		detachedItems.clear();
		recycledViews.clear();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Object data = getItem(position);
		itemsByPosition.put(position, data);
		positions.add(position);
		return data;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.getTag() != null && (view.getTag() == object || (view.getTag() instanceof ViewHolder && ((ViewHolder) view.getTag()).data == object));
	}

	@Override
	public void notifyDataSetChanged() {
		if (container != null) {

			List<View> removeView = new ArrayList<>();
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child.getTag() instanceof ViewHolder) {
					int position = ((ViewHolder) child.getTag()).position;
					// Views past the new count are removed. The rest are rebound in place with
					// fresh data from getItem.
					if (position >= getCount()) {
						removeView.add(child);
						continue;
					}
					View v = getView(position, child, container);
					// The returned view's tag is cast without a check, so getView must keep the
					// ViewHolder tag on a reused view.
					if (v != null) {
						((ViewHolder) v.getTag()).data = getItem(position);
					}
				}
			}
			for (View v : removeView) {
				container.removeView(v);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public final void startUpdate(ViewGroup container) {
		this.container = container;
		itemsByPosition.clear();
		positions.clear();
		detachedItems.clear();
		recycledViews.clear();
	}
}
