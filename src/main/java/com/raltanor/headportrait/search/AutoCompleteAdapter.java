/*
 * Backs an auto-complete dropdown with a list of SearchFilterEntity rows, showing each row's
 * content in a single TextView. No filtering happens here: the inner filter only forwards the
 * typed text to a registered IFilterCallback and then reports completion. New rows reach the
 * adapter only through setItems. setItems must be called before the list is shown, because
 * getCount and getItem read items directly.
 */
package com.raltanor.headportrait.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.raltanor.datas.entities.local.SearchFilterEntity;
import com.raltanor.headportrait.R;

import java.util.ArrayList;

/**
 * 自动补全用的适配器
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	private ComicTagFilter filter;
	private ArrayList<SearchFilterEntity> items;
	private Activity activity;

	public AutoCompleteAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setItems(ArrayList<SearchFilterEntity> items) {
		this.items = items;
	}

	public ArrayList<SearchFilterEntity> getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		// A new filter is built on each call. It holds no state of its own and reads
		// filterCallback from the adapter when it runs.
		filter = new ComicTagFilter();
		return filter;
	}

	class ComicTagFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Android's Filter runs this method off the main thread, so onFiltering is called
			// there. Returning null yields no FilterResults, so the adapter itself filters
			// nothing.
			if (filterCallback != null) {
				filterCallback.onFiltering(constraint);
			}

			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread after performFiltering, and the results argument is the null
			// returned above.
			if (filterCallback != null) {
				filterCallback.onFilterFinished();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Rows are recycled. A fresh view stores its ViewHolder as its tag and a reused view hands
		// it back, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.auto_complete_adapter_layout, null);
			holder.text = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// An exception while binding, such as a position past the end of items, is printed and the
		// row is returned unbound.
		try {
			holder.text.setText(items.get(position).content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	class ViewHolder {
		private TextView text;
	}

	public interface IFilterCallback {

		public abstract void onFiltering(CharSequence cs);

		public abstract void onFilterFinished();
	}

	/**
	 * Stays null until setFilterCallback is called. Both filter methods check it, so filtering
	 * without a callback does nothing.
	 */
	private IFilterCallback filterCallback = null;

	public void setFilterCallback(IFilterCallback ifc) {
		this.filterCallback = ifc;
	}
}
