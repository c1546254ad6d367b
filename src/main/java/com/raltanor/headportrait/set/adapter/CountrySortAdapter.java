/*
 * Binds a list of CountryBean entries to rows that show the country name and its dial prefix after
 * a "+", grouped under letter headers. Sections are keyed by the first character of each entry's
 * sort letter. getSectionForPosition returns that character's code, and getPositionForSection
 * scans for the first entry whose upper-cased sort letter starts with it. getView uses both to
 * show a header only on the first row of each group and to hide the divider on the last row of a
 * group. Headers match groups only when entries with the same letter sit next to each other in the
 * list.
 */
package com.raltanor.headportrait.set.adapter;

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
import com.raltanor.headportrait.set.util.CountryBean;

import java.util.List;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * updateListView replaces this list wholesale. getCount dereferences it, so it must be
     * non-null whenever the list view queries the adapter.
     */
    public List<CountryBean> list = null;
    private Context mContext;

	public CountrySortAdapter(Context mContext, List<CountryBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<CountryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view brings its cached ViewHolder in the tag. Otherwise country_item is inflated
     * and its child views are looked up once and cached.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final CountryBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.country_item, null);
            viewHolder.country = (TextView) view.findViewById(R.id.country_name);
            viewHolder.country_code = (TextView) view.findViewById(R.id.country_code);
            viewHolder.catalog_letter = (TextView) view.findViewById(R.id.catalog_letter);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.catalog_rl);
            viewHolder.ivLine = (ImageView) view.findViewById(R.id.item_line);
            viewHolder.top_item_line = (ImageView) view.findViewById(R.id.bottom_item_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);

        try {
            // The divider under this row is hidden when the next row is the first of its own
            // section; the last row always shows it. With sort letters A, A, B, position 1 hides
            // its line because position 2 is where B starts.
            if (position + 1 < list.size()) {
                if (position + 1 == getPositionForSection(getSectionForPosition(position + 1))) {
                    viewHolder.ivLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.ivLine.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.ivLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The line held in top_item_line is hidden only on the very first row.
        if (position == 0) {
            viewHolder.top_item_line.setVisibility(View.GONE);
        } else {
            viewHolder.top_item_line.setVisibility(View.VISIBLE);
        }

        // The catalog header shows only on the row that getPositionForSection reports as the start
        // of this row's section.
        if (position == getPositionForSection(section)) {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.catalog_letter.setText(mContent.mCountryNameSortLetter);
        } else {
            viewHolder.linearLayout.setVisibility(View.GONE);
        }

        viewHolder.country.setText(mContent.mCountryName);
        viewHolder.country_code.setText("+" + mContent.mDialPrefix);
        return view;

    }

    final static class ViewHolder {
        TextView catalog_letter;
        TextView country;
        ImageView ivLine;
        ImageView top_item_line;
        TextView country_code;
        LinearLayout linearLayout;
    }

    /**
     * Returns the code of the first sort-letter character unchanged in case; for example, "B"
     * gives 66.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).mCountryNameSortLetter.charAt(0);
    }

    /**
     * This is a linear scan, repeated on each call, and it returns -1 when no entry matches. For
     * example, 66 returns the first index whose sort letter starts with "B" or "b".
     */
    public int getPositionForSection(int groupIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).mCountryNameSortLetter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == groupIndex) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Upper-cases the first character of the trimmed name. A to Z come back as they are, and
     * anything else, such as a digit, becomes "#".
     */
    private String getAlpha(String name) {
        String sortStr = name.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
