/*
 * Lays out hot search words two to a row in a list adapter, left then right. Row r shows words 2r
 * and 2r+1, and a click on either text reports that word's index to the listener. The row count is
 * half the word count rounded up, so the last row may hold only a left word.
 */
package com.raltanor.headportrait.emoticon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.datas.entities.local.HotWordEntity;
import com.raltanor.headportrait.R;

import java.util.List;

public class SearchHotWordAdapter extends BaseAdapter {

	public enum EntryType {
		emoticon,
		comic
	}

	/**
	 * When this is null, taps are ignored, because each click handler checks it first.
	 */
	private OnItemClickListener itemClickListener;

	/**
	 * 热门搜索词
	 */
	private List<HotWordEntity> hotWords;
	private Activity activity;
	private EntryType entryType;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		if (hotWords != null) {
			// Adding 0.5 before truncating rounds half the size up: 5 words give 2.5 + 0.5 = 3
			// rows, while 4 words give 2.5, which truncates to 2 rows.
			float itemSize = (float) hotWords.size() / 2 + 0.5f;
			return (int) itemSize;
		}
		return 0;
	}

	class ViewHolder {
		private TextView leftText;
		private TextView rightText;
	}

	public SearchHotWordAdapter(Activity activity, List<HotWordEntity> list) {
		this.activity = activity;
		hotWords = list;
	}

	@Override
	public Object getItem(int i) {
		// Indexes the word list directly by i, not by row.
		return hotWords.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	private String getContent(HotWordEntity hotWord) {
		return hotWord.content;
	}


	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		final ViewHolder holder;
		// A new row picks its layout from entryType, while a recycled view reuses the holder
		// stored in its tag, so a view's layout is fixed when it is first created.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			if (entryType == EntryType.comic) {
				view = inflater.inflate(R.layout.view_grid_tag_comic, null);
			} else {
				view = inflater.inflate(R.layout.view_grid_tag, null);
			}

			holder.leftText = (TextView) view.findViewById(R.id.leftText);
			holder.rightText = (TextView) view.findViewById(R.id.rightText);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The left word always exists for a row below getCount, since 2r is then below the word
		// count.
		holder.leftText.setText(getContent(hotWords.get(position * 2)));

		// Listeners are replaced on every call because a recycled view may still hold another
		// row's listeners.
		holder.leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position * 2);
				}
			}
		});

		// The right slot is filled only when index 2r+1 exists; with 5 words, row 2 shows word 4
		// and clears the right text and its listener.
		if (hotWords.size() > (position * 2 + 1)) {
			holder.rightText.setText(getContent(hotWords.get(position * 2 + 1)));

			holder.rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position * 2 + 1);
					}
				}
			});
		} else {
			holder.rightText.setText("");
			holder.rightText.setOnClickListener(null);
		}
		return view;
	}
}
