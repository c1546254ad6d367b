/*
 * Backs a single-choice list of text options: each row shows one string from the supplied list
 * plus a check icon that is selected only on the row at selectedPosition.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<String> data;

	private Context context;
	/**
	 * A value of -1 leaves every row unchecked, because no position matches it.
	 */
	public int selectedPosition = -1;// 选中的位置

	public InvoiceListAdapter(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list reference without notifying the view. A null list makes getCount return 0.
	 */
	public void setData(List<String> data) {
		this.data = data;
	}

	/**
	 * Only stores the index; rows show the new check state once they are rebound or the list is
	 * refreshed.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class InvoiceViewHolder {
		ImageView checkImage;
		TextView contentText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceViewHolder holder;
		// Each row is inflated once, and its child views are cached in a holder stored as the
		// view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new InvoiceViewHolder();
			convertView = inflater.inflate(R.layout.e_invoice_information_activity_item, parent, false);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.invoice_content_details_check);
			holder.contentText = (TextView) convertView.findViewById(R.id.invoice_content_details);
			convertView.setTag(holder);
		} else {
			holder = (InvoiceViewHolder) convertView.getTag();
		}
		// Both branches set the icon, so a recycled row never keeps a stale check mark.
		if (selectedPosition == position) {
			holder.checkImage.setImageResource(R.drawable.setup_language_selected);
		} else {
			holder.checkImage.setImageResource(R.drawable.setup_language_unselected);
		}
		String content = this.data.get(position);
		holder.contentText.setText(content);
		return convertView;
	}
}
