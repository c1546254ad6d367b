/*
 * Wraps a RecyclerView row so that a tap anywhere on its item view is passed to one shared
 * listener, together with the row's position in the adapter.
 */
package com.raltanor.headportrait.newdressings;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 新服饰 -- RecycleViewHolder的基类
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	BaseRVOnItemClickListerner clickListener;

	public interface BaseRVOnItemClickListerner {
		public void onItemClick(View view, int position);
	}


	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// The position is read when the tap happens, not when the row is bound, so a row that
			// has moved since binding reports its new position.
			clickListener.onItemClick(v, getAdapterPosition());
		}

	}


	public BaseRecycleViewHolder(View itemView, BaseRVOnItemClickListerner clickListener) {
		super(itemView);
		this.clickListener = clickListener;
		itemView.setOnClickListener(this);
	}

}
