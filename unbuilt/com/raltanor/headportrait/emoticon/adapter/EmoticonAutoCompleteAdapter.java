/*
 * Backs an autocomplete dropdown whose rows show each SearchFilterEntity's content in a single
 * TextView. Its filter does no matching itself: it forwards each query to an IFilterCallback and
 * then reports completion, carrying no FilterResults.
 */
package com.raltanor.headportrait.emoticon.adapter;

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

public class EmoticonAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private ArrayList<SearchFilterEntity> searchResults = new ArrayList<>();
    private Activity context;
    private ComicTagFilter tagFilter;
    private IFilterCallback filterCallback;

    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public Filter getFilter() {
        // Creates a fresh ComicTagFilter on every call and keeps the latest one in tagFilter.
        return tagFilter= new ComicTagFilter();
    }

    @Override
    public Object getItem(int i) {
        return searchResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with the activity when one is set, otherwise with the parent's context; the
            // null root means the layout's root layout params are not applied.
            convertView = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(R.layout.emoticon_search_result_item, null);
            holder.setTextView((TextView) convertView.findViewById(R.id.tv_first_title));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while setting the text, such as an index past the end of searchResults, is
        // printed and the row is returned with whatever text it already had.
        try {
            holder.getTextView().setText(searchResults.get(i).content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView textView;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }

    class ComicTagFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            if (filterCallback != null)
                filterCallback.onQueryChanged(charSequence);
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if (filterCallback != null)
                filterCallback.success();
        }
    }

    public interface IFilterCallback{
        void onQueryChanged(CharSequence query);
        void success();
    }
}
