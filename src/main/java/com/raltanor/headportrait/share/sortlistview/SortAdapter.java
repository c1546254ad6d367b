/*
 * Feeds a list view with named entries and photos, grouped by the first character of their sort
 * letters. It draws a letter header above the first entry of each group and a divider between
 * entries of the same group. Sections are plain char codes: getSectionForPosition reads an entry's
 * first char, and getPositionForSection scans for the first entry whose upper-cased first char
 * matches. The list is therefore expected to arrive already ordered by sort letters.
 */
package com.raltanor.headportrait.share.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.InitAppLanguage;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    /**
     * Replaced wholesale by setModels, which also asks the list to redraw; every entry's sort
     * letters must be non-empty or charAt(0) throws.
     */
    public List<SortModel> models = null;

	public SortAdapter(Context context, List<SortModel> models) {
		this.context = context;
		this.models = models;
	}
	
	public void setModels(List<SortModel> models) {
		this.models = models;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SortModel mModel = models.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.indexable_listview_item, parent,
					false);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.photo = (ImageView)convertView.findViewById(R.id.photo);
			viewHolder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.catalog_layout);
			viewHolder.line = (ImageView)convertView.findViewById(R.id.iv_line);
			viewHolder.topItemLine = (ImageView)convertView.findViewById(R.id.top_item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For sort letters A, A, B: at position 1 the next entry's section is 'B', whose first
		// position is 2, so the divider hides; at position 0 the header shows because 'A' first
		// appears at 0.
		int section = getSectionForPosition(position);
		try {
			// Hide the divider when the next item starts a new section
			if(position+1 < models.size() && position+1 == getPositionForSection(getSectionForPosition(position+1))){
				viewHolder.line.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(position == 0){
			viewHolder.topItemLine.setVisibility(View.GONE);
		}else{
			viewHolder.topItemLine.setVisibility(View.VISIBLE);
		}
		if(position == getPositionForSection(section)){
			viewHolder.catalogLayout.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(mModel.getSortLetters());
		}else{
            viewHolder.catalogLayout.setVisibility(View.GONE);
		}

		viewHolder.photo.setImageBitmap(models.get(position).getPhoto());
		viewHolder.nameText.setText(models.get(position).getName());

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, returning the first match, or -1 when no entry's upper-cased
		// first char equals the section; upper-casing uses the app's resolved locale.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = models.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(InitAppLanguage.resolveLocale(context)).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return models.get(position).getSortLetters().charAt(0);
	}

	final static class ViewHolder {
		LinearLayout catalogLayout;
		TextView catalogText;
		TextView nameText;
		ImageView photo;
		ImageView line;
		ImageView topItemLine;
	}

}
